package lannonex.com.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUTIL {
	
	/**
	 * String(Json) -> JsonObject 
	 * @method getJson
	 * @param val 스트링
	 * @return JSONObject
	 */
	public static JSONObject getJson(String val){
		// Returns null when val is not a valid JSON object, so callers must check for null.
		JSONObject json = null;
		
		try {
			json = new JSONObject(val);
		} catch (JSONException e) { }
		
		return json;
	}
	
	/**
	 * String(Json) -> JSONArray 
	 * @method getJsonArray
	 * @param val 스트링
	 * @return JSONArray
	 */
	public static JSONArray getJsonArray(String val){
		JSONArray json = null;
		
		try {
			// An input that parses as a JSON object, not an array, also gives null.
			json = new JSONArray(val);
		} catch (JSONException e) { }
		
		return json;
	}
}
