/*
 * Test helpers that set up the main screen and act on it as a user would. Every action ends with
 * idle, so posted work such as the ad stubs' loads has run before the test checks anything. start
 * must come first, because it writes the stored state and loads the articles. The other helpers
 * find views, menu items and the shown fragment on whichever activity they are given.
 */
package com.talvotra.successstory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotra.successstory.frags.Frag2_lstArticles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the tests share: the main screen after a first launch, with the articles loaded, and the
 * person's moves on it.
 */
final class Screens {

    /** The controller of the last screen that start() made. */
    static ActivityController<GeneralActivity> controller;

    /** GeneralActivity as the first launch leaves it: "enter" at 1, consent given. */
    static GeneralActivity start() {
        // AsyncTasks then run at once on the calling thread, so any such work the app starts
        // finishes inside the call instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // commit writes synchronously, so the value is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.APP_ENTERS, Context.MODE_PRIVATE).edit().putInt("enter", 1).commit();
        Article.preload(RuntimeEnvironment.getApplication());
        // Drains the main looper so that anything preload posted has run before the activity is
        // built.
        idle();
        controller = Robolectric.buildActivity(GeneralActivity.class).setup();
        return controller.get();
    }

    static void idle() {
        // Posted runnables run only when the test drains the main looper like this; without it,
        // loads and clicks would appear to have no effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.contentGeneral);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static MenuItem item(Activity activity, int id) {
        // Looks the item up in the options menu that the activity built during setup; an id
        // missing from that menu gives null.
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    static void menu(Activity activity, int id) {
        // Calls the activity's handler directly with the options-panel feature, as a tap on that
        // menu item would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(activity, id));
        idle();
    }

    static void search(Activity activity, String query) {
        ((SearchView) item(activity, R.id.action_search).getActionView()).setQuery(query, true);
        idle();
    }

    static void back(Activity activity) {
        activity.onBackPressed();
        idle();
    }

    /** The list screen's row at position: null while it is not on screen. */
    static View row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = ((Frag2_lstArticles) shown(activity)).rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Opens the article in the list's row at position. */
    static void open(Activity activity, int position) {
        ((Frag2_lstArticles) shown(activity)).rv.scrollToPosition(position);
        // scrollToPosition only requests a layout; idling lets the list lay out so the row gets a
        // holder, otherwise row returns null.
        idle();
        row(activity, position).performClick();
        idle();
    }
}
