/*
 * Callback for the side menu's sign-in request; it overrides onResult rather than onSuccess or
 * onFailure.
 */
package com.renvotor.ask.android.ui.home;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * Shows the request message as a toast, then refreshes the side menu's user state.
 */
class SignInCallback extends RequestCallback
{
  /**
   * Gives the toast its context through getActivity() and has its user state refreshed.
   */
  final LeftFragment fragment;

  SignInCallback(LeftFragment fragment)
  {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onResult(HttpRequest request, Object data)
  {
    // Base handling runs before the toast and refresh.
    super.onResult(request, data);
    ToastUtils.show(this.fragment.getActivity(), request.getMessage());
    this.fragment.refreshUserState();
  }
}
