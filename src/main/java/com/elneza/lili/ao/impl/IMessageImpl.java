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
     * Set only by the IBaseViewInterface constructor; no callback in this class reads it.
     */
    private IBaseViewInterface iBaseViewInterface;
    /**
     * Set only by the IViewInterface constructor, and every success callback reports to it, so
     * results reach the view only when built that way.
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

    public IMessageImpl(Context context, IViewInterface iBaseViewInterface) {
        super(context);
        this.context = context;
        viewInterface = iBaseViewInterface;
    }

    @Override
    public void getMessage(final int code, boolean page, int pageNo, int pageSize) {
        // DAO and callback are created once, so code stays fixed to the first call's value for all
        // later calls.
        if (getMessage == null) {
            getMessage = new GetDataDAO<MessageData>(context, MessageData.class, new AOCallBack<MessageData>() {
                @Override
                public void dealWithTrue(MessageData result) {
                    // Every callback dismisses the dialog, though no method in this class shows
                    // it.
                    dismissProgressDialog();
                    viewInterface.updateView(code, result);
                }

                @Override
                public void dealWithFalse(int statusCode, String statusDescription) {
                    // Failures only toast; the view is never told, so it must not wait for a
                    // failure signal.
                    dismissProgressDialog();
                    T.showShort(context, statusDescription);
                }

                @Override
                public void dealWithException(String exceptionMsg) {
                    dismissProgressDialog();
                    T.showShort(context, exceptionMsg);
                }
            });
        }
        // Always sends true for the include flag, whatever page holds.
        getMessage.getData(Config.getInstance().URL_getMessage(true, pageNo, pageSize, AppTools.getToken(context)));
    }

    @Override
    public void clearMessage(final int code) {
        if (clearMessage == null) {
            clearMessage = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData result) {
                    dismissProgressDialog();
                    viewInterface.updateView(code, result);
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
        }
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("token", AppTools.getToken(context));
        // Clearing posts just the token, with no message ids.
        clearMessage.postData(Config.getInstance().URL_Message(), post);
    }

    @Override
    public void deleteMessage(final int code, String mid) {
        if (deleteMessage == null) {
            deleteMessage = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {

                @Override
                public void dealWithTrue(BaseData result) {
                    dismissProgressDialog();
                    viewInterface.updateView(code, result);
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
        }
        HashMap<String, String> post = new HashMap<String, String>();
        // The server field is msgId.
        post.put("msgId", mid);
        post.put("token", AppTools.getToken(context));
        deleteMessage.postData(Config.getInstance().URL_Del_Message(), post);
    }
}
