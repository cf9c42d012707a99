/*
 * Wraps one SQLite database for a quiz app with three tables: key/value settings, answers keyed by
 * quiz id, and quizzes whose question text is stored AES-encrypted and Base64-encoded. Each public
 * method gets the helper's connection, runs a single query, insert, update or delete, and then
 * closes that connection through closeDB before returning. onCreate builds nothing, so createTable
 * must run before the settings and answer methods are used, and isTableExists reports whether the
 * quizs table is present. Quiz writes pass the question through encrypt and quiz reads pass it
 * through decrypt, so rows must be written by these methods to read back correctly. Lookups that
 * find nothing return null, an empty object, 0 or an empty string, depending on the method.
 */
package com.evraro.knowmore.quizo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Methods to handle database functions.
 */

public class SQLiteHandler extends SQLiteOpenHelper {
    /**
     * Log tag for the insert and fetch messages written by the quiz methods.
     */
    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Name
    private static final String DATABASE_NAME = "Quizo";

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Table name
    private static final String TABLE_SETTINGS = "settings";
    /**
     * Quiz table; createTable does not build it, and isTableExists checks for this name.
     */
    private static final String TABLE_QUIZS = "quizs";
    private static final String TABLE_ANSWERS = "answers";

    // Settings Table columns
    private static final String KEY_ID = "id";
    /**
     * Settings lookups match this column through a bound parameter, while the id column serves
     * only as the target of updates.
     */
    private static final String KEY_KEY = "key";
    private static final String KEY_VALUE = "value";

    // Quizs Table columns
    private static final String KEY_Q = "Q";
    /**
     * Option columns A1 to A4 are stored and read as text, while A0 is read back with getInt.
     */
    private static final String KEY_A1 = "A1";
    private static final String KEY_A2 = "A2";
    private static final String KEY_A3 = "A3";
    private static final String KEY_A4 = "A4";
    private static final String KEY_A0 = "A0";
    /**
     * Shared by the quizs and answers tables; the quiz queries act only on the letters W, T, R or
     * N here and reject or ignore any other value.
     */
    private static final String KEY_H = "H";
    private static final String KEY_HO = "HO";
    /**
     * Read as a long; quiz lists and random picks are sorted by this column in descending order.
     */
    private static final String KEY_D = "D";
    private static final String KEY_U = "U";
    /**
     * Compared with the category argument of the quiz queries, where a category of 0 drops the
     * filter and matches every row.
     */
    private static final String KEY_C = "C";

    // Answers Table columns
    private static final String KEY_Q_ID = "qId";
    /**
     * Text column of the answers table, written from and read into the answer's sync state.
     */
    private static final String KEY_SYNC = "sync";

