/*
 * Gathers the app's shared fixed values in one class: the site root, ad slot keys, file names and
 * wait times, keys for saved settings and screens, SQLite table and column names, and SELECT
 * statements built from those names. The static final String and int fields are compile-time
 * constants, so javac copies their values into every class that reads them, and callers must be
 * recompiled when a value changes. The SQL strings are folded together from the table and column
 * fields at compile time, so changing a column value changes every query built from it. Two nested
 * types add a status enum and a group of notification tag strings.
 */
package com.brametor.twentyfoursports.com.cy.utils;

public class Constants {

    /**
     * Ends without a slash, so any path appended to it must begin with '/' to form a valid
     * address.
     */
    public static final String BASE_URL = "https://24sports.com.cy";
    /**
     * Ad key values are not uniform in case or suffix: this one is upper case, the next three are
     * lower case, and the splash one has no '_KEY'. Consumers must use the exact string, so read
     * the field rather than retyping its value.
     */
    public static final String SQUARE_AD_KEY = "SQUARE_AD_KEY";
    public static final String BANNER_AD_KEY = "banner_ad_key";
    public static final String CONTENT_AD_KEY = "content_ad_key";
    public static final String VIDEO_AD_KEY = "video_ad_key";
    public static final String SPLASH_AD_KEY = "SPLASH_AD";
    /**
     * The current and previous splash images get different file names, so the two can be stored
     * side by side.
     */
    public static final String SPLASH_AD_IMAGE_FILENAME = "splash_ad.jpg";
    public static final String SPLASH_AD_IMAGE_FOLDER = "splash_ad_image_folder";
    public static final String SPLASH_AD_IMAGE_PREV_FILENAME = "splash_prev_ad.jpg";
    public static final int DEFAULT_AD_TO_LOAD_TIME_TO_WAIT = 500;
    public static final int AD_SCREEN_TIME_TO_WAIT = 2000;
    public static final int SPLASH_TIME_TO_WAIT = 2000;
    /**
     * Each value is a package name followed by an '&hl=en' query parameter, so it fits only where
     * it is appended into a query string, not where a bare package id is expected.
     */
    public static final String KATHIMERINI_CY_PACKAGE_ID = "net.cocooncreations.kathimerini&hl=en";
    public static final String RADIO_LIVE_PACKAGE_ID = "com.spp.radiolive&hl=en";
    public static final String READ_LIBRARY_PACKAGE_ID = "com.spp.read&hl=en";
    public static final String WIZZ_PACKAGE_ID = "net.cocooncreations.wiz&hl=en";
    public static final int RSS_TIMEOUT = 29000;
    /**
     * In standard Java date pattern letters, MM is the month, mm the minutes and HH the 0 to 23
     * hour, so a time such as 18:30:00 carries no AM/PM marker.
     */
    public static final String FEED_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // Shared Preferences
    public static final String MY_PREFS_STORAGE = "MyPrefs";
    /**
     * Where these are used as storage keys, the string values count, not the field names, and
     * several differ from their field (SUBJECTS_KEY holds 'TAGS_KEY', KEYWORDS_KEY holds
     * 'SEARCH_KEYWORDS_KEY'). Renaming a field is harmless, but changing a value no longer matches
     * anything saved under the old string.
     */
    public static final String HOME_KEY = "HOME_KEY";
    public static final String MENU_KEY = "MENU_KEY";
    public static final String SEARCH_KEY = "SEARCH_KEY";
    public static final String ARTICLE_DETAILS_KEY = "ARTICLE_DETAILS_KEY";
    public static final String IS_DARK_THEME_KEY = "IS_DARK_THEME_KEY";
    public static final String IS_DARK_THEME_PREFS_KEY = "IS_DARK_THEME_PREFS_KEY";
    public static final String PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY = "PROGRESS_TEXT_SIZE_ADDITION_PREFS_KEY";
    public static final int MAX_PROGRESS_SEEKBAR = 60;
    public static final String KEYWORDS_KEY = "SEARCH_KEYWORDS_KEY";
    public static final String FAVORITES_KEY = "FAVORITES_KEY";
    public static final String TV_GUIDE_KEY = "TV_GUIDE_KEY";
    public static final String MORE_VIDEO_KEY = "VIDEO_KEY";
    public static final String VATHMOLOGIES_KEY = "VATHMOLOGIES_KEY";
    public static final String LIVE_SCORES_KEY = "LIVE_SCORES_KEY";
    public static final String SPORFM_KEY = "SPORFM_KEY";
    public static final String SPORFM_RADIO_KEY = "SPORFM_RADIO_KEY";
    public static final String ARTHROGRAFEIA_OTHER_ARTICLES_KEY = "ARTHROGRAFIA_RELATED_ARTICLES_KEY";
    public static final String ONE_SIGNAL_FIRST_TIME_KEY = "ONE_SIGNAL_FIRST_TIME_KEY";
    public static final String FIRST_TIME_KEY = "FIRST_TIME_KEY";
    public static final String SECOND_TIME_KEY = "SECOND_TIME_KEY";
    public static final String SUBJECTS_KEY = "TAGS_KEY";
    public static final String SHOWS_LIST_KEY = "SHOWS_LIST_KEY";
    public static final String HOME_TAB_KIRIES_KEY = "KYRIES_KEY";
    public static final String HOME_TAB_NEWS_KEY = "NEWS_KEY";
    public static final String HOME_TAB_BIG_AD_KEY = "SWIPE_AD_ANDROID";
    public static final String HOME_TAB_SPORTS_KEY = "SPORTS_KEY";
    public static final String HOME_TAB_DIMOFILI_KEY = "POPULAR_KEY";
    public static final String HOME_TAB_HOTSPOT_KEY = "HOT_SPOT_KEY";
    public static final String HOME_TAB_AUTO_KEY = "AUTO_KEY";
    public static final String HOME_TAB_TECH_KEY = "TECH_KEY";
    public static final String HOME_TAB_ARTHROGRAFEIA_KEY = "ARTHOGRAFIA_KEY";
    public static final String HOME_TAB_BEAUTIFUL_PEOPLE_KEY = "SHOWBIZ_KEY";
    public static final String HOME_TAB_EKPOMPES_KEY = "EKPOMPES_KEY";
    public static final String HOME_TAB_EIDISEIS_MOU_KEY = "EIDISIS_MOU_KEY";
    public static final int TAB_COUNT = 9;
    public static final String EKSODOS_KEY = "EKSODOS_KEY";
    public static final String EKSODOS_NEAR_ME_KEY = "PLACES_KEY";
    public static final String EKSODOS_SEARCH_KEY = "EXODOS_SEARCH_KEY";
    public static final String TERMS_AND_CONDITIONS_KEY = "TERMS_URL_KEY";
    public static final String MENU_ITEM_TYPE_TITLE = "TITLE";
    public static final String MENU_ITEM_TYPE_SECTION = "SECTION";
    public static final String MENU_ITEM_TYPE_CATEGORY = "CATEGORY";
    /**
     * Paired with MIN_SUBSCRIBED_SUBJECTS below, this gives a span of 3 to 20 subjects; whether
     * the ends are inclusive is up to the code that checks them.
     */
    public static final int MAX_SUBSCRIBED_SUBJECTS = 20;
    public static final int MIN_SUBSCRIBED_SUBJECTS = 3;
    public static final String SUBSCRIBED_SUBJECTS = "SUBSCRIBED_SUBJECTS";
    public static final String SWIPE_AD_PREVIOUS_REDIRECT_URL = "SWIPE_AD_PREVIOUS_REDIRECT_URL";
    public static final String CONTACT_US_KEY = "CONTACT_URL_KEY";
    public static final String SWIPE_AD_IMAGE_FOLDER = "swipe_ad_image_folder";
    public static final String SWIPE_AD_IMAGE_PREV_FILENAME = "swipe_prev_ad.jpg";
    public static final String SWIPE_AD_IMAGE_FILENAME = "swipe_ad.jpg";
    public static final String TAG_KEY = "TAG_KEY";
    public static final String END_ARTICLE_AD_CODE_KEY = "END_ARTICLE_AD_CODE";
    public static final String END_ARTICLE_AD_HEIGHT_KEY = "END_ARTICLE_AD_HEIGHT";
    public static final String END_ARTICLE_AD_WIDTH_KEY = "END_ARTICLE_AD_WIDTH";
    public static final String DETAILS_BOTTOM_BANNER_AD_KEY = "ARTICLE_BANNER_AD_750_175";
    public static final String TEXT_SIZE_ADDITION_KEY = "TEXT_SIZE_ADDITION_KEY";
    // Table Names
    public static final String ARTICLE_FAVORITE_TABLE = "Favorites";
    /**
     * Table names go into the SQL strings below unquoted, so each must stay a plain identifier
     * with no spaces or reserved words.
     */
    public static final String ARTICLE_READ_TABLE = "ReadArticles";
    public static final String ARTICLE_COMMENTS_TABLE = "Comments";
    public static final String ARTICLE_TAGS_TABLE = "ArticleTags";
    public static final String ARTICLE_MEDIA_IMAGES_TABLE = "MediaImages";
    public static final String ARTICLE_MEDIA_VIDEOS_TABLE = "MediaVideos";
    public static final String ARTICLE_RELATED_ARTICLES_TABLE = "RelatedArticles";
    //Article Columns
    public static final String ARTICLE_COLUMN_ARTICLE_ID = "ArticleID";
    public static final String ARTICLE_COLUMN_VIEWS = "Views";
    public static final String ARTICLE_COLUMN_MAIN_ARTICLE_STATUS = "MainArticleStatus";
    public static final String ARTICLE_COLUMN_PREMIUM_STATUS = "PremiumStatus";
    public static final String ARTICLE_COLUMN_SECTION_NAME = "SectionName";
    public static final String ARTICLE_COLUMN_SECTION_ID = "SectionID";
    public static final String ARTICLE_COLUMN_CATEGORY_NAME = "CategoryName";
    public static final String ARTICLE_COLUMN_CATEGORY_ID = "CategoryID";
    public static final String ARTICLE_COLUMN_SUBCATEGORY_NAME = "SubCategoryName";
    public static final String ARTICLE_COLUMN_URL = "Url";
    public static final String ARTICLE_COLUMN_TITLE = "Title";
    public static final String ARTICLE_COLUMN_IMAGECAPTION = "ImageCaption";
    public static final String ARTICLE_COLUMN_SUMMARY = "Summary";
    public static final String ARTICLE_COLUMN_AUTHOR = "Author";
    public static final String ARTICLE_COLUMN_LATTITUDE = "Latitude";
    public static final String ARTICLE_COLUMN_LONGITUDE = "Longitude";
    public static final String ARTICLE_COLUMN_AUTHOR_PHOTO = "AuthorPhoto";
    public static final String ARTICLE_COLUMN_SOURCE = "Source";
    public static final String ARTICLE_COLUMN_DATE_TIME = "DateTime";
    public static final String ARTICLE_COLUMN_COMMENTS_ALLOWED_STATUS = "CommentsAllowedStatus";
    public static final String ARTICLE_COLUMN_SUBTITLE = "Subtitle";
    public static final String ARTICLE_COLUMN_IMAGE = "Image";
    public static final String ARTICLE_COLUMN_MAIN_CONTENT = "MainContent";
    public static final String ARTICLE_COLUMN_DISPLAY_ORDER = "DisplayOrder";
    public static final String ARTICLE_COLUMN_INSERTION_DATE = "InsertionDate";
    /**
     * The READ, COMMENT, TAG, MEDIA_IMAGE, MEDIA_VIDEO and RELATED_ARTICLE article-id columns all
     * hold the same 'ArticleID' string as ARTICLE_COLUMN_ARTICLE_ID, so the queries below produce
     * the same text whichever one they name.
     */
    public static final String READ_COLUMN_ARTICLE_ID = "ArticleID";
    public static final String COMMENT_COLUMN_ARTICLEID = "ArticleID";
    public static final String COMMENT_COLUMN_COM_SUBNAME = "ComSubname";
    public static final String COMMENT_COLUMN_COM_ID = "ComID";
    public static final String COMMENT_COLUMN_COM_TEXT = "ComText";
    public static final String TAG_COLUMN_ARTICLEID = "ArticleID";
    public static final String TAG_COLUMN_TAG = "Tag";
    public static final String MEDIA_IMAGE_COLUMN_MEDIA_ID = "MediaID";
    public static final String MEDIA_IMAGE_COLUMN_ARTICLEID = "ArticleID";
    public static final String MEDIA_IMAGE_COLUMN_TYPE = "Type";
    public static final String MEDIA_IMAGE_COLUMN_CAPTION = "Caption";
    public static final String MEDIA_IMAGE_COLUMN_IMAGE_URL = "ImageUrl";
    public static final String MEDIA_IMAGE_COLUMN_VIDEO_URL = "VideoUrl";
    public static final String MEDIA_VIDEO_COLUMN_MEDIA_ID = "MediaID";
    public static final String MEDIA_VIDEO_COLUMN_ARTICLEID = "ArticleID";
    public static final String MEDIA_VIDEO_COLUMN_TYPE = "Type";
    public static final String MEDIA_VIDEO_COLUMN_CAPTION = "Caption";
    public static final String MEDIA_VIDEO_COLUMN_IMAGE_URL = "ImageUrl";
    public static final String MEDIA_VIDEO_COLUMN_VIDEO_URL = "VideoUrl";
    public static final String RELATED_ARTICLE_COLUMN_ARTICLEID = "ArticleID";
    public static final String RELATED_ARTICLE_COLUMN_LINK = "Link";
    public static final String RELATED_ARTICLE_COLUMN_TITLE = "Title";
    public static final String MEDIA_TYPE_IMAGE = "image";
    public static final String MEDIA_TYPE_VIDEO = "video";
    // Database Information
    public static final String DB_NAME = "twentyfoursports.db";
    /**
     * The compiler folds 60 * 1000 to 60000.
     */
    public static final int LIVE_SCORE_HANDLER_TIME = 60 * 1000;
    // database version
    public static final int DB_VERSION = 1;

