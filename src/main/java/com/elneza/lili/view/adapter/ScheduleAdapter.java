package com.elneza.lili.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.T;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.elneza.lili.R;
import com.elneza.lili.ao.ITodo;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.util.explosion.ExplosionField;
import com.elneza.lili.util.explosion.OnExplosionListener;
import com.elneza.lili.view.IViewInterface;
import com.elneza.lili.view.activity.fortune.ThingDetailDialogActivity1;
import com.elneza.lili.view.activity.schedule.ScheduleActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ScheduleAdapter extends BaseSwipeAdapter implements IViewInterface {

    public static final String TAG = "ScheduleAdapter";

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * The row last tapped, set in the row click handler and used only by explosionField().
     */
    private View view;
    private List<ThingData> mData;
    /**
     * Created only when the context is a ScheduleActivity; for any other context it stays null.
     */
    private ExplosionField explosionField;

    /**
     * Indexes 0 to 5 are used for the six known tags in generateView, and index 6 for every other
     * tag.
     */
    private int[] drawables = new int[]{R.drawable.schedule_left_color1, R.drawable.schedule_left_color2,
            R.drawable.schedule_left_color3, R.drawable.schedule_left_color4, R.drawable.schedule_left_color5,
            R.drawable.schedule_left_color6, R.drawable.thing_left_color1};
    private AnimUtil animUtil;

    private ITodo todoImpl;
    /**
     * Set when the delete button is tapped and read in updateView when the delete result arrives,
     * so a second delete tap before that replaces it.
     */
    private ThingData delThingData;
    private int delThingPos;
    public ScheduleAdapter(Context context, List<ThingData> mData) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mData = mData;

        if(context instanceof ScheduleActivity) {
            explosionField = ExplosionField.attach2Window((ScheduleActivity) context);
        }
        animUtil = AnimUtil.getInstance();
        todoImpl = new ITodoImpl(context, this);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The id of the swipe layout inside each row, the same for every position.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Forwards with a null convertView, since rows are always built new.
        return generateView(position, null, parent);
    }

    /**
     * Left empty because generateView already binds every value when it builds the row.
     */
    @Override
    public void fillValues(int position, View convertView) {
    }

    // Rows are never recycled: each one is made afresh by generateView.
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Inflates a fresh row on each call and binds text, colours and click handlers that capture
     * this position and row.
     */
    public View generateView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        final View view = layoutInflater.inflate(R.layout.list_schedule, null);
        holder.ll_all_thing = (LinearLayout) view.findViewById(R.id.ll_all_thing);
        holder.ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        holder.contentTV = (TextView) view.findViewById(R.id.tv_content);
        holder.hiddenTV = (TextView) view.findViewById(R.id.tv_hidden);
        holder.tagTV = (TextView) view.findViewById(R.id.tv_tag);
        holder.delTV = (TextView) view.findViewById(R.id.tv_del);
        holder.scheduleTV = (TextView) view.findViewById(R.id.tv_schedule);
        view.setTag(holder);

        holder.contentTV.setText(mData.get(position).getTitle());
        holder.tagTV.setText(mData.get(position).getTag());

        // The day count is computed again for each branch; for example 3 days falls to the last
        // branch and shows the countdown text with 3, a negative count shows the overdue label,
        // and 0 and 1 have their own labels.
        if(AppTools.getDaysMatterByThing(mData.get(position)) < 0) {
            holder.scheduleTV.setText("已过期");
        } else if(AppTools.getDaysMatterByThing(mData.get(position)) == 0) {
            holder.scheduleTV.setText("今天");
        } else if(AppTools.getDaysMatterByThing(mData.get(position)) == 1) {
            holder.scheduleTV.setText("明天");
        } else {
            holder.scheduleTV.setText("倒计时 " + AppTools.getDaysMatterByThing(mData.get(position)) + " 天");
        }

        // The tag text picks the colour strip; six fixed tag values map to indexes 0 to 5,
        // anything else, including a null tag, to index 6.
        if("生活".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[0]);
        } else if("工作".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[1]);
        } else if("还款日".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[2]);
        } else if("生日".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[3]);
        } else if("纪念日".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[4]);
        } else if("其他".equals(mData.get(position).getTag())) {
            holder.ll_tag.setBackgroundResource(drawables[5]);
        } else {
            holder.ll_tag.setBackgroundResource(drawables[6]);
        }

        // Items with this tag get no hide or delete button, and the row click below refuses to
        // open details for the same tag.
        if("节日".equals(mData.get(position).getTag())) {
            holder.hiddenTV.setVisibility(View.GONE);
            holder.delTV.setVisibility(View.GONE);
        } else {
            holder.hiddenTV.setVisibility(View.VISIBLE);
            holder.delTV.setVisibility(View.VISIBLE);
        }
        holder.hiddenTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is taken by the position captured at bind time, and its hidden flag is
                // saved to the local database before the animation starts.
                ThingData thingData = mData.get(position);
                thingData.setIsHidden("true");
                ThingDbTools.updateThing(context, thingData);
                // The listener is registered after the animation is set up and before startAnim,
                // so onAnimationEnd runs once the slide-out ends.
                animUtil.addAnim(context, R.anim.item_left_out, -1, 0, true,view);
                animUtil.addInstener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mItemManger.closeAllItems();
                        // Removal by object rather than by position uses the item fetched when the
                        // click happened.
                        mData.remove(thingData);
                        notifyDataSetChanged();
                        EventBus.getDefault().post("","showNoThing");
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                animUtil.startAnim();
            }
        });
        holder.delTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are kept on the adapter so updateView knows which item the delete result
                // belongs to.
                delThingData = mData.get(position);
                delThingPos = position;
                if(AppTools.isSponsor(delThingData)) {
                    // The row explodes first; the listener set right after runs explosionDone when
                    // the effect ends, and only then is the delete request sent.
                    explosionField.explode(view);
                    explosionField.setOnExplosionListener(new OnExplosionListener() {
                        @Override
                        public void explosionDone() {
                            mItemManger.closeAllItems();
                            // Code 1 is the code updateView checks to finish the local delete.
                            todoImpl.del(1, delThingData);
                        }
                    });
                } else {
                    mItemManger.closeAllItems();
                    T.showShort(context, "您不是发起人，不能删除");
                }
            }
        });
        holder.ll_all_thing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembering the tapped row lets a later explosionField() call explode this row.
                ScheduleAdapter.this.view = view;
                mItemManger.closeAllItems();
                if("节日".equals(mData.get(position).getTag())) {
                    T.showShort(context, "该事件没有详情");
                } else {
                    // The whole ThingData is passed as the extra "thingData" for the detail
                    // screen.
                    context.startActivity(new Intent(context, ThingDetailDialogActivity1.class)
                            .putExtra("thingData", mData.get(position)));
                }
            }
        });
        return view;
    }

    @Override
    public void getDataFail(int code, String error) {
        // On failure the item stays in the list; the error text is shown and the list is redrawn.
        T.showShort(context, error);
        notifyDataSetChanged();
    }

    @Override
    public void updateView(int code, Object data) {
        // Code 1 is the delete result. The item is marked synced, removed from the local database
        // and from the list, and both refresh events are posted.
        if(code == 1) {
            delThingData.setIsSync(1);
            ThingDbTools.delThing(context, delThingData);
            mData.remove(delThingData);
            notifyDataSetChanged();
            EventBus.getDefault().post("", "refeshThing");
            EventBus.getDefault().post("", "refesh_today_todo");

        }
    }

    /**
     * Removes by index rather than by object, refreshes, then closes any open swipe rows.
     */
    private void refeshView(int position) {
        mData.remove(position);
        notifyDataSetChanged();
        mItemManger.closeAllItems();
    }

    /**
     * Does nothing until a row has been tapped; otherwise it explodes that row and, when the
     * effect ends, posts "mod" to refeshThing.
     */
    public void explosionField() {
        if(view != null) {
            explosionField.explode(view);
            explosionField.setOnExplosionListener(new OnExplosionListener() {
                @Override
                public void explosionDone() {
                    EventBus.getDefault().post("mod","refeshThing");
                }
            });
        }
    }

    class ViewHolder {
        LinearLayout ll_tag, ll_all_thing;
        TextView hiddenTV, contentTV, tagTV, scheduleTV, delTV;
    }
}
