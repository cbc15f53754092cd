/*
 * Response shape for the "my comments" list. Each MessageThree inherits every field and getter of
 * MessageTwoData.MessageTwo, so both lists bind the same JSON keys.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 我的评论
 */
public class MessageThreeData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<MessageThree> list;

        public List<MessageThree> getList() {
            return list;
        }
    }

    /** 同"评论我的"的一条：评论者、话题和评论内容 */
    public static class MessageThree extends MessageTwoData.MessageTwo {
    }
}
