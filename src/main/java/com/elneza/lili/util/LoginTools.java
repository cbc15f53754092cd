/*
 * Stores the logged-in user's profile fields in preferences through SPUtils and rebuilds a
 * LoginData.User from them. getInstance creates the single instance and records a Context. setUser
 * and getUser are static but read that recorded context, so both depend on an earlier getInstance
 * call having supplied it.
 */
package com.elneza.lili.util;

import android.content.Context;

import cn.norvotro.utils.SPUtils;

import com.elneza.lili.entity.LoginData;

/**
 * Singleton that keeps the Context from the first getInstance call; contexts passed later are
 * ignored.
 */
public class LoginTools {

    /**
     * Set once, by the getInstance call that creates the instance.
     */
    static Context sContext;
    static LoginTools loginTools;
    public static LoginTools getInstance(Context context) {

        if (loginTools == null) {
            loginTools = new LoginTools();
            sContext = context;
        }
        return loginTools;
    }

    /**
     * Uses the stored context, so getInstance must have run first. Every field is saved under a
     * "User_" key.
     */
    public  static void setUser(LoginData.User user){

        SPUtils.put(sContext, "User_id", user.getUserId());
        SPUtils.put(sContext, "User_nick_name", user.getNickName());
        SPUtils.put(sContext, "User_phone", user.getPhone());
        SPUtils.put(sContext, "User_gender", user.getGender());
        SPUtils.put(sContext, "User_birthday", user.getBirthday());
        SPUtils.put(sContext, "User_headPicUrl", user.getHeadPicUrl());
        SPUtils.put(sContext, "User_signature", user.getSignature());
        SPUtils.put(sContext, "User_hometown", user.getHometown());
        SPUtils.put(sContext, "User_lastLoginTime", user.getLastLoginTime());
        SPUtils.put(sContext, "User_registerTime", user.getRegisterTime());
        SPUtils.put(sContext, "User_token", user.getToken());
    }

    /**
     * Builds a new User on every call. Keys that were never written read back as the empty string,
     * or as 0 for gender.
     */
    public  static LoginData.User getUser(){

        LoginData.User user = new LoginData.User();
        user.setUserId((String)SPUtils.get(sContext, "User_id",""));
        user.setNickName((String)SPUtils.get(sContext, "User_nick_name",""));
        user.setPhone((String)SPUtils.get(sContext, "User_phone",""));
        user.setGender((Integer)SPUtils.get(sContext, "User_gender",0));
        user.setBirthday((String)SPUtils.get(sContext, "User_birthday",""));
        user.setHeadPicUrl((String)SPUtils.get(sContext, "User_headPicUrl",""));
        user.setSignature((String)SPUtils.get(sContext, "User_signature",""));
        user.setHometown((String)SPUtils.get(sContext, "User_hometown",""));
        user.setLastLoginTime((String)SPUtils.get(sContext, "User_lastLoginTime",""));
        user.setRegisterTime((String)SPUtils.get(sContext, "User_registerTime",""));
        user.setToken((String)SPUtils.get(sContext, "User_token",""));
        return user;
    }
}
