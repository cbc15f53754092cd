/*
 * Success delivers a url string; failure carries no details.
 */
package com.elneza.lili.view;

/**
 * 接收图片上传结果的界面
 */
public interface IImageInterface {
    void updateImageData(String url);

    void updateImageDataFail();
}
