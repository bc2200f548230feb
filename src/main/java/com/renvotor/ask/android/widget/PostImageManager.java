/*
 * Manages up to three image slots in a LinearLayout. addImage adds a hidden slot, setImage stores
 * a file path on it and shows it, and collectImages turns the filled slots into UploadItems. At
 * three slots, addImage only shows a toast and returns null. DeleteClickListener and
 * PreviewClickListener read this object's fields directly, and the delete listener keeps the same
 * three-slot rule for the add button.
 */
package com.renvotor.ask.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *提问图片显示管理类
 */
public class PostImageManager {
	
	LinearLayout container;
	Activity activity;
	List imageViews = new ArrayList();
	View addButton;

	public PostImageManager(LinearLayout container, Activity activity,View addButton) {
		this.container = container;
		this.addButton = addButton;
		this.activity = activity;
	}
	/**
	 * 图片添加到项目中
	 * @return
	 */
	public View addImage() {
		View result = null;
		if (this.imageViews.size() >= 3) {
			//选择的提示信息
			ToastUtils.show(activity, "最多添加三张图片！");
		} else{
			//添加默认框背景
			result  = LayoutInflater.from(activity).inflate(R.layout.a_post_add_image, null);
			//设置标记
			result.setTag(System.currentTimeMillis());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getLayoutParams());
			layoutParams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.post_image_item_margin_right);
			container.addView(result,layoutParams);
			//隐藏显示
			result.setVisibility(View.GONE);
			
			// The slot counts toward the limit at once, even while it stays hidden before setImage
			// runs, so an empty slot still takes one of the three places.
			imageViews.add(result);
			//点击后的预览图片，及删除图片
			result.setOnClickListener(new PreviewClickListener(this,result));
			result.findViewById(R.id.delete1).setOnClickListener(new DeleteClickListener(this,result));
			if(this.imageViews.size() == 3){
				this.addButton.setVisibility(View.GONE);
			}
		}
		return result;
	}
	/**
	 * 删除图片方法
	 * @param view
	 */
	public void removeImage(View view) {
		if(view != null){
			container.removeView(view);
			imageViews.remove(view);
			if(imageViews.size() < 3){
				addButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 用路径设置图片
	 * @param parent
	 * @param file
	 */
	public void setImage(View parent,String file) {
		ImageView view = (ImageView)parent.findViewById(R.id.camara1);
		if(view != null){
			// The path kept under id_tag_1 is what collectImages and PreviewClickListener read
			// back.
			parent.setTag(R.string.id_tag_1, file);
			ImageHelper.displayImageWithPlaceholder("file://"+file, view,R.drawable.a_default_img);
			parent.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 收集图片
	 * @return
	 */
	public List collectImages() {
		List list = new ArrayList();
		int num=0;
		for(View view: (List<View>)this.imageViews){	
			String source = (String)view.getTag(R.string.id_tag_1);
			// Slots that never got a path are skipped and take no index: if slots one and three
			// have paths, their items get indexes 0 and 1.
			if(StringUtils.isNotEmpty(source)){
				list.add(new UploadItem(source,null,num));
				num++;
			}
			
		}
		return list;
	}
}
