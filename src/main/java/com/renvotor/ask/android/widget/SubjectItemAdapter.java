/*
 * Binds each SubjectItem to a row that shows its name and its enableImageUrl icon, using the items
 * list and inflater that ItemAdapter provides.
 */
package com.renvotor.ask.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.SubjectItem;

import java.util.List;

/**
 * 列表数据的绑定类
 */
class SubjectItemAdapter extends ItemAdapter{
    
	final ASubjectAdapter owner;
	
	public SubjectItemAdapter(ASubjectAdapter pagerAdapter,Context context, OnItemEventListener listener,
			List dataSet) {
		super(context, listener, dataSet);
		this.owner = pagerAdapter;
	}
	/**
	 * 数据的绑定
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectItem subjectItem = (SubjectItem) items.get(position);
		// Only a null convertView is inflated; a recycled row is reused, and every field below is
		// rewritten so no value from its previous row remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_choose_subject_adpter,
					null);
		}
		
		TextView text = (TextView) convertView.findViewById(R.id.subject_adpter_text);
		text.setText(subjectItem.name);
		
		ImageView icon = (ImageView) convertView.findViewById(R.id.subject_adpter_icon);
		ImageHelper.displayImageWithPlaceholder(subjectItem.enableImageUrl,icon,R.drawable.a_category_default);
		
		// The position is set again on every bind, because a recycled view may still carry another
		// row's position.
		convertView.findViewById(R.id.subject_adpter_Layout).setTag(position);
		return convertView;
	}

}
