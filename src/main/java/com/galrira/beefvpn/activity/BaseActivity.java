/*
 * Wraps each subclass layout in a shared drawer layout with a toolbar. It then sets up shared
 * state (database helper, screen size, country names) and ads. Banners and interstitials use
 * either AdMob or StartApp, chosen by the session ads object, the force fields and the alternate
 * flag. Static fields in AdsAssistants record which network showed last, so alternation carries
 * across activities. An action passed to actionItemClicked waits behind an interstitial and runs
 * when the ad closes or fails, or at once when ads are off. The class also handles menu
 * navigation, random-server choice, starting a connection, and a batched IP-info lookup that ends
 * in a subclass hook.
 */
package com.galrira.beefvpn.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.galrira.beefvpn.DBUtils.DBHelper;
import com.galrira.beefvpn.R;
import com.galrira.beefvpn.SpeedTester;
import com.galrira.beefvpn.VPNUtils.networkutils.CountriesNames;
import com.galrira.beefvpn.VPNUtils.networkutils.PropertiesService;
import com.galrira.beefvpn.VPNUtils.networkutils.TotalTraffic;
import com.galrira.beefvpn.model.Server;
import com.galrira.beefvpn.permaksc.ads.AdsAssistants;
import com.galrira.beefvpn.permaksc.ads.AdsObj;
import com.galrira.beefvpn.permaksc.listener.ActionClickItem;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {

    private DrawerLayout fullLayout;
    private Toolbar toolbar;
    /**
     * Static, so every activity instance shares it; while it is null the current-server menu item
     * is hidden and its click does nothing.
     */
    public static Server connectedServer; //сервер , к которому мы подключемся
    Map<String,String> localeCountries;
    /**
     * When true, onCreateOptionsMenu hides the current-server item even while a server is set and
     * the VPN is active.
     */
    boolean hideCurrentConnection=false;
    /**
     * Static, but a new helper replaces it each time any subclass calls setContentView, so it
     * belongs to the activity that was created last.
     */
    static DBHelper dbHelper;
    int widthWindow;
    int heightWindow;


    private AdsObj adsObj;
    private LinearLayout linearAds;
    private InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    private AdsAssistants adsAssistants;


    /**
     * Replaced on each actionItemClicked call; the interstitial callbacks run whichever action was
     * stored most recently.
     */
    private ActionClickItem actionClickItem;
    /**
     * The force fields take effect only if a subclass sets them before setContentView, where ad
     * setup reads them; a forced name of "ADMOB" picks AdMob, and any other name picks StartApp.
     */
    public boolean forceAdsBanner;
    public String forceAdsBannerName;
    public boolean forceAdsInterstitial;
    public String forceAdsInterstitalName;
    /**
     * When true, each new banner or interstitial uses the network that did not show the previous
     * one.
     */
    protected boolean alternateAds;
    /**
     * 1 selects a medium-rectangle AdMob banner; any other value selects a smart banner.
     */
    protected int bigBanner = 0;
    /**
     * Stops the StartApp click action from running twice. A load failure or the first adHidden
     * sets it, and onActivityResult clears it.
     */
    private boolean runClickExecuted;


    /**
     * Inflates the subclass layout into the activity_content frame of the base drawer layout. A
     * subclass that calls setContentView(int) therefore gets the toolbar, menu and ad setup as
     * well, in this order.
     */
    @Override
    public void setContentView(int layoutResID) {
        fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        FrameLayout activityContainer = fullLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(fullLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbarvpnconnect);
        if (useToolbar())
            setSupportActionBar(toolbar);
        else
            toolbar.setVisibility(View.GONE);

        // The home button needs a support action bar, which exists only when setSupportActionBar
        // ran above.
        if (useHomeButton() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        dbHelper=new DBHelper(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthWindow = dm.widthPixels;
        heightWindow = dm.heightPixels;

        localeCountries= CountriesNames.getCountries();



            // Ad setup comes after super.setContentView because it looks up views in the inflated
            // layout; a layout without ad_linear gets no banner.
            linearAds = (LinearLayout) findViewById(R.id.ad_linear);
            adsAssistants = new AdsAssistants(this);
            adsObj = adsAssistants.getSessionAdsObj();
            // If either forced network is StartApp, the StartApp SDK is reconfigured before any ad
            // object is created.
            if (forceAdsBanner || forceAdsInterstitial) {
                //Set STARTAPP AppId di adsAssistant
                if (forceAdsBannerName != null && forceAdsBannerName.equals("STARTAPP") || forceAdsInterstitalName != null && forceAdsInterstitalName.equals("STARTAPP")) {
                    adsAssistants.updateStartAppSDKForAlternate("ca-app-pub-3940256099942544~6300978111");
                }
            }
            // The AdMob interstitial is preloaded here so it can be ready by the first
            // actionItemClicked; StartApp interstitials load only when one is needed.
            if (adsObj != null && adsObj.getCurrentActivatedAds().equals("ADMOB")) {
                generateInterstitialAd();
            }
            if (linearAds != null)
                createAdsBanner(linearAds);

    }


    /**
     * A forced banner name wins. Otherwise, when the session network is ADMOB and alternation is
     * on, the network opposite LAST_ACTIVE_BANNER_ADS is used, with AdMob first when no banner has
     * shown yet. Example: the last banner was ADMOB, so StartApp is used; its onReceiveAd stores
     * STARTAPP, and the next activity shows AdMob. Any other session network goes straight to
     * StartApp. Nothing happens while adsObj is null.
     */
    public void createAdsBanner(LinearLayout linearLayout) {
        if (adsObj != null) {

            // Alternation resets the StartApp SDK to the session's own app id and creates the
            // StartApp ad object before a banner is chosen.
            if (alternateAds) {
                //Reset AppId
                adsAssistants.updateStartAppSDKForAlternate(adsObj.getADS_STARTAPP_APPID());
                startAppAd = new StartAppAd(this);
            }

            if (forceAdsBanner) {
                if (forceAdsBannerName.equals("ADMOB")) {
                    showBannerAdmob(linearLayout);
                } else {
                    showBannerStartApp(linearLayout);
                }
            } else {

                if (adsObj.getCurrentActivatedAds().equals("ADMOB")) {

                    if (alternateAds) {
                        Log.d(BaseActivity.class.getName(), "LastActiveAds = " + AdsAssistants.LAST_ACTIVE_ADS);
                        Log.d(BaseActivity.class.getName(), "COUNTER_DISPLAY_BANNER = " + AdsAssistants.COUNTER_DISPLAY_BANNER);

                        if (AdsAssistants.LAST_ACTIVE_BANNER_ADS == null) {
                            showBannerAdmob(linearLayout);
                        } else {
                            if (AdsAssistants.LAST_ACTIVE_BANNER_ADS.equals("ADMOB")) {
                                showBannerStartApp(linearLayout);
                            } else {
                                showBannerAdmob(linearLayout);
                            }
                        }



                    } else {
                        showBannerAdmob(linearLayout);
                    }


                } else {
                    showBannerStartApp(linearLayout);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        runClickExecuted = false;
        Log.d(BaseActivity.class.getName(), "onActivityResult: runClickExecuted = " + runClickExecuted);
    }

    /**
     * If the AdMob banner fails, StartApp is tried in the same container, so one failure can still
     * end with a banner. On success AdMob is recorded as the last banner and the shared counter
     * goes up.
     */
    private void showBannerAdmob(final LinearLayout linearAds) {
        AdSize adSize = bigBanner == 1 ? AdSize.MEDIUM_RECTANGLE : AdSize.SMART_BANNER;

        adsAssistants.createAdmobBanner(linearAds, adsObj.getADS_ADMOB_BANNER(), adSize, new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                linearAds.setVisibility(View.GONE);
                // The container is hidden first, and the StartApp onReceiveAd callback makes it
                // visible again if that banner loads.
                showBannerStartApp(linearAds);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                AdsAssistants.LAST_ACTIVE_BANNER_ADS = "ADMOB";
                AdsAssistants.COUNTER_DISPLAY_BANNER++;
                linearAds.setVisibility(View.VISIBLE);
                Log.d(BaseActivity.class.getName(),"Show Banner Start");

                super.onAdLoaded();
            }
        });

    }

    /**
     * The StartApp ad object is created only if none exists. A failure here just hides the
     * container, so the AdMob-to-StartApp fallback stops at this point.
     */
    private void showBannerStartApp(final LinearLayout linearAds) {


        if(startAppAd == null){
            startAppAd = new StartAppAd(this);
        }
        adsAssistants.createStartAppBanner(linearAds, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                linearAds.setVisibility(View.VISIBLE);
                AdsAssistants.LAST_ACTIVE_BANNER_ADS = "STARTAPP";
                AdsAssistants.COUNTER_DISPLAY_BANNER++;
                Log.d(BaseActivity.class.getName(),"Show Banner Start");

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                linearAds.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * If the preloaded AdMob ad is ready it is shown, and onAdClosed runs the action. If it is not
     * ready, alternation moves on to a StartApp interstitial; without alternation the action runs
     * at once and a new load starts for the next click.
     */
    private void showInterstialAdmob() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d(BaseActivity.class.getName(), "Open ActionClick because Interstial not load");
            if (alternateAds) {
                showInterstitalStartApp();
            } else {
                //Intersial not loaded yet and we try load intersial again
                if (actionClickItem != null) {
                    actionClickItem.runClick();
                }
                generateInterstitialAd();
            }
        }
    }

    /**
     * Starts loading a StartApp interstitial and asks to show it right away. The action runs from
     * either the load failure or adHidden, and runClickExecuted keeps adHidden from running it
     * again after a failure.
     */
    private void showInterstitalStartApp() {
        if (startAppAd == null) {
            adsAssistants.updateStartAppSDKForAlternate("ca-app-pub-3940256099942544~6300978111");
            startAppAd = new StartAppAd(this);
        }
        Log.d(BaseActivity.class.getName(), "StartApp must showup");
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d(BaseActivity.class.getName(), "StartApp showup faield = " + ad.getErrorMessage());
                // Setting the flag before the action makes a later adHidden skip both the
                // bookkeeping and the action.
                runClickExecuted = true;
                if (actionClickItem != null)
                    actionClickItem.runClick();
            }
        });
        //Disable Auto Interistial
        StartAppAd.disableAutoInterstitial();
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                Log.d(BaseActivity.class.getName(), "StartApp:AdHidden: runClickExecuted = " + runClickExecuted);
                // Only the first hide after a reset records StartApp as the last interstitial,
                // raises the counter and runs the action.
                if (!runClickExecuted) {
                    AdsAssistants.LAST_ACTIVE_ADS = "STARTAPP";
                    Log.d(BaseActivity.class.getName(), "Save Last Active Ads = " + AdsAssistants.LAST_ACTIVE_ADS);
                    AdsAssistants.COUNTER_DISPLAY_INTERSITIAL++;
                    runClickExecuted = true;
                    Log.d(BaseActivity.class.getName(), "StartApp:AdHidden: runClickExecuted = " + runClickExecuted);
                    if (actionClickItem != null) {
                        actionClickItem.runClick();
                    }
                }

                Log.d("YWV", "Action clicked");
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }


    /**
     * Needs a non-null adsObj for the unit id. Each call builds a new AdMob interstitial and
     * starts loading it. onAdClosed records AdMob, runs the action and calls this method again so
     * the next ad is preloaded. A failed load does nothing, so showInterstialAdmob later finds the
     * ad not loaded and takes its fallback.
     */
    private void generateInterstitialAd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adsObj.getADS_ADMOB_INTERSTITIALS());


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                AdsAssistants.LAST_ACTIVE_ADS = "ADMOB";
                Log.d(BaseActivity.class.getName(), "Save Last Active Ads = " + AdsAssistants.LAST_ACTIVE_ADS);
                AdsAssistants.COUNTER_DISPLAY_INTERSITIAL++;
                Log.d(BaseActivity.class.getName(), "COUNTER_DISPLAY_INTERSITIAL = " + AdsAssistants.COUNTER_DISPLAY_INTERSITIAL);
                if (actionClickItem != null)
                    actionClickItem.runClick();
                generateInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });
        // create ad request for the interstitial ad
        final AdRequest interstitialRequest = new AdRequest.Builder().build();

        // request for interstitial ad
        mInterstitialAd.loadAd(interstitialRequest);

    }


    /**
     * The action runs at once when there is no ads object or isDisplayAds returns false; otherwise
     * an interstitial shows first. Network choice mirrors createAdsBanner but alternates on
     * LAST_ACTIVE_ADS: null or STARTAPP leads to AdMob, and ADMOB leads to StartApp.
     */
    public void actionItemClicked(ActionClickItem actionClickItem) {
        this.actionClickItem = actionClickItem;
        if (adsObj == null) {
            if (this.actionClickItem != null) {
                this.actionClickItem.runClick();
            }
        } else {

            if (adsAssistants.isDisplayAds()) {
                if (forceAdsInterstitial) {
                    if (forceAdsInterstitalName.equals("ADMOB")) {
                        showInterstialAdmob();
                    } else {
                        showInterstitalStartApp();
                    }
                } else {
                    if (adsObj.getCurrentActivatedAds().equals("ADMOB")) {
                        if (alternateAds) {
                            Log.d(BaseActivity.class.getName(), "LastActiveAds = " + AdsAssistants.LAST_ACTIVE_ADS);
                            Log.d(BaseActivity.class.getName(), "COUNTER_DISPLAY_INTERSITIAL = " + AdsAssistants.COUNTER_DISPLAY_INTERSITIAL);
                            if (AdsAssistants.LAST_ACTIVE_ADS == null) {
                                showInterstialAdmob();

                            } else {
                                if (AdsAssistants.LAST_ACTIVE_ADS.equals("ADMOB")) {
                                    showInterstitalStartApp();
                                } else {
                                    showInterstialAdmob();
                                }
                            }

                        } else {
                            showInterstialAdmob();
                        }

                    } else {
                        showInterstitalStartApp();
                    }
                }

            } else {
                if (this.actionClickItem != null) {
                    this.actionClickItem.runClick();
                }

            }
        }
    }


    /**
     * Saves traffic totals whenever any subclass activity pauses.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        TotalTraffic.saveTotal();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


        @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * The current-server item shows only when a server is set, hideCurrentConnection is false and
     * the VPN is active. Returning false from useMenu keeps the whole menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        for(int i=0;i<menu.size();i++) {
             if(menu.getItem(i).getItemId()==R.id.actionCurrentServer)
             {
                 if (connectedServer == null||hideCurrentConnection||!VpnStatus.isVPNActive()) {
                     menu.getItem(i).setVisible(false);
                 }
             }
        }

        return useMenu();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The item counts as handled even when no server is set and nothing opens.
            case R.id.actionCurrentServer:
                if (connectedServer != null) {
                    startActivity(new Intent(BaseActivity.this, VPNConnect.class));
                }
                return true;
            case R.id.actionSpeed:
                startActivity(new Intent(BaseActivity.this, SpeedTester.class));
                return true;
            case R.id.action_settings:
                sendTouchButton("Settings");
                startActivity(new Intent(BaseActivity.this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Возвращаем случайный сервер
     * с страной из priority, если он указан и есть
     *
     * @return серверс
     */
    public Server getRandomServer() {
        // When country priority is on, the database is asked for a good random server in the
        // selected country; otherwise null is passed as the country.
        final Server server;
        if (PropertiesService.getCountryPriority()) {
            String priCountry = PropertiesService.getSelectedCountry();
            server = dbHelper.getGoodRandomServer(priCountry);
        } else
            server = dbHelper.getGoodRandomServer(null);
        return server;
    }


    /**
     * подключение к новому серверу
     *
     * @param server         сервер
     * @param fastConnection быстрое подключение
     * @param autoConnection автоматическое подключение
     */

    public void newConnecting(Server server, boolean fastConnection, boolean autoConnection) {
        // A null server is ignored. The connect screen receives the server under its canonical
        // class name, plus the two flags under fixed keys.
        if (server != null) {
            Intent intent = new Intent(BaseActivity.this, VPNConnect.class);
            intent.putExtra(Server.class.getCanonicalName(), server);
            intent.putExtra("fastConnection", fastConnection);
            intent.putExtra("autoConnection", autoConnection);
            startActivity(intent);
        }
    }

    /**
     * Wraps a single server in a list so it follows the batch path.
     */
    protected void getIpInfo(Server server) {
        final List<Server> serverList = new ArrayList<>();
        serverList.add(server);
        getIpInfo(serverList);
    }

    /**
     * Requests ip info for the servers and stores it in the database
     * @param serverList list servers
     */
    protected void getIpInfo(final List<Server> serverList){
       // Builds one object per server with its IP and the device language and posts them all in
       // one request. On a response, the reply and the original list go to the database, and
       // ipInfoResult runs only if setIpInfo returns true. A server whose object fails to build is
       // left out, so the array can be shorter than the list. Errors are ignored.
       JSONArray json=new JSONArray();
        for(Server server:serverList) {
            JSONObject jsonObject=new JSONObject();
            try {
              jsonObject.put("query",server.getIp());
              jsonObject.put("lang", Locale.getDefault().getLanguage());
                json.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The "getIpInfo" tag marks this request inside the networking library.
        AndroidNetworking.post(getString(R.string.url_check_ip_batch)).addJSONArrayBody(json).setTag("getIpInfo")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray jsonArrayIpInfo) {
                        if (dbHelper.setIpInfo(jsonArrayIpInfo, serverList))
                            ipInfoResult();
                    }
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
    /**
     * Has no body here; the settings item calls it with "Settings" before opening settings.
     */
    public static void sendTouchButton(String name) {
    }

    /**
     * Задание ipInfo получено, вкладывай это сюда
     */
    protected void ipInfoResult(){
    }
    // if you need to show/hide in certain cases - override
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Its result is returned from onCreateOptionsMenu and decides whether the menu is shown.
     */
    protected boolean useMenu() {
        return true;
    }

    protected boolean useHomeButton() {
        return true;
    }


}
