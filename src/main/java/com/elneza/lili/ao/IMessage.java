package com.elneza.lili.ao;

/**
 * Message list and deletion; the code goes back to the view with each reply.
 */
public interface IMessage {

    /**
     * 显示消息提示列表
     * @param pageNo 页码
     * @param pageSize 分页
     */
    public void getMessage(int code, boolean include, int pageNo, int pageSize);
    /**
     * 删除所有消息
     */
    public void clearMessage(int code);
    /**
     * 根据ID删除消息
     * @param id 消息ID
     */
    public void deleteMessage(int code, String id);
}
