/*
 * Checks the brace-delimited key=value parser for online parameters and the interstitial gate that
 * uses it. State goes in through PrefsHelper values (first_open_app, first_one_course, ad_time,
 * vip_type). Results are read back from shouldShowAd or from the SDKAgent log tag, so each case
 * writes the preferences it needs before calling.
 */
package app.crypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The online-parameter format and the interstitial frequency cap that reads it. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void parsesKeyValuePairsInBraces() {
        // The expected map has three entries: the spaces around key and value are trimmed, a value
        // may hold commas, and the {broken} group with no '=' adds nothing.
        Map<String, String> map = MapParser.parseMap(" {interval_time = 30}{interval_node=n_works,n_play}{broken}{new_delay=0} ");
        assertEquals("30", map.get("interval_time"));
        assertEquals("n_works,n_play", map.get("interval_node"));
        assertEquals("0", map.get("new_delay"));
        assertEquals(3, map.size());
        // A null input is expected to give an empty map rather than throw.
        assertTrue(MapParser.parseMap(null).isEmpty());
    }

    @Test
    public void newUsersAndFirstCourseSeeNoAd() {
        PrefsHelper.putLong2("first_open_app", System.currentTimeMillis());
        PrefsHelper.putBoolean2("first_one_course", false);
        // An install first opened just now is still in the new-user window, so no ad is shown;
        // backdating the first open by 301 000 ms lets the ad through.
        assertFalse(AdHelper.shouldShowAd("n_other"));
        PrefsHelper.putLong2("first_open_app", System.currentTimeMillis() - 301000L);
        assertTrue(AdHelper.shouldShowAd("n_other"));
        // Setting first_one_course to true blocks the ad again, even past the new-user window.
        PrefsHelper.putBoolean2("first_one_course", true);
        assertFalse(AdHelper.shouldShowAd("n_other"));
    }

    @Test
    public void listedKeysShareOneCooldownAndUnlistedKeysPass() {
        PrefsHelper.putBoolean2("first_one_course", false);
        // n_works and n_play both appear in interval_node, so showing one starts a cooldown shared
        // by both; home is not listed and is not held back.
        assertTrue(AdHelper.shouldShowAd("n_works"));
        assertFalse(AdHelper.shouldShowAd("n_play"));
        assertTrue(AdHelper.shouldShowAd("home"));
        // Backdating ad_time by 31 s, just past a 30-second interval, ends the shared cooldown.
        PrefsHelper.putLong2("ad_time", System.currentTimeMillis() - 31000L);
        assertTrue(AdHelper.shouldShowAd("n_play"));
    }

    @Test
    public void vipUsersGetNoInterstitial() {
        PrefsHelper.putBoolean2("first_one_course", false);
        PrefsHelper.putInt2("vip_type", 1);
        AdHelper.showWorksAd();
        AdHelper.showHomeAd();
        // With vip_type 1, neither show call reaches the SDKAgent log; once it is 0, the works
        // call logs the n_works interstitial.
        assertTrue(ShadowLog.getLogsForTag("SDKAgent").isEmpty());
        PrefsHelper.putInt2("vip_type", 0);
        AdHelper.showWorksAd();
        assertEquals("interstitial n_works", ShadowLog.getLogsForTag("SDKAgent").get(0).msg);
    }
}
