/*
 * Runs a local push-to-talk relay on one TCP and one UDP port. start launches an accept thread,
 * which gives each connection its own Member reader, and a relay thread, which ties a member's UDP
 * source address to its join text from a C01 datagram. Each member's TCP stream is scanned for
 * control frames. The whole 256-byte voice frames before them go by UDP to the group's other
 * linked members, but only while that member holds the floor. The maps are guarded by the server's
 * lock, and stop closes the sockets and then joins both threads.
 */
package stub.trs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the push-to-talk "TRS" server (shared/trs-protocol.md), on 127.0.0.1, TCP and UDP on one
 * port: a talk group is made by its first join (C01, answered by C02 with the UDP relay's address, or C13
 * when the group holds its member limit); the floor goes to one talker a group at a time (C04, answered
 * by C05) and is freed on C06, on close or after 65 s; the talker's voice is relayed in 256-byte
 * datagrams to every other member's UDP endpoint (linked by the join text); the others hear who talks
 * (C07). Start: see README.md.
 */
public class TrsServer {
	public static final int PORT = 18805;
	public static final int LIMIT = 20;
	static final int FRAME = 256;
	static final long FLOOR_MS = 65000;
	/** The client checks a C05 later against a reused buffer: nothing else goes to it for this long. */
	static final long QUIET_MS = 1000;

	private final int limit;
	private final ServerSocket tcp;
	private final DatagramSocket udp;
	/** group name → join text → member */
	private final Map<String, Map<String, Member>> groups = new HashMap<>();
	private final Map<String, Member> talkers = new HashMap<>();
	private final List<Socket> sockets = new ArrayList<>();
	private final Timer timer = new Timer(true);
	private final Thread[] threads = new Thread[2];

	private TrsServer(int port, int limit) throws IOException {
		this.limit = limit;
		InetAddress host = InetAddress.getByName("127.0.0.1");
		tcp = new ServerSocket(port, 50, host);
		udp = new DatagramSocket(port, host);
	}

	public static TrsServer start(int port, int limit) throws IOException {
		TrsServer s = new TrsServer(port, limit);
		s.threads[0] = new Thread(s::accept);
		s.threads[1] = new Thread(s::relay);
		for (Thread t : s.threads) t.start();
		return s;
	}

	/** Closes everything; the port is free again on return. */
	public void stop() throws InterruptedException {
		timer.cancel();
		udp.close();
		try {
			tcp.close();
			synchronized (this) {
				for (Socket c : sockets) c.close();
			}
		} catch (IOException ignored) {
		}
		for (Thread t : threads) t.join();
	}

	/** The names of a group's members that have a UDP endpoint (they hear the talker). */
	public synchronized List<String> listeners(String group) {
		List<String> names = new ArrayList<>();
		for (Member m : groups.getOrDefault(group, new HashMap<>()).values())
			if (m.voice != null) names.add(m.name);
		return names;
	}

	/** The name of the group's talker, or null. */
	public synchronized String talker(String group) {
		Member m = talkers.get(group);
		return m == null ? null : m.name;
	}

	private void accept() {
		try {
			while (true) {
				Socket c = tcp.accept();
				synchronized (this) {
					sockets.add(c);
				}
				new Thread(new Member(c)).start();
			}
		} catch (IOException e) {
			// stopped
		}
	}

