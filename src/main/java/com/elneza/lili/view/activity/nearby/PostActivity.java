/*
 * Composes a new local topic from text, up to six pictures chosen in an external picker, and a
 * hidden flag set by a toggle. On submit, a topic with no pictures is posted at once. Otherwise
 * the pictures are uploaded one at a time and each returned URL is appended to urls. Once every
 * picture has a URL, the topic is posted with the URLs joined by commas. Any reply to the post
 * closes the screen, and backing out with text or pictures asks for confirmation first.
 */
package com.elneza.lili.view.activity.nearby;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;
import cn.norvotro.utils.T;
import cn.norvotro.view.ToggleButton;
import cn.norvotro.view.TwoButtonDialog;

import com.elneza.lili.R;
import com.elneza.lili.ao.IImage;
import com.elneza.lili.ao.ITopic;
import com.elneza.lili.ao.impl.IImageUpload;
import com.elneza.lili.ao.impl.ITopicImpl;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.view.IBaseViewInterface;
import com.elneza.lili.view.IImageInterface;
import com.elneza.lili.view.adapter.PictureGridAdapter;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PostActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener,
		IBaseViewInterface, IImageInterface {
	public static final String TAG = "PostActivity";
	private RelativeLayout backRL;
	private TextView titleTV;// title
	private RelativeLayout rightRL;
	private TextView rightTV;// rightTextView
	private ImageView rightIV;// rightImageView
	private EditText contentET;
	private GridView grid;// 文件列表
	private PictureGridAdapter adapter;
	/**
	 * Replaced as a whole on each pick and passed back as the default selection, so the picker
	 * reopens with the current choice.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();// 选择返回的图片路径
	/**
	 * Request code that onActivityResult matches to identify the picker's result.
	 */
	private static final int REQUEST_IMAGE = 2;
	private ITopic impl;
	private IImage imageImpl;
	private ToggleButton tb;
	private boolean isHidden = false;

	/**
	 * URLs of pictures uploaded so far, in upload order. Its size is also the index of the next
	 * picture to upload.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_post);
		// Both implementations report to this activity: topic replies go to updateView and upload
		// results go to updateImageData.
		impl = new ITopicImpl(this, this);
		imageImpl = new IImageUpload(this, this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUi() {
		backRL = (RelativeLayout) findViewById(R.id.rl_back);
		titleTV = (TextView) findViewById(R.id.tv_title);
		rightRL = (RelativeLayout) findViewById(R.id.rl_ok);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightIV = (ImageView) findViewById(R.id.iv_right);
		contentET = (EditText) findViewById(R.id.et_content);
		grid = (GridView) findViewById(R.id.grid);
		tb = (ToggleButton) findViewById(R.id.tb_hidden);
	}

	@Override
	protected void initDate() {
		titleTV.setText("发话题");
		rightIV.setImageResource(R.drawable.icon_ok);
		rightTV.setVisibility(View.GONE);
		rightIV.setVisibility(View.VISIBLE);
		adapter = new PictureGridAdapter(this, mSelectPath);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				isHidden = on;
			}
		});
		backRL.setOnClickListener(this);
		rightRL.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// A new selection makes earlier uploads stale. The adapter's upload files and the
			// collected URLs are both cleared, so the next submit starts again from the first
			// picture.
			mSelectPath.clear();
			mSelectPath
					.addAll(data
							.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
			adapter.delAllUploadFile();
			urls.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean showCamera = true;// 是否显示照相功能
		int maxNum = 6;// 最多选择个数
		int selectedMode = 1;// 多选模式
		Intent intent = new Intent(PostActivity.this,
				MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
				showCamera);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				selectedMode);
		// Passing the current paths preselects them in the picker.
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Leaves at once only when the text and the selection are both empty; otherwise it
			// asks before discarding.
			if (StringUtils.isEmpty(contentET.getText().toString())
					&& mSelectPath.size() <= 0)
				finish();
			else
				showDialogCancel();
			break;
		case R.id.rl_ok:
			if (StringUtils.isEmpty(contentET.getText().toString())) {
				T.showShort(this, "内容不能为空");
				return;
			}
			// With no pictures, the topic is posted with an empty picture string. A hidden topic
			// sends 1 and a visible one sends 0, as comments do.
			if (adapter.getUploadData().size() == 0) {
				impl.addTopic(1, contentET.getText().toString(), "",
						isHidden ? 1 : 0);
			} else {
				// Upload the pictures one by one before posting the topic
				if (urls.size() < adapter.getUploadData().size())
					imageImpl.upload(adapter.getUploadData().get(urls.size()));
				else {
					impl.addTopic(1, contentET.getText().toString(),
							getPicUrls(), isHidden ? 1 : 0);
				}
			}
			break;
		}
	}

	@Override
	public void updateView(int code, Object data) {
		// Every topic reply closes the screen, whatever its code.
		finish();
	}

	@Override
	public void updateImageData(String url) {
		// Each upload result drives the next step. With three pictures, for example, submit
		// uploads index 0, this callback uploads 1 and then 2, and the third call posts the topic
		// with all three URLs.
		urls.add(url);
		L.d(TAG, "" + adapter.getUploadData().size());
		if (urls.size() < adapter.getUploadData().size())
			imageImpl.upload(adapter.getUploadData().get(urls.size()));
		else {
			impl.addTopic(1, contentET.getText().toString(), getPicUrls(),
					isHidden ? 1 : 0);
		}
	}

	@Override
	public void updateImageDataFail() {

	}

	private String getPicUrls() {
		// Each URL is appended after a comma and the first comma is then removed, so [a, b] gives
		// ",a,b" and then "a,b". With no URLs, nothing is removed.
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < urls.size(); i++) {
			buffer.append("," + urls.get(i));
		}
		if (!StringUtils.isEmpty(buffer.toString()))
			buffer.deleteCharAt(0);
		return buffer.toString();
	}

	/**
	 * The positive button finishes the activity and drops the draft; the negative button only
	 * closes the dialog.
	 */
	private void showDialogCancel() {
		TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(this);
		alert.setMessage("确定放弃此次编辑?");
		alert.setNegativeButton("继续编辑",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});
		alert.create().show();
	}
}
