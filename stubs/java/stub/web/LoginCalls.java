/*
 * Registers start-up handlers that answer from the WebServer's JSON data and write back into it.
 * Login looks up a member by CID, or a customer by ID and password, and returns a copy of the
 * record without those keys, plus the company fields and the newest notice Seq. Consent, push id
 * and sign-up edit or append member records, and the helpers build the RLT/MSG replies.
 */
package stub.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the company web server's start-up calls (shared/server-calls.md): version check,
 * member and customer login, consent, push id, my-info bar, sign-up, code tables and the notice
 * pages (the newest notice, all notices). Answers come from the data's "company", "version", "members", "customers", "codes" and
 * "notices".
 */
public class LoginCalls {

	static void register(WebServer w) {
		JsonObject d = w.data;
		w.on("/version/AndroidVersion.asp", p -> d.getAsJsonObject("version").toString());
		w.on("/app/Login.asp", p -> {
			JsonObject m;
			if ("MEMBER".equals(p.get("LOGIN_TYPE"))) {
				m = WebServer.find(d.getAsJsonArray("members"), "CID", p.get("CID"));
				if (m == null) return fail("등록되지 않은 회원입니다.");
			} else {
				m = WebServer.find(d.getAsJsonArray("customers"), "ID", p.get("USER_ID"));
				if (m == null || !m.get("PASSWORD").getAsString().equals(p.get("PASSWORD")))
					return fail("아이디 또는 비밀번호가 맞지 않습니다.");
			}
			JsonObject c = d.getAsJsonObject("company");
			JsonObject r = m.deepCopy();
			r.remove("CID");
			r.remove("PASSWORD");
			r.addProperty("RLT", "SUCCESS");
			r.addProperty("MSG", "");
			r.addProperty("LoginType", m.has("CID") ? "MEMBER" : "CUST");
			if (m.has("CarType")) { // the member's car as the code tables name it, as orders carry it
				r.addProperty("CarType", EmptyCarCalls.code(w, "01", m.get("CarType").getAsString()));
				r.addProperty("CarTon", EmptyCarCalls.code(w, "02", m.get("CarTon").getAsString()));
			}
			if (!r.has("Company")) r.addProperty("Company", c.get("Company").getAsString());
			r.addProperty("CompTel", c.get("CompTel").getAsString());
			r.addProperty("CompSEQ", c.get("COMPSEQ").getAsString());
			r.addProperty("NoticeSeq", latestNotice(d));
			return r.toString();
		});
		w.on("/app/ConsentForm.asp", p -> {
			JsonObject m = WebServer.find(d.getAsJsonArray("members"), "SEQ", p.get("MEMBSEQ"));
			if (m == null) return result("FAIL", "등록되지 않은 회원입니다.");
			m.addProperty("ConsentDT", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			return result("SUCCESS", "");
		});
		w.on("/app/GcmIdSave.asp", p -> {
			JsonObject m = bySeq(d, p.get("MEMBSEQ"));
			if (m != null) m.addProperty("PUSH", p.get("GCMID"));
			return "";
		});
		w.on("/app/MyCurrentInfo.asp", p -> {
			JsonObject m = WebServer.find(d.getAsJsonArray("MEMBER".equals(p.get("LOGIN_TYPE")) ? "members" : "customers"),
					"SEQ", p.get("MEMB_SEQ"));
			if (m == null) return fail("등록되지 않은 회원입니다.");
			JsonObject r = new JsonObject();
			r.addProperty("RLT", "SUCCESS");
			r.addProperty("Company", m.has("Company") ? m.get("Company").getAsString()
					: d.getAsJsonObject("company").get("Company").getAsString());
			r.addProperty("Money", m.get("Money").getAsString());
			return r.toString();
		});
		w.on("/app/MemberJoin.asp", p -> {
			JsonArray members = d.getAsJsonArray("members");
			if (WebServer.find(members, "CID", p.get("CID")) != null) return result("FAIL", "이미 가입된 전화번호입니다.");
			int seq = 0;
			for (JsonElement e : members) seq = Math.max(seq, e.getAsJsonObject().get("SEQ").getAsInt());
			JsonObject m = new JsonObject();
			m.addProperty("SEQ", String.valueOf(seq + 1));
			m.addProperty("CID", p.get("CID"));
			m.addProperty("ID", p.get("CID"));
			m.addProperty("Name", p.get("Name"));
			m.addProperty("MemberType", "005");
			m.addProperty("VehicleNum", p.get("VehicleNum"));
			m.addProperty("CarType", p.get("CarType"));
			m.addProperty("CarTon", p.get("CarTon"));
			m.addProperty("MobileNum", p.get("Mobile"));
			m.addProperty("BusiNm", p.get("BusiNm"));
			m.addProperty("BusiNum", p.get("BusiNum"));
			m.addProperty("Recommend", p.get("Recommend"));
			for (String k : new String[] { "ResiNo", "AccHolder", "Bank", "Account", "ConsentDT", "PUSH" })
				m.addProperty(k, "");
			m.addProperty("Money", "0");
			members.add(m);
			return result("SUCCESS", "가입되었습니다.");
		});
		w.on("/app/SearchCode.asp", p -> {
			JsonElement codes = d.getAsJsonObject("codes").get(p.get("CODE"));
			return codes == null ? "[]" : codes.toString();
		});
		w.on("/page/NoticeNew.asp", p -> {
			for (JsonElement e : d.getAsJsonArray("notices")) {
				JsonObject n = e.getAsJsonObject();
				if (n.get("Seq").getAsInt() == latestNotice(d))
					return "<html><body><h3>" + n.get("Title").getAsString() + "</h3><p>"
							+ n.get("Content").getAsString() + "</p></body></html>";
			}
			return "<html><body></body></html>";
		});
		w.on("/page/Notice.asp", p -> {
			StringBuilder rows = new StringBuilder();
			for (JsonElement e : d.getAsJsonArray("notices")) {
				JsonObject n = e.getAsJsonObject();
				rows.append("<h4>").append(n.get("Title").getAsString()).append(" (").append(n.get("RegDT").getAsString())
						.append(")</h4><p>").append(n.get("Content").getAsString()).append("</p>");
			}
			return "<html><body><h3>공지사항</h3>" + rows + "</body></html>";
		});
	}

	/** A member's or customer's record by SEQ. */
	static JsonObject bySeq(JsonObject d, String seq) {
		JsonObject m = WebServer.find(d.getAsJsonArray("members"), "SEQ", seq);
		return m != null ? m : WebServer.find(d.getAsJsonArray("customers"), "SEQ", seq);
	}

	static int latestNotice(JsonObject d) {
		int seq = 0;
		for (JsonElement e : d.getAsJsonArray("notices")) seq = Math.max(seq, e.getAsJsonObject().get("Seq").getAsInt());
		return seq;
	}

	static String fail(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("RLT", "FAIL");
		r.addProperty("MSG", msg);
		return r.toString();
	}

	static String result(String rlt, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("RLT", rlt);
		r.addProperty("MSG", msg);
		r.addProperty("CODE", "SUCCESS".equals(rlt) ? 0 : 1);
		return r.toString();
	}
}
