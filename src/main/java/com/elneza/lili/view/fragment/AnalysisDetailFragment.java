/*
 * Shows an analysis for one date as five text sections in a horizontal pager that can be swiped
 * without end. onCreate reads the date, birthday flag and name from the arguments. onCreateView
 * then builds five MingFragment pages from that date's star content, binds the views and sets up
 * the pager. Position p shows section p % 5, and five title images act as tabs. Pages are scaled
 * by distance from centre, and when scrolling stops initFra and initImage update backgrounds and
 * tab icons.
 */
package com.elneza.lili.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvotro.utils.ScreenUtils;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.entity.DateTime;
import com.elneza.lili.entity.StarContentData;
import com.elneza.lili.util.AnimUtil;
import com.elneza.lili.util.ShareTools;
import com.elneza.lili.util.calendar.CalendarTools;
import com.elneza.lili.view.activity.MainActivity;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AnalysisDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Tab images in section order, filled in initUi; index i here corresponds to section i.
     */
    ArrayList<ImageView> list2 = new ArrayList<>();
    /**
     * The five section pages. Every adapter position maps onto one of these same instances.
     */
    ArrayList<Fragment> list;
    TextView title;
    Button button;
    TextView tv1, tv2, tv3;
    RecyclerViewPager recyclerViewPager;
    String wu, shu, xi;
    ImageView frit1, frit2, frit3, iv1, iv2, iv3, iv4, iv5;
    StarContentData data;
    DateTime dateTime;
    boolean isBirthday = false;
    String name = "";
    /**
     * Puts the date, birthday flag and name into the arguments that onCreate reads back. dateTime
     * must not be null, because initFragment and initUi call getCalendar on it.
     */
    public static AnalysisDetailFragment getInstance(DateTime dateTime,boolean isBirthday,String name){
        AnalysisDetailFragment frag =new AnalysisDetailFragment();
        Bundle bu =new Bundle();
        bu.putSerializable("calendar", dateTime);
        bu.putBoolean("isBirthday", isBirthday);
        bu.putString("name", name);
        frag.setArguments(bu);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bu1 = getArguments();
        if(bu1 != null){
            dateTime = (DateTime) bu1.getSerializable("calendar");
            isBirthday = bu1.getBoolean("isBirthday");
            name = bu1.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.analysis_detail_fragment, container, false);
        // The spacer R.id.tt gets zero height below KitKat and the status bar's height from KitKat
        // on.
        View view = rootView.findViewById(R.id.tt);
        if (view != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                view.setLayoutParams(mParams);
            } else {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity()));
                view.setLayoutParams(mParams);
            }
        }
        // initFragment must run before initData, whose adapter reads list. initUi must run before
        // initData and initAnim, which use the bound views.
        initFragment(dateTime);
        initUi(rootView);
        initData();
        initAnim();
        // Starts far from position 0 so the user can swipe left as well as right. 2002 % 5 = 2, so
        // the first page shown is section 2.
        recyclerViewPager.scrollToPosition(2002);
        return rootView;
    }

    public void initUi(View view) {
        frit1 = (ImageView) view.findViewById(R.id.frit1);
        frit2 = (ImageView) view.findViewById(R.id.frit2);
        frit3 = (ImageView) view.findViewById(R.id.frit3);
        title = (TextView) view.findViewById(R.id.tv_title);
        iv1 = (ImageView) view.findViewById(R.id.iv_title1);
        iv1.setOnClickListener(this);
        iv2 = (ImageView) view.findViewById(R.id.iv_title2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) view.findViewById(R.id.iv_title3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) view.findViewById(R.id.iv_title4);
        iv4.setOnClickListener(this);
        iv5 = (ImageView) view.findViewById(R.id.iv_title5);
        iv5.setOnClickListener(this);
        list2.add(iv1);
        list2.add(iv2);
        list2.add(iv3);
        list2.add(iv4);
        list2.add(iv5);
        view.findViewById(R.id.rl_back).setOnClickListener(this);
        button = (Button) view.findViewById(R.id.bu_share);
        button.setOnClickListener(this);
        tv1 =(TextView) view.findViewById(R.id.tv_1);
        tv2 =(TextView) view.findViewById(R.id.tv_2);
        tv3 =(TextView) view.findViewById(R.id.tv_3);
        // xi is derived from shu, so getAtt has to run first. The three values are only displayed.
        shu =CalendarTools.getAtt(dateTime.getCalendar());
        xi =CalendarTools.getLoveGod(shu);
        wu =CalendarTools.getBazi(dateTime.getCalendar());
        tv1.setText(wu);
        tv2.setText(shu);
        tv3.setText(xi);
        recyclerViewPager = (RecyclerViewPager) view.findViewById(R.id.list);
    }

    public void initData() {
        // Birthday flow labels the button for entering the app; otherwise it invites others. These
        // match the two branches in onClick.
        if(isBirthday)
        button.setText("开启历历之旅");
        else
            button.setText("邀请小伙伴测试");
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(layout);
        recyclerViewPager.setAdapter(new FragmentsAdapter(getChildFragmentManager()));
        recyclerViewPager.setHasFixedSize(true);
        recyclerViewPager.setLongClickable(true);
        // An empty name gives the user's own heading, the literal anonymous name gives a
        // third-person heading, and any other name is shown as is.
        if(StringUtils.isEmpty(name)){
            title.setText("我的命格");
        }else{
            if("匿名的命格".equals(name)){
                title.setText("TA的命格");
            }else{
                title.setText(name);
            }
        }
        recyclerViewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes at least one child. padding is the left edge of a centred child.
                // Example: pager 1000 px and child 800 px give padding 100. A child at left 100
                // keeps scale 1; at left -300 the rate is 400/800 = 0.5, giving scale 0.95; at
                // left -700 or further the rate is 1, giving scale 0.9.
                int childCount = recyclerViewPager.getChildCount();
                int width = recyclerViewPager.getChildAt(0).getWidth();
                int padding = (recyclerViewPager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Right of centre the rate grows as the child nears centre. Left 500 gives
                        // (1000 - 100 - 500) / 800 = 0.5 and scale 0.95; a child beyond 900 keeps
                        // rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Backgrounds and tabs are updated only once scrolling stops. initImage
                        // then finds the pager already on the matching section, so it does not
                        // scroll again.
                        initFra(recyclerViewPager.getCurrentPosition() % 5);
                        initImage(recyclerViewPager.getCurrentPosition() % 5);
                        break;
                }
            }
        });
        recyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // After a layout, side pages are shrunk to 0.9 before any scroll happens. With
                // fewer than three children and a second one present, the neighbour is child 1 at
                // position 0 and child 0 otherwise. With three or more children, 0 and 2 flank the
                // centre.
                if(recyclerViewPager.getChildCount()<3){
                    if(recyclerViewPager.getChildAt(1)!=null){
                        if(recyclerViewPager.getCurrentPosition() == 0){
                            View v1 = recyclerViewPager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }else {
                            View v1 = recyclerViewPager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                }else {
                    if(recyclerViewPager.getChildAt(0)!=null){
                        View v0 = recyclerViewPager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if(recyclerViewPager.getChildAt(2)!=null){
                        View v2 = recyclerViewPager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
    }

    /**
     * One AnimUtil adds and starts three animations in turn, on frit1, frit2 and frit3.
     */
    public void initAnim() {
        AnimUtil animUtil1 = new AnimUtil();
        animUtil1.addAnim(getActivity(), R.anim.fritter1, -1L, -1, true, frit1);
        animUtil1.addInterpolator(0, 0);
        animUtil1.startAnim();
        animUtil1.addAnim(getActivity(), R.anim.fritter2, -1L, -1, true, frit2);
        animUtil1.addInterpolator(0, 0);
        animUtil1.startAnim();
        animUtil1.addAnim(getActivity(), R.anim.fritter3, -1L, -1, true, frit3);
        animUtil1.addInterpolator(0, 0);
        animUtil1.startAnim();
    }


    class FragmentsAdapter extends FragmentStatePagerAdapter{
        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState){
            // Returns a shared instance: positions 2, 7 and 2002 all give list.get(2).
            return list.get(position % list.size());
        }


        @Override
        public void onDestroyItem(int position, Fragment fragment) {
        }

        // Effectively endless pager cycling through the five fragments
        @Override
        public int getItemCount() {
            // This makes the pager effectively endless. Positions are always reduced
            // modulo the five sections.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the activity; each title image selects its section through initImage.
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.iv_title1:
                initImage(0);
                break;
            case R.id.iv_title2:
                initImage(1);
                break;
            case R.id.iv_title3:
                initImage(2);
                break;
            case R.id.iv_title4:
                initImage(3);
                break;
            case R.id.iv_title5:
                initImage(4);
                break;
            case R.id.bu_share:
                // In the birthday flow, sharing is replaced by opening MainActivity and closing
                // this screen. Otherwise ShareTools is given a fixed link, title and description.
                if(isBirthday){
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }else{
                    new ShareTools(getActivity())
                            .share("http://www.share-site.example/share/App/Analysis.html",
                                    "测一测你的命格", "你了解自己吗？做更好的自己从了解自己开始输入生日，剖析你的性格、事业、爱情...");
                }
                break;
        }
    }

    public void initFragment(DateTime dateTime){
        // Builds a new list on every call from the star chosen for the date. Stored texts contain
        // the two-character sequences backslash-n and backslash-t; these become a real line break
        // and four tabs.
        list = new ArrayList<>();
        data = CalendarTools.getStarContentData(CalendarTools.getStar(dateTime.getCalendar()));
        String temp = data.getCharacter().replace("\\n", "\n").replace("\\t", "\t\t\t\t");
        data.setCharacter(temp);
        String enterPrise = data.getEnterprise().replace("\\n", "\n").replace("\\t", "\t\t\t\t");
        data.setEnterprise(enterPrise);
        String luckMoney = data.getLuckMoney().replace("\\n", "\n").replace("\\t", "\t\t\t\t");
        data.setLuckMoney(luckMoney);
        String emotion = data.getEmotion().replace("\\n", "\n").replace("\\t", "\t\t\t\t");
        data.setEmotion(emotion);
        String health = data.getHealth().replace("\\n", "\n").replace("\\t", "\t\t\t\t");
        data.setHealth(health);
        // This order fixes the section indices used everywhere else: 0 character, 1 enterprise, 2
        // luck money, 3 emotion, 4 health. Each MingFragment is given the same index.
        list.add(MingFragment.getInstance(data.getCharacter(),0));
        list.add(MingFragment.getInstance(data.getEnterprise(),1));
        list.add(MingFragment.getInstance(data.getLuckMoney(),2));
        list.add(MingFragment.getInstance(data.getEmotion(),3));
        list.add(MingFragment.getInstance(data.getHealth(),4));
    }

    /**
     * Turns the current section white and marks both neighbours blue with wrap-around, so
     * position 4 marks indices 3 and 0 and position 0 marks indices 1 and 4.
     */
    public void initFra(int position) {
        // Only the iteration where i equals position does anything, so sections two steps away
        // keep the background they already had.
        for (int i = 0; i < list.size(); i++) {
            int s1 = i + 1;
            int s2 = i - 1;
            if (i == position) {
                ((MingFragment) list.get(i)).setBackWhilte();
                if (s1 == list.size()) {
                    ((MingFragment) list.get(0)).setBackBlue();
                    ((MingFragment) list.get(s2)).setBackBlue();
                } else {
                    if (s2 == -1) {
                        ((MingFragment) list.get(list.size() - 1)).setBackBlue();
                        ((MingFragment) list.get(s1)).setBackBlue();
                    } else {
                        ((MingFragment) list.get(s1)).setBackBlue();
                        ((MingFragment) list.get(s2)).setBackBlue();
                    }
                }
            }
        }
    }

    /**
     * Gives the tab at position the big image and every other tab the small one, then scrolls
     * within the current cycle. Example: at 2002 (section 2), tapping tab 4 gives s = 2 - 4 = -2
     * and scrolls to 2004. Tapping tab 0 from there gives s = 4 and scrolls back to 2000, not
     * forward.
     */
    public void initImage(int position) {
        for (int i = 0; i < list2.size(); i++) {
            if (position == i) {
                list2.get(i).setImageResource(R.drawable.ming_big);
            } else {
                list2.get(i).setImageResource(R.drawable.ming_small);
            }
        }
        int s = recyclerViewPager.getCurrentPosition() % list.size() - position;
        if (s != 0) {
            recyclerViewPager.smoothScrollToPosition(recyclerViewPager.getCurrentPosition() - s);
        }
    }

    @Override
    public void onResume() {
        // Page timing for the Umeng SDK, paired with onPageEnd in onPause under the same name.
        super.onResume();
        MobclickAgent.onPageStart("AnalysisDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AnalysisDetailFragment");
    }
}
