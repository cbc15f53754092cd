/*
 * A single callback that takes a finished request's data along with its integer code.
 */
package com.elneza.lili.view;

/**
 * 接收请求结果的界面，code为请求时给的代码
 */
public interface IBaseViewInterface {
    void updateView(int code, Object data);
}
