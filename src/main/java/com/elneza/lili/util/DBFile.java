/*
 * Copies a raw resource byte for byte to the app's database path under the given name, skipping
 * the copy when that file exists unless overwrite is set.
 */
package com.elneza.lili.util;

import android.content.Context;

import cn.norvotro.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把内置在 raw 中的数据库拷贝到应用的数据库目录。
 */
public class DBFile {

    public static void copyDBToData(Context context, String dbName, int rawRes, boolean overwrite) {
        File db = context.getDatabasePath(dbName);
        if (db.exists() && !overwrite) {
            return;
        }
        // The database directory may not exist yet before any database has been opened.
        db.getParentFile().mkdirs();
        try {
            InputStream in = context.getResources().openRawResource(rawRes);
            OutputStream out = new FileOutputStream(db);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            L.e("DBFile", e.toString());
        }
    }
}
