package com.jalrotix.other;

/**
 * The signed-in member's details and the values the screens hand to each other, kept in static
 * fields for the life of the process.
 */
public class StringDeclare {
    public static String No_Internet = "No Internet Connection!";
    public static String In_Status = "1";
    public static String Out_Status = "0";
    public static String TR_RESULT = "";

    public static String Android_Id, FCM_ID, User_Username, User_Password, version;
    public static String member_id, member_reg_id, member_number, Member_Name, Member_Gender, Member_dob, city_id, noti_Scroll;
    public static int days_remain;
    public static String Member_Number, otp, Local_Reg_id = "";
    public static String sel_mem_id, sel_mem_name, new_chat;
    public static int is_edit;
}
