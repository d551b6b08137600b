package lannonex.Freight18008804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import lannonex.com.net.HttpRequest;
import lannonex.com.util.SP;
import lannonex.com.widget.Cdialog;
import lannonex.data.Types.Const;

/** Start, login, sign-up and the main screen, each begun from StartActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTestBase {

	/** Plays the system's part in TabPage's location binding: LocationService answers the bind. */
	@Before
	public void bindLocation() {
		Intent i = new Intent(context(), LocationService.class);
		shadowOf((Application) context()).setComponentNameAndServiceForBindService(i.getComponent(),
				Robolectric.buildService(LocationService.class, i).create().get().onBind(i));
	}

	static StartActivity start() {
		// The package's launch intent, the same one the launcher would send.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
	}

	/** The activities the app asks the system for next, in order, once the server has answered. */
	static List<Intent> started() {
		LinkedList<Intent> l = new LinkedList<>();
		// Polls until at least one intent is queued, then drains every queued intent; each is put
		// at the front, so the list is the reverse of the order the shadow hands them out.
		waitUntil(() -> {
			Intent i;
			while ((i = shadowOf((Application) context()).getNextStartedActivity()) != null) l.addFirst(i);
			return !l.isEmpty();
		});
		return l;
	}

	/** The class of the first activity the app asks for next. */
	static String next() {
		return started().get(0).getComponent().getClassName();
	}

	/** Plays the system: starts the activity the intent names, which must be the expected one. */
	static <T extends Activity> T open(Class<T> cls, Intent i) {
		// Fails the test if the app asked for a different activity than the one the caller
		// expects.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Plays the push service: the registration reaches GCMIntentService, which stores SP "GCMID". */
	static String register(Intent i) throws InterruptedException {
		Robolectric.buildService(GCMIntentService.class, i).create().startCommand(0, 1);
		// Polls SP "GCMID" every 10 ms for at most 500 rounds (about 5 s); returns "" if the id
		// was never stored.
		for (int n = 0; n < 500 && SP.getData(context(), "GCMID", "").isEmpty(); n++) Thread.sleep(10);
		return SP.getData(context(), "GCMID", "");
	}

	static Cdialog cdialog() {
		// Waits until the latest dialog is a Cdialog and is showing, since it appears only after
		// the server answers.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Cdialog && ShadowDialog.getLatestDialog().isShowing());
		return (Cdialog) ShadowDialog.getLatestDialog();
	}

	static View view(Object screen, int id) {
		// Works on an Activity or a Dialog; any other object fails the Dialog cast.
		return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
	}

	static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	static void click(Object screen, int id) {
		view(screen, id).performClick();
	}

	static void type(Object screen, int id, String s) {
		((EditText) view(screen, id)).setText(s);
	}

	/** TabPage's tab with this tag: Robolectric's TabHost keeps the tabs as specs and starts none. */
	static ShadowTabHost.ShadowTabSpec spec(TabPage tp, String tag) {
		// A null tag means the current tab; the result is null when no tab has the tag.
		TabHost.TabSpec t = tag == null ? shadowOf(tp.getTabHost()).getCurrentTabSpec() : shadowOf(tp.getTabHost()).getSpecByTag(tag);
		return t == null ? null : shadowOf(t);
	}

	static Intent tabIntent(TabPage tp, String tag) {
		return spec(tp, tag).getContentAsIntent();
	}

	JsonObject member(String cid) {
		for (JsonElement e : web.data.getAsJsonArray("members"))
			if (cid.equals(e.getAsJsonObject().get("CID").getAsString())) return e.getAsJsonObject();
		return null;
	}

	/** A code button of the form: CodeSelector lists the server's codes, the n-th is tapped and returns. */
	static void pick(Activity form, int button, int n) {
		click(form, button);
		Intent i = started().get(0);
		CodeSelector sel = open(CodeSelector.class, i);
		ListView lv = (ListView) sel.findViewById(R.id.list_code);
		// Waits until the code list holds more than n rows, so row n exists before it is tapped.
		waitUntil(() -> lv.getAdapter().getCount() > n);
		shadowOf(lv).performItemClick(n);
		shadowOf(form).receiveResult(i, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	@Test
	public void startRegistersForPushStartsLocationChecksTheVersionAndLogsIn() throws Exception {
		setPhone("01011112222");
		StartActivity a = start();
		// Auto login starts out checked, so the start runs straight through to TabPage.
		assertTrue(((CheckBox) a.findViewById(R.id.chkAutoLogin)).isChecked());
		// The first started service is the push registration; the id it stores must equal
		// GCMRegistrar's, and the next service is LocationService.
		assertEquals(GCMRegistrar.getRegistrationId(a), register(shadowOf(a).getNextStartedService()));
		assertEquals(LocationService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals(TabPage.class.getName(), next());
	}

	@Test
	public void anotherVersionOffersTheUpdate() {
		// A version different from the app's makes the start offer the update in a Cdialog before
		// logging in.
		web.data.getAsJsonObject("version").addProperty("Version", 2);
		setPhone("01011112222");
		start();
		Cdialog d = cdialog();
		assertEquals("예", text(d, R.id.btnRight));
		click(d, R.id.btnLeft); // 아니오: logs in
		assertEquals(TabPage.class.getName(), next());

		// Compulsory hides the right button; the left one exits the app and asks the store for the
		// app's page.
		web.data.getAsJsonObject("version").addProperty("Compulsory", 1);
		start();
		Cdialog forced = cdialog();
		assertEquals(View.GONE, forced.findViewById(R.id.btnRight).getVisibility());
		assertExits(() -> click(forced, R.id.btnLeft));
		assertEquals("market://details?id=lannonex.Freight18008804", started().get(0).getDataString());
	}

	@Test
	public void memberLogsInByPhoneNumberOntoTheOrderList() {
		// With auto login off, nothing happens until btnMainLogin is clicked.
		SP.setData(context(), Const.AUTO_LOGIN, false);
		setPhone("01011112222");
		StartActivity a = start();
		click(a, R.id.btnMainLogin);
		TabPage tp = open(TabPage.class, started().get(0));
		assertEquals("Order", tp.getTabHost().getCurrentTabTag());
		assertEquals(OrderList.class.getName(), tabIntent(tp, null).getComponent().getClassName());
		// A member's TabPage opens on Order with OrderList and also has the Setting, History and
		// OMS tabs.
		assertTrue(spec(tp, "Setting") != null && spec(tp, "History") != null);
		assertEquals(OMS.class.getName(), tabIntent(tp, "OMS").getComponent().getClassName());
	}

	@Test
	public void anUnknownNumberGetsTheServersMessage() {
		setPhone("01099990000");
		StartActivity a = start();
		waitUntil(() -> "등록되지 않은 회원입니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The server's message shows as a toast and no activity is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void customerLogsInThroughTheDialogThenWithTheStoredPassword() {
		// Customer mode: btnMainLogin opens the id and password dialog instead of logging in by
		// phone number.
		SP.setData(context(), Const.IS_MEMBER, false);
		SP.setData(context(), Const.AUTO_LOGIN, false);
		StartActivity a = start();
		click(a, R.id.btnMainLogin);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.edtID, "shipper");
		type(d, R.id.edtPWD, "0000");
		click(d, R.id.btnLogin);
		// A wrong password dismisses the dialog and shows a new login dialog alongside the toast.
		waitUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.edtID) != null);
		assertEquals("아이디 또는 비밀번호가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		type(again, R.id.edtID, "shipper");
		type(again, R.id.edtPWD, "1234");
		click(again, R.id.btnLogin);
		TabPage tp = open(TabPage.class, started().get(0));
		// A customer's TabPage opens on OthersMenu and has no Order tab.
		assertEquals(OthersMenu.class.getName(), tabIntent(tp, null).getComponent().getClassName());
		assertNull(spec(tp, "Order"));

		// With auto login on, the next start logs the customer straight in without the dialog.
		SP.setData(context(), Const.AUTO_LOGIN, true);
		start();
		assertEquals(TabPage.class.getName(), next());
	}

	@Test
	public void aFullMemberWithoutConsentIsAskedAndAgreeingIsRecorded() {
		// This member has no consent stored, so the start opens ConsentForm before TabPage.
		setPhone("01033334444");
		StartActivity a = start();
		Intent i = started().get(0);
		ConsentForm cf = open(ConsentForm.class, i);
		assertEquals(a.getString(R.string.CONSENT_FORM_DETAIL),
				shadowOf((WebView) cf.findViewById(R.id.webview)).getLastLoadedUrl());
		click(cf, R.id.btnCancel);
		// Cancelling still leads to TabPage, but ConsentDT stays empty; agreeing below fills it.
		shadowOf(a).receiveResult(i, shadowOf(cf).getResultCode(), null);
		assertEquals(TabPage.class.getName(), next());
		assertEquals("", member("01033334444").get("ConsentDT").getAsString());

		StartActivity b = start();
		Intent j = started().get(0);
		ConsentForm agree = open(ConsentForm.class, j);
		click(agree, R.id.btnOK);
		shadowOf(b).receiveResult(j, shadowOf(agree).getResultCode(), null);
		assertEquals(TabPage.class.getName(), next());
		assertFalse(member("01033334444").get("ConsentDT").getAsString().isEmpty());
	}

	@Test
	public void theNewPushIdReachesTheServer() throws Exception {
		setPhone("01011112222");
		String regId = register(shadowOf(start()).getNextStartedService());
		start(); // registered now: SP "GCMID" holds the id from the start
		waitUntil(() -> regId.equals(member("01011112222").get("PUSH").getAsString()));
		StartActivity next = start(); // the next login's PUSH is SP "GCMID": GCMID_SAVE is not sent again
		waitUntil(() -> regId.equals(next.gcmId));
	}

	@Test
	public void aNewNoticePopsUpOnceOverTheMainScreen() {
		setPhone("01011112222");
		start();
		List<Intent> l = started();
		assertEquals(TabPage.class.getName(), l.get(0).getComponent().getClassName());
		NoticePopup p = open(NoticePopup.class, l.get(1));
		String url = p.getString(R.string.NOTICE_NEW);
		assertEquals(url, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(HttpRequest.getInstance().GetPostData(url, null).contains("설 연휴 안내"));
		click(p, R.id.btnOK);

		start();
		// After OK, the next start asks for TabPage alone, so the notice does not show again.
		assertEquals(1, started().size());
	}

	@Test
	public void signUpStoresTheMemberAndLogsHimIn() {
		setPhone("01077778888");
		StartActivity a = start();
		// btnJoin for an unknown number asks for two activities: MemberJoin (index 0) and
		// MemberJoinGuide (index 1).
		click(a, R.id.btnJoin);
		List<Intent> l = started();
		MemberJoinGuide g = open(MemberJoinGuide.class, l.get(1));
		assertEquals("http://localhost:18804/page/JoinGuide1.htm",
				shadowOf((WebView) g.findViewById(R.id.webview)).getLastLoadedUrl());
		MemberJoin j = open(MemberJoin.class, l.get(0));
		// The form is prefilled with the device's phone number.
		assertEquals("01077778888", text(j, R.id.edtMobile));
		type(j, R.id.edtName, "정기사");
		type(j, R.id.edtVehicleNum, "서울99가1234");
		pick(j, R.id.btnCarType, 1);
		pick(j, R.id.btnCarTon, 1);
		assertEquals("윙바디", text(j, R.id.btnCarType));
		assertEquals("2.5톤", text(j, R.id.btnCarTon));
		click(j, R.id.btnJoin);
		waitUntil(j::isFinishing);
		JsonObject m = member("01077778888");
		// The record stores the picked rows as codes while the buttons show their labels.
		assertEquals("정기사 02 03", m.get("Name").getAsString() + " " + m.get("CarType").getAsString() + " " + m.get("CarTon").getAsString());
		// Handing the form's result back to StartActivity logs the new member in.
		shadowOf(a).receiveResult(l.get(0), shadowOf(j).getResultCode(), shadowOf(j).getResultIntent());
		assertEquals(TabPage.class.getName(), next());
	}

	@Test
	public void signUpRefusesMissingFieldsAndAKnownNumber() {
		setPhone("01011112222");
		MemberJoin j = Robolectric.buildActivity(MemberJoin.class).setup().get();
		// Emptying the prefilled mobile number makes the second refusal reachable.
		type(j, R.id.edtMobile, "");
		String[] refusals = { "성명을 입력하세요", "휴대전화 번호를 입력하세요", "차량번호를 입력하세요", "차종을 선택하세요.", "톤수를 선택하세요." };
		// Each click is refused for the first field still missing; the loop then fills exactly
		// that field, so the next click moves on to the next message.
		for (int n = 0; n < refusals.length; n++) {
			click(j, R.id.btnJoin);
			assertEquals(refusals[n], text(cdialog(), R.id.tvTitle));
			if (n == 0) type(j, R.id.edtName, "김기사");
			if (n == 1) type(j, R.id.edtMobile, "01011112222");
			if (n == 2) type(j, R.id.edtVehicleNum, "서울12가3456");
			if (n == 3) pick(j, R.id.btnCarType, 0);
			if (n == 4) pick(j, R.id.btnCarTon, 0);
		}
		// Clearing the dialogs makes cdialog() wait for the new refusal instead of returning the
		// last one.
		ShadowDialog.reset();
		click(j, R.id.btnJoin);
		assertEquals("이미 가입된 전화번호입니다.", text(cdialog(), R.id.tvTitle));
		assertFalse(j.isFinishing());
	}

	@Test
	public void mainScreenShowsMyInfoOnTopAndTheMyInfoTabDialsTheCompany() {
		setPhone("01011112222");
		start();
		TabPage tp = open(TabPage.class, started().get(0));
		// The balance is loaded from the server, so the test waits for it before reading the rest
		// of the header.
		waitUntil(() -> text(tp, R.id.tvMyVMoney).equals("잔액 : 50,000"));
		assertEquals("소속 : 화물정보센터", text(tp, R.id.tvMyComp));
		ActivityController<MyInfo> c = Robolectric.buildActivity(MyInfo.class, tabIntent(tp, "MyInfo"));
		shadowOf(c.get()).setParent(tp); // the tab host's part: MyInfo runs inside TabPage
		MyInfo mi = c.setup().get();
		waitUntil(() -> text(mi, R.id.tvMoney).equals("50,000"));
		assertEquals("화물정보센터 driver1 김기사 서울12가3456 국민은행 123-45-678901", text(mi, R.id.tvCompany) + " "
				+ text(mi, R.id.tvMembId) + " " + text(mi, R.id.tvMembName) + " " + text(mi, R.id.tvVehicleNum) + " "
				+ text(mi, R.id.tvBank) + " " + text(mi, R.id.tvAccount));
		click(mi, R.id.btnCall);
		Intent call = started().get(0);
		// btnCall dials the company's number straight away with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL + " tel:0215880000", call.getAction() + " " + call.getDataString());

		((Condition) context()).setDisplayMyInfoOnTop(false);
		TabPage plain = Robolectric.buildActivity(TabPage.class).setup().get();
		// With the option off, TabPage hides the my-info header.
		assertEquals(View.GONE, plain.findViewById(R.id.llDisplayMyInfo).getVisibility());
	}

	@Test
	public void callCenterIsDialledAndTheBoxesAreRemembered() {
		SP.setData(context(), Const.AUTO_LOGIN, false);
		setPhone("01011112222");
		StartActivity a = start();
		// Both boxes are toggled from their start states (member checked, auto login unchecked);
		// the next start must show them as left.
		click(a, R.id.chkIsMember);
		click(a, R.id.chkAutoLogin);
		click(a, R.id.btnCallCenter);
		Intent call = started().get(0);
		assertEquals(Intent.ACTION_CALL + " tel:18008804", call.getAction() + " " + call.getDataString());
		StartActivity b = start();
		assertFalse(((CheckBox) b.findViewById(R.id.chkIsMember)).isChecked());
		assertTrue(((CheckBox) b.findViewById(R.id.chkAutoLogin)).isChecked());
	}
}
