/*
 * Sets up process-wide services when Android starts the app. onCreate records the running
 * instance, configures analytics, push and logging, copies the bundled calendar database when
 * AppTools says it is needed, then opens two FinalDb databases and a Volley request queue in
 * static fields. Other code reaches these through the statics or getInstance, which also holds the
 * logged-in user and a height value in memory.
 */
package com.elneza.lili.common;

import android.app.Application;
import android.support.multidex.MultiDex;

import cn.norvotro.utils.L;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.elneza.lili.R;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.DBFile;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalDb;

public class LiliApplication extends Application {

    /**
     * 本应用的数据库db
     */
    public static FinalDb db;

    /**
     * 本应用的数据库db
     */
    public static FinalDb thingdb;

    /**
     * 题库版本号
     */
    public static final int QUESTION_BANK_VERSION_CODE = 1;


    public static RequestQueue requestQueue;
    /**
     * 是否调试
     */
    public static final boolean isDebug = false;

    private static LiliApplication liliApplication;
    /**
     * Held only in memory: null until setUser is called, and gone when the process ends.
     */
    private LoginData.User user;

    private int myHeight = 0;

    public int getMyHeight() {
        return myHeight;
    }

    public void setMyHeight(int myHeight) {
        this.myHeight = myHeight;
    }

    /**
     * Returns the instance stored in onCreate, or, while none is stored, a newly constructed one.
     */
    public static LiliApplication getInstance() {
        if (liliApplication == null) {
            liliApplication = new LiliApplication();
        }
        return liliApplication;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        liliApplication = this;

        MultiDex.install(this);

        MobclickAgent.openActivityDurationTrack(false);

        // 是否调试 isDebug = true时候在控制台有打印
        L.isDebug = isDebug;
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(this);

        // 需要时拷贝内置数据库
        if (AppTools.isCopyQuestionBank(this)) {
            L.d("app","copy");
            DBFile.copyDBToData(this, "calendar.db", R.raw.calendar, true);
            AppTools.saveQuestionBankCode(this, QUESTION_BANK_VERSION_CODE);
        }

        //初始化本地题库db
        db = FinalDb.create(this, "calendar.db", false);
        //初始化本地存储数据db
        thingdb = FinalDb.create(this, "lili.db", false);
        requestQueue = Volley.newRequestQueue(this);
        VolleyLog.DEBUG = false;
    }

    public LoginData.User getUser_2() {

        return user;
    }

    public void setUser(LoginData.User user) {
        this.user = user;
    }

}
