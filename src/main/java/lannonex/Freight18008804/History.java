/*
 * Shows the driver's order history in two pages. Page 1 lists date groups for one month and page 2
 * lists orders for the chosen date. NowPage tracks which ViewFlipper child is shown, and Refresh
 * reloads that page through the base class's getData, whose replies arrive in hGetGroupList or
 * hGetOrderList. The month is sent as malloMonth, while the year and month labels are the values
 * that PreviousMonth and NextMonth parse back to step it.
 */
package lannonex.Freight18008804;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.view.list.adapter.HistoryGroupListAdapter;
import lannonex.Freight18008804.view.list.adapter.HistoryListAdapter;
import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.TextUtil;
import lannonex.data.HistoryGroup;
import lannonex.data.Order;

public class History extends BaseActivity
{
	private Condition cond;

	Resources	res;

	Button 		btnPrevious;
	Button 		btnNext;
	Button		btnBack;
	TextView	tvYear;
	TextView	tvMonth;
	ImageView	ivBack;
	TextView	tvEmpty;
	ListView	lvGroup;
	ListView	lvOrder;
	ViewFlipper flipper;	

	int			ContentPage = 0;
	/**
	 * Sent as MONTH: year followed by a two-character month, for example month 3 becomes "03".
	 */
	String		malloMonth = null;
	/**
	 * Set from the tapped group's getAlloDate. It is sent as DATE for page 2 and passed on to
	 * HistoryDetail.
	 */
	String		mDate = null;
	/**
	 * 1 means the group list and 2 the order list. It rises with each showNext and falls with each
	 * showPrevious, keeping it in step with the flipper.
	 */
	int			NowPage = 1;
	HistoryGroupListAdapter groupListAdapter;
	HistoryListAdapter	ListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		cond = (Condition)getApplicationContext();

		res = getResources();
		btnPrevious = (Button)findViewById(R.id.btnPrevious);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnBack = (Button)findViewById(R.id.btnBack);
		tvYear = (TextView)findViewById(R.id.tvYear);
		tvMonth = (TextView)findViewById(R.id.tvMonth);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		tvEmpty = (TextView)findViewById(R.id.tvEmpty);
		lvGroup = (ListView)findViewById(R.id.lvGroup);
		lvOrder = (ListView)findViewById(R.id.lvOrder);
		flipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

		groupListAdapter = new HistoryGroupListAdapter(this);
		ListAdapter = new HistoryListAdapter(this);

		btnPrevious.setOnClickListener(btnOnClick);
		btnNext.setOnClickListener(btnOnClick);
		btnBack.setOnClickListener(btnOnClick);;
		lvGroup.setAdapter(groupListAdapter);
		lvOrder.setAdapter(ListAdapter);
		lvGroup.setOnItemClickListener(lvOnClick);
		lvOrder.setOnItemClickListener(lvOnClick);

