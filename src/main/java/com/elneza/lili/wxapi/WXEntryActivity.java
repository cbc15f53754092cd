/*
 * Adds no members; all callback handling is inherited from WXCallbackActivity.
 */
package com.elneza.lili.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
}
