/*
 * Row view for one VMoneyHistoryData record: the constructor inflates list_vmoney_history, finds
 * four TextViews, stores the record and calls setText, which setView reuses to rebind the row to
 * another record.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.data.VMoneyHistoryData;

public class VMoneyHistoryListView extends LinearLayout {

	TextView tvAccDt;
	TextView tvMemo;
	TextView tvMoney;
    TextView tvBalance;

    VMoneyHistoryData item;

	public VMoneyHistoryListView(Context context, VMoneyHistoryData pItem) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_vmoney_history, this, true);

		tvAccDt = (TextView) findViewById(R.id.tvAccDt);
		tvMemo = (TextView) findViewById(R.id.tvMemo);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvBalance = (TextView) findViewById(R.id.tvBalance);

		item = pItem;

		setText();
	}

	public VMoneyHistoryData getItem(){
        return item;
    }

	public void setView(VMoneyHistoryData pItem){
        item = pItem;
		setText();
	}

	/**
	 * A null record leaves the texts as they were; date and memo are shown as given.
	 */
	private void setText(){
        if(item != null){
            tvAccDt.setText(item.getAccDt());
            tvMemo.setText(item.getMemo());
            // Amount and balance are joined after fixed labels by plain concatenation, so their
            // values print unformatted, without the TextUtil.InsertComma step the order rows use.
            tvMoney.setText("사용 : " + item.getMoney());
            tvBalance.setText("잔액 : " + item.getBalance());
        }
	}
}
