/*
 * Routes a tap in the left fragment to AccountSetActivity when the app session has a logged-in
 * user, and to LoginActivity otherwise.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.ui.AccountSetActivity;
import com.renvotor.ask.android.ui.LoginActivity;

class AccountSetClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  AccountSetClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
	  // The session is read on each tap, so a login finished after the listener was built takes
	  // effect at once; the return keeps both screens from opening.
	  if (AppSession.getInstance().isLoggedIn())
    {
      Intent intent = new Intent(this.fragment.getActivity(), AccountSetActivity.class);
      this.fragment.startActivity(intent);
      return;
    }
    Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    this.fragment.startActivity(intent);
  }
}
