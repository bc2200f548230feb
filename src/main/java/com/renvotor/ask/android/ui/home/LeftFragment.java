/*
 * Builds the side menu and fills it from AppSession values. setLoginState switches between the
 * logged-in layout (name, avatar and level icon) and the logged-out layout. On login it calls
 * refreshUserState, which draws the cached values through updateCounts and then calls
 * Navigator.loadMyCount with LeftRefreshCallback. updateCounts attaches the three badges to their
 * buttons and sets the level text, image and progress bar. The methods that touch views rely on
 * the views and badges created in onCreateView.
 */
package com.renvotor.ask.android.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.jauker.widget.BadgeView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.Navigator;

public class LeftFragment extends Fragment {

	private View menuView;

	ImageButton taskButton;
	ImageButton answerButton;
	ImageButton messageButton;
	private ImageView avatarView;
	BadgeView taskBadge;
	BadgeView answerBadge;
	BadgeView messageBadge;
	TextView balanceText;

	final void refreshUserState() {
		updateCounts();
		Navigator.loadMyCount(getActivity(), new LeftRefreshCallback(this),
				false);
	}

	final void updateCounts() {
		String curCount;
		// Each session count is parsed with AppExitUtils.toInt. A count above 99, such as 150,
		// shows "99+", and zero or less hides the badge.
		int count = AppExitUtils.toInt(AppSession.getInstance().getString("taskCount"));
		taskBadge.setTargetView(taskButton);
		taskBadge.setTextSize(8.0f);
		if (count > 0) {
			if (count > 99) {
				taskBadge.setText("99+");
			} else {
				taskBadge.setText(String.valueOf(count));
			}
		} else {
			taskBadge.setVisibility(View.GONE);
		}

		int answerCount = AppExitUtils
				.toInt(AppSession.getInstance().getString("answerCount"));
		answerBadge.setTargetView(answerButton);
		answerBadge.setTextSize(8.0f);
		if (answerCount > 0) {
			if (answerCount > 99) {
				answerBadge.setText("99+");
			} else {
				answerBadge.setText(String.valueOf(answerCount));
			}
		} else {
			answerBadge.setVisibility(View.GONE);
		}

		// The balance shows the raw session string only when it parses above zero; otherwise the
		// text is blanked.
		if (AppExitUtils.toInt(AppSession.getInstance().getString("surplusCount")) > 0) {
			curCount = AppSession.getInstance().getString("surplusCount");
		} else {
			curCount = "";
		}
		balanceText.setText(curCount);

		int messageCount = AppExitUtils.toInt(AppSession.getInstance()
				.getString("messageCount"));
		messageBadge.setTargetView(messageButton);
		messageBadge.setTextSize(8.0f);
		if (messageCount > 0) {
			if (messageCount > 99) {
				messageBadge.setText("99+");
			} else {
				messageBadge.setText(String.valueOf(messageCount));
			}
		} else {
			messageBadge.setVisibility(View.GONE);
		}
		// Shown as start/end, for example 30/100, and also used as the progress bar's progress and
		// max.
		int startProgress = AppExitUtils.toInt(AppSession.getInstance().getString("startProgress"));
		String endProgressText = AppSession.getInstance().getString("endProgress");
		int endProgress = AppExitUtils.toInt(endProgressText);
		((TextView) menuView.findViewById(R.id.left_lever))
				.setText(new StringBuilder(String.valueOf(startProgress)).append("/")
						.append(endProgress).toString());
		((TextView) menuView.findViewById(R.id.left_lever_name))
				.setText(AppSession.getInstance().getString("levelName"));
		ImageView rankImg = (ImageView) menuView.findViewById(R.id.iv_level);

		ImageHelper.displayImageWithPlaceholder(AppSession.getInstance().getString("levelImageURL"), rankImg,
				R.drawable.a_level_logo);

		ProgressBar leverProgressBar = (ProgressBar) menuView
				.findViewById(R.id.left_progress);
		// Max is set before progress because ProgressBar clamps progress to the current max: with
		// an old max of 100, a start of 150 and an end of 200, reversing the order would show 100.
		leverProgressBar.setMax(endProgress);
		leverProgressBar.setProgress(startProgress);

	}

