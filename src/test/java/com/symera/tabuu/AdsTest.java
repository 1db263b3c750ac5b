/*
 * Drives the menu, game, score, game-over, settings and send-word screens under Robolectric and
 * checks ad behaviour through views and log lines. Billing state decides whether the no-ads image
 * shows and whether the removed-ads flag is stored, banners exist only while ads are on, and
 * interstitials appear on a fixed run of score screens in each game. Counts come from ShadowLog
 * entries matched by prefix, and the main looper is idled after each build or tap so that posted
 * billing and ad callbacks have run before anything is asserted.
 */
package com.symera.tabuu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import classes.PublicMethods;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /**
     * Counts this test's log lines under the tag whose message begins with the prefix; the count
     * is cumulative within one test, which the later asserts rely on.
     */
    static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    static MenuActivity menuWithBilling() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Runs the billing callbacks posted while the menu was created, so the purchase state is
        // settled when the menu is returned.
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    static boolean storedRemovedAds() {
        return PublicMethods.getRemovedAds(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unpaidMenuOffersNoAdsAndItsPurchaseFlowEndsWithoutAPurchase() {
        // The stored flag starts true; with no owned purchases the menu sets it back to false,
        // which the asserts below check.
        PublicMethods.setRemovedAds(RuntimeEnvironment.getApplication(), true);
        MenuActivity menu = menuWithBilling();
        assertEquals(1, logged("Ads", "initialized"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgNoAds).getVisibility());
        assertFalse(PublicMethods.removedAds);
        assertFalse(storedRemovedAds());

        // Tapping the no-ads image only launches the purchase flow; nothing is bought, so the
        // stored flag and the image stay as they were.
        tap(menu, R.id.imgNoAds);
        assertEquals(1, logged("BillingClient", "purchase flow launched for tabu_pro"));
        assertFalse(storedRemovedAds());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgNoAds).getVisibility());
    }

    @Test
    public void anOwnedPurchaseIsAcknowledgedAndRemovesAds() {
        // A purchased item reported as owned at start-up hides the no-ads image, sets both the
        // static and the stored flag, and gets acknowledged.
        Purchase owned = new Purchase("owned-token", Purchase.PurchaseState.PURCHASED);
        BillingClient.setOwnedPurchases(owned);
        MenuActivity menu = menuWithBilling();
        assertEquals(View.GONE, menu.findViewById(R.id.imgNoAds).getVisibility());
        assertTrue(PublicMethods.removedAds);
        assertTrue(storedRemovedAds());
        assertTrue(owned.isAcknowledged());
    }

    @Test
    public void onlyAPurchasedUpdateIsStoredAndAcknowledged() {
        MenuActivity menu = menuWithBilling();
        Purchase pending = new Purchase("pending-token", Purchase.PurchaseState.PENDING);
        // A pending update is neither stored nor acknowledged; only the PURCHASED one below is.
        menu.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), List.of(pending));
        assertFalse(storedRemovedAds());
        assertFalse(pending.isAcknowledged());

        Purchase bought = new Purchase("bought-token", Purchase.PurchaseState.PURCHASED);
        menu.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), List.of(bought));
        assertTrue(storedRemovedAds());
        assertTrue(bought.isAcknowledged());
    }

    static List<AdView> banners() {
        // One easy card gives the game screen a deck, since a game with no matching card leaves
        // for the menu.
        PublicMethods.tabuWordList.add(GameTest.card(1, 0));
        List<AdView> banners = new ArrayList<>();
        banners.add(GameTest.game(true, true, true, false).mAdView);
        banners.add(Robolectric.buildActivity(ScoreActivity.class).setup().get().mAdView);
        banners.add(Robolectric.buildActivity(GameOverActivity.class).setup().get().mAdView);
        banners.add(Robolectric.buildActivity(SettingsActivity.class).setup().get().mAdView);
        banners.add(Robolectric.buildActivity(SendWordActivity.class).setup().get().mAdView);
        return banners;
    }

    @Test
    public void bannersLoadOnlyWhileAdsAreNotRemoved() {
        for (AdView banner : banners()) {
            assertNotNull(banner);
        }
        assertEquals(5, logged("Ads", "banner requested"));

        // With the static flag set every banner is null and the banner count stays at the first
        // round's five; only one interstitial request is logged across both rounds.
        PublicMethods.removedAds = true;
        for (AdView banner : banners()) {
            assertNull(banner);
        }
        assertEquals(5, logged("Ads", "banner requested"));
        assertEquals(1, logged("Ads", "interstitial requested"));
    }

    /** Opens score screens one after another, as new tours do, and tells which showed the interstitial. */
    static List<Integer> interstitialScreens(int screens) {
        List<Integer> shown = new ArrayList<>();
        for (int screen = 1; screen <= screens; screen++) {
            // Compares the count before and after each screen, because the log keeps every earlier
            // show.
            long before = logged("Ads", "interstitial shown");
            ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            if (logged("Ads", "interstitial shown") > before) {
                shown.add(screen);
            }
            // New tour closes the score screen, as ending a tour does, before the next one is
            // built.
            tap(score, R.id.btnNewTour);
        }
        return shown;
    }

    @Test
    public void interstitialShowsOnTheScheduledScoreScreensOfAGame() {
        // Building TeamNamesActivity starts a new game: of ten score screens, 1, 4, 5, 8 and 9
        // show the interstitial, and after a second team-names screen the schedule starts over, so
        // screen 1 shows it again.
        Robolectric.buildActivity(TeamNamesActivity.class).setup();
        assertEquals(List.of(1, 4, 5, 8, 9), interstitialScreens(10));

        Robolectric.buildActivity(TeamNamesActivity.class).setup();
        assertEquals(List.of(1), interstitialScreens(2));
    }
}
