/*
 * Registers money handlers over each member's record and a per-SEQ account in "vmoney", which is
 * created on first use with a fee of 500 and nothing available. A withdrawal checks for an account
 * number, a positive amount and that the amount plus the fee fits the available sum. It then
 * lowers both the balance and the available sum by that total and appends a history entry.
 */
package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stub.web.WebServer.text;

/**
 * Stand-in for the company web server's virtual money calls (VMONEY_HISTORY, BANKINFO_FOR_WIDTHDRAWAL,
 * WITHDRAWAL in shared/server-calls.md). The account and balance ("Money") are the member's seeded
 * fields; the transfer fee, the withdrawable amount and the money history are kept in data "vmoney" by
 * member SEQ.
 */
public class MoneyCalls {

	static void register(WebServer w) {
		w.on("/app/VMoneyHistory.asp", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : account(w, p.get("MembSEQ")).getAsJsonArray("History"))
				if (e.getAsJsonObject().get("AccDt").getAsString().replace("-", "").startsWith(p.get("Month")))
					list.add(e);
			return list.toString();
		});
		w.on("/app/BankInfoForWithdrawal.asp", p -> {
			JsonObject m = LoginCalls.bySeq(w.data, p.get("MEMBSEQ")), a = account(w, p.get("MEMBSEQ")), o = new JsonObject();
			o.addProperty("예금주", text(m, "AccHolder"));
			o.addProperty("계좌번호", text(m, "Account"));
			o.addProperty("은행", text(m, "Bank"));
			o.addProperty("현재적립금", m.get("Money").getAsString());
			o.addProperty("출금가능금액", a.get("Available").getAsString());
			o.addProperty("이체수수료", a.get("Fee").getAsInt());
			return o.toString();
		});
		w.on("/app/Withdrawal.asp", p -> {
			JsonObject m = LoginCalls.bySeq(w.data, p.get("MEMBSEQ")), a = account(w, p.get("MEMBSEQ")), o = new JsonObject();
			long money = p.get("MONEY").matches("\\d+") ? Long.parseLong(p.get("MONEY")) : 0;
			long out = money + a.get("Fee").getAsLong();
			long available = a.get("Available").getAsLong();
			long balance = m.get("Money").getAsLong();
			if (text(m, "Account").isEmpty())
				o.addProperty("MSG", "등록된 출금 계좌가 없습니다.");
			else if (money <= 0)
				o.addProperty("MSG", "출금금액을 입력해 주세요.");
			else if (out > available)
				o.addProperty("MSG", "출금 가능액이 부족합니다.");
			else {
				m.addProperty("Money", Long.toString(balance - out));
				a.addProperty("Available", Long.toString(available - out));
				JsonObject h = new JsonObject();
				h.addProperty("AccDt", LocalDate.now().toString());
				h.addProperty("Memo", "출금");
				h.addProperty("Money", Long.toString(-out));
				h.addProperty("Balance", Long.toString(balance - out));
				a.getAsJsonArray("History").add(h);
				o.addProperty("MSG", money + "원 출금신청이 완료되었습니다.");
			}
			return o.toString();
		});
	}

	/** The fee, withdrawable amount and history kept for this SEQ; an empty account if none. */
	private static JsonObject account(WebServer w, String seq) {
		JsonObject all = w.data.getAsJsonObject("vmoney");
		if (!all.has(seq)) {
			JsonObject a = new JsonObject();
			a.addProperty("Fee", 500);
			a.addProperty("Available", "0");
			a.add("History", new JsonArray());
			all.add(seq, a);
		}
		return all.getAsJsonObject(seq);
	}
}