    // SQL statements
    public static final String SQL_GET_COMMENTS_BY_ARTICLE_ID = "SELECT * FROM "
            + ARTICLE_COMMENTS_TABLE + " WHERE " + COMMENT_COLUMN_ARTICLEID
            + "=?";
    /**
     * Built with the comment column constant, but that also holds 'ArticleID', so the text is
     * 'SELECT * FROM ArticleTags WHERE ArticleID=?'. The '?' is filled from a bound argument at
     * query time, not spliced into the string.
     */
    public static final String SQL_GET_TAGS_BY_ARTICLE_ID = "SELECT * FROM "
            + ARTICLE_TAGS_TABLE + " WHERE " + COMMENT_COLUMN_ARTICLEID
            + "=?";
    public static final String SQL_GET_MEDIA_IMAGES_BY_ARTICLE_ID = "SELECT * FROM "
            + ARTICLE_MEDIA_IMAGES_TABLE + " WHERE " + MEDIA_IMAGE_COLUMN_ARTICLEID
            + "=?";
    public static final String SQL_GET_MEDIA_VIDEOS_BY_ARTICLE_ID = "SELECT * FROM "
            + ARTICLE_MEDIA_VIDEOS_TABLE + " WHERE " + MEDIA_VIDEO_COLUMN_ARTICLEID
            + "=?";
    public static final String SQL_GET_RELATED_ARTICLES_BY_ARTICLE_ID = "SELECT * FROM "
            + ARTICLE_RELATED_ARTICLES_TABLE + " WHERE " + RELATED_ARTICLE_COLUMN_ARTICLEID
            + "=?";
    public static final String SQL_ARTICLE_FAVORITE_BY_ID = "SELECT * FROM "
            + ARTICLE_FAVORITE_TABLE + " WHERE " + ARTICLE_COLUMN_ARTICLE_ID
            + "=?";
    /**
     * Has no WHERE clause, so every favorite row comes back, highest InsertionDate first; rows
     * with equal InsertionDate come back in no defined order.
     */
    public static final String SQL_GET_ALL_FAVORITES = "SELECT * FROM "
            + ARTICLE_FAVORITE_TABLE + " ORDER BY " + ARTICLE_COLUMN_INSERTION_DATE + " DESC";
    /**
     * Uses the comment column constant against ReadArticles; its 'ArticleID' value equals
     * READ_COLUMN_ARTICLE_ID, giving 'SELECT * FROM ReadArticles WHERE ArticleID=?'.
     */
    public static final String SQL_ARTICLE_READ_BY_ID = "SELECT * FROM "
            + ARTICLE_READ_TABLE + " WHERE " + COMMENT_COLUMN_ARTICLEID
            + "=?";
    //Foreground Service Constants
    public static String PRIMARY_NOTIF_CHANNEL_ID = "com.brametor.twentyfoursports.com.cy.channelId";
    /**
     * Unlike the constants above, these channel and service fields are not final. They are not
     * inlined into callers and can be reassigned at run time, so any code reading them sees the
     * current value.
     */
    public static String PRIMARY_NOTIF_CHANNEL_Name = "com.brametor.twentyfoursports.com.cy.channelName";
    public static int FOREGROUND_SERVICE = 101;
    public static String STARTFOREGROUND_ACTION = "com.brametor.twentyfoursports.com.cy.foregroundservice.action.startforeground";
    public static String STOPFOREGROUND_ACTION = "com.brametor.twentyfoursports.com.cy.foregroundservice.action.stopforeground";

    /**
     * Each constant's label equals its own name, so getStatus() returns the same text as name()
     * unless setStatus has changed it.
     */
    public enum DataStatus {
        ONLINE("ONLINE"),
        OFFLINE("OFFLINE"),
        UNAVAILABLE("UNAVAILABLE");

        private String status;

        DataStatus(String status) {
            this.setStatus(status);
        }

        public String getStatus() {
            return status;
        }

        /**
         * Each enum constant is a single shared instance, so this changes the label for every user
         * of that constant across the app.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * This is an inner, non-static class, but its fields are compile-time constants, so they are
     * read as Constants.NotificationConstants.SPORTS_TAG and so on without creating an instance.
     */
    public class NotificationConstants {
        public static final String SPORTS_TAG = "Sports";
        public static final String LIVESCORES_TAG = "Livescores";
        public static final String BREAKING_NEWS_TAG = "BreakingNews";
        public static final String NEWS_TAG = "News";
        public static final String SPORFM_TAG = "SPORFM";
    }
}
