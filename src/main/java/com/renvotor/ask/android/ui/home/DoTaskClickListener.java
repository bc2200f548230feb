/*
 * Sends a tap in the left fragment to DoTaskActivity when the user is logged in, and to the login
 * screen otherwise.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.DoTaskActivity;
import com.renvotor.ask.android.ui.LoginActivity;

class DoTaskClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  DoTaskClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Login state is checked at tap time; the early return keeps the login screen from opening as
    // well.
    if (AppSession.getInstance().isLoggedIn())
    {
      Intent intent = new Intent(this.fragment.getActivity(), DoTaskActivity.class);
      this.fragment.startActivity(intent);
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
