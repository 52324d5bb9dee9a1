/*
 * Stores favorite articles and a record of read articles in a local SQLite database that DBHelper
 * prepares from a bundled asset file. The constructor readies the file and opens one
 * SQLiteDatabase connection, held in db and used by every method. Saving a favorite writes the
 * article row to Favorites, then writes its tags, comments, images, videos and related links to
 * child tables keyed by ArticleID, all in one transaction. Loading favorites reads the same tables
 * back into ArticleWrapper objects. Apart from the constructor, errors are logged and swallowed,
 * so callers get false, an empty or partial list, or a silent no-op instead of an exception.
 */
package com.brametor.twentyfoursports.com.cy.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brametor.twentyfoursports.com.cy.models.ArticleMediaWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleRelatedArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.CommentWrapper;
import com.brametor.twentyfoursports.com.cy.utils.Constants;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DBBaseClient {

    private static final String TAG = "DBBaseClient";

    private Context mContext = null;
    /**
     * Used only to prepare the file and open db in the constructor; this class never closes it.
     */
    private DBHelper mDbHelper = null;
    /**
     * Opened once in the constructor and never closed by this class; it is protected so subclasses
     * can run their own statements on the same connection.
     */
    protected SQLiteDatabase db;

    /**
     * DBHelper.InitializeDB deletes the database file when the version saved in shared preferences
     * differs from Constants.DB_VERSION, and copies the asset database when the file is missing.
     * It must run before the database is opened here, because opening first would let
     * SQLiteOpenHelper create an empty file under that name, and the asset copy would then be
     * skipped.
     */
    public DBBaseClient(Context context) {
        mContext = context;
        mDbHelper = new DBHelper(mContext, Constants.DB_NAME, Constants.DB_VERSION);
        try {
            mDbHelper.InitializeDB();
        } catch (IOException ioe) {
            // A failure while preparing the file becomes an Error, so construction stops instead
            // of leaving db unset.
            throw new Error("Unable To CreateDatabase");
        }
        // Every insert and delete below also goes through this connection; SQLiteOpenHelper
        // returns a writable database here unless the database can only be opened read-only.
        db = mDbHelper.getReadableDatabase();
    }

    /**
     * Saves an article and all its child lists as one unit. If any statement throws, the catch
     * skips setTransactionSuccessful, so endTransaction rolls back every row written so far,
     * including the Favorites row. A null articleWrapper just commits an empty transaction.
     */
    public void insertArticleFavorite(ArticleWrapper articleWrapper) {
        db.beginTransaction();
        try {
            if (articleWrapper != null) {
                ContentValues cv = new ContentValues();
                cv.put("ArticleID", articleWrapper.getArticleId());
                cv.put("SectionID", articleWrapper.getSectionId());
                cv.put("SectionName", articleWrapper.getSectionName());
                cv.put("CategoryID", articleWrapper.getCategoryId());
                cv.put("CategoryName", articleWrapper.getCategoryName());
                cv.put("SubCategoryName", articleWrapper.getSubCategoryName());
                cv.put("DateTime", articleWrapper.getDateTime());
                cv.put("Source", articleWrapper.getSource());
                cv.put("Title", articleWrapper.getTitle());
                cv.put("Author", articleWrapper.getAuthor());
                cv.put("AuthorPhoto", articleWrapper.getAuthorPhoto());
                cv.put("Subtitle", articleWrapper.getSubtitle());
                cv.put("ImageCaption", articleWrapper.getImageCaption());
                cv.put("Image", articleWrapper.getImage());
                cv.put("Summary", articleWrapper.getSummary());
                cv.put("MainContent", articleWrapper.getMainContent());
                cv.put("Url", articleWrapper.getUrl());
                cv.put("MainArticleStatus", articleWrapper.getMainArticleStatus());
                cv.put("CommentsAllowedStatus", articleWrapper.getCommentsAllowedStatus());
                cv.put("PremiumStatus", articleWrapper.getPremiumStatus());
                cv.put("Views", articleWrapper.getViews());
                cv.put("DisplayOrder", articleWrapper.getDisplayOrder());
                cv.put("Longitude", articleWrapper.getLongitude());
                cv.put("Latitude", articleWrapper.getLattitude());

                // InsertionDate holds the current time as milliseconds since the epoch, written in
                // decimal; getAllFavorites sorts on this column to list the newest favorite first.
                String datetime = "" + new Timestamp(System.currentTimeMillis()).getTime();
                if (datetime != null && datetime.length() > 0)
                    cv.put("InsertionDate", datetime);

                // With CONFLICT_REPLACE, a row that breaks a unique or primary key constraint of
                // Favorites replaces the clashing row. Saving the same article again therefore
                // refreshes it instead of failing, provided the table declares such a key.
                db.insertWithOnConflict("Favorites", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

                // Each child list is written only when it is non-null and non-empty. Child rows
                // already stored for this ArticleID are not removed first, so whether a repeat
                // save duplicates them depends on the child tables' keys.
                if (articleWrapper.getTags() != null && articleWrapper.getTags().size() > 0) {
                    for (int i = 0; i < articleWrapper.getTags().size(); i++) {
                        insertTag(articleWrapper.getTags().get(i), articleWrapper.getArticleId());
                    }
                }

                if (articleWrapper.getRelatedArticles() != null && articleWrapper.getRelatedArticles().size() > 0) {
                    for (int i = 0; i < articleWrapper.getRelatedArticles().size(); i++) {
                        insertRelatedArticle(articleWrapper.getRelatedArticles().get(i), articleWrapper.getArticleId());
                    }
                }

                if (articleWrapper.getMediaImages() != null && articleWrapper.getMediaImages().size() > 0) {
                    for (int i = 0; i < articleWrapper.getMediaImages().size(); i++) {
                        insertMediaImage(articleWrapper.getMediaImages().get(i), articleWrapper.getArticleId());
                    }
                }

                if (articleWrapper.getMediaVideo() != null && articleWrapper.getMediaVideo().size() > 0) {
                    for (int i = 0; i < articleWrapper.getMediaVideo().size(); i++) {
                        insertMediaVideo(articleWrapper.getMediaVideo().get(i), articleWrapper.getArticleId());
                    }
                }

                if (articleWrapper.getComments() != null && articleWrapper.getComments().size() > 0) {
                    for (int i = 0; i < articleWrapper.getComments().size(); i++) {
                        insertComment(articleWrapper.getComments().get(i), articleWrapper.getArticleId());
                    }
                }
            }

            // Reached only if nothing above threw; without it, endTransaction would discard all
            // the writes.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller cannot tell that the save
            // was rolled back.
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the child rows first and the Favorites row last, each as its own statement with no
     * transaction. A failure partway leaves the earlier deletions done and the later rows
     * untouched. ReadArticles is not touched, so the article still counts as read. An ArticleID
     * with no rows simply deletes nothing.
     */
    public void deleteArticleFavorite(String articleID) {
        try {
            db.delete("ArticleTags", "ArticleID=?", new String[]{articleID});
            db.delete("Comments", "ArticleID=?", new String[]{articleID});
            db.delete("MediaImages", "ArticleID=?", new String[]{articleID});
            db.delete("MediaVideos", "ArticleID=?", new String[]{articleID});
            db.delete("RelatedArticles", "ArticleID=?", new String[]{articleID});
            db.delete("Favorites", "ArticleID=?", new String[]{articleID});
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns true when at least one Favorites row has this ArticleID, and on any error logs and
     * returns false. The transaction only wraps a read, and the finally block closes the cursor
     * before ending it.
     */
    public boolean isArticleFavorite(String articleID) {
        boolean favorite = false;
        db.beginTransaction();
        Cursor result = null;
        try {
            result = db.rawQuery("SELECT * FROM Favorites WHERE ArticleID=?", new String[]{articleID});
            if (result.moveToFirst()) {
                favorite = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (result != null) {
                result.close();
            }
            db.endTransaction();
        }
        return favorite;
    }

    /**
     * Builds one ArticleWrapper per Favorites row, newest InsertionDate first. It then fills each
     * article's tags, comments, images, videos and related links with five further queries per
     * row, so the cost grows with the number of favorites. All of it runs in one transaction on
     * the same connection.
     */
    public List<ArticleWrapper> getAllFavorites() {
        db.beginTransaction();
        Cursor c = null;
        List<ArticleWrapper> listOfArticleWrapper = new ArrayList<ArticleWrapper>();
        try {
            // InsertionDate values sort in time order here as long as they are stored as numbers,
            // or as strings of equal length such as the 13-digit millisecond values written by
            // insertArticleFavorite.
            c = db.rawQuery("SELECT * FROM Favorites ORDER BY InsertionDate DESC", new String[0]);
            if (c.moveToFirst()) {
                do {
                    ArticleWrapper articleWrapper = new ArticleWrapper();
                    // getColumnIndex returns -1 for a column the table lacks, and getString then
                    // throws. The catch below ends the loop, so the returned list holds only the
                    // articles completed before the failing row.
                    articleWrapper.setArticleId(c.getString(c.getColumnIndex("ArticleID")));
                    articleWrapper.setSectionId(c.getString(c.getColumnIndex("SectionID")));
                    articleWrapper.setSectionName(c.getString(c.getColumnIndex("SectionName")));
                    articleWrapper.setCategoryId(c.getString(c.getColumnIndex("CategoryID")));
                    articleWrapper.setCategoryName(c.getString(c.getColumnIndex("CategoryName")));
                    articleWrapper.setSubCategoryName(c.getString(c.getColumnIndex("SubCategoryName")));
                    articleWrapper.setDateTime(c.getString(c.getColumnIndex("DateTime")));
                    articleWrapper.setSource(c.getString(c.getColumnIndex("Source")));
                    articleWrapper.setTitle(c.getString(c.getColumnIndex("Title")));
                    articleWrapper.setAuthor(c.getString(c.getColumnIndex("Author")));
                    articleWrapper.setAuthorPhoto(c.getString(c.getColumnIndex("AuthorPhoto")));
                    articleWrapper.setSubtitle(c.getString(c.getColumnIndex("Subtitle")));
                    articleWrapper.setImageCaption(c.getString(c.getColumnIndex("ImageCaption")));
                    articleWrapper.setImage(c.getString(c.getColumnIndex("Image")));
                    articleWrapper.setSummary(c.getString(c.getColumnIndex("Summary")));
                    articleWrapper.setMainContent(c.getString(c.getColumnIndex("MainContent")));
                    articleWrapper.setUrl(c.getString(c.getColumnIndex("Url")));
                    articleWrapper.setMainArticleStatus(c.getString(c.getColumnIndex("MainArticleStatus")));
                    articleWrapper.setCommentsAllowedStatus(c.getString(c.getColumnIndex("CommentsAllowedStatus")));
                    articleWrapper.setPremiumStatus(c.getString(c.getColumnIndex("PremiumStatus")));
                    articleWrapper.setViews(c.getString(c.getColumnIndex("Views")));
                    articleWrapper.setDisplayOrder(c.getString(c.getColumnIndex("DisplayOrder")));
                    articleWrapper.setLongitude(c.getString(c.getColumnIndex("Longitude")));
                    articleWrapper.setLattitude(c.getString(c.getColumnIndex("Latitude")));
                    // Carries the stored insertion time back to the caller as the decimal string
                    // that insertArticleFavorite wrote.
                    articleWrapper.setMyCustomFieldDateInserted(c.getString(c.getColumnIndex("InsertionDate")));

                    // Each child lookup catches its own errors and returns whatever it collected,
                    // so a failing child query yields an article with an empty or shorter list
                    // rather than stopping the loop.
                    articleWrapper.setTags(getTags(articleWrapper.getArticleId()));
                    articleWrapper.setComments(getComments(articleWrapper.getArticleId()));

                    articleWrapper.setMediaImages(getMediaImages(articleWrapper.getArticleId()));
                    articleWrapper.setMediaVideo(getMediaVideos(articleWrapper.getArticleId()));
                    articleWrapper.setRelatedArticles(getRelatedArticles(articleWrapper.getArticleId()));

                    listOfArticleWrapper.add(articleWrapper);

                } while (c.moveToNext());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            db.endTransaction();
        }

        return listOfArticleWrapper;
    }

    /**
     * Records an article as read by its ArticleID only, and a null argument commits an empty
     * transaction. With CONFLICT_REPLACE, marking the same article twice leaves one row if
     * ArticleID is a key of ReadArticles.
     */
    public void insertArticleRead(ArticleWrapper articleWrapper) {
        db.beginTransaction();
        try {
            if (articleWrapper != null) {
                ContentValues cv = new ContentValues();
                cv.put("ArticleID", articleWrapper.getArticleId());
                db.insertWithOnConflict("ReadArticles", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same lookup as isArticleFavorite, against ReadArticles: true if any row matches, false on no
     * match or on an error.
     */
    public boolean isArticleRead(String articleID) {
        boolean isRead = false;
        db.beginTransaction();
        Cursor result = null;
        try {
            result = db.rawQuery("SELECT * FROM ReadArticles WHERE ArticleID=?", new String[]{articleID});
            if (result.moveToFirst()) {
                isRead = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (result != null) {
                result.close();
            }
            db.endTransaction();
        }
        return isRead;
    }

    /**
     * Called from insertArticleFavorite inside its transaction; a null or empty tag or article ID
     * is skipped without writing anything.
     */
    private void insertTag(String articleTag, String articleId) {
        if (articleTag != null && articleTag.length() > 0 && articleId != null && articleId.length() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("ArticleID", articleId);
            cv.put("Tag", articleTag);
            db.insertWithOnConflict("ArticleTags", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Stores the comment's ID, text and subname under the article; null comments and null or empty
     * article IDs are skipped.
     */
    private void insertComment(CommentWrapper commentWrapper, String articleId) {
        if (commentWrapper != null && articleId != null && articleId.length() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("ArticleID", articleId);
            cv.put("ComID", commentWrapper.getComId());
            cv.put("ComText", commentWrapper.getComText());
            cv.put("ComSubname", commentWrapper.getComSubname());
            db.insertWithOnConflict("Comments", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Writes one MediaImages row with the same five media fields that insertMediaVideo writes to
     * MediaVideos; getMediaImages reads them back in the same shape.
     */
    private void insertMediaImage(ArticleMediaWrapper articleMediaWrapper, String articleId) {
        if (articleMediaWrapper != null && articleId != null && articleId.length() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("ArticleID", articleId);
            cv.put("MediaID", articleMediaWrapper.getMediaId());
            cv.put("Type", articleMediaWrapper.getType());
            cv.put("Caption", articleMediaWrapper.getCaption());
            cv.put("ImageUrl", articleMediaWrapper.getImageUrl());
            cv.put("VideoUrl", articleMediaWrapper.getVideoUrl());
            db.insertWithOnConflict("MediaImages", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Same mapping as insertMediaImage, differing only in the target table, so the two tables must
     * keep matching column names for both writers and both readers.
     */
    private void insertMediaVideo(ArticleMediaWrapper articleMediaWrapper, String articleId) {
        if (articleMediaWrapper != null && articleId != null && articleId.length() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("ArticleID", articleId);
            cv.put("MediaID", articleMediaWrapper.getMediaId());
            cv.put("Type", articleMediaWrapper.getType());
            cv.put("Caption", articleMediaWrapper.getCaption());
            cv.put("ImageUrl", articleMediaWrapper.getImageUrl());
            cv.put("VideoUrl", articleMediaWrapper.getVideoUrl());
            db.insertWithOnConflict("MediaVideos", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Keeps only the title and link of a related article, which are the only fields
     * getRelatedArticles restores.
     */
    private void insertRelatedArticle(ArticleRelatedArticleWrapper articleRelatedArticleWrapper, String articleId) {
        if (articleRelatedArticleWrapper != null && articleId != null && articleId.length() > 0) {
            ContentValues cv = new ContentValues();
            cv.put("ArticleID", articleId);
            cv.put("Title", articleRelatedArticleWrapper.getTitle());
            cv.put("Link", articleRelatedArticleWrapper.getLink());
            db.insertWithOnConflict("RelatedArticles", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Runs on the caller's connection and, when called from getAllFavorites, inside its
     * transaction. Null or empty tag values are dropped, so two stored rows, one holding an empty
     * tag, yield a one-item list.
     */
    private List<String> getTags(String articleId) {
        List<String> listOfTags = new ArrayList<String>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM ArticleTags WHERE ArticleID=?", new String[]{articleId});
            if (c.moveToFirst()) {
                do {
                    String tag = c.getString(c.getColumnIndex("Tag"));
                    if (tag != null && tag.length() > 0) {
                        listOfTags.add(tag);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return listOfTags;
    }

    /**
     * Rebuilds comments from the three fields insertComment writes. On error it logs and returns
     * the comments read so far, and the finally block closes the cursor either way.
     */
    private List<CommentWrapper> getComments(String articleId) {
        List<CommentWrapper> listOfComments = new ArrayList<CommentWrapper>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM Comments WHERE ArticleID=?", new String[]{articleId});
            if (c.moveToFirst()) {
                do {
                    CommentWrapper commentWrapper = new CommentWrapper();
                    commentWrapper.setComId(c.getString(c.getColumnIndex("ComID")));
                    commentWrapper.setComText(c.getString(c.getColumnIndex("ComText")));
                    commentWrapper.setComSubname(c.getString(c.getColumnIndex("ComSubname")));
                    listOfComments.add(commentWrapper);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return listOfComments;
    }

    /**
     * Returns every MediaImages row for the article as ArticleMediaWrapper objects, in whatever
     * order SQLite yields them since the query has no ORDER BY. An unknown article gives an empty
     * list, never null.
     */
    private List<ArticleMediaWrapper> getMediaImages(String articleId) {
        List<ArticleMediaWrapper> mediaImagesList = new ArrayList<ArticleMediaWrapper>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM MediaImages WHERE ArticleID=?", new String[]{articleId});
            if (c.moveToFirst()) {
                do {
                    ArticleMediaWrapper articleMediaWrapper = new ArticleMediaWrapper();
                    articleMediaWrapper.setMediaId(c.getString(c.getColumnIndex("MediaID")));
                    articleMediaWrapper.setType(c.getString(c.getColumnIndex("Type")));
                    articleMediaWrapper.setCaption(c.getString(c.getColumnIndex("Caption")));
                    articleMediaWrapper.setImageUrl(c.getString(c.getColumnIndex("ImageUrl")));
                    articleMediaWrapper.setVideoUrl(c.getString(c.getColumnIndex("VideoUrl")));
                    mediaImagesList.add(articleMediaWrapper);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mediaImagesList;
    }

    /**
     * Mirror of getMediaImages for MediaVideos, with the same behavior: an empty list when there
     * are no rows, and a partial list on an error.
     */
    private List<ArticleMediaWrapper> getMediaVideos(String articleId) {
        List<ArticleMediaWrapper> mediaVideosList = new ArrayList<ArticleMediaWrapper>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM MediaVideos WHERE ArticleID=?", new String[]{articleId});
            if (c.moveToFirst()) {
                do {
                    ArticleMediaWrapper articleMediaWrapper = new ArticleMediaWrapper();
                    articleMediaWrapper.setMediaId(c.getString(c.getColumnIndex("MediaID")));
                    articleMediaWrapper.setType(c.getString(c.getColumnIndex("Type")));
                    articleMediaWrapper.setCaption(c.getString(c.getColumnIndex("Caption")));
                    articleMediaWrapper.setImageUrl(c.getString(c.getColumnIndex("ImageUrl")));
                    articleMediaWrapper.setVideoUrl(c.getString(c.getColumnIndex("VideoUrl")));
                    mediaVideosList.add(articleMediaWrapper);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mediaVideosList;
    }

    /**
     * Restores only Title and Link; an article with no stored links returns an empty list, never
     * null.
     */
    private List<ArticleRelatedArticleWrapper> getRelatedArticles(String articleId) {
        List<ArticleRelatedArticleWrapper> mediaRelatedArticlesList = new ArrayList<ArticleRelatedArticleWrapper>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM RelatedArticles WHERE ArticleID=?", new String[]{articleId});
            if (c.moveToFirst()) {
                do {
                    ArticleRelatedArticleWrapper articleRelatedArticleWrapper = new ArticleRelatedArticleWrapper();
                    articleRelatedArticleWrapper.setTitle(c.getString(c.getColumnIndex("Title")));
                    articleRelatedArticleWrapper.setLink(c.getString(c.getColumnIndex("Link")));
                    mediaRelatedArticlesList.add(articleRelatedArticleWrapper);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mediaRelatedArticlesList;
    }
}
