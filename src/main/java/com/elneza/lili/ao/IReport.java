package com.elneza.lili.ao;

/**
 * complaintType is a string carrying one of the numeric kinds listed below.
 */
public interface IReport {

    /**
     * 举报
     * @param code 类型
     * @param complaintId 举报ID
     * @param complaintType 类型 ： 0：话题  1：评论 2：用户头像 3、用户背景
     */
    public void add(int code, String complaintId, String complaintType);

}
