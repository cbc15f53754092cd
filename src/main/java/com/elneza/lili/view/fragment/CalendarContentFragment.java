package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;

/**
 * 日历下方所选日子的卡片：上为公众宜忌（PublicFragment），下为个人的颜色与适宜事项（PrivateFragment）
 */
public class CalendarContentFragment extends Fragment {

    private PublicFragment publicFragment = new PublicFragment();
    private PrivateFragment privateFragment = new PrivateFragment();
    private DateTime time;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.calendar_content_fragment, container, false);
        getChildFragmentManager().beginTransaction().replace(R.id.ll_public, publicFragment)
                .replace(R.id.ll_private, privateFragment).commit();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 两张卡片建好之前选的日子在这里补上
        if (time != null) {
            setContent(time);
        }
    }

    public void setContent(DateTime dateTime) {
        time = dateTime;
        if (publicFragment.getView() != null && privateFragment.getView() != null) {
            publicFragment.setContent(dateTime);
            privateFragment.setContent(dateTime);
        }
    }

    public void setSize(int height) {
        if (view != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }
}
