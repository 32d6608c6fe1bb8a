/*
 * Robolectric tests that drive the splash, settings, connection, speed-test and intro screens,
 * checking server choice, the VPN toggle, the city lookup, traffic totals and ad fallback. Static
 * state that outlives a test (connected server, tunnel, ad counters, no-fill flags and local
 * services) is cleared by reset before each test, and Start calls it too. Asynchronous work is
 * awaited with until, which idles the main looper so posted callbacks run.
 */
package com.galrira.beefvpn.activity;

import static com.galrira.beefvpn.permaksc.ads.AdsAssistants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.galrira.beefvpn.*;
import com.galrira.beefvpn.DBUtils.DBHelper;
import com.galrira.beefvpn.VPNUtils.networkutils.*;
import com.galrira.beefvpn.model.Server;
import com.galrira.beefvpn.permaksc.listener.ActionClickItem;
import com.google.android.gms.ads.*;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import de.blinkt.openvpn.core.VpnStatus;
import localservices.LocalServices;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Any BaseActivity can host newConnecting, getRandomServer and the ad methods; a settings
     * screen is built fresh for each test.
     */
    private SettingsActivity screen;
    private int clicks;
    /**
     * Counts runClick calls, so the ad tests can check that each click ran exactly once.
     */
    private final ActionClickItem click = () -> clicks++;

    public static void reset() throws Exception {
        BaseActivity.connectedServer = null;
        // Stopping the tunnel makes VpnStatus.isVPNActive false at the start of every test.
        VpnStatus.stopTunnel();
        LAST_ACTIVE_ADS = LAST_ACTIVE_BANNER_ADS = null;
        COUNTER_DISPLAY_BANNER = COUNTER_DISPLAY_INTERSITIAL = 0;
        // When true, these flags make AdMob or StartApp loads fail; tests set them to force the
        // fallbacks.
        AdRequest.noFill = StartAppSDK.noFill = false;
        // Tests that stop LocalServices expect network calls to fail, so it is started again for
        // the next test.
        LocalServices.start();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        screen = Robolectric.setupActivity(SettingsActivity.class);
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 polls 25 ms apart, about 5 s in all; each poll idles the main looper so
        // runOnUiThread and Handler posts run. On timeout it returns quietly, and the caller's
        // assertion then reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String next(Activity activity) {
        // Throws NullPointerException when the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbarvpnconnect)).getMenu();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private VPNConnect open(String ip, boolean autoConnection) {
        // Quality 2 passes the good-server filter, and the null city lets the ip lookup fill it.
        screen.newConnecting(new Server(ip, "DE", 2, null), false, autoConnection);
        return Robolectric.buildActivity(VPNConnect.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void splashOpensVPNConnectForAGoodRandomServerOrSaysThereIsNone() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(VPNConnect.class.getName(), intent.getComponent().getClassName());
        assertTrue(((Server) intent.getSerializableExtra(Server.class.getCanonicalName())).getQuality() >= 2);
        assertTrue(intent.getBooleanExtra("fastConnection", false));
        assertTrue(splash.isFinishing());
        for (int i = 0; i < 10; i++)
            assertTrue(screen.getRandomServer().getQuality() >= 2);
        // With priority on and FR chosen, the seeded data is expected to hold no FR server of
        // quality 2 or more, so getRandomServer gives null and nothing starts.
        PropertiesService.setCountryPriority(true);
        PropertiesService.setSelectedCountry("FR");
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.no_server), text(splash, R.id.status));
    }

    @Test
    public void connectShowsTheServerConnectsAndDisconnects() {
        // A null server starts nothing, even with both flags on.
        screen.newConnecting(null, true, true);
        assertNull(shadowOf(screen).getNextStartedActivity());
        VPNConnect connect = open("192.0.2.10", true);
        assertEquals(new Locale("", "DE").getDisplayCountry(), text(connect, R.id.serverCountry));
        assertTrue(VpnStatus.isVPNActive());
        // VPNConnect hides the current-server item, while another screen shows it as long as a
        // server is connected.
        assertFalse(menu(connect).findItem(R.id.actionCurrentServer).isVisible());

        SettingsActivity other = Robolectric.setupActivity(SettingsActivity.class);
        MenuItem currentServer = menu(other).findItem(R.id.actionCurrentServer);
        assertTrue(currentServer.isVisible());
        other.onOptionsItemSelected(currentServer);
        // This intent carries no Server extra, so VPNConnect falls back to connectedServer and
        // shows the same ip.
        connect = Robolectric.buildActivity(VPNConnect.class, shadowOf(other).getNextStartedActivity()).setup().get();
        assertEquals("192.0.2.10", text(connect, R.id.serverIp));
        connect.findViewById(R.id.connectButton).performClick();
        assertFalse(VpnStatus.isVPNActive());
        assertFalse(menu(Robolectric.setupActivity(SettingsActivity.class)).findItem(R.id.actionCurrentServer).isVisible());

        // Without autoConnection the screen opens disconnected, so the click connects and records
        // its server.
        open("198.51.100.10", false).findViewById(R.id.connectButton).performClick();
        assertEquals("198.51.100.10", BaseActivity.connectedServer.getIp());
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void ipInfoStoresTheCityOfEachSuccessAndShowsIt() throws Exception {
        VPNConnect connect = open("192.0.2.10", false);
        // Waits for the lookup answer to be posted to the main thread.
        until(() -> !text(connect, R.id.serverCity).isEmpty());
        assertEquals("Berlin", text(connect, R.id.serverCity));
        DBHelper db = new DBHelper(screen);
        assertEquals("Berlin", DatabaseUtils.stringForQuery(db.getReadableDatabase(), "SELECT city FROM servers WHERE ip = '192.0.2.10'", null));
        // An answer with status fail is skipped, so setIpInfo reports false.
        JSONArray fail = new JSONArray("[{'query': '203.0.113.10', 'status': 'fail'}]");
        assertFalse(db.setIpInfo(fail, Arrays.asList(new Server("203.0.113.10", "JP", 2, null))));
        LocalServices.stop();
        VPNConnect down = open("198.51.100.20", false);
        // With services stopped no answer arrives, so this waits the full 5 s before checking that
        // the city stayed empty.
        until(() -> false);
        assertEquals("", text(down, R.id.serverCity));
    }

    @Test
    public void chosenCountryIsSavedAndRulesTheRandomServer() {
        // Preferences start empty in each Robolectric test, so this click turns priority on.
        screen.findViewById(R.id.countryPriority).performClick();
        // List rows follow the map's key order, so the index of DE is its row.
        int germany = new ArrayList<>(screen.localeCountries.keySet()).indexOf("DE");
        ((ListView) screen.findViewById(R.id.countryList)).performItemClick(null, germany, germany);
        for (int i = 0; i < 10; i++)
            assertEquals("DE", screen.getRandomServer().getCountryShort());
    }

    @Test
    public void speedTestShowsMbitPerSecondOrTheError() throws Exception {
        SpeedTester tester = Robolectric.setupActivity(SpeedTester.class);
        until(() -> text(tester, R.id.status).endsWith("Mbit/s"));
        // The result string is expected to carry two decimals, as in 50.00 Mbit/s.
        assertTrue(text(tester, R.id.status).matches("\\d+\\.\\d\\d Mbit/s"));
        LocalServices.stop();
        SpeedTester down = Robolectric.setupActivity(SpeedTester.class);
        // Waits until the testing text is replaced, either by a result or by the error.
        until(() -> !text(down, R.id.status).equals(down.getString(R.string.speed_testing)));
        assertEquals(down.getString(R.string.speed_error), text(down, R.id.status));
    }

    @Test
    public void eachPauseAddsTheTrafficSinceTheLastSave() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Rx trace: 1000, then 1500 - 1000 = 500 more, then 200 from zero because it is below
        // 1500, giving 1000 + 500 + 200 = 1700; Tx is a tenth of each counter, giving 170. The
        // test relies on each pause saving the totals.
        for (int counter : new int[]{1000, 1500, 200}) {
            ShadowTrafficStats.setTotalRxBytes(counter);
            ShadowTrafficStats.setTotalTxBytes(counter / 10);
            controller.resume().pause();
        }
        assertEquals(1700, TotalTraffic.preferences.getLong("totalRx", 0));
        assertEquals(170, TotalTraffic.preferences.getLong("totalTx", 0));
    }

    @Test
    public void firstLaunchShowsThreeSlidesAndSkipOpensSplash() throws Exception {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        // IntroActivity may decide asynchronously, so the test waits until it finishes.
        until(intro::isFinishing);
        assertEquals(IntroViewHolder.class.getName(), next(intro));
        assertTrue(intro.isFinishing());
        IntroViewHolder slides = Robolectric.setupActivity(IntroViewHolder.class);
        int[] titles = {R.string.intro1, R.string.intro2, R.string.intro3};
        // Three slides, each expected to show its title string in its root TextView.
        assertEquals(3, slides.getSlides().size());
        for (int i = 0; i < 3; i++) {
            slides.getPager().setCurrentItem(i);
            assertEquals(slides.getString(titles[i]), ((TextView) slides.getSlides().get(i).getView()).getText().toString());
        }
        // The skip button comes from the AppIntro library, so its id comes from that library's R.
        slides.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertEquals(SplashActivity.class.getName(), next(slides));
        assertTrue(slides.isFinishing());
        assertFalse(new Constant(slides).isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchOpensSplashAtOnce() throws Exception {
        // Clearing the first-launch flag makes IntroActivity go straight to the splash.
        new Constant(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        until(intro::isFinishing);
        assertEquals(SplashActivity.class.getName(), next(intro));
    }

    @Test
    public void screenSitsInTheFrameWithToolbarAndMenu() {
        // The activity's own layout is expected inside the base frame's activity_content
        // container.
        assertNotNull(screen.findViewById(R.id.activity_content).findViewById(R.id.countryList));
        assertEquals(screen.getString(R.string.app_name), ((Toolbar) screen.findViewById(R.id.toolbarvpnconnect)).getTitle());
        Menu menu = menu(screen);
        // No server is connected after reset, so the current-server item is hidden.
        assertFalse(menu.findItem(R.id.actionCurrentServer).isVisible());
        screen.onOptionsItemSelected(menu.findItem(R.id.actionSpeed));
        assertEquals(SpeedTester.class.getName(), next(screen));
        screen.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), next(screen));
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    private View reopen() {
        // Setting the content again builds the banner again, so each call adds one banner display.
        screen.setContentView(R.layout.activity_settings);
        ViewGroup ads = (ViewGroup) screen.findViewById(R.id.ad_linear);
        // A hidden ad container means both providers failed, and then null is returned.
        return ads.getVisibility() == View.VISIBLE ? ads.getChildAt(0) : null;
    }

    @Test
    public void admobBannerByDefaultFallsBackIsForcedAndAlternates() {
        assertEquals(AdSize.SMART_BANNER, ((AdView) reopen()).getAdSize());
        assertEquals("ADMOB", LAST_ACTIVE_BANNER_ADS);
        // Two displays: one when setUp built the screen and one from the reopen above.
        assertEquals(2, COUNTER_DISPLAY_BANNER);
        screen.bigBanner = 1;
        assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) reopen()).getAdSize());
        AdRequest.noFill = true;
        // With AdMob unfilled, the layout falls back to a StartApp banner.
        assertTrue(reopen() instanceof Banner);
        StartAppSDK.noFill = true;
        // With both providers unfilled, the container is hidden.
        assertNull(reopen());
        AdRequest.noFill = StartAppSDK.noFill = false;
        screen.forceAdsBanner = true;
        screen.forceAdsBannerName = "STARTAPP";
        assertTrue(reopen() instanceof Banner);
        screen.forceAdsBanner = false;
        screen.alternateAds = true;
        // Alternating after the forced StartApp banner gives AdMob first and then StartApp again.
        assertTrue(reopen() instanceof AdView);
        assertTrue(reopen() instanceof Banner);
    }

    @Test
    public void clickRunsOnceAfterTheInterstitialClosesOrFails() {
        screen.actionItemClicked(click);
        // Each click goes through an interstitial first, and by default AdMob serves it.
        assertEquals("ADMOB", LAST_ACTIVE_ADS);
        screen.alternateAds = true;
        screen.actionItemClicked(click);
        assertEquals("STARTAPP", LAST_ACTIVE_ADS);
        screen.actionItemClicked(click);
        // Three shown interstitials ran three clicks, one each.
        assertEquals(3, clicks);
        assertEquals(3, COUNTER_DISPLAY_INTERSITIAL);
        screen.forceAdsInterstitial = true;
        screen.forceAdsInterstitalName = "STARTAPP";
        StartAppSDK.noFill = true;
        // StartApp is forced but unfilled: the click still runs, and no display is counted.
        screen.actionItemClicked(click);
        screen.forceAdsInterstitial = screen.alternateAds = false;
        AdRequest.noFill = true;
        reopen();
        screen.actionItemClicked(click);
        // Failed interstitials still run the click, five clicks in all, while the display counter
        // stays at 3.
        assertEquals(5, clicks);
        assertEquals(3, COUNTER_DISPLAY_INTERSITIAL);
    }
}
