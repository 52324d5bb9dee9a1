/*
 * Holds one comment as three Strings that Gson fills from the JSON keys com_id, com_text and
 * com_subname; any key missing from the payload leaves its field null. Implements Serializable so
 * it can travel inside an article's comments list.
 */
package com.brametor.twentyfoursports.com.cy.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentWrapper implements Serializable {
    @SerializedName(value = "com_id")
    private String comId;

    @SerializedName(value = "com_text")
    private String comText;

    @SerializedName(value = "com_subname")
    private String comSubname;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComText() {
        return comText;
    }

    public void setComText(String comText) {
        this.comText = comText;
    }

    public String getComSubname() {
        return comSubname;
    }

    public void setComSubname(String comSubname) {
        this.comSubname = comSubname;
    }
}
