package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;

/**
 * Handles the add button. The search-or-ask popup opens only for a logged-in user; otherwise the
 * login screen opens instead.
 */
class CenterPopClickListener
  implements View.OnClickListener
{
  final CenterFragment fragment;

  CenterPopClickListener(CenterFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    if (AppSession.getInstance().isLoggedIn())
    {
      this.fragment.sortLayout.setVisibility(View.GONE);
      Intent intent = new Intent(this.fragment.getActivity(), CenterPopActivity.class);
      // request code of the search-or-ask popup
      this.fragment.startActivityForResult(intent, 10006);
      this.fragment.setAddButtonVisible(false);
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
