/*
 * Adds a single int data field to the code and msg from BaseData.
 */
package com.elneza.lili.entity;

/**
 * data为整数的返回数据（如点赞数、评论数）
 */
public class IntBaseData extends BaseData {
    private int data;

    public int getData() {
        return data;
    }
}
