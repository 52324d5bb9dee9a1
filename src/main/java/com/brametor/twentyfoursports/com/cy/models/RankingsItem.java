package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * One row of the rankings table, the header row included: the four cell texts.
 */
public class RankingsItem implements Serializable {

    private String cell1;
    private String cell2;
    private String cell3;
    private String cell4;

    public String getCell1() {
        return cell1;
    }

    public void setCell1(String cell1) {
        this.cell1 = cell1;
    }

    public String getCell2() {
        return cell2;
    }

    public void setCell2(String cell2) {
        this.cell2 = cell2;
    }

    public String getCell3() {
        return cell3;
    }

    public void setCell3(String cell3) {
        this.cell3 = cell3;
    }

    public String getCell4() {
        return cell4;
    }

    public void setCell4(String cell4) {
        this.cell4 = cell4;
    }
}
