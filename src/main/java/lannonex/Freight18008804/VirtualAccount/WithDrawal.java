/*
 * Lets a member request a withdrawal from their virtual money to a registered bank account. The
 * account details, current balance, withdrawable amount and transfer fee are fetched on create and
 * again on every resume. The send button checks the entered amount against those values, asks for
 * confirmation, then posts the request. Both requests go through the inherited GetPostData to the
 * same handler, AfterDown, which tells the replies apart by MSG_BANK_INFO and MSG_WITHDRAWAL_SAVE
 * and reads the inherited httpResult. After a withdrawal reply, the server's message is shown and
 * the bank info is fetched again so the amounts are current.
 */
package lannonex.Freight18008804.VirtualAccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lannonex.Freight18008804.BaseActivity;
import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.R;
import lannonex.com.Animation.CanimationUtil;
import lannonex.com.util.JsonUTIL;
import lannonex.com.util.TextUtil;
import lannonex.com.widget.Cdialog;

import org.json.JSONObject;

public class WithDrawal extends BaseActivity implements  View.OnClickListener{

    /**
     * Message codes passed to GetPostData and switched on in AfterDown to route each reply.
     */
    final int MSG_BANK_INFO               = 1;
    final int MSG_WITHDRAWAL_SAVE         = 2;
    JSONObject  obj;
    TextView tvAccHolder,tvAccount,tvBank,tvMoney,tvAvailableMoney;
    EditText edtMoney;
    private Cdialog cd;
    Condition cond;
    ImageView ivBack;
    /**
     * Transfer fee from the last bank info reply; it stays 0 until that reply has been parsed.
     */
    int Commission;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usingBackKey = false;
        setContentView(R.layout.withdrawal);

        cond = (Condition) getApplicationContext();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        tvAccHolder         = (TextView) findViewById(R.id.tvAccHolder);
        tvAccount           = (TextView) findViewById(R.id.tvAccount);
        tvBank              = (TextView) findViewById(R.id.tvBank);
        tvAvailableMoney    = (TextView) findViewById(R.id.tvAvailableMoney);
        tvMoney             = (TextView) findViewById(R.id.tvMoney);
        edtMoney            = (EditText) findViewById(R.id.edtMoney);

        getBankInfoForWithDrawal();
    }
    @Override
    public void onResume() {
        super.onResume();
        getBankInfoForWithDrawal();
    }




    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // The 200 ms delay lets the scale animation on ivBack play before finish closes
                // the screen.
                CanimationUtil.scaleAnimation(ivBack);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
                break;
            case R.id.btnSend:
                ValidityCheck();

                break;
        }
    }




  private void ValidityCheck()
    {
    // An empty holder, account or bank label means no account is registered, so the user is told
    // to ask the call center instead of entering an amount.
    if (tvAccHolder.getText().length()==0 || tvAccount.getText().length() == 0 || tvBank.getText().length() == 0 )
    {
        AlertMessage("콜센터에 계좌등록 요청을 해주세요.");
    }
    else {
            // Prefixing "0" makes an empty field parse as 0 instead of throwing, while "5000"
            // still gives 5000; the available amount has its display commas removed first, so
            // "12,500" gives 12500.
            double InputMoney = Double.parseDouble("0"+edtMoney.getText().toString());
            double Money      = Double.parseDouble("0"+tvAvailableMoney.getText().toString().replace(",",""));

            if (InputMoney <= 0) {
                AlertMessage("출금금액을 입력해 주세요.");
            }

            else if (InputMoney > Money ) {
                AlertMessage("신청금액이 출금 가능액보다 많습니다.");
            }
            else if (Commission + InputMoney > Money ) {
                // The fee must fit as well: with 10000 available and a 500 fee, 9800 passes the
                // check above, but 9800 + 500 = 10300 exceeds 10000, so this message is shown.
                AlertMessage("계좌 이체 수수료 "+Integer.toString(Commission)+"원을 제외한 금액을 입력해 주세요.");
            }
            else
            {
                // The confirmation appears only after every check passes; its left button, titled
                // yes, sends the request and closes the dialog, and the right button, titled no,
                // only closes it.
                cd = new Cdialog(this, "출 금 신 청", "입력하신 금액으로 출금신청 하시겠습니까?", new View.OnClickListener() {
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnLeft:
                                WithDrawalSave();
                                cd.dismiss();
                                break;
                            case R.id.btnRight:
                                cd.dismiss();
                                break;
                        }
                    }
                });
                cd.setBtnTitle("예", "아니오");
                cd.show();
            }
        }

    }
    /**
     * Shows msg in a one-button dialog; only btnLeft is handled, and it closes the dialog. The new
     * dialog is stored in cd, replacing any earlier one.
     */
    private void AlertMessage(String msg)
    {
        cd = new Cdialog(this, "출 금 신 청 ", msg , new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnLeft:
                        cd.dismiss();
                        break;
                }
            }
        });
        cd.setBtnTitle(" 확 인 ");
        cd.show();
    }
    Handler AfterDown = new Handler() {
        @Override                                                                                //비동기 콜백 처리.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BANK_INFO:

                    try {
                        // If parsing fails or a key is missing, the exception is printed; labels
                        // set before the failure keep their new values, while the rest, and
                        // Commission, keep the old ones.
                        obj = JsonUTIL.getJson(httpResult);
                        tvAccHolder.setText(obj.getString("예금주"));
                        tvAccount.setText(obj.getString("계좌번호"));
                        tvBank.setText(obj.getString("은행"));
                        tvMoney.setText(TextUtil.InsertComma(obj.getString("현재적립금")));
                        tvAvailableMoney.setText(TextUtil.InsertComma(obj.getString("출금가능금액")));
                        // The fee is read as an int; ValidityCheck adds it to the entered amount,
                        // and WithDrawalSave sends it with the request.
                        Commission = obj.getInt("이체수수료");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_WITHDRAWAL_SAVE:
                    try {
                        obj = JsonUTIL.getJson(httpResult);
                        AlertMessage(obj.getString("MSG"));
                        getBankInfoForWithDrawal(); //재로드해서 뿌려줌
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };




    private void WithDrawalSave()
    {

        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("COMPKEY"    ,getResources().getString(R.string.COMPKEY));
        Param.put("COMPSEQ"    ,cond.getCompSEQ());
        Param.put("DEVICEID"   ,cond.getCid());
        Param.put("MEMBSEQ"    ,cond.getMembSeq());
        // MONEY is the raw text from the field, not the number checked in ValidityCheck;
        // COMMISSION is the fee from the last bank info reply.
        Param.put("MONEY"      ,edtMoney.getText().toString());
        Param.put("COMMISSION" ,Commission);
        Param.put("MEMBID"     ,cond.getMembID());

        super.GetPostData(getResources().getString(R.string.WITHDRAWAL), Param, AfterDown, MSG_WITHDRAWAL_SAVE , true);

    }
    public void getBankInfoForWithDrawal() {
        //출금용 계좌 정보 조회
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("COMPKEY" , getResources().getString(R.string.COMPKEY));
        Param.put("COMPSEQ" ,cond.getCompSEQ());
        Param.put("DEVICEID",cond.getCid());
        Param.put("MEMBSEQ" ,cond.getMembSeq());
        // The reply is routed to AfterDown as MSG_BANK_INFO, which fills the account and amount
        // labels and the fee.
        super.GetPostData(getResources().getString(R.string.BANKINFO_FOR_WIDTHDRAWAL), Param, AfterDown, MSG_BANK_INFO , true);

    }
}
