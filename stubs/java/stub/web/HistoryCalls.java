/*
 * Registers history handlers that derive their answers from the "orders" data, filtered by the
 * caller's CID. A month's orders are grouped by dispatch date with counts and fee sums, newest
 * date first. A date's orders are listed through OrderCalls.answer, and one order is expanded into
 * a detail object with the customer's business block. The finalize call sets or removes FinishDT
 * on the order.
 */
package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import static stub.web.WebServer.text;

/**
 * Stand-in for the company web server's history calls (shared/server-calls.md): HISTORY_GROUP, HISTORY_LIST,
 * HISTORY_DETAIL and HISTORY_FINALIZE, computed from the orders dispatched to a member (OrderCalls: CID,
 * AlloDate). Keys it reads or keeps on an order record:
 *   FinishDT   when the transport was marked complete ("yyyy-MM-dd HH:mm"); absent while not complete
 *   ConfirmNo  the company's confirmation number; absent = "0" (not confirmed)
 * The customer's business block comes from data "custBusiness" by customer ID.
 */
public class HistoryCalls {

	static void register(WebServer w) {
		w.on("/app/HistoryGroup.asp", p -> {
			TreeMap<String, Integer> counts = new TreeMap<>(), fees = new TreeMap<>();
			String month = p.get("MONTH").substring(0, 4) + "-" + p.get("MONTH").substring(4);
			for (JsonObject o : dispatched(w, p.get("DEVICEID")))
				if (o.get("AlloDate").getAsString().startsWith(month)) {
					String d = o.get("AlloDate").getAsString();
					counts.merge(d, 1, Integer::sum);
					fees.merge(d, o.get("Fee").getAsInt(), Integer::sum);
				}
			JsonArray list = new JsonArray();
			for (String d : counts.descendingKeySet()) {
				JsonObject g = new JsonObject();
				g.addProperty("AlloDate", d);
				g.addProperty("Count", counts.get(d).toString());
				g.addProperty("Fee", fees.get(d).toString());
				list.add(g);
			}
			return list.toString();
		});
		w.on("/app/HistoryList.asp", p -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : dispatched(w, p.get("DEVICEID")))
				if (o.get("AlloDate").getAsString().equals(p.get("DATE"))) list.add(OrderCalls.answer(o));
			return list.toString();
		});
		w.on("/app/HistoryDetail.asp", p -> {
			JsonArray list = new JsonArray();
			JsonObject o = OrderCalls.find(w, p.get("TRANSNO"));
			if (o == null || !p.get("DEVICEID").equals(text(o, "CID")) || !text(o, "AlloDate").equals(p.get("DATE")))
				return list.toString();
			JsonObject d = new JsonObject();
			d.addProperty("운송완료", text(o, "FinishDT"));
			d.addProperty("확정번호", o.has("ConfirmNo") ? text(o, "ConfirmNo") : "0");
			String[][] keys = { { "등록시간", "RegDT" }, { "고객명", "CustName" }, { "고객아이디", "CustID" },
					{ "고객전화", "CustTel" }, { "상차지", "UpLoadNm" }, { "하차지", "DnLoadNm" }, { "화물정보", "Goods" },
					{ "운임금액", "Fee" }, { "수수료", "Commission" } };
			for (String[] k : keys) d.addProperty(k[0], text(o, k[1]));
			d.addProperty("희망차량", text(o, "CarType") + " " + text(o, "CarTon"));
			d.addProperty("결제방식", text(o, "PayType"));
			d.addProperty("상차일자", text(o, "UpLoadDate"));
			d.addProperty("상차시간", text(o, "UpLoadTime"));
			d.addProperty("하차일자", text(o, "DnLoadDate"));
			d.addProperty("하차시간", text(o, "DnLoadTime"));
			JsonObject b = w.data.getAsJsonObject("custBusiness").getAsJsonObject(text(o, "CustID"));
			for (String k : new String[] { "사업자상호", "사업자번호", "대표자", "업태", "종목", "우편번호", "주소" })
				d.addProperty(k, b == null ? "" : text(b, k));
			String state = text(o, "State");
			d.addProperty("화물형태", state.equals("25") || state.equals("30") ? "혼적" : "독차");
			d.addProperty("화물품목", text(o, "Goods"));
			d.addProperty("물동량", text(o, "CarTon").replace("톤", ""));
			d.addProperty("단위", "톤");
			// every order in a member's history is dispatched to him: 배차완료
			d.addProperty("상태", "완료");
			list.add(d);
			return list.toString();
		});
		w.on("/app/HistoryFinalize.asp", p -> {
			JsonObject o = OrderCalls.find(w, p.get("TRANSNO")), r = new JsonObject();
			if (o == null || !o.has("CID") || !text(o, "AlloDate").equals(p.get("DATE"))) {
				r.addProperty("RLT", "FAIL");
				r.addProperty("MSG", "배차 정보가 없습니다.");
			} else if ("N".equals(p.get("FLAGYN"))) {
				o.addProperty("FinishDT", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				r.addProperty("RLT", "SUCCESS");
				r.addProperty("MSG", "운송완료 처리되었습니다.");
			} else {
				o.remove("FinishDT");
				r.addProperty("RLT", "SUCCESS");
				r.addProperty("MSG", "운송완료가 취소되었습니다.");
			}
			JsonArray list = new JsonArray();
			list.add(r);
			return list.toString();
		});
	}

	/** The orders dispatched to the member with this phone number, newest first. */
	static List<JsonObject> dispatched(WebServer w, String cid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : w.data.getAsJsonArray("orders"))
			if (cid != null && cid.equals(text(e.getAsJsonObject(), "CID"))) list.add(e.getAsJsonObject());
		list.sort((a, b) -> b.get("SEQ").getAsInt() - a.get("SEQ").getAsInt());
		return list;
	}
}
