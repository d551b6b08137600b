/*
 * Row view for an allocated Order in a history list: the constructor inflates list_history, looks
 * up nine TextViews, stores the order and calls setText. setView rebinds a reused row by replacing
 * the order and calling setText again.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.com.util.TextUtil;
import lannonex.data.Order;

public class HistoryListView extends LinearLayout {

	TextView tvUpLoadNm;
	TextView tvDnLoadNm;
	TextView tvGoods;
	TextView tvCarType;
	TextView tvCarTon;
    TextView tvFee;
    TextView tvCommission;
    TextView tvAlloDate;
	TextView tvOrderSeq;

	Order item;

	public HistoryListView(Context context, Order pItem, boolean isLargeFont) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_history, this, true);

		tvUpLoadNm = (TextView) findViewById(R.id.tvUpLoadNm);
		tvDnLoadNm = (TextView) findViewById(R.id.tvDnLoadNm);
		tvGoods = (TextView) findViewById(R.id.tvGoods);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarTon = (TextView) findViewById(R.id.tvCarTon);
        tvFee = (TextView) findViewById(R.id.tvFee);
        tvCommission = (TextView) findViewById(R.id.tvCommission);
        tvAlloDate = (TextView) findViewById(R.id.tvAlloDate);
		tvOrderSeq = (TextView) findViewById(R.id.tvOrderSeq);

		item = pItem;

		setText();
	}

	public Order getItem(){
        return item;
    }
	
	public void setView(Order pItem){
        item = pItem;
		setText();
	}

	/**
	 * Copies places, goods, vehicle type, tonnage, allocation date, fee and sequence into the row;
	 * a null item leaves the earlier texts untouched.
	 */
	private void setText(){
        if(item != null){
            tvUpLoadNm.setText(item.getUpLoadNm());
            tvDnLoadNm.setText(item.getDnLoadNm());
            tvGoods.setText(item.getGoods());
            tvCarType.setText(item.getCarType());
            tvCarTon.setText(item.getCarTon());
            tvAlloDate.setText(item.getAlloDate());
            // Fee and commission strings both pass through TextUtil.InsertComma before display.
            tvFee.setText(TextUtil.InsertComma(item.getFee()));
            // Only the exact string "0" blanks the commission, so "0" shows as empty while a value
            // such as "1500" is formatted and shown without parentheses.
            if (item.getCommission().equals("0")) {
                tvCommission.setText("");
            } else {
                tvCommission.setText(TextUtil.InsertComma(item.getCommission()));
            }
            // The sequence is an int, so it is turned into its decimal string; handing the int
            // straight to setText would be read as a resource id.
            tvOrderSeq.setText(Integer.toString(item.getSEQ()));
        }
	}
}
