/*
 * Checks that the order notifier speaks each newly fetched order through the text-to-speech
 * engine, at the member's speed, and stops speaking while a call rings. engine() turns read-aloud
 * on, installs the speech package, drops the cached TTSHelper and reports the new engine ready. It
 * must therefore run before the notifier service starts. The test then drives the service one tick
 * at a time through FreightNotifyServiceTest's helpers.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** TTSHelper: new orders read aloud. */
@RunWith(RobolectricTestRunner.class)
public class TTSHelperTest extends AppTestBase {

	/** Read-aloud on at speed 15, the engine installed and up (TTSHelper is one per app process: a fresh one). */
	static TextToSpeech engine(Condition cond) {
		cond.setTTSUsing(true);
		cond.setTTSSpeed(15);
		PackageInfo p = new PackageInfo();
		p.packageName = "com.google.android.tts";
		shadowOf(context().getPackageManager()).installPackage(p);
		// Clearing the cached instance makes getInstance create a new TextToSpeech, which the next
		// line then picks up as the last one created.
		TTSHelper.instance = null;
		TTSHelper.getInstance(context());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow engine only keeps the init listener, so the test calls it with SUCCESS itself
		// to mark the engine ready.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	/** The notifier's popup reads each new order as TTSHelper words it, at the set speed, until a call rings. */
	@Test
	public void popupReadsNewOrdersUntilACallRings() {
		Condition cond = signIn("01011112222");
		cond.ViewFLAdd(1006);
		TextToSpeech tts = engine(cond);
		ServiceController<FreightNotifyService> s = FreightNotifyServiceTest.start(new Intent(context(), FreightNotifyService.class));
		FreightNotifyServiceTest.tick(s);
		assertEquals(Arrays.asList("11톤대구 북구 에서, 서울 금천구400000원, ", "5톤경기 김포시 에서, 부산 강서구470000원,  수수료 15000원. "),
				shadowOf(tts).getSpokenTextList());
		// The speed of 15 set in engine() is expected here as a rate of 150 in the engine's stored
		// params.
		assertEquals(150, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));

		TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		// With the phone ringing, the next tick still lists the added order 1011, but nothing more
		// is spoken, so the spoken list stays at two.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// A copy of the first order under a new SEQ gives the next tick exactly one new order to
		// find.
		JsonObject o = web.data.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
		o.addProperty("SEQ", 1011);
		web.data.getAsJsonArray("orders").add(o);
		assertEquals("[1011]", FreightNotifyServiceTest.rows(FreightNotifyServiceTest.tick(s)).toString());
		assertEquals(2, shadowOf(tts).getSpokenTextList().size());
		s.destroy();
	}
}
