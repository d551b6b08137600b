/*
 * Feeds Code entries to an Android list widget, which asks getCount for the size and getView for
 * each CodeSelectorView row; only clearItems tells the widget about changes.
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lannonex.Freight18008804.view.list.CodeSelectorView;
import lannonex.data.Code;

public class CodeSelectorAdapter extends BaseAdapter {

	private Context ctx;
	private List<Code> items = new ArrayList<Code>();

	public CodeSelectorAdapter (Context pCtx) 
	{
		ctx = pCtx;
	}

	public void addItem(Code pCode) 
	{
		items.add(pCode);
	}
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	public void setListItems(List<Code> pItem) {
		// Stores the given list itself, so a later clearItems also empties the caller's list.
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
		return pPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		CodeSelectorView itemView;

		// Reuses a recycled row by rebinding it with setView; the cast holds because this adapter
		// only creates CodeSelectorView rows.
		if (convertView == null) {
			itemView = new CodeSelectorView(ctx, items.get(position));

		} else {
			itemView = (CodeSelectorView) convertView;
			itemView.setView(items.get(position));
		}

		return itemView;
	}
}
