/*
 * Builds the request URLs for the app's server calls by appending a fixed path and, for some
 * methods, a query string to DOMAIN. Callers get one shared instance through getInstance, and each
 * method is only a string concatenation over the static base address, so calls can happen in any
 * order. Query values are inserted as given; only keyWord in URL_searchFriend passes through
 * android.net.Uri.encode. The two share-page URLs come from their own constants and do not depend
 * on DOMAIN.
 */
package com.elneza.lili.common;

/**
 * 存放接口的地方
 *
 */
public class Config {

    /**
     * Created on the first getInstance call and kept for the life of the class; Config has no
     * instance fields, so every instance builds the same strings.
     */
    private static Config sInstance;

    /**
     * Read once when the class initialises: the system property lili.server replaces the built-in
     * base address, and setting the property afterwards has no effect on URLs built later.
     */
    private static final String DOMAIN = System.getProperty("lili.server", "http://www.app-service.example/console");

    public static Config getInstance() {
        if (sInstance == null) {
            synchronized (Config.class) {
                sInstance = new Config();
            }
        }
        return sInstance;
    }

    public String URL_UploadFile(String token) {
        return DOMAIN + "/common/upload?token=" + token;
    }

    public String URL_OneCityTopic(int page, int pageSize, String token) {
        // Example: with page 2, pageSize 20 and token abc this yields DOMAIN +
        // "/topic/getList?token=abc&pageNo=2&pageSize=20"; the ints are written in decimal.
        return DOMAIN + "/topic/getList?token=" + token + "&pageNo=" + page + "&pageSize=" + pageSize;
    }

    public String URL_OneCityComment(String token, String id) {
        // pageNo is always sent with an empty value; only token and id carry data.
        return DOMAIN + "/topic/get?token=" + token + "&pageNo=&id=" + id;
    }

    public String URL_SetBaOneBa() {
        // No query string is attached here, unlike the token-taking methods; the result is the
        // bare path.
        return DOMAIN + "/comments/add";
    }

    public String URL_addTopic(String token) {
        return DOMAIN + "/topic/add?token=" + token;
    }

    public String URL_Praise() {
        return DOMAIN + "/collection/praise";
    }

    public String URL_CommentPraise() {
        return DOMAIN + "/comments/addPraise";
    }

    public String URL_PraiseMe(String token, int page, int pageSize) {
        return DOMAIN + "/collection/listPraiseMe?token=" + token + "&pageNo=" + page + "&pageSize=" + pageSize;
    }

    public String URL_BaMe(String token, int page, int pageSize) {
        return DOMAIN + "/comments/listCommentsMe?token=" + token + "&pageNo=" + page + "&pageSize=" + pageSize;
    }

    public String URL_MeBa(String token, int page, int pageSize) {
        // Produces exactly the same path and query as URL_BaMe for the same arguments.
        return DOMAIN + "/comments/listCommentsMe?token=" + token + "&pageNo=" + page + "&pageSize=" + pageSize;
    }

    public String URL_Test(String token, int page, int pageSize) {
        return DOMAIN + "/test/list?token=" + token + "&pageNo=" + page + "&pageSize=" + pageSize;
    }

    // user 相关的api
    public String URL_FeedBack() {
        return DOMAIN + "/feedback/submit";
    }

    public String URL_Update() {
        return DOMAIN + "/app/getLatestVersion";
    }

    public String URL_Login() {
        return DOMAIN + "/user/login";
    }
    public String URL_userAuthLogin() {
        return DOMAIN + "/user/authLogin";
    }


    public String URL_Register() {
        return DOMAIN + "/user/register";
    }

    public String URL_About() {
        return DOMAIN + "/about/getAboutUs";
    }

    public String URL_GetCheckCode(String phone) {
        return DOMAIN + "/common/checkcode?phone=" + phone;
    }

    public String URL_ResetPassword() {
        return DOMAIN + "/user/resetPassword";
    }

    public String URL_NewPass() {
        return DOMAIN + "/user/modifyPassword";
    }
    public String URL_modifyPushState() {
        return DOMAIN + "/user/modifyPushState";
    }

