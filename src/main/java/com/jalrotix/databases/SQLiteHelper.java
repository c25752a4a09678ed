/*
 * Stores one member's registration on the device in a single SQLite file: a login table, a lookup
 * table of coded options, and five profile tables (basic, contact, health, family, expectations)
 * linked only by a member_id column. Only basic_details generates member ids, by autoincrement,
 * and GetLast_REG_Id reads the newest one back; the other tables carry that id as text. No table
 * declares member_id unique, so choosing between an Update_* and an Insert_* call rests on an
 * Is_*_Exist or Count_User_* check made first. Expectations have no update method, so replacing
 * them means Delete_Expect_Data followed by Insert_Expect_Data. Reads rebuild rows into
 * Member_Model or Get_Flag_Data_Model objects, and the lookup table translates between option
 * codes and display text in both directions.
 */
package com.jalrotix.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrotix.model.Get_Flag_Data_Model;
import com.jalrotix.model.Member_Model;

import java.util.ArrayList;

/**
 * One helper instance opens the file lazily: the first getReadableDatabase or getWritableDatabase
 * call creates the file and runs onCreate if it does not exist yet. Later calls hand back the same
 * open database object until something closes it, and a call after a close opens a new one.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * These table-name constants are spliced into both the CREATE statements in onCreate and every
     * query below. Renaming one changes the name only in files created from then on, because
     * onCreate never runs again for an existing file; queries there would look for a table that is
     * not present.
     */
    public static final String login_master = "login_master";
    public static final String flag_data = "flag_data";
    private static Context context;
    public static final String basic_details = "basic_details";
    public static final String contact_details = "contact_details";
    public static final String health_details = "health_details";
    public static final String family_details = "family_details";
    public static final String expect_details = "expect_details";
    /**
     * Not final, and read only while the constructor runs, so changing it afterwards has no effect
     * on helpers that have already been built.
     */
    public static String DATABASE_NAME = "Sankalp.db";


    /**
     * The name and version arguments are accepted but not passed on. Every instance opens
     * DATABASE_NAME at schema version 1, and only the context and factory arguments reach the
     * superclass.
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, 1);
        // Each construction overwrites this single static field, so the most recently built helper
        // decides which context it holds.
        SQLiteHelper.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // member_id carries no unique constraint here, so a second InsertLoginStatus for the
            // same member adds another row. getLoginStatus then reads whichever of those rows the
            // query returns first.
            String table_login_master = "CREATE TABLE IF NOT EXISTS " + login_master + "(login_id INTEGER primary key autoincrement,member_id INTEGER,login_status TEXT)";
            // flag_data has no primary key and no unique column: flag_id, flag_column and flag may
            // all repeat. Every lookup method below simply takes the first matching row it is
            // given.
            String table_flag_data = "CREATE TABLE IF NOT EXISTS " + flag_data + "(flag_id INTEGER,flag_column VARCHAR,value TEXT,flag TEXT)";
            // basic_details is the only table whose member_id is generated: INTEGER PRIMARY KEY
            // AUTOINCREMENT, so ids are never reused, even after deletes. The birth date is split
            // into three text columns, and each coded choice (education, occupation, occupation
            // city) stores both its display text and its id.
            String table_basic_details = "CREATE TABLE IF NOT EXISTS " + basic_details + "(member_id INTEGER primary key autoincrement,mobile_sms TEXT,profile_for TEXT,last_name TEXT,first_name TEXT,middle_name TEXT,gender TEXT,yy_bd TEXT,mm_bd TEXT,dd_bd TEXT,mother_tongue TEXT,marital_status TEXT,child_count TEXT,education TEXT,education_id TEXT,extra_education TEXT,occupation TEXT,occupation_id TEXT,occupation_city TEXT,occupation_city_id TEXT,annual_income TEXT)";
            // The remaining tables hold member_id as TEXT with no foreign key. The link to
            // basic_details exists only when the same id is written into both tables.
            String table_contact_details = "CREATE TABLE IF NOT EXISTS " + contact_details + "(contact_id INTEGER primary key autoincrement,email_id TEXT,res_address TEXT,res_area TEXT,res_city TEXT,res_city_id TEXT,adhar_no TEXT,mobile_1 TEXT,phone_1 TEXT,member_id TEXT)";
            String table_health_details = "CREATE TABLE IF NOT EXISTS " + health_details + "(health_id INTEGER primary key autoincrement,body_type TEXT,height TEXT,weight TEXT,blood_group TEXT,complexion TEXT,diet TEXT,smoke TEXT,drink TEXT,spex TEXT,lens TEXT,personality TEXT,is_dis TEXT,specify_dis TEXT,member_id TEXT)";
            String table_family_details = "CREATE TABLE IF NOT EXISTS " + family_details + "(family_id INTEGER primary key autoincrement,is_father TEXT,is_mother TEXT,parent_name TEXT,naive_city TEXT,naive_city_id TEXT,parent_occupation TEXT,parent_occupation_id TEXT,no_brother TEXT,married_brother TEXT,no_sister TEXT,married_sister TEXT,relative_surname TEXT,family_wealth TEXT,mama_surname TEXT,any_intercaste TEXT,intercaste_relation TEXT,member_id TEXT)";
            // A member may have several expect_details rows. The three Get_Exists_*_By_Id_Expect
            // readers each collect one pair per row.
            String table_expect_details = "CREATE TABLE IF NOT EXISTS " + expect_details + "(expect_id INTEGER primary key autoincrement,expect_city TEXT,expect_city_id TEXT,expect_education TEXT,expect_education_id TEXT,expect_occupation TEXT,expect_occupation_id TEXT,expect_income TEXT,expect_min_height TEXT,expect_max_height TEXT,expect_age_difference TEXT,expect_divorcee TEXT,member_id TEXT)";

            // The statements run one after another inside the single try block. If one throws,
            // control jumps to the catch and every statement after it is skipped.
            db.execSQL(table_login_master);
            db.execSQL(table_flag_data);
            db.execSQL(table_basic_details);
            db.execSQL(table_contact_details);
            db.execSQL(table_health_details);
            db.execSQL(table_family_details);
            db.execSQL(table_expect_details);
            Log.d("TABLE_CREATED", "Table Created");
        } catch (Exception e) {
            // The exception is only printed. onCreate still returns normally, so the helper
            // records the file as version 1 and will not run onCreate again. Any table not created
            // by then stays absent, and later queries on it fail.
            e.printStackTrace();
        }
    }


    /**
     * Returns true when login_master has at least one row for the member. The whole matching row
     * set is fetched only to read its count.
     */
    public boolean IsLoginStatusExist(String Memberid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null id into the text null instead of throwing, so a null
        // argument is bound as that text rather than rejected by the query.
        Cursor cursor = db.rawQuery("SELECT * FROM " + login_master + " WHERE member_id = ?", new String[]{String.valueOf(Memberid)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        // Closes the database object the helper caches; the next getReadableDatabase or
        // getWritableDatabase call opens a fresh one.
        db.close();
        return exist;
    }

    /**
     * Overwrites login_status on every row for the member. The result is true even when no row
     * matched, because the affected-row count returned by update is not examined.
     */
    public boolean UpdateLoginStatus(String userid, String log_status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("login_status", log_status);
        db.update(login_master, values, "member_id = ?", new String[]{String.valueOf(userid)});
        return true;
    }

    /**
     * Adds a new login row without looking for an existing one. IsLoginStatusExist is the check
     * that tells whether this member already has a row.
     */
    public boolean InsertLoginStatus(String userid, String log_status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("member_id", userid);
        contentValues.put("login_status", log_status);

        long result = this.getWritableDatabase().insert(login_master, null, contentValues);
        // SQLiteDatabase.insert signals a failed insert with -1 instead of throwing, and that is
        // mapped to false here. Any other value is the new row id.
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns the login_status of the first row found for the member, or the text NOT EXIST when
     * there is none. A stored NULL status comes back as null, not as NOT EXIST.
     */
    public String getLoginStatus(String MemberId) {
        // Unlike the rawQuery methods, this one binds the id as given. Android rejects a null bind
        // argument with an IllegalArgumentException, so MemberId must not be null here.
        Cursor cursor = this.getReadableDatabase().query(login_master, null, " member_id=?",
                new String[]{MemberId}, null, null, null);
        String Value = "";
        if (cursor.getCount() < 1) {
            cursor.close();
            // NOT EXIST travels in the same String as real values. A stored status with exactly
            // that text cannot be told apart from a missing row.
            Value = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            Value = cursor.getString(cursor.getColumnIndex("login_status"));
            cursor.close();
        }
        return Value;
    }

    /**
     * Counts every row in login_master, across all members, by fetching them all; the result is 0
     * on an empty table.
     */
    public int getRowCountUser() {
        String countQuery = "SELECT  * FROM " + login_master;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Left empty. With the version fixed at 1 in the constructor, no upgrade step runs, so schema
     * changes made in onCreate reach only newly created files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns true when any flag_data row has this flag_id. Because flag_id is not unique, only a
     * check like this before Insert_Flag_Data keeps one row per id.
     */
    public boolean Is_Flag_Data_Exists(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + flag_data + " WHERE flag_id = ?", new String[]{String.valueOf(id)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exist;
    }

    /**
     * Rewrites the column group, value and flag on every row with this flag_id. Returns true
     * whether or not any row matched.
     */
    public boolean Update_Flag_Data(String id, String flag_column, String value, String flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("flag_column", flag_column);
        values.put("value", value);
        values.put("flag", flag);

        db.update(flag_data, values, "flag_id = ?", new String[]{String.valueOf(id)});
        return true;
    }

    /**
     * Stores one lookup entry. flag_column names the option group that Get_Flag_Data filters on,
     * and the lookup methods below read flag as the code and value as the display text.
     */
    public boolean Insert_Flag_Data(String id, String flag_column, String value, String flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("flag_id", id);
        contentValues.put("flag_column", flag_column);
        contentValues.put("value", value);
        contentValues.put("flag", flag);

        long result = this.getWritableDatabase().insert(flag_data, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Lists every code/text pair of one option group, in the order SQLite returns them. An unknown
     * group gives an empty list, not null.
     */
    public ArrayList<Get_Flag_Data_Model> Get_Flag_Data(String search_key) {
        ArrayList<Get_Flag_Data_Model> getlist = new ArrayList<Get_Flag_Data_Model>();
        // Only flag and value are selected, so each getColumnIndex call below must name one of
        // those two columns; any other name would not be found in this cursor.
        String selectQuery = "SELECT flag,value FROM " + flag_data + " where flag_column = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(search_key)});
        if (c != null) {
            // moveToFirst guards the do/while. With no rows it returns false and the body never
            // runs, so getString is never called on an empty cursor.
            if (c.moveToFirst()) do {
                String flag = c.getString(c.getColumnIndex("flag"));
                String value = c.getString(c.getColumnIndex("value"));

                Get_Flag_Data_Model model = new Get_Flag_Data_Model();
                model.setValue(value);
                model.setFlag(flag);

                getlist.add(model);
                Log.d("MOTHER_TONGUE", flag + value);
            }
            while (c.moveToNext());
            // Only the cursor is closed; the database stays open for the next call.
            c.close();
        }
        return getlist;
    }

    /**
     * Maps a code to its display text using the first row whose flag matches, in any option group.
     * A code shared by two groups returns whichever row comes first. Returns NOT EXIST when no row
     * has the code.
     */
    public String get_Value_Fm_Flag(String flag) {
        Cursor cursor = this.getReadableDatabase().query(flag_data, null, " flag=?",
                new String[]{flag}, null, null, null);
        String Value = "";
        if (cursor.getCount() < 1) {
            cursor.close();
            Value = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            Value = cursor.getString(cursor.getColumnIndex("value"));
            cursor.close();
        }
        return Value;
    }

    /**
     * The reverse of get_Value_Fm_Flag: maps display text back to its code, again taking the first
     * match across all groups and returning NOT EXIST when there is none. As in getLoginStatus, a
     * null argument fails at the bind.
     */
    public String get_Flag_Fm_Value(String val) {

        Cursor cursor = this.getReadableDatabase().query(flag_data, null, " value=?",
                new String[]{val}, null, null, null);
        String v = "";
        if (cursor.getCount() < 1) {
            cursor.close();
            v = "NOT EXIST";
        } else {
            cursor.moveToFirst();
            v = cursor.getString(cursor.getColumnIndex("flag"));
            cursor.close();
        }
        Log.d("get_Flag_Fm_Value", "" + v);
        return v;
    }

    /**
     * Overwrites all twenty basic columns of the member in one update. Every field must be passed,
     * because ContentValues.put with null stores NULL rather than keeping the old value. Returns
     * true whether or not a row matched.
     */
    public boolean Update_Basic_Data(String mobile_sms, String profile_for, String last_name, String first_name, String middle_name,
                                     String gender, String yy_bd, String mm_bd, String dd_bd, String mother_tongue, String marital_status,
                                     String child_count, String education, String education_id, String extra_education, String occupation,
                                     String occupation_id, String occupation_city, String occupation_city_id, String annual_income, String member_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mobile_sms", mobile_sms);
        values.put("profile_for", profile_for);
        values.put("last_name", last_name);
        values.put("first_name", first_name);
        values.put("middle_name", middle_name);
        values.put("gender", gender);
        values.put("yy_bd", yy_bd);
        values.put("mm_bd", mm_bd);
        values.put("dd_bd", dd_bd);
        values.put("mother_tongue", mother_tongue);
        values.put("marital_status", marital_status);
        values.put("child_count", child_count);
        values.put("education", education);
        values.put("education_id", education_id);
        values.put("extra_education", extra_education);
        values.put("occupation", occupation);
        values.put("occupation_id", occupation_id);
        values.put("occupation_city", occupation_city);
        values.put("occupation_city_id", occupation_city_id);
        values.put("annual_income", annual_income);

        // The id arrives as text while the column is INTEGER. SQLite applies numeric affinity to
        // the bound text in this comparison, so 42 becomes the integer 42 and the row still
        // matches. member_id is bound without String.valueOf, so a null id fails at the bind.
        db.update(basic_details, values, "member_id = ?", new String[]{member_id});
        return true;
    }


    /**
     * Takes no member_id, because the autoincrement key assigns one. The new id is not returned:
     * insert's row id is only compared with -1. GetLast_REG_Id is how that id is read back.
     */
    public boolean Insert_Basic_Data(String mobile_sms, String profile_for, String last_name, String first_name, String middle_name,
                                     String gender, String yy_bd, String mm_bd, String dd_bd, String mother_tongue, String marital_status,
                                     String child_count, String education, String education_id, String extra_education, String occupation,
                                     String occupation_id, String occupation_city, String occupation_city_id, String annual_income) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mobile_sms", mobile_sms);
        contentValues.put("profile_for", profile_for);
        contentValues.put("last_name", last_name);
        contentValues.put("first_name", first_name);
        contentValues.put("middle_name", middle_name);
        contentValues.put("gender", gender);
        contentValues.put("yy_bd", yy_bd);
        contentValues.put("mm_bd", mm_bd);
        contentValues.put("dd_bd", dd_bd);
        contentValues.put("mother_tongue", mother_tongue);
        contentValues.put("marital_status", marital_status);
        contentValues.put("child_count", child_count);
        contentValues.put("education", education);
        contentValues.put("education_id", education_id);
        contentValues.put("extra_education", extra_education);
        contentValues.put("occupation", occupation);
        contentValues.put("occupation_id", occupation_id);
        contentValues.put("occupation_city", occupation_city);
        contentValues.put("occupation_city_id", occupation_city_id);
        contentValues.put("annual_income", annual_income);

        // For this table the row id that insert returns equals the new member_id, because
        // member_id is the INTEGER PRIMARY KEY.
        long result = this.getWritableDatabase().insert(basic_details, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Rewrites the eight contact fields on every contact row of the member; member_id itself is
     * left as it is. Returns true regardless of whether any row matched.
     */
    public boolean Update_Contact_Data(String email_id, String res_address, String res_area, String res_city,
                                       String res_city_id, String adhar_no, String mobile_1,
                                       String phone_1, String member_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("email_id", email_id);
        values.put("res_address", res_address);
        values.put("res_area", res_area);
        values.put("res_city", res_city);
        values.put("res_city_id", res_city_id);
        values.put("adhar_no", adhar_no);
        values.put("mobile_1", mobile_1);
        values.put("phone_1", phone_1);

        // member_id is a TEXT column here, so matching is by exact text. For example, 42 finds a
        // row stored as 42 but not one stored as 042.
        db.update(contact_details, values, "member_id = ?", new String[]{member_id});
        return true;
    }


    /**
     * Inserts without checking for an existing contact row. Is_Contact_Exist_Id or
     * Count_User_Contacts tell whether one is already there.
     */
    public boolean Insert_Contact_Data(String email_id, String res_address, String res_area, String res_city,
                                       String res_city_id, String adhar_no, String mobile_1,
                                       String phone_1, String member_id) {
        // Unlike Insert_Basic_Data, the caller supplies member_id. It must be the id already
        // assigned in basic_details for the two rows to be found together later.
        ContentValues contentValues = new ContentValues();
        contentValues.put("email_id", email_id);
        contentValues.put("res_address", res_address);
        contentValues.put("res_area", res_area);
        contentValues.put("res_city", res_city);
        contentValues.put("res_city_id", res_city_id);
        contentValues.put("adhar_no", adhar_no);
        contentValues.put("mobile_1", mobile_1);
        contentValues.put("phone_1", phone_1);
        contentValues.put("member_id", member_id);
        long result = this.getWritableDatabase().insert(contact_details, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Follows the same full-overwrite rule as the other updates. All thirteen health fields are
     * replaced, nulls included, on the member's rows, and true comes back whether or not any row
     * matched.
     */
    public boolean Update_Health_Data(String body_type, String height, String weight, String blood_group,
                                      String complexion, String diet, String smoke,
                                      String drink, String spex, String lens, String personality,
                                      String is_dis, String specify_dis, String member_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("body_type", body_type);
        values.put("height", height);
        values.put("weight", weight);
        values.put("blood_group", blood_group);
        values.put("complexion", complexion);
        values.put("diet", diet);
        values.put("smoke", smoke);
        values.put("drink", drink);
        values.put("spex", spex);
        values.put("lens", lens);
        values.put("personality", personality);
        values.put("is_dis", is_dis);
        values.put("specify_dis", specify_dis);

        db.update(health_details, values, "member_id = ?", new String[]{member_id});
        return true;
    }


    /**
     * Adds a row even if the member already has one; Is_Health_Exist_Id is the matching existence
     * check.
     */
    public boolean Insert_Health_Data(String body_type, String height, String weight, String blood_group,
                                      String complexion, String diet, String smoke,
                                      String drink, String spex, String lens, String personality,
                                      String is_dis, String specify_dis, String member_id) {

        // member_id is written as text, as in the contact and family tables, so later lookups find
        // this row only by an exact text match.
        ContentValues contentValues = new ContentValues();
        contentValues.put("body_type", body_type);
        contentValues.put("height", height);
        contentValues.put("weight", weight);
        contentValues.put("blood_group", blood_group);
        contentValues.put("complexion", complexion);
        contentValues.put("diet", diet);
        contentValues.put("smoke", smoke);
        contentValues.put("drink", drink);
        contentValues.put("spex", spex);
        contentValues.put("lens", lens);
        contentValues.put("personality", personality);
        contentValues.put("is_dis", is_dis);
        contentValues.put("specify_dis", specify_dis);
        contentValues.put("member_id", member_id);

        long result = this.getWritableDatabase().insert(health_details, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Replaces all sixteen family fields of the member. Every put is keyed by column name, so
     * naive_city and naive_city_id must match the CREATE statement exactly, spelling included.
     */
    public boolean Update_Family_Data(String is_father, String is_mother, String parent_name, String naive_city,
                                      String naive_city_id, String parent_occupation, String parent_occupation_id,
                                      String no_brother, String married_brother, String no_sister,
                                      String married_sister, String relative_surname, String family_wealth,
                                      String mama_surname, String any_intercaste,
                                      String intercaste_relation, String member_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_father", is_father);
        values.put("is_mother", is_mother);
        values.put("parent_name", parent_name);
        values.put("naive_city", naive_city);
        values.put("naive_city_id", naive_city_id);
        values.put("parent_occupation", parent_occupation);
        values.put("parent_occupation_id", parent_occupation_id);
        values.put("no_brother", no_brother);
        values.put("married_brother", married_brother);
        values.put("no_sister", no_sister);
        values.put("married_sister", married_sister);
        values.put("relative_surname", relative_surname);
        values.put("family_wealth", family_wealth);
        values.put("mama_surname", mama_surname);
        values.put("any_intercaste", any_intercaste);
        values.put("intercaste_relation", intercaste_relation);

        // Returns true even when no family row exists for the member; Is_Family_Exist_Id or
        // Count_User_Family is what shows whether one does.
        db.update(family_details, values, "member_id = ?", new String[]{member_id});
        return true;
    }


    /**
     * Adds a row even if the member already has one; Is_Family_Exist_Id is the matching existence
     * check.
     */
    public boolean Insert_Family_Data(String is_father, String is_mother, String parent_name, String naive_city,
                                      String naive_city_id, String parent_occupation, String parent_occupation_id,
                                      String no_brother, String married_brother, String no_sister,
                                      String married_sister, String relative_surname, String family_wealth,
                                      String mama_surname, String any_intercaste,
                                      String intercaste_relation, String member_id) {

        // Builds the full row, member_id included. If a second row is added for the same member,
        // Get_Exists_Data_By_Id_Family will return both.
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_father", is_father);
        contentValues.put("is_mother", is_mother);
        contentValues.put("parent_name", parent_name);
        contentValues.put("naive_city", naive_city);
        contentValues.put("naive_city_id", naive_city_id);
        contentValues.put("parent_occupation", parent_occupation);
        contentValues.put("parent_occupation_id", parent_occupation_id);
        contentValues.put("no_brother", no_brother);
        contentValues.put("married_brother", married_brother);
        contentValues.put("no_sister", no_sister);
        contentValues.put("married_sister", married_sister);
        contentValues.put("relative_surname", relative_surname);
        contentValues.put("family_wealth", family_wealth);
        contentValues.put("mama_surname", mama_surname);
        contentValues.put("any_intercaste", any_intercaste);
        contentValues.put("intercaste_relation", intercaste_relation);
        contentValues.put("member_id", member_id);

        long result = this.getWritableDatabase().insert(family_details, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Removes every expectation row of the member, so a following series of Insert_Expect_Data
     * calls rebuilds the set from scratch. Returns true even when nothing was deleted, and closes
     * the cached database afterwards.
     */
    public boolean Delete_Expect_Data(String member_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(expect_details, "member_id = ?", new String[]{member_id});
        db.close();
        return true;
    }

    /**
     * Each call adds one row, and nothing limits a member to a single row. The three
     * Get_Exists_*_By_Id_Expect readers collect one pair per row that has the relevant id set.
     */
    public boolean Insert_Expect_Data(String expect_city, String expect_city_id, String expect_education, String expect_education_id,
                                      String expect_occupation, String expect_occupation_id, String expect_income,
                                      String expect_min_height, String expect_max_height, String expect_age_difference,
                                      String expect_divorcee, String member_id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("expect_city", expect_city);
        contentValues.put("expect_city_id", expect_city_id);
        contentValues.put("expect_education", expect_education);
        contentValues.put("expect_education_id", expect_education_id);
        contentValues.put("expect_occupation", expect_occupation);
        contentValues.put("expect_occupation_id", expect_occupation_id);
        contentValues.put("expect_income", expect_income);
        contentValues.put("expect_min_height", expect_min_height);
        contentValues.put("expect_max_height", expect_max_height);
        contentValues.put("expect_age_difference", expect_age_difference);
        contentValues.put("expect_divorcee", expect_divorcee);
        contentValues.put("member_id", member_id);

        long result = this.getWritableDatabase().insert(expect_details, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns the largest member_id in basic_details. AUTOINCREMENT always hands out an id larger
     * than any used before, so right after Insert_Basic_Data this is the id just assigned; for
     * example, rows 1 and 2 followed by an insert give 3. On an empty table moveToFirst returns
     * false and getInt throws.
     */
    public int GetLast_REG_Id() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT member_id FROM " + basic_details + " order by " + "member_id" + " DESC limit 1", null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Matches all three name parts exactly, with the default case-sensitive comparison, so a
     * different middle name or a difference only in letter case finds nothing. The REG_EXISTS log
     * line is written whether or not a row matched.
     */
    public boolean Is_Reg_Exist_Name(String lname, String fname, String mname) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + basic_details + " WHERE last_name = ?" +
                " AND first_name = ?" + " AND middle_name = ?",
                new String[]{String.valueOf(lname), String.valueOf(fname), String.valueOf(mname)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        Log.d("EXIST", "REG_EXISTS");
        return exist;
    }

    /**
     * Returns true when the member has at least one contact row. Count_User_Contacts gives the
     * same answer as a number, and unlike this method it does not close the database.
     */
    public boolean Is_Contact_Exist_Id(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + contact_details + " WHERE member_id = ?", new String[]{String.valueOf(id)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        Log.d("EXIST", "REG_EXISTS");
        return exist;
    }

    /**
     * Returns true when at least one health row carries this member_id as text; the cached
     * database is closed afterwards.
     */
    public boolean Is_Health_Exist_Id(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + health_details + " WHERE member_id = ?", new String[]{String.valueOf(id)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        Log.d("EXIST", "REG_EXISTS");
        return exist;
    }

    /**
     * Returns true when at least one family row carries this member_id as text; the cached
     * database is closed afterwards.
     */
    public boolean Is_Family_Exist_Id(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + family_details + " WHERE member_id = ?", new String[]{String.valueOf(id)});
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        Log.d("EXIST", "REG_EXISTS");
        return exist;
    }

    /**
     * Returns one Member_Model per basic row with exactly these three names, so two members who
     * share a full name both come back. The list is empty when nothing matches. mobile_sms is not
     * copied into these models, unlike in Get_Exists_Data_By_Id_Basic.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Name(String lname, String fname, String mname) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + basic_details + " WHERE last_name = ?" +
                " AND first_name = ?" + " AND middle_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery,
                new String[]{String.valueOf(lname), String.valueOf(fname), String.valueOf(mname)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String profile_for = c.getString(c.getColumnIndex("profile_for"));
                String first_name = c.getString(c.getColumnIndex("first_name"));
                String middle_name = c.getString(c.getColumnIndex("middle_name"));
                String last_name = c.getString(c.getColumnIndex("last_name"));
                String gender = c.getString(c.getColumnIndex("gender"));
                String yy_bd = c.getString(c.getColumnIndex("yy_bd"));
                String mm_bd = c.getString(c.getColumnIndex("mm_bd"));
                String dd_bd = c.getString(c.getColumnIndex("dd_bd"));
                String mother_tongue = c.getString(c.getColumnIndex("mother_tongue"));
                String marital_status = c.getString(c.getColumnIndex("marital_status"));
                String child_count = c.getString(c.getColumnIndex("child_count"));
                String education = c.getString(c.getColumnIndex("education"));
                String education_id = c.getString(c.getColumnIndex("education_id"));
                String extra_education = c.getString(c.getColumnIndex("extra_education"));
                String occupation = c.getString(c.getColumnIndex("occupation"));
                String occupation_id = c.getString(c.getColumnIndex("occupation_id"));
                String occupation_city = c.getString(c.getColumnIndex("occupation_city"));
                String occupation_city_id = c.getString(c.getColumnIndex("occupation_city_id"));
                String annual_income = c.getString(c.getColumnIndex("annual_income"));
                String member_id = c.getString(c.getColumnIndex("member_id"));

                Member_Model model = new Member_Model();
                model.setProfile_for(profile_for);
                model.setF_Name(first_name);
                model.setM_Name(middle_name);
                model.setL_Name(last_name);
                model.setGender(gender);
                model.setYy(yy_bd);
                model.setMm(mm_bd);
                model.setDd(dd_bd);
                model.setMother_Tongue(mother_tongue);
                model.setMarital_Status(marital_status);
                model.setChild_count(child_count);
                model.setEducation(education);
                model.setEducation_Id(education_id);
                model.setExtra_education(extra_education);
                model.setOccupation(occupation);
                model.setOccupation_Id(occupation_id);
                model.setOccu_City(occupation_city);
                model.setOccu_City_Id(occupation_city_id);
                model.setAnnual_Income(annual_income);
                model.setMember_id(member_id);

                getlist.add(model);
                // Logs the whole list after each row, so three matches produce 1 + 2 + 3 = 6 model
                // entries in the log.
                Log.d("ARRAY", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }


    /**
     * Reads the member's basic row into a model, with every column including mobile_sms and
     * member_id. Because member_id is the primary key, the list holds at most one entry.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Id_Basic(String Mem_Id) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + basic_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // A null id becomes the text null, which does not convert to an integer, so it matches no
        // row and the list comes back empty.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Mem_Id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String mobile_sms = c.getString(c.getColumnIndex("mobile_sms"));
                String profile_for = c.getString(c.getColumnIndex("profile_for"));
                String last_name = c.getString(c.getColumnIndex("last_name"));
                String first_name = c.getString(c.getColumnIndex("first_name"));
                String middle_name = c.getString(c.getColumnIndex("middle_name"));
                String gender = c.getString(c.getColumnIndex("gender"));
                String yy_bd = c.getString(c.getColumnIndex("yy_bd"));
                String mm_bd = c.getString(c.getColumnIndex("mm_bd"));
                String dd_bd = c.getString(c.getColumnIndex("dd_bd"));
                String mother_tongue = c.getString(c.getColumnIndex("mother_tongue"));
                String marital_status = c.getString(c.getColumnIndex("marital_status"));
                String child_count = c.getString(c.getColumnIndex("child_count"));
                String education = c.getString(c.getColumnIndex("education"));
                String education_id = c.getString(c.getColumnIndex("education_id"));
                String extra_education = c.getString(c.getColumnIndex("extra_education"));
                String occupation = c.getString(c.getColumnIndex("occupation"));
                String occupation_id = c.getString(c.getColumnIndex("occupation_id"));
                String occupation_city = c.getString(c.getColumnIndex("occupation_city"));
                String occupation_city_id = c.getString(c.getColumnIndex("occupation_city_id"));
                String annual_income = c.getString(c.getColumnIndex("annual_income"));
                String member_id = c.getString(c.getColumnIndex("member_id"));

                Member_Model model = new Member_Model();
                model.setMobile_Sms(mobile_sms);
                model.setProfile_for(profile_for);
                model.setL_Name(last_name);
                model.setF_Name(first_name);
                model.setM_Name(middle_name);
                model.setGender(gender);
                model.setYy(yy_bd);
                model.setMm(mm_bd);
                model.setDd(dd_bd);
                model.setMother_Tongue(mother_tongue);
                model.setMarital_Status(marital_status);
                model.setChild_count(child_count);
                model.setEducation(education);
                model.setEducation_Id(education_id);
                model.setExtra_education(extra_education);
                model.setOccupation(occupation);
                model.setOccupation_Id(occupation_id);
                model.setOccu_City(occupation_city);
                model.setOccu_City_Id(occupation_city_id);
                model.setAnnual_Income(annual_income);
                model.setMember_id(member_id);

                getlist.add(model);
                Log.d("ARRAY", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Copies the eight contact fields into a new model for each contact row. member_id is not set
     * on these models, and several contact rows for one member yield several models.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Id_Contact(String Mem_Id) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + contact_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Mem_Id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String email_id = c.getString(c.getColumnIndex("email_id"));
                String res_address = c.getString(c.getColumnIndex("res_address"));
                String res_area = c.getString(c.getColumnIndex("res_area"));
                String res_city = c.getString(c.getColumnIndex("res_city"));
                String res_city_id = c.getString(c.getColumnIndex("res_city_id"));
                String adhar_no = c.getString(c.getColumnIndex("adhar_no"));
                String mobile_1 = c.getString(c.getColumnIndex("mobile_1"));
                String phone_1 = c.getString(c.getColumnIndex("phone_1"));

                Member_Model model = new Member_Model();
                model.setEmail_Id(email_id);
                model.setRes_Address(res_address);
                model.setRes_Area(res_area);
                model.setRes_City(res_city);
                model.setRes_City_Id(res_city_id);
                model.setAadhar_No(adhar_no);
                model.setMobile_No(mobile_1);
                model.setPhone_No(phone_1);

                getlist.add(model);
                Log.d("ARRAY1", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Fills only the thirteen health fields of each model; this method sets neither the name nor
     * member_id. There is one model per health row of the member.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Id_Health(String Mem_Id) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + health_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Mem_Id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String body_type = c.getString(c.getColumnIndex("body_type"));
                String height = c.getString(c.getColumnIndex("height"));
                String weight = c.getString(c.getColumnIndex("weight"));
                String blood_group = c.getString(c.getColumnIndex("blood_group"));
                String complexion = c.getString(c.getColumnIndex("complexion"));
                String diet = c.getString(c.getColumnIndex("diet"));
                String smoke = c.getString(c.getColumnIndex("smoke"));
                String drink = c.getString(c.getColumnIndex("drink"));
                String spex = c.getString(c.getColumnIndex("spex"));
                String lens = c.getString(c.getColumnIndex("lens"));
                String personality = c.getString(c.getColumnIndex("personality"));
                String is_dis = c.getString(c.getColumnIndex("is_dis"));
                String specify_dis = c.getString(c.getColumnIndex("specify_dis"));

                Member_Model model = new Member_Model();
                model.setBody_Type(body_type);
                model.setHeight(height);
                model.setWeight(weight);
                model.setBlood_Group(blood_group);
                model.setComplextion(complexion);
                model.setDiet(diet);
                model.setSmoke(smoke);
                model.setDrink(drink);
                model.setSpex(spex);
                model.setLens(lens);
                model.setPersonality(personality);
                model.setId_Disable(is_dis);
                model.setSpecify_Disable(specify_dis);

                getlist.add(model);
                Log.d("ARRAY2", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Reads the naive_city columns into the model's native city setters. A column name that does
     * not match the CREATE statement would make getColumnIndex return -1, and the getString call
     * on that index would fail.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Id_Family(String Mem_Id) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + family_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Mem_Id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String is_father = c.getString(c.getColumnIndex("is_father"));
                String is_mother = c.getString(c.getColumnIndex("is_mother"));
                String parent_name = c.getString(c.getColumnIndex("parent_name"));
                String native_city = c.getString(c.getColumnIndex("naive_city"));
                String native_city_id = c.getString(c.getColumnIndex("naive_city_id"));
                String parent_occupation = c.getString(c.getColumnIndex("parent_occupation"));
                String parent_occupation_id = c.getString(c.getColumnIndex("parent_occupation_id"));
                String no_brother = c.getString(c.getColumnIndex("no_brother"));
                String married_brother = c.getString(c.getColumnIndex("married_brother"));
                String no_sister = c.getString(c.getColumnIndex("no_sister"));
                String married_sister = c.getString(c.getColumnIndex("married_sister"));
                String relative_surname = c.getString(c.getColumnIndex("relative_surname"));
                String family_wealth = c.getString(c.getColumnIndex("family_wealth"));
                String mama_surname = c.getString(c.getColumnIndex("mama_surname"));
                String any_intercaste = c.getString(c.getColumnIndex("any_intercaste"));
                String intercaste_relation = c.getString(c.getColumnIndex("intercaste_relation"));

                Member_Model model = new Member_Model();
                model.setIs_father(is_father);
                model.setIs_mother(is_mother);
                model.setParent_name(parent_name);
                model.setNative_city(native_city);
                model.setNative_city_id(native_city_id);
                model.setParent_occupation(parent_occupation);
                model.setParent_occupation_id(parent_occupation_id);
                model.setNo_brother(no_brother);
                model.setMarried_brother(married_brother);
                model.setNo_sister(no_sister);
                model.setMarried_sister(married_sister);
                model.setRelative_surname(relative_surname);
                model.setFamily_wealth(family_wealth);
                model.setMama_surname(mama_surname);
                model.setAny_intercast(any_intercaste);
                model.setIntercast_relation(intercaste_relation);

                getlist.add(model);
                Log.d("ARRAY_Family", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Returns the single-value expectations (income, height bounds, age difference, divorcee
     * choice), one model per expectation row. The city, education and occupation pairs come from
     * the three methods below instead.
     */
    public ArrayList<Member_Model> Get_Exists_Data_By_Id_Expect(String Mem_Id) {
        ArrayList<Member_Model> getlist = new ArrayList<Member_Model>();
        String selectQuery = "SELECT * FROM " + expect_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Mem_Id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String expect_income = c.getString(c.getColumnIndex("expect_income"));
                String expect_min_height = c.getString(c.getColumnIndex("expect_min_height"));
                String expect_max_height = c.getString(c.getColumnIndex("expect_max_height"));
                String expect_age_difference = c.getString(c.getColumnIndex("expect_age_difference"));
                String expect_divorcee = c.getString(c.getColumnIndex("expect_divorcee"));


                Member_Model model = new Member_Model();

                model.setExp_income(expect_income);
                model.setExp_min_height(expect_min_height);
                model.setExp_max_height(expect_max_height);
                model.setMax_age_diff(expect_age_difference);
                model.setIs_Divorcee(expect_divorcee);

                getlist.add(model);
                Log.d("ARRAY2", String.valueOf(getlist));
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Collects the member's expected cities as code/name pairs. It reuses Get_Flag_Data_Model with
     * flag holding expect_city_id and value holding expect_city, the same layout Get_Flag_Data
     * uses for lookup entries.
     */
    public ArrayList<Get_Flag_Data_Model> Get_Exists_City_By_Id_Expect(String mem_id) {
        ArrayList<Get_Flag_Data_Model> getlist = new ArrayList<Get_Flag_Data_Model>();
        String selectQuery = "SELECT * FROM " + expect_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(mem_id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String city_id = c.getString(c.getColumnIndex("expect_city_id"));
                String city = c.getString(c.getColumnIndex("expect_city"));

                // A row counts only if its city id is non-null, non-empty and not the literal text
                // null. For example, rows with ids 12, empty and null give a single pair, for 12.
                // Testing for null first keeps isEmpty from being called on a null reference.
                if (!(city_id == null) && !city_id.isEmpty() && !city_id.equals("null")) {
                    Get_Flag_Data_Model model = new Get_Flag_Data_Model();
                    model.setFlag(city_id);
                    model.setValue(city);
                    getlist.add(model);
                    Log.d("MODEL_1", model.getFlag() + model.getValue());
                }
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Same shape as the city reader: expect_education_id becomes flag and expect_education becomes
     * value, one pair per row that has an education id.
     */
    public ArrayList<Get_Flag_Data_Model> Get_Exists_Education_By_Id_Expect(String mem_id) {
        ArrayList<Get_Flag_Data_Model> getlist = new ArrayList<Get_Flag_Data_Model>();
        String selectQuery = "SELECT * FROM " + expect_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(mem_id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String education_id = c.getString(c.getColumnIndex("expect_education_id"));
                String education = c.getString(c.getColumnIndex("expect_education"));

                // Applies the same three-way test as for cities. A row with only a city set
                // contributes nothing here, so the list may be shorter than the member's row
                // count.
                if (!(education_id == null) && !education_id.isEmpty() && !education_id.equals("null")) {
                    Get_Flag_Data_Model model = new Get_Flag_Data_Model();
                    model.setFlag(education_id);
                    model.setValue(education);

                    Log.d("MODEL_2", model.getFlag() + model.getValue());

                    getlist.add(model);
                }
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Same shape again, for occupation: expect_occupation_id becomes flag and expect_occupation
     * becomes value.
     */
    public ArrayList<Get_Flag_Data_Model> Get_Exists_Occupation_By_Id_Expect(String mem_id) {
        ArrayList<Get_Flag_Data_Model> getlist = new ArrayList<Get_Flag_Data_Model>();
        String selectQuery = "SELECT * FROM " + expect_details + " WHERE member_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(mem_id)});
        if (c != null) {
            if (c.moveToFirst()) do {
                String occu_id = c.getString(c.getColumnIndex("expect_occupation_id"));
                String occu = c.getString(c.getColumnIndex("expect_occupation"));

                // Rows whose occupation id is null, empty or the text null are skipped, so a
                // member with no occupation expectations gets an empty list rather than pairs with
                // blank codes.
                if (!(occu_id == null) && !occu_id.isEmpty() && !occu_id.equals("null")) {
                    Get_Flag_Data_Model model = new Get_Flag_Data_Model();
                    model.setFlag(occu_id);
                    model.setValue(occu);

                    Log.d("MODEL_3", model.getFlag() + model.getValue());

                    getlist.add(model);
                }
            }
            while (c.moveToNext());
            c.close();
        }
        return getlist;
    }

    /**
     * Number of basic rows with this member_id: 0 or 1, because member_id is the key there. The
     * cursor is closed but the database stays open, unlike in the Is_*_Exist methods.
     */
    public int Count_User_Basic(String member_id) {
        String countQuery = "SELECT  * FROM " + basic_details + " WHERE member_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The bound text is compared against an INTEGER column, so numeric text such as 7 matches
        // the integer id 7, as in Update_Basic_Data.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(member_id)});
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Counts the member's contact rows. The count can exceed 1, since member_id is not unique in
     * contact_details and Insert_Contact_Data does not check first.
     */
    public int Count_User_Contacts(String member_id) {
        String countQuery = "SELECT  * FROM " + contact_details + " WHERE member_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(member_id)});
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Counts health rows by exact text match on member_id; 0 means the next write for this member
     * should be Insert_Health_Data rather than an update.
     */
    public int Count_User_Health(String member_id) {
        String countQuery = "SELECT  * FROM " + health_details + " WHERE member_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(member_id)});
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Counts family rows by exact text match on member_id; a result above 1 means more than one
     * Insert_Family_Data call was made for the member.
     */
    public int Count_User_Family(String member_id) {
        String countQuery = "SELECT  * FROM " + family_details + " WHERE member_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(member_id)});
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Counts every expectation row of the member. 0 means none were inserted, or all were removed
     * by Delete_Expect_Data.
     */
    public int Count_User_Expect(String member_id) {
        String countQuery = "SELECT  * FROM " + expect_details + " WHERE member_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(member_id)});
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }
}
