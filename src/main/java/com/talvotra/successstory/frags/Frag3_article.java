/*
 * Shows one article from the shared static list Article.sortArt in a WebView, with banner and
 * interstitial ads unless the "premium" flag in the Checksettings preferences is set. The host
 * picks the article with setPos before the view is built. onCreateView then fills the article
 * lists if they are empty, chooses the article, wraps its title and HTML description in a styled
 * page and loads it. The options menu toggles a per-article bookmark kept in the Starsettings
 * preferences, opens a slider dialog that stores and applies the base font size, and builds a
 * share chooser. The index survives recreation through the saved-state "pos" entry.
 */
package com.talvotra.successstory.frags;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.talvotra.successstory.Article;
import com.talvotra.successstory.GeneralActivity;
import com.talvotra.successstory.ParseTask;
import com.talvotra.successstory.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Frag3_article extends Fragment {
    Article art;
    WebView webView;
    public static final String APP_JOURNALPREF = "JournalPref";
    SharedPreferences JournalPref;
    public static final String APP_PREFERENCES = "Checksettings";
    SharedPreferences Checksettings;
    public static final String APP_STAR = "Starsettings";
    SharedPreferences Starsettings;
    ParseTask pt;
    private InterstitialAd interstitialAd;
    public Toolbar toolbar;
    /**
     * Index into Article.sortArt. It is set through setPos before the view is built, saved
     * under "pos" and read back from it when the fragment is recreated.
     */
    int pos=0;
    public int defFontSize = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inf=inflater.inflate(R.layout.frag3_article, container, false);
        setHasOptionsMenu(true);
        // The Mobile Ads SDK is initialized with the app id from resources before any banner or
        // interstitial request is made.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ADMOB_APP_ID));
        SharedPreferences mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // A missing "premium" key reads as false, so ads are shown until the flag is stored as
        // true.
        boolean premium = mSettings.getBoolean("premium", false);
        AdView mAdView = (AdView) inf.findViewById(R.id.adView);

        // The interstitial object is created even for premium users, so displayInterstitial can
        // call isLoaded without a null check. It is only given an ad unit and a request when
        // premium is false.
        interstitialAd = new InterstitialAd(getActivity());
        if(premium==false) {
            // Блок рекламы

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest2 = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest2);
            // The listener is attached only when pos is one more than a multiple of 5, excluding
            // 1. So 6, 11 and 16 qualify, while 1, 2 and 0 do not: in Java (0-1)%5 is -1.
            if (((pos) - 1) % 5 == 0&&pos!=1) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // At qualifying positions the ad is shown as soon as it finishes loading.
                        // At other positions it is loaded but nothing here shows it.
                        displayInterstitial();

                    }

                });
            }
        }
        getActivity().setTitle("");
        Checksettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        Starsettings = getActivity().getSharedPreferences(APP_STAR, Context.MODE_PRIVATE);
        // The base size comes from the "fontsize" key that ShowDialog writes, falling back to 16
        // when nothing has been saved yet.
        int defFontSize = Checksettings.getInt("fontsize", 16);

        // The static lists may be empty when this fragment is the first screen created, so they
        // are filled here before sortArt is indexed.
        if (Article.Articles.size()==0) Article.preload(getActivity());

        if (Article.sortArt.size()<=0) Article.sort(getActivity(), "SS");

        // A recreated fragment gets its pos back here, before the article is picked.
        if (savedInstanceState != null) pos = savedInstanceState.getInt("pos");

        // An out-of-range pos falls back to the first article in sortArt instead of failing the
        // view.
        try {art=Article.sortArt.get(pos);} catch (Exception e) {art=Article.sortArt.get(0);}

        webView = (WebView) inf.findViewById(R.id.Wv);
        String headtext="<html><head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/times.ttf\")\n"+
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "    line-height: 1.5;\n" +
                "}\n"+
                "</style>\n"+
                "</head>" +
                "<br><br>";
        // The title's font size is the base size plus 3, so a base of 16 gives 19. Title and
        // Description are inserted as-is, so markup inside the description is rendered as HTML.
        headtext+="<h1 align=\"center\"><font size="+String.valueOf(defFontSize+3)+" color=\"black\">"+art.Title+"</font></h1><br>" +
                "<h2 align=\"left\"><font size="+String.valueOf(defFontSize)+" color=\"black\">"+art.Description+"</font></h2></body></html>";

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultFontSize(defFontSize);
        webView.loadDataWithBaseURL(null,headtext,"text/html","UTF-8",null);

        webView.getSettings().setUserAgentString("Android");
        // After the user agent and JavaScript settings change, the same page is loaded again, so
        // the last load runs with these settings.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDefaultFontSize(defFontSize);
        webView.loadDataWithBaseURL(null,headtext,"text/html","UTF-8",null);


        return inf;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }



    /**
     * Called from the interstitial's onAdLoaded listener. The isLoaded check keeps show from
     * running before an ad is ready.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tt_menu, menu);
        // Each menu icon is tinted with the primary_text color so it matches the toolbar text.
        setTint(menu, R.id.action_star);
        setTint(menu, R.id.action_share);
        setTint(menu, R.id.action_edit);

        MenuItem itemStar = menu.findItem(R.id.action_star);
        // The bookmark key is the article's index in the full Articles list, not in sortArt, so it
        // stays the same whichever sort order is active. An article not in the list gives indexOf
        // -1 and the key "-1".
        String starKey=String.valueOf(Article.Articles.indexOf(art));
        if(Starsettings.getBoolean(starKey, false)) {
            itemStar.setIcon(R.drawable.ic_bookmark_black_24dp);
        }
        // setIcon replaced the tinted drawable with the plain bookmark icon, so the star is tinted
        // again.
        setTint(menu, R.id.action_star);
    }
    /**
     * The icon is wrapped with DrawableCompat so the tint can be applied on older API levels as
     * well.
     */
    public void setTint(Menu menu, int res) {
        MenuItem item = menu.findItem(res);
        Drawable newIcon = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTint(newIcon, getResources().getColor(R.color.primary_text));
        item.setIcon(newIcon);
    }
    public void setTint(MenuItem item) {
        Drawable newIcon = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTint(newIcon, getResources().getColor(R.color.primary_text));
        item.setIcon(newIcon);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            // Toggles the stored flag for this article. For example, if key "12" is true it
            // becomes false and the outline icon is shown; otherwise it becomes true and the
            // filled icon is shown. apply writes the change in the background.
            case R.id.action_star:
                String starKey=String.valueOf(Article.Articles.indexOf(art));
                if(Starsettings.getBoolean(starKey, false)) {
                    item.setIcon(R.drawable.ic_bookmark_border_black_24dp);
                    setTint(item);
                    SharedPreferences.Editor editor = Starsettings.edit();
                    editor.putBoolean(starKey, false);
                    editor.apply();
                } else {
                    item.setIcon(R.drawable.ic_bookmark_black_24dp);
                    setTint(item);
                    SharedPreferences.Editor editor = Starsettings.edit();
                    editor.putBoolean(starKey, true);
                    editor.apply();
                }
                // When starsShown is set, the star list and the list fragment's static adapter are
                // refreshed so the list shows the change.
                if(GeneralActivity.starsShown==true) {
                    Article.getStars(getActivity());
                    Frag2_lstArticles.adapter.notifyDataSetChanged();
                }
                return true;
            case R.id.action_edit:
                ShowDialog();
                return true;
            case R.id.action_share:
                onShareClick();
                return true;

            // The home button is consumed here without any action, so no further handler runs for
            // it.
            case android.R.id.home:
                return true;
        }
        // Any other item is reported as not handled, so the activity or other fragments can
        // process it.
        return false;
    }
    public void ShowDialog() {
        // Использовать класс Builder для удобного создания Dialog
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());

        final SeekBar sb = new SeekBar(getActivity());
        // The slider runs from 0 to 72 and starts at the saved size, or 16 if none is stored.
        sb.setMax(72);
        sb.setProgress(Checksettings.getInt("fontsize", 16));
        ad.setIcon(R.drawable.ic_format_size_black_24dp);
        ad.setTitle("Размер шрифта");
        ad.setView(sb);

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int fontsize;
                // Sizes of 5 or below are raised to 6, so progress 3 stores 6 while progress 20
                // stores 20.
                if (progress <= 5) {
                    fontsize = 6;
                } else fontsize = progress;
                SharedPreferences.Editor editor = Checksettings.edit();
                editor.putInt("fontsize",  fontsize);
                editor.apply();
                // Each change is saved and applied live to the WebView's default font size. The
                // sizes written into the page's font tags in onCreateView are only recomputed when
                // the view is created again.
                webView.getSettings().setDefaultFontSize(fontsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Добавляем кнопку
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // если положительная кнопка
                dialog.dismiss();
            }
        });


        ad.create();
        ad.show();
    }
    public void onShareClick() {

        // Html.fromHtml turns the description's markup into plain text for sharing.
        String descriptionFiltered = Html.fromHtml(art.Description).toString();
            // The shared text is the title, a blank line, the plain description, a blank line and
            // the store link.
            String shareText = art.Title+"\n\n"+descriptionFiltered+" \n\nhttps://play.google.com/store/apps/details?id=com.talvotra.successstory";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Истории успеха");
            // The chooser's own targets are the apps that accept message/rfc822. The text/plain
            // targets collected below are added to it as extra entries.
            intent.setType("message/rfc822");
            PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_SEND);
            testIntent.setType("text/plain");
            Intent chooser;
            chooser = Intent.createChooser(intent, getString(R.string.sh));
            // Only used to find every activity that accepts a text/plain ACTION_SEND; testIntent
            // itself is never launched.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(testIntent, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            String activityName;


            // Packages whose name contains "android.email" get no extra entry and are left to the
            // chooser's own list.
            if (packageName.contains("android.email")) {
                    // the e-mail client is left to the chooser itself
                    ;
            } else if (packageName.contains("vk") || packageName.contains("goog") || packageName.contains("twitter")
                    || packageName.contains("facebook") || packageName.contains("mms")) {
                    // Each matching package gets an explicit intent aimed at its exact activity,
                    // carrying the same share text.
                    activityName = ri.activityInfo.name;
                    Intent targetedShareIntent = new Intent();
                    targetedShareIntent.setComponent(new ComponentName(packageName, activityName));
                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.setType("text/plain");
                    if (packageName.contains("twitter")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else if (packageName.contains("facebook")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else if (packageName.contains("goog")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else if (packageName.contains("vk")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else if (packageName.contains("mms")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    } else if (packageName.contains("android.gm")) {
                        targetedShareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Истории успеха");
                        targetedShareIntent.setType("message/rfc822");
                    }
                    // The package's label and icon are attached so the chooser shows the app's own
                    // name and icon for the entry.
                    targetedShareIntents.add(new LabeledIntent(targetedShareIntent, packageName, ri.loadLabel(packageManager), ri.icon));
            }
        }
        // The list is passed through a HashSet and rebuilt, so the order of the extra entries
        // follows the set's iteration order rather than the query order.
        HashSet<LabeledIntent> hs = new HashSet<LabeledIntent>();

        hs.addAll(targetedShareIntents);
        targetedShareIntents.clear();
        targetedShareIntents.addAll(hs);

            LabeledIntent[] extraIntents = targetedShareIntents.toArray(
                    new LabeledIntent[targetedShareIntents.size()]);
            // The extra intents are offered alongside the chooser's own message/rfc822 targets.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivity(chooser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index that onCreateView and onActivityCreated read back after recreation.
        outState.putInt("pos", pos);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation savedInstanceState is null. The exception is swallowed, so the value
        // given through setPos is kept.
        try {pos = savedInstanceState.getInt("pos");} catch (Exception ex) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the static article list if it is empty when the fragment comes back to the
        // foreground.
        if (Article.Articles.size()==0) Article.preload(getActivity());
    }
}
