/*
 * Opens SettingsActivity from the left fragment on each tap; unlike the account, task and list
 * listeners, it needs no logged-in session.
 */
package com.renvotor.ask.android.ui.home;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.ui.SettingsActivity;

class SettingsClickListener
  implements View.OnClickListener
{
  final LeftFragment fragment;

  SettingsClickListener(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.fragment.getActivity(), SettingsActivity.class);
    this.fragment.startActivity(intent);
  }
}
