package stub.web;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the company web server's settings and menu calls (shared/server-calls.md):
 * ORDER_PUSH_YN_SAVE keeps each member's order-push flag in "orderPush" (by MembSEQ), CALL_CENTER_LIST
 * answers the call centres in "callCenters", the OMS pages ("Flag" R or L) for the member or customer
 * given by MembSEQ show the "oms" register page or list the "orders" dispatched to the member (CID) or
 * placed by the customer (CustID), and the complaint board (EUC-KR) lists the "complaints" of the ID.
 */
public class SettingCalls {

	static void register(WebServer w) {
		w.on("/app/OrderPushYNSave.asp", p -> {
			w.data.getAsJsonObject("orderPush").addProperty(p.get("MembSEQ"), p.get("OrderPushYN"));
			return "";
		});
		w.on("/app/CallCenterList.asp", p -> w.data.getAsJsonObject("company").get("COMPKEY").getAsString()
				.equals(p.get("COMPKEY")) ? w.data.get("callCenters").toString() : "[]");
		w.on("/page/OmsMember.asp", p -> oms(w, "members", "CID", "CID", p.get("MembSEQ"), p.get("Flag")));
		w.on("/page/OmsCust.asp", p -> oms(w, "customers", "ID", "CustID", p.get("MembSEQ"), p.get("Flag")));
		w.on("/board/board_complain.asp", "EUC-KR", p -> {
			StringBuilder rows = new StringBuilder();
			for (JsonElement e : w.data.getAsJsonArray("complaints"))
				if (e.getAsJsonObject().get("ID").getAsString().equals(p.get("ID")))
					rows.append("<li>").append(e.getAsJsonObject().get("CONTENT").getAsString()).append("</li>");
			return "<html><body><h3>불편신고 - " + p.get("CNAME") + "</h3><ul>" + rows + "</ul></body></html>";
		});
	}

	/** The register page, or the list of the orders whose orderKey is the member's or customer's key. */
	private static String oms(WebServer w, String list, String key, String orderKey, String seq, String flag) {
		JsonObject m = WebServer.find(w.data.getAsJsonArray(list), "SEQ", seq);
		if (m == null) return "<html><body>로그인 정보가 없습니다.</body></html>";
		String page = w.data.getAsJsonObject("oms").get("R").getAsString();
		if ("L".equals(flag)) {
			StringBuilder rows = new StringBuilder();
			for (JsonElement e : w.data.getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (WebServer.text(o, orderKey).equals(m.get(key).getAsString()))
					rows.append("<li>").append(o.get("UpLoadNm").getAsString()).append(" → ")
							.append(o.get("DnLoadNm").getAsString()).append(" ").append(o.get("Goods").getAsString()).append("</li>");
			}
			page = "<h4>등록 화물 목록</h4><ul>" + rows + "</ul>";
		}
		return "<html><body><h3>" + m.get("Name").getAsString() + "</h3>" + page + "</body></html>";
	}
}
