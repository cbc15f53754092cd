/*
 * BaseData response whose data is a single string; UploadImageDAO passes it to dealWithTrue when
 * the code is 0.
 */
package com.elneza.lili.entity;

/**
 * data为字符串的返回数据（如上传图片返回的地址）
 */
public class StringBaseData extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
