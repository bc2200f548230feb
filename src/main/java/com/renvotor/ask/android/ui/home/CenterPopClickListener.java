package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;

/**
 * Handles the sort-popup button. The popup opens only for a logged-in user; otherwise the login
 * screen opens instead.
 */
class CenterPopClickListener
  implements View.OnClickListener
{
  final CenterFragment fragment;

  CenterPopClickListener(CenterFragment paramCenterFragment)
  {
    this.fragment = paramCenterFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    if (AppSession.getInstance().isLoggedIn())
    {
      this.fragment.sortLayout.setVisibility(View.GONE);
      Intent localIntent = new Intent(this.fragment.getActivity(), CenterPopActivity.class);
      // request code of the sort popup
      this.fragment.startActivityForResult(localIntent, 10006);
      this.fragment.setAddButtonVisible(false);
      return;
    }
    Intent localIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(localIntent);
  }
}
