/*
 * Builds each row of the center fragment's question list from an AskItem: subject icon, subject
 * and topic text, time since creation, price and an optional reward. Rows are recycled, and their
 * look depends on state the fragment holds, its requestTime and whether answeringTask is set, so
 * the list must be redrawn for a change there to show. Clicks are wired through the base adapter's
 * bindItemClick with the row position.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.model.AskItem;

import java.util.List;

class MainListAdapter extends ItemAdapter
{
  final CenterFragment fragment;

  public MainListAdapter(CenterFragment fragment, Context context, OnItemEventListener listener, List items)
  {
    super(context, listener, items);
    this.fragment = fragment;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
	AskItem item = (AskItem)items.get(position);
    // Recycled rows keep their old contents, so every widget below is set on each call, including
    // visibility in both reward branches.
    if (convertView == null)
      convertView = inflater.inflate(R.layout.a_main_list_item, null);
    RLTextView moneyTxt = (RLTextView)convertView.findViewById(R.id.moneyTxt);
    RLTextView addMoneyTxt = (RLTextView)convertView.findViewById(R.id.moneyAdd);
    TextView subjectTxt = (TextView)convertView.findViewById(R.id.subjectTxt);
    TextView questionTxt = (TextView)convertView.findViewById(R.id.title);
    TextView timeTxt = (TextView)convertView.findViewById(R.id.timeLeft);
    TopBackActivity.setTimeAgo(timeTxt,fragment.requestTime,item.createTime);    
    ImageView subjectIcon=(ImageView)convertView.findViewById(R.id.subject_bg);
    ImageHelper.displayImageWithPlaceholder(item.imageUrl, subjectIcon, R.drawable.a_category_default);
    // Even and odd positions alternate backgrounds: rows 0, 2 and 4 use home_list_item_bg_0, and
    // rows 1, 3 and 5 use home_list_item_bg_1.
    if(position%2==0)
    {
    	convertView.setBackgroundColor(fragment.getResources().getColor(R.color.home_list_item_bg_0));
    }
    else
    {
    	convertView.setBackgroundColor(fragment.getResources().getColor(R.color.home_list_item_bg_1));
    }
    // A reward of zero hides the label; a reward of 5 shows "悬赏 5" on a background chosen by
    // whether answeringTask is set.
    if (item.rewardPrice == 0)
      addMoneyTxt.setVisibility(View.GONE);
    else    
    {
      addMoneyTxt.setText("悬赏 " + item.rewardPrice);
      if (fragment.answeringTask != null)
        addMoneyTxt.setBackgroundResource(R.drawable.home_money_u_bg);
      else
        addMoneyTxt.setBackgroundResource(R.drawable.home_money_bg);
      addMoneyTxt.setVisibility(View.VISIBLE);      
    }
    // A non-null answeringTask switches the price to the start_money_u icon and the
    // home_item_money_1 colour; the reward label above follows the same switch.
    if (fragment.answeringTask != null)
    {
      moneyTxt.setIconTextSized(item.price+"", R.drawable.start_money_u, fragment.getResources().getDimensionPixelSize(R.dimen.money_size));
      moneyTxt.setTextColor(fragment.getResources().getColor(R.color.home_item_money_1));
      
    }else
    {
    	moneyTxt.setIconTextSized(item.price+"", R.drawable.start_money, fragment.getResources().getDimensionPixelSize(R.dimen.money_size));
      moneyTxt.setTextColor(fragment.getResources().getColor(R.color.home_item_money_0));
    }
    subjectTxt.setText(StringUtils.toText(item.subjectName));
    questionTxt.setText(StringUtils.toText(item.topic));
    bindItemClick(convertView, new ItemInfo(position));
    return convertView;
  }
}
