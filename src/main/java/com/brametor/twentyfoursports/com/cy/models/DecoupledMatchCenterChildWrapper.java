/*
 * Holds a summary snapshot and a single LiveScoreWrapper.LiveScoreEventsWrapper event. Nothing
 * enforces which of the two is set, so unset fields remain null and callers should check both.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

public class DecoupledMatchCenterChildWrapper implements Serializable {

    private DecoupledMatchCenterChildSummaryWrapper summary;
    private LiveScoreWrapper.LiveScoreEventsWrapper event;

    public DecoupledMatchCenterChildSummaryWrapper getSummary() {
        return summary;
    }

    public void setSummary(DecoupledMatchCenterChildSummaryWrapper summary) {
        this.summary = summary;
    }

    public LiveScoreWrapper.LiveScoreEventsWrapper getEvent() {
        return event;
    }

    public void setEvent(LiveScoreWrapper.LiveScoreEventsWrapper event) {
        this.event = event;
    }
}
