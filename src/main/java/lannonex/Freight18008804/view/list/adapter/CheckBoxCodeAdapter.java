/*
 * Backs a list of Codes with selection state held in a parallel boolean array indexed by position.
 * Rows are recycled, so getView sets every row's check box from the array instead of trusting what
 * the reused view showed. Callers toggle single rows with setChecked and then refresh. They set
 * all rows at once with setAllChecked and read back the chosen positions with getChecked().
 */
package lannonex.Freight18008804.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import lannonex.Freight18008804.R;
import lannonex.data.Code;

/**
 * Shows each Code with a check box. The checks are kept here by position; the row's box only
 * mirrors them, so the list's item click toggles a row through setChecked.
 */
public class CheckBoxCodeAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<Code> items;
	/**
	 * Sized from the list at construction, so the list must keep that size or positions fall
	 * outside the array.
	 */
	private boolean[] checked;

	public CheckBoxCodeAdapter(Context pCtx, ArrayList<Code> pItems)
	{
		ctx = pCtx;
		items = pItems;
		checked = new boolean[pItems.size()];
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Code getItem(int pPosition)
	{
		return items.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition)
	{
		// The position doubles as the id, so ids stay stable only while the list order does.
		return pPosition;
	}

	public boolean getChecked(int pPosition)
	{
		return checked[pPosition];
	}

	/**
	 * Positions of the checked rows, in list order.
	 */
	public ArrayList<Integer> getChecked()
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		// e.g. checks at 0 and 3 of five rows give [0, 3]; no checks give an empty list.
		for (int i = 0; i < checked.length; i++) {
			if (checked[i])
				result.add(i);
		}
		return result;
	}

	/**
	 * Toggles one row. Does not refresh the list; the caller calls notifyDataSetChanged.
	 */
	public void setChecked(int pPosition)
	{
		checked[pPosition] = !checked[pPosition];
	}

	public void setAllChecked(boolean pChecked)
	{
		for (int i = 0; i < checked.length; i++)
			checked[i] = pChecked;
		// Unlike setChecked, this refreshes the list itself.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = convertView;
		if (itemView == null)
			itemView = LayoutInflater.from(ctx).inflate(R.layout.list_checkbox_code_selector, parent, false);

		// Every field is set on each call, the check box included, because a recycled row still
		// shows the row it last held.
		Code code = items.get(position);
		((CheckBox) itemView.findViewById(R.id.chkBox)).setChecked(checked[position]);
		((TextView) itemView.findViewById(R.id.tvName)).setText(code.getName());
		((TextView) itemView.findViewById(R.id.tvCode)).setText(code.getCode());

		return itemView;
	}
}
