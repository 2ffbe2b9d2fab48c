/*
 * Shows the user's invite code and how many invites it has counted. It also offers three actions:
 * copying the code to the clipboard, an SMS draft, and a WX chat share, where both messages carry
 * a download link rather than the code. onCreate sets up the views with a count of 0, creates and
 * registers the WX API, and then sends a PROMOCODE request. On success that response overwrites
 * the code and count; otherwise it shows the server message. The SMS path goes through
 * requestPermission for READ_CONTACTS before composing the draft, while the WX path sends a
 * webpage message through the api created in onCreate.
 */
package com.velberex.namexpress.user;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.PromoCodeBean;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.DrawableCenterTextView;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAppActivity extends BaseActivity implements View.OnClickListener {
    private String Tag = "RecommendAppActivity";
    private TextView mRecommendCodeCopy;
    private TextView mRecommendCode;
    private TextView mRecommendAppCount;
    /**
     * Only used to fill the label with 0 in init; the PROMOCODE response later replaces the label
     * text, not this field.
     */
    private int mRecommentCount = 0;
    private Context mContext;
    private LzProgressDialog mProgressDialog;

    /**
     * Created and registered in onCreate; fenxiangpengyou needs it to be non-null.
     */
    private IWXAPI api;

    private GoogleApiClient client;
    private DrawableCenterTextView mBtSmsShare;
    private DrawableCenterTextView mBtWxShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);

        mContext = this;
        mProgressDialog = new LzProgressDialog(this);
        mProgressDialog.setCancelable(true);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");


        init();
        // Requested after init, so the response handler finds mRecommendCode and
        // mRecommendAppCount already assigned.
        getPromoCodeData();
    }

    private void init() {
        TextView mTitleTv = F.get(R.id.tv_title);
        ImageView mLeftImage = F.get(R.id.img_left);
        mTitleTv.setText(getResources().getString(R.string.user_mine_recommend_app));
        mLeftImage.setOnClickListener(this);

        mRecommendCode = (TextView) F.get(R.id.recommend_app_code);
        mRecommendAppCount = (TextView) F.get(R.id.recommend_app_count);
        // Puts 0 into the count format string so the label is not left blank while the request is
        // running.
        mRecommendAppCount.setText(String.format(getResources().getString(R.string.mine_recommend_count), mRecommentCount));
        mRecommendCodeCopy = (TextView) F.get(R.id.tv_promocode_copy);
        mRecommendCodeCopy.setOnClickListener(this);
        mBtSmsShare = (DrawableCenterTextView) F.get(R.id.dt_sms_share);
        mBtWxShare = (DrawableCenterTextView) F.get(R.id.dt_wx_share);
        mBtSmsShare.setOnClickListener(this);
        mBtWxShare.setOnClickListener(this);
    }

    public void getPromoCodeData() {
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, userId + "");
        volleyUtil.post(mContext, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("PROMOCODE"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);

                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        // Both datas and inviteCodeInfo have to be present; if either is missing,
                        // JSONException is thrown and the count stays at 0.
                        JSONObject inviteCodeInfoObject = jsonObject.getJSONObject("datas").getJSONObject("inviteCodeInfo");
                        PromoCodeBean promoCodeBean = JsonUtil.getObject(inviteCodeInfoObject.toString(), PromoCodeBean.class);
                        mRecommendCode.setText(promoCodeBean.getInviteCode());
                        // The server's count replaces the 0 placeholder, using the same format
                        // string as init.
                        mRecommendAppCount.setText(String.format(getResources().getString(R.string.mine_recommend_count), promoCodeBean.getInviteConut()));
                    } else {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(mContext, msg, getResources().getString(R.string.dialog_sure));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(VolleyError error) {

                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_promocode_copy:
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code label shows right now, which is still the layout's
                // initial text if the request has not succeeded.
                ClipData myClip = ClipData.newPlainText("text", mRecommendCode.getText().toString());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(mContext, getString(R.string.mine_recommend_copy_ok), Toast.LENGTH_SHORT).show();
                break;
            case R.id.dt_sms_share:
                insertSMS();
                break;
            case R.id.dt_wx_share:
                fenxiangpengyou();

                break;
        }
    }

    private void insertSMS()
    {
        // Passes sendSMS as the first of two runnables to requestPermission, with request code
        // ParamKey.requestReadContact and the READ_CONTACTS permission.
        requestPermission(ParamKey.requestReadContact
                ,Manifest.permission.READ_CONTACTS,
                new Runnable() {
                    @Override
                    public void run() {
                        sendSMS();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    private void sendSMS()
    {
        // The body is the wx_share_desc text followed by the download link; it contains no invite
        // code.
        String smsBody=getResources().getString(R.string.wx_share_desc)+"http://www.service.example/index.php?m=Index&a=Clientdownload";
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1002);
    }
    private void fenxiangpengyou()
    {
        WXWebpageObject webpage = new WXWebpageObject();
        // Same download link as the SMS body, with a ch=wechat query parameter added.
        webpage.webpageUrl = "http://www.service.example/index.php?m=Index&a=Clientdownload"+"&ch=wechat";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "ParcelApp";
        // The description repeats the share text and then the full URL, parameter included.
        msg.description=getResources().getString(R.string.wx_share_desc)+webpage.webpageUrl;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a single chat, not to a timeline.
        req.scene=SendMessageToWX.Req.WXSceneSession;
        // Sends the request through the api registered in onCreate; its outcome is not checked
        // here.
        api.sendReq(req);

    }
}
