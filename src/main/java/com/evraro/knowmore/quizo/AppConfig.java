package com.evraro.knowmore.quizo;

public class AppConfig {

    // Server user register url
    public static String URL_REGISTER = "https://192.168.0.102/android_login_api/register.php";

    // Server user login url
    public static String URL_LOGIN = "https://192.168.0.102/android_login_api/login.php";

}
