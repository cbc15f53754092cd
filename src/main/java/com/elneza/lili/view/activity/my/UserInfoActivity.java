/*
 * Edits the signed-in user's profile: initDate fills the form from the cached user, onClick
 * handles editing and saving, and updateView writes the saved values back to that cache. Picking
 * an avatar goes through MultiImageSelectorActivity, onActivityResult and the MyAnysece task,
 * which compresses the picked file into newFile while isOk is false. Saving then uploads the first
 * entry of newFile and sends the profile from updateImageData with the returned URL. When no new
 * picture was picked, it sends the profile at once with the current heard_url. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.elneza.lili.view.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvotro.utils.BitmapHelper;
import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.view.RoundImageView;

import com.elneza.lili.R;
import com.elneza.lili.ao.IImage;
import com.elneza.lili.ao.impl.IImageUpload;
import com.elneza.lili.ao.impl.IPublicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.common.LiliApplication;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.ui.MyWheel.Lunar;
import com.elneza.lili.ui.MyWheel.MyDateTime;
import com.elneza.lili.ui.MyWheel.TimePopupWindow;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IImageInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.tsz.afinal.core.AsyncTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,IBaseViewInterface,IImageInterface {

    /**
     * Request code shared by startActivityForResult and onActivityResult for the image picker.
     */
    private static final int REQUEST_IMAGE = 2;
    EditText tag,name,signing;
    RoundImageView iv_tou;
    TextView sex,birth,top,tv_ok;
    ImageView ok;
    DateTime date1;
    IPublicImpl impl;
    Date myDate;
    /**
     * Paths returned by the picker, also sent back to it as the preselection on the next pick.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Compressed copies of mSelectPath, filled by MyAnysece; only the first entry is uploaded and
     * previewed.
     */
    private ArrayList<String> newFile = new ArrayList<>();
    private IImage imageImpl;
    TimePopupWindow timePopupWindow;

    String url = "";
    /**
     * Gender code: 1 shows 男, anything else shows 女; starts at 1 until the cached user sets it.
     */
    int se = 1;
    int home = -1;
    int location = -1;

    /**
     * Avatar URL sent with the profile; holds the cached one until updateImageData replaces it
     * with the upload result.
     */
    private String heard_url = "";
    /**
     * False from the moment a picture is picked until compression ends; save is refused meanwhile.
     */
    private boolean isOk = true;
    /**
     * Set once a picture has been picked; from then on every save goes through the upload.
     */
    private boolean ispic = false;
    /**
     * Birthday sent to the server, always in the solar form from toStringSun or the cached value.
     */
    private String str_birth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_info_activity);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        impl = new IPublicImpl(this,this);
        imageImpl = new IImageUpload(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath.clear();
                newFile.clear();
                // The old selection is dropped first, so newFile ends up holding just the
                // compressed copy of this pick.
                mSelectPath.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                // Marks compression as pending and the picture as new before the task starts, so a
                // save tapped during compression is held back.
                isOk = false;
                ispic = true;
                new MyAnysece().execute();
            }
        }
    }

    @Override
    protected void initUi() {
        top = (TextView)findViewById(R.id.tv_title);
        ok = (ImageView) findViewById(R.id.iv_right);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_ok).setOnClickListener(this);
        findViewById(R.id.ll_tou).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birth).setOnClickListener(this);
        findViewById(R.id.ll_signing).setOnClickListener(this);
        tag = (EditText)findViewById(R.id.et_tag);
        name = (EditText)findViewById(R.id.et_name);
        signing = (EditText)findViewById(R.id.et_signing);
        iv_tou = (RoundImageView) findViewById(R.id.iv_pic);
        iv_tou.setOnClickListener(this);
        name.setOnClickListener(this);
        signing.setOnClickListener(this);
        sex = (TextView)findViewById(R.id.tv_sex);
        birth = (TextView)findViewById(R.id.tv_birth);
        tv_ok = (TextView) findViewById(R.id.tv_right);
    }

    @Override
    protected void initDate() {
        timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL,TimePopupWindow.Type2.LUNAR);
        //阳历
        timePopupWindow.setIsSun(true);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(MyDateTime date) {
                myDate = date.getDate();
                // Dates more than one day (24*60*60*1000 = 86,400,000 ms) past now are rejected.
                // Example: a date two days ahead fails and only a toast shows, but myDate was
                // already set above, so the picker reopens at that date.
                if(date.getCalendar().getTimeInMillis()>(new DateTime().getCalendar().getTimeInMillis()+24*60*60*1000))
                {
                    T.showShort(UserInfoActivity.this,"请输入正确的生日");
                }else {
                    // The label follows the calendar chosen in the popup, solar or lunar, yet
                    // str_birth below is always stored in solar form.
                    if (date.isSun()) {
                        birth.setText(date.toStringSun3());
                    } else {
                        Lunar lunar = new Lunar(date.getCalendar());
                        birth.setText(date.getYearLunar() + "年" + lunar.toString());
                    }
                    str_birth = date.toStringSun();
                }
            }
        });

        top.setText("资料完善");
        ok.setVisibility(View.VISIBLE);
        ok.setImageResource(R.drawable.title_ok);
        if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getNickName())) {
            name.setText(LiliApplication.getInstance().getUser_2().getNickName());
        }
        if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getSignature())) {
            signing.setText(LiliApplication.getInstance().getUser_2().getSignature());
        }
        // Gender comes from the cached user; 1 picks the male placeholder avatar and any other
        // value the female one, and a cached head URL below replaces it.
        if(!StringUtils.isEmpty("" + LiliApplication.getInstance().getUser_2().getGender())) {
            se = LiliApplication.getInstance().getUser_2().getGender();
            if (LiliApplication.getInstance().getUser_2().getGender() == 1){
                iv_tou.setImageResource(R.drawable.man_ic);
            }else {
                iv_tou.setImageResource(R.drawable.woman_ic);
            }
        }
        if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getHeadPicUrl())) {
            Picasso.with(this).load(LiliApplication.getInstance().getUser_2().getHeadPicUrl()).into(iv_tou);
            heard_url = LiliApplication.getInstance().getUser_2().getHeadPicUrl();
        }
        // A cached birthday fills str_birth, the label and myDate, so the picker opens on that
        // date and a save without changes resends it.
        if(!StringUtils.isEmpty(LiliApplication.getInstance().getUser_2().getBirthday())) {

            str_birth = LiliApplication.getInstance().getUser_2().getBirthday();
            DateTime dateTime1 = new DateTime(LiliApplication.getInstance().getUser_2().getBirthday());
            birth.setText(dateTime1.toString7());
            myDate = dateTime1.getDate();
        }

        if (se == 1){
            sex.setText("男");
        }
        else{
            sex.setText("女");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume moves focus to the tag field.
        tag.requestFocus();
    }

    @Override
    public void updateView(int code, Object data) {
        // Code 0 means the profile request succeeded: the cache takes the form's values,
        // subscribers to the initDate tag are notified, and the screen closes.
        if (code == 0){
            T.showShort(this,"修改成功");
            LiliApplication.getInstance().getUser_2().setBirthday(str_birth);
            LiliApplication.getInstance().getUser_2().setHeadPicUrl(heard_url);
            LiliApplication.getInstance().getUser_2().setNickName(name.getText().toString());
            LiliApplication.getInstance().getUser_2().setGender(se);
            LiliApplication.getInstance().getUser_2().setSignature(signing.getText().toString());
            EventBus.getDefault().post("","initDate");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_ok:
                // Save needs a nickname. If a new picture is still compressing, nothing is sent;
                // otherwise the picture is uploaded first, or the profile is sent directly.
                if (check()){
                    if (!isOk){
                        T.showShort(this,"图片压缩中请稍后");
                        return;
                    }
                    if(ispic){
                        imageImpl.upload(newFile.get(0));
                    }else{
                        impl.userInfo(0,name.getText().toString(),
                                se,str_birth,signing.getText().toString(),"",
                                -1,heard_url);
                    }
                }
                break;
            case R.id.iv_pic:
            case R.id.ll_tou:
                // Single-image pick with the camera allowed; a previous pick is passed back as the
                // preselection.
                int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;
                boolean showCamera = true;
                int maxNum = 1;
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.ll_name:
                name.requestFocus();
                name.setCursorVisible(true);
                // The caret moves to the end of any existing text before the keyboard is toggled.
                if (!StringUtils.isEmpty(name.getText().toString())){
                    name.setSelection(name.getText().toString().length());
                }
                OutKeyBoard();
                break;
            case R.id.ll_sex:
                SwiSex();
                break;
            case R.id.ll_birth:
                timePopupWindow.showAtLocation(birth, Gravity.BOTTOM, 0, 0,myDate);
                timePopupWindow.setCyclic(true);
                break;
            case R.id.ll_signing:
                signing.requestFocus();
                signing.setCursorVisible(true);
                if (!StringUtils.isEmpty(signing.getText().toString())){
                    signing.setSelection(signing.getText().toString().length());
                }
                OutKeyBoard();
                break;
        }
    }

    public void OutKeyBoard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it opens when hidden and closes when shown.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void SwiSex(){
        // Switches by the label text, so the label and se stay paired: 男 becomes 女 with se 0, and
        // anything else becomes 男 with se 1.
        if (sex.getText().toString().equals("男")){
            sex.setText("女");
            se = 0;
        }else {
            sex.setText("男");
            se = 1;
        }
    }

    @Subscriber(tag = "MyBirthDay")
    public void setBirthDay(DateTime date){

    }

    public boolean check(){
        // The only rule checked is a nonempty nickname; an empty one shows a toast and returns
        // false.
        boolean isOk = true;
        if(StringUtils.isEmpty(name.getText().toString())){
            T.showShort(this,"请填写昵称");
            return false;
        }
        return isOk;
    }

    @Override
    public void updateImageData(String url) {
        // Upload finished: keeps the returned URL and sends the profile with it, with the same
        // fields as a save without a new picture.
        heard_url = url;
        L.d("------>", url);
        impl.userInfo(0,name.getText().toString(),
                se,str_birth,signing.getText().toString(),"",
                -1,heard_url);
    }

    @Override
    public void updateImageDataFail() {

    }

    public  class MyAnysece extends AsyncTask<String, TextView, Double>
    {

        @Override
        protected Double doInBackground(String... strings) {
            // In the background step, each picked path is compressed to a 480x800 copy and
            // appended to newFile; nothing is returned.
            if (mSelectPath != null && mSelectPath.size() != 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String str = BitmapHelper.compressBitmap(UserInfoActivity.this, mSelectPath.get(i),
                            480, 800,false);
                    newFile.add(str);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);
            // After compression, saving is allowed again and the compressed file is previewed in
            // the avatar view.
            isOk = true;
            iv_tou.setImageBitmap(BitmapHelper.compressBitmap(newFile.get(0),480,800));
        }
    }
}