    /**
     * Passes the name and version to SQLiteOpenHelper; raising the version makes the helper call
     * onUpgrade on the next open.
     */
    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Tables are created later through createTable()
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Do Nothing

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping tables on the database being upgraded; dropTable would open it again, recursively
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANSWERS);
        // Only answers and settings are dropped; the quizs table and its rows survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);

        // onCreate builds nothing, so after an upgrade the two dropped tables stay absent until
        // createTable runs again.
        onCreate(db);
    }


    // Closing database connection
    public void closeDB() {
        // getReadableDatabase returns the helper's cached connection, opening it if needed, so
        // closing it here ends the connection the calling method just used; every method except
        // isTableExists calls this last.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    // Dropping answers and settings tables from database
    public void dropTable() {
        // Removes every setting and answer; createTable must be called again before those tables
        // are read or written.
        SQLiteDatabase db = this.getWritableDatabase();

        // Dropping table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANSWERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);

        // Closing database connection
        closeDB();
    }

    // Dropping Quiz table from database
    public void dropQuizTable() {
        // Removes all quiz rows together with the table itself.
        SQLiteDatabase db = this.getWritableDatabase();

        // Dropping table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUIZS);

        // Closing database connection
        closeDB();
    }

    // Creating tables if not exists
    public void createTable() {
        // IF NOT EXISTS makes repeated calls leave existing tables and their rows untouched.
        SQLiteDatabase db = this.getReadableDatabase();

        // The answers table keeps D as an integer and H and HO as text, matching the getLong and
        // getString reads in the answer getters.
        String ANSWERS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_ANSWERS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_Q_ID + " INTEGER,"
                + KEY_SYNC + " TEXT," + KEY_H + " TEXT,"
                + KEY_D + " INTEGER," + KEY_HO + " TEXT"
                + ")";

        db.execSQL(ANSWERS_TABLE_CREATE);

        // Settings rows hold one key and one value, both text, with an integer id assigned by
        // SQLite.
        String SETTINGS_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_SETTINGS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_KEY + " TEXT," + KEY_VALUE + " TEXT" + ")";

        db.execSQL(SETTINGS_TABLE_CREATE);

        // Closing database connection
        closeDB();
    }

    //Creating Settings

    /**
     * Creating Settings if not existed or updating if existed
     */
    public long createSettings(String key, String value) {
        long id;

        // getSettingByKey returns an empty string both for a missing key and for a stored empty
        // value, so either case goes to the insert branch.
        String val = getSettingByKey(key);
        if (!val.equals("")) { // If exist then update
            // In this branch the result is updateSetting's count of changed rows rather than a row
            // id.
            id = updateSetting(key, value);
        } else { // If not exist then create
            // Get writable database as we want to write data
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(KEY_KEY, key);
            values.put(KEY_VALUE, value);

            // Inserting Row
            id = db.insert(TABLE_SETTINGS, null, values);

            // Closing database connection
            closeDB();
        }

        // Holds either the new row id (-1 if the insert fails) or the number of rows updated, so
        // its meaning depends on which branch ran.
        return id;
    }

    // Getting value by using key
    public String getSettingByKey(String key) {
        // Select setting by key query
        String selectQuery = "SELECT * FROM " + TABLE_SETTINGS + " WHERE " + KEY_KEY + "=?";

        // The key is bound as a parameter; only the first matching row's value is returned, and an
        // empty string stands for no match.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});

        cursor.moveToFirst();

        String val = "";
        if (cursor.getCount() > 0) {
            // getColumnIndex resolves the value column by name, so the SELECT * column order does
            // not matter.
            val = cursor.getString(cursor.getColumnIndex(KEY_VALUE));
        }

        cursor.close();

        // Close database Connection
        closeDB();

        return val;
    }

    /**
     * Returns the id of the first row with this key, or 0 when none exists; updateSetting treats 0
     * as absent, which holds because SQLite assigns inserted row ids from 1 upward.
     */
    public int getSettingId(String key) {
        // Select setting by key query
        String selectQuery = "SELECT * FROM " + TABLE_SETTINGS + " WHERE " + KEY_KEY + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});

        cursor.moveToFirst();

        int val = 0;
        if (cursor.getCount() > 0) {
            val = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        }

        cursor.close();

        // Close database Connection
        closeDB();

        return val;
    }

    /**
     * Updating a Setting
     */
    public int updateSetting(String key, String value) {
        int row;

        int id = getSettingId(key);
        // Falls back to createSettings when the key has no row; createSettings only calls back
        // here after finding a non-empty value, so the two cannot loop on a missing key.
        if (id == 0) {
            // The long row id from the insert is narrowed to int here.
            row = (int) createSettings(key, value);
        } else {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            // The key is written back unchanged, so in effect only the value changes.
            values.put(KEY_KEY, key);
            values.put(KEY_VALUE, value);

            // updating row
            row = db.update(TABLE_SETTINGS, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(id)});

            // Close database Connection
            closeDB();
        }

        // Rows changed by the update (normally 1), or the new row id from the insert branch.
        return row;
    }

    //Creating Answers

    /**
     * Creating Answers
     */
    public long createAnswer(Answers answer) {
        // if the quiz is answered then don't write it again.
        long id;
        // Only one answer per quiz id is kept: a second call for the same quiz writes nothing and
        // returns 0, while a real insert returns the new row id or -1 on failure.
        if (isAnswerExist(answer.getQId())) {
            id = 0;
        } else {
            // Get writable database as we want to write data
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put(KEY_SYNC, answer.getSyncState());
            values.put(KEY_H, answer.getH());
            values.put(KEY_HO, answer.getHO());
            values.put(KEY_Q_ID, answer.getQId()); // Answered quiz id
            values.put(KEY_D, answer.getD());

            // Inserting Row
            id = db.insert(TABLE_ANSWERS, null, values);

            // Closing database connection
            closeDB();
        }

        return id;
    }

    // Getting one Answers
    public Answers getAnswerByQId(int id) {
        // Select answer by quiz id query
        String selectQuery = "SELECT * FROM " + TABLE_ANSWERS + " WHERE " + KEY_Q_ID + "=" + id;
        // The quiz id is an int concatenated into the SQL; only the first matching row is mapped,
        // and null is returned when none exists.
        Answers ans = new Answers();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            ans.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            ans.setQId(cursor.getInt(cursor.getColumnIndex(KEY_Q_ID)));
            ans.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
            ans.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
            ans.setSyncState(cursor.getString(cursor.getColumnIndex(KEY_SYNC)));
            ans.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));

            cursor.close();

            // Close database Connection
            closeDB();
        } else {
            cursor.close();
            ans = null; // Not found
        }

        return ans;
    }

    // Checking Answer existed
    public boolean isAnswerExist(int qid) {
        // Select answer by quiz id query
        String selectQuery = "SELECT * FROM " + TABLE_ANSWERS + " WHERE " + KEY_Q_ID + "=" + qid;

        // Fetches the matching rows and reports true as soon as there is at least one for the quiz
        // id.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        boolean isExist = (cursor.getCount() > 0);

        // Closing all cursors
        cursor.close();

        // Close database Connection
        closeDB();

        return isExist;
    }

    // Getting All Answers
    public List<Answers> getAllAnswer() {
        // Stays null when the table is empty, so callers must check for null rather than for an
        // empty list.
        List<Answers> ansList;

        // Select all answers query
        String selectQuery = "SELECT * FROM " + TABLE_ANSWERS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            ansList = new ArrayList<Answers>();
            // moveToFirst has already positioned the cursor on the first row, so the do-while
            // reads it before advancing, and the count check keeps the loop from running on an
            // empty cursor.
            do {
                Answers ans = new Answers();
                ans.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                ans.setQId(cursor.getInt(cursor.getColumnIndex(KEY_Q_ID)));
                ans.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
                ans.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
                ans.setSyncState(cursor.getString(cursor.getColumnIndex(KEY_SYNC)));
                ans.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));

                // Adding answer to list
                ansList.add(ans);
            } while (cursor.moveToNext());
        } else
            ansList = null; // Not found

        // Closing all cursors
        cursor.close();

        // Close database Connection
        closeDB();

        return ansList;
    }

    /**
     * Updating an Answer
     */
    public int updateAnswer(Answers answer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // The row is matched by answer.getId(), and every column including qId is overwritten from
        // the object; the result is the number of rows changed, 0 when the id does not exist.
        values.put(KEY_ID, answer.getId());
        values.put(KEY_SYNC, answer.getSyncState());
        values.put(KEY_H, answer.getH());
        values.put(KEY_HO, answer.getHO());
        values.put(KEY_Q_ID, answer.getQId()); // Answered quiz id
        values.put(KEY_D, answer.getD());

        // updating row
        int i = db.update(TABLE_ANSWERS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(answer.getId())});

        // Close database Connection
        closeDB();

        return i;
    }

    //Creating Quizs

    /**
     * Creating Quizs
     */
    public long createQuiz(Quiz quiz) {
        // Get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Only the question is encrypted; options, highlight and the other columns are stored as
        // given, and a null from encrypt stores a null question.
        values.put(KEY_Q, encrypt(quiz.getQ()));
        values.put(KEY_U, quiz.getU());
        values.put(KEY_H, quiz.getH());
        values.put(KEY_HO, quiz.getHO());
        values.put(KEY_C, quiz.getC());
        values.put(KEY_A0, quiz.getA0());
        values.put(KEY_A1, quiz.getA1());
        values.put(KEY_A2, quiz.getA2());
        values.put(KEY_A3, quiz.getA3());
        values.put(KEY_A4, quiz.getA4());
        values.put(KEY_D, quiz.getD());

        // Inserting Row
        long id = db.insert(TABLE_QUIZS, null, values);

        // Closing database connection
        closeDB();

        // The logged id is the new row id, or -1 when the insert failed.
        Log.d(TAG, "New quiz inserted into sqlite: " + id);
        return id;
    }

    // Getting one Quizs
    public Quiz getQuizById(int id) {
        Quiz quiz;
        // Select quiz by id query
        String selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_ID + "=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        quiz = new Quiz();
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            quiz.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            // decrypt returns null for text it cannot decode, which leaves the question null on
            // the returned quiz.
            quiz.setQ(decrypt(cursor.getString(cursor.getColumnIndex(KEY_Q))));
            quiz.setA1(cursor.getString(cursor.getColumnIndex(KEY_A1)));
            quiz.setA2(cursor.getString(cursor.getColumnIndex(KEY_A2)));
            quiz.setA3(cursor.getString(cursor.getColumnIndex(KEY_A3)));
            quiz.setA4(cursor.getString(cursor.getColumnIndex(KEY_A4)));
            quiz.setA0(cursor.getInt(cursor.getColumnIndex(KEY_A0)));
            quiz.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
            quiz.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
            quiz.setU(cursor.getInt(cursor.getColumnIndex(KEY_U)));
            quiz.setC(cursor.getInt(cursor.getColumnIndex(KEY_C)));
            quiz.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));
        }

        cursor.close();

        // Close database Connection
        closeDB();

        return quiz;
    }

    // Getting the first Quiz from a given id on, by category and highlight
    public Quiz getQuizById(int id, int categ, String highlight) {
        // Returns null for any highlight other than W, T, R or N before a query runs; otherwise it
        // maps the first row the cursor yields whose id is at least the given value, with no ORDER
        // BY.
        Quiz quiz;
        String selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE ";
        if (categ == 0) { // If all categories
            if (!highlight.equals("W") && !highlight.equals("T") && !highlight.equals("R") && !highlight.equals("N")) // if error
                return null;
            // Example: id 5, categ 0 and highlight T give the clause H='T' AND id>=5.
            selectQuery += KEY_H + "='" + highlight + "' AND " + KEY_ID + ">=" + id;
        } else { // If a specific category
            if (!highlight.equals("W") && !highlight.equals("T") && !highlight.equals("R") && !highlight.equals("N")) // if error
                return null;
            // A non-zero category adds C=categ to the same highlight and id conditions.
            selectQuery += KEY_H + "='" + highlight + "' AND " + KEY_C + "=" + categ + " AND " + KEY_ID + ">=" + id;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // When nothing matches, an empty Quiz comes back, not null.
        quiz = new Quiz();
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            quiz.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            quiz.setQ(decrypt(cursor.getString(cursor.getColumnIndex(KEY_Q))));
            quiz.setA1(cursor.getString(cursor.getColumnIndex(KEY_A1)));
            quiz.setA2(cursor.getString(cursor.getColumnIndex(KEY_A2)));
            quiz.setA3(cursor.getString(cursor.getColumnIndex(KEY_A3)));
            quiz.setA4(cursor.getString(cursor.getColumnIndex(KEY_A4)));
            quiz.setA0(cursor.getInt(cursor.getColumnIndex(KEY_A0)));
            quiz.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
            quiz.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
            quiz.setU(cursor.getInt(cursor.getColumnIndex(KEY_U)));
            quiz.setC(cursor.getInt(cursor.getColumnIndex(KEY_C)));
            quiz.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));
        }

        // Closing all cursors
        cursor.close();

        // Close database Connection
        closeDB();

        Log.d(TAG, "Fetching quiz from Sqlite: " + id);

        return quiz;
    }


    // Getting All Quizzes with specific categories and hightlights
    public List<Quiz> getAllQuizByCategAndState(int cId, String highlight) {
        // Returns null both for an unrecognised highlight and for no matching rows, so a non-null
        // result always holds at least one quiz.
        List<Quiz> quizs;

        // Select all quiz query
        String selectQuery;

        if (!highlight.equals("W") && !highlight.equals("T") && !highlight.equals("R") && !highlight.equals("N")) // if error
            quizs = null;
        else {
            // Sorted newest first by D; a cId of 0 swaps in a query that drops the category
            // filter.
            selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "'  AND " + KEY_C + "=" + cId + " ORDER BY " + KEY_D + " DESC";

            if (cId == 0) // If all categories
                selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "' ORDER BY " + KEY_D + " DESC";


            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            cursor.moveToFirst();
            // The list is created before the count check and replaced by null in the else branch.
            quizs = new ArrayList<Quiz>();
            if (cursor.getCount() > 0) {
                do {
                    Quiz quiz = new Quiz();
                    quiz.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    quiz.setQ(decrypt(cursor.getString(cursor.getColumnIndex(KEY_Q))));
                    quiz.setA1(cursor.getString(cursor.getColumnIndex(KEY_A1)));
                    quiz.setA2(cursor.getString(cursor.getColumnIndex(KEY_A2)));
                    quiz.setA3(cursor.getString(cursor.getColumnIndex(KEY_A3)));
                    quiz.setA4(cursor.getString(cursor.getColumnIndex(KEY_A4)));
                    quiz.setA0(cursor.getInt(cursor.getColumnIndex(KEY_A0)));
                    quiz.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
                    quiz.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
                    quiz.setU(cursor.getInt(cursor.getColumnIndex(KEY_U)));
                    quiz.setC(cursor.getInt(cursor.getColumnIndex(KEY_C)));
                    quiz.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));

                    // Adding quiz to list
                    quizs.add(quiz);
                } while (cursor.moveToNext());

                // Closing all cursors
                cursor.close();

                // Close database Connection
                closeDB();
            } else {
                cursor.close();
                quizs = null; // Not found
            }
        }

        return quizs;
    }

    // Getting a random Quiz with specific category and state
    public Quiz getAnQuizByCategAndState(int cId, String highlight) {
        Quiz quiz;

        // The count and the select below build the same WHERE clause for the same arguments, so
        // the random offset falls inside the matched rows unless the table changes between the two
        // queries.
        int count = getAnQuizCountByCategAndState(cId, highlight);
        if (count == 0) {
            quiz = null;
        } else {
            // Example: with 7 matches nextInt(7) may give 3, and LIMIT 3, 1 then returns the
            // fourth row in D-descending order.
            Random rand = new Random();

            // Random offset within the matching rows
            int id = rand.nextInt(count);

            // Select one quiz query
            String selectQuery;
            // An unrecognised highlight does not reject the call here: the H filter is dropped and
            // the pick comes from every highlight in the category, or from the whole table when
            // cId is 0.
            if (!highlight.equals("W") && !highlight.equals("T") && !highlight.equals("R") && !highlight.equals("N")) { // if error
                selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_C + "=" + cId + " ORDER BY " + KEY_D + " DESC" + " LIMIT " + id + ", 1";

                if (cId == 0) // If all categories
                    selectQuery = "SELECT * FROM " + TABLE_QUIZS + " ORDER BY " + KEY_D + " DESC" + " LIMIT " + id + ", 1";
            } else {
                // A recognised highlight keeps the H filter, with the category filter removed
                // again below when cId is 0.
                selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "'  AND " + KEY_C + "=" + cId + " ORDER BY " + KEY_D + " DESC" + " LIMIT " + id + ", 1";

                if (cId == 0) // If all categories
                    selectQuery = "SELECT * FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "' ORDER BY " + KEY_D + " DESC" + " LIMIT " + id + ", 1";
            }

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            quiz = new Quiz();
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                quiz.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                quiz.setQ(decrypt(cursor.getString(cursor.getColumnIndex(KEY_Q))));
                quiz.setA1(cursor.getString(cursor.getColumnIndex(KEY_A1)));
                quiz.setA2(cursor.getString(cursor.getColumnIndex(KEY_A2)));
                quiz.setA3(cursor.getString(cursor.getColumnIndex(KEY_A3)));
                quiz.setA4(cursor.getString(cursor.getColumnIndex(KEY_A4)));
                quiz.setA0(cursor.getInt(cursor.getColumnIndex(KEY_A0)));
                quiz.setH(cursor.getString(cursor.getColumnIndex(KEY_H)));
                quiz.setHO(cursor.getString(cursor.getColumnIndex(KEY_HO)));
                quiz.setU(cursor.getInt(cursor.getColumnIndex(KEY_U)));
                quiz.setC(cursor.getInt(cursor.getColumnIndex(KEY_C)));
                quiz.setD(cursor.getLong(cursor.getColumnIndex(KEY_D)));

                cursor.close();

                // Close database Connection
                closeDB();
            } else {
                cursor.close();
                quiz = null; // Not found
            }
        }

        return quiz;
    }

    // Counting Quizzes with specific category and state
    public int getAnQuizCountByCategAndState(int cId, String highlight) {
        // Count quiz query
        String countQuery;
        // Mirrors the select in getAnQuizByCategAndState branch for branch, including dropping the
        // H filter for unrecognised highlights.
        if (!highlight.equals("W") && !highlight.equals("T") && !highlight.equals("R") && !highlight.equals("N")) { // if error
            countQuery = "SELECT COUNT(*) FROM " + TABLE_QUIZS + " WHERE " + KEY_C + "=" + cId;

            if (cId == 0) // If all categories
                countQuery = "SELECT COUNT(*) FROM " + TABLE_QUIZS;
        } else {
            countQuery = "SELECT COUNT(*) FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "'  AND " + KEY_C + "=" + cId;

            if (cId == 0) // If all categories
                countQuery = "SELECT COUNT(*) FROM " + TABLE_QUIZS + " WHERE " + KEY_H + "='" + highlight + "'";
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = 0;
        if (cursor.moveToFirst()) {
            // COUNT(*) yields exactly one row, read from column 0.
            count = cursor.getInt(0);
        }
        cursor.close();

        // Close database Connection
        closeDB();

        return count;
    }

    // Checking if Quiz is already existed
    public int qIsExisted(String q) {
        // Compares against the stored Q column, which createQuiz fills with encrypt output, so a
        // question matches only if the caller passes its encrypted form; the result is the match
        // count, not a 0/1 flag.
        int flag = 0;

        // Count quiz query
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_QUIZS + " WHERE " + KEY_Q + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(q)});

        if (cursor.moveToFirst()) {
            flag = cursor.getInt(0);
        }
        cursor.close();

        // Close database Connection
        closeDB();

        return flag;
    }

    /**
     * Updating a Quiz
     */
    public int updateQuiz(Quiz quiz) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Matches by id, re-encrypts the question and overwrites every column; returns the number
        // of rows changed, 0 for an unknown id.
        values.put(KEY_ID, quiz.getId());
        values.put(KEY_Q, encrypt(quiz.getQ()));
        values.put(KEY_U, quiz.getU());
        values.put(KEY_C, quiz.getC());
        values.put(KEY_H, quiz.getH());
        values.put(KEY_HO, quiz.getHO());
        values.put(KEY_A0, quiz.getA0());
        values.put(KEY_A1, quiz.getA1());
        values.put(KEY_A2, quiz.getA2());
        values.put(KEY_A3, quiz.getA3());
        values.put(KEY_A4, quiz.getA4());
        values.put(KEY_D, quiz.getD());

        // updating row
        int i = db.update(TABLE_QUIZS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(quiz.getId())});

        // Close database Connection
        closeDB();

        return i;
    }

    // Deleting a Quiz
    public void deleteQuiz(long id) {
        // Deletes the quiz row by id; answer rows that point to it through qId are left in place.
        SQLiteDatabase db = this.getWritableDatabase();

        // deleting row
        db.delete(TABLE_QUIZS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});

        // Close database Connection
        closeDB();
    }

    /**
     * AES in CBC mode with PKCS5 padding, using a key and IV built from fixed strings in this
     * method, with the result Base64-encoded on one line. Because key and IV never change, the
     * same text always encrypts to the same output, which is what lets qIsExisted match questions
     * by equality. Any exception is printed and null is returned.
     */
    public static String encrypt(String value) {
        try {
            IvParameterSpec iv = new IvParameterSpec("encryptionIntVec".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("aesEncryptionKey".getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // getBytes uses the platform default charset, the same one the new String call in
            // decrypt uses to rebuild the text.
            byte[] encrypted = cipher.doFinal(value.getBytes());

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses encrypt with the same key, IV and cipher mode, decoding Base64 first; any exception
     * is printed and null is returned.
     */
    public static String decrypt(String encrypted) {
        try {
            IvParameterSpec iv = new IvParameterSpec("encryptionIntVec".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("aesEncryptionKey".getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // Input that was not produced by encrypt, such as bad Base64 or wrong padding, throws
            // here and ends in the null return.
            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));

            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Looks only for the quizs table in sqlite_master; try-with-resources closes the cursor, and
     * the connection stays open afterwards because closeDB is not called.
     */
    public boolean isTableExists() {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TABLE_QUIZS + "'";
        try (Cursor cursor = db.rawQuery(selectQuery, null)) {
            // A row for the table name means the table exists; an empty result falls through to
            // false.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
