package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the company web server's calls from the background services (shared/server-calls.md):
 * ORDER_LIST_BACK (FreightNotifyService), the open orders newer than MAXSEQ that match the filters as
 * ORDER_LIST matches them, newest first; and MEMBER_LOCATION (LocationService), which keeps each
 * member's last position in "locations" by member SEQ: {LATITUDE, LONGITUDE, ADDRESS}.
 */
public class ServiceCalls {
	static void register(WebServer w) {
		w.on("/app/OrderListBack.asp", p -> {
			JsonArray list = new JsonArray();
			int max = Integer.parseInt(p.get("MAXSEQ"));
			for (JsonObject o : OrderCalls.open(w))
				if (o.get("SEQ").getAsInt() > max && OrderCalls.matches(o, p)) list.add(OrderCalls.answer(o));
			return list.toString();
		});
		w.on("/app/MemberLocation.asp", p -> {
			JsonObject l = new JsonObject();
			for (String k : new String[] { "LATITUDE", "LONGITUDE", "ADDRESS" }) l.addProperty(k, p.get(k));
			w.data.getAsJsonObject("locations").add(p.get("MEMBSEQ"), l);
			return "";
		});
	}
}
