/*
 * Runs a text search in an AsyncTask, lists the hits and returns the one tapped. onClick starts
 * SearchTask with the trimmed text, and doInBackground calls Geocoder and keeps only hits with
 * coordinates. onPostExecute replaces mAddresses and the adapter together, so each row position is
 * a valid index into mAddresses.
 */
package com.velberex.namexpress.map;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a place by its text through Android's Geocoder and returns the picked one as the
 * String extras selRegionName, selAddress, selLatitude and selLongitude.
 */
public class AddressMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * This is the upper bound passed to Geocoder; fewer rows may be listed once hits without a
	 * coordinate are dropped.
	 */
	private static final int MAX_RESULTS = 10;
	private EditText mSearchEt;
	private ListView mListView;
	private List<Address> mAddresses = new ArrayList<Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_map);
		TextView mTitleTv = F.get(R.id.tv_title);
		mTitleTv.setText(getResources().getString(R.string.map_search_title));
		ImageView mLeftImage = F.get(R.id.img_left);
		mLeftImage.setOnClickListener(this);
		mSearchEt = F.get(R.id.et_map_search);
		Button mSearchBtn = F.get(R.id.btn_map_search);
		mSearchBtn.setOnClickListener(this);
		mListView = F.get(R.id.lv_map_result);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;
		case R.id.btn_map_search:
			String text = mSearchEt.getText().toString().trim();
			// Blank or whitespace-only text starts no search.
			if (!"".equals(text)) {
				// Each tap starts a new task, and each result replaces the list in the order the
				// tasks finish.
				new SearchTask().execute(text);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Address address = mAddresses.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("selRegionName", regionName(address));
		bundle.putString("selAddress", addressText(address));
		// String.valueOf of a double gives text such as 22.3, which the caller must parse back.
		bundle.putString("selLatitude", String.valueOf(address.getLatitude()));
		bundle.putString("selLongitude", String.valueOf(address.getLongitude()));
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Returns the first name present, from the smallest unit up: locality, then sub-admin area,
	 * admin area and country, or an empty string if none is present.
	 */
	private static String regionName(Address address) {
		String[] names = { address.getLocality(), address.getSubAdminArea(), address.getAdminArea(),
				address.getCountryName() };
		for (String name : names) {
			if (name != null) {
				return name;
			}
		}
		return "";
	}

	private static String addressText(Address address) {
		if (address.getMaxAddressLineIndex() >= 0) {
			return address.getAddressLine(0);
		}
		return address.getFeatureName() == null ? "" : address.getFeatureName();
	}

	/**
	 * Asks the Geocoder for the places named by the text; only places with a coordinate are listed.
	 */
	private class SearchTask extends AsyncTask<String, Void, List<Address>> {

		@Override
		protected List<Address> doInBackground(String... params) {
			List<Address> found = new ArrayList<Address>();
			try {
				// getFromLocationName blocks, which is why it runs in doInBackground; a new
				// Geocoder is made for each search.
				List<Address> list = new Geocoder(getApplicationContext()).getFromLocationName(params[0], MAX_RESULTS);
				if (list != null) {
					for (Address address : list) {
						if (address.hasLatitude() && address.hasLongitude()) {
							found.add(address);
						}
					}
				}
			} catch (IOException e) {
				// A failure is only logged; the empty result then leads to the no-result toast,
				// the same as a search that matched nothing.
				Log.e("AddressMapActivity", "search failed: " + e);
			}
			return found;
		}

		@Override
		protected void onPostExecute(List<Address> result) {
			mAddresses = result;
			List<String> rows = new ArrayList<String>();
			for (Address address : result) {
				rows.add(regionName(address) + " " + addressText(address));
			}
			mListView.setAdapter(new ArrayAdapter<String>(AddressMapActivity.this,
					android.R.layout.simple_list_item_1, rows));
			if (result.isEmpty()) {
				ToastUtil.showToast(AddressMapActivity.this, getResources().getString(R.string.map_search_none));
			}
		}
	}
}