		// Runs before onResume, so malloMonth is already set when Refresh first requests groups.
		initMonth();
	}

	private void initMonth()
	{
		String tempYear = TextUtil.GetCurrentDate("yyyy");
		String tempMonth = TextUtil.GetCurrentDate("MM");

		malloMonth = tempYear + tempMonth;
		// The labels carry the suffixes 년 and 월, which PreviousMonth and NextMonth strip before
		// parsing.
		tvYear.setText(tempYear + "년");
		tvMonth.setText(tempMonth + "월");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads whichever page is shown each time the screen comes back, including on return
		// from HistoryDetail.
		Refresh();
	}

	@Override
	public void onBackPressed()
	{
		// Page 1 leaves the screen. Page 2 flips back, lowers NowPage and reloads the group list.
		if(NowPage == 1) {
			super.onBackPressed();
		} else {
			flipper.showPrevious();
			NowPage--;
			Refresh();
		}
	}

	private void Refresh()
	{
		switch(NowPage) {
		case 1:
			// tvEmpty is hidden before the reload; hGetGroupList shows it again if the reply is
			// empty.
			tvEmpty.setVisibility(View.INVISIBLE);
			ivBack.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			GetGroupList();
			break;
		case 2:
			// The order list is scrolled to the top before the new date's orders load.
			ContentPage = 1;
			ivBack.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			lvOrder.setSelection(0);
			GetOrderList();
			break;
		default:
			break;
		}
	}

	private void GetGroupList() {
		Map<String,Object>	Param = new HashMap<String,Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		Param.put("MONTH", malloMonth);

		// hGetGroupList casts msg.obj to a Collection of HistoryGroup, matching the type given
		// here.
		super.getData(new TypeToken<Collection<HistoryGroup>>(){}.getType(), getResources().getString(R.string.HISTORY_GROUP), Param, hGetGroupList, true);
	}

	private void GetOrderList() {
		Map<String,Object>	Param = new HashMap<String,Object>();
		Param.put("COMPKEY", getResources().getString(R.string.COMPKEY));
		Param.put("COMPSEQ", cond.getCompSEQ());
		Param.put("DEVICEID", cond.getCid());
		Param.put("DATE", mDate);

		super.getData(new TypeToken<Collection<Order>>(){}.getType(), getResources().getString(R.string.HISTORY_LIST), Param, hGetOrderList, true);
	};

	Handler hGetGroupList = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg)
		{
			Collection<HistoryGroup>	Orders = (Collection<HistoryGroup>)msg.obj;
			// Clears the adapter before refilling it, so a reply replaces the previous month's
			// groups rather than adding to them.
			groupListAdapter.clearItems();
			for(HistoryGroup order : Orders) {
				groupListAdapter.addItem(order);
			}
			if(Orders.size() == 0) tvEmpty.setVisibility(View.VISIBLE);
			groupListAdapter.notifyDataSetChanged();
		};
	};

	Handler hGetOrderList = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg)
		{
			Collection<Order>	Orders = (Collection<Order>)msg.obj;
			// Replaces the order list with the reply for mDate.
			ListAdapter.clearItems();
			for(Order order : Orders) {
				ListAdapter.addItem(order);
			}
			ListAdapter.notifyDataSetChanged();
		};
	};

	View.OnClickListener	btnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				// On page 2 a month button still changes malloMonth and the labels. Refresh then
				// reloads orders for the unchanged mDate, so the new month shows only after
				// returning to page 1.
				case R.id.btnPrevious:
					PreviousMonth();
					Refresh();
					break;
				case R.id.btnNext:
					NextMonth();
					Refresh();
					break;
				case R.id.btnBack:
					CanimationUtil.scaleAnimation(ivBack);
					// Page 2 goes back at once; on any other page onBackPressed runs after a 200
					// ms delay.
					if(NowPage == 2) {
						History.this.onBackPressed();
					}
					else {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								History.this.onBackPressed();
							}
						}, 200);
						break;
					}
					break;
			}
		}
	};

	AdapterView.OnItemClickListener	lvOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Order order;
			HistoryGroup group;
			switch(parent.getId()) {
			// Opens HistoryDetail for the tapped order with its SEQ and the current mDate, using
			// request code 1.
			case R.id.lvOrder:
				order = (Order)ListAdapter.getItem(position);
				Intent intent = new Intent(History.this, HistoryDetail.class);
				intent.putExtra("SEQ", order.getSEQ());
				intent.putExtra("DATE", mDate);
				startActivityForResult(intent, 1);
				break;
			case R.id.lvGroup:
				// mDate is set before Refresh, because the order request for page 2 reads it.
				flipper.showNext();
				NowPage++;
				group = (HistoryGroup)groupListAdapter.getItem(position);
				mDate = group.getAlloDate();
				Refresh();
				break;
			}
		}
	};

	/**
	 * Reads year and month from the labels. Month 1 becomes month 12 of the previous year; month 5
	 * becomes 4.
	 */
	private void PreviousMonth() {
		int year 	= Integer.parseInt(tvYear.getText().toString().replace("년", ""));
		int month 	= Integer.parseInt(tvMonth.getText().toString().replace("월", ""));

		if(month == 1){
			year--;
			month = 12;
		}else{
			month--;
		}
		
		// TextUtil.Right receives "0" plus the month with 2, for example "04" for April or "011"
		// for November. The labels get the unpadded month.
		malloMonth = Integer.toString(year) + TextUtil.Right("0"+Integer.toString(month), 2);
		
		tvYear.setText(Integer.toString(year) + "년");
		tvMonth.setText(Integer.toString(month) + "월");
	}

	/**
	 * Month 12 becomes month 1 of the next year; any other month goes up by one, and malloMonth
	 * and the labels are rebuilt as in PreviousMonth.
	 */
	private void NextMonth(){
		int year 	= Integer.parseInt(tvYear.getText().toString().replace("년", ""));
		int month 	= Integer.parseInt(tvMonth.getText().toString().replace("월", ""));

		if(month == 12){
			year++;
			month = 1;
		}else{
			month++;
		}
		
		malloMonth = Integer.toString(year) + TextUtil.Right("0"+Integer.toString(month), 2);

		tvYear.setText(Integer.toString(year) + "년");
		tvMonth.setText(Integer.toString(month) + "월");
	}
	
}
