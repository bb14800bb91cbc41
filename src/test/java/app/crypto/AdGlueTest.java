/*
 * Tests the app-exit watcher and the glue classes that connect the ad SDKs to the app. Each test
 * feeds calls to the class under test directly and checks what reached the publisher listener,
 * recorded as strings in heard, and the SDK's static record lists. clearSdkRecords empties those
 * static lists before each test, because their entries would otherwise carry over between tests.
 */
package app.crypto;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBanner;
import com.mnt.MntBuild;
import com.mnt.impl.Constants;
import com.mnt.impl.common.Prefs;
import com.mnt.impl.config.BroadcastMonitor;
import com.mnt.impl.config.ConfigManager;
import com.mnt.impl.data.Tracker;
import com.mnt.impl.data.db.RecordDao;
import com.mnt.impl.dsp.DspResult;
import com.mnt.impl.event.AdEvent;
import com.mnt.impl.loader.AdLoader;
import com.mnt.impl.model.AdLimit;
import com.mnt.impl.model.Offer;
import com.mnt.impl.common.store.OfferStore;
import com.mnt.impl.task.ConfigTask;
import com.mnt.impl.task.DirectReporter;
import com.mnt.impl.task.ReportHelper;
import com.mnt.impl.view.BannerDspLoader;
import com.mnt.impl.view.BannerView;
import com.mnt.impl.view.RectangleBannerView;
import com.mobvista.msdk.reward.a.b;
import com.mobvista.msdk.reward.a.c;
import com.mobvista.msdk.reward.a.f;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The exit watcher, and the handlers the ad SDKs call, each run with the SDK's part done here. */
public class AdGlueTest extends AppTestCase {
    /**
     * Holds the callbacks in arrival order. Every test that asserts on it relies on the list
     * starting empty.
     */
    private final List<String> heard = new ArrayList<>();
    private final IAdListener publisher = new IAdListener() {
        @Override
        public void onAdLoadFinish(Object ad) {
            // A load is recorded by the loaded object's simple class name, or "null", so the tests
            // can tell which wrapper was handed on.
            heard.add("loaded:" + (ad == null ? null : ad.getClass().getSimpleName()));
        }

        @Override
        public void onAdError(AdError error) {
            heard.add("error:" + error);
        }

        @Override
        public void onAdShowed() {
            heard.add("showed");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }
    };

    /**
     * The report lists, the loader and config records and the tracker are static or per-instance
     * singletons; they are cleared so no test sees another's entries.
     */
    @Before
    public void clearSdkRecords() {
        DirectReporter.reports.clear();
        ReportHelper.reports.clear();
        ReportHelper.limit = null;
        AdLoader.loads.clear();
        ConfigTask.requests.clear();
        Tracker.getInstance(app()).tracked.clear();
    }

    /**
     * The main screen stops, and four minutes later a second one starts. Two more minutes pass,
     * six in all since the first stop, yet main is not finishing, because the start cancelled the
     * countdown. The second screen then stops, and five minutes plus 100 ms later it is finishing.
     * App.onCreate registers the AppExitWatcher.
     */
    @Test
    public void theAppExitsFiveMinutesAfterItsLastScreenStopsUnlessOneStarts() throws Exception {
        MainActivityX main = startMain();
        mainController.pause().stop();
        idle(4 * 60 * 1000);
        ActivityController<MainActivityX> again = org.robolectric.Robolectric.buildActivity(MainActivityX.class).setup();
        idle(2 * 60 * 1000);
        assertFalse(main.isFinishing());
        again.pause().stop();
        idle(5 * 60 * 1000 + 100);
        assertTrue(again.get().isFinishing());
    }

    /**
     * Builds an AD_SHOWED event, the kind of event the shown-ad test feeds to the handler.
     */
    private static AdEvent shown(String adId, String payload) {
        AdEvent event = new AdEvent();
        event.type = com.mnt.impl.common.AdHelper.AD_SHOWED;
        event.adId = adId;
        event.payload = payload;
        return event;
    }

    /**
     * The same ad shown twice leaves one row and one report, ad1x1, through ReportHelper. Once
     * directReport is set, ad2 goes to DirectReporter instead.
     */
    @Test
    public void aShownAdIsRecordedOnceAndReportedByTheConfiguredMode() {
        AdEventHandler handler = new AdEventHandler(app());
        handler.onEvent(shown("ad1", null));
        handler.onEvent(shown("ad1", null));
        assertEquals(1, RecordDao.getInstance(app()).rows.size());
        assertEquals(Arrays.asList("ad1x1"), ReportHelper.reports);
        ConfigManager.getInstance(app()).getConfig().directReport = true;
        handler.onEvent(shown("ad2", null));
        assertEquals(Arrays.asList("ad2x1"), DirectReporter.reports);
        // The offer for ad3 carries a time already past, and ad4 arrives while the report limit
        // has state 1.
        OfferStore.getInstance(app()).add(new Offer("ad3", System.currentTimeMillis() - 1));
        handler.onEvent(shown("ad3", null));
        ReportHelper.limit = new AdLimit();
        ReportHelper.limit.state = 1;
        handler.onEvent(shown("ad4", null));
        // With four ids shown, only three rows exist and DirectReporter still holds only ad2x1. So
        // neither ad3 nor ad4 is reported directly, and one of them adds no row.
        assertEquals(3, RecordDao.getInstance(app()).rows.size());
        assertEquals(Arrays.asList("ad2x1"), DirectReporter.reports);
        assertTrue(Prefs.lastEventTime > 0);
    }

