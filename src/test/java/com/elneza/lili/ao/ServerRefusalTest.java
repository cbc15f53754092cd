/*
 * Two server refusals must reach the caller with the server's own text. A push-state change made
 * with no session arrives through getDataFail. A failed login, whose view has no failure callback,
 * shows up as a toast.
 */
package com.elneza.lili.ao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elneza.lili.AppTest;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IViewInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A request that the server refuses reaches the caller with the server's own message. */
public class ServerRefusalTest extends AppTest {
    /**
     * Set by the anonymous view's getDataFail and polled by waitFor; it stays null until the
     * refusal arrives.
     */
    private String failure;

    @Test
    public void refusalsCarryTheServerMessage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new IPublicImpl(activity, new IViewInterface() {
            public void updateView(int code, Object data) {
            }

            public void getDataFail(int code, String msg) {
                failure = msg;
            }
        }).modifyPushState(1, "0");
        waitFor(() -> failure != null);
        assertEquals("请先登录", failure);

        new IPublicImpl(activity, (IBaseViewInterface) (code, data) -> { }).login(0, "13800000000", "wrong", "");
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
