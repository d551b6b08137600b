package lannonex.Freight18008804.SmartTRS;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import lannonex.Freight18008804.AppTestBase;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.SmartTRS.task.ReceiverTask;
import lannonex.Freight18008804.SmartTRS.task.SocketTask;
import stub.trs.TrsServer;

/**
 * Starts the TRS server stand-in beside the web server, and plays the device: the microphone gives a
 * 500 Hz tone in real time, the speaker's output and the sounds started are kept. Each test is a fresh
 * process for the app's TRS singletons.
 */
public abstract class TrsTestBase extends AppTestBase {
	static final String GROUP = "화물2번방";
	/** 256 bytes of the tone: 8 periods of 16 samples, so every relayed frame of it is alike. */
	static final byte[] TONE = new byte[256];
	static {
		// Little-endian 16-bit samples with 16 samples per period, e.g. i = 4 gives sin(π/2) = 1,
		// s = 8000 = 0x1F40, stored as 0x40 then 0x1F.
		for (int i = 0; i < 128; i++) {
			short s = (short) (8000 * Math.sin(2 * Math.PI * i / 16));
			TONE[2 * i] = (byte) s;
			TONE[2 * i + 1] = (byte) (s >> 8);
		}
	}

	/**
	 * May be replaced mid-test, as fullGroupShowsMessage does; stopTrs stops whichever server is
	 * current.
	 */
	protected TrsServer trs;
	/**
	 * Null until the first open in a test, then reused by every later open.
	 */
	protected ServiceController<TRSService> service;
	/** The SmartTRS screen last opened. */
	protected ActivityController<SmartTRSActivity> screen;
	private static final ComponentName SERVICE = new ComponentName("lannonex.Freight18008804", TRSService.class.getName());
	private IBinder binder;
	/**
	 * Connections already given onServiceConnected; connect() keeps only those still bound.
	 */
	private final Set<ServiceConnection> connected = new HashSet<>();
	/**
	 * Thread-safe lists, as the app's audio and media threads add to them while the test thread
	 * reads.
	 */
	protected final List<byte[]> played = new CopyOnWriteArrayList<>();
	protected final List<ShadowMediaPlayer> sounds = new CopyOnWriteArrayList<>();
	private final List<Peer> peers = new ArrayList<>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (t, data, f) -> played.add(data);

