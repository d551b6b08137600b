package stub.web;

/**
 * Stand-in for the company web server's SmartTRS call (shared/server-calls.md): TRS_SERVER_ADDRESS
 * answers the company's talk groups in "trsGroups" ([TRSGroup]: Name, and the TRS server's IP and Port,
 * where the stub.trs.TrsServer stand-in listens).
 */
public class TrsCalls {

	static void register(WebServer w) {
		w.on("/app/TrsServerAddress.asp", p -> w.data.getAsJsonObject("company").get("COMPKEY").getAsString()
				.equals(p.get("COMPKEY")) ? w.data.get("trsGroups").toString() : "[]");
	}
}
