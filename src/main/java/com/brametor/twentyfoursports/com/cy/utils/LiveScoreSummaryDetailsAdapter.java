/*
 * Binds a list of DecoupledSummaryDetails into RecyclerView rows that show a description, a minute
 * and an icon. The constructor's isHomeDetails flag picks the layout for the whole adapter,
 * because getItemViewType ignores position. Every row therefore uses either the home cell or the
 * away cell, and onBindViewHolder casts the holder to the matching MyRecyclerViewHolder subclass.
 * The two bind branches apply the same show-or-hide rules, each to its own holder type.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.DecoupledSummaryDetails;
import com.bumptech.glide.Glide;

import java.util.List;

public class LiveScoreSummaryDetailsAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder> {
    private static final String TAG = "LiveScoreSummaryDetailsAdapter";
    private static final int HOME_DETAILS_ROW = 0;
    private static final int AWAY_DETAILS_ROW = 1;

    private final Context context;
    private final List<DecoupledSummaryDetails> items;
    /**
     * Fixed for the adapter's lifetime, so one adapter never mixes home and away rows.
     */
    private final boolean isHomeDetails;

    // The items to display in your RecyclerView
    public LiveScoreSummaryDetailsAdapter(Context context, List<DecoupledSummaryDetails> items, boolean isHomeDetails) {
        this.context = context;
        this.items = items;
        this.isHomeDetails = isHomeDetails;
    }

    /**
     * Returns the same list reference the adapter binds from, not a copy.
     */
    public List<DecoupledSummaryDetails> getItems(){
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position yields the same type, decided only by isHomeDetails.
        if(isHomeDetails){
            return HOME_DETAILS_ROW;
        }
        return AWAY_DETAILS_ROW;
    }

    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows and get is never
        // called on it.
        return (items != null)?items.size():0;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 inflates the home cell and type 1 the away cell; any other value also gets the
        // away cell. The parent is passed with attachToRoot false so the RecyclerView attaches the
        // row itself while the layout params still come from the parent.
        if (viewType == HOME_DETAILS_ROW) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_score_home_summary_details_cell, parent, false);
            return new MyRecyclerViewHolder.LiveScoreHomeSummaryDetailsRecyclerViewHolder(view);
        } else if (viewType == AWAY_DETAILS_ROW) {
            View view = LayoutInflater.from(context).inflate(R.layout.live_score_away_summary_details_cell, parent, false);
            return new MyRecyclerViewHolder.LiveScoreAwaySummaryDetailsRecyclerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.live_score_away_summary_details_cell, parent, false);
            return new MyRecyclerViewHolder.LiveScoreAwaySummaryDetailsRecyclerViewHolder(view);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, final int position) {
        // - get data from your items at this position
        // - replace the contents of the view with that item
        final DecoupledSummaryDetails item = items.get(position);

        // The cast below holds because onCreateViewHolder built the holder from the same
        // isHomeDetails flag that decides this type.
        if (getItemViewType(position) == HOME_DETAILS_ROW) {
            MyRecyclerViewHolder.LiveScoreHomeSummaryDetailsRecyclerViewHolder typeHolder = (MyRecyclerViewHolder.LiveScoreHomeSummaryDetailsRecyclerViewHolder)holder;

            // A null item leaves a recycled holder showing whatever its previous binding set.
            if(item != null) {
                // Null or empty text hides the view with GONE; otherwise the text is set and the
                // view is made visible again, undoing any earlier hiding on a recycled holder.
                if(item.getDescription() != null && item.getDescription().length() > 0){
                    typeHolder.description.setText(item.getDescription());
                    typeHolder.description.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.description.setVisibility(View.GONE);
                }

                if(item.getMinOfPlay() != null && item.getMinOfPlay().length() > 0){
                    typeHolder.minsOfPlay.setText(item.getMinOfPlay());
                    typeHolder.minsOfPlay.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.minsOfPlay.setVisibility(View.GONE);
                }

                // Image code 1 loads ic_soccer, 2 loads ic_yellow_card and 3 loads ic_red_card
                // through Glide. Any other code hides the icon.
                if(item.getImageCode() == 1){
                    Glide.with(context)
                            .load(R.drawable.ic_soccer)
                            .error(R.drawable.error_placeholder)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else if(item.getImageCode() == 2){
                    Glide.with(context)
                            .load(R.drawable.ic_yellow_card)
                            .error(R.drawable.error_placeholder)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else if(item.getImageCode() == 3){
                    Glide.with(context)
                            .load(R.drawable.ic_red_card)
                            .error(R.drawable.error_placeholder)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.image.setVisibility(View.GONE);
                }
            }

        } else if (getItemViewType(position) == AWAY_DETAILS_ROW) {
            // The away branch repeats the home branch field by field on the away holder type.
            MyRecyclerViewHolder.LiveScoreAwaySummaryDetailsRecyclerViewHolder typeHolder = (MyRecyclerViewHolder.LiveScoreAwaySummaryDetailsRecyclerViewHolder)holder;

            if(item != null) {
                if(item.getDescription() != null && item.getDescription().length() > 0){
                    typeHolder.description.setText(item.getDescription());
                    typeHolder.description.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.description.setVisibility(View.GONE);
                }

                if(item.getMinOfPlay() != null && item.getMinOfPlay().length() > 0){
                    typeHolder.minsOfPlay.setText(item.getMinOfPlay());
                    typeHolder.minsOfPlay.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.minsOfPlay.setVisibility(View.GONE);
                }

                // Uses the same code-to-drawable mapping as the home branch: 1, 2 and 3 load an
                // icon, and any other code hides it.
                if(item.getImageCode() == 1){
                    Glide.with(context)
                            .load(R.drawable.ic_soccer)
                            .error(R.drawable.error_placeholder)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else if(item.getImageCode() == 2){
                    Glide.with(context)
                            .load(R.drawable.ic_yellow_card)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else if(item.getImageCode() == 3){
                    Glide.with(context)
                            .load(R.drawable.ic_red_card)
                            .error(R.drawable.error_placeholder)
                            .into(typeHolder.image);
                    typeHolder.image.setVisibility(View.VISIBLE);
                }else{
                    typeHolder.image.setVisibility(View.GONE);
                }
            }
        }
    }
}
