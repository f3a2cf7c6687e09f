/*
 * Reads articles.json from the app's assets on a background thread and turns each JSON object into
 * an Article. Then, on the main thread, it replaces Article.Articles with the result.
 * Article.preload creates and runs it, and the list stays empty until onPostExecute.
 */
package com.talvotra.successstory;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses the bundled articles.json off the main thread and hands the result to Article.Articles.
 */
public class ParseTask extends AsyncTask<Void, Void, ArrayList<Article>> {
    static final String FILE = "articles.json";

    private final Context ctx;

    public ParseTask(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected ArrayList<Article> doInBackground(Void... params) {
        ArrayList<Article> list = new ArrayList<Article>();
        try (InputStream in = ctx.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the whole asset into memory first, because JSONArray parses the complete text
            // at once.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);

            // The file must be a top-level array of objects, each with the string keys title, text
            // and razdel.
            JSONArray items = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // One item without a key throws, and the catch below discards the items already
                // parsed as well.
                list.add(new Article(item.getString("title"), item.getString("text"), item.getString("razdel")));
            }
        } catch (IOException | JSONException e) {
            // An unreadable file loads nothing, and the next preload tries again.
            list.clear();
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Article> result) {
        // Clearing before addAll replaces the list, so a repeated load never doubles it.
        Article.Articles.clear();
        Article.Articles.addAll(result);
    }
}
