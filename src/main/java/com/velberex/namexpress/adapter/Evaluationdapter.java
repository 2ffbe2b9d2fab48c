/*
 * Collects a star rating and a comment for each goods line under review. Each position gets one
 * GoodsCommentInfo in list, holding the line's detail and goods ids, and the row's rating and text
 * listeners write into that entry. Because every position has its own view type, each line keeps a
 * row view of its own; the widgets themselves hold the user's input, and rebinding reads it back
 * into the entry. The caller reads the results through getList.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RatingBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velberex.namexpress.R;
import com.velberex.namexpress.bean.DetailListInfo;
import com.velberex.namexpress.bean.GoodsCommentInfo;
import com.velberex.namexpress.utils.Holder;
import com.velberex.namexpress.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Evaluationdapter extends CommonAdapter<DetailListInfo> {
	
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.shop_no)
	.showImageForEmptyUri(R.drawable.shop_no)
	.showImageOnFail(R.drawable.shop_no).cacheInMemory(true)
	.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
	.build();
	
	
	
	/**
	 * Indexed by list position; setList replaces it, and getList returns this same list, not a
	 * copy.
	 */
	List<GoodsCommentInfo> list = new ArrayList<>();
	
	
	
	public Evaluationdapter(Context context, List<DetailListInfo> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(Holder helper, DetailListInfo item) {
		final int position = helper.getPosition();
		final GoodsCommentInfo CommentInfo = new GoodsCommentInfo();
		// One entry per goods line, added when the line is first shown.
		if (position >= list.size()) {
			list.add(CommentInfo);
		}
		helper.setText(R.id.evaluation_item_name, item.getDetailName());
		helper.setImageByUrl(R.id.evaluation_item_icon,
				StringUtil.replaceString(item.getDetailPicMin()),
				options);
		// The ids are stored as strings and rewritten on each bind.
		list.get(position).setDetailId(item.getDetailId()+"");
		list.get(position).setGoodsId(item.getGoodsId()+"");
		final RatingBar  ratingbar = (RatingBar) helper.getView(R.id.evaluation_item_ratingbar);
		
		final GoodsCommentInfo goodsCommentInfo = list.get(position);
		// Records what the bar currently shows, so a line left untouched still has a star value; a
		// fractional rating is truncated, for example 3.5 becomes "3".
		int rating = (int) ratingbar.getRating();
		goodsCommentInfo.setStarNum(rating+"");
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				// Only changes made by the user are stored; programmatic changes leave the entry
				// alone.
				if(arg2){
					int arg3 = (int) arg1;
					goodsCommentInfo.setStarNum(arg3+"");
				}
			}
		});
		final EditText evaluation_item_souse = (EditText) helper.getView(R.id.evaluation_item_souse);
		
		String souse1 = evaluation_item_souse.getText().toString().trim();
		// The current text is read back on bind, so the entry matches the field even before the
		// user types.
		goodsCommentInfo.setGoodsComment(souse1);
		evaluation_item_souse.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String souse = evaluation_item_souse.getText().toString().trim();
				// Stores the trimmed text on every change.
				goodsCommentInfo.setGoodsComment(souse);
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		
		
		
	}

	// Each goods line keeps a row view of its own, so a row shown again holds that line's stars
	// and text, and its listeners write to that line's entry.
	@Override
	public int getViewTypeCount() {
		// The list view reads this count when the adapter is attached, so the item count should
		// not grow afterwards; Math.max keeps it at least 1, which the list view requires even
		// when there are no items.
		return Math.max(1, getCount());
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public List<GoodsCommentInfo> getList() {
		return list;
	}

	public void setList(List<GoodsCommentInfo> list) {
		this.list = list;
	}

}
