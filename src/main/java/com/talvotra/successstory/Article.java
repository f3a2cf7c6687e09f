/*
 * Keeps the parsed articles in static lists and rebuilds the displayed list from them. preload
 * fills Articles through ParseTask. sort, getStars and copySearch each replace sortArt and set
 * GeneralActivity.starsShown to match. Searches write into searchArt, from either the full list or
 * the current sortArt, so a search must come before copySearch for its matches to show. Every list
 * stays empty until the load has finished.
 */
package com.talvotra.successstory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.talvotra.successstory.frags.Frag3_article;

import java.util.ArrayList;

/**
 * One article of the bundled data file, and the shared lists that the screens show.
 */
public class Article {
    public String Title;
    /** The article's text as HTML. */
    public String Description;
    /** The section, such as "SS". */
    public String Razdel;

    /** All articles in file order. The star keys are indexes into this list. */
    public static ArrayList<Article> Articles = new ArrayList<Article>();
    /** What the list screen shows. */
    public static ArrayList<Article> sortArt = new ArrayList<Article>();
    /** The last search's results, which copySearch puts into sortArt. */
    public static ArrayList<Article> searchArt = new ArrayList<Article>();

    /**
     * The running or last load task. preload checks its status so that a second call during a load
     * starts nothing.
     */
    static ParseTask task;

    public Article(String title, String description, String razdel) {
        this.Title = title;
        this.Description = description;
        this.Razdel = razdel;
    }

    /**
     * Starts loading Articles off the main thread, unless they are loaded or loading already.
     */
    public static void preload(Context ctx) {
        // A finished load that came back empty lets a new task start, and a new task is needed
        // because an AsyncTask runs only once.
        if (Articles.size() > 0 || (task != null && task.getStatus() != AsyncTask.Status.FINISHED)) {
            return;
        }
        // The application context is passed, so the task holds no reference to the screen that
        // called preload.
        task = new ParseTask(ctx.getApplicationContext());
        task.execute();
    }

    /**
     * False while Articles is still empty. The section must match exactly, with case counted.
     */
    public static boolean isContainsArticles(String razdel) {
        for (Article a : Articles) {
            if (a.Razdel.equals(razdel)) return true;
        }
        return false;
    }

    public static void sort(Context ctx, String razdel) {
        sortArt.clear();
        for (Article a : Articles) {
            if (a.Razdel.equals(razdel)) sortArt.add(a);
        }
        // The list now shows a section, not favourites.
        GeneralActivity.starsShown = false;
    }

    public static boolean isContainsSort(Context ctx) {
        return sortArt.size() > 0;
    }

    public static boolean containsStars(Context ctx) {
        SharedPreferences stars = ctx.getSharedPreferences(Frag3_article.APP_STAR, Context.MODE_PRIVATE);
        // A key stored as false does not count, so only a true flag makes a favourite.
        return stars.getAll().containsValue(true);
    }

    /**
     * sortArt becomes the starred articles. True when there is at least one.
     */
    public static boolean getStars(Context ctx) {
        SharedPreferences stars = ctx.getSharedPreferences(Frag3_article.APP_STAR, Context.MODE_PRIVATE);
        sortArt.clear();
        // Star keys are positions in Articles, not in sortArt, so the key "3" means
        // Articles.get(3) whatever the list shows.
        for (int i = 0; i < Articles.size(); i++) {
            if (stars.getBoolean(String.valueOf(i), false)) sortArt.add(Articles.get(i));
        }
        // The flag is set even when no star is found.
        GeneralActivity.starsShown = true;
        return sortArt.size() > 0;
    }

    public static boolean searchAll(Context ctx, String query) {
        return search(Articles, query);
    }

    public static boolean searchInSort(Context ctx, String query) {
        return search(sortArt, query);
    }

    /**
     * searchArt becomes the articles whose title or text holds the query, ignoring case.
     */
    private static boolean search(ArrayList<Article> from, String query) {
        // Html.fromHtml turns the description into plain text, so a query is matched against the
        // words and not the tags.
        String q = query.toLowerCase();
        // searchArt is cleared first, so a search with no match leaves it empty, and a copySearch
        // after that empties the list.
        searchArt.clear();
        for (Article a : from) {
            if (a.Title.toLowerCase().contains(q)
                    || Html.fromHtml(a.Description).toString().toLowerCase().contains(q)) {
                searchArt.add(a);
            }
        }
        return searchArt.size() > 0;
    }

    public static void copySearch() {
        sortArt.clear();
        // sortArt gets a copy, so a later search that clears searchArt does not change what the
        // list shows.
        sortArt.addAll(searchArt);
        GeneralActivity.starsShown = false;
    }
}
