/*
 * Robolectric tests of the start, information and article screens. They cover the start screen's
 * buttons and menu, the page's HTML and font size, and the read and last-opened records. They also
 * cover the interstitial on one article, the star toggle, the font dialog, sharing, the review
 * prompt and Back through the fragments. The prefs helper reads and writes the preference files
 * directly to set up or check the state that the screens keep between visits.
 */
package com.talvotra.successstory;

import static com.talvotra.successstory.Screens.back;
import static com.talvotra.successstory.Screens.click;
import static com.talvotra.successstory.Screens.idle;
import static com.talvotra.successstory.Screens.item;
import static com.talvotra.successstory.Screens.menu;
import static com.talvotra.successstory.Screens.open;
import static com.talvotra.successstory.Screens.shown;
import static com.talvotra.successstory.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.appcompat.widget.SearchView;

import com.talvotra.successstory.frags.Frag1_start;
import com.talvotra.successstory.frags.Frag2_lstArticles;
import com.talvotra.successstory.frags.Frag3_article;
import com.talvotra.successstory.frags.Frag4_information;
import com.talvotra.successstory.frags.RVAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreenTest {

    /**
     * Opens the test application's preference file of that name, the same file the app opens under
     * it.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The WebView with id Wv, which both the information and article screens load their HTML into.
     */
    private static WebView page(Activity activity) {
        return (WebView) activity.findViewById(R.id.Wv);
    }

    /**
     * The resource id the menu item's icon was made from, so the star's two drawables can be told
     * apart.
     */
    private static int iconOf(Activity activity, int id) {
        return shadowOf(item(activity, id).getIcon()).getCreatedFromResId();
    }

    /**
     * Depth-first search of a view tree for the first SeekBar, returning null when there is none.
     * It finds the font dialog's bar without knowing its id.
     */
    private static SeekBar seekBarIn(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBarIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startScreenHasItsTitleButtonsAndMenu() {
        Activity activity = start();
        assertEquals("Истории успеха", activity.getTitle());
        // Each of the four buttons must be on screen and must have a label.
        for (int id : new int[] {R.id.start, R.id.next, R.id.star, R.id.addit}) {
            Button button = (Button) activity.findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0);
        }
        assertTrue(item(activity, R.id.action_search).getActionView() instanceof SearchView);
        assertNotNull(item(activity, R.id.action_donate));
        assertNotNull(item(activity, R.id.action_noad));
    }

    @Test
    public void infoPageShowsItsHtmlAtTheStoredFontSize() {
        Activity activity = start();
        // Size 20 is stored before the page opens. The page must then contain a font tag of size
        // 22 and use 20 as the WebView's default font size.
        prefs(Frag3_article.APP_PREFERENCES).edit().putInt("fontsize", 20).commit();
        click(activity, R.id.addit);

        assertTrue(shown(activity) instanceof Frag4_information);
        String html = shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<font size=22") && html.contains("ПОЛИТИКА КОНФИДЕНЦИАЛЬНОСТИ"));
        assertEquals(20, page(activity).getSettings().getDefaultFontSize());
    }

    @Test
    public void rowOpensItsArticleAndRemembersIt() {
        Activity activity = start();
        click(activity, R.id.start);
        // Opening row 2 shows Articles.get(2), with its title and HTML text in the page. It marks
        // the trimmed title as read in APP_READ and stores 2 under nextid in APP_ENTERS.
        open(activity, 2);

        Article art = Article.Articles.get(2);
        assertTrue(shown(activity) instanceof Frag3_article);
        String html = shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(art.Title) && html.contains(art.Description));
        assertTrue(prefs(RVAdapter.ArticleViewHolder.APP_READ).getBoolean(art.Title.trim(), false));
        assertEquals(2, prefs(SplashActivity.APP_ENTERS).getInt("nextid", -1));

        // After recreation the same article must be shown again, because onCreate leaves the
        // restored fragment in place.
        activity = Screens.controller.recreate().get();
        html = shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(art.Title));
    }

    @Test
    public void interstitialShowsOnTheArticleAtIndexSixNotOne() {
        Activity activity = start();
        click(activity, R.id.start);
        // The latest dialog is compared before and after each open: index 1 opens no dialog, and
        // index 6 opens a new one that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        open(activity, 1);
        assertSame(before, ShadowDialog.getLatestDialog());

        back(activity);
        before = ShadowDialog.getLatestDialog();
        open(activity, 6);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void starTogglesItsIconAndFlagAndTheFavouritesListFollows() {
        Activity activity = start();
        click(activity, R.id.start);
        open(activity, 2);
        // An unstarred article shows the border icon, and the menu item switches it to the filled
        // icon and stores "2" as true.
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, iconOf(activity, R.id.action_star));
        menu(activity, R.id.action_star);
        assertEquals(R.drawable.ic_bookmark_black_24dp, iconOf(activity, R.id.action_star));
        assertTrue(prefs(Frag3_article.APP_STAR).getBoolean("2", false));

        back(activity);
        back(activity);
        // Index 5 is starred directly in preferences, so the favourites hold 2 and 5, and row 0 of
        // that list is article 2.
        prefs(Frag3_article.APP_STAR).edit().putBoolean("5", true).commit();
        click(activity, R.id.star);
        open(activity, 0);
        assertEquals(R.drawable.ic_bookmark_black_24dp, iconOf(activity, R.id.action_star));
        // Unstarring from inside the favourites removes article 2 from sortArt and from the
        // adapter at once, leaving only 5.
        menu(activity, R.id.action_star);
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, iconOf(activity, R.id.action_star));
        assertFalse(prefs(Frag3_article.APP_STAR).getBoolean("2", true));
        assertEquals(Arrays.asList(Article.Articles.get(5)), Article.sortArt);
        assertEquals(1, Frag2_lstArticles.adapter.getItemCount());
    }

    @Test
    public void fontSizeDialogStoresTheSizeAndThePageFollows() {
        Activity activity = start();
        click(activity, R.id.start);
        open(activity, 0);
        menu(activity, R.id.action_edit);
        SeekBar bar = seekBarIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // With no stored size the bar starts at 16.
        assertEquals(16, bar.getProgress());

        // Progress 3 stores and applies 6 while 20 stays 20, so low positions do not map one to
        // one. Each change takes effect while the dialog is still open.
        bar.setProgress(3);
        assertEquals(6, prefs(Frag3_article.APP_PREFERENCES).getInt("fontsize", 0));
        assertEquals(6, page(activity).getSettings().getDefaultFontSize());
        bar.setProgress(20);
        assertEquals(20, prefs(Frag3_article.APP_PREFERENCES).getInt("fontsize", 0));
        assertEquals(20, page(activity).getSettings().getDefaultFontSize());
    }

    @Test
    public void shareOffersAChooserWithTheMatchingInstalledApps() {
        // Registers two apps that answer a plain-text send, of which only one is expected among
        // the chooser's initial intents.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String app : new String[] {"com.vk.android", "org.example.notes"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.nonLocalizedLabel = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        }
        Activity activity = start();
        click(activity, R.id.start);
        open(activity, 0);
        menu(activity, R.id.action_share);

        // Share must start a chooser over a message/rfc822 intent whose text is the title, a blank
        // line and then the article's start. It must add one initial intent, aimed at the
        // registered app whose package matches.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(Article.Articles.get(0).Title + "\n\nАнна начинала"));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        assertEquals("com.vk.android", ((Intent) extra[0]).getComponent().getPackageName());
    }

    @Test
    public void reviewPromptOnTheEighthLaunchUntilAccepted() {
        Activity activity = start();
        // At seven launches no prompt appears, and at eight it does.
        prefs(SplashActivity.APP_ENTERS).edit().putInt("enter", 7).commit();
        click(activity, R.id.start);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        back(activity);
        prefs(SplashActivity.APP_ENTERS).edit().putInt("enter", 8).commit();
        click(activity, R.id.start);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Declining leaves review true, and a later count of 16 shows a new prompt.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(prefs(SplashActivity.APP_ENTERS).getBoolean("review", true));

        back(activity);
        prefs(SplashActivity.APP_ENTERS).edit().putInt("enter", 16).commit();
        click(activity, R.id.start);
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // Accepting stores review as false and opens a market details link for the app's own
        // package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs(SplashActivity.APP_ENTERS).getBoolean("review", true));
        assertEquals("market://details?id=com.talvotra.successstory",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesFromTheArticleToTheListToTheStartScreen() {
        Activity activity = start();
        click(activity, R.id.start);
        open(activity, 0);
        // Each Back pops one fragment, first the article and then the list, which leaves the start
        // screen.
        back(activity);
        assertTrue(shown(activity) instanceof Frag2_lstArticles);
        back(activity);
        assertTrue(shown(activity) instanceof Frag1_start);
    }
}
