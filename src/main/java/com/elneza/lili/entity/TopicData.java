/*
 * Response shape for the local topic list, where data wraps Topic entries. Topic implements
 * Serializable, so a topic can travel in an Intent or Bundle. Unlike the other entries it has
 * setters for praiseCount and isPraise, which let a like be reflected in memory without a new
 * request.
 */
package com.elneza.lili.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 同城话题列表
 */
public class TopicData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<Topic> list;

        public List<Topic> getList() {
            return list;
        }
    }

    public static class Topic implements Serializable {
        private String id;
        private String content;
        private String userName;
        /** 图片地址，逗号分隔 */
        private String picUrls;
        private int praiseCount;
        private int commentsCount;
        /** 1 我已点赞 */
        private int isPraise;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUserName() {
            return userName;
        }

        public String getPicUrls() {
            return picUrls;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Changes only this in-memory copy; nothing in this class sends the new count anywhere.
         */
        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getCommentsCount() {
            return commentsCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }
}
