/*
 * Plain holder pairing one color String with an array of good entries; the array is stored and
 * returned as the same reference.
 */
package com.elneza.lili.entity;

/**
 * 日历穿着建议
 *
 */
public class ColorProperData {

    private String color;
    private String[] good;

    public String getColor() {
        return color;
    }

    public String[] getGood() {
        return good;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGood(String[] good) {
        this.good = good;
    }
}
