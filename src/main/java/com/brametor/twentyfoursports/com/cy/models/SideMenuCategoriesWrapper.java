package com.brametor.twentyfoursports.com.cy.models;

import java.io.Serializable;
import java.util.List;

/**
 * Parser child.
 * A category of the hamburger menu, with its own subcategories (null when none).
 */
public class SideMenuCategoriesWrapper implements Serializable {

    private String key;
    private String name;
    private List<SideMenuCategoriesWrapper> subcategories;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<SideMenuCategoriesWrapper> getSubcategories() {
        return subcategories;
    }
}
