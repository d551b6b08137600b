/*
 * Row view for one HistoryGroup: the constructor inflates list_history_group and finds both
 * TextViews before setText first runs. setView reuses setText when a row is rebound to another
 * group, so only the item changes and the views stay the same.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.data.HistoryGroup;

public class HistoryGroupListView extends LinearLayout {

	TextView tvAlloMonth;
    TextView tvCount;

	HistoryGroup item;

	public HistoryGroupListView(Context context, HistoryGroup pItem) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_history_group, this, true);

		tvAlloMonth = (TextView) findViewById(R.id.tvAlloMonth);
        tvCount = (TextView) findViewById(R.id.tvCount);

		item = pItem;

		setText();
	}

	public HistoryGroup getItem(){
        return item;
    }

	public void setView(HistoryGroup pItem){
        item = pItem;
		setText();
	}

	/**
	 * A null item skips the update and leaves the previous texts in place.
	 */
	private void setText(){
        if(item != null){
            tvAlloMonth.setText(item.getAlloDate());
            tvCount.setText(item.getCount());
        }
	}
}
