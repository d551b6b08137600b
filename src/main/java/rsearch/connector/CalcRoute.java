/*
 * Computes routes by exchanging little-endian binary packets with a route server over TCP and
 * turning the replies into RouteResult objects. routeCalc picks a strategy from the multipoint
 * type. Point-to-point sends one request with start, goal and pass points and reads one reply that
 * may hold many sections. The one-to-many and many-to-one cases send a one-section request per
 * goal or start over a single connection and add up the sections themselves. Every request and
 * reply is a 76-byte header whose int at offset 72 gives the body size, followed by that body;
 * server address, port, timeout and debug flag come from fields set beforehand, with defaults
 * otherwise.
 */
package rsearch.connector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import rsearch.lib.RPoint;

class CalcRoute implements CalcBase {
	/**
	 * Written into every request header as the version short, right after the four signature
	 * bytes.
	 */
	public static final int PACKET_VERSION = 2;

	boolean _isDebug = true;
	String _serverIP = "route-server.example";
	int _serverPort = 5099;
	/**
	 * Used by getConnection as both the connect timeout and the read timeout; 0, the default, lets
	 * both wait without limit.
	 */
	int _timeout = 0;

	@Override
	public void setDebug(boolean bDebug) {
		_isDebug = bDebug;
	}

	@Override
	public void setServer(String serverIP, int serverPort) {
		_serverIP = serverIP;
		_serverPort = serverPort;
	}

	public void setTimeout(int timeout) {
		_timeout = timeout;
	}

	public int getTimeout() {
		return _timeout;
	}

	/**
	 * Prints only while _isDebug is set, and it starts true here, so callers wanting quiet output
	 * must call setDebug(false).
	 */
	void dbg(String message) {
		if (_isDebug)
			System.out.println(new StringBuffer("QueryRegionObject2> ")
					.append(message).toString());
	}

	void dbgExcept(Exception e) {
		if (_isDebug) {
			System.out.println(new StringBuffer("QueryRegionObject2> ")
					.append(e.getLocalizedMessage()).toString());
			e.printStackTrace();
		}
	}

	// search routing
	@Override
	public RouteResult routeCalc(RouteParameters params) throws IOException {
		RouteResult ret = null;

		switch (params._multipointType) {
		case RouteParameters.PointToPoint:
			ret = _routeCalcP2P(params);
			break;
		case RouteParameters.PointToMultipoint:
			ret = _routeCalcP2M(params);
			break;
		case RouteParameters.MultipointToPoint:
			ret = _routeCalcM2P(params);
			break;
		// Any other type, including values setMultipointType stores without checking, is handled
		// as point-to-point.
		default:
			ret = _routeCalcP2P(params);
			break;
		}

		return ret;
	}

