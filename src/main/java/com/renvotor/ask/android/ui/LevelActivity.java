/*
 * Shows the ladder of point levels. onCreate binds the row container, the progress text, the
 * remaining-experience text and the progress bar, then requests integralGradeList once. The reply
 * goes to a LevelCallback that holds this activity. addLevelItem turns one LevelItem into a row
 * and appends it to itemLayout, so rows appear in the order in which they are added.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.image.ImageHelper;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

import java.util.List;

/** 
 * <p>Title: 用于显示等级和下一级别所需积分</p>
 */ 
public class LevelActivity extends TopBackActivity implements OnClickListener{
	
	LinearLayout itemLayout;
	
	TextView progressText;
	
	TextView lastExpText;
	
	ProgressBar progressBar;
	
	int startProgress;
	
	int endProgress;
	
	List<LevelItem> levels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_level);
		
		setTitleText("等级");
		
		itemLayout=(LinearLayout)findViewById(R.id.levelItemLayout);
		
		progressText=(TextView)findViewById(R.id.progressTxt);
		
		lastExpText=(TextView)findViewById(R.id.lastJingyanTxt);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		loadLevels();
	}

	void addLevelItem(LevelItem item){
		LayoutInflater inflater = LayoutInflater.from(this);
		// With a null parent, the layout_ attributes on the row's root are not applied from XML;
		// addView then gives the row itemLayout's default LinearLayout params.
		View v = inflater.inflate(R.layout.a_level_item, null);
		// Tags the row with the wall-clock time, in milliseconds, at which it was built.
		v.setTag(System.currentTimeMillis());
		itemLayout.addView(v);

		TextView nameTxt = (TextView) v.findViewById(R.id.nameTxt);
		ImageView centerImg= (ImageView) v.findViewById(R.id.centerImg);
		ImageView levelLogo = (ImageView) v.findViewById(R.id.levelLogo);
		
		nameTxt.setText(item.name);
		// Only isCurrentGrade equal to 1 marks the current level, which gets the selected colour,
		// dot and imageUrl. A value of 0, or any other value, falls to the unselected colour, dot
		// and unImageUrl. Both branches pass a_level_logo as the placeholder resource.
		if(item.isCurrentGrade==1){
			nameTxt.setTextColor(getResources().getColor(R.color.color_level_s));
			centerImg.setImageResource(R.drawable.a_yuandian_s);
			ImageHelper.displayImageWithPlaceholder(item.imageUrl, levelLogo, R.drawable.a_level_logo);
		}else{
			nameTxt.setTextColor(getResources().getColor(R.color.color_level_u));
			centerImg.setImageResource(R.drawable.a_yuandian_u);
			ImageHelper.displayImageWithPlaceholder(item.unImageUrl, levelLogo, R.drawable.a_level_logo);
		}

	}
	
	private void loadLevels(){
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("integralGradeList"));
		new HttpTask(request,new LevelCallback(this),this,true);
	}

	@Override
	public void onClick(View v) {


	}
	@Override
	protected boolean isFinishOnResume() {			
		return false;
	}
}
