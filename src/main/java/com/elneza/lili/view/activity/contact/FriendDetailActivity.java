/*
 * Shows one friend's profile and lets the user edit a remark and tags. initUi reads userId and
 * friendId from the launching intent. initDate requests the profile by userId under GETFRIENDCODE,
 * and updateView fills the views when it arrives. Tapping the tag label opens EditTagActivity, and
 * onActivityResult writes its answer back into the label. Saving sends the label text and the
 * remark under UPDATECODE, and once that response comes back the screen shows a toast and closes.
 */
package com.elneza.lili.view.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.impl.IFriendImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.entity.FriendDetailData;
import com.elneza.lili.view.IViewInterface;
import com.squareup.picasso.Picasso;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener, IViewInterface {

    private RoundImageView riv_head;
    private TextView tv_nickname, tv_name, tv_lilinum, tv_label;
    private EditText et_remark;
    private ImageView iv_sex;
    /**
     * Response codes that updateView uses to tell the profile load from the save.
     */
    private final int GETFRIENDCODE = 1;
    private final int UPDATECODE = 2;
    private String userId;
    private String remark;
    private String tags;
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class
        // looks them up during that call.
        setContentView(R.layout.activity_friend_detail);
        super.onCreate(savedInstanceState);
    }

    private IFriendImpl iFriendImpl;

    @Override
    protected void initUi() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // friendId is only used when saving; userId is only used to load the profile.
        friendId = intent.getStringExtra("friendId");
        ((TextView) findViewById(R.id.tv_title)).setText("详细资料");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_label_save).setOnClickListener(this);
        iFriendImpl = new IFriendImpl(FriendDetailActivity.this, this);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        riv_head = (RoundImageView) findViewById(R.id.riv_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_lilinum = (TextView) findViewById(R.id.tv_lilino);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_label.setOnClickListener(this);
        tv_nickname = (TextView)findViewById(R.id.tv_nickname);
        et_remark = (EditText) findViewById(R.id.et_remark);
    }

    @Override
    protected void initDate() {
        iFriendImpl.getFriendDetail(GETFRIENDCODE, userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_label_save:
                saveLabelRemark();
                break;
            case R.id.tv_label:
                Intent intent = new Intent(this, EditTagActivity.class);
                // The placeholder sentence is stripped so the tag editor receives only real tags;
                // a label showing just the placeholder becomes "".
                tags = tv_label.getText().toString().replace("通过标签给联系人进行分类","");
                intent.putExtra("tagtoedit", tags);
                // The answer comes back in onActivityResult under the extra "tagfromedit".
                startActivityForResult(intent, 101);

                break;
        }
    }

    @Override
    public void getDataFail(int code, String data) {
        // Any failed request shows the text passed in by IFriendImpl.
        T.show(FriendDetailActivity.this, data, Toast.LENGTH_SHORT);
    }

    @Override
    public void updateView(int code, Object data) {
        if (code == GETFRIENDCODE) {
            // Payloads of any other type are ignored.
            if (data instanceof FriendDetailData.FriendDetail) {
                if (!StringUtils.isEmpty(((FriendDetailData.FriendDetail) data).getHeadPicUrl())) {
                    Picasso.with(this).load(((FriendDetailData.FriendDetail) data).getHeadPicUrl()).into(riv_head);
                }
                if(!StringUtils.isEmpty(((FriendDetailData.FriendDetail) data).getNickName())){
                    tv_nickname.setText(""+((FriendDetailData.FriendDetail) data).getNickName());
                }
                // Gender 1 shows the male icon; every other value shows the female icon.
                if (((FriendDetailData.FriendDetail) data).getGender()==1){
                    iv_sex.setImageResource(R.drawable.sex_male);
                }else{
                    iv_sex.setImageResource(R.drawable.sex_female);
                }
                tv_lilinum.setText(""+((FriendDetailData.FriendDetail) data).getLiliNo());
                remark = ((FriendDetailData.FriendDetail) data).getRemark();
                et_remark.setText(remark);
                tags = ((FriendDetailData.FriendDetail) data).getTag();
                // Empty tags or remark leave the label and name views as the layout set them.
                if(!StringUtils.isEmpty(tags)){
                    tv_label.setText(tags);
                }
                if(!StringUtils.isEmpty(((FriendDetailData.FriendDetail) data).getRemark())){
                    tv_name.setText(((FriendDetailData.FriendDetail) data).getRemark());
                }
            }
        }
        // A save response closes the screen, which returns to the list that opened it.
        if (code == UPDATECODE) {
            T.show(FriendDetailActivity.this, "保存成功", Toast.LENGTH_SHORT);
            finish();
        }

    }

    public void saveLabelRemark() {
        // Reads the label exactly as it is shown, including whatever onActivityResult last wrote
        // into it.
        tags = tv_label.getText().toString();
        remark = et_remark.getText().toString();
        iFriendImpl.updateTag(UPDATECODE, tags, remark, friendId);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. An empty tag result clears the text and shows the
        // placeholder as a hint.
        if (resultCode == RESULT_OK) {
            if (!StringUtils.isEmpty(data.getStringExtra("tagfromedit"))) {
                tv_label.setText(data.getStringExtra("tagfromedit"));
            } else {
                tv_label.setText("");
                tv_label.setHint("通过标签给联系人进行分类");
            }
        }
        // Runs after the label update whatever the request code was.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
