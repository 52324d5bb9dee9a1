/*
 * Turns a list of match-centre wrapper items into a scrolling list of two row kinds: a summary row
 * with the current minute and two nested lists of home and away scorers and cards, and an event
 * row with a minute, a description and either an embedded video or an image. getItemViewType
 * decides the kind from which part of the wrapper is present, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it using the same decision. For summary rows, the
 * scorer and card entries of each side are flattened into DecoupledSummaryDetails objects and
 * handed to a fresh LiveScoreSummaryDetailsAdapter per side. Event rows show a video in a WebView
 * when a video URL exists, otherwise an image loaded with Glide.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.models.DecoupledMatchCenterChildWrapper;
import com.brametor.twentyfoursports.com.cy.models.DecoupledSummaryDetails;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is one DecoupledMatchCenterChildWrapper, and the list can mix summary rows and event
 * rows in any order.
 */
public class LiveScoreDetailsAdapter extends RecyclerView.Adapter<MyRecyclerViewHolder>{


    private static final String TAG = "LiveScoreDetailsAdapter";

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; the three methods must agree on these values.
     */
    private static final int SUMMARY_ROW = 0;

    private static final int EVENT_ROW = 1;




    /**
     * Used to inflate row layouts, read string resources, build layout managers and start Glide
     * loads.
     */
    private final Context context;

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up once the
     * RecyclerView is told to refresh.
     */
    private List<DecoupledMatchCenterChildWrapper> items;

    /**
     * Reassigned every time a summary row with home entries is bound, so it refers only to the
     * adapter built on the most recent such bind.
     */
    private LiveScoreSummaryDetailsAdapter homeSummaryDetailsAdapter;

    private LiveScoreSummaryDetailsAdapter awaySummaryDetailsAdapter;


    /**
     * Returns the same list object the adapter reads from, not a copy, so edits through it change
     * what later binds display.
     */
    public List<DecoupledMatchCenterChildWrapper> getItems() {
        return items;
    }

    /**
     * Stores both arguments as given; a null list is accepted, and getItemCount then reports zero
     * rows.
     */
    public LiveScoreDetailsAdapter(final Context context, final List<DecoupledMatchCenterChildWrapper> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A summary takes precedence when a wrapper carries both a summary and an event. A null
     * wrapper, or one with neither part, is reported as an event row, so it gets an event cell
     * that onBindViewHolder then leaves unfilled.
     */
    @Override
    public int getItemViewType(final int position) {



        final DecoupledMatchCenterChildWrapper item = items.get(position);
        if (item != null) {
            if (item.getSummary() != null) {
                return SUMMARY_ROW;
            } else if (item.getEvent() != null) {
                return EVENT_ROW;
            }
        }

        return EVENT_ROW;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never calls getItemViewType or
        // onBindViewHolder with a position into it.
        return items != null ? items.size() : 0;
    }

    /**
     * Inflates with attachToRoot set to false because the RecyclerView attaches the row view
     * itself; the parent is passed only so the layout's params are resolved against it.
     */
    @Override
    public MyRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if (viewType == SUMMARY_ROW) {

            final View headerRow = LayoutInflater.from(context).inflate(R.layout.live_score_summary_cell, parent, false);
            return new MyRecyclerViewHolder.LiveScoreSummaryRecyclerViewHolder(headerRow);

        } else if (viewType == EVENT_ROW) {

            final View normalRow = LayoutInflater.from(context).inflate(R.layout.live_score_event_cell, parent, false);
            return new MyRecyclerViewHolder.LiveScoreEventRecyclerViewHolder(normalRow);

        }

        // Any view type other than the two known ids also gets an event cell, matching the default
        // that getItemViewType returns.
        final View normalRow = LayoutInflater.from(context).inflate(R.layout.live_score_event_cell, parent, false);
        return new MyRecyclerViewHolder.LiveScoreEventRecyclerViewHolder(normalRow);
    }


