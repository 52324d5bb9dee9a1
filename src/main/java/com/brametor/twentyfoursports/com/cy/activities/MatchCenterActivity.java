/*
 * Shows a list of live match scores that the user can pull down to refresh. onCreate binds the
 * views, and onPostCreate sets up the toolbar, the refresher and a subscription to the
 * "LIVE_SCORES_KEY" broadcaster. onRefresh starts a fetch under that same key. When a result
 * arrives, liveScoresListener switches between the list, an error view and an empty view. For a
 * non-empty result, prepareListData turns each match into one header and one child, and the list
 * adapter is replaced while the group the user had open is kept open.
 */
package com.brametor.twentyfoursports.com.cy.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.JsonBroadcaster;
import com.brametor.twentyfoursports.com.cy.components.JsonFetcher;
import com.brametor.twentyfoursports.com.cy.models.ExpandableItemContent;
import com.brametor.twentyfoursports.com.cy.models.ExpandableItemHeader;
import com.brametor.twentyfoursports.com.cy.models.JsonResponseListener;
import com.brametor.twentyfoursports.com.cy.models.LiveScoreWrapper;
import com.brametor.twentyfoursports.com.cy.models.Response;
import com.brametor.twentyfoursports.com.cy.utils.Constants;
import com.brametor.twentyfoursports.com.cy.utils.LiveScoreExpandableAdapter;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MatchCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MatchCenterActivity";

    /**
     * Set in onPostCreate, so it is null until then; onRefresh checks it before starting a fetch.
     */
    private Context context;

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView title;
    private CircularProgressView progressView;
    private SwipeRefreshLayout swipeRefresh;
    private LiveScoreExpandableAdapter adapter;
    private ExpandableListView expandableListView;
    /**
     * Keyed by header id (list index + 1). Each value is a one-element list whose content wraps
     * the whole LiveScoreWrapper for that match.
     */
    private HashMap<Integer, List<Object>> listDataChild;
    /**
     * Headers in input order; entries that are null or have no match are left out, so positions
     * here can differ from the input indices.
     */
    private List<Object> listDataHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_center);

        toolbar = findViewById(R.id.toolbar);
        // Back button and title are looked up inside the toolbar. onPostCreate null-checks them
        // because findViewById returns null when the layout lacks the id.
        backButton = toolbar.findViewById(R.id.back_button);
        title = toolbar.findViewById(R.id.title);
        progressView = findViewById(R.id.progress_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        expandableListView = findViewById(R.id.list_expandable_view);
    }

    /**
     * Logs a Firebase Analytics event named by the given page string, with an empty parameter
     * bundle.
     */
    private void logEvent(String page) {
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(this).logEvent(page, params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        context = this;

        setSupportActionBar(toolbar);

        // Records one match-center event each time the activity is post-created.
        logEvent(getString(R.string.match_center));

        if(backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            backButton.setVisibility(View.VISIBLE);
        }

        if(title != null){
            title.setText(getString(R.string.match_center));
        }

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh stays off until the first response reaches liveScoresListener, which
        // turns it back on in every branch.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.refresher_offset),
                getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));

        JsonBroadcaster<Object> jsonBroadcaster = new JsonBroadcaster();
        // Registers liveScoresListener under the same key that onRefresh passes to JsonFetcher.
        jsonBroadcaster.subscribe("LIVE_SCORES_KEY", liveScoresListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        JsonBroadcaster<Object> jsonBroadcaster = new JsonBroadcaster();
        // Uses the same key and the same listener field as the subscription in onPostCreate.
        jsonBroadcaster.unsubscribe("LIVE_SCORES_KEY", liveScoresListener);
    }

    @Override
    public void onRefresh() {
        // With no context the fetch cannot be built, so the spinner is stopped and refresh
        // re-enabled at once; otherwise the listener does this when the result arrives.
        if(context != null){
            // The fetch URL comes from remote config under the key string that also names the
            // broadcaster subscription.
            String liveScoresUrl = Cache.getFirebaseRemoteConfig().getString("LIVE_SCORES_KEY");
            // LiveScoreWrapper[].class is the type the listener later casts response.getResponse()
            // to.
            JsonFetcher<Object> liveScoresJsonFetcher = new JsonFetcher(
                    context, "LIVE_SCORES_KEY",
                    liveScoresUrl, LiveScoreWrapper[].class, false);
            liveScoresJsonFetcher.fetch(liveScoresUrl);
        }else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    /**
     * Rebuilds both fields from scratch on every call, so old data never mixes with new. For
     * example, an input of three entries whose second is null gives two headers with ids 1 and 3,
     * and map keys 1 and 3.
     */
    private void prepareListData(List<LiveScoreWrapper> liveScoreWrapperList){
        listDataHeader = new ArrayList<Object>();
        listDataChild = new HashMap<Integer, List<Object>>();

        if(liveScoreWrapperList != null && liveScoreWrapperList.size() > 0){
            for(int i = 0; i < liveScoreWrapperList.size(); i++){
                if(liveScoreWrapperList.get(i) != null && liveScoreWrapperList.get(i).getMatch() != null){
                    ExpandableItemHeader expandableItemHeader = new ExpandableItemHeader();
                    // The id is taken from the input index rather than the header count, so
                    // skipped entries leave gaps in the ids but not in listDataHeader.
                    expandableItemHeader.setId(i + 1);

                    // Optional text fields are copied only when non-null and non-empty; otherwise
                    // the header keeps its default.
                    if(liveScoreWrapperList.get(i).getMatch().getHomeTeamLogo() != null && liveScoreWrapperList.get(i).getMatch().getHomeTeamLogo().length() > 0){
                        expandableItemHeader.setHomeTeamLogo(liveScoreWrapperList.get(i).getMatch().getHomeTeamLogo());
                    }

                    if(liveScoreWrapperList.get(i).getMatch().getAwayTeamLogo() != null && liveScoreWrapperList.get(i).getMatch().getAwayTeamLogo().length() > 0){
                        expandableItemHeader.setAwayTeamLogo(liveScoreWrapperList.get(i).getMatch().getAwayTeamLogo());
                    }

                    // Home "2" and away "1" give "2 - 1"; only home "2" gives "2 - "; only away
                    // "1" gives " - 1"; neither gives " - ".
                    String score = " - ";
                    if(liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals() != null
                            && liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals().length() > 0
                            && liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals() != null
                            && liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals().length() > 0){

                        score = liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals() + " - " + liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals();

                    }else if(liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals() != null
                            && liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals().length() > 0){
                        score = liveScoreWrapperList.get(i).getMatch().getHomeTeamGoals() + " - ";
                    }else if(liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals() != null
                            && liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals().length() > 0){
                        score = " - " + liveScoreWrapperList.get(i).getMatch().getAwayTeamGoals();
                    }

                    // Every branch above leaves score non-empty, so setScore is always called.
                    if(score != null && score.length() > 0){
                        expandableItemHeader.setScore(score);
                    }

                    if(liveScoreWrapperList.get(i).getMatch().getHomeTeamName() != null && liveScoreWrapperList.get(i).getMatch().getHomeTeamName().length() > 0){
                        expandableItemHeader.setHomeTeamName(liveScoreWrapperList.get(i).getMatch().getHomeTeamName());
                    }

                    if(liveScoreWrapperList.get(i).getMatch().getAwayTeamName() != null && liveScoreWrapperList.get(i).getMatch().getAwayTeamName().length() > 0){
                        expandableItemHeader.setAwayTeamName(liveScoreWrapperList.get(i).getMatch().getAwayTeamName());
                    }

                    if(liveScoreWrapperList.get(i).getMatch().getHalfScore() != null && liveScoreWrapperList.get(i).getMatch().getHalfScore().length() > 0){
                        expandableItemHeader.setHalfScore(liveScoreWrapperList.get(i).getMatch().getHalfScore());
                    }

                    if(liveScoreWrapperList.get(i).getMatch().getFullScore() != null && liveScoreWrapperList.get(i).getMatch().getFullScore().length() > 0){
                        expandableItemHeader.setFullScore(liveScoreWrapperList.get(i).getMatch().getFullScore());
                    }

                    listDataHeader.add(expandableItemHeader);

                    List<Object> itemContentList = new ArrayList<Object>();
                    ExpandableItemContent expandableItemContent = new ExpandableItemContent();
                    expandableItemContent.setContent(liveScoreWrapperList.get(i));
                    itemContentList.add(expandableItemContent);
                    // The child list is stored under the header's id, which is how the adapter can
                    // pair each header with its content.
                    listDataChild.put(expandableItemHeader.getId(), itemContentList);
                }
            }
        }
    }

    /**
     * Handles each fetch result. It stops the progress and refresh indicators first, then shows
     * exactly one of the error view, the empty view or the list.
     */
    private JsonResponseListener liveScoresListener = new JsonResponseListener() {
        @Override
        public void onResponseFinished(Response response, Constants.DataStatus dataStatus) {
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);

            // OFFLINE shows the error view and UNAVAILABLE shows the empty view; any other
            // non-ONLINE status falls through to the data handling below.
            if(!dataStatus.equals(Constants.DataStatus.ONLINE)) {
                if (dataStatus.equals(Constants.DataStatus.OFFLINE)) {
                    expandableListView.setVisibility(View.GONE);
                    findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                    findViewById(R.id.errorView).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    return;
                }else if(dataStatus.equals(Constants.DataStatus.UNAVAILABLE)){
                    expandableListView.setVisibility(View.GONE);
                    findViewById(R.id.errorView).setVisibility(View.GONE);
                    findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // Starts as an empty list so that a null response takes the empty-view branch.
            // Arrays.asList wraps the array in a fixed-size list.
            List<LiveScoreWrapper> liveScoreWrapperList = new ArrayList<>();
            if(response != null && response.getResponse() != null){
                liveScoreWrapperList = Arrays.asList((LiveScoreWrapper[]) response.getResponse());
            }

            // A successful status with zero matches still ends in the empty view and returns
            // before the adapter is touched.
            if(liveScoreWrapperList != null && liveScoreWrapperList.size() > 0){
                findViewById(R.id.errorView).setVisibility(View.GONE);
                findViewById(R.id.no_results_layout).setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                swipeRefresh.setVisibility(View.VISIBLE);
            }else{
                expandableListView.setVisibility(View.GONE);
                findViewById(R.id.errorView).setVisibility(View.GONE);
                findViewById(R.id.no_results_layout).setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(true);
                swipeRefresh.setVisibility(View.VISIBLE);
                return;
            }

            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);

            //Prepare data
            prepareListData(liveScoreWrapperList);

            // The old adapter is read before it is replaced to find the first expanded group. For
            // example, if group 2 was open it is remembered and reopened below.
            int lastExpandedPosition = -1;
            if (expandableListView != null && expandableListView.getExpandableListAdapter() != null) {
                for (int group = 0; group < expandableListView.getExpandableListAdapter().getGroupCount(); group++) {
                    if (expandableListView.isGroupExpanded(group)) {
                        lastExpandedPosition = group;
                        break;
                    }
                }
            }

            // A new adapter is built on each response from the lists that prepareListData just
            // filled.
            adapter = new LiveScoreExpandableAdapter(context, listDataHeader, listDataChild);
            expandableListView.setAdapter(adapter);

            // Keeps a single group expanded at a time; group 4 is left out of this
            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // State lives in this listener instance, and a new one is set on each response, so
                // it starts at -1 after every refresh.
                int previousGroup = -1;
                @Override
                public void onGroupExpand(int groupPosition) {
                    if(groupPosition != 4){
                        if(groupPosition != previousGroup)
                            expandableListView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                }
            });

            //On item click listener
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Returning true marks child clicks as handled, so tapping a child does
                    // nothing further.
                    return true;
                }
            });

            //Expand last expanded group
            if(lastExpandedPosition != -1){
                try {
                    // The remembered position is reused only if the new data has enough groups:
                    // with group 2 remembered, 5 new matches reopen it, while 2 new matches leave
                    // all groups closed.
                    if(expandableListView != null &&
                            expandableListView.getExpandableListAdapter() != null &&
                            expandableListView.getExpandableListAdapter().getGroupCount() > lastExpandedPosition){
                        expandableListView.expandGroup(lastExpandedPosition);
                    }
                }catch (Exception e){
                    // A failure while reopening is only printed; the list stays shown with all
                    // groups collapsed.
                    e.printStackTrace();
                }
            }

        }
    };

}
