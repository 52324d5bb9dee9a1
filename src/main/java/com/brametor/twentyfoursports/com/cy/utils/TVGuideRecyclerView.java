/*
 * RecyclerView adapter that lists TV guide entries, one cell each, showing the competition, a
 * description and a combined time-and-channel line. Every position reports the single SIMPLE_ROW
 * type, so onCreateViewHolder inflates tvguide_cell into a TVGuideRecyclerViewHolder and
 * onBindViewHolder casts back to that type. The adapter stores the list it is given, so the caller
 * must call a notify method after changing that list.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.TVGuideItem;

import java.util.ArrayList;

public class TVGuideRecyclerView extends RecyclerView.Adapter<MyRecyclerViewHolder>

{
    private static final int SIMPLE_ROW = 0;

    private final Context context;
    private final ArrayList<TVGuideItem> items;
    private final String key;

    private static final String TAG = "TVGuideRecyclerView";

    public TVGuideRecyclerView(Context parentActivity, ArrayList<TVGuideItem> items, String key)
    {
        this.context = parentActivity;

        this.items = items;
        this.key = key;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing, and then onBindViewHolder is never asked
        // for a position.
        int totalItems = 0;

        if (items != null)
        {
            totalItems += items.size();

        }

        return totalItems;
    }

    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Both paths build the same holder, so an unexpected viewType still gets a tvguide_cell
        // row.
        if(viewType == SIMPLE_ROW)
        {
            View view = inflater.inflate(R.layout.tvguide_cell, parent, false);
            return new MyRecyclerViewHolder.TVGuideRecyclerViewHolder(view);
        }

        // default
        View view = inflater.inflate(R.layout.tvguide_cell, parent, false);
        return new MyRecyclerViewHolder.TVGuideRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewHolder holder, int position)
    {
        TVGuideItem item = items.get(position);

        int viewType = getItemViewType(position);

        if(viewType == SIMPLE_ROW)
        {
            MyRecyclerViewHolder.TVGuideRecyclerViewHolder tvGuideHolder = (MyRecyclerViewHolder.TVGuideRecyclerViewHolder) holder;

            // Each field sets its visibility in both branches because holders are recycled; a
            // reused cell would otherwise keep the text or visibility of the row it showed before.
            if(item != null)
            {
                if (item.getTvgCompetition() != null && item.getTvgCompetition().length() > 0)
                {
                    tvGuideHolder.competition.setText(item.getTvgCompetition());
                    tvGuideHolder.competition.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvGuideHolder.competition.setVisibility(View.GONE);
                }

                if (item.getTvgDescription() != null && item.getTvgDescription().length() > 0)
                {
                    tvGuideHolder.teams.setText(item.getTvgDescription());
                    tvGuideHolder.teams.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvGuideHolder.teams.setVisibility(View.GONE);
                }


                // Time and channel are joined with " | " only when both exist. Example: time
                // "20:45" and channel "Ch 1" give "20:45 | Ch 1". Only a channel gives "Ch 1", and
                // neither hides the details line.
                String timeAndChannel = "";

                if (item.getTvgTime() != null && item.getTvgTime().length() > 0)
                {
                    timeAndChannel = item.getTvgTime();
                }

                if (item.getTvgChannel() != null && item.getTvgChannel().length() > 0)
                {
                    if(timeAndChannel != null && timeAndChannel.length() > 0)
                    {
                        timeAndChannel = timeAndChannel + " | " + item.getTvgChannel();
                    }
                    else
                    {
                        timeAndChannel = item.getTvgChannel();
                    }
                }

                if (timeAndChannel != null && timeAndChannel.length() > 0)
                {
                    tvGuideHolder.details.setText(timeAndChannel);
                    tvGuideHolder.details.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvGuideHolder.details.setVisibility(View.GONE);
                }
            }
            else
            {
                // A null entry still takes a position and shows as an empty cell with all three
                // fields hidden.
                tvGuideHolder.competition.setVisibility(View.GONE);
                tvGuideHolder.teams.setVisibility(View.GONE);
                tvGuideHolder.details.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // There is only one layout, so every row reports the same type and all holders share one
        // recycle pool.
        return SIMPLE_ROW;
    }
}
