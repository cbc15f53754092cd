/*
 * Sends account, profile and settings requests to URLs supplied by Config, each through a
 * GetDataDAO built for that call. A typical method shows the progress dialog, fills a String map
 * of form fields and posts it, or fetches a URL with GET; the DAO then answers through
 * dealWithTrue, dealWithFalse or dealWithException. Success hands the parsed entity and the
 * caller's request code to one of two view interfaces, and most failures end in a toast of the
 * server text or error. Which view is set depends on the constructor used, so each method works
 * only on an instance built with the matching constructor.
 */
package com.elneza.lili.ao.impl;

import android.content.Context;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;

import com.elneza.lili.ao.AOCallBack;
import com.elneza.lili.ao.IPublic;
import com.elneza.lili.common.Config;
import com.elneza.lili.common.Constants;
import com.elneza.lili.entity.AboutData;
import com.elneza.lili.entity.BaseData;
import com.elneza.lili.entity.LoginData;
import com.elneza.lili.entity.StringBaseData;
import com.elneza.lili.entity.UpdateData;
import com.elneza.lili.model.GetDataDAO;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IViewInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request builds a new GetDataDAO per call, so its callback carries that call's code.
 */
public class IPublicImpl extends IBaseImpl implements IPublic {
    public static final String TAG = IPublicImpl.class.getSimpleName();
    /**
     * Used to build every DAO, show toasts and read the token and shared-preference values.
     */
    private Context context;
    /**
     * Set only by the first constructor; success callbacks of feedback, login, register, check
     * code, reset, newPass, userInfo, authLogin and getAbout report here.
     */
    private IBaseViewInterface iBaseViewInterface;
    /**
     * Set only by the second constructor; getUpDate and modifyPushState report here.
     */
    private IViewInterface viewInterface;
    /**
     * Each DAO field holds the latest request of its kind; a new call replaces it instead of
     * reusing the old one.
     */
    private GetDataDAO<UpdateData> getUpdate;
    private GetDataDAO<StringBaseData> getCheckCode;
    private GetDataDAO<BaseData> newPass;
    private GetDataDAO<BaseData> register;
    private GetDataDAO<LoginData> login;
    private GetDataDAO<AboutData> getAbout;
    private GetDataDAO<BaseData> modifyPushState;
    private GetDataDAO<BaseData> getFeedBack;
    private GetDataDAO<BaseData> resetPassword;
    private GetDataDAO<BaseData> loginOut;
    private GetDataDAO<LoginData> authLogin;
    private GetDataDAO<BaseData> userInfo;

    /**
     * Leaves viewInterface null, so only the methods that report to IBaseViewInterface can be used
     * on this instance.
     */
    public IPublicImpl(Context context, IBaseViewInterface iBaseViewInterface) {
        super(context);
        this.context = context;
        this.iBaseViewInterface = iBaseViewInterface;
    }

    /**
     * Leaves iBaseViewInterface null, so only getUpDate, modifyPushState and loginOut can be used
     * on this instance.
     */
    public IPublicImpl(Context context, IViewInterface viewInterface) {
        super(context);
        this.context = context;
        this.viewInterface = viewInterface;
    }

