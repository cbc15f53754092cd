/*
 * Sends the topic requests for one view, each method building a fresh GetDataDAO typed to its
 * response entity with a callback that captures the caller's request code. Only success reaches
 * the IBaseViewInterface, through updateView with that code; rejections and exceptions are handed
 * to T.showShort with the context and message, so the view is never told that a request failed.
 * Reads are GETs with page, size, id and token folded into a Config URL, and writes are form
 * POSTs, most carrying the token in the body. addTopic alone wraps its request in IBaseImpl's
 * progress dialog, showing it before sending and dismissing it in all three callbacks.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.ITopic;
import com.elneza.lili.common.Config;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.CommentsData;
import com.elneza.lili.entity.IntBaseData;
import com.elneza.lili.entity.MessageOneData;
import com.elneza.lili.entity.MessageThreeData;
import com.elneza.lili.entity.MessageTwoData;
import com.elneza.lili.entity.TestData;
import com.elneza.lili.entity.TopicData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;

import java.util.HashMap;
import java.util.Map;

public class ITopicImpl extends IBaseImpl implements ITopic {
    /**
     * Kept in addition to the copy passed to IBaseImpl; the callbacks use it for T.showShort, and
     * every method uses it to read the token.
     */
    private Context context;
    /**
     * Receives successful results only.
     */
    private IBaseViewInterface iBaseViewInterface;
    /**
     * Each request field is reassigned on every call to its method and is read only there, so it
     * holds the latest request object while earlier callbacks still carry their own code.
     */
    private GetDataDAO<TopicData> getTopicList;//广场列表接口 请求对象
    private GetDataDAO<CommentsData> getComment; //广场评论详情接口 请求对象
    private GetDataDAO<BaseData> addTopic; //发表话题 请求对象
    private GetDataDAO<IntBaseData> getPraise; //点赞 请求对象
    private GetDataDAO<IntBaseData> setBaOneBa; //评论 请求对象
    private GetDataDAO<MessageOneData> getMessageOne; //点赞我的 请求对象
    private GetDataDAO<MessageTwoData> getMessageTwo; //评论我的 请求对象
    private GetDataDAO<MessageThreeData> getMessageThree; //我的评论 请求对象
    private GetDataDAO<IntBaseData> setCommentPraise; //评论点赞
    /**
     * Assigned and used only by getTest.
     */
    private GetDataDAO<TestData> getTest;

    /**
     * Passes context to IBaseImpl before storing both arguments; neither is checked for null.
     */
    public ITopicImpl(Context context, IBaseViewInterface iBaseViewInterface) {
        super(context);
        this.context = context;
        this.iBaseViewInterface = iBaseViewInterface;
    }

    /**
     * Page, size and the token, read at this call, are all passed to URL_OneCityTopic.
     */
    @Override
    public void getTopicList(final int code, int page, int size) {
            getTopicList = new GetDataDAO<>(context, TopicData.class, new AOCallBack<TopicData>() {
                @Override
                public void dealWithTrue(TopicData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                // The parameter named code hides the request code of getTopicList, so inside this
                // method code is the rejection's error code, and it is not used; the same hiding
                // occurs in every dealWithFalse below.
                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);

                }
            });
        getTopicList.getData(Config.getInstance().URL_OneCityTopic(page, size, AppTools.getToken(context)));
    }

    /**
     * The request URL is built from the token and the topic id alone.
     */
    @Override
    public void getComment(final int code, int page, int size, String id) {
            getComment = new GetDataDAO<CommentsData>(context, CommentsData.class, new AOCallBack<CommentsData>() {
                @Override
                public void dealWithTrue(CommentsData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        getComment.getData(Config.getInstance().URL_OneCityComment(AppTools.getToken(context), id));
    }

    /**
     * Posts with the token in the URL rather than the body; anonymous is sent as a decimal string,
     * so 1 becomes "1".
     */
    @Override
    public void addTopic(final int code, String content, String picUrls, int anonymous) {
            addTopic = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
                // The view is updated before the dialog is dismissed, so the view's handler runs
                // while the dialog is still shown.
                @Override
                public void dealWithTrue(BaseData obj) {
                    iBaseViewInterface.updateView(code, obj);
                    ITopicImpl.this.dismissProgressDialog();
                }

                // Each failure path dismisses the dialog before passing the message on, so none of
                // the three outcomes leaves it open.
                @Override
                public void dealWithFalse(int code, String str) {
                    ITopicImpl.this.dismissProgressDialog();
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    ITopicImpl.this.dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        // Shown only after the DAO and its callback exist and before the POST is sent, so each
        // dismissal in the callbacks pairs with this call.
        ITopicImpl.this.showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("picUrls", picUrls);
        map.put("anonymous", anonymous + "");
        L.d("GetDataDAO", map.toString());
        addTopic.postData(Config.getInstance().URL_addTopic(AppTools.getToken(context)), map);

    }

    /**
     * Stored in getPraise even though the method is setPraise; the token and topicId travel in the
     * POST body, and URL_Praise takes no arguments.
     */
    @Override
    public void setPraise(final int code, String id) {
            getPraise = new GetDataDAO<IntBaseData>(context, IntBaseData.class, new AOCallBack<IntBaseData>() {
                @Override
                public void dealWithTrue(IntBaseData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        Map<String, String> map = new HashMap<>();
        map.put("token", AppTools.getToken(context));
        map.put("topicId", id);
        getPraise.postData(Config.getInstance().URL_Praise(), map);
    }

    /**
     * Sends content, anonymous as a string and the topic id, with the token in the body; the reply
     * is read as IntBaseData, as in setPraise and setCommentPraise.
     */
    @Override
    public void setBaOneBa(final int code, String content, int anonymous, String id) {
            setBaOneBa = new GetDataDAO<IntBaseData>(context, IntBaseData.class, new AOCallBack<IntBaseData>() {
                @Override
                public void dealWithTrue(IntBaseData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        Map<String, String> map = new HashMap<>();
        map.put("token", AppTools.getToken(context));
        map.put("content", content);
        map.put("anonymous", anonymous + "");
        map.put("topicId", id);
        setBaOneBa.postData(Config.getInstance().URL_SetBaOneBa(), map);
    }

    /**
     * The three message methods differ only in entity type and Config URL; each passes the token
     * before page and size, the reverse of URL_OneCityTopic's argument order.
     */
    @Override
    public void getMessageOne(final int code, int page, int size) {
            getMessageOne = new GetDataDAO<MessageOneData>(context, MessageOneData.class, new AOCallBack<MessageOneData>() {
                @Override
                public void dealWithTrue(MessageOneData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        getMessageOne.getData(Config.getInstance().URL_PraiseMe(AppTools.getToken(context), page, size));
    }

    @Override
    public void getMessageTwo(final int code, int page, int size) {
            getMessageTwo = new GetDataDAO<MessageTwoData>(context, MessageTwoData.class, new AOCallBack<MessageTwoData>() {
                @Override
                public void dealWithTrue(MessageTwoData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        getMessageTwo.getData(Config.getInstance().URL_BaMe(AppTools.getToken(context), page, size));
    }

    @Override
    public void getMessageThree(final int code, int page, int size) {
            getMessageThree = new GetDataDAO<MessageThreeData>(context, MessageThreeData.class, new AOCallBack<MessageThreeData>() {
                @Override
                public void dealWithTrue(MessageThreeData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        getMessageThree.getData(Config.getInstance().URL_MeBa(AppTools.getToken(context), page, size));
    }

    /**
     * The key sent is id, not topicId as in setPraise, with the token again in the body.
     */
    @Override
    public void setCommentPraise(final int code, String id) {
            setCommentPraise = new GetDataDAO<IntBaseData>(context, IntBaseData.class, new AOCallBack<IntBaseData>() {
                @Override
                public void dealWithTrue(IntBaseData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        Map<String, String> map = new HashMap<>();
        map.put("token", AppTools.getToken(context));
        map.put("id", id);
        setCommentPraise.postData(Config.getInstance().URL_CommentPraise(), map);
    }

    /**
     * Built the same way as the message reads: token, page and size go to URL_Test, and the result
     * is parsed as TestData.
     */
    @Override
    public void getTest(final int code, int page, int size) {
            getTest = new GetDataDAO<TestData>(context, TestData.class, new AOCallBack<TestData>() {
                @Override
                public void dealWithTrue(TestData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });
        getTest.getData(Config.getInstance().URL_Test(AppTools.getToken(context), page, size));
    }
}
