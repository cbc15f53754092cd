package com.elneza.lili.ao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elneza.lili.AppTest;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.ao.impl.IMessageImpl;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IViewInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each answer reaches the view under the code of its own call, whichever view the caller was built with. */
public class AnswerCodeTest extends AppTest {
    /**
     * Every code received, negated for failures. Filled on the main looper as answers arrive.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Test
    public void eachAnswerCarriesItsCallsCode() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        login(activity, "13919190001", "小码");
        IViewInterface view = new IViewInterface() {
            public void updateView(int code, Object data) {
                codes.add(code);
            }

            public void getDataFail(int code, String msg) {
                codes.add(-code);
            }
        };
        ITodoImpl todo = new ITodoImpl(activity, view);
        IFriendImpl friend = new IFriendImpl(activity, view);
        ITopicImpl topic = new ITopicImpl(activity, (IBaseViewInterface) (code, data) -> codes.add(code));
        for (int code = 1; code <= 2; code++) {
            todo.pull(code, "todo", "0");
            friend.getFriends(code + 2, false, 1, 10);
            topic.getTopicList(code + 4, 1, 10);
        }
        new IMessageImpl(activity, (IBaseViewInterface) (code, data) -> codes.add(code)).getMessage(7, true, 1, 10);
        // Waits for seven callbacks. The order of arrival is not fixed, so the codes are sorted
        // before comparing.
        waitFor(() -> codes.size() == 7);
        Collections.sort(codes);
        assertEquals("[1, 2, 3, 4, 5, 6, 7]", codes.toString());
    }
}
