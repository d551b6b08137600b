/*
 * Shows Order entries in a list widget as HistoryListView rows, with a large-font flag fixed at
 * construction and passed to each newly built row.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.HistoryListView;
import lannonex.data.Order;

public class HistoryListAdapter extends BaseAdapter {
	private Context ctx;
	private List<Order> items = new ArrayList<Order>();
	/**
	 * Stays false when the one-argument constructor is used.
	 */
	boolean isLargeFont = false;
	
	public HistoryListAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}
	
	public HistoryListAdapter (Context pCtx, boolean pIsLargeFont) 
	{
		ctx = pCtx;
		isLargeFont = pIsLargeFont;
	}
	
	public void addItem(Order pItem) 
	{
		items.add(pItem);
	}
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	/**
	 * Keeps a reference to the caller's list rather than a copy, so clearItems empties that list
	 * as well.
	 */
	public void setListItems(List<Order> pItem) {
		items = pItem;
	}
	public int getCount() 
	{
		return items.size();
	}

	public Object getItem(int pPosition) 
	{
		return items.get(pPosition);
	}

	public long getItemId(int pPosition) 
	{
		return pPosition;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		HistoryListView itemView;

		// Recycled rows only get setView with the new Order, so they keep the font setting they
		// were built with.
		if (convertView == null) {
			itemView = new HistoryListView(ctx, items.get(position), isLargeFont);

		} else {
			itemView = (HistoryListView) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
