/*
 * Issues message-list, clear-all and delete-one requests and reports successes to an
 * IBaseViewInterface. Each method builds a new GetDataDAO with a callback capturing the caller's
 * code. Every callback dismisses the progress dialog, and on success it calls
 * iBaseViewInterface.updateView with the whole response. Failures and exceptions only pass their
 * message to T.showShort, and nothing is sent to the view.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.T;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.IMessage;
import com.elneza.lili.common.Config;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.MessageData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IViewInterface;

import java.util.HashMap;

/**
 * Function: [消息相关接口实现]
 */
public class IMessageImpl extends IBaseImpl implements IMessage{
    public static final String TAG = "IMessageImpl";
    /**
     * Set by both constructors; every success callback reports to it.
     */
    private IBaseViewInterface iBaseViewInterface;
    /**
     * Set only by the IViewInterface constructor.
     */
    private IViewInterface viewInterface;
    private GetDataDAO<MessageData> getMessage;
    private GetDataDAO<BaseData> clearMessage;
    private GetDataDAO<BaseData> deleteMessage;
    private Context context;

    public IMessageImpl(Context context, IBaseViewInterface iBaseViewInterface) {
        super(context);
        this.context = context;
        this.iBaseViewInterface = iBaseViewInterface;
    }

    /**
     * viewInterface::updateView can serve as the IBaseViewInterface because the language accepts
     * the method reference for that interface's single method. Success callbacks therefore reach
     * the IViewInterface through it without any branching.
     */
    public IMessageImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
        this.iBaseViewInterface = viewInterface::updateView;
    }

    /**
     * Every branch dismisses the progress dialog although this method never shows it, so a caller
     * may call showProgressDialog first and rely on any reply to hide it.
     */
    @Override
    public void getMessage(final int code, boolean include, int pageNo, int pageSize) {
            getMessage = new GetDataDAO<MessageData>(context, MessageData.class, new AOCallBack<MessageData>() {
                @Override
                public void dealWithTrue(MessageData result) {
                    dismissProgressDialog();
                    // The whole MessageData is forwarded, where the friend list calls forward only
                    // getData().
                    iBaseViewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    dismissProgressDialog();
                    T.showShort(context, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    dismissProgressDialog();
                    T.showShort(context, exceptionMsg);
                }
            });
        // include, pageNo, pageSize and the token are handed to URL_getMessage to build the GET
        // address.
        getMessage.getData(Config.getInstance().URL_getMessage(include, pageNo, pageSize, AppTools.getToken(context)));
    }

    /**
     * Clears all messages by POSTing only the token to URL_Message; on success the BaseData goes
     * to the view under code.
     */
    @Override
    public void clearMessage(final int code) {
            clearMessage = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData result) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    dismissProgressDialog();
                    T.showShort(context, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    dismissProgressDialog();
                    T.showShort(context, exceptionMsg);
                }
            });
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("token", AppTools.getToken(context));
        clearMessage.postData(Config.getInstance().URL_Message(), post);
    }

    /**
     * Deletes the message whose id is mid; the body carries it as the msgId field alongside the
     * token.
     */
    @Override
    public void deleteMessage(final int code, String mid) {
            deleteMessage = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

                @Override
                public void dealWithTrue(BaseData result) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    dismissProgressDialog();
                    T.showShort(context, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    dismissProgressDialog();
                    T.showShort(context, exceptionMsg);
                }
            });
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("msgId", mid);
        post.put("token", AppTools.getToken(context));
        deleteMessage.postData(Config.getInstance().URL_Del_Message(), post);
    }
}
