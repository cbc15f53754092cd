/*
 * Plain holder for five horoscope text sections. Each is a String with a getter and setter, with
 * no checks or defaults, so an unset section reads as null.
 */
package com.elneza.lili.entity;

/**
 * @des 日历首页星座运势内容
 */


public class StarContentData {
    /**整体运势*/
    private String character;
    /**事业机遇*/
    private String enterprise;
    /**财富指数*/
    private String luckMoney;
    /**情感平台*/
    private String emotion;
    /**健康状况*/
    private String health;

    public String getCharacter() {
        return character;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getLuckMoney() {
        return luckMoney;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getHealth() {
        return health;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public void setLuckMoney(String luckMoney) {
        this.luckMoney = luckMoney;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setHealth(String health) {
        this.health = health;
    }
}
