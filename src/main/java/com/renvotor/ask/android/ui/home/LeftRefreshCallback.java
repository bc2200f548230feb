/*
 * Once whatever it is registered with calls onFinished, it has the left fragment recompute its
 * counts through updateCounts.
 */
package com.renvotor.ask.android.ui.home;

import com.renvotor.ask.android.common.OnFinishListener;

class LeftRefreshCallback
  implements OnFinishListener
{
  final LeftFragment fragment;

  LeftRefreshCallback(LeftFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onFinished()
  {
    this.fragment.updateCounts();
  }
}
