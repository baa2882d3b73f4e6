package Utils;

import android.content.Context;

/**
 * The screen's width in pixels, read by Init.
 */
public class Uscreen {
    public static int width;

    public static void Init(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
    }
}
