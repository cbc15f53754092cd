/*
 * Sends a report consisting of a reason and a picture id, with the user's token placed in the
 * report URL. The method shows the progress dialog, posts the form and waits for the DAO's
 * callback, which dismisses the dialog on every outcome.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.T;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.IReport;
import com.elneza.lili.common.Config;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a DAO on each add call. Its callback keeps that call's code and reports results to
 * viewInterface.
 */
public class IReportImpl extends IBaseImpl implements IReport {
    public static final String TAG = IReportImpl.class.getSimpleName();
    private Context context;
    private IViewInterface viewInterface;
    private GetDataDAO<BaseData> add;

    public IReportImpl(Context context, IViewInterface iviewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = iviewInterface;
    }

    @Override
    public void add(final int code, String reason, String picId) {
            add = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    viewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int errorCode, String str) {
                    dismissProgressDialog();
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        // Shown after the DAO is built so a callback can dismiss it; failures only toast and never
        // reach the view.
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("reason", reason);
        maps.put("picId", picId);
        L.d(TAG,maps.toString());
        // The token goes into the URL via URL_reportAdd, while the map becomes the post body.
        add.postData(Config.getInstance().URL_reportAdd(AppTools.getToken(context)), maps);
    }
}
