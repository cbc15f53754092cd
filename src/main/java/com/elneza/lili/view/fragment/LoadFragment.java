/*
 * Base fragment that reports page start and end to Umeng analytics under the fixed name
 * LoadFragment, and offers an onLoad hook that only writes a log line.
 */
package com.elneza.lili.view.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public abstract class LoadFragment extends Fragment {
    private static final String TAG = LoadFragment.class.getSimpleName();


    @Override
    public void onStart() {
        super.onStart();

    }

    public void onLoad(){
        Log.e("test","----------------------------><--------------------- base calendar");
    }


    public void test(){

    }
    @Override
    public void onResume() {
        super.onResume();

        // Subclasses that call super here, as MonthFragment does, report this name as well as
        // their own.
        MobclickAgent.onPageStart("LoadFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("LoadFragment");
    }
}
