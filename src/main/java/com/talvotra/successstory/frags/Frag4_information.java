/*
 * Shows a fixed Russian information page in a WebView: a title, an app description, a rating link,
 * a privacy-policy link and image links to other apps, all sized from the user's saved font size.
 * A banner ad is loaded unless the "premium" flag in the Checksettings preferences is set, in
 * which case the ad view is hidden. A button hands upgrade requests to the host activity, and the
 * options menu is inflated from R.menu.general.
 */
package com.talvotra.successstory.frags;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.talvotra.successstory.GeneralActivity;
import com.talvotra.successstory.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Frag4_information extends Fragment {
    WebView webView;
    SharedPreferences Checksettings;
    /**
     * This is the same preferences name Frag3_article uses, so both fragments read the same
     * "premium" flag and "fontsize" value.
     */
    public static final String APP_PREFERENCES = "Checksettings";
    int pos=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inf=inflater.inflate(R.layout.frag4_article, container, false);
        setHasOptionsMenu(true);

        MobileAds.initialize(getActivity(), getResources().getString(R.string.ADMOB_APP_ID));
        Button mUpgradeButton = (Button) inf.findViewById(R.id.start);
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GeneralActivity) getActivity()).onUpgradeAppButtonClicked();
            }
        });
        SharedPreferences mSettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        boolean premium = mSettings.getBoolean("premium", false);
        AdView mAdView = (AdView) inf.findViewById(R.id.adView);

        // Блок рекламы
        if(premium==false) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else mAdView.setVisibility(View.GONE);


        getActivity().setTitle("");
        Checksettings = getActivity().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // If no size has been saved, this page uses 12 while Frag3_article uses 16. Once the
        // slider has stored a value, both use it.
        int defFontSize = Checksettings.getInt("fontsize", 12);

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
                "<br><br><h1 align=\"center\"><font size="+String.valueOf(defFontSize+2)+" color=\"black\">Истории успеха</font></h1><br><br><h2 align=\"left\"><font size="+String.valueOf(defFontSize)+" color=\"black\">" +
                "Позаботьтесь о своем будущем! Представьте себе будущее, в котором Вы уверены в себе и в завтрашнем дне.<br><br>" +
                "Это Большой сборник с историями успеха, биографиями, неудачами самых знаменитых брендов и личностей. " +
                "Эти истории дадут Вам подсказки как развивать себя и как двигаться дальше! (Все права на тексты принадлежат их авторам.)<br><br>" +
                "Если Вам понравилось приложение, вы можете <a href=\"market://details?id=com.talvotra.successstory\">оценить его или написать отзыв</a>. Я ценю Вашу поддержку в развитии данного проекта!" +

               "<br><br><br>" +
               "<br><br><br>" +
               "<a href=\"http://privacy.example/privacy/privacy_apps.pdf\">ПОЛИТИКА КОНФИДЕНЦИАЛЬНОСТИ</a>"+
               "<br><br>" +

                "<br><br>Посмотрите другие наши проекты:<br><br>\n" +
                "Секреты жизни<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.com.carrot.liferules\"><img border=\"0\"  src=\"file:///android_asset/coin.png\" width=\"200\" height=\"200\"></a>" +
                "<br><br>Фантастические твари<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.bestiary\n\"><img border=\"0\"  src=\"file:///android_asset/bestiary.png\" width=\"200\" height=\"200\"></a>" +
                "<br><br>Страшные истории<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.horror\"><img border=\"0\"  src=\"file:///android_asset/unnamed.png\" width=\"200\" height=\"200\"></a>" +
                "<br><br>Загадочные места<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.mistery\"><img border=\"0\"  src=\"file:///android_asset/mistery.png\" width=\"200\" height=\"200\"></a>" +
                "<br><br>История и мифы<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.mythology\"><img border=\"0\"  src=\"file:///android_asset/e_history.png\" width=\"200\" height=\"200\"></a>" +
                "<br><br>Мировое искусство<br><br>\n" +
                "<a href=\"market://details?id=com.talvotra.worldart\"><img border=\"0\"  src=\"file:///android_asset/e_wordart.png\" width=\"200\" height=\"200\"></a>" +

                "<br><br></font></h2></body></html>";
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setDefaultFontSize(defFontSize);

        webView.loadDataWithBaseURL(null,headtext,"text/html","UTF-8",null);

        // Initial scale, user agent and JavaScript are set after the first load, and the same page
        // is then loaded again so the final load uses these settings.
        webView.setInitialScale(1);
        webView.getSettings().setUserAgentString("Android");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDefaultFontSize(defFontSize);
        webView.loadDataWithBaseURL(null,headtext,"text/html","UTF-8",null);

        return inf;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only the general menu is added here, with no item handling in this class, so its items
        // are handled elsewhere.
        inflater.inflate(R.menu.general, menu);
    }
}
