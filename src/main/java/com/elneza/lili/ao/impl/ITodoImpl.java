/*
 * Sends the to-do requests for one view. Each public method builds a fresh GetDataDAO typed to the
 * expected response entity, with a callback that captures the caller's request code. add, modify,
 * del and feedback send form POSTs; pull, detail and joinerPic send GETs whose arguments are
 * folded into a Config URL. Every outcome goes back to the single IViewInterface given at
 * construction: success through updateView, and both rejections and exceptions through
 * getDataFail, always tagged with that code. The token is read from AppTools at each call, so a
 * changed token applies to the next request.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.ITodo;
import com.elneza.lili.common.Config;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.JoinerPicData;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.entity.ThingPullData;
import com.elneza.lili.entity.TodoDetailData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 事务接口
 */
public class ITodoImpl extends IBaseImpl implements ITodo {
    public static final String TAG = "ITodoImpl";
    /**
     * Kept alongside the copy passed to IBaseImpl because every request builder needs it, both for
     * GetDataDAO and for reading the token.
     */
    private Context context;
    /**
     * Sole receiver of every result in this class; each callback calls it without a null check.
     */
    private IViewInterface viewInterface;
    /**
     * Each request object is created anew on every call, so its callback carries that call's code.
     */
    private GetDataDAO<ThingAddData> add;
    /**
     * These three share one declaration, but each is assigned only by its own method, so a modify
     * call never replaces the del object.
     */
    private GetDataDAO<BaseData> modify, del, feedback;
    private GetDataDAO<ThingPullData> pull;
    private GetDataDAO<TodoDetailData> detail;
    private GetDataDAO<JoinerPicData> joinerPic;

    /**
     * c goes to IBaseImpl first and is then stored here; neither argument is checked.
     */
    public ITodoImpl(Context c, IViewInterface v) {
        super(c);
        context = c;
        viewInterface = v;
    }

    /**
     * Posts a new to-do with the token in the URL; int fields are turned into strings by
     * concatenation, so type 2 is sent as "2".
     */
    @Override
    public void add(final int code, ThingData data) {
            // The errorcode of a rejection is dropped, and only the message str reaches the view,
            // under this call's code.
            add = new GetDataDAO<>(context, ThingAddData.class, new AOCallBack<ThingAddData>() {
                public void dealWithTrue(ThingAddData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        // Most fields are put exactly as the getters return them, while location, picUrls,
        // soundUrl and friends become "" when StringUtils.isEmpty reports them empty, so those
        // four keys always carry a string.
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("title", data.getTitle());
        maps.put("type", data.getType() + "");
        maps.put("tag", data.getTag());
        maps.put("todoTime", data.getTodoTime());
        maps.put("tipTime", data.getTipTime());
        maps.put("aheadTime", data.getAheadTime());
        maps.put("repeatType", data.getRepeatType() + "");
        maps.put("tipType", data.getTipType() + "");
        maps.put("isHidden", data.getIsHidden());
        maps.put("location", StringUtils.isEmpty(data.getLocation()) ? "" : data.getLocation());
        maps.put("picUrls", StringUtils.isEmpty(data.getPicUrls()) ? "" : data.getPicUrls());
        maps.put("soundUrl", StringUtils.isEmpty(data.getSoundUrl()) ? "" : data.getSoundUrl());
        maps.put("friends", StringUtils.isEmpty(data.getFriends()) ? "" : data.getFriends());
        maps.put("isLuna", data.getIsLuna());
        // HashMap keeps no insertion order, so the logged parameters may appear in a different
        // order from the put calls.
        L.d("GetDataDAO", maps.toString());
        // The URL is built with the token read at this moment, and the request is sent only once
        // the map is complete.
        add.postData(Config.getInstance().URL_TodoAdd(AppTools.getToken(context)), maps);
    }

    /**
     * Sends the same parameters as add plus the record id, posted to the modify endpoint; the
     * reply is read as a plain BaseData rather than ThingAddData.
     */
    @Override
    public void modify(final int code, ThingData data) {
            modify = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
                public void dealWithTrue(BaseData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", data.getId());
        maps.put("title", data.getTitle());
        maps.put("type", data.getType() + "");
        maps.put("tag", data.getTag());
        maps.put("todoTime", data.getTodoTime());
        maps.put("repeatType", data.getRepeatType() + "");
        maps.put("tipTime", data.getTipTime());
        maps.put("aheadTime", data.getAheadTime());
        maps.put("tipType", data.getTipType() + "");
        maps.put("isHidden", data.getIsHidden());
        maps.put("location", StringUtils.isEmpty(data.getLocation()) ? "" : data.getLocation());
        maps.put("picUrls", StringUtils.isEmpty(data.getPicUrls()) ? "" : data.getPicUrls());
        maps.put("soundUrl", StringUtils.isEmpty(data.getSoundUrl()) ? "" : data.getSoundUrl());
        maps.put("friends", StringUtils.isEmpty(data.getFriends()) ? "" : data.getFriends());
        maps.put("isLuna", data.getIsLuna());
        L.d("GetDataDAO", maps.toString());
        modify.postData(Config.getInstance().URL_TodoModify(AppTools.getToken(context)), maps);
    }

    /**
     * Only the id of data is sent; every other field of the ThingData is ignored.
     */
    @Override
    public void del(final int code, ThingData data) {
            del = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
                public void dealWithTrue(BaseData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", data.getId());
        L.d("GetDataDAO", maps.toString());
        del.postData(Config.getInstance().URL_TodoDel(AppTools.getToken(context)), maps);
    }

    /**
     * Nothing is posted: type, maxTime, the literal 10 and the token are all passed to
     * URL_thingsPull, and the reply is parsed into ThingPullData.
     */
    @Override
    public void pull(final int code, String type, String maxTime) {
            pull = new GetDataDAO<ThingPullData>(context, ThingPullData.class, new AOCallBack<ThingPullData>() {
                public void dealWithTrue(ThingPullData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        pull.getData(Config.getInstance().URL_thingsPull(type, maxTime, 10, AppTools.getToken(context)));
    }

    /**
     * Unlike add, modify and del, this puts the token in the POST body next to status and eventId,
     * and URL_TodoFeedback takes no arguments.
     */
    @Override
    public void feedback(final int code, String status, String eventId) {
            feedback = new GetDataDAO<>(context, BaseData.class, new AOCallBack<BaseData>() {
                public void dealWithTrue(BaseData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("eventId", eventId);
        map.put("token", AppTools.getToken(context));
        feedback.postData(Config.getInstance().URL_TodoFeedback(), map);
    }

    @Override
    public void detail(final int code, String todoId) {
            detail = new GetDataDAO<TodoDetailData>(context, TodoDetailData.class, new AOCallBack<TodoDetailData>() {
                public void dealWithTrue(TodoDetailData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        detail.getData(Config.getInstance().URL_TodoDetail(todoId, AppTools.getToken(context)));
    }

    @Override
    public void joinerPic(final int code, String todoIds) {
            joinerPic = new GetDataDAO<JoinerPicData>(context, JoinerPicData.class, new AOCallBack<JoinerPicData>() {
                public void dealWithTrue(JoinerPicData obj) {
                    viewInterface.updateView(code, obj);
                }

                public void dealWithFalse(int errorcode, String str) {
                    viewInterface.getDataFail(code, str);
                }

                public void dealWithException(String error) {
                    viewInterface.getDataFail(code, error);
                }
            });
        joinerPic.getData(Config.getInstance().URL_TodoJoinerPic(todoIds, AppTools.getToken(context)));
    }
}
