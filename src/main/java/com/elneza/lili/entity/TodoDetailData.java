package com.elneza.lili.entity;

import java.util.List;

public class TodoDetailData extends BaseData {
    private TodoDetail data;

    public TodoDetail getData() {
        return data;
    }

    public void setData(TodoDetail data) {
        this.data = data;
    }

    public class TodoDetail {
        private UserBean sender;
        private ThingData todo;
        private List<String> joinerPic;
        private List<String> joinNickName;

        public UserBean getSender() {
            return sender;
        }

        public void setSender(UserBean sender) {
            this.sender = sender;
        }

        public ThingData getTodo() {
            return todo;
        }

        public void setTodo(ThingData todo) {
            this.todo = todo;
        }

        public List<String> getJoinerPic() {
            return joinerPic;
        }

        public void setJoinerPic(List<String> joinerPic) {
            this.joinerPic = joinerPic;
        }

        public List<String> getJoinNickName() {
            return joinNickName;
        }

        public void setJoinNickName(List<String> joinNickName) {
            this.joinNickName = joinNickName;
        }
    }
}
