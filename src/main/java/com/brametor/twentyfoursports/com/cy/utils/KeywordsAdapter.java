/*
 * Shows a mixed list of title rows and keyword rows, where each keyword row becomes a group of
 * checkable chips. Each chip is bound to one KeywordStatus object in the shared list and writes
 * its checked state back to it. That list is returned by getItems and holds the selection. Every
 * check change is counted across all rows against maxSelectedItems; a check that goes over the
 * limit is undone. The optional listener is then notified so the caller can react to the new
 * selection.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.DecoupledKeywordsWrapper;
import com.brametor.twentyfoursports.com.cy.models.KeywordStatus;
import com.google.android.material.chip.Chip;

import java.util.List;

public class KeywordsAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder>  {

    private static final String TAG = KeywordsAdapter.class.getSimpleName();

    private static final int TITLE_ROW = 0;
    private static final int KEYWORDS_ROW = 1;


    /**
     * Returns the same list given to the constructor, whose KeywordStatus objects carry the chip
     * selections.
     */
    public List<DecoupledKeywordsWrapper> getItems() {
        return items;
    }

    private List<DecoupledKeywordsWrapper> items;
    private final Context context;

    private onChipCheckChangeListener chipCheckChangeListener;

    public interface onChipCheckChangeListener{
        void onChipCheckedChange();
    }

    /**
     * The limit applies to the total across all rows, not to each row.
     */
    private int maxSelectedItems;

    public KeywordsAdapter(Context context, List<DecoupledKeywordsWrapper> items, int maxSelectedItems, onChipCheckChangeListener listener) {
        this.context = context;
        this.items = items;
        this.maxSelectedItems = maxSelectedItems;
        this.chipCheckChangeListener = listener;

    }



    @Override
    public int getItemViewType(int position) {

        DecoupledKeywordsWrapper item = items.get(position);

        if(item != null) {
            if (item.getTitle() != null && item.getTitle().length() > 0) {
                return TITLE_ROW;
            } else if (item.getKeywords() != null && item.getKeywords().size() > 0) {

                return KEYWORDS_ROW;
            }
        }
        return TITLE_ROW;
    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView never calls the bind methods.
        return this.items != null ? items.size() : 0;
    }

    @Override
    public MyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerViewHolder viewHolder = null;
        if (viewType == TITLE_ROW) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.title_cell, parent, false);
            viewHolder = new MyRecyclerViewHolder.TitleRecyclerViewHolder(view);
        }else if (viewType == KEYWORDS_ROW) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.keywords_cell, parent, false);
            viewHolder = new MyRecyclerViewHolder.KeywordsViewHolder(view);
        }else{
            View view = LayoutInflater.from(this.context).inflate(R.layout.title_cell, parent, false);
            viewHolder = new MyRecyclerViewHolder.TitleRecyclerViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(MyRecyclerViewHolder viewHolder, int position) {

        final DecoupledKeywordsWrapper item = this.items.get(position);


        // The type is recomputed from the same item, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        if(this.getItemViewType(position) == TITLE_ROW) {

            MyRecyclerViewHolder.TitleRecyclerViewHolder titleRecyclerViewHolder = (MyRecyclerViewHolder.TitleRecyclerViewHolder) viewHolder;

            if (item != null) {
                if (item.getTitle() != null && item.getTitle().length() > 0) {
                    titleRecyclerViewHolder.title.setText(item.getTitle());
                    titleRecyclerViewHolder.title.setTextSize(18.0f);
                    titleRecyclerViewHolder.title.setTypeface(titleRecyclerViewHolder.title.getTypeface(), Typeface.BOLD);
                    titleRecyclerViewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    titleRecyclerViewHolder.title.setVisibility(View.GONE);
                }
            } else {
                titleRecyclerViewHolder.title.setVisibility(View.GONE);
            }

        }else if(this.getItemViewType(position) == KEYWORDS_ROW) {

            MyRecyclerViewHolder.KeywordsViewHolder keywordsViewHolder = (MyRecyclerViewHolder.KeywordsViewHolder) viewHolder;

            if (item != null) {
                if (item.getKeywords() != null && item.getKeywords().size() > 0) {

                    // A recycled holder still holds the chips of the row it showed before.
                    keywordsViewHolder.chipGroup.removeAllViews();
                    for(final KeywordStatus status : item.getKeywords()) {
                        if (status != null) {
                            final String keyword = status.getKeyword();
                            if (keyword != null && keyword.length() > 0 ) {
                                // Statuses that are null or have an empty keyword get no chip, so
                                // a row can end up with fewer chips than keywords.
                                final Chip chip = new Chip(this.context, null, R.attr.CustomChipChoiceStyle);

                                chip.setCheckable(true);
                                chip.setClickable(true);
                                chip.setCheckedIcon(null);
                                chip.setCheckedIconVisible(false);
                                chip.setText(keyword);
                                // The listener is attached only after setChecked, so restoring the
                                // stored state does not run the handler or count as a user change.
                                chip.setOnCheckedChangeListener(null);
                                keywordsViewHolder.chipGroup.addView(chip);
                                chip.setChecked(status.isSelected());
                                chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Runs on every user toggle. It first stores the new state
                                        // in the status, then checks the global limit.
                                        if (context != null) {
                                            if (keyword != null && keyword.length() > 0 ) {
                                                status.setSelected(isChecked);
                                            }
                                            // undo the selection when it exceeds the allowed maximum
                                            if(isChecked) {
                                                // Example with maxSelectedItems 3 and three chips
                                                // selected: checking a fourth stores true,
                                                // countSelected returns 4, and 4 > 3, so the chip is
                                                // unchecked again. That setChecked(false) re-enters
                                                // this handler with isChecked false, so the caller's
                                                // listener fires twice for a rejected tap.
                                                if (countSelected() > maxSelectedItems) {
                                                    chip.setChecked(false);
                                                    status.setSelected(false);
                                                }
                                            }
                                            // The caller is notified after every change, including
                                            // one that was undone, so it should read the selection
                                            // from the items rather than from the event.
                                            if( chipCheckChangeListener != null){
                                                chipCheckChangeListener.onChipCheckedChange();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // The group is shown whenever the keyword list is non-empty, even if every
                    // entry was skipped and no chip was added.
                    keywordsViewHolder.chipGroup.setVisibility(View.VISIBLE);
                }else{
                    keywordsViewHolder.chipGroup.setVisibility(View.GONE);
                }
            }else{
                keywordsViewHolder.chipGroup.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rescans every keyword in every item on each toggle, skipping null items and null statuses,
     * so the limit counts selections in rows that are off screen too.
     */
    private int countSelected(){
        int count = 0;
        for(int i=0;i<items.size();i++) {
            if(items.get(i) != null) {
                if (items.get(i).getKeywords() != null && items.get(i).getKeywords().size() > 0) {
                    for (int j=0;j<(items.get(i).getKeywords().size());j++) {
                        if(items.get(i).getKeywords().get(j) != null) {
                            if (items.get(i).getKeywords().get(j).isSelected()) {
                                count += 1;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }


}
