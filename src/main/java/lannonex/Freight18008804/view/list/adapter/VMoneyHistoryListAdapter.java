/*
 * Adapts a list of VMoneyHistoryData records for a list widget, one VMoneyHistoryListView per row,
 * with the widget pulling rows through getCount, getItem and getView.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.VMoneyHistoryListView;
import lannonex.data.VMoneyHistoryData;

/**
 * 가상계좌 내역 어탭터
 */

public class VMoneyHistoryListAdapter extends BaseAdapter {
	private Context ctx;
	private List<VMoneyHistoryData> items = new ArrayList<VMoneyHistoryData>();

	public VMoneyHistoryListAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}
	
	public void addItem(VMoneyHistoryData pData) 
	{
		items.add(pData);
	}

	/**
	 * Empties the backing list and tells the widget to redraw, which then sees a count of zero.
	 */
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void setListItems(List<VMoneyHistoryData> pItem) {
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
		VMoneyHistoryListView itemView;

		// Builds a row only when nothing is recycled; a recycled row is rebound to the item at
		// this position via setView.
		if (convertView == null) {
			itemView = new VMoneyHistoryListView(ctx, items.get(position));
			
		} else {
			itemView = (VMoneyHistoryListView) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
