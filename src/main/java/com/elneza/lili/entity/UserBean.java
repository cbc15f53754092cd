/*
 * Holds only a userId, which stays null when the JSON omits it.
 */
package com.elneza.lili.entity;

/**
 * 事务的发起人
 */
public class UserBean {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
