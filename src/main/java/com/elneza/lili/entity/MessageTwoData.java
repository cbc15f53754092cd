/*
 * Response shape for the "comments on me" list. data holds MessageTwo entries, which add the
 * comment text to the commenter, avatar, topic and time fields that the like list also has.
 * MessageThreeData reuses MessageTwo by subclassing, so renaming a field here changes the JSON
 * keys that both responses read.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 评论我的
 */
public class MessageTwoData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<MessageTwo> list;

        public List<MessageTwo> getList() {
            return list;
        }
    }

    public static class MessageTwo {
        private String nickName;
        private String headPicUrl;
        private String topicId;
        private String topicContent;
        /** 评论内容 */
        private String content;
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

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
