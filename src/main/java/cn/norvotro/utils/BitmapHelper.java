/*
 * Shrinks image files by a power of two so they fit a requested size, and can re-encode the result
 * as a JPEG in the app's cache directory. Both compressBitmap overloads rely on getSmallBitmap's
 * two-pass decode. The Context overload then writes the file and returns its path, and falls back
 * to the input path if decoding or writing fails.
 */
package cn.norvotro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapHelper {

    /** 外部存储上的图片缓存目录 */
    public static File getImageCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "norvotro/images");
        dir.mkdirs();
        return dir;
    }

    /** 按不超过 width x height 的采样率解码图片 */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at or above the
        // target. For example, 4000x3000 aimed at 1000x1000 stops at 2 and decodes 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap compressBitmap(String path, int width, int height) {
        return getSmallBitmap(path, width, height);
    }

    /** 压缩后存入缓存目录，返回新文件路径；失败时返回原路径 */
    public static String compressBitmap(Context context, String path, int width, int height, boolean deleteSource) {
        Bitmap bitmap = getSmallBitmap(path, width, height);
        if (bitmap == null) {
            return path;
        }
        // The cache file takes the source file's name, so compressing a second file with the same
        // name overwrites the earlier cache copy.
        File file = new File(context.getCacheDir(), new File(path).getName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            return path;
        }
        if (deleteSource) {
            new File(path).delete();
        }
        return file.getPath();
    }
}
