/*
 * Feeds an ExpandableListView of live matches: each group row shows one ExpandableItemHeader (team
 * names, logos, score and a period label), and each child row hosts a nested RecyclerView driven
 * by LiveScoreDetailsAdapter. Group and child data are joined by the header id: a group position
 * resolves to a header, then to its id, then to that id's list in the child map. For a child, the
 * match inside its ExpandableItemContent is flattened into one summary row (scorers, cards,
 * current minute) followed by one row per non-null event. Both kinds of row are inflated fresh on
 * every call, so no earlier binding carries over.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.DecoupledMatchCenterChildSummaryWrapper;
import com.brametor.twentyfoursports.com.cy.models.DecoupledMatchCenterChildWrapper;
import com.brametor.twentyfoursports.com.cy.models.ExpandableItemContent;
import com.brametor.twentyfoursports.com.cy.models.ExpandableItemHeader;
import com.brametor.twentyfoursports.com.cy.models.LiveScoreWrapper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveScoreExpandableAdapter extends BaseExpandableListAdapter {


    private static final String TAG = "LiveScoreExpandableAdapter";
    private Context _context;
    private List<Object> _listDataHeader;
    // child data keyed by the header id
    private HashMap<Integer,List<Object>> _listDataChild;
    /**
     * Holds the details adapter of the most recently built child row; each getChildView call that
     * finds a match replaces it.
     */
    private LiveScoreDetailsAdapter adapter;

    public LiveScoreExpandableAdapter(Context context,
                                  List<Object> listDataHeader,
                                  HashMap<Integer,List<Object>> listChildData){
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the child through the header's id, so every header in the list must have a
        // matching list in the child map. A missing id makes get return null and the chained get
        // throws. The header entries must also be ExpandableItemHeader instances, or the cast
        // fails.
        return this._listDataChild.get(((ExpandableItemHeader) this._listDataHeader.get(groupPosition)).getId())
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Object child = getChild(groupPosition, childPosition);

        LayoutInflater inflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated with a null parent on each call and convertView is not reused, so
        // the returned view tree is always new.
        convertView = inflater.inflate(R.layout.live_score_expandable_content_cell, null);

        CustomRecyclerView recyclerView = convertView.findViewById(R.id.recyclerView);
        // improve performance if you know that changes in content
        // do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(_context);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer expandable list.
        recyclerView.setNestedScrollingEnabled(false);
        // Flattened rows for the inner list. It stays empty, and the inner list is then hidden,
        // when the child, its content or its match is null.
        ArrayList<DecoupledMatchCenterChildWrapper> decoupledList = new ArrayList<DecoupledMatchCenterChildWrapper>();

        // Child objects are cast to ExpandableItemContent, so anything else stored in the child
        // lists throws here.
        if(child != null && ((ExpandableItemContent)child).getContent() != null && ((ExpandableItemContent)child).getContent().getMatch() != null){
            LiveScoreWrapper.LiveScoreMatchWrapper matchWrapper = ((ExpandableItemContent)child).getContent().getMatch();

            // Only non-null, non-empty scorer and card lists are passed to the summary; for an
            // empty list the matching setter is never called.
            DecoupledMatchCenterChildSummaryWrapper summary = new DecoupledMatchCenterChildSummaryWrapper();

            if(matchWrapper != null && matchWrapper.getHomeScorers() != null && matchWrapper.getHomeScorers().size() > 0){
                summary.setHomeScorers(matchWrapper.getHomeScorers());
            }

            if(matchWrapper != null && matchWrapper.getAwayScorers() != null && matchWrapper.getAwayScorers().size() > 0){
                summary.setAwayScorers(matchWrapper.getAwayScorers());
            }

            if(matchWrapper != null && matchWrapper.getHomeCards() != null && matchWrapper.getHomeCards().size() > 0){
                summary.setHomeCards(matchWrapper.getHomeCards());
            }

            if(matchWrapper != null && matchWrapper.getAwayCards() != null && matchWrapper.getAwayCards().size() > 0){
                summary.setAwayCards(matchWrapper.getAwayCards());
            }

            String minsOfPlay = "";

            // Scans events in order and stops at the first non-null event with a non-empty minute.
            // For events [null, minute "", minute "67"] the loop skips the first two, and the
            // summary later gets "67'".
            if(matchWrapper != null && matchWrapper.getEvents() != null && matchWrapper.getEvents().size() > 0){
                for(int i=0;i<matchWrapper.getEvents().size();i++){
                    if(matchWrapper.getEvents().get(i) != null &&
                            matchWrapper.getEvents().get(i).getMinOfPlay() != null &&
                            matchWrapper.getEvents().get(i).getMinOfPlay().length() > 0){
                        // the first event with a minute of play gives the current match minute
                        minsOfPlay = matchWrapper.getEvents().get(i).getMinOfPlay();
                        break;
                    }
                }
            }

            // If no event had a minute, setCurrentMinute is never called and the summary carries
            // no minute.
            if(minsOfPlay != null && minsOfPlay.length() > 0){
                summary.setCurrentMinute(minsOfPlay +"'");
            }

            DecoupledMatchCenterChildWrapper summaryChild = new DecoupledMatchCenterChildWrapper();
            summaryChild.setSummary(summary);
            // The summary row is added before any event row, so whenever a match exists it sits at
            // position 0 of the inner list.
            decoupledList.add(summaryChild);

            // A second pass adds one row per non-null event, including events without a minute.
            // Three events with one null give three rows in all, counting the summary.
            if(matchWrapper != null && matchWrapper.getEvents() != null && matchWrapper.getEvents().size() > 0) {
                for (int i = 0; i < matchWrapper.getEvents().size(); i++) {
                    if (matchWrapper.getEvents().get(i) != null) {
                        DecoupledMatchCenterChildWrapper eventChild = new DecoupledMatchCenterChildWrapper();
                        eventChild.setEvent(matchWrapper.getEvents().get(i));
                        decoupledList.add(eventChild);
                    }
                }
            }

        }

        // The list is non-empty exactly when a match was found, because the summary row is always
        // added in that branch.
        if (decoupledList != null && decoupledList.size() > 0) {
            // A new LiveScoreDetailsAdapter is built for each child view and stored in the field,
            // replacing the one from the previous call.
            adapter = new LiveScoreDetailsAdapter(_context, decoupledList);
            // set the adapter object to the Recyclerview
            if(recyclerView != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }else{
            if(recyclerView != null) {
                // With no match the cell is still returned, only with the inner list collapsed.
                recyclerView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header-id lookup as getChild, with the same requirement that the child map
        // holds a list for every header.
        return this._listDataChild.get(((ExpandableItemHeader) this._listDataHeader.get(groupPosition)).getId())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, so they shift if the header list is reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final Object group = getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Like the child cells, the header cell is rebuilt on every call.
        convertView = inflater.inflate(R.layout.live_score_expandable_header_cell, null);

        TextView homeTeamText =  convertView.findViewById(R.id.home_team_txt);
        TextView awayTeamText =  convertView.findViewById(R.id.away_team_txt);
        TextView scoreText =  convertView.findViewById(R.id.score_txt);
        TextView whichHalf =  convertView.findViewById(R.id.which_half);
        ImageView homeImage = convertView.findViewById(R.id.home_team_image);
        ImageView awayImage = convertView.findViewById(R.id.away_team_image);

        // The group is cast to ExpandableItemHeader. Each field below is shown only when it is
        // non-null and non-empty; otherwise its view is set to GONE so it takes no space.
        ExpandableItemHeader header = (ExpandableItemHeader)group;

        if (header != null) {
            if(header.getHomeTeamLogo() != null && header.getHomeTeamLogo().length() > 0){
                // Glide loads the logo asynchronously into the ImageView and shows
                // error_placeholder if the load fails. The away logo below follows the same rule.
                Glide.with(_context)
                        .load(header.getHomeTeamLogo())
                        .error(R.drawable.error_placeholder)
                        .centerCrop()
                        .into(homeImage);

                homeImage.setVisibility(View.VISIBLE);
            }else{
                homeImage.setVisibility(View.GONE);
            }

            if(header.getAwayTeamLogo() != null && header.getAwayTeamLogo().length() > 0){
                Glide.with(_context)
                        .load(header.getAwayTeamLogo())
                        .error(R.drawable.error_placeholder)
                        .centerCrop()
                        .into(awayImage);

                awayImage.setVisibility(View.VISIBLE);
            }else{
                awayImage.setVisibility(View.GONE);
            }

            if(header.getScore() != null && header.getScore().length() > 0){
                scoreText.setText(header.getScore());
                scoreText.setVisibility(View.VISIBLE);
            }else{
                scoreText.setVisibility(View.GONE);
            }

            if(header.getHomeTeamName() != null && header.getHomeTeamName().length() > 0){
                homeTeamText.setText(header.getHomeTeamName());
                homeTeamText.setVisibility(View.VISIBLE);
            }else{
                homeTeamText.setVisibility(View.GONE);
            }

            if(header.getAwayTeamName() != null && header.getAwayTeamName().length() > 0){
                awayTeamText.setText(header.getAwayTeamName());
                awayTeamText.setVisibility(View.VISIBLE);
            }else{
                awayTeamText.setVisibility(View.GONE);
            }

            //if the game has started and not just starting soon
            if((header.getHalfScore() != null && header.getHalfScore().length() > 0) ||
                    (header.getFullScore() != null && header.getFullScore().length() > 0)
                    ){
                // There are three outcomes. A half score with no full score shows the B' label, a
                // full score hides the label, and neither shows the A' label. For example,
                // halfScore "1-0" with fullScore "" gives B', while fullScore "2-1" hides it. The
                // prefix is rendered red through Html.fromHtml and is followed by the half string
                // resource.
                if(header.getHalfScore() != null && header.getHalfScore().length() > 0 &&
                        (header.getFullScore() == null || header.getFullScore().length() <= 0)){
                    whichHalf.setText(Html.fromHtml("<font color=red>B' </font>" + _context.getString(R.string.half)));
                    whichHalf.setVisibility(View.VISIBLE);
                }else{
                    whichHalf.setVisibility(View.GONE);
                }
            }else{
                //game just started
                whichHalf.setText(Html.fromHtml("<font color=red>A' </font>" + _context.getString(R.string.half)));
                whichHalf.setVisibility(View.VISIBLE);
            }
    }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so the list cannot treat them as stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so taps on child rows reach the list's click
        // handling.
        return true;
    }

}