    @Override
    public void getFeedBack(final int code, String content, String contactWay) {
            getFeedBack = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    // Here code is the request code of this call. In dealWithFalse
                    // the parameter of the same name shadows it with the server's code.
                    IPublicImpl.this.iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    T.showShort(IPublicImpl.this.context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(IPublicImpl.this.context, error);
                }
            });
        // The dialog is shown after the DAO is built and before the request, and each of the three
        // callbacks dismisses it.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", AppTools.getToken(context));
        map.put("content", content);
        map.put("contactWay", contactWay);
        getFeedBack.postData(Config.getInstance().URL_FeedBack(), map);

    }

    @Override
    public void getUpDate(final int code, boolean isShowDialog) {
        getUpdate = new GetDataDAO<UpdateData>(context, UpdateData.class, new AOCallBack<UpdateData>() {
            @Override
            public void dealWithTrue(UpdateData obj) {
                dismissProgressDialog();
                // dealWithTrue has no parameter named code, so this is the request code captured
                // from getUpDate.
                viewInterface.updateView(code, obj);
            }

            @Override
            public void dealWithFalse(int code, String str) {
                dismissProgressDialog();
                T.showShort(context, str);
            }

            @Override
            public void dealWithException(String error) {
                dismissProgressDialog();
                T.showShort(context, error);
            }
        });
        if (isShowDialog) {

            showProgressDialog();
        }
        getUpdate.getData(Config.getInstance().URL_Update());
    }

    @Override
    public void login(final int code, String phone, String password, String jpushKey) {
            login = new GetDataDAO<LoginData>(context, LoginData.class, new AOCallBack<LoginData>() {
                @Override
                public void dealWithTrue(LoginData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("jpushKey", jpushKey);
        // Every login and registration request marks the platform with the fixed value "android".
        map.put("os", "android");
        // Logs the key names only, so values such as the password do not reach the log.
        L.d(TAG, map.keySet().toString());
        login.postData(Config.getInstance().URL_Login(), map);
    }

    @Override
    public void register(final int code, String phone, String password, String checkcode) {
            register = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                // Here code is the server's error code: 110, 111 and 106 each get a fixed message,
                // and any other code shows the server text str.
                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    if (code == 110) {
                        T.showShort(context, "手机验证码不存在，请重新获取");
                    } else if (code == 111) {
                        T.showShort(context, "手机验证码错误");
                    } else if (code == 106) {
                        T.showShort(context, "手机号已注册");
                    } else {
                        T.showShort(context, str);
                    }
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("checkcode", checkcode);
        // Reads the push registration id stored under Constants.JPUSH_REGISTRATIONID.
        map.put("jpushKey", AppTools.getSP(context, Constants.JPUSH_REGISTRATIONID));
        map.put("os", "android");
        L.d("GetDataDAO", map.keySet().toString());
        register.postData(Config.getInstance().URL_Register(), map);

    }

    @Override
    public void getCheckCode(final int code, String phone) {
            getCheckCode = new GetDataDAO<StringBaseData>(context, StringBaseData.class, new AOCallBack<StringBaseData>() {
                @Override
                public void dealWithTrue(StringBaseData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        getCheckCode.getData(Config.getInstance().URL_GetCheckCode(phone));

    }

    @Override
    public void resetPassword(final int code, String phone, String newPassword, String checkcode) {
            resetPassword = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                // Uses the same error-code mapping as register, with str shown for any other code.
                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    if (code == 110) {
                        T.showShort(context, "手机验证码不存在，请重新获取");
                    } else if (code == 111) {
                        T.showShort(context, "手机验证码错误");
                    } else if (code == 106) {
                        T.showShort(context, "手机号已注册");
                    } else {
                        T.showShort(context, str);
                    }
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("newPassword", newPassword);
        map.put("checkcode", checkcode);
        resetPassword.postData(Config.getInstance().URL_ResetPassword(), map);

    }


    @Override
    public void newPass(final int code, String oldPassword, String newPassword) {
            newPass = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    // Error code 1 gets its own fixed message; any other code shows the server
                    // text.
                    if (code == 1) {
                        T.showShort(context, "旧密码错误");
                    } else {
                        T.showShort(context, str);
                    }

                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        map.put("token", AppTools.getToken(context));
        L.d("------>", map.keySet().toString());
        newPass.postData(Config.getInstance().URL_NewPass(), map);

    }

    @Override
    public void userInfo(final int code, String nickName, int sex, String birthday, String signature, String location, int hometown, String headPicUrl) {
            userInfo = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    dismissProgressDialog();
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    T.showShort(context, error);
                }
            });
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("token", AppTools.getToken(context));
        map.put("nickName", nickName);
        // The int sex is sent as text under the key "gender", e.g. 1 becomes "1".
        map.put("gender", sex + "");
        map.put("birthday", birthday);
        // Optional fields are added only when present, so the server gets no key for them
        // otherwise; nickName, gender and birthday are always put.
        if (!StringUtils.isEmpty(headPicUrl)) {

            map.put("headPicUrl", headPicUrl);
        }
        // -1 means no hometown is sent; any other value, including 0, is sent as text under the
        // key "hometwon".
        if (hometown != -1) {
            map.put("hometwon", hometown + "");

        }
        if (!StringUtils.isEmpty(location)) {
            map.put("location", location);

        }
        if (!StringUtils.isEmpty(signature)) {
            map.put("signature", signature);

        }
        L.d("GetDataDAO", map.keySet().toString());
        userInfo.postData(Config.getInstance().URL_UserInfo(), map);

    }

    @Override
    public void authLogin(final int code, String openId, String authType, String headPicUrl, String nickName, String gender, String location) {
            authLogin = new GetDataDAO<LoginData>(context, LoginData.class, new AOCallBack<LoginData>() {
                @Override
                public void dealWithTrue(LoginData obj) {

                    dismissProgressDialog();
                    T.showShort(context, "登录成功");
                    // The login flag is set before the view sees the result.
                    AppTools.setIsLogin(context, true);
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int code, String str) {
                    dismissProgressDialog();
                    // A rejected login clears the flag and blanks the stored USER_PASSWORD, while
                    // an exception below clears only the flag.
                    AppTools.setIsLogin(context, false);
                    AppTools.setSP(context, Constants.USER_PASSWORD, "");
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    dismissProgressDialog();
                    AppTools.setIsLogin(context, false);
                    T.showShort(context, error);
                }
            });
        // Sets the dialog text before the dialog is shown.
        setMessage("正在登录中...");
        showProgressDialog();
        Map<String, String> maps = new HashMap<>();
        maps.put("openId", openId);
        maps.put("authType", authType);
        maps.put("headPicUrl", headPicUrl);
        maps.put("nickName", nickName);
        maps.put("gender", gender);
        maps.put("location", location);
        maps.put("jpushKey", AppTools.getSP(context, Constants.JPUSH_REGISTRATIONID));
        maps.put("os", "android");
        // Unlike login, this logs the whole map including values.
        L.d(TAG, maps.toString());
        authLogin.postData(Config.getInstance().URL_userAuthLogin(), maps);
    }

    @Override
    public void modifyPushState(final int code, String state) {
            modifyPushState = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {
                    viewInterface.updateView(code, obj);
                }

                // The parameter is named errorCode, so code in both failure callbacks still refers
                // to the request code.
                @Override
                public void dealWithFalse(int errorCode, String str) {
                    T.showShort(context, str);
                    viewInterface.getDataFail(code, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                    viewInterface.getDataFail(code, error);

                }
            });
        Map<String, String> map = new HashMap<>();
        map.put("pushState", state);
        map.put("token", AppTools.getToken(context));
        modifyPushState.postData(Config.getInstance().URL_modifyPushState(), map);
    }

    @Override
    public void getAbout(final int code) {

            getAbout = new GetDataDAO<AboutData>(context, AboutData.class, new AOCallBack<AboutData>() {
                @Override
                public void dealWithTrue(AboutData obj) {
                    iBaseViewInterface.updateView(code, obj);
                }

                @Override
                public void dealWithFalse(int errorcode, String str) {
                    T.showShort(context, str);
                }

                @Override
                public void dealWithException(String error) {
                    T.showShort(context, error);
                }
            });

        getAbout.getData(Config.getInstance().URL_About());
    }

    @Override
    public void loginOut(int code) {
            loginOut = new GetDataDAO<BaseData>(context, BaseData.class, new AOCallBack<BaseData>() {
                @Override
                public void dealWithTrue(BaseData obj) {

                }

                @Override
                public void dealWithFalse(int errorcode, String str) {

                }

                @Override
                public void dealWithException(String error) {

                }
            });
        loginOut.getData(Config.getInstance().URL_loginOut(AppTools.getToken(context)));
    }
}
