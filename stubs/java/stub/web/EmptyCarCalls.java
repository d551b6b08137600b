/*
 * Registers four handlers on a WebServer that read and change the JSON data it holds. The region
 * list is flattened into one delimited string with an "all" record first. Registrations in
 * "emptycars" are listed, added (one per member, with the next SEQ above the highest) or removed,
 * and car names are looked up in "codes".
 */
package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the company web server's empty-car calls (LOCATION_SCH, EMPTYCAR, EMPTYCAR_REGISTER,
 * EMPTYCAR_DELETE in shared/server-calls.md). The region list is data "regions" (province: districts);
 * the registrations, one per member, are data "emptycars"; the vehicle comes from the member's fields.
 */
public class EmptyCarCalls {

	static void register(WebServer w) {
		// "[R]" between records, "[G]" after the province, "[C]" between districts; record 0 is "all"
		w.on("/app/LocationSch.asp", p -> {
			StringBuilder all = new StringBuilder("전체[G]전체"), rest = new StringBuilder();
			for (String sido : w.data.getAsJsonObject("regions").keySet()) {
				rest.append("[R]").append(sido).append("[G]");
				JsonArray gugun = w.data.getAsJsonObject("regions").getAsJsonArray(sido);
				for (int i = 0; i < gugun.size(); i++) {
					rest.append(i == 0 ? "" : "[C]").append(gugun.get(i).getAsString());
					all.append("[C]").append(gugun.get(i).getAsString());
				}
			}
			return all.append(rest).toString();
		});
		w.on("/app/EmptyCar.asp", p -> {
			JsonArray list = new JsonArray();
			JsonObject car = find(w, "MEMBSEQ", p.get("MEMBSEQ")), m = member(w, p.get("MEMBSEQ"));
			if (car == null || m == null) return list.toString();
			JsonObject o = car.deepCopy();
			o.addProperty("차량번호", m.get("VehicleNum").getAsString());
			o.addProperty("차량종류", code(w, "01", m.get("CarType").getAsString()));
			o.addProperty("톤", code(w, "02", m.get("CarTon").getAsString()));
			o.addProperty("대표휴대전화", m.get("MobileNum").getAsString());
			list.add(o);
			return list.toString();
		});
		w.on("/app/EmptyCarRegister.asp", p -> {
			JsonArray cars = w.data.getAsJsonArray("emptycars");
			JsonObject o = new JsonObject();
			if (member(w, p.get("MEMBSEQ")) == null) {
				o.addProperty("RLT", "FAIL");
				o.addProperty("MSG", "회원 정보가 없습니다.");
			} else if (find(w, "MEMBSEQ", p.get("MEMBSEQ")) != null) {
				o.addProperty("RLT", "FAIL");
				o.addProperty("MSG", "이미 공차로 등록 되어 있습니다.");
			} else {
				int seq = 0;
				for (JsonElement e : cars) seq = Math.max(seq, e.getAsJsonObject().get("SEQ").getAsInt());
				JsonObject car = new JsonObject();
				car.addProperty("SEQ", Integer.toString(seq + 1));
				car.addProperty("MEMBSEQ", p.get("MEMBSEQ"));
				car.addProperty("REGDT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
				for (String k : new String[] { "UPLOADNM", "DNLOADNM", "STDT", "ENDT", "MONEY" })
					car.addProperty(k, p.getOrDefault(k, ""));
				cars.add(car);
				o.addProperty("RLT", "SUCCESS");
				o.addProperty("MSG", "공차 등록되었습니다.");
			}
			JsonArray a = new JsonArray();
			a.add(o);
			return a.toString();
		});
		w.on("/app/EmptyCarDelete.asp", p -> {
			JsonObject car = find(w, "SEQ", p.get("SEQ")), o = new JsonObject();
			o.addProperty("RLT", car != null && w.data.getAsJsonArray("emptycars").remove(car) ? "SUCCESS" : "FAIL");
			JsonArray a = new JsonArray();
			a.add(o);
			return a.toString();
		});
	}

	/** The registration whose key has this value. */
	private static JsonObject find(WebServer w, String key, String value) {
		return WebServer.find(w.data.getAsJsonArray("emptycars"), key, value);
	}

	/** The member with this SEQ. */
	private static JsonObject member(WebServer w, String seq) {
		return WebServer.find(w.data.getAsJsonArray("members"), "SEQ", seq);
	}

	/** The name of a code in data "codes" (01 car types, 02 tonnages). */
	static String code(WebServer w, String table, String code) {
		for (JsonElement e : w.data.getAsJsonObject("codes").getAsJsonArray(table))
			if (e.getAsJsonObject().get("Code").getAsString().equals(code)) return e.getAsJsonObject().get("Name").getAsString();
		return code;
	}
}
