/*
 * Response for a sync pull. Here data is a bare list rather than a wrapper object, and each Pull
 * pairs an operate verb with the affected ThingData and a time. Because the list is in ascending
 * time, the last Pull's time is where the next pull starts.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 同步拉取的事项变更，按time升序
 */
public class ThingPullData extends BaseData {
    private List<Pull> data;

    public List<Pull> getData() {
        return data;
    }

    public static class Pull {
        /** add、modify 或 delete */
        private String operate;
        /** 下次拉取的起点 */
        private String time;
        private ThingData data;

        public String getOperate() {
            return operate;
        }

        public String getTime() {
            return time;
        }

        public ThingData getData() {
            return data;
        }
    }
}
