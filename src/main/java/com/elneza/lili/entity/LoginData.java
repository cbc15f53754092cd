/*
 * Login response whose data is the signed-in User. User holds the profile fields as plain strings
 * and ints. Every field except liliNo has a setter, so a kept user object can be updated field by
 * field, for example after a new nickname or avatar.
 */
package com.elneza.lili.entity;

/**
 * 登录返回的数据，data为登录的用户
 */
public class LoginData extends BaseData {
    private User data;

    public User getData() {
        return data;
    }

    public static class User {
        private String userId;
        private String nickName;
        private String phone;
        /** 1 男 0 女 */
        private int gender;
        /**
         * Kept as text. DateTime's String constructor can read it when it has at least three
         * numbers, such as 1990-05-20, or a lunar form such as 1990年闰六月初八; otherwise it gives the
         * current time.
         */
        private String birthday;
        private String headPicUrl;
        private String signature;
        private String hometown;
        /**
         * lastLoginTime and registerTime are also plain strings, which DateTime(String) reads the
         * same way as birthday.
         */
        private String lastLoginTime;
        private String registerTime;
        private String token;
        /** "1" 接收推送 "0" 不接收 */
        private String isPersonalPush;
        /**
         * The only field without a setter, so it keeps the value it arrived with.
         */
        private String liliNo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getHometown() {
            return hometown;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * A String, unlike the int gender, so checks compare text: "1".equals(getIsPersonalPush())
         * is true only for the push-on value.
         */
        public String getIsPersonalPush() {
            return isPersonalPush;
        }

        public void setIsPersonalPush(String isPersonalPush) {
            this.isPersonalPush = isPersonalPush;
        }

        public String getLiliNo() {
            return liliNo;
        }
    }
}
