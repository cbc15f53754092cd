/*
 * Turns friend-related calls into HTTP requests and reports each outcome to one IViewInterface.
 * Every method builds a fresh GetDataDAO typed to the expected response class and wraps the
 * caller's code in an AOCallBack. It then either fetches a URL built by Config.getInstance() or
 * posts a HashMap to a Config endpoint. Success hands data to viewInterface.updateView under that
 * same code, so one view can tell replies apart, and failures go to viewInterface.getDataFail. The
 * token from AppTools.getToken is attached to every request: in the URL for GET calls and as the
 * "token" field for POST calls.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.IFriend;
import com.elneza.lili.common.Config;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.ContactFriendData;
import com.elneza.lili.entity.FriendDetailData;
import com.elneza.lili.entity.FriendsData;
import com.elneza.lili.entity.NewFriendData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IViewInterface;

import java.util.HashMap;

/**
 * Function: [好友相关接口实现]
 */
public class IFriendImpl extends IBaseImpl implements IFriend{

    /**
     * Receives every result and failure produced here; it is set once in the constructor and used
     * by every callback.
     */
    private IViewInterface viewInterface;
    /**
     * One DAO per request kind, created anew on every call so its callback carries that call's code.
     */
    private GetDataDAO<FriendsData> getFriendsDao;
    private GetDataDAO<ContactFriendData> getContactFriendsDao;
    private GetDataDAO<NewFriendData> getNewFriendsDao;
    private GetDataDAO<BaseData> addFriendDao;
    private GetDataDAO<BaseData> deleteFriendDao;
    private GetDataDAO<BaseData> feedbackFriendDao;
    private GetDataDAO<BaseData> updateTags;
    private GetDataDAO<FriendsData> searchFriendDao;
    private GetDataDAO<FriendDetailData> getFriendDetail;
    /**
     * IBaseImpl keeps its context private, so this copy of the same object is what the callbacks
     * and AppTools.getToken use.
     */
    private Context context;


