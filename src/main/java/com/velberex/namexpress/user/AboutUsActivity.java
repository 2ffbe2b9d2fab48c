/*
 * Shows the app version and a contact block built from the stored customer phone, email and WeChat
 * values, hiding the contact label when none of them is set; tapping the back image closes the
 * screen.
 */
package com.velberex.namexpress.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.DataCleanManager;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.PreferencesUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init();
	}

	private void init(){
		ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
		TextView mTitleTv = (TextView)F.get(R.id.tv_title);
		mLeftImage.setOnClickListener(this);
		mTitleTv.setText(getResources().getString(R.string.setting_about_us));
		
		TextView about_us_verson = (TextView)F.get(R.id.about_us_verson);
		about_us_verson.setText(DataCleanManager.getVersionName(this));

		TextView tvContact = (TextView)F.get(R.id.tv_contact);
		String phone = PreferencesUtil.getInstance().getCustomerPhone();
		// Starts empty so that each later part can tell whether it is the first one and needs no
		// leading line break.
		String contact = "";
		String email = PreferencesUtil.getInstance().getCustomerEmail();
		String weChat = PreferencesUtil.getInstance().getCustomerWeChat();
		if (!TextUtils.isEmpty(phone)){
			contact += getString(R.string.shop_detail_info_phone_num) + getString(R.string.colon)+ " "+ phone;
		}
		if (!TextUtils.isEmpty(email)){
			// A line break is added only when something is already in contact; with no phone and
			// an email of "a@b" the result is "Email: a@b" with no leading blank line.
			contact += (TextUtils.isEmpty(contact) ? "": "\n") + "Email: "+ email;
		}
		if (!TextUtils.isEmpty(weChat)){
			contact += (TextUtils.isEmpty(contact) ? "": "\n") + getString(R.string.user_login_wechat_public)+ weChat;
		}
		tvContact.setText(contact);
		// All three values were empty, so the label would have nothing under it.
		if (TextUtils.isEmpty(contact)){
			F.get(R.id.tv_contact_label).setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;
		}
	}
}