    @Test
    public void buildsGoToTheirLoaderAndInitErrorsBecomeAdErrors() {
        // Interstitial, banner, rectangle and native types must reach their loaders in this order.
        for (int type : new int[]{MntAdType.INTERSTITIAL_320X480.getType(), MntAdType.Banner.BANNER_320X50.getType(),
                MntAdType.Banner.MEDIUM_300X250.getType(), MntAdType.NATIVE.getType()}) {
            new AdTypeRouter(new MntBuild(type, publisher)).onSuccess();
        }
        assertEquals(Arrays.asList("interstitial", "banner", "rectangle", "native"), AdLoader.loads);
        AdTypeRouter router = new AdTypeRouter(new MntBuild(1, publisher));
        // Five error codes in, but only three publisher errors out: two of the codes must produce
        // no callback.
        for (int code = 1; code <= 5; code++) {
            router.onError(code);
        }
        assertEquals(Arrays.asList("error:server error", "error:illegal placement id", "error:requests too frequent"), heard);
    }

    @Test
    public void wrappersHandTheWrappedAdToThePublisher() {
        // Each wrapper must hand on its wrapper object, not the raw ad. The banner reports
        // MntBanner, the interstitial reports MntInterstitial even though it was given null, and
        // the native listener reports the holder's Ad even with an empty list.
        MntBanner banner = new MntBanner();
        new BannerAdListener(publisher, banner).onAdLoadFinish(new Ad());
        new InterstitialAdListener(publisher, new com.mnt.MntInterstitial()).onAdLoadFinish(null);
        com.mnt.impl.NativeAdHolder holder = new com.mnt.impl.NativeAdHolder();
        holder.ad = new Ad();
        new NativeAdListener(publisher, holder).onLoaded(new ArrayList<Ad>());
        // A rectangle click with a null publisher must neither throw nor record anything.
        new RectangleBannerAdListener(null, new com.mnt.MntRectangleBanner()).onAdClicked();
        assertEquals(Arrays.asList("loaded:MntBanner", "loaded:MntInterstitial", "loaded:Ad"), heard);
    }

    @Test
    public void aBannerFinishesLoadingWhenAllItsAdsAreIn() {
        BannerView banner = new BannerView(app(), publisher);
        // Two placements mean the banner stays loading after p1 and finishes only when p2 arrives,
        // with one scheduled load.
        banner.request(Arrays.asList("p1", "p2"), null);
        BannerRequestCallback callback = new BannerRequestCallback(banner);
        callback.onLoaded("p1");
        assertTrue(banner.isLoading());
        callback.onLoaded("p2");
        assertFalse(banner.isLoading());
        assertTrue(banner.isLoaded());
        assertEquals(1, banner.getScheduledLoads());
        RectangleBannerView rectangle = new RectangleBannerView(app(), publisher);
        rectangle.request(Arrays.asList("p3", "p4"), null);
        RectangleBannerRequestCallback rectangleCallback = new RectangleBannerRequestCallback(rectangle);
        rectangleCallback.onLoaded("p3");
        rectangleCallback.onFailed();
        // Across both views the publisher must have heard exactly one load with a null ad, then
        // one no-offers error.
        assertEquals(Arrays.asList("loaded:null", "error:no offers"), heard);
        assertFalse(rectangle.isLoading());
        assertEquals(1, rectangle.getScheduledLoads());
        // A second request, a failure and then a load: the banner ends not loading, and the
        // scheduled loads rise to 2.
        banner.request(Arrays.asList("p1", "p2"), null);
        callback.onFailed();
        callback.onLoaded("p2");
        assertFalse(banner.isLoading());
        assertEquals(2, banner.getScheduledLoads());
    }

    @Test
    public void aDspBannerLoadsTracksItsClickAndOpensItsTarget() {
        BannerView banner = new BannerView(app(), publisher);
        DspResult result = new DspResult();
        result.click.trackingUrl = "http://track.example/click";
        result.click.type = 5;
        result.click.target = "com.example.game";
        banner.request(Arrays.asList("p1"), result);
        WebView web = new WebView(app());
        // The loaded web view must become the banner's first child.
        new BannerDspLoadListener(new BannerDspLoader(banner)).onLoaded(web);
        assertSame(web, banner.getChildAt(0));
        // With click type 5 the target is opened as a market details link; with type 1 the clicked
        // URL itself is opened.
        new BannerDspClickListener(new BannerDspLoader(banner), result).onClick("http://ads.example/landing");
        assertEquals("market://details?id=com.example.game", nextStarted().getDataString());
        result.click.type = 1;
        new BannerDspClickListener(new BannerDspLoader(banner), result).onClick("http://ads.example/landing");
        assertEquals("http://ads.example/landing", nextStarted().getDataString());
        // Each of the two clicks is tracked once, and each reaches the publisher as clicked after
        // the single load.
        assertEquals(2, Tracker.getInstance(app()).tracked.size());
        assertEquals(Arrays.asList("loaded:null", "clicked", "clicked"), heard);
    }

