package com.brametor.twentyfoursports.com.cy.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt database shipped in assets and copied into the app's databases folder.
 * onCreate is empty because the tables come with the copied file, not from SQL run here.
 */
public class DBHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private static String DB_PATH = "";

    private static String TAG = "DBHelper";

    private String dbName = "";

    private int dbVersion = 1;

    private SQLiteDatabase mDataBase;
    private final Context mContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to
     * the application assets and resources.
     *
     * @param context
     */
    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.dbName = name;
        this.dbVersion = version;
        // DB_PATH is static, so the last helper constructed sets the path for every instance.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        Log.d(TAG, DB_PATH);
        this.mContext = context;
    }

    /**
     * Deletes the existing database if its stored version differs, then copies it
     * from the assets if it is missing.
     */
    public void InitializeDB() throws IOException {
        if (checkDataBase() == true) {
            Log.d(TAG, "Database exists");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // The version of the copy on disk. If nothing is stored yet, it defaults to 1.
            int appCurrentVersion = preferences.getInt("KEY_DBVERSION", 1);
            // A differing version deletes the file so it is copied again below. For example,
            // passing 2 with 1 stored recopies the asset and then stores 2. Favourites saved in
            // the old file are lost.
            if (this.dbVersion != appCurrentVersion) {
                Log.d(TAG, "Database diff version");
                File f = mContext.getDatabasePath(this.dbName);
                Boolean deleted = f.delete();
                // If the delete fails, the old file still exists, so no copy happens. The stored
                // version stays old, so the next start tries again.
                if(!deleted) {
                    Log.d(TAG, "Unable to upgrade database");
                }
                else {
                    Log.d(TAG, "Database upgraded successfully");
                }
            }
            else {
                Log.d(TAG, "Database same version");
            }
        }
        else {
            Log.d(TAG, "Database doesnt exists");
        }

        //ok now lets make sure the database exists
        boolean dbExists = checkDataBase();

        // Checked a second time because the version check above may just have removed the file.
        if(!dbExists){
            this.createDataBase();
        }
    }
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase(){
        //If the database does not exist, copy it from the assets.
        boolean dbExists = checkDataBase();
        // Opening and closing through the helper creates the databases folder and an empty file.
        // Closing first means no open handle sits on the file while it is overwritten.
        if(!dbExists){
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
                Log.d(TAG, "createDatabase() - Database created");
            } catch (IOException e) {
                // Converted to an unchecked Error, so InitializeDB's IOException path is not taken
                // here.
                throw new Error("Error Copying Database");
            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        File dbFile = new File(DB_PATH + this.dbName);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(dbName);

        // Path to the just created empty db
        String outFileName = DB_PATH + this.dbName;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Data is copied in chunks of up to
        // 1024 bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        // The version is stored only after the whole file is written. A copy that throws part way
        // leaves the old version number in place.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putInt("KEY_DBVERSION", this.dbVersion);
        prefEditor.apply();
    }

    public boolean openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + this.dbName;
        // CREATE_IF_NECESSARY makes an empty database if the file is missing, so this returns true
        // even without the copied tables.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. Schema changes come from replacing the whole file in InitializeDB, not from
        // SQL run here.
        if (oldVersion < newVersion) {

            Log.d(TAG, "Within onUpgrade. Old is: " + oldVersion + " New is: " + newVersion);

        }
    }
}
