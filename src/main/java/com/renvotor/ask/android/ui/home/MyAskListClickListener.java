/*
 * Sends a tap in the left fragment to MyAskListActivity for a logged-in user, and to the login
 * screen when the session has no user.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MyAskListActivity;

class MyAskListClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  MyAskListClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // The session is checked on each tap rather than when the listener is built; the return keeps
    // the login screen from also opening.
    if (AppSession.getInstance().isLoggedIn())
    {
      Intent intent = new Intent(this.fragment.getActivity(), MyAskListActivity.class);
      this.fragment.startActivity(intent);
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