    public String URL_UserInfo() {
        return DOMAIN + "/user/modify";
    }

    public String URL_TodoAdd(String token) {
        return DOMAIN + "/todo/add?token=" + token;
    }

    public String URL_TodoModify(String token) {
        return DOMAIN + "/todo/modify?token=" + token;
    }

    public String URL_TodoDel(String token) {
        return DOMAIN + "/todo/del?token=" + token;
    }

    public String URL_reportAdd(String token) {
        return DOMAIN + "/report/add?token=" + token;
    }

    public String URL_thingsPull(String type, String maxTime, int pageSize, String token) {
        return DOMAIN + "/datasync/pull?token=" + token + "&type=" + type + "&maxTime=" + maxTime + "&pageSize=" + pageSize;
    }

    public String URL_loginOut(String token) {
        return DOMAIN + "/user/loginOut?token=" + token;
    }

    // friend对应的接口

    public String URL_getFriends(boolean isPage, int pageNo, int pageSize, String token) {
        // The boolean is concatenated as the text true or false. Example: isPage true, pageNo 1,
        // pageSize 10 and token t give DOMAIN +
        // "/friend/get?pageNo=1&isPage=true&pageSize=10&token=t".
        return DOMAIN + "/friend/get?pageNo=" + pageNo + "&isPage=" + isPage + "&pageSize=" + pageSize + "&token=" + token;
    }

    public String URL_getContactFriend() {
        return DOMAIN + "/friend/getContactFriend";
    }

    public String URL_getNewFriend(boolean isPage, int pageNo, int pageSize, String token) {
        return DOMAIN + "/friend/getNewFriend?pageNo=" + pageNo + "&pageSize=" + pageSize + "&isPage=" + isPage + "&token=" + token;
    }

    public String URL_addFriend() {
        return DOMAIN + "/friend/add";
    }

    public String URL_feedbackFriend() {
        return DOMAIN + "/friend/feedback";
    }

    public String URL_deleteFriend() {
        return DOMAIN + "/friend/delete";
    }

    public String URL_searchFriend(int pageNo, int pageSize, String keyWord, String token) {
        // isPage is fixed to true, and keyWord is percent-encoded so spaces or Chinese characters
        // stay inside one query value; the token is not encoded.
        return DOMAIN + "/friend/search?pageNo=" + pageNo + "&pageSize=" + pageSize + "&isPage=true&keyWord=" + android.net.Uri.encode(keyWord)
                + "&token=" + token;
    }

    public String URL_getFriendDetail(String userId, String token) {
        return DOMAIN + "/friend/detail?userId=" + userId + "&token=" + token;
    }

    public String URL_updateTag() {
        return DOMAIN + "/friend/update";
    }

    // 消息的api
    public String URL_getMessage(boolean isPage, int pageNo, int pageSize, String token) {
        return DOMAIN + "/msg/list?isPage=" + isPage + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&token=" + token;
    }

    public String URL_Message() {
        return DOMAIN + "/msg/empty";
    }

    public String URL_Del_Message() {
        return DOMAIN + "/msg/del";
    }

    // todo 共享相关api
    public String URL_TodoFeedback() {
        return DOMAIN + "/todo/feedback";
    }

    public String URL_TodoDetail(String todoId, String token) {
        return DOMAIN + "/todo/detail?todoId=" + todoId + "&token=" + token;
    }

    public String URL_TodoJoinerPic(String todoIds, String token) {
        return DOMAIN + "/todo/joinerPic?todoIds=" + todoIds + "&token=" + token;
    }

    //多人共享
    public static final String SHARE_TODO = "http://www.app-service.example/share/multi/multi.html";
    public String URL_TodoShare(String todoId){
        // Builds on SHARE_TODO rather than DOMAIN, so the lili.server property does not change
        // this address.
        return SHARE_TODO + "?todoId=" + todoId;
    }
    //好友分析
    public static final String SHARE_FFRIEND = "http://www.share-service.example/share/App/Analysis.html";
}
