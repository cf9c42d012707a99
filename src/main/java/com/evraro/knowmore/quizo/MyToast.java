package com.evraro.knowmore.quizo;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a toast: the l methods for long, the s methods for short.
 */
public class MyToast {
    private final Context mContext;

    public MyToast(Context context) {
        mContext = context;
    }

    public void linfo(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void lwarn(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void lsucces(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void swarn(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private void show(String msg, int duration) {
        Toast.makeText(mContext, msg, duration).show();
    }
}
