/*
 * Shows the article list in a RecyclerView backed by a static RVAdapter, together with a rating
 * prompt, a banner, an occasional interstitial and search. onCreateView runs in a fixed order: the
 * review check, then ad loading unless "premium" is set in "Checksettings", then the layout
 * manager, the empty-view switch and finally the adapter with its optional jump to the saved
 * "nextid". Because the adapter is static, the search listener and onResume refresh whichever
 * instance was created last. Search runs Article.searchInSort and refreshes this list in place
 * instead of opening a new screen.
 */
package com.talvotra.successstory.frags;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotra.successstory.Article;
import com.talvotra.successstory.GeneralActivity;
import com.talvotra.successstory.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class Frag2_lstArticles  extends Fragment {

    static final public String APP_ENTERS = "EntersPref";
    SharedPreferences EntersPref;
    public RecyclerView rv;
    private TextView emptyView;
    /**
     * Static, so every instance shares it and each new view replaces it.
     */
    public static RVAdapter adapter;

    private InterstitialAd interstitialAd;
    private String genre;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        getActivity().setTitle("Истории успеха");

        View view = inflater.inflate(R.layout.frag2_lst, container, false);

        MobileAds.initialize(getActivity(), getResources().getString(R.string.ADMOB_APP_ID));

        rv = (RecyclerView) view.findViewById(R.id.rv);
        emptyView = (TextView) view.findViewById(R.id.empty_view);

        review();

        AdView mAdView = (AdView) view.findViewById(R.id.adView);

        interstitialAd = new InterstitialAd(getActivity());

        SharedPreferences checkOther = getActivity().getSharedPreferences("Checksettings", Context.MODE_PRIVATE);

        boolean premium = checkOther.getBoolean("premium", false);

        if (!premium) {

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest ar = new AdRequest.Builder().build();
            interstitialAd.loadAd(ar);

            Random rand = new Random();
            // number falls in 1..10, and the listener is attached only for 3, 6 or 9, so about 3
            // views in 10 show the interstitial as soon as it loads; otherwise it loads but is
            // never shown here.
            int number = rand.nextInt(10) + 1;

            if (number == 3 || number == 6 || number == 9
                    )
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }

                });
    }

    LinearLayoutManager llm = new LinearLayoutManager(getActivity());

    rv.setLayoutManager(llm);

    rv.setHasFixedSize(true);

    // The empty text is chosen only from whether Article.Articles is empty.
    if (Article.Articles.size() == 0) {

        rv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    } else {

        rv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

      initializeAdapter();

        return view;

}

    public void displayInterstitial() {

        // show is called only once loading has finished; before that, nothing happens.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();
        }
    }

    public void initializeAdapter(){
        adapter = new RVAdapter(getActivity(), genre);

        EntersPref = getActivity().getSharedPreferences(APP_ENTERS, Context.MODE_PRIVATE);

        // Set by the start screen buttons: true for continue, false for start and favourites; a
        // missing key means start at the top.
        boolean next = EntersPref.getBoolean("next", false);

        if (next) {

            int pos = EntersPref.getInt("nextid", 0);

            // LinearLayoutManager keeps this as a pending position and applies it at the next
            // layout, so calling it before setAdapter still takes effect.
            rv.scrollToPosition(pos);
        }

        rv.setAdapter(adapter);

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

                // Searches only within the current sorted section; on a match the results are
                // copied and the shared adapter redrawn, otherwise the list is left unchanged.
                boolean isSearch = Article.searchInSort(getActivity(), query);
                if (isSearch) {

                    Article.copySearch();

                    adapter.notifyDataSetChanged();
                }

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
    // Same GeneralActivity cast as on the start screen; another host would throw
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

        if (Article.Articles.size() == 0 ) {

            Article.preload(getActivity());

        }

        // Redraws even when nothing was reloaded; onCreateView has already set adapter by the time
        // onResume runs.
        adapter.notifyDataSetChanged();

    }

    /**
     * Shows the rating dialog when the launch count from SplashActivity is a multiple of 8 and the
     * "review" flag is still true, its default. For example enter 16 gives 16 % 8 = 0 and a
     * prompt, enter 17 does not; 0, meaning no counted launch, also matches. Because it runs on
     * every onCreateView, the prompt can come back each time the list reopens during that launch.
     */
    public void review() {

        EntersPref = getActivity().getSharedPreferences(APP_ENTERS, Context.MODE_PRIVATE);

        int enters = EntersPref.getInt("enter", 0);
        int factor = 8;

        if ((enters % factor) == 0) {

            if ( EntersPref.getBoolean("review", true) ) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.review);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // OK clears "review" for good and opens the store page; Cancel leaves the
                        // flag, so the prompt returns at the next multiple of 8.
                        SharedPreferences.Editor editor = EntersPref.edit();

                        editor.putBoolean("review", false);
                        editor.apply();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talvotra.successstory"));
                        getActivity().startActivity(intent);
                        dialog.cancel();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();

                alert.show();
            }
        }
    }

}
