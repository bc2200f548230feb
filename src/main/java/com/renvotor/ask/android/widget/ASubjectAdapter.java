/*
 * Supplies a ViewPager with one inflated page per subject, filling each page's grid with that
 * subject's entries from subjectGroups. Pages are inflated once, kept in viewCache by position and
 * added to the container only on first use. destroyItem leaves them in place, so returning to a
 * position reuses the same view. Each instantiateItem call replaces the shared gridView and
 * gridAdapter fields with those of the page just built.
 */
package com.renvotor.ask.android.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.SubjectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per subject. Each page's grid lists the entries stored in subjectGroups under that
 * subject's subjectId.
 */
public class ASubjectAdapter extends PagerAdapter {

    Activity activity;
    List subjects;
    Map subjectGroups;
    /**
     * Keyed by boxed position and never cleared, so it holds at most one view per position.
     */
    Map viewCache = null;
    List pendingItems = new ArrayList();
    SubjectItemAdapter gridAdapter = null;
    GridView gridView;
    public ASubjectAdapter(Activity activity, List subjects, Map subjectGroups) {
        this.activity = activity;
        this.subjects = subjects;
        this.subjectGroups = subjectGroups;
        viewCache = new HashMap();
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.a_subject_pager_item, null);
            viewCache.put(position, view);
            container.addView(view);
        }
        gridView = (GridView) view.findViewById(R.id.sbGridview);
        SubjectItem subject = (SubjectItem) subjects.get(position);
        // subs is null when subjectGroups has no entry for the subjectId.
        List subs = (List) subjectGroups.get(subject.subjectId);
        gridAdapter = new SubjectItemAdapter(this, activity, null, subs);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new SubjectItemClickListener(this, subs));
        return view;
    } 
}
