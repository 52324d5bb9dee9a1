/*
 * Pairs one EksodosWrapper.EksodosModel with a banner video ad in a Serializable holder. Both are
 * plain references assigned only through the setters, so each stays null until set.
 */
package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

public class DecoupledEksodosWrapper implements Serializable {
    private EksodosWrapper.EksodosModel eksodos;
    private GeneralAdWrapper bannerVideoAd;

    public EksodosWrapper.EksodosModel getEksodos() {
        return eksodos;
    }

    public void setEksodos(EksodosWrapper.EksodosModel eksodos) {
        this.eksodos = eksodos;
    }

    public GeneralAdWrapper getBannerVideoAd() {
        return bannerVideoAd;
    }

    public void setBannerVideoAd(GeneralAdWrapper bannerVideoAd) {
        this.bannerVideoAd = bannerVideoAd;
    }
}
