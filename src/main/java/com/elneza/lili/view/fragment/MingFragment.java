/*
 * Displays a title text on a background chosen by a number, both handed in through getInstance.
 * The factory stores them in the argument Bundle, onCreate reads them back into fields, and
 * onCreateView then has initView show the text and switch to the white background when the number
 * is 2. Page start and end are reported to Umeng analytics.
 */
package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneza.lili.R;
import com.umeng.analytics.MobclickAgent;

public class MingFragment extends Fragment {

    String str;
    int num;
    TextView content;
    LinearLayout ll;

    /**
     * The values travel as arguments rather than constructor parameters so they survive the system
     * recreating the fragment.
     */
    public static MingFragment getInstance(String title, int num) {
        MingFragment frag = new MingFragment();
        Bundle bu = new Bundle();
        bu.putString("content", title);
        bu.putInt("num", num);
        frag.setArguments(bu);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bu1 = getArguments();
        // Without arguments the fields keep their defaults, null and 0.
        if (bu1 != null) {
            str = bu1.getString("content");
            num = bu1.getInt("num");

        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.ming_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {
        content = (TextView) view.findViewById(R.id.tv_content);
        ll = (LinearLayout) view.findViewById(R.id.ll_back);

        // Concatenating with an empty string makes a null title show as the text null.
        content.setText(str + "");


        if (num == 2) {
            setBackWhilte();
        }

    }

    public void setBackWhilte() {
        // Both background setters do nothing until initView has found the layout.
        if (ll != null) {
            ll.setBackgroundResource(R.drawable.back_whilte);
        }
    }

    public void setBackBlue() {
        if (ll != null) {
            ll.setBackgroundResource(R.drawable.back_blue_sky);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MingFragment");
    }
}
