/*
 * Shows the consent text. Its accept button records consent through UserInfo.setPrivacy and opens
 * the main screen.
 */
package com.talvotra.successstory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One-time consent screen. Accepting stores the consent, so SplashActivity skips this screen on
 * later launches.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                UserInfo.setPrivacy(getApplicationContext(), "accepted");

                Intent intent = new Intent(getApplicationContext(), GeneralActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the task, so Back from the main screen leaves
                // the app instead of returning here.
                finish();
            }
        });
    }
}
