package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;

/**
 * Pairs one PharmacyWrapper.PharmacyModel with a video banner; both start null.
 */
public class DecoupledPharmacyWrapper implements Serializable {
    private PharmacyWrapper.PharmacyModel pharmacy;
    private GeneralAdWrapper bannerVideoAd;

    public PharmacyWrapper.PharmacyModel getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(PharmacyWrapper.PharmacyModel pharmacy) {
        this.pharmacy = pharmacy;
    }

    public GeneralAdWrapper getBannerVideoAd() {
        return bannerVideoAd;
    }

    public void setBannerVideoAd(GeneralAdWrapper bannerVideoAd) {
        this.bannerVideoAd = bannerVideoAd;
    }
}
