/*
 * Shows the splash layout, preloads the article data, and counts app launches by adding one to the
 * integer "enter" in the "EntersPref" preferences, which Frag2_lstArticles.review later reads to
 * time its rating prompt. An 8-second timer then opens PrivacyActivity if no privacy value is
 * stored, or GeneralActivity otherwise, and finishes the splash so Back does not return to it.
 */
package com.talvotra.successstory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

public class SplashActivity extends Activity {

    SharedPreferences EntersPref;

    public static final String APP_ENTERS = "EntersPref";

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        Article.preload(this);

        EntersPref = getSharedPreferences(APP_ENTERS, Context.MODE_PRIVATE);

        // A missing key reads as 0, so the first launch stores 1, the second 2, and so on.
        int Enters = EntersPref.getInt("enter", 0);

        SharedPreferences.Editor editor = EntersPref.edit();

        editor.putInt("enter", Enters + 1);
        editor.apply();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The interval equals the total, so this acts as a single 8-second delay; onTick is empty
        // and only onFinish matters.
        timer = new CountDownTimer(8000, 8000) {

            public void onFinish() {

                String privacy = UserInfo.getPrivacy(getApplicationContext());

                // UserInfo returns an empty string when "Privacy" was never saved, so any run
                // before a value is stored goes to the privacy screen.
                if (privacy.equals("")) {

                    Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
                    startActivity(intent);
                    finish();

                } else {

                    Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                    startActivity(intent);
                    finish();

                }

            }

            public void onTick(long millisUntilFinished) {
            }

        }.start();

    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay opens nothing later.
        timer.cancel();
        super.onDestroy();
    }

}
