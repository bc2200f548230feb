/*
 * Side menu click that either calls LeftFragment.signIn or opens LoginActivity, chosen by
 * AppSession's login state at click time.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.LoginActivity;

/**
 * The side menu action runs signIn only for a logged-in user.
 */
class SignInClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  SignInClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Logged-out users are sent to login rather than signed in.
    if (AppSession.getInstance().isLoggedIn())
    {
      this.fragment.signIn();
      // Returns early, so a logged-in user never sees the login screen.
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    // Started from the fragment without awaiting a result, so signIn does not run again after
    // login.
    this.fragment.startActivity(intent);
  }
}
