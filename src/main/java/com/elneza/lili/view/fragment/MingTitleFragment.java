/*
 * Inflates a fixed title layout with no further setup, because initView does nothing, and reports
 * the page to Umeng analytics while it is resumed.
 */
package com.elneza.lili.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneza.lili.R;
import com.umeng.analytics.MobclickAgent;

public class MingTitleFragment extends Fragment {

    TextView content;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.ming_title_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {

    }



    @Override
    public void onResume() {
        super.onResume();

        // This call and the onPageEnd in onPause bracket each visible period under the name
        // MingTitleFragment.
        MobclickAgent.onPageStart("MingTitleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MingTitleFragment");
    }
}
