/*
 * Response shape for the message list. On top of what BaseData carries, data wraps one page of
 * MessageContent entries and a MessagePagination that gives this page's number and the total
 * message count. There are no setters, so only a reflection-based JSON binder such as Gson fills
 * the fields. Getters return null for keys the JSON omits, and int fields then stay 0.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 消息列表
 */
public class MessageData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private MessagePagination pagination;
        private List<MessageContent> list;

        public MessagePagination getPagination() {
            return pagination;
        }

        public List<MessageContent> getList() {
            return list;
        }
    }

    /**
     * Mirrors the standalone Pagination class field for field, so either type binds the same JSON
     * keys.
     */
    public static class MessagePagination {
        private int pageNo;
        private int totalCount;

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    public static class MessageContent {
        private String msgId;
        /** 1 好友请求 2 好友请求的答复 3 共享事项邀请 4 共享事项邀请的答复 */
        private int type;
        private String content;
        private String time;
        /** 消息来自的用户 */
        private String userId;
        private String nickName;
        private String headPicUrl;
        /** 共享事项的id（type 3、4） */
        private String eventId;
        /** type 1、3：0 待处理 1 已拒绝 2 已同意 */
        private int status;

        public String getMsgId() {
            return msgId;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getEventId() {
            return eventId;
        }

        /**
         * Also returns 0 (pending) when the JSON lacks the key, because an int field defaults to
         * 0.
         */
        public int getStatus() {
            return status;
        }
    }
}
