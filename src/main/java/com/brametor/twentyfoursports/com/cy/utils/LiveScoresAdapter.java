/*
 * Binds LiveScoreWrapper items into score_cell rows, one per match, showing both team logos, both
 * names and a combined score string. Every position reports SCORE_ROW, so onCreateViewHolder and
 * onBindViewHolder always take the score branch. Before the views are filled, each row passes its
 * item and the click listener to the holder's bind. Each bind casts the constructor's Context to
 * Activity to read the screen width, and with more than one item every row is sized to half that
 * width.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.LiveScoreWrapper;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiveScoresAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder> {

    private static final String TAG = "LiveScoresAdapter";

    private FragmentManager fragmentManager;
    private static final int SCORE_ROW = 0;
    private final Context context;
    /**
     * Positions index straight into this list on every bind, so it must not shrink without the
     * adapter being notified.
     */
    private List<LiveScoreWrapper> items;
    private MyRecyclerViewHolder.OnItemClickListener listener;
    private String key;

    // The items to display in your RecyclerView
    public LiveScoresAdapter(Context context, List<LiveScoreWrapper> items, FragmentManager fragmentManager, MyRecyclerViewHolder.OnItemClickListener listener, String key) {
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.key = key;
    }

    public int getItemCount() {
        // A null list is treated as empty, so no bind ever indexes into it.
        return (items != null)?items.size():0;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same score_cell layout and holder, with attachToRoot false
        // so the RecyclerView attaches the row.
        if (viewType == SCORE_ROW) {
            View view = LayoutInflater.from(context).inflate(R.layout.score_cell, parent, false);
            return new MyRecyclerViewHolder.ScoreRecyclerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.score_cell, parent, false);
            return new MyRecyclerViewHolder.ScoreRecyclerViewHolder(view);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, final int position) {

        final LiveScoreWrapper item = items.get(position);

        // The holder's bind receives the same element that was read into item, together with the
        // listener passed at construction.
        holder.bind(items.get(position),listener);

        if (getItemViewType(position) == SCORE_ROW) {
            MyRecyclerViewHolder.ScoreRecyclerViewHolder typeHolder = (MyRecyclerViewHolder.ScoreRecyclerViewHolder)holder;

            // The cast requires the constructor's Context to be an Activity; any other Context
            // throws ClassCastException on every bind.
            float screenWidth = Utils.getScreenWidth((Activity)context);
            float widthSize = screenWidth / 2;

            // With several items, each row gets half the screen width minus 4 pixels and a height
            // of 50dp converted to pixels. A width of 1080 gives 540, so the row is 536 pixels
            // wide. A single item keeps the layout params inflated from score_cell.
            if(getItemCount() != 1) {
                typeHolder.parentLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) widthSize-4, (int) (Utils.convertDpToPixel(50,context))));
            }

            // Everything below needs a non-null match; otherwise the holder keeps the views from
            // its previous binding.
            if(item != null && item.getMatch() != null){
                if(item.getMatch().getHomeTeamLogo() != null && item.getMatch().getHomeTeamLogo().length() > 0){
                    Glide.with(context)
                            .load(item.getMatch().getHomeTeamLogo())
                            .error(R.drawable.error_placeholder)
                            .centerCrop()
                            .into(typeHolder.homeTeamImage);

                    typeHolder.homeTeamImage.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.homeTeamImage.setVisibility(View.GONE);
                }

                if(item.getMatch().getAwayTeamLogo() != null && item.getMatch().getAwayTeamLogo().length() > 0){
                    Glide.with(context)
                            .load(item.getMatch().getAwayTeamLogo())
                            .error(R.drawable.error_placeholder)
                            .centerCrop()
                            .into(typeHolder.awayTeamImage);

                    typeHolder.awayTeamImage.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.awayTeamImage.setVisibility(View.GONE);
                }

                // The default " - " stays when neither side has goals. Home "2" with an empty away
                // value gives "2 - ", away "1" alone gives " - 1", and both give "2 - 1".
                String score = " - ";

                if(item.getMatch().getHomeTeamGoals() != null && item.getMatch().getHomeTeamGoals().length() > 0  &&
                        item.getMatch().getAwayTeamGoals() != null && item.getMatch().getAwayTeamGoals().length() > 0){
                    score = item.getMatch().getHomeTeamGoals() + " - " + item.getMatch().getAwayTeamGoals();
                }else if(item.getMatch().getHomeTeamGoals() != null && item.getMatch().getHomeTeamGoals().length() > 0){
                    score = item.getMatch().getHomeTeamGoals() + " - ";
                }else if(item.getMatch().getAwayTeamGoals() != null && item.getMatch().getAwayTeamGoals().length() > 0){
                    score = " - " + item.getMatch().getAwayTeamGoals();
                }

                if(score != null && score.length() > 0){
                    typeHolder.score.setText(score);
                    typeHolder.score.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.score.setVisibility(View.INVISIBLE);
                }

                // Each team name is shown only when non-empty; otherwise its view is set to GONE
                // so it takes no space.
                if(item.getMatch().getHomeTeamName() != null && item.getMatch().getHomeTeamName().length() > 0){
                    typeHolder.homeTeamTxt.setText(item.getMatch().getHomeTeamName());
                    typeHolder.homeTeamTxt.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.homeTeamTxt.setVisibility(View.GONE);
                }

                if(item.getMatch().getAwayTeamName() != null && item.getMatch().getAwayTeamName().length() > 0){
                    typeHolder.awayTeamTxt.setText(item.getMatch().getAwayTeamName());
                    typeHolder.awayTeamTxt.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.awayTeamTxt.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * A single view type is reported for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return SCORE_ROW;
    }
}
