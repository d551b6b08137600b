/*
 * Binds Order entries to a list widget as OrderListView rows, passing an OrderListFont chosen at
 * construction to every row it creates.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.OrderListView;
import lannonex.data.Order;
import lannonex.data.OrderListFont;

public class OrderListAdapter extends BaseAdapter {
	private Context ctx;
	private List<Order> items = new ArrayList<Order>();
	/**
	 * Null when the one-argument constructor is used; it is handed to OrderListView as is.
	 */
	OrderListFont size = null;
	
	public OrderListAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}
	public OrderListAdapter (Context pCtx, OrderListFont pSize) 
	{
		ctx = pCtx;
		size = pSize;
	}
	
	public void addItem(Order pOrder) 
	{
		// Adds without notifyDataSetChanged, so the widget shows the new item only after a later
		// notification.
		items.add(pOrder);
	}
	
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	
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
		OrderListView itemView;

		// Only new rows receive size; recycled rows are rebound with setView and keep the size
		// they were created with.
		if (convertView == null) {
			itemView = new OrderListView(ctx, items.get(position), size);
			

		} else {
			itemView = (OrderListView) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
