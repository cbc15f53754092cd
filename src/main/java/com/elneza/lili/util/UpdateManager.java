/*
 * A lazily created shared instance compares an update record with the running build's version code
 * and, when the record is newer, shows a dialog whose positive button hands the download URL to
 * the system through ACTION_VIEW.
 */
package com.elneza.lili.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.norvotro.utils.T;

import com.elneza.lili.BuildConfig;
import com.elneza.lili.entity.UpdateData;

/**
 * 版本更新：有新版本时弹框，"立即更新"交给系统打开下载地址
 */
public class UpdateManager {

    private static UpdateManager updateManager;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param isForce 强制更新：不能取消，没有"以后再说"
     */
    public void checkAppUpdate(final Context context, final UpdateData.Update update, boolean isForce) {
        // An equal or lower code means nothing to install: non-forced checks call T.showShort with
        // a notice, forced ones return silently.
        if (update.getVersionCode() <= BuildConfig.VERSION_CODE) {
            if (!isForce) {
                T.showShort(context, "当前已是最新版本");
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getDescription())
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
                    }
                });
        // A forced update gets no negative button and, being non-cancelable, cannot be dismissed
        // with back or an outside touch.
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
