/*
 * Shows the signed-in user's saved addresses, fetched from the server, and returns the one the
 * user chooses to the screen that opened it. The user can choose by tapping a list row or by
 * picking a location on the map screen. onCreate wires the views and builds the progress dialog,
 * then calls postData, which posts an ADDRESSLIST request and swaps the adapter's list when the
 * reply code is "0". Both ways of choosing write into the launching Intent, tag it with an
 * "ActionFrom" extra, set RESULT_OK and finish. Adding an address goes through NewAddressActivity,
 * and the list reloads when that screen returns OK.
 */
package com.velberex.namexpress.address;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.utils.L;
import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.Config;
import com.velberex.namexpress.R;
import com.velberex.namexpress.adapter.CommonAdapter;
import com.velberex.namexpress.bean.AddressInfo;
import com.velberex.namexpress.interfaces.OnVolleyListener;
import com.velberex.namexpress.map.AddressMapActivity;
import com.velberex.namexpress.utils.DialogUtil;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.ParamKey;
import com.velberex.namexpress.utils.ParamUtil;
import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.utils.VolleyUtil;
import com.velberex.namexpress.widget.dialog.LzProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers as a Play services LocationListener, but its callback only logs the coordinates
 * it receives.
 */
public class AddressChangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LocationListener {

    private String Tag = "AddressManagerActivity";
    private TextView mNewAddressBtn;
    private TextView mTextViewSearch;
    private TextView mLocationCity;

    private AddressManagerAdapter mAdapter;
    /**
     * Starting list handed to the adapter, so the list view has data before the first server reply
     * arrives.
     */
    private List<AddressInfo> mData = new ArrayList<AddressInfo>();
    private ListView mListView;

    private int from;
    /**
     * Kept as a field so the anonymous Volley callbacks and the adapter constructor can reach this
     * Activity as a Context.
     */
    private Context context = this;
    private LzProgressDialog mProgressDialog;
    /**
     * Tells onActivityResult that NewAddressActivity finished, as opposed to the map screen under
     * LOCATION_REQUEST_CODE.
     */
    private static final int LOCATION_ADD_NEW_ADDRESS_REQUEST_CODE = 1001;

    private static final int LOCATION_REQUEST_CODE = 1010;

