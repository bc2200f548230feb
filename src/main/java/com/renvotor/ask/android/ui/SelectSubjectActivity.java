/*
 * Lets the user pick a subject from tabbed pages read through SubjectDao. loadSubjects reads the
 * top-level subjects (parent id "-1") and builds one tab per subject. It also builds a map from
 * each subject id to that subject's children, and gives both to an ASubjectAdapter on the
 * ViewPager. fromType comes from the "extra_from" extra, defaulting to 2. It sets the flag on
 * every SubjectDao query and decides whether closing uses the dialog transition. Tab clicks and
 * page changes go through listeners handed this activity; highlightTab moves the highlight.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.model.SubjectItem;
import com.renvotor.ask.android.resolver.SubjectDao;
import com.renvotor.ask.android.widget.ASubjectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectSubjectActivity extends TopBackActivity implements
		View.OnClickListener {
	ViewPager subjectPager;
	LinearLayout topLayout;

	SubjectDao subjectResolver;
	/**
	 * loadSubjects replaces this list rather than changing it, and each call builds a new adapter
	 * from the new list.
	 */
	List subjects = new ArrayList();
	List subjectGroups = new ArrayList();
	int fromType = 1;

	/**
	 * The child at pos gets the selected background and every other child has its background
	 * cleared. A pos outside 0 to childCount-1 clears them all.
	 */
	final void highlightTab(int pos) {
		for (int i = 0; i < topLayout.getChildCount(); i++) {
			if (i == pos) {
				topLayout.getChildAt(i).setBackgroundResource(
						R.drawable.a_choose_item_bg_);
			} else {
				topLayout.getChildAt(i).setBackgroundDrawable(null);
			}
		}
	}

	final void loadSubjects() {
		// The flag is true only when fromType is 2. The child queries below use the same flag.
		subjects = subjectResolver.loadSubjects("-1", fromType == 2);
		// Views are looked up here and old tabs are removed below, so a repeat call rebuilds the
		// tabs from scratch.
		subjectPager = (ViewPager) findViewById(R.id.viewPager);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);

		int i = 0;
		topLayout.removeAllViews();
		for (Iterator iter = subjects.iterator(); iter.hasNext();) {
			SubjectItem subject = (SubjectItem) iter.next();

			TextView textView = (TextView) LayoutInflater.from(this).inflate(
					R.layout.a_choose_subject_item, null);
			// Each tab copies topLayout's own layout params and adds a right margin taken from
			// select_subject_top_item_margin_right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					topLayout.getLayoutParams());
			params.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.select_subject_top_item_margin_right);
			topLayout.addView(textView, params);
			textView.setText(subject.name);
			// id_tag_1 holds the SubjectItem and id_tag_2 holds its index. For example, the third
			// tab carries Integer 2, which is also its child index in topLayout as used by
			// highlightTab.
			textView.setTag(R.string.id_tag_1, subject);
			textView.setTag(R.string.id_tag_2, Integer.valueOf(i));
			textView.setOnClickListener(new SelectSubjectTabListener(this));
			// Only the first tab starts highlighted, matching the ViewPager's starting page 0.
			if (i == 0) {
				textView.setBackgroundResource(R.drawable.a_choose_item_bg_);
			}
			i++;
		}

		// This second pass makes one SubjectDao query per top-level subject to fill the child map.
		Map subjectMap = new HashMap();
		for (Iterator iter = subjects.iterator(); iter.hasNext();) {
			SubjectItem subject = (SubjectItem) iter.next();

			// Keyed by subject.subjectId; a repeated id keeps only the last child list.
			subjectMap.put(subject.subjectId,
					subjectResolver.loadSubjects(subject.subjectId, fromType == 2));
		}

		ASubjectAdapter subjectsAdapter = new ASubjectAdapter(this, subjects,
				subjectMap);
		subjectPager.setAdapter(subjectsAdapter);
		subjectPager.setOnPageChangeListener(new SubjectPageChangeListener(this));
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	public void doBack(View v) {
		// The activity finishes in all cases; the dialog transition is applied only when fromType
		// is 2.
		finish();
		if (fromType == 2) {
			Navigator.applyDialogTransition(this, false);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_choose_subject);

		subjectResolver = new SubjectDao(this);
		// A missing "extra_from" extra counts as 2, which turns on the flag in the SubjectDao
		// queries.
		fromType = getIntent().getIntExtra("extra_from", 2);

		loadSubjects();
		// Tabs from the local SubjectDao load are already built before Navigator.loadSubjects is
		// called with a SelectSubjectRefreshListener and false.
		Navigator.loadSubjects(this, new SelectSubjectRefreshListener(this),
				false);

		findViewById(R.id.cancelBtn).setOnClickListener(
				new SelectSubjectCancelListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack(null);
		}

		return super.onKeyDown(keyCode, event);
	}
}
