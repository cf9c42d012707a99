package quizoApi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's registration server (quizoApi/checkuser.php and register.php), which
 * can't be had here: a small HTTP server on this machine that keeps the users it registers for
 * as long as it runs. SignUpActivity reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings (see README). Start: java quizoApi.RegistrationServer [port]
 */
public class RegistrationServer {
    private final List<Map<String, String>> users = new ArrayList<>();
    private final HttpServer server;

    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/quizoApi/checkuser.php", this::checkUser);
        server.createContext("/quizoApi/register.php", this::register);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        RegistrationServer server = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("registration server on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers {"exist": true} when a user holds the username, email or phone sent. */
    private synchronized void checkUser(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        boolean exist = false;
        for (Map.Entry<String, String> field : form.entrySet())
            exist |= taken(field.getKey(), field.getValue());
        answer(exchange, "{\"exist\": " + exist + "}");
    }

    /** Registers a new user, unless its name, e-mail or phone is taken already. */
    private synchronized void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String error = taken("username", form.get("username")) ? "أسم المستخدم مسجل من قبل"
                : taken("email", form.get("email")) ? "البريد الألكترونى مسجل من قبل"
                : taken("phone", form.get("phone")) ? "رقم الهاتف مسجل من قبل" : null;
        if (error != null) {
            answer(exchange, "{\"error\": true, \"error_msg\": \"" + error + "\"}");
            return;
        }
        form.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        users.add(form);
        answer(exchange, "{\"error\": false, \"uid\": " + users.size() + ", \"created_at\": " + form.get("created_at") + "}");
    }

    private boolean taken(String field, String value) {
        for (Map<String, String> user : users)
            if (value != null && value.equalsIgnoreCase(user.get(field)))
                return true;
        return false;
    }

    private Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = exchange.getRequestURI().getRawQuery();
        if (exchange.getRequestMethod().equals("POST")) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) > 0)
                bytes.write(buffer, 0, length);
            body = bytes.toString("UTF-8");
        }
        Map<String, String> form = new HashMap<>();
        if (body != null && !body.isEmpty())
            for (String pair : body.split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        return form;
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
