/*
 * Response shape for the "liked me" list. data holds MessageOne entries, each giving who liked,
 * their avatar URL, the topic's id and text, and the time. Unlike MessageData there is no
 * pagination block, and getters return null for missing keys.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 点赞我的
 */
public class MessageOneData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<MessageOne> list;

        public List<MessageOne> getList() {
            return list;
        }
    }

    public static class MessageOne {
        private String nickName;
        private String headPicUrl;
        private String topicId;
        private String topicContent;
        private String time;

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public String getTime() {
            return time;
        }
    }
}