	/**
	 * Sends the sign-in request; SignInCallback handles the reply.
	 */
	final void signIn() {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl(HttpUrlStore.getUrl("signToDay"));
		new HttpTask(httpRequest, new SignInCallback(this), this);
	}

	public void setLoginState(boolean isLogin) {
		Logger.debug("-----------login---status----");
		if (isLogin) {
			((TextView) menuView.findViewById(R.id.nickNameTxt))
					.setText(AppSession.getInstance().getUserString("name"));
			
			ImageHelper.displayImageWithPlaceholder(AppSession.getInstance().getUserString("imageURL"),
					avatarView, R.drawable.default_user_avatar);

			menuView.findViewById(R.id.loginStatusLayout01)
					.setVisibility(View.VISIBLE);
			menuView.findViewById(R.id.loginStatusLayout02)
					.setVisibility(View.GONE);
			menuView.findViewById(R.id.iv_level).setVisibility(View.VISIBLE);
			refreshUserState();
			return;
		}
		// Logged out, no session counts are read: the avatar resets, all three badges and the
		// level icon are hidden, and the balance is cleared.
		avatarView
				.setImageResource(R.drawable.default_user_avatar);
		taskBadge.setVisibility(View.GONE);
		answerBadge.setVisibility(View.GONE);
		balanceText.setText("");
		messageBadge.setVisibility(View.GONE);
		menuView.findViewById(R.id.loginStatusLayout01).setVisibility(
				View.GONE);
		menuView.findViewById(R.id.loginStatusLayout02).setVisibility(
				View.VISIBLE);
		menuView.findViewById(R.id.iv_level).setVisibility(View.GONE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are wired here, after onCreateView has set avatarView and menuView.
		avatarView.setOnClickListener(new AccountSetClickListener(this));
		menuView.findViewById(R.id.left_sign).setOnClickListener(
				new SignInClickListener(this));
		menuView.findViewById(R.id.loginStatusLayout02)
				.setOnClickListener(new LoginClickListener(this));// 登陆前
		menuView.findViewById(R.id.l_menu_layout7).setOnClickListener(
				new SettingsClickListener(this));
		menuView.findViewById(R.id.l_menu_layout1).setOnClickListener(
				new MyAskListClickListener(this));
		menuView.findViewById(R.id.l_menu_layout2).setOnClickListener(
				new MyAnswerListClickListener(this));
		menuView.findViewById(R.id.l_menu_layout3).setOnClickListener(
				new MyMoneyClickListener(this));
		menuView.findViewById(R.id.l_menu_layout4).setOnClickListener(
				new MessageEntryClickListener(this));
		menuView.findViewById(R.id.l_menu_layout8).setOnClickListener(
				new MallEntryClickListener(this));
		menuView.findViewById(R.id.l_menu_layout9).setOnClickListener(
				new DoTaskClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		menuView = inflater.inflate(R.layout.a_menu_left, null);
		avatarView = (ImageView) menuView
				.findViewById(R.id.iv_avatar);
		taskButton = (ImageButton) menuView
				.findViewById(R.id.limage1);
		answerButton = (ImageButton) menuView
				.findViewById(R.id.limage2);
		balanceText = (TextView) menuView.findViewById(R.id.lcount3);
		messageButton = (ImageButton) menuView
				.findViewById(R.id.limage4);
		// Alpha 0 makes the button backgrounds fully transparent while leaving them set.
		taskButton.getBackground().setAlpha(0);
		answerButton.getBackground().setAlpha(0);
		messageButton.getBackground().setAlpha(0);
		// The host must be a MainActivity or this cast throws ClassCastException. The badges are
		// created here, before updateCounts uses them.
		MainActivity activity = (MainActivity) getActivity();
		taskBadge = new BadgeView(activity);
		answerBadge = new BadgeView(activity);
		messageBadge = new BadgeView(activity);
		return menuView;
	}
}
