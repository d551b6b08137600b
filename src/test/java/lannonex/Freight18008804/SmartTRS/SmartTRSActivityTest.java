/*
 * Drives SmartTRSActivity end to end against the local TRS server and the peers that TrsTestBase
 * provides. The tests cover joining a group through the selector, reopening the kept group at
 * start, holding btnRecord to talk, hearing another member, volume, back and out, and a full
 * group. Each test signs in, opens the screen and usually picks a row. It then polls with waitFor,
 * which pumps the main looper and delivers service bindings, until the server's listener or talker
 * state or the screen text matches. The base's trs, played and sounds are shared with the app's
 * threads and filled while the test waits.
 */
package lannonex.Freight18008804.SmartTRS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import lannonex.Freight18008804.Condition;
import lannonex.Freight18008804.LocationService;
import lannonex.Freight18008804.R;
import lannonex.Freight18008804.TabPage;
import lannonex.Freight18008804.SmartTRS.view.WaveDisplayView;
import lannonex.com.util.SP;
import lannonex.data.Types.Const;
import stub.trs.TrsServer;

@RunWith(RobolectricTestRunner.class)
public class SmartTRSActivityTest extends TrsTestBase {

	/**
	 * Builds a MotionEvent at (10, 10) with zero times and dispatches it as a finger would: DOWN
	 * presses the button, while UP and CANCEL release it.
	 */
	private static void touch(Button b, int action) {
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	/**
	 * Gives the drawable resource id the current background was created from, so the pressed and
	 * released looks compare against R.drawable ids.
	 */
	private static int background(Button b) {
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	@Test
	public void join() {
		signIn("01011112222");
		SmartTRSActivity a = open();
		pick(a, 1);
		// Read straight after pick, before the looper has run: the connecting message shows first,
		// and the joined message appears only once waitFor has pumped the looper.
		assertEquals("접속중입니다..", text(a, R.id.tvInfo));
		waitFor(() -> text(a, R.id.tvInfo).equals(GROUP + "에 접속했습니다."));
		assertEquals(GROUP, text(a, R.id.tvTitle));
		waitFor(() -> trs.listeners(GROUP).contains("김기사"));
		// Joining stores group, server and port in SP; keptGroupReopensAtStart seeds these same
		// three keys to make TabPage reopen the group.
		assertEquals(GROUP, SP.getData(context(), Const.LAST_TRS_GROUP_NAME, ""));
		assertEquals("127.0.0.1", SP.getData(context(), Const.LAST_TRS_SERVER, ""));
		assertEquals(TrsServer.PORT, SP.getData(context(), Const.LAST_TRS_PORT, 0));
	}

	/** The kept group: TabPage opens SmartTRS with it (LocationService answers TabPage's bind), which joins and closes itself (a member). */
	@Test
	public void keptGroupReopensAtStart() {
		signIn("01011112222");
		SP.setData(context(), Const.LAST_TRS_GROUP_NAME, GROUP);
		SP.setData(context(), Const.LAST_TRS_SERVER, "127.0.0.1");
		SP.setData(context(), Const.LAST_TRS_PORT, TrsServer.PORT);
		// Same binding set-up as StartActivityTest's @Before, needed here because TabPage is built
		// directly.
		Intent loc = new Intent(context(), LocationService.class);
		shadowOf((Application) context()).setComponentNameAndServiceForBindService(loc.getComponent(),
				Robolectric.buildService(LocationService.class, loc).create().get().onBind(loc));
		TabPage tab = Robolectric.buildActivity(TabPage.class).create().get();
		// TabPage asks for SmartTRS by itself; the test opens that very intent as the system
		// would.
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(SmartTRSActivity.class.getName(), intent.getComponent().getClassName());
		SmartTRSActivity a = open(intent);
		assertEquals(GROUP + "에 접속합니다.", text(a, R.id.tvInfo));
		// Both must hold: the screen closes itself after joining, and the server lists the member.
		waitFor(() -> a.isFinishing() && trs.listeners(GROUP).contains("김기사"));
		assertEquals(GROUP + "에 접속했습니다.", text(a, R.id.tvInfo));
	}

	/** Holding btnRecord: the floor, the tone streamed to the other member, the bar and the wave; release frees it. */
	@Test
	public void talk() throws Exception {
		// The peer joins before the app, so it is already in the group to receive the talker frame
		// and the voice.
		Peer peer = peer(GROUP, "이기사");
		SmartTRSActivity a = joined("01011112222");
		Button rec = (Button) a.findViewById(R.id.btnRecord);
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.progressBar);
		WaveDisplayView wave = (WaveDisplayView) ((LinearLayout) a.findViewById(R.id.displayView)).getChildAt(0);
		touch(rec, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.btn_record_pressed, background(rec));
		// All three are driven by the fake microphone's tone: the floor held by this member, a
		// progress above 0 and wave data in the view.
		waitFor(() -> "김기사".equals(trs.talker(GROUP)) && bar.getProgress() > 0 && wave.getAllWaveData().length > 0);
		assertEquals("C07 김기사|driver1", peer.readText());
		// Exact equality works because the fake microphone restarts the tone at index 0 on every
		// read.
		assertArrayEquals(TONE, peer.hear());
		touch(rec, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.btn_record, background(rec));
		waitFor(() -> trs.talker(GROUP) == null);
		// Releasing sends the same C07 code with an empty talker text.
		assertEquals("C07 |", peer.readText());
	}

	/** A hold whose touch is cancelled (the gesture taken away) releases the floor as lifting does. */
	@Test
	public void cancelledTouchReleases() {
		SmartTRSActivity a = joined("01011112222");
		Button rec = (Button) a.findViewById(R.id.btnRecord);
		touch(rec, MotionEvent.ACTION_DOWN);
		waitFor(() -> "김기사".equals(trs.talker(GROUP)));
		// CANCEL alone, with no UP, must undo the pressed look and free the floor.
		touch(rec, MotionEvent.ACTION_CANCEL);
		assertEquals(R.drawable.btn_record, background(rec));
		waitFor(() -> trs.talker(GROUP) == null);
	}

	@Test
	public void freeMemberIsRefused() {
		// This number belongs to a free member: pressing shows the refusal dialog and the button
		// never takes its pressed look.
		signIn("01055556666");
		SmartTRSActivity a = open();
		Button rec = (Button) a.findViewById(R.id.btnRecord);
		touch(rec, MotionEvent.ACTION_DOWN);
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
		assertEquals("무료회원은 사용할 수 없습니다.", msg.getText().toString());
		assertEquals(R.drawable.btn_record, background(rec));
	}

	/** Another member talks: who it is shows with the beep, and the voice arriving over UDP is played. */
	@Test
	public void hear() throws Exception {
		SmartTRSActivity a = joined("01011112222");
		Peer peer = peer(GROUP, "이기사");
		// The peer's 04 frame is answered by the app with a C05 frame over TCP, checked on the
		// next line.
		peer.send(frame("04", ""));
		assertEquals("C05 1", peer.readText());
		// The text is the name and the id the peer gave in its join frame.
		waitFor(() -> text(a, R.id.tvInfo).equals("이기사 / id-이기사"));
		assertEquals(R.raw.beep, sounds.get(0).getSourceResId());
		// Either state passes, since the short beep may already have finished by the time it is
		// checked.
		assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
				.contains(sounds.get(0).getState()));
		// 2048 bytes, eight back-to-back copies of TONE, sent in one write; played then holds at
		// least eight buffers, the first and eighth each equal to TONE.
		byte[] voice = new byte[TONE.length * 8];
		for (int i = 0; i < voice.length; i++) voice[i] = TONE[i % TONE.length];
		peer.send(voice);
		peer.send(frame("06", ""));
		waitFor(() -> played.size() >= 8 && text(a, R.id.tvInfo).isEmpty());
		assertArrayEquals(TONE, played.get(0));
		assertArrayEquals(TONE, played.get(7));
	}

