/*
 * Shows up to six image paths as square thumbnails in a three-column grid, with an add-picture
 * cell after the last image while fewer than six are held. getCount and getView share this
 * six-image cap, so the extra position only exists below six. getUploadData writes a downsampled
 * JPEG copy of each path into a cache folder and keeps the copies' paths, and delAllUploadFile
 * deletes those copies so the next call rebuilds them.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvotro.utils.BitmapHelper;
import cn.norvotro.utils.DensityUtils;
import cn.norvotro.utils.L;
import cn.norvotro.utils.ScreenUtils;

import com.elneza.lili.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter{
    private static final String TAG = "PictureGridAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list itself, not a copy, so the caller's later changes show up on the next
     * notifyDataSetChanged.
     */
    private List<String> mData;
    /**
     * Paths of the compressed copies, filled on the first getUploadData call and emptied only by
     * delAllUploadFile.
     */
    private List<String> uploadData;

    public PictureGridAdapter(Context context, List<String> mData) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mData = mData;
        uploadData = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // A null list gives one cell, the add button; 4 paths give 5 cells (4 images plus add),
        // and 6 paths give 6 cells with no add cell.
        int size = 1;
        if (mData == null) {
            size = 1;
        } else {
            L.d(TAG,mData.size()+"");
            size = mData.size() < 6 ? mData.size() + 1 : mData.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        L.d(TAG,"getView");
        ViewHolder holder;
        Bitmap bmp;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.grid_item_image, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With fewer than six paths, the position equal to the size is the extra cell from
        // getCount and shows the add icon.
        if(mData.size() < 6) {
            if(position == mData.size()) {
                holder.imageView.setImageResource(R.drawable.icon_add_picture);
            } else {
                // The file is decoded and downsampled to fit 480x800 on every bind, since the
                // bitmap is not kept between calls.
                bmp = BitmapHelper.compressBitmap(mData.get(position), 480, 800);
                holder.imageView.setImageBitmap(bmp);
            }
        } else if(mData.size() == 6) {
            bmp = BitmapHelper.compressBitmap(mData.get(position), 480, 800);
            holder.imageView.setImageBitmap(bmp);
        }

        int width = ScreenUtils.getScreenWidth(context);
        // Three cells share the screen width minus 116dp; for example 1080px wide at density 3
        // gives (1080 - 348) / 3 = 244px per side.
        int itemWidth = (width - DensityUtils.dp2px(context, 116)) / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // A 6dp margin on all four sides spaces the square cells apart.
        int m = DensityUtils.dp2px(context, 6);
        layoutParams.setMargins(m, m, m, m);
        holder.imageView.setLayoutParams(layoutParams);
        return convertView;
    }


    /**
     * Once filled, the list is returned as is until delAllUploadFile empties it when mData changes.
     * A path is added even when writing its file fails.
     */
    public List<String> getUploadData() {
        //压缩处理上传的图片文件，生成新的上传文件列表
        L.d(TAG,uploadData.toString());
        if(uploadData.size() > 0) {
            return  uploadData;
        } else {
            // Holds the target for the current path; each loop pass replaces it.
            File file = null;
            for(int i = 0; i < mData.size(); i++) {
                File f = new File(mData.get(i));
                // The copy goes to the image cache folder when external storage is mounted,
                // otherwise to the app's internal cache folder, and keeps the source file's name
                // in both cases.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 已经安装有SD卡，使用SD卡及上面的指定相对路径来缓存图片
                    file = new File(BitmapHelper.getImageCacheDir(), f.getName());
                } else {
                    // 没有安装SD卡，使用系统目录的缓存相对路径来缓存图片
                    File cacheDir = context.getCacheDir();
                    file = new File(cacheDir, f.getName());
                }
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The source is decoded at most 480x800 and written as JPEG at quality 90 into
                    // the copy.
                    getImageFromUri(mData.get(i)).compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();
                } catch (Exception e) {}

                uploadData.add(file.getPath());
                // Exactly one path is added per pass, so index i is the entry just added.
                L.d(TAG,uploadData.get(i));
            }
            return  uploadData;
        }
    }

    private Bitmap getImageFromUri(String picUri) {
        return BitmapHelper.getSmallBitmap(picUri, 480, 800);
    }

    /**
     * This removes the compressed copies and forgets their paths, so getUploadData builds the list
     * again from mData.
     */
    public void delAllUploadFile() {
        // Only files that still exist are deleted; missing ones are skipped.
        for(int i=0; i< uploadData.size(); i++) {
            File file = new File(uploadData.get(i));
            if(file.exists()) {
                file.delete();
            }
        }
        // Emptying the list is what makes getUploadData rebuild the copies from mData next time.
        uploadData.clear();
    }

    class ViewHolder {
        ImageView imageView;
    }
}
