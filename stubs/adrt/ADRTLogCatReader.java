package adrt;

import android.content.Context;

/**
 * Stand-in for the AIDE IDE's log bridge, whose host is not here: it does nothing.
 */
public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
