/*
 * One response shape shared by several friend lists: data holds the FriendBean entries and the
 * paging information returned with them.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 好友列表（好友、通讯录好友、新好友、搜索结果）
 */
public class FriendsData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<FriendBean> list;
        private Pagination pagination;

        public List<FriendBean> getList() {
            return list;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }
}
