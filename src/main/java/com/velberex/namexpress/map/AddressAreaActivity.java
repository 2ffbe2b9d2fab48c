/*
 * Flattens the cached region list into one row per area and shows each row as its region, sector
 * and area names joined by spaces. loadAreas must fill mAreas before the adapter is built. The
 * tapped row's position indexes mAreas directly, so both lists keep the same order.
 */
package com.velberex.namexpress.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.namexpress.BaseActivity;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.AreaList;
import com.velberex.namexpress.bean.RegionListInfo;
import com.velberex.namexpress.bean.SectorList;
import com.velberex.namexpress.utils.F;
import com.velberex.namexpress.utils.JsonUtil;
import com.velberex.namexpress.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the areas of the region list that LoginActivity caches (region, sector, area) and returns
 * the picked one as the String extras selRegionName (region), selRegion (sector), selAddress
 * (area), selLatitude and selLongitude (the area's).
 */
public class AddressAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** One row per pick: region name, sector name, area name, latitude, longitude. */
	private List<String[]> mAreas = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_area);
		TextView mTitleTv = F.get(R.id.tv_title);
		mTitleTv.setText(getResources().getString(R.string.sel_location_area));
		ImageView mLeftImage = F.get(R.id.img_left);
		mLeftImage.setOnClickListener(this);
		ListView mListView = F.get(R.id.lv_address_area);
		mListView.setOnItemClickListener(this);

		loadAreas();
		List<String> rows = new ArrayList<String>();
		for (String[] area : mAreas) {
			rows.add(area[0] + " " + area[1] + " " + area[2]);
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private void loadAreas() {
		try {
			// The whole cached string is parsed as one JSON array. A parse error partway through
			// keeps the areas already read in the list.
			JSONArray jsonArray = new JSONArray(PreferencesUtil.getInstance().getRegionListInfo());
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned back into text so that JsonUtil can map it.
				RegionListInfo region = JsonUtil.getObject(jsonArray.getJSONObject(i).toString(), RegionListInfo.class);
				// A region or sector without a child list is skipped and gets no row.
				if (region.getSectorList() == null) {
					continue;
				}
				for (SectorList sector : region.getSectorList()) {
					if (sector.getAreaList() == null) {
						continue;
					}
					// For example, one region with two sectors of 3 and 2 areas gives 5 rows, at
					// indices 0 to 4.
					for (AreaList area : sector.getAreaList()) {
						// Coordinates are stored as text by string concatenation, matching the
						// String extras returned later.
						mAreas.add(new String[] { region.getRegionCityName(), sector.getSectorName(), area.getAreaName(),
								"" + area.getAreaLatitude(), "" + area.getAreaLongitude() });
					}
				}
			}
		} catch (JSONException e) {
			// No region list cached yet (it is stored at log-in): the list stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_left) {
			// Leaving without a pick sets no result, so the caller gets RESULT_CANCELED with no
			// data.
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] area = mAreas.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("selRegionName", area[0]);
		bundle.putString("selRegion", area[1]);
		bundle.putString("selAddress", area[2]);
		bundle.putString("selLatitude", area[3]);
		bundle.putString("selLongitude", area[4]);
		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}
}
