/*
 * Process-wide static holder shared across activities. Each field has a plain getter and setter
 * and nothing is created lazily, so the getters return null until some caller sets a value. The
 * exception is jsonFetcherUrls, which starts as an empty set.
 */
package com.brametor.twentyfoursports.com.cy.components;

import com.brametor.twentyfoursports.com.cy.models.SearchModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashSet;

public class Cache {

    private static FirebaseRemoteConfig firebaseRemoteConfig;
    private static SearchModel eksodosSearchParams;
    private static DBBaseClient dbClient;

    /**
     * The getter hands out this same mutable set, so every caller shares one instance and can
     * change it; the setter replaces it for all later callers.
     */
    private static HashSet<String> jsonFetcherUrls = new HashSet<>();
    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    public static void setFirebaseRemoteConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        Cache.firebaseRemoteConfig = firebaseRemoteConfig;
    }

    public static SearchModel getEksodosSearchParams() {
        return eksodosSearchParams;
    }

    public static void setEksodosSearchParams(SearchModel eksodosSearchParams) {
        Cache.eksodosSearchParams = eksodosSearchParams;
    }

    public static DBBaseClient getDbClient() {
        return dbClient;
    }

    public static void setDbClient(DBBaseClient dbClient) {
        Cache.dbClient = dbClient;
    }

    public static HashSet<String> getJsonFetcherUrls() {
        return jsonFetcherUrls;
    }

    public static void setJsonFetcherUrls(HashSet<String> jsonFetcherUrls) {
        Cache.jsonFetcherUrls = jsonFetcherUrls;
    }
}
