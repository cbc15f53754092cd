/*
 * Shortcuts for showing a toast and for building a progress dialog with a fixed loading message;
 * the dialog is returned unshown, so the caller shows it and dismisses it later.
 */
package cn.norvotro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