    /**
     * The Intent that started this screen, reused as the result Intent, so extras the caller
     * passed in go back to it along with the chosen address.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_change);
        mIntent=getIntent();
        // init must run before the adapter is attached below, because it is where mListView gets
        // looked up.
        init();
        // Created before postData runs, since postData shows it straight away.
        mProgressDialog = new LzProgressDialog(this);
        mProgressDialog.setCancelable(true);

        // Play services availability is checked only when fine-location permission is already
        // granted; otherwise a log line is written and no permission is requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.i("AddressChangeActivity", "requestPermission,allowableRunnable...");
            int status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getBaseContext());
            // For any status other than SUCCESS, Play services builds an error dialog for that
            // status; request code 10 falls to the default branch of onActivityResult.
            if (status != ConnectionResult.SUCCESS)
            {
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                        status, this, requestCode);
                dialog.show();
            }

        } else {
            Log.i("AddressChangeActivity", "requestPermission, not PERMISSION_GRANTED...");

        }

        mAdapter = new AddressManagerAdapter(context,mData, R.layout.address_change_list_item);
        mListView.setAdapter(mAdapter);
        postData();
    }

    private void init() {
        TextView mTitleTv = (TextView) F.get(R.id.tv_title);
        mTitleTv.setText(getResources().getString(R.string.sel_location_title));

        ImageView mLeftImage = (ImageView) F.get(R.id.img_left);
        mLeftImage.setOnClickListener(this);
        mNewAddressBtn = (TextView) F.get(R.id.tv_right);
        mNewAddressBtn.setText(getResources().getString(R.string.map_new_address));
        mNewAddressBtn.setOnClickListener(this);

        mTextViewSearch=(TextView)F.get(R.id.search_city);
        mTextViewSearch.setOnClickListener(this);

        mLocationCity=(TextView)F.get(R.id.location_city);

        // Only a non-empty saved current address replaces the label text from the layout.
        if(!"".equals(PreferencesUtil.getInstance().getCurrentAddress())){
            mLocationCity.setText(PreferencesUtil.getInstance().getCurrentAddress());
        }



        mListView = (ListView) F.get(R.id.address_manager_list);
        mListView.setOnItemClickListener(this);


    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are only logged here; nothing in this class stores or shows them.
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Log.e("AddressChangeActivity","onLocationChanged,location:"+latitude+","+longitude);
        LatLng latLng = new LatLng(latitude,longitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the map picker with "form" 0; the chosen place comes back through
            // onActivityResult under LOCATION_REQUEST_CODE.
            case R.id.search_city:


                Intent intent=new Intent(this,AddressMapActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("form",0);
                intent.putExtras(bundle);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
                break;
            case R.id.img_left:
                finish();
                break;
            // tv_right is the title bar's right-hand text, which init sets to the new-address
            // label.
            case R.id.tv_right:
                Intent intentNewAddress = new Intent(this, NewAddressActivity.class);
                Bundle bundleNewAddress=new Bundle();
                bundleNewAddress.putInt("form",0);
                intentNewAddress.putExtras(bundleNewAddress);
                startActivityForResult(intentNewAddress,LOCATION_ADD_NEW_ADDRESS_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user id under ParamKey.loginId with the ADDRESSLIST action to the app service
     * endpoint, and shows the progress dialog until a reply or a failure arrives. A code other
     * than "0" shows the server's msg in a dialog. A code of "0" reads datas.addressList, maps
     * each element to AddressInfo and gives the new list to the adapter.
     */
    public void postData() {
        mProgressDialog.show();
        ParamUtil paramUtil = new ParamUtil();
        VolleyUtil volleyUtil = new VolleyUtil();
        int userId = PreferencesUtil.getInstance().getUserId();
        // The int id is turned into its decimal string, e.g. 42 becomes "42", because the
        // parameter map takes strings.
        paramUtil.setDatas(ParamKey.loginId, "" + userId);
        volleyUtil.post(context, Config.SERVER_RIA_URL + "/appServiceInf", paramUtil.getParam("ADDRESSLIST"), new OnVolleyListener() {
            @Override
            public void onSuccess(String response) {
                L.e(Tag, "response/" + response);
                // Dismissed before parsing, so a malformed reply still clears the dialog; a
                // JSONException is only printed.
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
                        // Needed so the ListView redraws with the list just handed to the adapter.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(VolleyError error) {
                // A network failure only closes the dialog; the list keeps whatever it showed
                // before.
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCATION_ADD_NEW_ADDRESS_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // A newly saved address is shown by reloading the whole list from the
                        // server.
                        postData();
                        break;
                    default:
                        break;
                }
                break;



            case LOCATION_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        // "2": the address was picked on the map
                        Bundle bundle=data.getExtras();
                        mIntent.putExtra("ActionFrom","2");
                        // Copies every extra the map screen returned onto mIntent, next to
                        // ActionFrom, so the caller receives the map's result unchanged.
                        mIntent.putExtras(bundle);
                        setResult(RESULT_OK,mIntent);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // "1": the address was picked from the saved list
        AddressInfo addressInfo = mAdapter.getmDatas().get(position);
        Bundle bundle=new Bundle();
        // Stored as a Serializable under the key "AddressInfo", which the caller must read back
        // with the same key.
        bundle.putSerializable("AddressInfo", addressInfo);
        mIntent.putExtras(bundle);
        mIntent.putExtra("ActionFrom","1");
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * Row adapter whose convert fills the name, phone and a two-line detail text: region and map
     * address joined by ", ", then the typed address after "\r\n", e.g. "Downtown", "5 Main St",
     * "Apt 2" gives "Downtown, 5 Main St" over "Apt 2".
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
        }
    }
}