    /**
     * Fills a recycled holder for the wrapper at this position. Views are only updated inside the
     * branches below, so whatever a holder showed for a previous item stays in place for any view
     * the current item does not touch.
     */
    @Override
    public void onBindViewHolder(final MyRecyclerViewHolder holder, final int position) {

        final DecoupledMatchCenterChildWrapper item = items.get(position);

        // Recomputed from the position rather than taken from the holder; this matches the type
        // the holder was created with as long as the list has not changed since the RecyclerView
        // asked for the type.
        final int viewType = getItemViewType(position);




            if (viewType == SUMMARY_ROW) {

                // The cast holds because onCreateViewHolder built a summary holder for
                // SUMMARY_ROW.
                final MyRecyclerViewHolder.LiveScoreSummaryRecyclerViewHolder holderView = (MyRecyclerViewHolder.LiveScoreSummaryRecyclerViewHolder)holder;

                if (item != null && item.getSummary() != null) {

                    // INVISIBLE rather than GONE keeps the minute's space in the layout when there
                    // is no minute to show.
                    if (item.getSummary().getCurrentMinute() != null && item.getSummary().getCurrentMinute().length() > 0) {
                        holderView.currentMinute.setText(item.getSummary().getCurrentMinute());
                        holderView.currentMinute.setVisibility(View.VISIBLE);
                    } else {
                        holderView.currentMinute.setVisibility(View.INVISIBLE);
                    }

                    // A new LinearLayoutManager is created on every bind and replaces any previous
                    // one on the reused nested list.
                    holderView.homeSummaryRecyclerview.setHasFixedSize(true);

                    LinearLayoutManager llm = new LinearLayoutManager(context);

                    holderView.homeSummaryRecyclerview.setLayoutManager(llm);

                    // Image codes: 1 = scorer, 2 = yellow card, 3 = red card
                    List<DecoupledSummaryDetails> detailsList = new ArrayList<>();

                    // Three branches cover both lists non-empty, only scorers, and only cards; in
                    // each case every non-empty list is walked, and when both are empty the
                    // details list stays empty.
                    if (item.getSummary().getHomeScorers() != null && item.getSummary().getHomeScorers().size() > 0
                            && item.getSummary().getHomeCards() != null && item.getSummary().getHomeCards().size() > 0) {

                        // Null scorer entries are skipped without a row, so the nested list can
                        // have fewer entries than the source list.
                        for (int i = 0; i < item.getSummary().getHomeScorers().size(); i++) {

                            if (item.getSummary().getHomeScorers().get(i) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getHomeScorers().get(i).getScorerName() != null
                                        && item.getSummary().getHomeScorers().get(i).getScorerName().length() > 0) {
                                    details.setDescription(item.getSummary().getHomeScorers().get(i).getScorerName());
                                }

                                if (item.getSummary().getHomeScorers().get(i).getMinOfPlay() != null
                                        && item.getSummary().getHomeScorers().get(i).getMinOfPlay().length() > 0) {
                                    // A prime mark is appended to the minute, so a minute of "23"
                                    // is shown as "23'". An empty or null minute leaves
                                    // setMinOfPlay uncalled.
                                    details.setMinOfPlay(item.getSummary().getHomeScorers().get(i).getMinOfPlay() + "'");
                                }

                                details.setImageCode(1);

                                detailsList.add(details);

                            }
                        }

                        // Cards are added after all scorers, so the nested list is grouped by kind
                        // rather than ordered by minute. With one scorer at "23" and one yellow
                        // card at "12", the list holds the scorer "23'" with code 1 first, then
                        // the card "12'" with code 2.
                        for (int j = 0; j < item.getSummary().getHomeCards().size(); j++) {

                            if (item.getSummary().getHomeCards().get(j) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getHomeCards().get(j).getDescription() != null
                                        && item.getSummary().getHomeCards().get(j).getDescription().length() > 0) {
                                    details.setDescription(item.getSummary().getHomeCards().get(j).getDescription());
                                }

                                if (item.getSummary().getHomeCards().get(j).getMinOfPlay() != null
                                        && item.getSummary().getHomeCards().get(j).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getHomeCards().get(j).getMinOfPlay() + "'");
                                }

                                // The status is matched case-insensitively, so "y" and "Y" both
                                // map to code 2 and "r" and "R" to code 3. For any other or
                                // missing status setImageCode is not called for that entry.
                                if (item.getSummary().getHomeCards().get(j).getCardStatus() != null
                                        && item.getSummary().getHomeCards().get(j).getCardStatus().length() > 0) {
                                    if (item.getSummary().getHomeCards().get(j).getCardStatus().equalsIgnoreCase("Y")) {
                                        details.setImageCode(2);
                                    } else if (item.getSummary().getHomeCards().get(j).getCardStatus().equalsIgnoreCase("R")) {
                                        details.setImageCode(3);
                                    }
                                }

                                detailsList.add(details);
                            }
                        }

                    } else if (item.getSummary().getHomeScorers() != null && item.getSummary().getHomeScorers().size() > 0) {

                        // Same per-scorer mapping as above, used when the side has scorers but no
                        // cards.
                        for (int i = 0; i < item.getSummary().getHomeScorers().size(); i++) {

                            if (item.getSummary().getHomeScorers().get(i) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getHomeScorers().get(i).getScorerName() != null
                                        && item.getSummary().getHomeScorers().get(i).getScorerName().length() > 0) {
                                    details.setDescription(item.getSummary().getHomeScorers().get(i).getScorerName());
                                }

                                if (item.getSummary().getHomeScorers().get(i).getMinOfPlay() != null
                                        && item.getSummary().getHomeScorers().get(i).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getHomeScorers().get(i).getMinOfPlay() + "'");
                                }

                                details.setImageCode(1);

                                detailsList.add(details);

                            }
                        }

                    } else if (item.getSummary().getHomeCards() != null && item.getSummary().getHomeCards().size() > 0) {


                        // Same per-card mapping as above, used when the side has cards but no
                        // scorers.
                        for (int j = 0; j < item.getSummary().getHomeCards().size(); j++) {

                            if (item.getSummary().getHomeCards().get(j) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getHomeCards().get(j).getDescription() != null
                                        && item.getSummary().getHomeCards().get(j).getDescription().length() > 0) {
                                    details.setDescription(item.getSummary().getHomeCards().get(j).getDescription());
                                }

                                if (item.getSummary().getHomeCards().get(j).getMinOfPlay() != null
                                        && item.getSummary().getHomeCards().get(j).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getHomeCards().get(j).getMinOfPlay() + "'");
                                }

                                if (item.getSummary().getHomeCards().get(j).getCardStatus() != null
                                        && item.getSummary().getHomeCards().get(j).getCardStatus().length() > 0) {
                                    if (item.getSummary().getHomeCards().get(j).getCardStatus().equalsIgnoreCase("Y")) {
                                        details.setImageCode(2);
                                    } else if (item.getSummary().getHomeCards().get(j).getCardStatus().equalsIgnoreCase("R")) {
                                        details.setImageCode(3);
                                    }
                                }

                                detailsList.add(details);
                            }
                        }
                    }

                    // With no entries, the nested list is removed from the layout with GONE so it
                    // takes no space.
                    if (detailsList.size() > 0) {
                        // The third argument is true for the home side and false for the away
                        // side; the nested adapter receives the list built during this bind.
                        homeSummaryDetailsAdapter = new LiveScoreSummaryDetailsAdapter(context, detailsList,true);
                        if (holderView.homeSummaryRecyclerview != null)
                            holderView.homeSummaryRecyclerview.setAdapter(homeSummaryDetailsAdapter);
                        holderView.homeSummaryRecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        holderView.homeSummaryRecyclerview.setVisibility(View.GONE);
                    }



                    // The away side repeats the home-side steps on the second nested list, with
                    // its own layout manager.
                    holderView.awaySummaryRecyclerview.setHasFixedSize(true);

                    llm = new LinearLayoutManager(context);

                    holderView.awaySummaryRecyclerview.setLayoutManager(llm);


                    // A new list is needed here because the home adapter keeps a reference to the
                    // previous one; clearing and reusing it would change the home rows as well.
                    detailsList = new ArrayList<>();

                    // Same three-way choice as for the home side, reading the away scorers and
                    // away cards.
                    if (item.getSummary().getAwayScorers() != null && item.getSummary().getAwayScorers().size() > 0
                            && item.getSummary().getAwayCards() != null && item.getSummary().getAwayCards().size() > 0) {

                        for (int i = 0; i < item.getSummary().getAwayScorers().size(); i++) {

                            if (item.getSummary().getAwayScorers().get(i) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getAwayScorers().get(i).getScorerName() != null
                                        && item.getSummary().getAwayScorers().get(i).getScorerName().length() > 0) {
                                    details.setDescription(item.getSummary().getAwayScorers().get(i).getScorerName());
                                }

                                if (item.getSummary().getAwayScorers().get(i).getMinOfPlay() != null
                                        && item.getSummary().getAwayScorers().get(i).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getAwayScorers().get(i).getMinOfPlay() + "'");
                                }

                                details.setImageCode(1);

                                detailsList.add(details);

                            }
                        }


                        // Away cards follow the away scorers, giving the same grouping by kind as
                        // on the home side.
                        for (int j = 0; j < item.getSummary().getAwayCards().size(); j++) {

                            if (item.getSummary().getAwayCards().get(j) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getAwayCards().get(j).getDescription() != null
                                        && item.getSummary().getAwayCards().get(j).getDescription().length() > 0) {
                                    details.setDescription(item.getSummary().getAwayCards().get(j).getDescription());
                                }

                                if (item.getSummary().getAwayCards().get(j).getMinOfPlay() != null
                                        && item.getSummary().getAwayCards().get(j).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getAwayCards().get(j).getMinOfPlay() + "'");
                                }

                                // Y and R map to codes 2 and 3 regardless of case; other statuses
                                // set no code.
                                if (item.getSummary().getAwayCards().get(j).getCardStatus() != null
                                        && item.getSummary().getAwayCards().get(j).getCardStatus().length() > 0) {
                                    if (item.getSummary().getAwayCards().get(j).getCardStatus().equalsIgnoreCase("Y")) {
                                        details.setImageCode(2);
                                    } else if (item.getSummary().getAwayCards().get(j).getCardStatus().equalsIgnoreCase("R")) {
                                        details.setImageCode(3);
                                    }
                                }

                                detailsList.add(details);
                            }
                        }

                    } else if (item.getSummary().getAwayScorers() != null && item.getSummary().getAwayScorers().size() > 0) {

                        // Away scorers only, mapped the same way as in the combined branch.
                        for (int i = 0; i < item.getSummary().getAwayScorers().size(); i++) {

                            if (item.getSummary().getAwayScorers().get(i) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getAwayScorers().get(i).getScorerName() != null
                                        && item.getSummary().getAwayScorers().get(i).getScorerName().length() > 0) {
                                    details.setDescription(item.getSummary().getAwayScorers().get(i).getScorerName());
                                }

                                if (item.getSummary().getAwayScorers().get(i).getMinOfPlay() != null
                                        && item.getSummary().getAwayScorers().get(i).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getAwayScorers().get(i).getMinOfPlay() + "'");
                                }

                                details.setImageCode(1);

                                detailsList.add(details);

                            }
                        }


                    } else if (item.getSummary().getAwayCards() != null && item.getSummary().getAwayCards().size() > 0) {

                        // Away cards only, mapped the same way as in the combined branch.
                        for (int j = 0; j < item.getSummary().getAwayCards().size(); j++) {

                            if (item.getSummary().getAwayCards().get(j) != null) {

                                DecoupledSummaryDetails details = new DecoupledSummaryDetails();

                                if (item.getSummary().getAwayCards().get(j).getDescription() != null
                                        && item.getSummary().getAwayCards().get(j).getDescription().length() > 0) {
                                    details.setDescription(item.getSummary().getAwayCards().get(j).getDescription());
                                }

                                if (item.getSummary().getAwayCards().get(j).getMinOfPlay() != null
                                        && item.getSummary().getAwayCards().get(j).getMinOfPlay().length() > 0) {
                                    details.setMinOfPlay(item.getSummary().getAwayCards().get(j).getMinOfPlay() + "'");
                                }

                                if (item.getSummary().getAwayCards().get(j).getCardStatus() != null
                                        && item.getSummary().getAwayCards().get(j).getCardStatus().length() > 0) {
                                    if (item.getSummary().getAwayCards().get(j).getCardStatus().equalsIgnoreCase("Y")) {
                                        details.setImageCode(2);
                                    } else if (item.getSummary().getAwayCards().get(j).getCardStatus().equalsIgnoreCase("R")) {
                                        details.setImageCode(3);
                                    }
                                }

                                detailsList.add(details);
                            }
                        }
                    }

                    // An empty away list hides the second nested list, independently of whether
                    // the home list is shown.
                    if (detailsList.size() > 0) {
                        // Passes false to mark this nested adapter as the away side.
                        awaySummaryDetailsAdapter = new LiveScoreSummaryDetailsAdapter(context, detailsList, false);
                        if (holderView.awaySummaryRecyclerview != null)
                            holderView.awaySummaryRecyclerview.setAdapter(awaySummaryDetailsAdapter);
                        holderView.awaySummaryRecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        holderView.awaySummaryRecyclerview.setVisibility(View.GONE);
                    }


                }

            } else if (viewType == EVENT_ROW) {


                // The cast holds because every non-summary type is created as an event holder.
                final MyRecyclerViewHolder.LiveScoreEventRecyclerViewHolder holderView = (MyRecyclerViewHolder.LiveScoreEventRecyclerViewHolder)holder;

                // When the wrapper or its event is null, none of the event views are changed on
                // this bind.
                if (item != null && item.getEvent() != null) {

                    // Picks the text from what is present: minute and description, minute alone,
                    // description alone, or neither, in which case the text view is hidden.
                    if (item.getEvent().getMinOfPlay() != null && item.getEvent().getMinOfPlay().length() > 0
                            && item.getEvent().getDescription() != null && item.getEvent().getDescription().length() > 0) {

                        // The minute and the minutes string are wrapped in a red font tag with
                        // three spaces before the closing tag, then the description follows in
                        // default colour. A minute of "45" gives red text of "45", a space and the
                        // minutes string, then the description.
                        Spanned result = Html.fromHtml("<font color=red>" + item.getEvent().getMinOfPlay() +" "+ context.getString(R.string.minutes) + "   </font>" +
                                item.getEvent().getDescription());

                        holderView.eventDescription.setText(result);
                        holderView.eventDescription.setVisibility(View.VISIBLE);

                    } else if (item.getEvent().getMinOfPlay() != null && item.getEvent().getMinOfPlay().length() > 0) {

                        // Without a description only the red minute part is shown, built the same
                        // way as above.
                        Spanned result = Html.fromHtml("<font color=red>" + item.getEvent().getMinOfPlay()  +" "+ context.getString(R.string.minutes) +"   </font>");

                        holderView.eventDescription.setText(result);
                        holderView.eventDescription.setVisibility(View.VISIBLE);

                    } else if (item.getEvent().getDescription() != null && item.getEvent().getDescription().length() > 0) {

                        // A description on its own is still parsed as HTML, so any tags it
                        // contains are rendered rather than shown as text.
                        Spanned result = Html.fromHtml(item.getEvent().getDescription());
                        holderView.eventDescription.setText(result);
                        holderView.eventDescription.setVisibility(View.VISIBLE);
                    } else {
                        // GONE collapses the text view so the row shows no empty line when there
                        // is nothing to show.
                        holderView.eventDescription.setVisibility(View.GONE);
                    }

                    // A video URL takes precedence; the image URL is only checked when there is no
                    // video URL.
                    if (item.getEvent().getVideoUrl() != null && item.getEvent().getVideoUrl().length() > 0) {
                        // Setting a WebViewClient makes the WebView load navigations itself
                        // instead of handing them to another app; the override here only calls the
                        // parent method.
                        holderView.eventVideo.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(final WebView view, final String url) {
                                super.onPageFinished(view, url);
                            }
                        });

                        // JavaScript is enabled for the page, cached copies are used whenever
                        // present even if stale, and media may start playing without a user tap.
                        holderView.eventVideo.getSettings().setJavaScriptEnabled(true);
                        holderView.eventVideo.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        holderView.eventVideo.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        holderView.eventVideo.loadUrl(item.getEvent().getVideoUrl());
                        // Only one of the two media views is visible at a time, so the image view
                        // is hidden when a video is loaded.
                        holderView.eventImage.setVisibility(View.GONE);
                        holderView.eventVideo.setVisibility(View.VISIBLE);
                    } else if (item.getEvent().getImageFilenameUrl() != null && item.getEvent().getImageFilenameUrl().length() > 0) {



                        // fitCenter scales the image to fit inside the view while keeping its
                        // aspect ratio, error shows the placeholder drawable when loading fails,
                        // and dontAnimate turns off the cross-fade.
                        Glide.with(context).load(item.getEvent().getImageFilenameUrl())

                                .fitCenter()

                                .error(R.drawable.error_placeholder)
                                .dontAnimate()


                                .into(holderView.eventImage);

                        // The video view is hidden so a reused holder does not keep showing a
                        // previous item's video.
                        holderView.eventVideo.setVisibility(View.GONE);

                        holderView.eventImage.setVisibility(View.VISIBLE);
                    } else {

                        // With neither a video nor an image URL, both media views are hidden so
                        // the row shows only its text.
                        holderView.eventImage.setVisibility(View.GONE);

                        holderView.eventVideo.setVisibility(View.GONE);

                    }

                }




        }
    }



}
