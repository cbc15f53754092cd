/*
 * Read entry i for the i-th requested id, and picList.get(0) within it for the initiator.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 事项参与人头像，每个事项一项，顺序与请求的id相同
 */
public class JoinerPicData extends BaseData {
    private List<JoinerPic> data;

    public List<JoinerPic> getData() {
        return data;
    }

    public static class JoinerPic {
        /** 第一个是发起人的头像 */
        private List<String> picList;

        public List<String> getPicList() {
            return picList;
        }
    }
}