	/** btnIn again while in the group: who talks still shows at once; the server going away replays nothing. */
	@Test
	public void joinAgainThenServerGone() throws Exception {
		SmartTRSActivity a = joined("01011112222");
		// btnIn again while already in the group must still report the group as joined.
		pick(a, 1);
		waitFor(() -> text(a, R.id.tvInfo).equals(GROUP + "에 접속했습니다."));
		peer(GROUP, "이기사").send(frame("04", ""));
		waitUntil(() -> text(a, R.id.tvInfo).equals("이기사 / id-이기사"));
		// After the server stops, half a second of real time passes; still only the one beep
		// player exists, so nothing was replayed.
		trs.stop();
		Thread.sleep(500);
		assertEquals(1, sounds.size());
	}

	/** sbVolume sets the music stream; back closes the screen (and lets the lit screen go) but the service stays in the group; btnOut leaves it. */
	@Test
	public void volumeBackAndOut() {
		((Condition) context()).setLighting(true);
		SmartTRSActivity a = joined("01011112222");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		((SeekBar) a.findViewById(R.id.sbVolume)).setProgress(3);
		AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		a.findViewById(R.id.btnBack).performClick();
		waitFor(a::isFinishing);
		// Drives the finished screen through to destroy, where the wake lock taken for lighting
		// must be released.
		screen.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the looper settles, the member is still listed: closing the screen leaves the
		// service in the group.
		assertTrue(trs.listeners(GROUP).contains("김기사"));

		// Reuses the service from the first open, so the new screen shows the group title without
		// any pick.
		SmartTRSActivity b = open();
		waitFor(() -> text(b, R.id.tvTitle).equals(GROUP));
		b.findViewById(R.id.btnOut).performClick();
		assertTrue(b.isFinishing());
		assertEquals("", SP.getData(context(), Const.LAST_TRS_GROUP_NAME, ""));
		// The defaults "x" and -1 differ from the expected values, so the asserts prove the keys
		// were cleared rather than missing.
		assertEquals("", SP.getData(context(), Const.LAST_TRS_SERVER, "x"));
		assertEquals(0, SP.getData(context(), Const.LAST_TRS_PORT, -1));
		assertEquals(TRSService.class.getName(), shadowOf(b).getNextStoppedService().getComponent().getClassName());
		waitFor(() -> trs.listeners(GROUP).isEmpty());
	}

	@Test
	public void fullGroupShowsMessage() throws Exception {
		// Restarts the server with room for one listener; the peer takes that place before the app
		// tries to join.
		trs.stop();
		trs = TrsServer.start(TrsServer.PORT, 1);
		peer(GROUP, "이기사");
		signIn("01011112222");
		SmartTRSActivity a = open();
		pick(a, 1);
		waitFor(() -> text(a, R.id.tvInfo).startsWith("최대 접속 유저 초과."));
		// The refused app is never listed, and the screen stays open to show the message.
		assertEquals("[이기사]", trs.listeners(GROUP).toString());
		assertFalse(a.isFinishing());
	}
}