	/** UDP up: a C01 frame links its sender's address to the member with that join text. */
	private void relay() {
		byte[] b = new byte[FRAME];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(b, FRAME);
				udp.receive(p);
				if (p.getLength() != FRAME || !is(b, 0, "C01")) continue;
				String join = text(b);
				synchronized (this) {
					Member m = groups.getOrDefault(join.split("\\|")[0], new HashMap<>()).get(join);
					if (m != null) m.voice = p.getSocketAddress();
				}
			}
		} catch (IOException e) {
			// stopped
		}
	}

	static byte[] frame(String code, byte[] payload) {
		byte[] f = new byte[FRAME];
		f[0] = 'C';
		f[1] = (byte) code.charAt(0);
		f[2] = (byte) code.charAt(1);
		System.arraycopy(payload, 0, f, 3, Math.min(payload.length, FRAME - 3));
		return f;
	}

	static boolean is(byte[] b, int at, String code) {
		return b[at] == code.charAt(0) && b[at + 1] == code.charAt(1) && b[at + 2] == code.charAt(2);
	}

	static String text(byte[] f) {
		int end = FRAME;
		while (end > 3 && f[end - 1] == 0) end--;
		return new String(f, 3, end - 3, StandardCharsets.UTF_8);
	}

	/** Where a C03/C04/C06 frame (code and zeros) lies whole in b[from, n), or -1. */
	static int control(byte[] b, int from, int n) {
		next: for (int i = from; i + FRAME <= n; i++) {
			if (b[i] != 'C' || b[i + 1] != '0' || (b[i + 2] != '3' && b[i + 2] != '4' && b[i + 2] != '6')) continue;
			for (int j = i + 3; j < i + FRAME; j++)
				if (b[j] != 0) continue next;
			return i;
		}
		return -1;
	}

	private void tell(List<Member> to, byte[] f) {
		for (Member m : to) m.send(f, false);
	}

	/** Every other member of m's group. Call holding the lock. */
	private List<Member> others(Member m) {
		List<Member> to = new ArrayList<>(groups.get(m.group).values());
		to.remove(m);
		return to;
	}

	private void release(Member m) {
		List<Member> to;
		synchronized (this) {
			if (talkers.get(m.group) != m) return;
			talkers.remove(m.group);
			m.floor.cancel();
			to = others(m);
		}
		tell(to, frame("07", "|".getBytes(StandardCharsets.UTF_8)));
	}

	class Member implements Runnable {
		final Socket socket;
		String group, join, name = "", who;
		volatile SocketAddress voice;
		long quiet;
		TimerTask floor;

		Member(Socket socket) {
			this.socket = socket;
		}

		/** One whole frame in one write. */
		void send(byte[] f, boolean reply) {
			try {
				synchronized (this) {
					long wait = quiet - System.currentTimeMillis();
					if (wait > 0) Thread.sleep(wait);
					OutputStream out = socket.getOutputStream();
					out.write(f);
					out.flush();
					if (reply) quiet = System.currentTimeMillis() + QUIET_MS;
				}
			} catch (Exception e) {
				// gone: its reader sees the close
			}
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				byte[] buf = new byte[1 << 16];
				new DataInputStream(in).readFully(buf, 0, FRAME);
				if (is(buf, 0, "C01") && join(text(buf))) {
					int n = 0, r;
					while ((r = in.read(buf, n, buf.length - n)) > 0) {
						n += r;
						int used = 0;
						while (true) {
							int i = control(buf, used, n);
							// voice: whole frames before the next control frame, or before a frame that may be coming
							for (int end = i >= 0 ? i : n - FRAME + 1; end - used >= FRAME; used += FRAME)
								talk(buf, used);
							if (i < 0) break;
							command(buf[i + 2]);
							used = i + FRAME;
						}
						System.arraycopy(buf, used, buf, 0, n - used);
						n -= used;
					}
				} else {
					// refused: the client closes
					while (in.read(buf) > 0);
				}
			} catch (IOException e) {
				// closed
			}
			leave();
		}

		boolean join(String text) {
			String[] f = (text + "|||").split("\\|", -1);
			Member old;
			synchronized (TrsServer.this) {
				Map<String, Member> g = groups.computeIfAbsent(f[0], k -> new HashMap<>());
				if (g.size() >= limit && !g.containsKey(text)) {
					old = this;
				} else {
					group = f[0];
					join = text;
					name = f[3];
					who = f[3] + "|" + f[2];
					old = g.put(text, this);
					if (old != null) voice = old.voice;
				}
			}
			if (old == this) {
				send(frame("13", new byte[0]), false);
				return false;
			}
			byte[] relay = new byte[22];
			byte[] ip = udp.getLocalAddress().getHostAddress().getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(ip, 0, relay, 0, ip.length);
			relay[20] = (byte) udp.getLocalPort();
			relay[21] = (byte) (udp.getLocalPort() >> 8);
			send(frame("02", relay), false);
			return true;
		}

		void command(byte c) {
			if (c == '4') {
				boolean granted;
				List<Member> to = null;
				synchronized (TrsServer.this) {
					granted = talkers.putIfAbsent(group, this) == null;
					if (granted) {
						floor = new TimerTask() {
							public void run() {
								release(Member.this);
							}
						};
						timer.schedule(floor, FLOOR_MS);
						to = others(this);
					}
					granted |= talkers.get(group) == this;
				}
				send(frame("05", new byte[] { (byte) (granted ? '1' : '0') }), true);
				if (to != null) tell(to, frame("07", who.getBytes(StandardCharsets.UTF_8)));
			} else if (c == '6') {
				release(this);
			}
		}

		void talk(byte[] b, int at) {
			List<SocketAddress> to = new ArrayList<>();
			synchronized (TrsServer.this) {
				if (talkers.get(group) != this) return;
				for (Member m : others(this))
					if (m.voice != null) to.add(m.voice);
			}
			for (SocketAddress a : to) {
				try {
					udp.send(new DatagramPacket(Arrays.copyOfRange(b, at, at + FRAME), FRAME, a));
				} catch (IOException e) {
					// that listener is gone
				}
			}
		}

		void leave() {
			release(this);
			synchronized (TrsServer.this) {
				sockets.remove(socket);
				if (join != null) groups.get(group).remove(join, this);
			}
		}
	}

	/** Usage: TrsServer [port] [member limit of a group] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		int limit = args.length > 1 ? Integer.parseInt(args[1]) : LIMIT;
		start(port, limit);
		System.out.println("TRS server stand-in on 127.0.0.1:" + port + " (TCP and UDP), " + limit + " members a group");
	}
}
