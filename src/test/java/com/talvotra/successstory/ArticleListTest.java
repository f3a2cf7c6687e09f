/*
 * Robolectric tests of how the list screen is filled: starting a section, favourites, search from
 * the start and list screens, the read mark, and the Article list methods called directly. They
 * depend on the bundled articles.json, whose section opened by start holds 12 articles. They use
 * the Screens helpers to start the app, click and open rows. Preferences start empty in each test,
 * so stars are written through star.
 */
package com.talvotra.successstory;

import static com.talvotra.successstory.Screens.back;
import static com.talvotra.successstory.Screens.click;
import static com.talvotra.successstory.Screens.idle;
import static com.talvotra.successstory.Screens.open;
import static com.talvotra.successstory.Screens.row;
import static com.talvotra.successstory.Screens.search;
import static com.talvotra.successstory.Screens.shown;
import static com.talvotra.successstory.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvotra.successstory.frags.Frag1_start;
import com.talvotra.successstory.frags.Frag2_lstArticles;
import com.talvotra.successstory.frags.Frag3_article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    /**
     * Writes each index as a true star key straight into APP_STAR, the same form the article
     * screen's star button stores. commit makes the value readable at once.
     */
    private static void star(int... indexes) {
        for (int index : indexes) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Frag3_article.APP_STAR, Context.MODE_PRIVATE).edit()
                    .putBoolean(String.valueOf(index), true).commit();
        }
    }

    /**
     * Titles of sortArt in display order, so assertions compare readable lists.
     */
    private static List<String> listed() {
        List<String> titles = new ArrayList<String>();
        for (Article a : Article.sortArt) titles.add(a.Title);
        return titles;
    }

    @Test
    public void startOpensTheSectionAtTheTopAndNextAtTheLastOpenedArticle() {
        Activity activity = start();
        click(activity, R.id.start);
        assertTrue(shown(activity) instanceof Frag2_lstArticles);
        assertEquals(12, Article.sortArt.size());
        assertNotNull(row(activity, 0));

        // Opening row 9 records it as the last opened article. Two Backs return to the start
        // screen, and next then reopens the list positioned so that row 0 is not shown while row 9
        // is.
        open(activity, 9);
        back(activity);
        back(activity);
        click(activity, R.id.next);
        assertNull(row(activity, 0));
        assertNotNull(row(activity, 9));
    }

    @Test
    public void startWhileTheArticlesLoadShowsToastAndStays() {
        // Empties the loaded list and queues the load task instead of running it, so the start
        // screen finds no articles yet.
        Article.Articles.clear();
        List<Runnable> loads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Activity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();

        click(activity, R.id.start);
        assertEquals("Загрузка записей", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof Frag1_start);
        // The activity started exactly one load. Running it and then idling delivers onPostExecute
        // on the main looper, and the next click opens the list.
        assertEquals(1, loads.size());

        loads.get(0).run();
        idle();
        click(activity, R.id.start);
        assertEquals(12, Article.Articles.size());
        assertTrue(shown(activity) instanceof Frag2_lstArticles);
    }

    @Test
    public void favouritesAreEmptyUntilStarredThenListJustThose() {
        Activity activity = start();
        click(activity, R.id.star);
        assertEquals("Список избранного пуст", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof Frag1_start);

        // Stars indexes 2 and 5, and the favourites list keeps file order.
        star(2, 5);
        click(activity, R.id.star);
        assertTrue(shown(activity) instanceof Frag2_lstArticles);
        assertEquals(Arrays.asList(Article.Articles.get(2), Article.Articles.get(5)), Article.sortArt);
    }

    @Test
    public void searchFromTheStartScreenOpensTheMatchesOnly() {
        Activity activity = start();
        // A query with no match leaves the start screen in place.
        search(activity, "нет такого слова");
        assertTrue(shown(activity) instanceof Frag1_start);

        search(activity, "фургон");
        assertTrue(shown(activity) instanceof Frag2_lstArticles);
        assertEquals(Arrays.asList("Кофе на колёсах"), listed());
    }

    @Test
    public void searchInTheListNarrowsIt() {
        Activity activity = start();
        click(activity, R.id.start);
        // Searching inside the section narrows both sortArt and the adapter to the two matches, in
        // section order.
        search(activity, "мастерск");
        assertEquals(Arrays.asList("Мастерская велосипедов", "Ремонт часов"), listed());
        assertEquals(2, Frag2_lstArticles.adapter.getItemCount());
    }

    @Test
    public void rowShowsTheReadMarkOnceItsArticleWasOpened() {
        Activity activity = start();
        click(activity, R.id.start);
        // The read mark stays hidden until its article is opened, and opening row 3 marks only row
        // 3.
        assertEquals(View.INVISIBLE, row(activity, 3).findViewById(R.id.ch).getVisibility());

        open(activity, 3);
        back(activity);
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.ch).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 2).findViewById(R.id.ch).getVisibility());
    }

    @Test
    public void sectionsAndStarKeysPickArticlesFromTheWholeList() {
        start();
        Context ctx = RuntimeEnvironment.getApplication();
        // XX is a section no article has, so sort leaves sortArt empty.
        assertFalse(Article.isContainsArticles("XX"));
        Article.sort(ctx, "XX");
        assertFalse(Article.isContainsSort(ctx));

        // keys are indexes into Articles whatever sortArt holds; a false flag is no star
        RuntimeEnvironment.getApplication().getSharedPreferences(Frag3_article.APP_STAR, Context.MODE_PRIVATE).edit()
                .putBoolean("4", false).commit();
        assertFalse(Article.containsStars(ctx));
        star(7);
        // A search result copied into the list is then replaced by getStars, which picks from
        // Articles by key whatever sortArt held.
        Article.searchAll(ctx, "велосипед");
        Article.copySearch();
        assertTrue(Article.getStars(ctx));
        assertEquals(Arrays.asList(Article.Articles.get(7)), Article.sortArt);
        assertTrue(GeneralActivity.starsShown);
    }

    @Test
    public void searchIgnoresCaseReadsTitleAndTextAndCopiesResultsIntoTheList() {
        start();
        Context ctx = RuntimeEnvironment.getApplication();
        // An upper-case query and a lower-case word show that case is ignored and that both title
        // and text are searched.
        assertTrue(Article.searchAll(ctx, "ПЕКАРНЯ"));
        assertTrue(Article.searchAll(ctx, "подвале"));
        assertEquals(1, Article.searchArt.size());

        star(1);
        // With only index 1 starred, sortArt holds one article. Searching it for the earlier word
        // finds nothing, and without copySearch the list keeps that article.
        Article.getStars(ctx);
        assertFalse(Article.searchInSort(ctx, "подвале"));
        assertEquals(Arrays.asList("Мастерская велосипедов"), listed());

        // A match inside the narrowed list, copied over, leaves the same single article and clears
        // starsShown.
        assertTrue(Article.searchInSort(ctx, "ГАРАЖ"));
        Article.copySearch();
        assertEquals(Arrays.asList("Мастерская велосипедов"), listed());
        assertFalse(GeneralActivity.starsShown);
    }
}
