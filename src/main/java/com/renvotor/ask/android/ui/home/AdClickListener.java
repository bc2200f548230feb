/*
 * Opens WebViewActivity for one ad: each pager image gets its own listener bound to its AskItem,
 * so a tap passes that item's name and request URL.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.activity.WebViewActivity;
import com.renvotor.ask.android.model.AskItem;

class AdClickListener
  implements View.OnClickListener
{
  final AdPagerAdapter adapter;
  private final AskItem item;

  AdClickListener(AdPagerAdapter adapter, AskItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.adapter.fragment.getActivity(), WebViewActivity.class);
    // The ad name goes in the first extra and the link in the second.
    intent.putExtra("extra_first", this.item.name);
    intent.putExtra("extra_second", this.item.requestUrl);
    // The activity is taken from the adapter's fragment at tap time, so the fragment must still be
    // attached to an activity when the ad is tapped.
    this.adapter.fragment.getActivity().startActivity(intent);
  }
}