	public RouteResult _routeCalcP2P(RouteParameters params) throws IOException {
		dbg(new StringBuffer("routeCalc {").append(params).append("}")
				.toString());
		byte[] requestPacket = makeRequestPacket(params);
		dbg(new StringBuffer("requestPacket size = ")
				.append(requestPacket.length).toString());

		RouteResult routeResult = null;
		// One connection carries exactly one request and one response, and the finally block
		// closes it whether the exchange succeeds or throws.
		Socket socket = getConnection();
		if (null == socket)
			return routeResult;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());
			if (sendRequestPacket(out, requestPacket))
				routeResult = recvResponsePacket(in);
		} finally {
			// Each close sits in its own try so a failure closing one stream neither skips the
			// others nor replaces the result or the exception already in flight.
			if (null != in)
				try {
					in.close();
				} catch (Exception e) {
				}
			if (null != out)
				try {
					out.close();
				} catch (Exception e) {
				}
			try {
				socket.close();
			} catch (Exception e) {
			}
		}

		return routeResult;
	}

	Socket getConnection() throws IOException {
		dbg(new StringBuffer("connect : [").append(_serverIP).append(",")
				.append(_serverPort).append("] Timeout[").append(_timeout)
				.append("]").toString());
		SocketAddress sockaddrServer = new InetSocketAddress(_serverIP,
				_serverPort);

		Socket s = new Socket();
		// With a positive _timeout, a stalled read throws SocketTimeoutException out of readStream
		// instead of blocking forever.
		s.connect(sockaddrServer, _timeout);
		s.setSoTimeout(_timeout);

		return s;
	}

	// Endian : LITTLE_ENDIAN
	byte[] makeRequestPacket(RouteParameters params) {
		// Body is route mode (2), start and goal as four doubles (32), pass count (2), then 16
		// bytes per pass point; two pass points give 2 + 32 + 2 + 32 = 68.
		int BodySize = 2 + 4 * 8 + 2 + 16 * params._lstPass.size();
		// The extra 2048 bytes leave room for the header; flip and the copy below trim the array
		// to what was written, so two pass points yield 76 + 68 = 144 bytes.
		ByteBuffer buf = ByteBuffer.allocate(BodySize + 2048);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Header
		buf.put("RSN1".getBytes());// Sign
		buf.putShort((short) PACKET_VERSION);// Version
		buf.putShort((short) 1001);// Cmd
		// Identity is 64 zero bytes; signature 4, version 2, command 2 and identity 64 make 72
		// bytes, and the size int brings the header to the 76 bytes recvResponsePacket reads back.
		buf.put(new byte[64]);// Identity
		buf.putInt(BodySize);// BodySize

		// Body - Calc Route
		// routeCalc parameters
		buf.putShort((short) params._routeMode);// routeCalcType, 0:거리,
												// 1:실거리 2:시간,4:직선거리,5:실시간
		buf.putDouble(params._pointStart.x); // startX
		buf.putDouble(params._pointStart.y); // startY
		buf.putDouble(params._pointGoal.x); // goalX
		buf.putDouble(params._pointGoal.y); // goalY
		// pass point
		short nPassNum = (short) params._lstPass.size();
		// The count is cast to short; addPass stops adding once the list holds more than 300
		// points, so it stays within range.
		buf.putShort(nPassNum);
		for (int i = 0, nSize = params._lstPass.size(); i < nSize; ++i) {
			RPoint pt = (RPoint) params._lstPass.elementAt(i);
			buf.putDouble(pt.x);
			buf.putDouble(pt.y);
		}

		((Buffer) buf).flip();
		// buffer 복사
		byte[] sendBuf = new byte[buf.limit()];
		buf.get(sendBuf);

		return sendBuf;
	}

	// 다중지점용
	byte[] makeRequestPacketSection(int routeMode,
			RPoint startPoint, RPoint goalPoint) {
		// Same layout as makeRequestPacket with no pass points, so BodySize is always 36 and the
		// whole packet 112 bytes.
		int BodySize = 2 + 4 * 8 + 2 + 16 * 0;
		ByteBuffer buf = ByteBuffer.allocate(BodySize + 2048);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// Header
		buf.put("RSN1".getBytes());// Sign
		buf.putShort((short) PACKET_VERSION);// Version
		buf.putShort((short) 1001);// Cmd
		buf.put(new byte[64]);// Identity
		buf.putInt(BodySize);// BodySize

		// Body - Calc Route
		// routeCalc parameters
		buf.putShort((short) routeMode); // routeCalcType, 0:거리,
															// 1:실거리
															// 2:시간 4:직선거리
		buf.putDouble(startPoint.x); // startX
		buf.putDouble(startPoint.y); // startY
		buf.putDouble(goalPoint.x); // goalX
		buf.putDouble(goalPoint.y); // goalY
		// pass point
		buf.putShort((short) 0);

		((Buffer) buf).flip();
		// buffer 복사
		byte[] sendBuf = new byte[buf.limit()];
		buf.get(sendBuf);

		return sendBuf;
	}

	// write the request packet
	boolean sendRequestPacket(BufferedOutputStream out, byte[] packet)
			throws IOException {
		// write body
		out.write(packet, 0, packet.length);
		// Without the flush the bytes could sit in the buffered stream while the caller blocks
		// reading a reply to a request the server never got.
		out.flush();
		return true;
	}

	/**
	 * Loops over partial reads until buffer holds nRequired bytes; returns false if the stream
	 * ends first, discarding what was read, while timeouts propagate as exceptions.
	 */
	boolean readStream(BufferedInputStream in, int nRequired,
			byte[] buffer) throws IOException {
		int totalReaded = 0;
		while (totalReaded < nRequired) {
			int act = in.read(buffer, totalReaded, nRequired - totalReaded);
			if (-1 == act)
				return false;

			if (act == 0)
				dbg(new StringBuffer("waiting... Act=").append(act)
						.append(", ").append(totalReaded).append("/")
						.append(nRequired).toString());
			totalReaded += act;
			dbg(new StringBuffer("recv part... Act=").append(act).append(", ")
					.append(totalReaded).append("/").append(nRequired)
					.toString());
		}
		return true;
	}

	// read a body of the given size, growing only as data arrives
	private byte[] readBody(BufferedInputStream in, int size)
			throws IOException {
		// The header size is a signed int, so a negative value is reported as failure through
		// null.
		if (size < 0)
			return null;
		// Capacity starts at no more than 8192 and grows chunk by chunk, so a large declared size
		// costs memory only as bytes arrive; size 20000 reads 8192, 8192, then 3616, and size 0
		// yields an empty array.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0) {
			int part = Math.min(chunk.length, remaining);
			if (!readStream(in, part, chunk))
				return null;
			body.write(chunk, 0, part);
			remaining -= part;
		}
		return body.toByteArray();
	}

	// read a response packet
	RouteResult recvResponsePacket(BufferedInputStream inputStream)
			throws IOException {
		RouteResult routeResult = null;

		// read header
		byte[] readBuffer = new byte[76];
		// Only the body size at offset 72 is used; signature, version and command in the reply
		// header are not checked.
		if (!readStream(inputStream, readBuffer.length, readBuffer)) {
			dbg("Header recv failed");
			return null;
		}
		// get body size
		ByteBuffer buf = ByteBuffer.wrap(readBuffer);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buf).position(72);
		int BodySize = buf.getInt();
		dbg(new StringBuffer("body size = ").append(BodySize).toString());

		// read body
		readBuffer = readBody(inputStream, BodySize);
		if (null == readBuffer) {
			dbg("Body recv failed");
			return null;
		}
		// Parsing
		buf = ByteBuffer.wrap(readBuffer);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// get result
		routeResult = new RouteResult();
		// Totals take 8 + 160 + 4 + 2 = 174 bytes before the sections; a shorter body makes
		// ByteBuffer throw the unchecked BufferUnderflowException out of this method.
		routeResult.totalDistance = buf.getDouble();
		for (int i = 0; i < 20; ++i)
			routeResult.totalDistanceType[i] = buf.getDouble();
		routeResult.totalTraveTime = buf.getInt();
		// get section list
		int seccnt = buf.getShort();
		// getShort is signed, so a count field above 32767 reads as negative and is rejected here.
		if (seccnt < 0) {
			dbg("invalid section count.");
			return null;
		}
		routeResult.sections = new RouteResultSection[seccnt];
		for (int i = 0; i < seccnt; ++i) {
			RouteResultSection sec = new RouteResultSection();
			routeResult.sections[i] = sec;

			// Each section has a fixed 208 bytes (distance 8, type distances 160, time 4, start
			// and goal 32, point count 4) before its path points.
			sec._distance = buf.getDouble();
			for (int n = 0; n < 20; ++n)
				sec._distanceType[n] = buf.getDouble();
			sec._travelTime = buf.getInt();
			sec._pointStart.x = buf.getDouble();
			sec._pointStart.y = buf.getDouble();
			sec._pointGoal.x = buf.getDouble();
			sec._pointGoal.y = buf.getDouble();

			// get path
			int cnt = buf.getInt();
			// Each point needs 16 bytes, so a count above remaining/16 cannot fit in the body and
			// is rejected before allocating; with 160 bytes left, at most 10 points pass.
			if (cnt < 0 || cnt > buf.remaining() / 16) {
				dbg("invalid point count.");
				return null;
			}
			sec._points = new RPoint[cnt];
			for (int n = 0; n < cnt; ++n) {
				sec._points[n] = new RPoint();
				sec._points[n].x = buf.getDouble();
				sec._points[n].y = buf.getDouble();
			}
		}

		return routeResult;
	}

	// 다중 송신, 수신처리용
	boolean recvResponsePacketSection(
			BufferedInputStream inputStream, RouteResultSection sec)
			throws IOException {
		// read header
		byte[] readBuffer = new byte[76];
		if (!readStream(inputStream, readBuffer.length, readBuffer)) {
			dbg("Header recv failed");
			return false;
		}
		// get body size
		ByteBuffer buf = ByteBuffer.wrap(readBuffer);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buf).position(72);
		int BodySize = buf.getInt();
		dbg(new StringBuffer("body size = ").append(BodySize).toString());

		// read body
		readBuffer = readBody(inputStream, BodySize);
		if (null == readBuffer) {
			dbg("Body recv failed");
			return false;
		}

		// Parsing
		buf = ByteBuffer.wrap(readBuffer);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		// skip the totals
		double[] totalDistanceType = new double[20];
		// The totals are read only to step past them, because the multipoint callers sum their own
		// totals across sections.
		buf.getDouble();
		for (int i = 0; i < 20; ++i)
			totalDistanceType[i] = buf.getDouble();
		buf.getInt();
		// get section list
		int seccnt = buf.getShort();
		// Each per-section request has one start, one goal and no pass points, so any other
		// section count counts as a failed reply.
		if (1 != seccnt) {
			dbg("invalid section count.");
			return false;
		}

		sec._distance = buf.getDouble();
		for (int n = 0; n < 20; ++n)
			sec._distanceType[n] = buf.getDouble();
		sec._travelTime = buf.getInt();
		sec._pointStart.x = buf.getDouble();
		sec._pointStart.y = buf.getDouble();
		sec._pointGoal.x = buf.getDouble();
		sec._pointGoal.y = buf.getDouble();

		// get path
		int cnt = buf.getInt();
		if (cnt < 0 || cnt > buf.remaining() / 16) {
			dbg("invalid point count.");
			return false;
		}
		sec._points = new RPoint[cnt];
		for (int n = 0; n < cnt; ++n) {
			sec._points[n] = new RPoint();
			sec._points[n].x = buf.getDouble();
			sec._points[n].y = buf.getDouble();
		}

		return true;
	}

	// 단일 출발지, 다중 목적지. 목적지마다 반복 수행.
	public RouteResult _routeCalcP2M(RouteParameters params) throws IOException {
		dbg(new StringBuffer("routeCalc {").append(params).append("}")
				.toString());

		RouteResult routeResult = null;
		Socket socket = getConnection();
		if (null == socket)
			return routeResult;
		routeResult = new RouteResult(); // 초기화
		// Sized by the goal count up front; with no goals the connection is still opened and a
		// zero-total result with an empty section array comes back.
		routeResult.sections = new RouteResultSection[params._lstGoal.size()];

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());

			// All requests share one connection in strict send-then-receive order, so each reply
			// matches its goal by position.
			for (int i = 0; i < params._lstGoal.size(); ++i) {
				routeResult.sections[i] = new RouteResultSection();

				byte[] requestPacket = makeRequestPacketSection(
						params._routeMode, params._pointStart,
						(RPoint) params._lstGoal.elementAt(i));
				dbg(new StringBuffer("requestPacket size = ")
						.append(requestPacket.length).toString());

				if (!sendRequestPacket(out, requestPacket)
						|| !recvResponsePacketSection(in,
								routeResult.sections[i])) {
					// A failed send or receive returns null and drops sections already computed;
					// the finally block still closes the connection.
					return null;
				}

				// 전체 합산
				routeResult.totalDistance += routeResult.sections[i]._distance;
				for (int k = 0; k < routeResult.totalDistanceType.length; ++k) {
					routeResult.totalDistanceType[k] += routeResult.sections[i]._distanceType[k];
				}
				routeResult.totalTraveTime += routeResult.sections[i]._travelTime;
			}
		} finally {
			if (null != in)
				try {
					in.close();
				} catch (Exception e) {
				}
			if (null != out)
				try {
					out.close();
				} catch (Exception e) {
				}
			try {
				socket.close();
			} catch (Exception e) {
			}
		}

		return routeResult;
	}

	// 다중 출발지, 단일 목적지. 출발지마다 반복 수행.
	public RouteResult _routeCalcM2P(RouteParameters params) throws IOException {
		dbg(new StringBuffer("routeCalc {").append(params).append("}")
				.toString());

		RouteResult routeResult = null;
		Socket socket = getConnection();
		if (null == socket)
			return routeResult;
		routeResult = new RouteResult(); // 초기화
		// Mirror of _routeCalcP2M: sections follow the order of _lstStart, each pairing one start
		// with the shared goal.
		routeResult.sections = new RouteResultSection[params._lstStart.size()];

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());

			for (int i = 0; i < params._lstStart.size(); ++i) {
				routeResult.sections[i] = new RouteResultSection();

				byte[] requestPacket = makeRequestPacketSection(
						params._routeMode,
						(RPoint) params._lstStart.elementAt(i),
						params._pointGoal);
				dbg(new StringBuffer("requestPacket size = ")
						.append(requestPacket.length).toString());

				if (!sendRequestPacket(out, requestPacket)
						|| !recvResponsePacketSection(in,
								routeResult.sections[i])) {
					return null;
				}

				// 전체 합산
				routeResult.totalDistance += routeResult.sections[i]._distance;
				for (int k = 0; k < routeResult.totalDistanceType.length; ++k) {
					routeResult.totalDistanceType[k] += routeResult.sections[i]._distanceType[k];
				}
				routeResult.totalTraveTime += routeResult.sections[i]._travelTime;
			}
		} finally {
			if (null != in)
				try {
					in.close();
				} catch (Exception e) {
				}
			if (null != out)
				try {
					out.close();
				} catch (Exception e) {
				}
			try {
				socket.close();
			} catch (Exception e) {
			}
		}

		return routeResult;
	}
}
