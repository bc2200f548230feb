/*
 * Shows a title from "extra_first" and body text from "extra_second". A missing extra is shown as
 * empty text rather than null.
 */
package com.renvotor.ask.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;

/**
 * 文本显示框的页面
 * 
 * 
 */
public class TextDetailActivity extends TopBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_detail);

		String title = getIntent().getStringExtra("extra_first");
		String content = getIntent().getStringExtra("extra_second");
		setTitleText(StringUtils.nullToEmpty(title));		
		((TextView) findViewById(R.id.content)).setText( StringUtils.nullToEmpty(content));
	}

}
