package lannonex.Freight18008804.SmartTRS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import lannonex.Freight18008804.R;
import lannonex.data.TRSGroup;
import stub.trs.TrsServer;

@RunWith(RobolectricTestRunner.class)
public class TRSGroupSelectorTest extends TrsTestBase {

	/** btnIn opens the selector (translucent, so SmartTRS stays visible and bound), which lists the groups; a tap picks one. */
	@Test
	public void pickGroup() {
		signIn("01011112222");
		SmartTRSActivity a = open();
		a.findViewById(R.id.btnIn).performClick();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(TRSGroupSelector.class.getName(), req.intent.getComponent().getClassName());
		TRSGroupSelector sel = Robolectric.buildActivity(TRSGroupSelector.class, req.intent).setup().get();
		// Reads windowIsTranslucent from the selector's theme; the false default makes an unset
		// attribute fail the assert.
		TypedArray theme = sel.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
		assertTrue(theme.getBoolean(0, false));
		ListView lv = (ListView) sel.findViewById(R.id.list_trs_group);
		// The list fills only after the groups arrive, so the test polls for both rows.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Builds row 1's view from the adapter to read its name and port, then taps that same
		// position.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(GROUP, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertEquals("18805", ((TextView) row.findViewById(R.id.tvPort)).getText().toString());
		lv.performItemClick(row, 1, 1);
		assertTrue(sel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		// The group's name, address and port all come back in the result, matching the server the
		// tests run.
		TRSGroup g = (TRSGroup) shadowOf(sel).getResultIntent().getSerializableExtra("TRSGroup");
		assertEquals(GROUP, g.getName());
		assertEquals("127.0.0.1", g.getIP());
		assertEquals(TrsServer.PORT, g.getPort());
	}

	@Test
	public void singleGroupIsTakenAtOnce() {
		// Dropping the first group leaves only GROUP, the one at index 1 in the full list.
		web.data.getAsJsonArray("trsGroups").remove(0);
		signIn("01011112222");
		SmartTRSActivity a = open();
		a.findViewById(R.id.btnIn).performClick();
		TRSGroupSelector sel = Robolectric.buildActivity(TRSGroupSelector.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		// No tap happens here: the selector has to finish by itself once the single group is
		// loaded.
		waitFor(sel::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals(GROUP, ((TRSGroup) shadowOf(sel).getResultIntent().getSerializableExtra("TRSGroup")).getName());
	}
}
