/*
 * Pairs a success callback with a failure callback that receives the same code and a message.
 */
package com.elneza.lili.view;

/**
 * 接收请求结果与失败的界面
 */
public interface IViewInterface {
    void updateView(int code, Object data);

    void getDataFail(int code, String msg);
}
