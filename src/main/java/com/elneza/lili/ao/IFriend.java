package com.elneza.lili.ao;

/**
 * Friend requests. Each call carries a code that the implementation hands back to the view with
 * the result, so one view can tell replies apart.
 */
public interface IFriend {

    /**
     * 获取所有好友
     * @param pageNo 页码
     * @param pageSize 分页
     */
    public void getFriends(int code, boolean include, int pageNo, int pageSize);

    /**
     * 获取通讯录好友
     */
    public void getContactFriend(int code, boolean include , int pageNo, int pageSize, String phones);

    /**
     * 获取新好友
     * @param pageNo 页码
     * @param pageSize 分页
     */
    public void getNewFriend(int code, boolean include, int pageNo, int pageSize);

    /**
     * 根据ID添加好友
     */
    public void addFriend(int code, String userId);

    /**
     * 通过、拒绝好友
     * @param status 通过:2  拒绝：1
     * @param userId 某个用户ID
     */
    public void feedbackFriend(int code, int status, String userId);

    /**
     * 根据ID删除好友
     * @param userId 某个用户ID
     */
    public void deleteFriend(int code, String userId);

    /**
     * 根据关键字搜索好友
     * @param pageNo 页码
     * @param pageSize 每页个数
     * @param keyWord 关键字
     */
    public void searchFriends(int code, int pageNo, int pageSize, String keyWord);

    /**
     * 显示好友详细信息
     * @param userId 某个用户ID
     */
    public void getFriendDetail(int code, String userId);


    /**
     * Sets a tag and remark on the friend with this userId; the body names it friendId.
     */
    public void updateTag(int code, String tag, String remark, String userId);
}
