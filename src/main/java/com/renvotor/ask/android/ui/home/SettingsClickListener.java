package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.ui.SettingsActivity;

/**
 * Opens settings with no login check, so it works while logged out.
 */
class SettingsClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  SettingsClickListener(LeftFragment paramLeftFragment)
  {
    this.fragment = paramLeftFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), SettingsActivity.class);
    this.fragment.startActivity(localIntent);
  }
}
