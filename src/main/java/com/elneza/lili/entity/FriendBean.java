/*
 * A friend list entry that also carries its index letter. getTitle derives the letter from the
 * remark, or from the nickname when there is no remark, and caches it. compareTo sorts by that
 * letter, then by nickname, so entries under one letter sit together.
 */
package com.elneza.lili.entity;

import java.io.UnsupportedEncodingException;

/**
 * 好友，按索引字母（title）排序
 */
public class FriendBean implements Comparable<FriendBean> {
    /** GB2312一级汉字中各拼音首字母的第一个字 */
    private static final int[] GB_START = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Letters pair with GB_START entries by index, 23 of each; I, U and V are absent.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private String userId;
    private String friendId;
    private String nickName;
    private String headPicUrl;
    private String phone;
    private String tag;
    private String remark;
    /** -1 可添加 0 等待验证 1 已拒绝 2 已是好友 3 对方请求添加 5 未注册 */
    private int friendAddStatus;
    private String title;
    /** 0 好友 1 字母标题 */
    private int mutilType;
    private boolean check;

    public String getUserId() {
        return userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public int getFriendAddStatus() {
        return friendAddStatus;
    }

    /**
     * 索引字母A-Z或#，没有时由备注或昵称得出
     */
    public String getTitle() {
        if (title == null || title.length() == 0) {
            // Cached after the first call, so a later change to the remark or nickname does not
            // change the letter until initTitle is called again.
            initTitle(remark != null && remark.length() > 0 ? remark : nickName);
        }
        return title;
    }

    public void initTitle(String name) {
        title = "#";
        if (name == null || name.length() == 0) {
            return;
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            title = String.valueOf(c);
            return;
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            // A character outside GB2312 encodes to a single replacement byte and gets code 0,
            // which keeps #.
            int code = b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : 0;
            // Searching backwards finds the highest start not above the code, so a code from
            // 0xB0C5 up to just below 0xB2C1 gives B. Codes below 0xB0A1, or at or above 0xD7FA,
            // keep #.
            for (int i = GB_START.length - 1; i >= 0 && code < 0xD7FA; i--) {
                if (code >= GB_START[i]) {
                    title = String.valueOf(GB_LETTERS.charAt(i));
                    return;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int getMutilType() {
        return mutilType;
    }

    public void setMutilType(int mutilType) {
        this.mutilType = mutilType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * 按索引字母排序（#在最后），同字母按昵称
     */
    @Override
    public int compareTo(FriendBean another) {
        // '~' sorts after every capital letter, so putting it in place of # moves the # group
        // last. Ties fall back to nickname, with null compared as the text null.
        int c = getTitle().replace('#', '~').compareTo(another.getTitle().replace('#', '~'));
        return c != 0 ? c : String.valueOf(nickName).compareTo(String.valueOf(another.nickName));
    }
}
