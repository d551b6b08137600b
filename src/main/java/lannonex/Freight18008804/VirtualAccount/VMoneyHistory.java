/*
 * Shows a member's virtual money history one month at a time. The screen starts on the current
 * month, and the previous and next buttons step the shown year and month; every step is followed
 * by a request for that month's records. The selected month is kept twice: as the yyyyMM string
 * malloMonth sent to the server, and as the year and month labels, which the stepping methods
 * parse back into numbers. The request goes through the inherited getData with a Gson collection
 * type. The reply arrives in hGetVMoneyHistory, which refills the list adapter and shows or hides
 * the empty-list text.
 */
package lannonex.Freight18008804.VirtualAccount;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.BaseActivity;
import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.view.list.adapter.VMoneyHistoryListAdapter;
import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.TextUtil;
import lannonex.data.VMoneyHistoryData;

public class VMoneyHistory extends BaseActivity {
    TextView tvEmpty,tvYear,tvMonth;
    ListView lvVmHistory;
    Button btnBack,btnPrevious,btnNext;
    Resources res;
    VMoneyHistoryListAdapter vMoneyHistoryListAdapter;
    private Condition cond;
    ImageView ivBack;
    /**
     * Month key sent as the Month parameter, in yyyyMM form such as 202403; null until initMonth
     * runs.
     */
    String malloMonth = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usingBackKey = false;
        setContentView(R.layout.vmoney_history);
        cond = (Condition) getApplicationContext();
        res = getResources();
        btnPrevious = (Button) findViewById(R.id.btnPrevious);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnBack = (Button) findViewById(R.id.btnBack);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        ivBack = (ImageView)findViewById(R.id.ivBack);

        btnPrevious.setOnClickListener(btnOnClick);
        btnNext.setOnClickListener(btnOnClick);
        btnBack.setOnClickListener(btnOnClick);

        lvVmHistory = (ListView) findViewById(R.id.lvVmHistory);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        vMoneyHistoryListAdapter = new VMoneyHistoryListAdapter(this);
        lvVmHistory.setAdapter(vMoneyHistoryListAdapter);
        // initMonth must run before the first fetch, since GetVMoneyHistory reads malloMonth.
        initMonth();
        GetVMoneyHistory();

    }
    private void initMonth()
    {

        String curYear  = TextUtil.GetCurrentDate("yyyy");
        String curMonth = TextUtil.GetCurrentDate("MM");
        malloMonth = curYear+curMonth;
        // The labels keep the 년 and 월 suffixes, which PreviousMonth and NextMonth strip and trim
        // off before parsing; curMonth is two digits here, such as 03.
        tvYear.setText(curYear+"년 ");
        tvMonth.setText(curMonth+"월");
    }


    View.OnClickListener btnOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnBack:
                {
                    CanimationUtil.scaleAnimation(ivBack);
                    // Finishing is delayed 200 ms so the scale animation on ivBack can play before
                    // the screen closes.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
                break;
                case R.id.btnPrevious:
                    // The month is stepped first so that the fetch below sends the new malloMonth.
                    PreviousMonth();
                    GetVMoneyHistory();
                    break;
                case R.id.btnNext:
                    NextMonth();
                    GetVMoneyHistory();
                    break;

            }

        }
    };

    private void PreviousMonth()
    {
        // Reads the month back from the labels: "2024년 " becomes 2024, and "03월" or "3월" becomes
        // 3.
        int year  = Integer.parseInt(tvYear.getText().toString().replace("년","").trim())  ;
        int month = Integer.parseInt(tvMonth.getText().toString().replace("월","").trim()) ;

        // January wraps to December of the year before, so 2024/1 becomes 2023/12.
        if ( month == 1)
        {
            year --;
            month = 12;
        }
        else
        {
            month --;
        }
        // The month is zero-padded to two digits for the key (3 gives "03", so 202403) but shown
        // unpadded in the label.
        malloMonth = Integer.toString(year)+TextUtil.Right("0"+Integer.toString(month),2);
        tvYear.setText(Integer.toString(year)+"년 ");
        tvMonth.setText(Integer.toString(month)+"월");

    }
    private void NextMonth()
    {
        int year  = Integer.parseInt(tvYear.getText().toString().replace("년","").trim())  ;
        int month = Integer.parseInt(tvMonth.getText().toString().replace("월","").trim()) ;

        // December wraps to January of the next year, so 2023/12 becomes 2024/1 and gives the key
        // 202401.
        if ( month == 12)
        {
            year ++;
            month = 1;
        }
        else
        {
            month ++;
        }
        malloMonth = Integer.toString(year)+TextUtil.Right("0"+Integer.toString(month),2);
        tvYear.setText(Integer.toString(year)+"년 ");
        tvMonth.setText(Integer.toString(month)+"월");

    }
    //버츄얼웩정보
    Handler hGetVMoneyHistory = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Expects msg.obj to hold the collection parsed with the type built in
            // GetVMoneyHistory; the adapter is cleared first so each month replaces the previous
            // rows instead of adding to them.
            Collection<VMoneyHistoryData> Datas=(Collection<VMoneyHistoryData>)msg.obj;
            vMoneyHistoryListAdapter.clearItems();
            for (VMoneyHistoryData data : Datas)
            {
                vMoneyHistoryListAdapter.addItem(data);
            }
            vMoneyHistoryListAdapter.notifyDataSetChanged();

            // The empty-state text is shown only when the new month has no rows.
            if (vMoneyHistoryListAdapter.getCount() == 0 ) tvEmpty.setVisibility(View.VISIBLE);
            else  tvEmpty.setVisibility(View.GONE);
        }
    };
    private void GetVMoneyHistory()
    {
        String  MembType ;
        Map<String, Object> Param = new HashMap<String, Object>();

        // Customer logins are sent as member type C, and every other login type as M.
        if ("CUST".equals(cond.getLoginType())){
            MembType = "C";
        }
        else {
            MembType = "M";
        }

        Param.put("CompSEQ" ,cond.getCompSEQ());
        Param.put("MembSEQ" ,cond.getMembSeq());
        Param.put("MembType",MembType);
        Param.put("Month"   ,malloMonth);
        // The TypeToken carries the generic type Collection<VMoneyHistoryData> into the request so
        // the reply can be parsed into the collection the handler casts to.
        Type Ctype = new TypeToken<Collection<VMoneyHistoryData>>() {}.getType();
        super.getData(Ctype, getResources().getString(R.string.VMONEY_HISTORY), Param, hGetVMoneyHistory, true);
    }
}
