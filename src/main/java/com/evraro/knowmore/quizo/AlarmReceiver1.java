/*
 * Starts NotificationService1 on every broadcast it receives; any exception from startService is
 * swallowed, so a failed start is silent.
 */
package com.evraro.knowmore.quizo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service1 = new Intent(context, NotificationService1.class);
        try {
            context.startService(service1);
        }
        catch (Exception ignored) {
        }
    }
}
