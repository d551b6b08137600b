/*
 * Row view for an open Order: the constructor inflates list_order, finds the texts, icons and
 * background layout, then setText fills the content and setTextSizeAndColor applies per-field
 * sizes and colors from an OrderListFont. setView reruns both in that order for a reused row,
 * keeping the font given at construction. The order's state picks the background tint and which of
 * the booking and mix icons show, and the new flag picks the leading icon.
 */
package lannonex.Freight18008804.view.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lannonex.Freight18008804.R;
import lannonex.com.util.TextUtil;
import lannonex.data.Order;
import lannonex.data.OrderListFont;
import lannonex.data.Types.OrderState;

public class OrderListView extends LinearLayout {

    LinearLayout lyBackground;
	TextView tvUpLoadNm;
	TextView tvDnLoadNm;
	TextView tvGoods;
    TextView tvCarType;
	TextView tvCarTon;
	TextView tvFee;
    TextView tvCommission;
    TextView tvDistance;
    TextView tvRegDt;
	TextView tvOrderSeq;
    ImageView ivNewOrder;
    ImageView ivBooking;
    ImageView ivMix;
    Order item;
	/**
	 * Font settings set only in the constructor and reapplied on every rebind.
	 */
	OrderListFont size;

	public OrderListView(Context context, Order pItem, OrderListFont pSize) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_order, this, true);

        lyBackground = (LinearLayout) findViewById(R.id.lyBackground);
		tvUpLoadNm = (TextView) findViewById(R.id.tvUpLoadNm);
		tvDnLoadNm = (TextView) findViewById(R.id.tvDnLoadNm);
		tvGoods = (TextView) findViewById(R.id.tvGoods);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarTon = (TextView) findViewById(R.id.tvCarTon);
		tvFee = (TextView) findViewById(R.id.tvFee);
        tvCommission = (TextView) findViewById(R.id.tvCommission);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvRegDt = (TextView) findViewById(R.id.tvRegDt);
		tvOrderSeq = (TextView) findViewById(R.id.tvOrderSeq);
        ivNewOrder = (ImageView) findViewById(R.id.ivNewOrder);
        ivBooking = (ImageView) findViewById(R.id.ivBooking);
        ivMix = (ImageView) findViewById(R.id.ivMix);

		item = pItem;
		size = pSize;

		setText();

		setTextSizeAndColor();
	}

	public Order getItem(){
        return item;
    }

	public void setView(Order pItem){
        item = pItem;
		setText();
		setTextSizeAndColor();
	}

	private void setText(){
        if(item != null){
            tvUpLoadNm.setText(item.getUpLoadNm());
            tvDnLoadNm.setText(item.getDnLoadNm());
            tvGoods.setText(item.getGoods());
            tvCarType.setText(item.getCarType());
            tvCarTon.setText(item.getCarTon());
            tvRegDt.setText(item.getRegDT());
            tvFee.setText(TextUtil.InsertComma(item.getFee()));
            // Only the string "0" blanks the commission; any other value is formatted and wrapped
            // in parentheses.
            if (item.getCommission().equals("0")) {
                tvCommission.setText("");
            } else {
                tvCommission.setText("(" + TextUtil.InsertComma(item.getCommission()) + ")");
            }

            // Both state icons are hidden first so a reused row keeps no icon from its previous
            // order; the branches below turn on just the ones its state needs.
            ivBooking.setVisibility(View.INVISIBLE);
            ivMix.setVisibility(View.INVISIBLE);

            // OrderState.예약 and OrderState.혼적예약 share one tint, 혼적 gets another, and any other
            // state, null included, falls to white, so every branch sets the background.
            if (OrderState.예약.equals(item.getState())) {
                ivBooking.setVisibility(View.VISIBLE);
                lyBackground.setBackgroundColor(Color.rgb(241, 239, 255));
            } else if (OrderState.혼적.equals(item.getState())) {
                lyBackground.setBackgroundColor(Color.rgb(222, 233, 229));
                ivMix.setVisibility(View.VISIBLE);
            } else if (OrderState.혼적예약.equals(item.getState())) {
                ivMix.setVisibility(View.VISIBLE);
                ivBooking.setVisibility(View.VISIBLE);
                lyBackground.setBackgroundColor(Color.rgb(241, 239, 255));
            } else {
                lyBackground.setBackgroundColor(Color.WHITE);
            }

            // Orders not flagged new show f_move; new ones decode newfl and scale it with
            // filtering to a fixed 62 by 40 pixel bitmap on each bind.
            if (!item.isNewFL()) {
                ivNewOrder.setImageResource(R.drawable.f_move);
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.newfl);
                int width = 62;
                int height = 40;
                Bitmap resizedbitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
                ivNewOrder.setImageBitmap(resizedbitmap);
            }

            // A distance such as "12" becomes "12Km"; otherwise the field is cleared so a reused
            // row shows no stale distance.
            if (!TextUtil.IsNullOrEmpty(item.getDistance())) {
                tvDistance.setText(item.getDistance() + "Km");
            } else {
                tvDistance.setText("");
            }
        }
	}

	/**
	 * Runs even when item is null and needs size set; tvOrderSeq keeps its layout styling.
	 */
	private void setTextSizeAndColor(){
		tvUpLoadNm.setTextSize(size.getUpLoadNmSize());
		tvDnLoadNm.setTextSize(size.getDnLoadNmSize());
		tvGoods.setTextSize(size.getGoodsSize());
		tvFee.setTextSize(size.getFeeSize());
        tvCommission.setTextSize(size.getCommissionSize());
		tvCarType.setTextSize(size.getCarTypeSize());
		tvCarTon.setTextSize(size.getCarTonSize());
        tvDistance.setTextSize(size.getDistanceSize());
        tvRegDt.setTextSize(size.getRegDTSize());

		tvUpLoadNm.setTextColor(size.getUpLoadNmColor());
		tvDnLoadNm.setTextColor(size.getDnLoadNmColor());
		tvGoods.setTextColor(size.getGoodsColor());
		tvFee.setTextColor(size.getFeeColor());
        tvCommission.setTextColor(size.getCommissionColor());
		tvCarType.setTextColor(size.getCarTypeColor());
		tvCarTon.setTextColor(size.getCarTonColor());
        tvDistance.setTextColor(size.getDistanceColor());
        tvRegDt.setTextColor(size.getRegDTColor());
	}
}
