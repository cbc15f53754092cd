// Stands in for RecyclerViewPager's FragmentStatePagerAdapter: each page is a container that shows
// the fragment getItem gives while the page is on screen; a fragment leaving keeps its saved state
// for its position.
package com.lsjwzh.widget.recyclerviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages are empty frames with generated ids, and binding does nothing: the fragment is added to
 * its frame when the page is attached to the window and removed when it is detached. Detaching
 * skips a holder whose fragment now sits in another frame, so that frame keeps it.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.PageHolder> {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment.SavedState> states = new SparseArray<Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setId(View.generateViewId());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        int position = holder.getAdapterPosition();
        Fragment fragment = getItem(position, states.get(position));
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        fragmentManager.beginTransaction().add(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
        holder.fragment = fragment;
        holder.position = position;
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        Fragment fragment = holder.fragment;
        if (fragment == null || fragment.getId() != holder.itemView.getId()) {
            return;
        }
        states.put(holder.position, fragmentManager.saveFragmentInstanceState(fragment));
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        holder.fragment = null;
        onDestroyItem(holder.position, fragment);
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        Fragment fragment;
        int position;

        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