    /**
     * The context also goes to IBaseImpl, which builds the progress dialog; in this class only
     * getContactFriend shows it.
     */
    public IFriendImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }

    /**
     * Fetches one page of the friend list with a GET: include, pageNo, pageSize and the token are
     * passed to URL_getFriends to build the address.
     */
    @Override
    public void getFriends(final int code, boolean include, int pageNo, int pageSize) {
            // code is final so the anonymous callback can capture it, and each callback object
            // keeps the code of the call that created it even after the field is assigned a newer
            // DAO.
            getFriendsDao = new GetDataDAO<>(context, FriendsData.class, new AOCallBack<FriendsData>(){
                @Override
                public void dealWithTrue(FriendsData result) {
                    // Only result.getData() is forwarded, not the FriendsData object itself.
                    viewInterface.updateView(code, result.getData());
                }

                // The server's statusCode, not the request code, is the first argument to
                // getDataFail here, while dealWithException below forwards the request code.
                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                // An exception carries no status, so the request code is passed to getDataFail in
                // its place.
                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        // The token is read at the moment of each call, so a token changed between calls is used
        // by the next request.
        getFriendsDao.getData(Config.getInstance()
                .URL_getFriends(include, pageNo, pageSize, AppTools.getToken(context)));
    }

    /**
     * Posts the caller's phones string, unchanged, to URL_getContactFriend and reports the matched
     * contacts from result.getData().
     */
    @Override
    public void getContactFriend(final int code, boolean include, int pageNo, int pageSize, String phones) {
        // Shown before the DAO is created; each of the three callbacks below dismisses it first,
        // so a reply of any kind hides it again.
        showProgressDialog();
            getContactFriendsDao = new GetDataDAO<>(context, ContactFriendData.class, new AOCallBack<ContactFriendData>(){
                @Override
                public void dealWithTrue(ContactFriendData result) {
                    dismissProgressDialog();
                    viewInterface.updateView(code, result.getData());
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    dismissProgressDialog();
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    dismissProgressDialog();
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        // The POST body holds two fields: phones as passed in and the current token.
        HashMap<String , String> map = new HashMap<>();
        map.put("phones", phones);
        map.put("token", AppTools.getToken(context));
        getContactFriendsDao.postData(Config.getInstance().URL_getContactFriend(), map);
    }


    /**
     * Same GET flow as getFriends, but against URL_getNewFriend and typed to NewFriendData; no
     * progress dialog is shown.
     */
    @Override
    public void getNewFriend(final int code, boolean include, int pageNo, int pageSize) {
            getNewFriendsDao = new GetDataDAO<>(context, NewFriendData.class, new AOCallBack<NewFriendData>(){
                @Override
                public void dealWithTrue(NewFriendData result) {
                    viewInterface.updateView(code, result.getData());
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        getNewFriendsDao.getData(Config.getInstance()
                .URL_getNewFriend(include, pageNo, pageSize, AppTools.getToken(context)));
    }

    /**
     * Sends a friend request by POST; on success the whole BaseData goes to updateView, so the
     * view receives the response object rather than a data field.
     */
    @Override
    public void addFriend(final int code, String userId) {
            addFriendDao = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>(){
                @Override
                public void dealWithTrue(BaseData result) {
                    viewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        HashMap<String , String> post = new HashMap<String, String>();
        post.put("userId",userId);
        post.put("token", AppTools.getToken(context));
        addFriendDao.postData(Config.getInstance().URL_addFriend(), post);
    }

    /**
     * Posts status, userId and token to URL_feedbackFriend; success hands back the bare BaseData
     * as addFriend does.
     */
    @Override
    public void feedbackFriend(final int code, int status, String userId) {
            feedbackFriendDao = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>(){
                @Override
                public void dealWithTrue(BaseData result) {
                    viewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        HashMap<String , String> post = new HashMap<String, String>();
        // Sent as text: 2 accepts the request, 1 rejects it.
        post.put("status",status + "");
        post.put("userId", userId);
        post.put("token", AppTools.getToken(context));
        feedbackFriendDao.postData(Config.getInstance().URL_feedbackFriend(), post);
    }

    /**
     * Removes a friend by POSTing userId and token; its callbacks behave exactly as in addFriend.
     */
    @Override
    public void deleteFriend(final int code, String userId) {
            deleteFriendDao = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>(){
                @Override
                public void dealWithTrue(BaseData result) {
                    viewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        HashMap<String , String> post = new HashMap<String, String>();
        post.put("userId",userId);
        post.put("token", AppTools.getToken(context));
        deleteFriendDao.postData(Config.getInstance().URL_deleteFriend(), post);
    }

    /**
     * Searches by keyword with a GET; key goes to URL_searchFriend along with page, size and
     * token, and matches arrive as FriendsData, as in getFriends.
     */
    @Override
    public void searchFriends(final int code, int pageNo, int pageSize, String key) {
            searchFriendDao = new GetDataDAO<>(context, FriendsData.class, new AOCallBack<FriendsData>(){
                @Override
                public void dealWithTrue(FriendsData result) {
                    viewInterface.updateView(code, result.getData());
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(statusCode, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        searchFriendDao.getData(Config.getInstance()
                .URL_searchFriend(pageNo, pageSize, key, AppTools.getToken(context)));
    }

    /**
     * Loads one friend's detail by GET. Unlike the list methods, dealWithFalse here passes the
     * request code to getDataFail, so both failure paths of this call carry code.
     */
    @Override
    public void getFriendDetail(final int code, String userId) {
            getFriendDetail = new GetDataDAO<>(context, FriendDetailData.class, new AOCallBack<FriendDetailData>(){
                @Override
                public void dealWithTrue(FriendDetailData result) {
                    viewInterface.updateView(code, result.getData());
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(code, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        getFriendDetail.getData(Config.getInstance()
                .URL_getFriendDetail(userId, AppTools.getToken(context)));
    }

    /**
     * Saves a tag and remark for a friend by POST; as in getFriendDetail, both failure paths
     * report the request code and success returns the bare BaseData.
     */
    @Override
    public void updateTag(final int code, String tag, String remark, String userId) {
            updateTags = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData result) {
                    viewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    T.showShort(context, statusDescription);
                    viewInterface.getDataFail(code, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    T.showShort(context, exceptionMsg);
                    viewInterface.getDataFail(code, exceptionMsg);
                }
            });
        HashMap<String , String> post = new HashMap<String, String>();
        post.put("tag",tag);
        post.put("remark", remark);
        // The server field is named friendId even though the parameter is userId.
        post.put("friendId", userId);
        post.put("token", AppTools.getToken(context));
        L.e("tag" + tag + "     remark" + remark + "     userId" + userId);
        updateTags.postData(Config.getInstance().URL_updateTag(), post);
    }
}
