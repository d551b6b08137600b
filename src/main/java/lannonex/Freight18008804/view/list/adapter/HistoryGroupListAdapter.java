/*
 * Backs a list widget with HistoryGroup entries, each shown as a HistoryGroupListView; addItem and
 * setListItems change the data without notifying the widget, while clearItems does notify it.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.HistoryGroupListView;
import lannonex.data.HistoryGroup;

public class HistoryGroupListAdapter  extends BaseAdapter {
	private Context ctx;
	private List<HistoryGroup> items = new ArrayList<HistoryGroup>();

	public HistoryGroupListAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}

	public void addItem(HistoryGroup pItem) 
	{
		items.add(pItem);
	}
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	public void setListItems(List<HistoryGroup> pItem) {
		items = pItem;
	}
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int pPosition) 
	{
		return items.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) 
	{
		// The id is just the position, so ids shift when items are cleared or replaced.
		return pPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		HistoryGroupListView itemView;

		// A null convertView means there is no row to recycle, so a new view is built; otherwise
		// the existing row is rebound with setView.
		if (convertView == null) {
			itemView = new HistoryGroupListView(ctx, items.get(position));

		} else {
			itemView = (HistoryGroupListView) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
