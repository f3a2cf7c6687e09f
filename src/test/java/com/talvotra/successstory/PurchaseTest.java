/*
 * Robolectric tests of the app's two purchases, removing ads and donating. Each test drives
 * GeneralActivity through the Screens helpers. The billing stub answers unpaid until a test calls
 * setPaying(true). The tests then check the latest toast and the "premium" flag kept in the
 * preferences file named by Frag3_article.APP_PREFERENCES. A second activity built after the
 * purchase shows what a later launch does with that flag. The stub's flag is static, so it is
 * reset after every test to keep a paying test from leaking into the next.
 */
package com.talvotra.successstory;

import static com.talvotra.successstory.Screens.click;
import static com.talvotra.successstory.Screens.idle;
import static com.talvotra.successstory.Screens.menu;
import static com.talvotra.successstory.Screens.open;
import static com.talvotra.successstory.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.talvotra.successstory.frags.Frag3_article;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void storeAnswersUnpaidAgain() {
        InAppBillingService.setPaying(false);
    }

    /**
     * Reads with false as the default, so a preferences file without a "premium" key counts as
     * unpaid.
     */
    private static boolean premium(Activity activity) {
        return activity.getSharedPreferences(Frag3_article.APP_PREFERENCES, Context.MODE_PRIVATE).getBoolean("premium", false);
    }

    @Test
    public void removeAdsUnpaidShowsTheFailureAndTheBannerStays() {
        Activity activity = start();
        menu(activity, R.id.action_noad);
        assertEquals("Покупка не выполнена", ShadowToast.getTextOfLatestToast());
        assertFalse(premium(activity));

        Activity again = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // Runs the banner stub's posted load, which is what gives the bar the background checked
        // below.
        idle();
        View banner = again.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertNotNull(banner.getBackground());
    }

    @Test
    public void removeAdsPaidStoresPremiumAndLaterScreensShowNoAds() {
        InAppBillingService.setPaying(true);
        Activity activity = start();
        // This purchase goes through two clicks, addit then start, rather than the options menu
        // item.
        click(activity, R.id.addit);
        click(activity, R.id.start);
        assertEquals("Реклама отключена", ShadowToast.getTextOfLatestToast());
        assertTrue(premium(activity));

        Activity again = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // With premium stored, the new screen removes the banner from layout altogether instead of
        // leaving it blank.
        assertEquals(View.GONE, again.findViewById(R.id.adView).getVisibility());
        click(again, R.id.start);
        open(again, 6);
        // The interstitial stub's show() opens a Dialog, so a null latest dialog after opening row
        // 6 means no full-screen ad appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void donateThanksWhenPaidAndShowsTheFailureWhenNot() {
        Activity activity = start();
        menu(activity, R.id.action_donate);
        assertEquals("Покупка не выполнена", ShadowToast.getTextOfLatestToast());

        InAppBillingService.setPaying(true);
        menu(activity, R.id.action_donate);
        assertEquals("Спасибо за поддержку!", ShadowToast.getTextOfLatestToast());
        // A paid donation thanks the user but does not set premium, so ads stay.
        assertFalse(premium(activity));
    }
}
