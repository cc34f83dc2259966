package com.pelmebex.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// The list adapters' base: items fetched page by page; showing the last row fetches the next page while more remain.
public abstract class BaseListAdapter extends BaseAdapter {
	protected final ArrayList items = new ArrayList();
	private boolean hasMore = true;
	private boolean loading;

	/** Fetches the next page; the answer comes back through addItems, setHasMore or finishLoading. */
	protected abstract void refresh();

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView, parent);
		if (position == this.items.size() - 1) {
			load();
		}
		return view;
	}

	private void load() {
		if (this.hasMore && !this.loading) {
			this.loading = true;
			refresh();
		}
	}

	/** Starts over: no items, paging on, the first page fetched. */
	public void reload() {
		this.items.clear();
		this.hasMore = true;
		this.loading = false;
		notifyDataSetChanged();
		load();
	}

	/** Appends a page; an empty page ends paging. */
	public void addItems(List list) {
		this.loading = false;
		this.items.addAll(list);
		if (list.isEmpty()) {
			setHasMore(false);
		}
		notifyDataSetChanged();
	}

	public void setHasMore(boolean hasMore) {
		boolean ended = this.hasMore && !hasMore;
		this.hasMore = hasMore;
		if (ended) {
			onLoadEnd();
		}
	}

	/** Ends a running fetch that brought no items (a failure), so a later scroll can fetch again. */
	public void finishLoading() {
		this.loading = false;
	}

	/** Called when paging stops. */
	protected void onLoadEnd() {
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		this.items.remove(item);
		notifyDataSetChanged();
	}

	public void addItem(int index, Object item) {
		this.items.add(index, item);
		notifyDataSetChanged();
	}
}
