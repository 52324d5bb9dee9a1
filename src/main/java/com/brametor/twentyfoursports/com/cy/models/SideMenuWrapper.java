package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Parser parent.
 * Class containing the categories of the hamburger menu.
 *
 */
public class SideMenuWrapper implements Serializable {

    /**
     * Null, not empty, when the response has no categories key. Otherwise the order follows the
     * JSON array.
     */
    private List<SideMenuCategoriesWrapper> categories;

    public List<SideMenuCategoriesWrapper> getCategories() {
        return categories;
    }

    public void setCategories(List<SideMenuCategoriesWrapper> categories) {
        this.categories = categories;
    }
}
