package com.elneza.lili.ao;

/**
 * reason is the text of the chosen reason; picId names what is reported.
 */
public interface IReport {

    /**
     * 举报
     * @param code 类型
     * @param reason 举报原因
     * @param picId 举报ID
     */
    public void add(int code, String reason, String picId);

}
