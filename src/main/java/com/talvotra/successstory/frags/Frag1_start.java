/*
 * Start screen placed in GeneralActivity's contentGeneral container, from which the user reaches
 * the article list, favourites, information and search. The start and continue buttons both write
 * the boolean "next" into the shared "EntersPref" preferences before calling openRazdel("SS");
 * Frag2_lstArticles reads that flag to decide whether to scroll to the saved "nextid" position.
 * Lists are shown by replacing the container with a new Frag2_lstArticles and pushing the
 * transaction on the back stack, so Back returns here. Banner ads load unless "premium" is true in
 * "Checksettings", and the two purchase menu items are forwarded to the host activity.
 */
package com.talvotra.successstory.frags;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvotra.successstory.Article;
import com.talvotra.successstory.GeneralActivity;
import com.talvotra.successstory.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Frag1_start extends Fragment {

    Frag2_lstArticles part2;

    AppCompatButton startButton;
    AppCompatButton nextButton;
    AppCompatButton starButton;
    AppCompatButton additButton;

    public FragmentTransaction ftrans;

    /**
     * Same file name as SplashActivity and Frag2_lstArticles use, so the "next" flag written here
     * is the one the list fragment reads.
     */
    SharedPreferences EntersPref;

    public static final String APP_ENTERS = "EntersPref";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        getActivity().setTitle("Истории успеха");

        View view = inflater.inflate(R.layout.frag1_start, container, false);

        // Runs every time the view is created, before the banner below is requested.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ADMOB_APP_ID));

        EntersPref = getActivity().getSharedPreferences(APP_ENTERS, Context.MODE_PRIVATE);

        startButton = (AppCompatButton) view.findViewById(R.id.start);

        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // false means the list opens at its first item rather than at the saved position.
                SharedPreferences.Editor editor = EntersPref.edit();

                editor.putBoolean("next", false);
                editor.apply();

                openRazdel("SS");

            }
        });

        nextButton = (AppCompatButton) view.findViewById(R.id.next);

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // true makes Frag2_lstArticles.initializeAdapter scroll to the stored "nextid"
                // index; openRazdel itself does not look at the flag.
                SharedPreferences.Editor editor = EntersPref.edit();

                editor.putBoolean("next", true);
                editor.apply();

                openRazdel("SS");
            }
        });

        starButton = (AppCompatButton) view.findViewById(R.id.star);

        starButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Two checks gate the list: with stars present but getStars false, nothing happens
                // and no toast is shown; only an absent favourites entry gives the empty-list
                // toast.
                if (Article.containsStars(getActivity())) {

                    boolean contArt = Article.getStars(getActivity());

                    if (contArt) {

                        // The favourites list starts at the top, not at the saved "nextid".
                        SharedPreferences.Editor editor = EntersPref.edit();
                        editor.putBoolean("next", false);
                        editor.apply();

                        part2 = new Frag2_lstArticles();

                        ftrans = getFragmentManager().beginTransaction();
                        ftrans.replace(R.id.contentGeneral, part2);
                        ftrans.addToBackStack("Frag2_lstArticles");
                        ftrans.detach(part2);
                        ftrans.attach(part2);
                        // The scroll is best effort: any exception, for instance while part2's
                        // RecyclerView is not created yet, is swallowed so the commit below still
                        // runs.
                        try {
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) part2.rv.getLayoutManager();
                            mLayoutManager.scrollToPositionWithOffset(0, 0);
                        } catch (Exception e) {
                        }
                        ftrans.commit();

                    }
                } else {
                    Toast.makeText(getActivity(), "Список избранного пуст", Toast.LENGTH_SHORT).show();
                }
            }
        });

        additButton = (AppCompatButton) view.findViewById(R.id.addit);

        additButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Frag4_information info = new Frag4_information();

                if (!info.isVisible()) {

                    // Replace plus a back stack entry means Back brings the start screen back
                    // rather than leaving the activity.
                    ftrans = getFragmentManager().beginTransaction();
                    ftrans.replace(R.id.contentGeneral, info);
                    ftrans.addToBackStack("Frag4_information");
                    ftrans.detach(info);
                    ftrans.attach(info);
                    ftrans.commit();

                }

            }
        });

        SharedPreferences checkOther = getActivity().getSharedPreferences("Checksettings", Context.MODE_PRIVATE);

        // A missing flag counts as not premium, so ads are shown by default.
        boolean premium = checkOther.getBoolean("premium", false);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);

        if (!premium) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            // Premium users get no ad request at all; the banner is just removed from the layout.
            mAdView.setVisibility(View.GONE);
        }

        return view;

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_menu, menu);

        MenuItem itemSearch = menu.findItem( R.id.action_search );
        SearchView searchView = (SearchView) itemSearch.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // searchAll looks across all loaded articles; when it reports no match, the screen
                // stays as it is and no message appears.
                boolean isSearch = Article.searchAll(getActivity(), query);

                if (isSearch) {

                    Article.copySearch();

                    Frag2_lstArticles rv = new Frag2_lstArticles();

                    FragmentManager fManager = getActivity().getFragmentManager();
                    fManager.beginTransaction()
                            .replace(R.id.contentGeneral, rv)
                            .addToBackStack("Frag2_lstArticles")
                            .commit();
                }

                // Returning false lets SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast requires the host activity to be GeneralActivity; any other host fails with
        // ClassCastException.
        switch (item.getItemId()) {
            case R.id.action_donate:
                ((GeneralActivity) getActivity()).onDonateAppButtonClicked();
                return true;
            case R.id.action_noad:
                ((GeneralActivity) getActivity()).onUpgradeAppButtonClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Article.Articles is a static list shared with the list fragment; finding it empty on
        // resume triggers a reload.
        if (Article.Articles.size() == 0 ) {

            Article.preload(getActivity());

        }

    }

    /**
     * Opens section razdel in a fresh list: loads articles if the static list is empty, sorts that
     * section into Article's sorted data, and shows Frag2_lstArticles only when the sort produced
     * entries; if the sort is empty nothing happens.
     */
    public void openRazdel(final String razdel) {

        if (Article.Articles.size() == 0) {

            Article.preload(getActivity());

        }

        ftrans = getFragmentManager().beginTransaction();
        part2 = new Frag2_lstArticles();

        if (Article.isContainsArticles(razdel)) {

            Article.sort(getActivity(), razdel);
            boolean containsSort = Article.isContainsSort(getActivity());

            if (containsSort) {

                if (part2 != null && part2.isVisible()) {

                    ftrans.detach(part2);
                    ftrans.attach(part2);
                    try {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) part2.rv.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    } catch (Exception e) { }
                    ftrans.commit();

                } else {

                    ftrans.replace(R.id.contentGeneral, part2);
                    ftrans.addToBackStack("Frag2_lstArticles");
                    ftrans.detach(part2);
                    ftrans.attach(part2);
                    try {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) part2.rv.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    } catch (Exception e) { }
                    ftrans.commit();

                }

            }

        } else {

            // No retry is scheduled after this loading notice, so the section opens only on a
            // later tap once its articles are present.
            Toast.makeText(getActivity(), "Загрузка записей", Toast.LENGTH_LONG).show();

        }

    }

}
