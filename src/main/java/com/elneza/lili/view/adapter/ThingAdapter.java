/*
 * Feeds a swipeable list of ThingData rows, building a fresh row view for every position and
 * colouring each row's left strip by its position. The type string passed in decides which time
 * text each row shows. Swiping a row open exposes hide and delete actions. Each action writes its
 * change through ThingDbTools and plays an animation on the row; only when that animation ends
 * does it drop the item from mData, redraw the list and post an EventBus event. Tapping a row
 * opens a detail dialog and keeps that row in the view field, so a later call to explosionField()
 * can animate it away.
 */
package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.explosion.ExplosionField;
import com.elneza.lili.util.explosion.OnExplosionListener;
import com.elneza.lili.view.activity.fortune.AllThingActivity;
import com.elneza.lili.view.activity.fortune.FortuneActivity;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 事项适配器
 */
public class ThingAdapter extends BaseSwipeAdapter {

    public static final String TAG = "ThingAdapter";
    /**
     * Backing list, held by reference as given. Hide and delete remove entries from it directly,
     * so the caller's list shrinks as well.
     */
    private List<ThingData> mData;

    /**
     * The row last tapped for details. Only the detail click sets it, and only explosionField()
     * reads it.
     */
    private View view;
    /**
     * Eight left-strip backgrounds, cycled by position.
     */
    private int[] drawables = {R.drawable.thing_left_color1, R.drawable.thing_left_color2, R.drawable.thing_left_color3, R.drawable.thing_left_color4, R.drawable.thing_left_color5, R.drawable.thing_left_color6, R.drawable.thing_left_color7, R.drawable.thing_left_color8};
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Display mode from the caller. "all" adds the year-month-day text and "remind" shows the
     * lead-time label; any other value shows hour and minute only.
     */
    private String type;
    private Timer timer;
    private TimerTask task;
    /**
     * Attached only when the context is a FortuneActivity or an AllThingActivity; for any other
     * context it stays null.
     */
    private ExplosionField explosionField;
    private AnimUtil animUtil;

    public ThingAdapter(Context context, List<ThingData> data, String type) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mData = data;
        this.type = type;
        if (context instanceof FortuneActivity) {
            explosionField = ExplosionField.attach2Window((FortuneActivity) context);
        } else if (context instanceof AllThingActivity) {
            explosionField = ExplosionField.attach2Window((AllThingActivity) context);
        }
        animUtil = AnimUtil.getInstance();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the ThingData at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // The swipe library's two-argument hook funnels into the three-argument version below,
        // which ignores convertView and inflates a new row every time.
        return generateView(position, null, parent);
    }

    @Override
    public void fillValues(int position, View convertView) {
    }

    // Rows are never recycled: each one is made afresh by generateView.
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    public View generateView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // Inflated with a null parent, so the layout params on the layout's root are not resolved
        // against the list.
        final View view = layoutInflater.inflate(R.layout.list_thing, null);
        holder.ll_all_thing = (LinearLayout) view.findViewById(R.id.ll_all_thing);
        holder.contentTV = (TextView) view.findViewById(R.id.tv_content);
        holder.tagTV = (TextView) view.findViewById(R.id.tv_tag);
        holder.view = view.findViewById(R.id.view);
        holder.hiddenTV = (TextView) view.findViewById(R.id.tv_hidden);
        holder.delTV = (TextView) view.findViewById(R.id.tv_del);
        holder.hmTimeTV = (TextView) view.findViewById(R.id.tv_time_hm);
        holder.ymdTimeTV = (TextView) view.findViewById(R.id.tv_time_ymd);

        view.setTag(holder);
        // Position 10 gives 10 % 8 = 2, which selects the third drawable.
        holder.view.setBackgroundResource(drawables[position % drawables.length]);
        holder.contentTV.setText(mData.get(position).getTitle());
        holder.tagTV.setText(mData.get(position).getTag());
        // 设置到达时间
        if ("all".equals(type)) {
            holder.ymdTimeTV.setVisibility(View.VISIBLE);
            holder.ymdTimeTV.setText(AppTools.getTimeYMD(new DateTime(mData.get(position).getTodoTime()).getCalendar()));
        } else {
            holder.ymdTimeTV.setVisibility(View.GONE);
        }
        // 设置时间
        if ("remind".equals(type)) {
            // aheadTime is stored as a numeric string that indexes the notifytime_remind array, so
            // "1" picks its second entry. A non-numeric value would throw NumberFormatException
            // here.
            holder.hmTimeTV.setText(context.getResources().getStringArray(R.array.notifytime_remind)[Integer.parseInt(mData.get(position).getAheadTime())]);
        } else {
            holder.hmTimeTV.setText(AppTools.getTimeHM(new DateTime(mData.get(position).getTodoTime()).getCalendar()));
        }
        // 点击隐藏
        holder.hiddenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index fixed when this row was built.
                ThingData thingData = mData.get(position);
                thingData.setIsHidden("true");
                thingData.setIsSync(0);
                ThingDbTools.updateThing(context, thingData);
                // The row slides out first. Removal from the list waits for onAnimationEnd, so the
                // animation plays on a view that is still in the list.
                animUtil.addAnim(context, R.anim.item_left_out, -1L, 0, true, view);
                animUtil.addInstener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Closes any open swipe rows, then drops the item and redraws. The
                        // showNoThing event lets a subscriber react to the shorter list.
                        mItemManger.closeAllItems();
                        mData.remove(position);
                        notifyDataSetChanged();
                        EventBus.getDefault().post("", "showNoThing");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animUtil.startAnim();
            }
        });
        // 点击删除
        holder.delTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThingData thingData = mData.get(position);
                thingData.setIsSync(0);
                // The record leaves the database at once, while the in-memory removal waits for
                // explosionDone.
                ThingDbTools.delThing(context, thingData);
                explosionField.explode(view);
                explosionField.setOnExplosionListener(new OnExplosionListener() {
                    @Override
                    public void explosionDone() {
                        mItemManger.closeAllItems();
                        mData.remove(position);
                        notifyDataSetChanged();
                        // Posts an empty string on the refeshThing tag. explosionField() posts
                        // "mod" on the same tag, so the two cases carry different payloads.
                        EventBus.getDefault().post("", "refeshThing");
                    }
                });
            }
        });

        // 点击详情
        holder.ll_all_thing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that a later explosionField() call animates this row.
                ThingAdapter.this.view = view;
                // Passes the ThingData and the list mode to the detail dialog.
                context.startActivity(new Intent(context, ThingDetailDialogActivity.class).putExtra("thingData", mData.get(position)).putExtra("type", type));
            }
        });
        return view;
    }

    private void refeshView(int position) {
        mData.remove(position);
        notifyDataSetChanged();
        mItemManger.closeAllItems();
    }

    /**
     * Does nothing until a row has been tapped. It explodes that row but leaves mData untouched,
     * and the refresh is left to whoever receives refeshThing.
     */
    public void explosionField() {
        if (view != null) {
            explosionField.explode(view);
            explosionField.setOnExplosionListener(new OnExplosionListener() {
                @Override
                public void explosionDone() {
                    EventBus.getDefault().post("mod", "refeshThing");
                }
            });
        }
    }

    /**
     * Holds the row's child views; it is stored as the row's tag.
     */
    class ViewHolder {
        TextView contentTV, tagTV, ymdTimeTV, hmTimeTV;
        View view;
        TextView hiddenTV, delTV;
        LinearLayout ll_all_thing;
    }
}
