/*
 * Response shape for the test list. data wraps a list of Test items, each with an id, a url, a
 * title, content, a logo and an int testCount. Only getters exist, so the JSON binder supplies
 * every value; strings are null and testCount is 0 when their keys are absent.
 */
package com.elneza.lili.entity;

import java.util.List;

/**
 * 测试列表
 */
public class TestData extends BaseData {
    private MyData data;

    public MyData getData() {
        return data;
    }

    public static class MyData {
        private List<Test> list;

        public List<Test> getList() {
            return list;
        }
    }

    public static class Test {
        private String testId;
        private String url;
        private String title;
        private String content;
        private String logo;
        private int testCount;

        public String getTestId() {
            return testId;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public int getTestCount() {
            return testCount;
        }
    }
}
