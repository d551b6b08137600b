package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the company web server's settings and menu calls (shared/server-calls.md):
 * ORDER_PUSH_YN_SAVE keeps each member's order-push flag in "orderPush" (by MembSEQ), CALL_CENTER_LIST
 * answers the call centres in "callCenters", the OMS pages show the "oms" register or list page ("Flag"
 * R or L) for the member or customer given by MembSEQ, and the complaint board (EUC-KR) lists and keeps
 * the complaints in "complaints" by ID.
 */
public class SettingCalls {

	static void register(WebServer w) {
		w.on("/app/OrderPushYNSave.asp", p -> {
			w.data.getAsJsonObject("orderPush").addProperty(p.get("MembSEQ"), p.get("OrderPushYN"));
			return "";
		});
		w.on("/app/CallCenterList.asp", p -> w.data.getAsJsonObject("company").get("COMPKEY").getAsString()
				.equals(p.get("COMPKEY")) ? w.data.get("callCenters").toString() : "[]");
		w.on("/page/OmsMember.asp", p -> oms(w, "members", p.get("MembSEQ"), p.get("Flag")));
		w.on("/page/OmsCust.asp", p -> oms(w, "customers", p.get("MembSEQ"), p.get("Flag")));
		w.on("/board/board_complain.asp", "EUC-KR", p -> {
			JsonArray list = w.data.getAsJsonArray("complaints");
			if (p.containsKey("CONTENT")) {
				JsonObject c = new JsonObject();
				c.addProperty("ID", p.get("ID"));
				c.addProperty("CONTENT", p.get("CONTENT"));
				list.add(c);
			}
			StringBuilder rows = new StringBuilder();
			for (JsonElement e : list)
				if (e.getAsJsonObject().get("ID").getAsString().equals(p.get("ID")))
					rows.append("<li>").append(e.getAsJsonObject().get("CONTENT").getAsString()).append("</li>");
			return "<html><body><h3>불편신고 - " + p.get("CNAME") + "</h3><ul>" + rows + "</ul>"
					+ "<form method=\"post\" action=\"board_complain.asp?ID=" + p.get("ID") + "\">"
					+ "<textarea name=\"CONTENT\"></textarea><input type=\"submit\" value=\"등록\"></form></body></html>";
		});
	}

	private static String oms(WebServer w, String list, String seq, String flag) {
		JsonObject page = w.data.getAsJsonObject("oms");
		for (JsonElement e : w.data.getAsJsonArray(list)) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("SEQ").getAsString().equals(seq) && page.has(flag))
				return "<html><body><h3>" + m.get("Name").getAsString() + "</h3>" + page.get(flag).getAsString() + "</body></html>";
		}
		return "<html><body>로그인 정보가 없습니다.</body></html>";
	}
}
