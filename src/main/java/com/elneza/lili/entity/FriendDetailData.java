/*
 * Response for one friend's profile: data holds avatar URL, nickname, gender, liliNo, remark and
 * tag, all read-only. Gender uses the same coding as Friend.sex, 1 male and 0 female.
 */
package com.elneza.lili.entity;

/**
 * 好友详情
 */
public class FriendDetailData extends BaseData {
    private FriendDetail data;

    public FriendDetail getData() {
        return data;
    }

    public static class FriendDetail {
        private String headPicUrl;
        private String nickName;
        /** 1 男 0 女 */
        private int gender;
        private String liliNo;
        private String remark;
        private String tag;

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public int getGender() {
            return gender;
        }

        public String getLiliNo() {
            return liliNo;
        }

        public String getRemark() {
            return remark;
        }

        public String getTag() {
            return tag;
        }
    }
}
