/*
 * Shows the titles in the shared Article.sortArt list in a RecyclerView and puts a check mark on
 * each title that ReadPref records as read. Each row's holder owns its own Frag3_article. A tap
 * marks that title as read, saves the tapped position under "nextid" in EntersPref, and swaps the
 * fragment into contentGeneral. Binding and clicks both index sortArt by adapter position, so the
 * list's order and size must match what the RecyclerView shows.
 */
package com.talvotra.successstory.frags;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotra.successstory.Article;
import com.talvotra.successstory.R;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ArticleViewHolder>{
    int pos = 0;
    String genre;
    Context ctx;

    public static class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemViewcurr;
        CardView cv;
        TextView title;
        ImageView check;
        public static final String APP_READ = "ReadPref";
        public static final String APP_ENTERS = "EntersPref";
        SharedPreferences ReadPref;
        SharedPreferences EntersPref;
        Context ctx;
        Frag3_article frag3;

        /**
         * The given Context must be an AppCompatActivity, because it is cast to one to reach the
         * fragment manager.
         */
        ArticleViewHolder(View itemView, Context ctx) {
            super(itemView);
            this.ctx = ctx;
            itemViewcurr = itemView;
            ReadPref = ctx.getSharedPreferences(APP_READ, Context.MODE_PRIVATE);
            EntersPref = ctx.getSharedPreferences(APP_ENTERS, Context.MODE_PRIVATE);
            cv = (CardView) itemView.findViewById(R.id.cv);
            title = (TextView) itemView.findViewById(R.id.person_name);
            check = (ImageView) itemView.findViewById(R.id.ch);
            cv.setOnClickListener(ArticleViewHolder.this);
            FragmentTransaction ft = ((AppCompatActivity)(ctx)).getFragmentManager()
                    .beginTransaction();
            if (frag3!=null)
                ft.remove(frag3);
            // The holder keeps this one fragment and passes it the new position on every tap of
            // this row.
            frag3 = new Frag3_article();

        }

        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = ReadPref.edit();
            // Read state is keyed by the trimmed title, the same key onBindViewHolder checks, so
            // titles that differ only in outer whitespace share one flag.
            editor.putBoolean(Article.sortArt.get(getAdapterPosition()).Title.trim(), true);
            editor.apply();
            SharedPreferences.Editor editorPos = EntersPref.edit();
            // The tapped position is also stored under the "nextid" key in EntersPref.
            editorPos.putInt("nextid", getAdapterPosition());
            editorPos.apply();
            frag3.setPos(getAdapterPosition());
            FragmentTransaction ft = ((AppCompatActivity)(ctx)).getFragmentManager()
                    .beginTransaction();
            // When this holder's fragment is already showing, the replace adds no back stack
            // entry. Otherwise the transaction is pushed as "Frag3_article" so Back returns to the
            // list.
            if (frag3!=null && frag3.isVisible()) {
                ft.replace(R.id.contentGeneral, frag3);
                // re-attach so the already visible article refreshes for the new position
                ft.detach(frag3);
                ft.attach(frag3);
            } else {
                ft.replace(R.id.contentGeneral, frag3);
                ft.addToBackStack("Frag3_article");


            }
            ft.commit();



        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public RVAdapter(Context ctx, String genre) {
        this.ctx = ctx;
        this.genre = genre;
    }


    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        // Holders get the adapter's Context, not the parent view's, because they need the activity
        // for fragment transactions.
        return new ArticleViewHolder(v, ctx);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int i) {
        holder.title.setText(Article.sortArt.get(i).Title);
        boolean read = false;
        // A missing key counts as unread. INVISIBLE rather than GONE keeps the check mark's space,
        // so titles stay aligned.
        if (holder.ReadPref.contains(Article.sortArt.get(i).Title.trim())) {
            read = holder.ReadPref.getBoolean(Article.sortArt.get(i).Title.trim(), false);
        }
        if (read) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);

        }
        pos = i;
    }



    @Override
    public int getItemCount() {
        // The row count follows sortArt directly, so the adapter has to be notified after that
        // list changes.
        return Article.sortArt.size();
    }
}
