/*
 * Keeps a row of dots in step with a ViewPager. The constructor clears the container and adds one
 * dot per page, with the first dot selected. onPageSelected moves the selection and remembers the
 * selected dot, so only one dot is marked at a time.
 */
package com.renvotor.ask.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvotor.ask.android.R;

/**
 * 
 *图片滑动的变化控制类
 */
public class TaskImagePageChangeListener implements ViewPager.OnPageChangeListener{

	private int pageCount;
	private View selectedDot = null;
	private LinearLayout dotContainer;

	public TaskImagePageChangeListener(Context context,LinearLayout dotContainer,int pageCount){
		this.dotContainer = dotContainer;
		this.pageCount = pageCount;
		this.dotContainer.removeAllViews();
		//绑定子view
		for(int i=0;i<pageCount;i++){
			View view = LayoutInflater.from(context).inflate(R.layout.v_dots,null);
			// Every dot after the first gets a 15 px left margin; the first dot uses the default
			// layout params.
			if(i > 0){		
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = 15;

					dotContainer.addView(view, layoutParams);
					
					
				
			}else{
					view.setSelected(true);
					dotContainer.addView(view);
					selectedDot = view;
				
			}
		}	
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Taking the position modulo pageCount maps a pager with more positions than dots back
		// onto the dots: with 3 dots, position 7 selects dot 1. A pageCount of 0 would throw
		// ArithmeticException here.
		int location = position % pageCount;
		if(selectedDot != null){
			selectedDot.setSelected(false);
		}
		if(location < dotContainer.getChildCount()){
			selectedDot = dotContainer.getChildAt(location);
			selectedDot.setSelected(true);
		}
	}
	
}
