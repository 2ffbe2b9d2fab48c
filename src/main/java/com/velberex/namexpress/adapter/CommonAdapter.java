/*
 * Base class for list adapters: getView gets a recycled or new row from Holder.get and hands it,
 * with that position's item, to the subclass's convert. The data list can be swapped or extended
 * page by page, and the caller must then refresh the list view itself.
 */
package com.velberex.namexpress.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velberex.namexpress.utils.Holder;

import java.util.List;

/**
 * 通用列表适配器: 每行加载 itemLayoutId, 由子类在 convert 中填入数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * handler 由子类自己保存和使用
	 */
	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, Handler handler) {
		this(context, mDatas, itemLayoutId);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = Holder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(Holder helper, T item);

	public List<T> getmDatas() {
		return mDatas;
	}

	/**
	 * 换成 list (不复制)
	 */
	public void setmDatas(List<T> list) {
		this.mDatas = list;
	}

	/**
	 * 分页: 第 1 页换成 list, 之后的页接在后面 (传入的正是当前列表时不变)
	 */
	public void setmDatas(List<T> list, int pageNum) {
		// Page 1 or below, or no list yet, replaces the list; otherwise rows are appended. For
		// example, pageNum 2 with 10 rows held and 10 passed leaves 20 rows in the held list.
		if (pageNum <= 1 || mDatas == null) {
			this.mDatas = list;
		} else if (list != null && list != mDatas) {
			mDatas.addAll(list);
		}
	}
}
