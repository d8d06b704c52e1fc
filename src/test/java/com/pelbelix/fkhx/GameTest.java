/*
 * Robolectric tests that start the game activity Ccn under chosen SIM operator codes and check
 * which billing SDK IAPControl picks, how pay results reach the Lua callbacks and toasts, and how
 * the IAP type config is fetched from a local HTTP server. The stubbed SDKs write their calls to
 * the log, so the assertions read ShadowLog and ShadowToast. The billing SDK, GameInterface.paid
 * and the server are static or external state, so each test clears or stops them to keep later
 * tests from seeing them.
 */
package com.pelbelix.fkhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;

import com.pelbelix.iapSDKs.JDIap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private HttpServer server;

	@Before
	public void setUp() {
		// baseIapSDK is static on IAPControl, so without this the SDK chosen by an earlier test
		// could satisfy a later instanceof check.
		IAPControl.baseIapSDK = null;
	}

	@After
	public void tearDown() {
		// Back to the stub's default, so billing answers FAILED unless a test sets paid itself.
		GameInterface.paid = false;
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * The game reads this operator code to pick its billing channel; an empty string gives noSim.
	 */
	private static void setSim(String operator) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	private static Ccn startGame(String operator) {
		setSim(operator);
		// setup() drives create, start and resume, so the activity's resume work, including
		// TalkingDataGA.onResume, has run before the test goes on.
		return Robolectric.buildActivity(Ccn.class).setup().get();
	}

	private static boolean logged(String tag, String msg) {
		// Messages must match exactly, so a log line with extra text does not count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	// the IAP type server answers status with body, from this machine
	private void serve(int status, String body) throws Exception {
		// Port 0 takes any free port; the chosen port goes into the fkhx.server property, which
		// these tests rely on for NetConect to reach this server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request under this path gets the same status and body; the length header is the
		// UTF-8 byte count, not the char count.
		server.createContext("/getiaptype.php", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		System.setProperty("fkhx.server", "127.0.0.1:" + server.getAddress().getPort());
	}

	private static String stubServerReply() throws Exception {
		// The path is relative to the working directory, so these tests must run where
		// stubs/server can be found.
		return new String(Files.readAllBytes(Paths.get("stubs/server/getiaptype.php")), StandardCharsets.UTF_8);
	}

	@Test
	public void startsTheGame() {
		// 46000 is the operator code that selects JDIap, as the cases in
		// billingChannelFollowsSimOperatorAndManifestFlags show.
		Ccn ccn = startGame("46000");
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		assertSame(ccn, IAPControl.getInstance().getActivity());
		assertSame(ccn, Ccn.getMainActivity());
		assertTrue(logged("TalkingDataGA", "init A383CF6B226C08EE17D5AFAF715FE10E channel official"));
		assertTrue(logged("PushManager", "initialize"));
		assertTrue(logged("TalkingDataGA", "onResume"));
		assertTrue(IAPControl.getBaseIapSDK() instanceof JDIap);
	}

	@Test
	public void startsOnAChannelWhoseSdkIsNotBuiltIn() {
		// Sets the dx flag in the package's manifest meta-data before the activity starts, so the
		// channel reads as dx; the test asserts nothing after pay and the pause/resume cycle, only
		// that they do not throw.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.pelbelix.fkhx").applicationInfo.metaData.putBoolean("dx", true);
		setSim("46003");
		ActivityController<Ccn> game = Robolectric.buildActivity(Ccn.class).setup();
		assertEquals("dx", IAPControl.getIapStatus());
		IAPControl.pay("30000004", "金币", "dx", 41, 42);
		game.pause().resume();
	}

	@Test
	public void appStartOnUnicomSetsUpBillingAndFetchesIapConfig() throws Exception {
		serve(200, stubServerReply());
		// Presets confirm so the loop below can tell when the server's answer has been stored.
		IAPModel.getInstance().setIapType("confirm");
		setSim("46001");
		RuntimeEnvironment.getApplication().onCreate();
		// Even though 46001 leaves the status invalid, application start still creates ALIap.
		assertTrue(logged("qmtx-ALIap", "ALIap init"));
		assertEquals("invalid", IAPControl.getIapStatus());
		// The fetch finishes after onCreate returns, so this polls up to 100 times 50 ms, about 5
		// seconds, until the type changes.
		for (int i = 0; i < 100 && IAPControl.getIapType().equals("confirm"); i++) {
			Thread.sleep(50);
		}
		assertEquals("direct", IAPControl.getIapType());
	}

	@Test
	public void billingChannelFollowsSimOperatorAndManifestFlags() {
		// Each row pairs an operator code with the expected status; only jd leaves getIapInvalid
		// false. The code is the assertion message, so a failure names its row.
		String[][] cases = { { "46000", "jd" }, { "46001", "invalid" }, { "46003", "invalid" }, { "", "noSim" } };
		for (String[] c : cases) {
			setSim(c[0]);
			IAPControl.initIapStatus();
			assertEquals(c[0], c[1], IAPControl.getIapStatus());
			assertEquals(c[0], !c[1].equals("jd"), IAPControl.getIapInvalid());
		}
		// The mobile IAP name is expected to stay jd even after mm is set.
		IAPModel.getInstance().setMobileIapName("mm");
		assertEquals("jd", IAPModel.getInstance().getMobileIapName());
	}

	@Test
	public void unpaidBillingCallsTheFailureCallback() {
		startGame("46000");
		// After the name come the channel, the success callback id 11 and the failure id 12.
		IAPControl.pay("30000001", "金币", "jd", 11, 12);
		// The stubbed billing answers at once, and idle() runs the work posted to the main looper,
		// so the Lua calls and the toast have happened by the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 12 30000001"));
		assertFalse(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 11 30000001"));
		// Both callback ids are released, whichever one was called.
		assertTrue(logged("Cocos2dxLuaJavaBridge", "releaseLuaFunction 11"));
		assertTrue(logged("Cocos2dxLuaJavaBridge", "releaseLuaFunction 12"));
		assertEquals("购买金币失败", ShadowToast.getTextOfLatestToast());
		assertEquals("金币", IAPControl.getPayName());
	}

	@Test
	public void paidBillingCallsTheSuccessCallback() {
		startGame("46000");
		GameInterface.paid = true;
		IAPControl.pay("30000002", "礼包", "jd", 21, 22);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 21 30000002"));
		assertEquals("购买礼包成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payRoutesAlipayAndIgnoresAnInvalidChannel() {
		startGame("");
		// With no SIM, the jd and wx channels do nothing, so no toast appears after the looper
		// drains.
		IAPControl.pay("30000003", "金币", "jd", 31, 32);
		IAPControl.pay("30000003", "金币", "wx", 31, 32);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// al still pays through PayTask, whose stub answers 6001 unless paid is set, so the
		// failure id 32 gets the code.
		IAPControl.pay("30000003", "金币", "al", 31, 32);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString 32 30000003"));
	}

	@Test
	public void iapConfigComesFromTheServer() throws Exception {
		serve(200, stubServerReply());
		// Runs on the test thread and finishes before the asserts, with no polling.
		NetConect.getServerJsonDataWithType();
		assertEquals("direct", IAPControl.getIapType());
		assertEquals("open", IAPControl.getIapGiftStatus());
	}

	@Test
	public void badServerAnswersKeepTheIapConfig() throws Exception {
		// Three bad answers in turn: a 404 whose body has the iapDetail wrapper, no server at all
		// after stop, and a 200 whose JSON lacks iapDetail; none may change the stored type or
		// gift status.
		String bad = "[{\"iapDetail\":{\"iapType\":\"bad\",\"iapGift\":\"bad\"}}]";
		serve(404, bad);
		NetConect.getServerJsonDataWithType();
		server.stop(0);
		NetConect.getServerJsonDataWithType();
		serve(200, "[{\"iapType\":\"bad\",\"iapGift\":\"bad\"}]");
		NetConect.getServerJsonDataWithType();
		assertFalse(IAPControl.getIapType().equals("bad"));
		assertFalse(IAPControl.getIapGiftStatus().equals("bad"));
	}

	@Test
	public void appInfoComesFromTheManifest() {
		assertEquals("1.0", IAPControl.getVersionName());
		assertEquals("fkhx", IAPControl.getApplicationName());
	}

	@Test
	public void callPhoneOpensTheDialer() {
		Ccn ccn = startGame("");
		IAPControl.callPhone();
		// Robolectric records the started intent instead of launching it; ACTION_DIAL only opens
		// the dialer with the number.
		Intent intent = shadowOf(ccn).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:01000000000", intent.getDataString());
	}

	@Test
	public void cancelledExitKeepsTheGame() {
		Ccn ccn = startGame("");
		// lua_gameExit shows the GameInterface exit dialog; the negative button runs onCancelExit,
		// which must toast and leave the activity running.
		IAPControl.lua_gameExit();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ccn.isFinishing());
	}
}
