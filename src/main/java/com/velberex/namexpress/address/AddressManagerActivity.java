/*
 * Lists the signed-in user's saved addresses with edit and delete buttons and a default-address
 * checkbox. When opened for picking, it returns a tapped address to the caller. postData fetches
 * the list with ADDRESSLIST. Adding (request 1001) and editing (request 1002) both go through
 * NewAddressActivity and reload the list on RESULT_OK. Deleting asks for confirmation in an
 * XDialog, posts ADDRESSDELETE and, on success, removes the row locally instead of reloading.
 */
package com.velberex.namexpress.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CommonAdapter;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;
import com.velberex.namexpress.widget.dialog.XDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as a management screen and as a picker; the mode comes from the "from" extra read in
 * init.
 */
public class AddressManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String Tag = "AddressManagerActivity";
    private Button mNewAddressBtn;

    private AddressManagerAdapter mAdapter;
    private List<AddressInfo> mData = new ArrayList<AddressInfo>();
    private ListView mListView;

    /**
     * Row taps return an address only while this is -1, the default when the caller passes no
     * "from" extra.
     */
    private int from;
    /**
     * Field so the Volley callbacks, the adapter and the edit-button listener can use this
     * Activity as a Context.
     */
    private Context context = this;
    private LzProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        // init must run first, since it looks up mListView, which the adapter is attached to
        // below.
        init();
        // Must exist before postData, which shows it at once.
        mProgressDialog = new LzProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mAdapter = new AddressManagerAdapter(context,mData, R.layout.address_manager_list_item);
        mListView.setAdapter(mAdapter);
        postData();
    }

    private void init() {
        TextView mTitleTv = (TextView) F.get(R.id.tv_title);
        mTitleTv.setText(getResources().getString(R.string.address_manager));
        ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
        mLeftImage.setOnClickListener(this);
        // -1 means the list is opened to pick an address
        from = getIntent().getIntExtra("from", -1);

        mListView = (ListView) F.get(R.id.address_manager_list);
        mNewAddressBtn = (Button) F.get(R.id.address_manager_add_btn);
        mNewAddressBtn.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add uses "form" 0 and request code 1001; edit, in the adapter, uses "form" 1 with
            // the item and code 1002.
            case R.id.address_manager_add_btn:
                Intent intent = new Intent(this, NewAddressActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("form",0);
                intent.putExtras(bundle);
                startActivityForResult(intent,1001);
                break;
            case R.id.img_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the user id under ParamKey.loginId with the ADDRESSLIST action and keeps the progress
     * dialog up until the reply. A "0" code replaces the adapter's list with datas.addressList
     * mapped to AddressInfo; any other code shows the server's msg.
     */
    public void postData() {
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ADDRESSLIST"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);
                // Dismissed before parsing, so a reply that fails to parse still clears the
                // dialog.
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (!"0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONObject("datas").getJSONArray("addressList");
                        List<AddressInfo> addressList = JsonUtil.getObjectList(jsonArray.toString(), AddressInfo.class);

                        mAdapter.setmDatas(addressList);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(VolleyError error) {
                // A network failure only closes the dialog and leaves the list as it was.
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1001 is the add flow; a saved address is shown by reloading the whole list.
            case 1001:
                switch (resultCode) {
                    case RESULT_OK:
                        postData();
                        break;
                    default:
                        break;
                }
                break;
            // Request 1002 is the edit flow, also followed by a full reload so the changed fields
            // appear.
            case 1002:
                switch (resultCode) {
                    case RESULT_OK:
                        postData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * addressid names the record on the server, and index is the row position used to drop that
     * row locally. No progress dialog is shown for this request. The row is removed only when the
     * code is "0" and datas.addressStatus is an empty string. A non-"0" code shows the server's
     * msg instead.
     */
    public void deleteAddress(int addressid, final int index) {
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        paramUtil.setDatas(ParamKey.addressId, "" + addressid);
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ADDRESSDELETE"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (!"0".equals(code)) {
                        String msg = jsonObject.getString("msg");
                        DialogUtil.showdialog(context, msg, getResources().getString(R.string.dialog_sure));
                    } else {
                        String addressStatus = jsonObject.getJSONObject("datas").getString("addressStatus");
                        if ("".equals(addressStatus)) {
                            // Works on a copy of the adapter's list, then hands the copy back. The
                            // remove is by int position, e.g. index 2 of [A, B, C, D] leaves [A,
                            // B, D].
                            List<AddressInfo> newList = new ArrayList<AddressInfo>();
                            newList.addAll(mAdapter.getmDatas());
                            newList.remove(index);
                            mAdapter.setmDatas(newList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(VolleyError error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In management mode, tapping a row does nothing, and only the buttons inside the row act.
        if (from == -1) {
            AddressInfo addressInfo = mAdapter.getmDatas().get(position);
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            // Returned as a Serializable under "AddressInfo" in a new Intent, so the caller reads
            // the same key.
            bundle.putSerializable("AddressInfo", addressInfo);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Fills each row and binds its edit and delete buttons to the item the row shows at that
     * moment.
     */
    public class AddressManagerAdapter extends CommonAdapter<AddressInfo> {

        public AddressManagerAdapter(Context context, List<AddressInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final Holder helper, final AddressInfo item) {
            helper.setText(R.id.address_manager_name, item.getAddrName());
            helper.setText(R.id.address_manager_phone, item.getAddrPhone());
            helper.setText(R.id.address_manager_detail, item.getAddrMapRegion() + ", "+ item.getAddrMapAddress()+"\r\n"+item.getAddrAddress());
            CheckBox checkbox = (CheckBox) helper.getView(R.id.cb_address_manager_default);
            // "1" checks the default box and "0" clears it; any other value leaves the checkbox as
            // it was.
            if ("1".equals(item.getAddrDefault())) {
                checkbox.setChecked(true);
            } else if ("0".equals(item.getAddrDefault())) {
                checkbox.setChecked(false);
            }
            Button bt_address_manager_edit = (Button) helper.getView(R.id.address_manager_edit_btn);
            bt_address_manager_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    // "form" 1 together with the item passed along is what separates editing from
                    // adding (form 0) when NewAddressActivity is opened.
                    bundle.putInt("form",1);
                    bundle.putSerializable("AddressInfo", item);
                    intent.putExtras(bundle);
                    intent.setClass(context, NewAddressActivity.class);
                    startActivityForResult(intent,1002);
                }
            });

            Button bt_address_manager_delete = (Button) helper.getView(R.id.address_manager_delete_btn);
            bt_address_manager_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for the user to confirm. The row position is read from the
                    // holder only when OK is pressed, and that position is what deleteAddress
                    // removes locally.
                    new XDialog(AddressManagerActivity.this).setContent(R.string.address_delete).setOkLinstener(R.string.dialog_sure, new XDialog.DialogClickListener() {
                        @Override
                        public void onClick() {
                            deleteAddress(item.getAddressId(), helper.getPosition());
                        }
                    }).show();
                }
            });
        }
    }
}
