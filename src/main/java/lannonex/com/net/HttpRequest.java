/*
 * One shared instance sends a form POST. The parameters are URL-encoded into a body and written to
 * the connection, then the whole reply is read into memory and decoded as UTF-8. Failures never
 * escape as exceptions: callers compare the result with the TIMEOUT and ERROR strings.
 */
package lannonex.com.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 웹서버에 폼 POST(UTF-8)를 보내고 응답 본문을 돌려준다.
 * 시간 초과는 "TIMEOUT", 그 밖의 실패는 "ERROR"를 돌려주며 null 은 돌려주지 않는다.
 */
public class HttpRequest {
	/**
	 * In milliseconds, applied both to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;
	private static HttpRequest instance = null;

	private HttpRequest() {
	}

	/**
	 * synchronized so two threads asking first still share one instance.
	 */
	public static synchronized HttpRequest getInstance() {
		if (instance == null)
			instance = new HttpRequest();
		return instance;
	}

	/**
	 * url 에 param 을 폼 필드로 POST 하고 응답 본문을 문자열로 돌려준다.
	 */
	public String GetPostData(String url, Map<String, Object> param) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (param != null) {
				// e.g. {a=1, b=x y} gives a=1&b=x+y, in the map's iteration order.
				for (Map.Entry<String, Object> e : param.entrySet()) {
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// HttpURLConnection throws here for statuses of 400 and above, which the general catch
			// turns into ERROR.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return "TIMEOUT";
		} catch (Exception e) {
			return "ERROR";
		} finally {
			// Runs on every path, including the returns from the catches.
			if (conn != null) conn.disconnect();
		}
	}
}
