/*
 * Presents TRSGroup entries in a list widget, building a TRSGroupListview per row and reusing rows
 * the widget hands back.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.TRSGroupListview;
import lannonex.data.TRSGroup;

public class TRSGroupListAdapter extends BaseAdapter{
	private Context ctx;
	private List<TRSGroup> items = new ArrayList<TRSGroup>();

	public TRSGroupListAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}

	public void addItem(TRSGroup pItem) 
	{
		items.add(pItem);
	}
	
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the backing list by reference and does not notify the widget; clearItems later
	 * clears this same list.
	 */
	public void setListItems(List<TRSGroup> pItem) {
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
		TRSGroupListview itemView;

		// The cast on a recycled row is valid because every row this adapter creates is a
		// TRSGroupListview.
		if (convertView == null) {
			itemView = new TRSGroupListview(ctx, items.get(position));

		} else {
			itemView = (TRSGroupListview) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
