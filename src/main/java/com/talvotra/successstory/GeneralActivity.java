/*
 * Hosts the app's screens. On a fresh start it puts the start fragment into contentGeneral, the
 * fragments replace each other there, and Back pops their stack before it leaves the activity. It
 * also runs the two in-app purchases through IabHelper and stores the premium flag in
 * Frag3_article's APP_PREFERENCES file.
 */
package com.talvotra.successstory;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvotra.successstory.frags.Frag1_start;
import com.talvotra.successstory.frags.Frag3_article;
import com.talvotra.successstory.util.IabException;
import com.talvotra.successstory.util.IabHelper;

/**
 * Main screen. The fragments take turns in contentGeneral, and Back returns through their back
 * stack.
 */
public class GeneralActivity extends AppCompatActivity {

    /**
     * True while the list shows favourites. Article.getStars sets it, sort and copySearch clear it.
     */
    public static boolean starsShown = false;

    /**
     * Product ids passed to the billing service.
     */
    static final String SKU_PREMIUM = "premium";
    static final String SKU_DONATE = "donate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_general);

        // On recreation the fragment manager restores the screen that was shown, and replacing it
        // here would send the user back to the start screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.contentGeneral, new Frag1_start())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false only when the stack is empty, as on the start
        // screen, and only then does the activity close.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Buys ad removal. On success the "premium" flag drops ads from every screen made after it.
     */
    public void onUpgradeAppButtonClicked() {
        try {
            // purchase throws on any result except success, so the flag and the toast below are
            // reached only after a paid purchase.
            IabHelper.purchase(SKU_PREMIUM);

            getSharedPreferences(Frag3_article.APP_PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean("premium", true)
                    .apply();
            Toast.makeText(this, "Реклама отключена", Toast.LENGTH_LONG).show();
        } catch (IabException e) {
            // The exception carries the failed result, and its message is shown as it is.
            Toast.makeText(this, e.getResult().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void onDonateAppButtonClicked() {
        try {
            IabHelper.purchase(SKU_DONATE);

            Toast.makeText(this, "Спасибо за поддержку!", Toast.LENGTH_LONG).show();
        } catch (IabException e) {
            Toast.makeText(this, e.getResult().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
