/*
 * Superclass of the response beans here, giving each of them getCode() and getMsg().
 */
package com.elneza.lili.entity;

/**
 * 服务器返回的基本数据：code为0表示成功，否则msg为错误说明
 */
public class BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
