/*
 * Sends a tap in the left fragment to MyMoneyActivity for a logged-in user, and to the login
 * screen when the session has no user.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.money.MyMoneyActivity;

class MyMoneyClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  MyMoneyClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Login state is read at tap time, and the return keeps the login screen from opening as well.
    if (AppSession.getInstance().isLoggedIn())
    {
      Intent intent = new Intent(this.fragment.getActivity(), MyMoneyActivity.class);
      this.fragment.startActivity(intent);
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
