/*
 * Uploads an image file and reports the resulting URL to an IImageInterface. upload shows the
 * progress dialog, then sends the file to the token-bearing URL from Config. The callback
 * dismisses the dialog on every outcome and calls updateImageData with the URL or
 * updateImageDataFail.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.ao.IImage;
import com.elneza.lili.ao.ImageAOCallBack;
import com.elneza.lili.common.Config;
import com.elneza.lili.model.UploadImageDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IImageInterface;

import java.io.File;

/**
 * Function: [图片上传]
 */
public class IImageUpload extends IBaseImpl implements IImage {

    private IImageInterface mViewInterface;
    private UploadImageDAO uploadFile;
    private Context context;
    public static final String TAG = "IImageUpload";


    public IImageUpload(Context context, IImageInterface viewInterface) {
        super(context);
        this.context = context;
        mViewInterface = viewInterface;
    }

    @Override
    public void upload(String fileName) {
        // The DAO and its callback are built on the first call and reused after that; the callback
        // captures no per-call value.
        if (uploadFile == null) {
            uploadFile = new UploadImageDAO(context, new ImageAOCallBack(){

                @Override
                public void dealWithTrue(String imageUrl) {
                    L.d(TAG, "true-----" + imageUrl);
                    dismissProgressDialog();
                    mViewInterface.updateImageData(imageUrl);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    L.d(TAG, "false");
                    dismissProgressDialog();
                    mViewInterface.updateImageDataFail();
                    T.showShort(context, statusDescription);
                }

                @Override
                public void dealWithException(String errorMsg) {
                    L.d(TAG, "error");
                    dismissProgressDialog();
                    mViewInterface.updateImageDataFail();
                    T.showShort(context, errorMsg);
                }
            });
        }
        showProgressDialog();
        L.d(TAG, fileName);
        // The path is wrapped in a File exactly as given; whether it exists is not checked here.
        uploadFile.uploadUserImg(Config.getInstance().URL_UploadFile(AppTools.getToken(context)), new File(fileName));
    }
}
