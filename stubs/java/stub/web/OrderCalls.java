package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company web server's order calls (shared/server-calls.md): ORDER_LIST, ORDER_DETAIL,
 * ORDER_DISPATCH and AREA_COUNT, from the records in "orders" (area names in "areas").
 * An order record holds the Order model's JSON fields plus these keys:
 *   UpArea, DnArea          area codes ("1".."21") of the upload and download places
 *   CarTypeCode, CarTonCode codes of the "codes" tables "01" (car types) and "02" (tonnages)
 *   CID                     phone number of the member the order is dispatched to; absent while open
 *   AlloDate                (an Order field) the dispatch date "yyyy-MM-dd", set with CID
 * Lists are newest first (SEQ descending), PAGE_SIZE a page.
 */
public class OrderCalls {
	static final int PAGE_SIZE = 5;
	static final List<String> EXTRA = Arrays.asList("UpArea", "DnArea", "CarTypeCode", "CarTonCode", "CID");

	static void register(WebServer w) {
		w.on("/app/OrderList.asp", p -> {
			JsonArray page = new JsonArray();
			int from = (Integer.parseInt(p.get("Page")) - 1) * PAGE_SIZE, i = 0;
			for (JsonObject o : open(w))
				if (matches(o, p) && i++ >= from && page.size() < PAGE_SIZE)
					page.add(answer(o));
			return page.toString();
		});
		w.on("/app/OrderDetail.asp", p -> {
			JsonObject o = find(w, p.get("TRANSNO"));
			return o == null ? "" : answer(o).toString();
		});
		w.on("/app/OrderDispatch.asp", p -> {
			JsonObject o = find(w, p.get("TRANSNO"));
			JsonObject r = new JsonObject();
			String fail = o == null ? "화물 정보가 없습니다." : o.has("CID") ? "이미 배차된 화물입니다."
					: WebServer.find(w.data.getAsJsonArray("members"), "CID", p.get("PHONE")) != null ? null : "회원 정보가 없습니다.";
			if (fail != null) {
				r.addProperty("RLT", "FAIL");
				r.addProperty("MSG", fail);
			} else {
				o.addProperty("CID", p.get("PHONE"));
				o.addProperty("AlloDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				r.addProperty("RLT", "SUCCESS");
				r.addProperty("MSG", "배차되었습니다.");
			}
			return r.toString();
		});
		w.on("/app/AreaCount.asp", p -> {
			JsonArray counts = new JsonArray();
			for (Map.Entry<String, JsonElement> a : w.data.getAsJsonObject("areas").entrySet()) {
				int n = 0;
				for (JsonObject o : open(w))
					if (o.get("UpArea").getAsString().equals(a.getKey())) n++;
				if (n == 0) continue;
				JsonObject c = new JsonObject();
				c.addProperty("Code", a.getKey());
				c.addProperty("Name", a.getValue().getAsString());
				c.addProperty("Count", n);
				counts.add(c);
			}
			return counts.toString();
		});
	}

	/** The orders not yet dispatched, newest first. */
	static List<JsonObject> open(WebServer w) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : w.data.getAsJsonArray("orders"))
			if (!e.getAsJsonObject().has("CID")) list.add(e.getAsJsonObject());
		list.sort((a, b) -> b.get("SEQ").getAsInt() - a.get("SEQ").getAsInt());
		return list;
	}

	static JsonObject find(WebServer w, String seq) {
		return WebServer.find(w.data.getAsJsonArray("orders"), "SEQ", seq);
	}

	/** The record as the Order model: without the extra keys. */
	static JsonObject answer(JsonObject o) {
		JsonObject c = o.deepCopy();
		for (String k : EXTRA) c.remove(k);
		return c;
	}

	/** STATE, CAR_TYPE, CAR_TON ("" = all), UPAREA, DNAREA ("0" = all), Radius km around Latitude/Longitude (<= 0 = off). */
	static boolean matches(JsonObject o, Map<String, String> p) {
		if (!in(p.get("STATE"), o.get("State"), null) || !in(p.get("CAR_TYPE"), o.get("CarTypeCode"), "")
				|| !in(p.get("CAR_TON"), o.get("CarTonCode"), "") || !in(p.get("UPAREA"), o.get("UpArea"), "0")
				|| !in(p.get("DNAREA"), o.get("DnArea"), "0"))
			return false;
		double r = Double.parseDouble(p.getOrDefault("Radius", "0"));
		if (r <= 0) return true;
		double lat = o.get("UpLoadLatitude").getAsDouble(), lon = o.get("UpLoadLongitude").getAsDouble();
		return lat > 0 && km(Double.parseDouble(p.get("Latitude")), Double.parseDouble(p.get("Longitude")), lat, lon) <= r;
	}

	/** Whether the comma list holds the value; a missing list or the "all" value passes everything. */
	static boolean in(String list, JsonElement value, String all) {
		return list == null || list.equals(all) || Arrays.asList(list.split(",")).contains(value.getAsString());
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
