package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MyAskListActivity;

/**
 * Opens the user's question list when logged in, otherwise the login screen.
 */
class MyAskListClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  MyAskListClickListener(LeftFragment paramLeftFragment)
  {
    this.fragment = paramLeftFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Logged-out users go to login instead of the question list.
    if (AppSession.getInstance().isLoggedIn())
    {
      Intent localIntent = new Intent(this.fragment.getActivity(), MyAskListActivity.class);
      this.fragment.startActivity(localIntent);
      return;
    }
    Intent localIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(localIntent);
  }
}
