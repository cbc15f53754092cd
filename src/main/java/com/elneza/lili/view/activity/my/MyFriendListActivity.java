/*
 * Lists locally stored friends and lets the user add one, clear all of them, or share the analysis
 * page. onResume reloads the shared list from thingdb each time the screen returns to the front,
 * so a friend saved in MyFriendActivity appears on return. The list object is created once and
 * held by the adapter, so every reload and clear changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.Friend;
import com.elneza.lili.util.ShareTools;
import com.elneza.lili.view.adapter.MyFriendAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFriendListActivity extends BaseActivity implements View.OnClickListener {
    TextView top;
    ListView listView;
    MyFriendAdapter adapter;
    /**
     * Handed to the adapter in initUi; refill or clear this same instance rather than reassigning
     * it, or the adapter will keep showing the old list.
     */
    List<Friend> list = new ArrayList<Friend>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_friend_list_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        list.addAll(LiliApplication.thingdb.findAll(Friend.class));
        adapter.notifyDataSetChanged();
        // Logs each friend's stored time string for debugging.
        for (int i = 0; i < list.size(); i++) {
            L.d("------>",list.get(i).getTime());
        }
    }

    @Override
    protected void initUi() {
        // The adapter is bound to the list field, which onResume fills.
        adapter = new MyFriendAdapter(this, list);
        top = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_my_friend).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_friend);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        top.setText("分析小伙伴");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_my_friend:
                // Opening the add screen needs no result handling, because onResume reloads the
                // list on return.
                startActivity(new Intent(this, MyFriendActivity.class));
                break;
            case R.id.ll_share:
                // Passes a share link, a title and a description to ShareTools.
                ShareTools shareTools = new ShareTools(MyFriendListActivity.this);
                shareTools.share("http://www.app-share.example/share/App/Analysis.html", "测一测你的命格", "你了解自己吗？做更好的自己从了解自己开始输入生日，剖析你的性格、事业、爱情...");
                break;
            case R.id.tv_clear:
                showDialogCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before wiping the list; cancel only closes the dialog.
     */
    private void showDialogCancel() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog
                .setTitleText("确定要删除所有记录?")
                .setCancelText("取消")
                .setConfirmText("删除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Empties the in-memory list and the Friend table together so the view and
                        // storage stay in step, then refreshes the adapter.
                        list.clear();
                        LiliApplication.thingdb.deleteAll(Friend.class);
                        adapter.notifyDataSetChanged();
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }


    public class MyTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {

            return null;
        }
    }

}
