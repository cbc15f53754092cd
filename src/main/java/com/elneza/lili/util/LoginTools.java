package com.elneza.lili.util;

import android.content.Context;

import cn.norvotro.utils.SPUtils;

import com.elneza.lili.entity.LoginData;

/**
 * Singleton that keeps the Context from the first getInstant call; contexts passed later are
 * ignored.
 */
public class LoginTools {

    static Context context1;
    static LoginTools loginTools;
    public static LoginTools getInstant(Context context) {

        if (loginTools == null) {
            loginTools = new LoginTools();
            context1 = context;
        }
        return loginTools;
    }

    /**
     * Uses the stored context, so getInstant must have run first. Every field is saved under a
     * "User_" key.
     */
    public  static void SetUser(LoginData.User user1){

        SPUtils.put(context1, "User_id", user1.getUserId());
        SPUtils.put(context1, "User_nick_name", user1.getNickName());
        SPUtils.put(context1, "User_phone", user1.getPhone());
        SPUtils.put(context1, "User_gender", user1.getGender());
        SPUtils.put(context1, "User_birthday", user1.getBirthday());
        SPUtils.put(context1, "User_headPicUrl", user1.getHeadPicUrl());
        SPUtils.put(context1, "User_signature", user1.getSignature());
        SPUtils.put(context1, "User_hometown", user1.getHometown());
        SPUtils.put(context1, "User_lastLoginTime", user1.getLastLoginTime());
        SPUtils.put(context1, "User_registerTime", user1.getRegisterTime());
        SPUtils.put(context1, "User_token", user1.getToken());
    }

    public  static LoginData.User getUser(){

        LoginData.User user = new LoginData.User();
        user.setUserId((String)SPUtils.get(context1, "User_id",""));
        user.setNickName((String)SPUtils.get(context1, "User_nick_name",""));
        user.setPhone((String)SPUtils.get(context1, "User_phone",""));
        // The cast requires that gender was stored as an int.
        user.setGender((Integer)SPUtils.get(context1, "User_gender",0));
        user.setBirthday((String)SPUtils.get(context1, "User_birthday",""));
        user.setHeadPicUrl((String)SPUtils.get(context1, "User_headPicUrl",""));
        user.setSignature((String)SPUtils.get(context1, "User_signature",""));
        user.setHometown((String)SPUtils.get(context1, "User_hometown",""));
        user.setLastLoginTime((String)SPUtils.get(context1, "User_lastLoginTime",""));
        user.setRegisterTime((String)SPUtils.get(context1, "User_registerTime",""));
        user.setToken((String)SPUtils.get(context1, "User_token",""));
        return user;
    }
}
