/*
 * Builds every backend endpoint url once, when the class is first loaded, by appending a fixed
 * name to a single base url. The base comes from a system property rather than a literal, so these
 * fields are not compile-time constants and other classes read them at run time. The property must
 * therefore be set before this class is first touched, because later changes are ignored. The test
 * host also reads the port of the base url and starts its server on it.
 */
package com.jalrotix.other;

/**
 * The backend's urls: the base url + the endpoint's name. The base url is a setting, read once from
 * the system property "api.base", with this machine as its default.
 */
public class All_API_Listing {
    /**
     * The base is joined to each name with no separator, so it must end with a slash; a base of
     * host:port without one would glue the endpoint name onto the port. It must also write its
     * port explicitly, since the test host takes it with URI.getPort, which gives -1 when none is
     * written.
     */
    public static final String BASE_URL = System.getProperty("api.base", "http://127.0.0.1:8080/");

    /**
     * Each endpoint's path is the same text as its constant's name, case included; changing the
     * string changes the url, while renaming the constant alone does not.
     */
    public static final String Get_Login_Status = BASE_URL + "Get_Login_Status";
    public static final String Login_Checking = BASE_URL + "Login_Checking";
    public static final String Update_Login_Status = BASE_URL + "Update_Login_Status";
    public static final String Get_User_Details = BASE_URL + "Get_User_Details";
    public static final String Get_User_Details_2 = BASE_URL + "Get_User_Details_2";
    public static final String Get_Slider_Images = BASE_URL + "Get_Slider_Images";
    public static final String Get_Flag_Data = BASE_URL + "Get_Flag_Data";
    public static final String Get_Users = BASE_URL + "Get_Users";
    public static final String Get_Notification_Scroll = BASE_URL + "Get_Notification_Scroll";
    public static final String Check_No_Exists = BASE_URL + "Check_No_Exists";
    public static final String Get_City = BASE_URL + "Get_City";
    public static final String Get_Education_Area = BASE_URL + "Get_Education_Area";
    public static final String Get_Occupation = BASE_URL + "Get_Occupation";
    public static final String Get_Payment_Account_Details = BASE_URL + "Get_Payment_Account_Details";
    public static final String Insert_New_Member = BASE_URL + "Insert_New_Member";
    public static final String Get_Details_For_Payment = BASE_URL + "Get_Details_For_Payment";
    public static final String Renew_Payment_Api = BASE_URL + "Renew_Payment_Api";
    public static final String Get_Member_Count = BASE_URL + "Get_Member_Count";
    public static final String Get_Matching_Members = BASE_URL + "Get_Matching_Members";
    public static final String Send_Member_Request = BASE_URL + "Send_Member_Request";
    public static final String Filtered_Mem_Count = BASE_URL + "Filtered_Mem_Count";
    public static final String Get_Filtered_Data = BASE_URL + "Get_Filtered_Data";
    public static final String Get_Used_Cities = BASE_URL + "Get_Used_Cities";
    public static final String Get_Used_Education = BASE_URL + "Get_Used_Education";
    public static final String Get_Used_Occupation = BASE_URL + "Get_Used_Occupation";
    public static final String Get_Reg_Id = BASE_URL + "Get_Reg_Id";
    public static final String Get_Birth_Year = BASE_URL + "Get_Birth_Year";
    public static final String Get_NearMember_Count = BASE_URL + "Get_NearMember_Count";
    public static final String Get_Nearby_Members = BASE_URL + "Get_Nearby_Members";
    public static final String Get_Member_Details = BASE_URL + "Get_Member_Details";
    /**
     * Paths keep the case written here, as in Report_member and Get_My_requests, so normalising it
     * changes the urls that are sent.
     */
    public static final String Report_member = BASE_URL + "Report_member";
    public static final String Block_member = BASE_URL + "Block_member";
    public static final String Unblock_member = BASE_URL + "Unblock_member";
    public static final String Get_My_requests = BASE_URL + "Get_My_requests";
    public static final String Get_Sent_requests = BASE_URL + "Get_Sent_requests";
    public static final String Get_My_Connects = BASE_URL + "Get_My_Connects";
    public static final String Cancel_Accept_Request = BASE_URL + "Cancel_Accept_Request";
    public static final String Update_Member_Profile = BASE_URL + "Update_Member_Profile";
    public static final String Update_Member_Basic = BASE_URL + "Update_Member_Basic";
    public static final String Update_Member_Contact = BASE_URL + "Update_Member_Contact";
    public static final String Update_Member_Family = BASE_URL + "Update_Member_Family";
    public static final String Update_Member_Expect = BASE_URL + "Update_Member_Expect";
    public static final String Send_Chat_Message = BASE_URL + "Send_Chat_Message";
    public static final String Get_Chat_Messages = BASE_URL + "Get_Chat_Messages";
    public static final String Change_Password = BASE_URL + "Change_Password";
    public static final String Change_Mobile_Number = BASE_URL + "Change_Mobile_Number";
}
