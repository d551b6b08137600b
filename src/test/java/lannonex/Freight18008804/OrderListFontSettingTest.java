/*
 * Tests the font screen reached from Setting's font button. A preview label is picked, its size is
 * nudged and its colour chosen, and Save is what writes the values into OrderListFont. A later
 * OrderListView reads that shared instance to style its rows. Because the instance sits in a
 * static field, forgetFonts clears it after each test, so each test starts from the stored values.
 */
package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lannonex.Freight18008804.view.list.OrderListView;
import lannonex.data.OrderListFont;
import lannonex.data.Types.OrderListDefaultFontSize;

@RunWith(RobolectricTestRunner.class)
public class OrderListFontSettingTest extends AppTestBase {

	/** OrderListFont keeps its values in a process-wide instance: a new process starts without it. */
	@After
	public void forgetFonts() throws Exception {
		// The field is private and static, so it is reached by reflection. Setting it to null
		// makes the next getInstance build a new instance.
		Field f = OrderListFont.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private OrderListFontSetting open() {
		signIn("01011112222");
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// Goes through Setting so the font screen gets the same intent the app itself starts.
		setting.findViewById(R.id.btnFontSize).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		return Robolectric.buildActivity(OrderListFontSetting.class, next).setup().get();
	}

	@Test
	public void chosenSizeAndColourReachTheOrderRows() {
		OrderListFontSetting fonts = open();
		TextView fee = (TextView) fonts.findViewById(R.id.tvFee);
		// Tapping a preview label selects it in the spTitle spinner. The plus, minus and colour
		// buttons that follow act on that selection.
		fee.performClick();
		assertEquals("운임", ((Spinner) fonts.findViewById(R.id.spTitle)).getSelectedItem());
		// Each plus adds 1 to the size, so two presses give FeeSize + 2 below.
		fonts.findViewById(R.id.btnPlus).performClick();
		fonts.findViewById(R.id.btnPlus).performClick();
		fonts.findViewById(R.id.btnColor).performClick();
		// the palette: row 1, swatch 1 is red
		Dialog palette = ShadowDialog.getLatestDialog();
		// The first child of content is the palette layout. Its children are rows and each row's
		// children are swatches, so (1, 1) is the second swatch of the second row.
		ViewGroup grid = (ViewGroup) ((ViewGroup) palette.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) grid.getChildAt(1)).getChildAt(1).performClick();
		// The preview takes the colour at once, before Save.
		assertEquals(0xffff0000, fee.getCurrentTextColor());
		fonts.findViewById(R.id.btnSave).performClick();
		assertTrue(fonts.isFinishing());

		// A new row with no parent takes its sizes and colours from the instance that Save
		// updated.
		OrderListView row = new OrderListView(context(), null, OrderListFont.getInstance(context()));
		TextView rowFee = (TextView) row.findViewById(R.id.tvFee);
		// Sizes are floats, hence the 0.01 tolerance. Only Fee was changed, so Goods keeps its
		// default.
		assertEquals(OrderListDefaultFontSize.FeeSize + 2, rowFee.getTextSize(), 0.01f);
		assertEquals(0xffff0000, rowFee.getCurrentTextColor());
		TextView rowGoods = (TextView) row.findViewById(R.id.tvGoods);
		assertEquals(OrderListDefaultFontSize.GoodsSize, rowGoods.getTextSize(), 0.01f);
	}

	@Test
	public void defaultResetsThePreviewsButOnlySaveKeepsThem() {
		OrderListFontSetting fonts = open();
		fonts.findViewById(R.id.tvGoods).performClick();
		// One minus press, so after Save the Goods size is GoodsSize - 1.
		fonts.findViewById(R.id.btnMinus).performClick();
		fonts.findViewById(R.id.btnSave).performClick();

		fonts = open();
		TextView goods = (TextView) fonts.findViewById(R.id.tvGoods);
		assertEquals(OrderListDefaultFontSize.GoodsSize - 1, goods.getTextSize(), 0.01f);
		// Default changes only the previews. The screen is then finished without Save, and
		// reopening it shows the saved GoodsSize - 1 again.
		fonts.findViewById(R.id.btnDefault).performClick();
		assertEquals(OrderListDefaultFontSize.GoodsSize, goods.getTextSize(), 0.01f);
		fonts.finish();
		goods = (TextView) open().findViewById(R.id.tvGoods);
		assertEquals(OrderListDefaultFontSize.GoodsSize - 1, goods.getTextSize(), 0.01f);
	}
}
