package stub.route;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.locationtech.proj4j.geodesic.Geodesic;

/**
 * Stand-in for the route server (a map engine) that rsearch.connector.CalcGuideRoute asks
 * (shared/route-protocol.md): TCP on this machine, "RSN1" packets, command 21 (guide route) and 31
 * (road info). It has no road map: each leg is a straight line between the points of the request,
 * in metres on the WGS84 ellipsoid when the points look like degrees, else planar (KATEC metres),
 * driven at a fixed speed per route mode. Many connections at once, several requests on each.
 * Start: see README.md.
 */
public class RouteServer {
	public static final int PORT = 5099;

	private final ServerSocket server;
	private Thread acceptor;

	// km/h by route mode: 1 shortest, 2 optimum, 5 optimum with traffic
	static double Speed(int mode) {
		return mode == 1 ? 40 : mode == 5 ? 50 : 60;
	}

	RouteServer(int port) throws IOException {
		server = new ServerSocket(port, 200, InetAddress.getLoopbackAddress());
	}

	public static RouteServer start(int port) throws IOException {
		final RouteServer r = new RouteServer(port);
		r.acceptor = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						final Socket s = r.server.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								Serve(s);
							}
						});
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// stopped
				}
			}
		});
		r.acceptor.start();
		return r;
	}

	// the port is free again when this returns
	public void stop() throws Exception {
		server.close();
		acceptor.join();
	}

	/** Arguments: the ports to listen on, 5099 if none (e.g. "5099 4781" for RouteTest2Way). */
	public static void main(String[] args) throws IOException {
		if (args.length == 0) start(PORT);
		for (String a : args) start(Integer.parseInt(a));
		System.out.println("route server on 127.0.0.1 " + (args.length == 0 ? PORT : String.join(" ", args)));
	}

	// requests and replies alternate until the client closes
	static void Serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			byte[] head = new byte[76];
			while (true) {
				try {
					in.readFully(head);
				} catch (EOFException e) {
					break;
				}
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				int cmd = h.getShort(6);
				byte[] body = new byte[h.getInt(72)];
				in.readFully(body);
				ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
				ByteBuffer r = cmd == 21 ? Route(b) : cmd == 31 ? RoadInfo(b) : null;
				if (r == null) break;
				ByteBuffer p = ByteBuffer.allocate(76 + r.position()).order(ByteOrder.LITTLE_ENDIAN);
				p.put("RSN1".getBytes()).putShort((short) 2).putShort((short) cmd).put(new byte[64]);
				p.putInt(r.position()).put(r.array(), 0, r.position());
				out.write(p.array());
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	// command 21: start, pass points, goal (avoid points can't be kept off a straight line)
	static ByteBuffer Route(ByteBuffer b) {
		int mode = b.get();
		boolean guide = b.get() != 0;
		List<double[]> pts = new ArrayList<double[]>();
		pts.add(new double[] { b.getDouble(), b.getDouble() });
		double[] goal = { b.getDouble(), b.getDouble() };
		for (int n = b.getShort(); n > 0; n--)
			pts.add(new double[] { b.getDouble(), b.getDouble() });
		pts.add(goal);
		boolean degrees = true, noPosition = false;
		for (double[] p : pts) {
			degrees &= Math.abs(p[0]) <= 180 && Math.abs(p[1]) <= 90;
			noPosition |= p[0] == 0 && p[1] == 0;
		}
		int legs = noPosition ? 0 : pts.size() - 1;
		double[] dist = new double[legs];
		double total = 0;
		for (int i = 0; i < legs; i++) {
			double[] a = pts.get(i), g = pts.get(i + 1);
			dist[i] = degrees ? Geodesic.WGS84.Inverse(a[1], a[0], g[1], g[0]).s12 : Math.hypot(g[0] - a[0], g[1] - a[1]);
			total += dist[i];
		}
		ByteBuffer r = ByteBuffer.allocate(200 + legs * 400).order(ByteOrder.LITTLE_ENDIAN);
		Totals(r, total, mode);
		r.putShort((short) legs);
		for (int i = 0; i < legs; i++) {
			double[] a = pts.get(i), g = pts.get(i + 1);
			Totals(r, dist[i], mode);
			r.putDouble(a[0]).putDouble(a[1]).putDouble(g[0]).putDouble(g[1]);
			r.putInt(2).putInt(guide ? 1 : 0);
			r.putDouble(a[0]).putDouble(a[1]).putDouble(g[0]).putDouble(g[1]);
			if (guide) {
				String to = i == legs - 1 ? "목적지" : "경유지 " + (i + 1);
				byte[] line = String.format("%s까지 직진 %.1fkm", to, dist[i] / 1000).getBytes(Charset.forName("EUC-KR"));
				r.putShort((short) line.length).put(line);
			}
		}
		return r;
	}

	// distance, 20 distances by road type (all as type 0), travel time, 6 fares (no toll roads)
	static void Totals(ByteBuffer r, double dist, int mode) {
		r.putDouble(dist).putDouble(dist);
		for (int i = 1; i < 20; i++) r.putDouble(0);
		r.putInt((int) Math.round(dist / (Speed(mode) / 3.6)));
		for (int i = 0; i < 6; i++) r.putInt(0);
	}

	// command 31: one road per started 100 m of the radius, up to maxcount, spread over the radius
	static ByteBuffer RoadInfo(ByteBuffer b) {
		double x = b.getDouble(), y = b.getDouble();
		int radius = b.getInt();
		int n = Math.max(0, Math.min(b.getInt(), (radius + 99) / 100));
		ByteBuffer r = ByteBuffer.allocate(4 + n * 14).order(ByteOrder.LITTLE_ENDIAN);
		r.putInt(n);
		for (int i = 0; i < n; i++) {
			r.putInt((int) (Math.abs(x * 1000 + y) % 1000000) * 10 + i);
			r.putShort((short) (1 + i % 4)).putShort((short) (30 + 10 * (i % 8)));
			r.put((byte) (i % 10)).put((byte) (i % 4)).putInt(radius * i / n);
		}
		return r;
	}
}
