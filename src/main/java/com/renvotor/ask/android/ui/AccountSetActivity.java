/*
 * Shows and edits the user's profile. onCreate fills the labels from values cached in AppSession,
 * then asks the server for fresh data through the myUserInfo request. Nickname, gender and
 * qualification are edited in child screens started with request codes 100001 to 100003.
 * onActivityResult updates the label and, for nickname and gender, sends the change to editUser. A
 * picked avatar image is shown at once from the local file and uploaded to editUser as well.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.RLPicActivity;
import com.renvotor.ask.android.common.Navigator;

import java.io.File;

public class AccountSetActivity extends RLPicActivity implements View.OnClickListener {
	
	ImageView avatarImg;
	TextView nicknameTxt,sexTxt,levelTxt,zizhiTxt;
	
	/**
	 * Set by onImagePicked and read by uploadAvatar, so it holds a path only after an image has
	 * been picked.
	 */
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_account_settings);
		setTitleText("个人信息设置");
		
		//绑定事件
		this.findViewById(R.id.avatarLayout).setOnClickListener(this);
		this.findViewById(R.id.manageAlipayLayout).setOnClickListener(this);
		this.findViewById(R.id.modifyBindPhoneLayout).setOnClickListener(this);
		this.findViewById(R.id.modifyPwdLayout).setOnClickListener(this);
		this.findViewById(R.id.nicknameBtn).setOnClickListener(this);
		this.findViewById(R.id.xingbieBtn).setOnClickListener(this);
		this.findViewById(R.id.zizhiBtn).setOnClickListener(this);
		this.findViewById(R.id.levelBtn).setOnClickListener(this);
		
		avatarImg = (ImageView) this.findViewById(R.id.avatarImg);
		nicknameTxt = (TextView) this.findViewById(R.id.nicknameTxt);
		sexTxt = (TextView) this.findViewById(R.id.xingbieTxt);
		levelTxt = (TextView) this.findViewById(R.id.levelTxt);
		zizhiTxt = (TextView) this.findViewById(R.id.zizhiTxt);
		
		loadProfile();
		fetchUserInfo();
	}
	/**
	 * Fills the labels from AppSession keys without a network call; the gender string is parsed to
	 * an int before it is shown.
	 */
	final void loadProfile()
	{
		nicknameTxt.setText(AppSession.getInstance().getString("name"));
		levelTxt.setText(AppSession.getInstance().getString("levelName"));
		showZizhi(AppSession.getInstance().getString("labelList"));
		int sex = AppExitUtils.parseInt(AppSession.getInstance().getString("gender"));
		updateSexText(sex);
		ImageHelper.displayImageWithPlaceholder(AppSession.getInstance().getString("imageURL"), avatarImg,R.drawable.default_user_avatar);
	}
	/**
	 * Only 1 shows 男; any other value, such as 0, shows 女.
	 */
	void updateSexText(int sex)
	{
		if(sex == 1)
		{
			sexTxt.setText("男");
		}else
		{
			sexTxt.setText("女");
		}
	}
	private void fetchUserInfo()
	{
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("myUserInfo"));
		request.getParams().put("userId", AppSession.getInstance().getUserId());
		new HttpTask(request,new AccountSetCallback(this),this,true);
	}
	
	/**
	 * Sends only the gender field; onActivityResult has already updated the label before this
	 * request goes out.
	 */
	private void saveSex(int sex)
	{
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("editUser"));
		request.getParams().put("gender", sex);
		new HttpTask(request,new AccountSetSexCallback(this),this,true);
	}
	/**
	 * onActivityResult sets the label before calling this, so an empty name leaves a blank label,
	 * shows a toast and sends nothing.
	 */
	private void saveNickname(String nickname)
	{
		if(StringUtils.isEmpty(nickname))
		{
			ToastUtils.show(this, "请输入用户昵称！");
			return;
		}
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("editUser"));
		request.getParams().put("name", nickname);
		new HttpTask(request,new AccountSetNicknameCallback(this),this,true);
	}
	
	/**
	 * Sends the file at imagePath as the picFile part, so imagePath must be set before this runs.
	 */
	private void uploadAvatar()
	{
		HttpRequest request = new HttpRequest();
		request.setUrl(HttpUrlStore.getUrl("editUser"));
		request.setFile("picFile", new File(this.imagePath));
		new HttpTask(request,new AccountSetAvatarCallback(this),this,true);
		
	}
	
	@Override
	public void onImagePicked(String imgURI) {
		try {
			this.imagePath = imgURI;
			if(null != avatarImg)
			{
				ImageHelper.displayImageWithPlaceholder("file://"+imgURI, avatarImg,R.drawable.default_user_avatar);
				uploadAvatar();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These request codes must match the ones passed to startActivityForResult in onClick.
		if (requestCode == 100001)// 名称修改
		{
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				nicknameTxt.setText(name);
				saveNickname(name);
			}
		}else if(requestCode == 100002)//性别修改
		{
			if (resultCode == RESULT_OK) {
			 // A missing extra defaults to 1, which shows 男 and saves gender 1.
			 int sex = data.getIntExtra("which_choose", 1);
			 updateSexText(sex);
			 saveSex(sex);
			}
		}
		else if(requestCode == 100003)//重新获取最新的用户资料
		{
			if (resultCode == RESULT_OK) {
				// No extra is read from this result; the whole profile is fetched again instead.
				fetchUserInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.avatarLayout) {
			
			this.showPicSourceChooser();

		}else if(v.getId()==R.id.nicknameBtn)
		{
			Intent intent = new Intent(this,NickNameActivity.class);
			intent.putExtra("nickname", AppSession.getInstance().getString("name"));
			this.startActivityForResult(intent,100001);
		}else if(v.getId()==R.id.xingbieBtn)
		{
			this.startActivityForResult(new Intent(this,SelectSexActivity.class),100002);
			Navigator.applyDialogTransition(this, true);
		}else if(v.getId()==R.id.zizhiBtn)
		{
			this.startActivityForResult(new Intent(this,ZiZhiActivity.class),100003);
		}else if(v.getId()==R.id.levelBtn)
		{
			// These screens are started without a result, so returning from them does not refresh
			// this one.
			startActivity(new Intent(this,LevelActivity.class));
		}else if(v.getId()==R.id.manageAlipayLayout)
		{
			startActivity(new Intent(this,ManagerAlipayActivity.class));
		}else if(v.getId()==R.id.modifyPwdLayout)
		{
			startActivity(new Intent(this,ModifyPwdActivity.class));
		}else if(v.getId()==R.id.modifyBindPhoneLayout)
		{
			startActivity(new Intent(this,ModifyPhoneActivity.class));
		}
		
	}
	
	/**
	 * Empty text shows 未认证. Text longer than 10 characters is cut: 12 characters show the first 10
	 * plus "...", while exactly 10 show in full.
	 */
	private void showZizhi(String text)
	{
		if(StringUtils.isEmpty(text))
		{
			zizhiTxt.setText("未认证");
		}else
		{
			// One of the branches below always overwrites this value.
			zizhiTxt.setText(text);
			if(text.length() > 10)
			{
				zizhiTxt.setText(text.substring(0, 10)+"...");
			}else
			{
				zizhiTxt.setText(text);
			}
		}
	}

}
