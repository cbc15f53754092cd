// Stands in for MultiImageSelector's picker: lists the paths of the device's images (MediaStore)
// and returns those the user taps, as the string list EXTRA_RESULT. One tap returns in single mode;
// in multi mode (1) up to EXTRA_SELECT_COUNT are ticked, starting from EXTRA_DEFAULT_SELECTED_LIST,
// and 完成 returns them.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * This extra is never read here, and no camera entry is shown; the library puts a camera tile
     * first in its grid when this is true.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView list;
    private int max;
    private boolean multi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1);
        multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == 1;
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        // Each row shows a file path as text; the library shows a grid of thumbnails with a folder
        // chooser.
        list.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(this);
        if (multi) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(this);
            root.addView(done);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            for (int i = 0; selected != null && i < paths.size(); i++) {
                list.setItemChecked(i, selected.contains(paths.get(i)));
            }
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!multi) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(paths.get(position));
            finishWith(result);
        } else if (list.getCheckedItemCount() > max) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> result = new ArrayList<String>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                result.add(paths.get(i));
            }
        }
        finishWith(result);
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        finish();
    }
}
