/*
 * Opens the login screen from the left fragment on every tap, without checking the session, unlike
 * the listeners that fall back to login.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.ui.LoginActivity;

class LoginClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  LoginClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