	@Before
	public void startTrs() throws Exception {
		// Clearing the static instance fields before anything in the test touches them gives each
		// test the fresh-process state the class comment describes.
		ReflectionHelpers.setStaticField(ReceiverTask.class, "instance", null);
		ReflectionHelpers.setStaticField(SocketTask.class, "instance", null);
		trs = TrsServer.start(TrsServer.PORT, TrsServer.LIMIT);
		ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
				// Every read restarts at TONE[0], whatever was read before.
				for (int i = 0; i < len; i++) b[off + i] = TONE[i % 256];
				try {
					// Sleeps len / 16 ms, e.g. 256 bytes (128 samples) take 16 ms, so reads pace
					// themselves like a live source; the full length is always returned.
					Thread.sleep(len / 16);
				} catch (InterruptedException e) {
				}
				return len;
			}
		});
		ShadowAudioTrack.addAudioDataListener(speaker);
		// Without media info registered for this resource's data source, the shadow player cannot
		// prepare the beep.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context().getPackageName()
				+ "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mp, s) -> sounds.add(s));
	}

	@After
	public void stopTrs() throws Exception {
		// the client closes its own connection (the server never does)
		SocketTask.getInstance().disconnect();
		ReceiverTask.getInstance().stopTask();
		ShadowAudioTrack.removeAudioDataListener(speaker);
		// Peers close before the server stops, so none of them outlives it.
		for (Peer p : peers) p.tcp.close();
		trs.stop();
	}

	/**
	 * Opens SmartTRS with this intent. The system runs TRSService (once) and, as a device does, connects
	 * each new binding once (in waitFor) and calls nothing back on unbinding.
	 */
	protected SmartTRSActivity open(Intent intent) {
		// The service is created and started once per test, and its binder mapped to its intent; a
		// second open binds to the same service, which is how a reopened screen finds the group
		// still joined.
		if (service == null) {
			Intent si = new Intent(context(), TRSService.class);
			// startCommand(0, 1) delivers a start with no flags and start id 1, as startService
			// would.
			service = Robolectric.buildService(TRSService.class, si).create().startCommand(0, 1);
			binder = service.get().onBind(si);
			ShadowApplication app = shadowOf((Application) context());
			app.setComponentNameAndServiceForBindServiceForIntent(si, SERVICE, binder);
			app.declareComponentUnbindable(SERVICE);
			app.setUnbindServiceCallsOnServiceDisconnected(false);
		}
		// The last opened screen replaces the earlier one here; volumeBackAndOut drives its
		// lifecycle to destroy through this field.
		screen = Robolectric.buildActivity(SmartTRSActivity.class, intent).setup();
		return screen.get();
	}

	private void connect() {
		List<ServiceConnection> bound = shadowOf((Application) context()).getBoundServiceConnections();
		// Drops connections no longer bound, so a connection that binds again is connected again.
		connected.retainAll(bound);
		// Walks a copy of the bound list, so the walk is unaffected if a callback changes the
		// bindings; add() returns true only for connections not yet connected, so each gets
		// exactly one call.
		for (ServiceConnection c : new ArrayList<>(bound))
			if (connected.add(c)) c.onServiceConnected(SERVICE, binder);
	}

	protected SmartTRSActivity open() {
		return open(new Intent(context(), SmartTRSActivity.class));
	}

	/** btnIn, then the group selector as the system shows it, the row tapped, its result handed back. */
	protected void pick(SmartTRSActivity a, int row) {
		a.findViewById(R.id.btnIn).performClick();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		ActivityController<TRSGroupSelector> sel = Robolectric.buildActivity(TRSGroupSelector.class, req.intent).setup();
		ListView lv = (ListView) sel.get().findViewById(R.id.list_trs_group);
		// With one group the selector finishes on its own and needs no tap; otherwise the rows
		// must be loaded first.
		waitFor(() -> lv.getAdapter().getCount() > 1 || sel.get().isFinishing());
		if (!sel.get().isFinishing()) lv.performItemClick(null, row, row);
		// Hands the selector's code and result intent back to the screen, playing the system's
		// part in startActivityForResult.
		shadowOf(a).receiveResult(req.intent, shadowOf(sel.get()).getResultCode(), shadowOf(sel.get()).getResultIntent());
	}

	/** Joins GROUP by hand and waits until the server relays to the app. */
	protected SmartTRSActivity joined(String phone) {
		// The member's name from signIn is the name the server lists once the join has gone
		// through.
		String name = signIn(phone).getMembName();
		SmartTRSActivity a = open();
		pick(a, 1);
		waitFor(() -> trs.listeners(GROUP).contains(name));
		return a;
	}

	protected static String text(SmartTRSActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper, its clock moving with real time, and connects new bindings, until the
	 * condition holds (60 s at most).
	 */
	protected void waitFor(BooleanSupplier condition) {
		// Each round first connects new bindings, then advances the main looper by 20 ms, until
		// the condition holds or 60 s pass.
		waitUntil(60000, () -> {
			connect();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}, condition);
	}

	protected static byte[] frame(String code, String text) {
		// Always 256 bytes: 'C' and the two code characters, then the UTF-8 text from offset 3,
		// zero-padded; text over 253 bytes makes arraycopy throw.
		byte[] f = new byte[256];
		f[0] = 'C';
		f[1] = (byte) code.charAt(0);
		f[2] = (byte) code.charAt(1);
		byte[] b = text.getBytes(UTF_8);
		System.arraycopy(b, 0, f, 3, b.length);
		return f;
	}

	/** Another member of a group, with its own TCP and UDP sockets as the app's TRS client has. */
	protected Peer peer(String group, String name) throws Exception {
		Peer p = new Peer(group, name);
		peers.add(p);
		// Only a C02 answer (third byte '2') means the peer was taken in; with C13 the peer is
		// returned without waiting.
		if (p.joined[2] == '2') waitFor(() -> trs.listeners(group).contains(name));
		return p;
	}

	/**
	 * Field initializers connect TCP to the server and open an unbound UDP socket before the
	 * constructor body runs.
	 */
	protected class Peer {
		final Socket tcp = new Socket("127.0.0.1", TrsServer.PORT);
		final DatagramSocket udp = new DatagramSocket();
		final DataInputStream in = new DataInputStream(tcp.getInputStream());
		/** The server's first answer: C02 or C13. */
		final byte[] joined;

		Peer(String group, String name) throws Exception {
			// A 60 s timeout on both sockets makes a missing frame fail the test rather than hang
			// it.
			tcp.setSoTimeout(60000);
			udp.setSoTimeout(60000);
			// The peer's id field, "id-" plus the name, is what the app later shows next to the
			// name.
			byte[] join = frame("01", group + "|dev-" + name + "|id-" + name + "|" + name);
			send(join);
			joined = read();
			if (joined[2] == '2') {
				// The UDP port is little-endian in bytes 23 and 24, e.g. 0x75 and 0x49 give 0x4975
				// = 18805; the join frame is then sent again as a datagram to that port.
				int port = (joined[23] & 0xff) | (joined[24] & 0xff) << 8;
				udp.send(new DatagramPacket(join, 256, InetAddress.getByName("127.0.0.1"), port));
			}
		}

		/**
		 * Raw bytes with no framing of their own: callers pass 256-byte frames, or several frames'
		 * worth at once as hear() in SmartTRSActivityTest does.
		 */
		void send(byte[] b) throws Exception {
			tcp.getOutputStream().write(b);
		}

		byte[] read() throws Exception {
			byte[] f = new byte[256];
			// Blocks until a whole 256-byte frame has arrived, or the socket timeout expires.
			in.readFully(f);
			return f;
		}

		/** The next frame's code and text, e.g. "C07 김기사|driver1". */
		String readText() throws Exception {
			// Trailing zeros are trimmed, never into the code: for the frame "C07" with text "|",
			// end stops at 4, giving "C07 |"; with empty text end stops at 3, giving "C07 " with a
			// trailing space.
			byte[] f = read();
			int end = 256;
			while (end > 3 && f[end - 1] == 0) end--;
			return new String(f, 0, 3, UTF_8) + " " + new String(f, 3, end - 3, UTF_8);
		}

		byte[] hear() throws Exception {
			// Takes one datagram into a 512-byte buffer and returns only the bytes received.
			DatagramPacket p = new DatagramPacket(new byte[512], 512);
			udp.receive(p);
			return Arrays.copyOf(p.getData(), p.getLength());
		}
	}
}
