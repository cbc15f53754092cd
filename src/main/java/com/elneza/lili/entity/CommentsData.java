/*
 * Response for a comment list: data wraps a MyData whose comments list holds the Comment entries,
 * so reading them takes getData().getComments(). Comment is read-only except for praiseCount and
 * isPraise, the only two values with setters.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 话题的评论
 */
public class CommentsData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<Comment> comments;

        public List<Comment> getComments() {
            return comments;
        }
    }

    public static class Comment {
        private String commentsId;
        /**
         * nickName and headPicUrl are still carried when anonymous is 1; the bean itself does not
         * hide them.
         */
        private String nickName;
        private String headPicUrl;
        private String content;
        /** 1 匿名 */
        private int anonymous;
        private int praiseCount;
        /** 1 我已点赞 */
        private int isPraise;

        public String getCommentsId() {
            return commentsId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getContent() {
            return content;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }
}
