/*
 * Covers the live scores strip on the first home tab and the match centre it opens, in one test
 * with its own feed server. The test waits for the strip to show rows, checks the first match's
 * teams and score, and taps it. It then builds MatchCenterActivity from the queued intent, waits
 * for the expandable list's adapter and rows, checks the first texts, and expands the first match
 * to find its scorers, cards and events.
 */
package com.brametor.twentyfoursports.com.cy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brametor.twentyfoursports.com.cy.activities.HomeActivity;
import com.brametor.twentyfoursports.com.cy.activities.MatchCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/** Live scores strip on home tab 0 and the match centre it opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoresTest {

    @Test
    public void tappingAScoreOpensTheMatchCentreWhoseGroupShowsScorersCardsAndEvents() throws Exception {
        FeedServer feed = AppHost.startFeed();
        try {
            // The match centre hides its spinner before it is attached, and the spinner library starts
            // its endless animation on attach anyway; frames then follow the clock, not idle().
            ShadowChoreographer.setPaused(true);
            HomeActivity home = AppHost.launch();
            RecyclerView strip = home.findViewById(R.id.live_scores_recyclerview);
            // A long wait because the strip must both be shown and have rows before its texts are
            // read.
            AppHost.runUntil(() -> strip.isShown() && strip.getChildCount() > 0, 30000);
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(strip, texts);
            // The first strip row shows both teams and the score between them.
            assertTrue(texts.toString(), texts.containsAll(List.of("Omonia", "2 - 1", "APOEL")));

            strip.getChildAt(0).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MatchCenterActivity.class.getName(), intent.getComponent().getClassName());
            MatchCenterActivity centre = Robolectric.buildActivity(MatchCenterActivity.class, intent).setup().get();
            ExpandableListView list = centre.findViewById(R.id.list_expandable_view);
            AppHost.runUntil(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0, 30000);
            texts.clear();
            AppHost.visibleTexts(list, texts);
            // The first seven texts are the first match and then the second, whose status reads as
            // the second half string with a "B' " prefix.
            assertEquals(List.of("Omonia", "2 - 1", "APOEL", "AEK Larnaca", "0 - 0", "B' " + centre.getString(R.string.half), "Aris"),
                    texts.subList(0, 7));

            // The user taps the first match: its scorers, cards and events open under it.
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            AppHost.runUntil(() -> list.isGroupExpanded(0) && list.getChildCount() > 1, 30000);
            texts.clear();
            // With group 0 open, child 1 of the list is the expanded view under it, and not the
            // next match.
            AppHost.visibleTexts(list.getChildAt(1), texts);
            // Scorers, card types and minute-stamped events come from the same expanded view.
            assertTrue(texts.toString(), texts.containsAll(List.of("Loizou", "Panagiotou", "Dimitriou", "Foul", "Second yellow",
                    "23 ' Goal for Omonia", "90+3 ' Header at the far post, Omonia lead")));
        } finally {
            feed.stop();
        }
    }
}
