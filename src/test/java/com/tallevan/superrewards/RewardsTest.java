/*
 * Robolectric tests that run the rewards code against a RewardsServer, made before each test on
 * ports 80 and 443 and stopped after it, whose mRequests the tests search for the exact URLs they
 * expect. One test checks that the game's start copies the app's resource ids into SRResources.
 * One checks that the click-exchange dialog requests, lists and opens the server's ads. One checks
 * that an engagement reaches the server with the expected query.
 */
package com.tallevan.superrewards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.evdavex.EvdaVexSDK;
import com.tallevan.superrewards.ui.activities.SRWebViewActivity;
import com.tallevan.superrewards.ui.dialog.SRClickExchangeDialog;
import com.zalnonor.returnzero.GameDriver;
import com.zalnonor.returnzero.full.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.RewardsServer;

/** The rewards SDKs against the stand-in server on ports 80 and 443. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
	RewardsServer mServer;

	/**
	 * Builds one line of the server's reply: a JSON array holding the single ad n, whose click_url
	 * is a path; for n=2 the dialog test expects /click/2 opened on the exchange's host.
	 */
	static String ad(int n) {
		return "[{\"img\":\"http://exchange.example/img/" + n + ".png\",\"app_name\":\"App" + n
				+ "\",\"description\":\"Text" + n + "\",\"click_url\":\"/click/" + n + "\"}]\n";
	}

	@Before
	public void startServer() throws Exception {
		// The reply holds ad 1, a line that is not JSON, then ad 2, so a list of exactly two rows
		// shows that the bad line was passed over.
		mServer = new RewardsServer(80, ad(1) + "not json\n" + ad(2));
	}

	@After
	public void stopServer() {
		// Each test makes its own server on the same ports, so this stop must run before the next
		// test's startServer.
		mServer.stop();
	}

	/** 1500 ms after LauncherActivity resumes, SRResources holds the ids of the app's R. */
	@Test
	public void resumeFillsResources() throws Exception {
		// Zeroing the three fields first means the assertions below can pass only if something
		// filled them during the start.
		SRResources.layout.sr_click_exchange_layout = SRResources.id.SRClickExchangeListView01 = SRResources.drawable.sr_install_tab_icon = 0;
		new GameDriver();
		// Runs Robolectric's main looper 1500 ms ahead so that work posted with a delay after the
		// resume is done before the checks.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(R.layout.sr_click_exchange_layout, SRResources.layout.sr_click_exchange_layout);
		assertEquals(R.id.SRClickExchangeListView01, SRResources.id.SRClickExchangeListView01);
		assertEquals(R.drawable.sr_install_tab_icon, SRResources.drawable.sr_install_tab_icon);
	}

	/** The dialog lists the server's ads, passing over a line that isn't JSON, and rebinds recycled rows; a click opens the ad's page. */
	@Test
	public void clickExchangeListsAdsAndOpensClickUrl() {
		new SuperRewardsImpl(R.class);
		// Runs async tasks at once on the calling thread, so the request made by the dialog's
		// constructor is done before the server is checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SRClickExchangeDialog dialog = new SRClickExchangeDialog(activity, activity, "h1", "app 7", "US");
		// The query carries the dialog's arguments; the space in the uid is form-encoded as a plus
		// sign.
		assertTrue(mServer.mRequests.contains("http://exchange.example/api.php?method=click_exchange&type=text&object=exchange_ads&h=h1&uid=app+7&cc=US"));
		// Idling the main looper delivers the task's result to the list.
		shadowOf(getMainLooper()).idle();
		ListView list = dialog.findViewById(R.id.SRClickExchangeListView01);
		assertEquals(2, list.getCount());
		// The row made for the first ad is recycled for the second.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		// Reading the recycled row checks that getView overwrote the first ad's texts with the
		// second's.
		assertEquals("App2", ((TextView) row.findViewById(R.id.sr_click_exchange_app_name)).getText().toString());
		assertEquals("Text2", ((TextView) row.findViewById(R.id.sr_click_exchange_list_view_01_row_text_view)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.sr_click_exchange_list_view_01_row_image_view)).getDrawable());
		// Clicking position 1 must start an activity for ad 2's click_url.
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent is fed to SRWebViewActivity, whose content view's first child is
		// taken as the WebView.
		Activity web = Robolectric.buildActivity(SRWebViewActivity.class, intent).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://exchange.example/click/2", shadowOf(view).getLastLoadedUrl());
	}

	/** An engagement reaches the server over HTTPS with the device id ("na" without one) and the SDK's hashes. */
	@Test
	public void engagementReachesServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The loop runs twice: with a device id, and with none, where the expected uuid becomes
		// na.
		for(String uuid : new String[] { "35000", null }) {
			shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(uuid);
			EvdaVexSDK.initialize(app);
			EvdaVexSDK.registerEngagement(7);
			uuid = uuid == null ? "na" : uuid;
			// k hashes the uuid followed by 0 and is upper-cased; appid and actionidk hash the
			// package name and the action id.
			String expected = "https://api.rewards.example/engage_android.php?uuid=" + uuid + "&appid=" + EvdaVexSDK.md5("com.zalnonor.returnzero.full")
					+ "&k=" + EvdaVexSDK.md5(uuid + "0").toUpperCase() + "&actionid=7&actionidk=" + EvdaVexSDK.md5("7");
			// Polls mRequests up to 100 times, 50 ms apart, giving the request about five seconds
			// to arrive before the assert fails.
			for(int i = 0; i < 100 && !mServer.mRequests.contains(expected); i++) {
				Thread.sleep(50);
			}
			assertTrue(mServer.mRequests.contains(expected));
		}
	}
}