    @Test
    public void theFirstLayoutReportsTheShowAndTheImpressionOnce() {
        BannerView banner = new BannerView(app(), publisher);
        DspResult result = new DspResult();
        result.impression.trackingUrl = "http://track.example/impression";
        banner.request(Arrays.asList("p1"), result);
        Ad ad = new Ad();
        Message message = Message.obtain();
        // Arg1 4096 makes BannerMessageHandler store the ad and show it on the banner.
        message.arg1 = 4096;
        message.obj = ad;
        new BannerMessageHandler(banner).handleMessage(message);
        BannerLayoutListener layout = new BannerLayoutListener(banner);
        // The second layout pass must add nothing: the show, the impression and the tracking URL
        // each appear once.
        layout.onGlobalLayout();
        layout.onGlobalLayout();
        assertEquals(Arrays.asList("showed"), heard);
        assertEquals(Arrays.asList(ad), BannerView.getImpressionTracker(banner).impressions);
        assertEquals(Arrays.asList("http://track.example/impression"), Tracker.getInstance(app()).tracked);
        message = Message.obtain();
        // Arg1 4098 routes the error to the rectangle view's listener, so it lands second in
        // heard.
        message.arg1 = 4098;
        message.obj = AdError.NO_OFFERS;
        new RectangleBannerMessageHandler(new RectangleBannerView(app(), publisher)).handleMessage(message);
        assertEquals("error:no offers", heard.get(1));
    }

    @Test
    public void theConfigIsRefreshedOnTheBroadcastAtMostEveryEightHours() throws Exception {
        BroadcastMonitor monitor = new BroadcastMonitor();
        monitor.addListener(new ConfigRefreshTask(ConfigManager.getInstance(app())));
        CallbackBroadcastReceiver receiver = new CallbackBroadcastReceiver(monitor);
        // An hour since the last refresh is too soon, so the matching broadcast makes no request.
        Prefs.lastConfigRefreshTime = System.currentTimeMillis() - 60 * 60 * 1000L;
        receiver.onReceive(app(), new Intent(BroadcastMonitor.ACTION));
        assertTrue(ConfigTask.requests.isEmpty());
        // Nine hours later, an intent with another action is ignored, and the matching one makes
        // exactly one request for the base and ad-policy nodes.
        Prefs.lastConfigRefreshTime = System.currentTimeMillis() - 9 * 60 * 60 * 1000L;
        receiver.onReceive(app(), new Intent("other"));
        receiver.onReceive(app(), new Intent(BroadcastMonitor.ACTION));
        assertEquals(1, ConfigTask.requests.size());
        assertEquals(Constants.NODE_BASE + "," + Constants.NODE_AD_POLICY, ConfigTask.requests.get(0).params.get("nodes"));
        // Waits until the refresh time has been updated to within the last minute.
        waitFor(() -> System.currentTimeMillis() - Prefs.lastConfigRefreshTime < 60000);
    }

    @Test
    public void theRetryLoopWaitsUntilTheRecordStoreIsFree() throws Exception {
        RecordDao dao = RecordDao.getInstance(app());
        // Holding the record store's lock keeps the retry task waiting; after 100 ms its thread
        // must still be alive.
        dao.lock.lock();
        Thread retry = new Thread(new RetryLoopTask(dao, "ad1"));
        retry.start();
        Thread.sleep(100);
        assertTrue(retry.isAlive());
        // Once unlocked, the task must finish within five seconds and process ad1 exactly once.
        dao.lock.unlock();
        retry.join(5000);
        assertEquals(Arrays.asList("ad1"), dao.processed);
    }

    @Test
    public void theAppLovinAdapterLoadsAndPassesTheFullWatchOnHidden() {
        final List<String> mobvista = new ArrayList<>();
        b adapter = new b("placement1");
        adapter.a(new c() {
            @Override
            public void a() {
                mobvista.add("loaded");
            }

            @Override
            public void b() {
                mobvista.add("failed");
            }
        });
        // Loads through the adapter with a real Robolectric activity, after which the adapter's
        // b() must report true.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.a(activity, "placement1", "request1");
        assertTrue(adapter.b());
        adapter.a(new f() {
            @Override
            public void a() {
                mobvista.add("shown");
            }

            @Override
            public void a(boolean fullyWatched, String reward) {
                mobvista.add("closed:" + fullyWatched);
            }

            @Override
            public void b(String placementId) {
                mobvista.add("clicked:" + placementId);
            }
        });
        // Exactly loaded, shown and closed:true, in that order: no failed or clicked entry may be
        // recorded.
        assertEquals(Arrays.asList("loaded", "shown", "closed:true"), mobvista);
    }
}
