/*
 * Lets the user pick Chinese or English. On create it reads the saved language and shows the check
 * mark for Chinese only when the value is "ZH", otherwise for English. Tapping a row moves the
 * check mark and passes "ZH" or "EN" to LanguageUtil.setLanguage. Both the back arrow and the
 * system back button start MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen, so
 * both ways out lead to MainActivity rather than just popping this activity.
 */
package com.velberex.namexpress.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.MainActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.LanguageUtil;
import com.velberex.namexpress.utils.PreferencesUtil;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_English;
    private ImageView mIv_Chinese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initUI();
        // Any value other than "ZH", including null, falls through to the English check mark.
        String language = PreferencesUtil.getInstance().getLanguage();
        if ("ZH".equals(language)) {
            // initCheck hides both marks first, so only the one set next is visible.
            initCheck();
            setCheck(mIv_Chinese);
        } else {//英文
            initCheck();
            setCheck(mIv_English);
        }
    }

    private void initUI() {
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.setting_language));
        mLeftImage.setOnClickListener(this);

        RelativeLayout bt_english = F.get(R.id.rl_language_english);
        RelativeLayout bt_chinese = F.get(R.id.rl_language_chinese);
        mIv_English = F.get(R.id.iv_english_check);
        mIv_Chinese = F.get(R.id.iv_chinese_check);

        bt_english.setOnClickListener(this);
        bt_chinese.setOnClickListener(this);
    }

    /**
     * Applies the chosen language; callers move the check mark before calling it.
     */
    private void switchLanguage(String language) {
        //设置应用语言类型
        LanguageUtil.setLanguage(this, language);
    }

    private void setCheck(ImageView view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both check marks; each caller then shows exactly one with setCheck.
     */
    private void initCheck() {
        mIv_Chinese.setVisibility(View.INVISIBLE);
        mIv_English.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP closes the activities above
                // it, and finish then removes this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_language_chinese:
                initCheck();
                setCheck(mIv_Chinese);
                switchLanguage("ZH");
                break;
            case R.id.rl_language_english:
                initCheck();
                setCheck(mIv_English);
                switchLanguage("EN");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
