/*
 * Checks the withdrawal screen reached from the member-info screen. It shows the member's account
 * and balances, asks for confirmation, posts the request and reloads. It refuses empty amounts,
 * amounts over the withdrawable sum, amounts that leave no room for the fee, and members without
 * an account. open() signs in and waits until the withdrawable amount is filled and the loading
 * dialog is gone. send() types an amount, presses send and returns the message of the last custom
 * dialog.
 */
package lannonex.Freight18008804.VirtualAccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lannonex.Freight18008804.AppTestBase;
import lannonex.Freight18008804.MyInfo;
import lannonex.Freight18008804.R;
import lannonex.com.widget.Cdialog;

@RunWith(RobolectricTestRunner.class)
public class WithDrawalTest extends AppTestBase {

	/** WithDrawal as MyInfo's button starts it, once its bank info has loaded. */
	WithDrawal open(String phone) {
		signIn(phone);
		MyInfo info = Robolectric.buildActivity(MyInfo.class).create().get();
		info.findViewById(R.id.btnWithDrawal).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		WithDrawal w = Robolectric.buildActivity(WithDrawal.class, next).setup().get();
		waitUntil(() -> text(w, R.id.tvAvailableMoney).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return w;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last Cdialog shown. */
	static Cdialog alert() {
		Cdialog d = null;
		// Walks every dialog shown so far and keeps the last Cdialog, skipping other dialog types.
		// The result is null if none was shown.
		for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof Cdialog) d = (Cdialog) x;
		return d;
	}

	static String send(WithDrawal w, String money) {
		((EditText) w.findViewById(R.id.edtMoney)).setText(money);
		w.findViewById(R.id.btnSend).performClick();
		return ((TextView) alert().findViewById(R.id.tvContent)).getText().toString();
	}

	String balance() {
		return web.data.getAsJsonArray("members").get(0).getAsJsonObject().get("Money").getAsString();
	}

	@Test
	public void withdrawsAndReloads() {
		WithDrawal w = open("01011112222");
		assertEquals("김기사 123-45-678901 국민은행 50,000 30,000", text(w, R.id.tvAccHolder) + " " + text(w, R.id.tvAccount)
				+ " " + text(w, R.id.tvBank) + " " + text(w, R.id.tvMoney) + " " + text(w, R.id.tvAvailableMoney));

		assertEquals("입력하신 금액으로 출금신청 하시겠습니까?", send(w, "10000"));
		// Pressing the left button confirms. A 10,000 withdrawal then costs 10,500 with the 500
		// transfer fee: the balance goes from 50,000 to 39,500 and the withdrawable amount from
		// 30,000 to 19,500.
		alert().findViewById(R.id.btnLeft).performClick();
		waitUntil(() -> text(w, R.id.tvAvailableMoney).equals("19,500"));
		assertEquals("10000원 출금신청이 완료되었습니다.", ((TextView) alert().findViewById(R.id.tvContent)).getText().toString());
		assertEquals("39,500", text(w, R.id.tvMoney));
		assertEquals("39500", balance());

		VMoneyHistory h = Robolectric.buildActivity(VMoneyHistory.class).setup().get();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Today's single history row carries the full -10,500 together with the new balance.
		assertEquals(LocalDate.now() + " 출금 사용 : -10500 잔액 : 39500\n", VMoneyHistoryTest.rows(h));
	}

	@Test
	public void refusesWithoutAccount() {
		WithDrawal w = open("01033334444");
		// This member has no registered account, so even a small amount is refused with a request
		// to ask the call centre to register one.
		assertEquals("콜센터에 계좌등록 요청을 해주세요.", send(w, "1000"));
	}

	@Test
	public void refusesAmountsOverWithdrawable() {
		WithDrawal w = open("01011112222");
		assertEquals("출금금액을 입력해 주세요.", send(w, ""));
		// 30,001 exceeds the 30,000 withdrawable. 29,600 fits on its own, but 29,600 + 500 fee =
		// 30,100 is over the limit, so it is refused as well.
		assertEquals("신청금액이 출금 가능액보다 많습니다.", send(w, "30001"));
		assertEquals("계좌 이체 수수료 500원을 제외한 금액을 입력해 주세요.", send(w, "29600"));
		// None of the refused requests changed the stored balance.
		assertEquals("50000", balance());
	}
}
