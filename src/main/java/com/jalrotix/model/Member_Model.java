/*
 * Carries one member's profile as plain strings, each exposed through a getter and setter pair
 * that passes the value straight through. Nothing is parsed, checked or defaulted, so every field
 * is null until its setter runs, and numbers, dates and flags stay text. Display values and their
 * matching _Id values are stored side by side but set independently. The fields are
 * package-private, so other classes in com.jalrotix.model can read and write them directly without
 * going through the accessors.
 */
package com.jalrotix.model;

/**
 * Plain holder of a member's profile values.
 */
public class Member_Model {

    /**
     * The three User_Profile fields are independent slots. The date of birth is split into dd, mm
     * and yy with no check that together they form a real date, so dd "31" with mm "02" is stored
     * as is. Member_Update_Model holds the date as one DOB string instead, so copying between the
     * two models has to join or split these parts.
     */
    String User_Profile,User_Profile1,User_Profile2,dd,mm,yy,RegNo,F_Name,M_Name,L_Name,Email_Id;

    /**
     * Height and Weight are strings with no unit or format enforced; "5.6", "170" and "" are all
     * kept exactly as passed.
     */
    String Mother_Tongue,Marital_Status,Cast,Height,Weight;

    String Body_Type,Blood_Group,Complextion,Diet,Age,Personality;

    /**
     * Education, Occupation, Occu_City and Res_City each have an _Id twin declared below. The text
     * and the id are separate fields, so updating one leaves the other stale unless the caller
     * sets both.
     */
    String Education,Occupation,Occu_City,Annual_Income,Res_Address,Res_City,Aadhar_No;

    /**
     * Mobile_No, Phone_No and Mobile_Sms are three distinct strings; no format or length check
     * applies, and nothing requires any of them to be set.
     */
    String Mobile_No,Phone_No,Mobile_Sms;

    /**
     * Ids for the text fields above. For example, setEducation_Id("4") does not change
     * getEducation(), which still returns its earlier value or null.
     */
    String Education_Id,Occupation_Id,Occu_City_Id,Res_Area,Res_City_Id;

    /**
     * smoke, drink, spex, lens and the other flags here hold any string, because no allowed set of
     * values is enforced. The meaning of each value therefore rests with the code that sets and
     * reads it.
     */
    String id_Disable,gender,smoke,drink,spex,lens,pr_loc,profile_for,member_id;

    /**
     * Family counts are strings too, and no relation between them is checked: no_brother "1" with
     * married_brother "2" is stored unchanged. native_city_id and parent_occupation_id pair with
     * native_city and parent_occupation in the same independent way as the other _Id fields.
     */
    String native_city_id,parent_occupation_id,is_father,is_mother,
            parent_name,native_city,parent_occupation,no_brother,
            married_brother,no_sister,married_sister,relative_surname,
            family_wealth,mama_surname,any_intercast,intercast_relation;

    /**
     * exp_min_height and exp_max_height are not compared, so a minimum above the maximum is kept,
     * and max_age_diff is text with no arithmetic done here. exp_City_id, exp_Education_id and
     * exp_Occupation_id pair with their text fields without any link between them.
     */
    String exp_income,exp_min_height,exp_max_height,is_Divorcee,
            max_age_diff,exp_City,exp_Education,exp_Occupation,
            exp_City_id,exp_Education_id,exp_Occupation_id,specify_Disable,extra_education;
    String child_count;


    /**
     * No field has an initial value, so each getter returns null until its setter has been called,
     * and returns an empty string only if one was set.
     */
    public String getUser_Profile() {
        return User_Profile;
    }

    /**
     * Where the field name is capitalised, the setter relies on Java's case sensitivity:
     * User_Profile and user_Profile are different names, so no this. is needed. Renaming the
     * parameter to match the field would turn the line into a self-assignment and leave the field
     * null.
     */
    public void setUser_Profile(String user_Profile) {
        User_Profile = user_Profile;
    }

    public String getUser_Profile1() {
        return User_Profile1;
    }

    public void setUser_Profile1(String user_Profile1) {
        User_Profile1 = user_Profile1;
    }

    public String getUser_Profile2() {
        return User_Profile2;
    }

    public void setUser_Profile2(String user_Profile2) {
        User_Profile2 = user_Profile2;
    }

    public String getMm() {
        return mm;
    }

    /**
     * Here the parameter and the field share a name, so this. is what selects the field; without
     * it the value would be assigned to the parameter and lost.
     */
    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getYy() {
        return yy;
    }

    public void setYy(String yy) {
        this.yy = yy;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getRegNo() {
        return RegNo;
    }

    public void setRegNo(String regNo) {
        RegNo = regNo;
    }

    public String getF_Name() {
        return F_Name;
    }

    public void setF_Name(String f_Name) {
        F_Name = f_Name;
    }

    public String getM_Name() {
        return M_Name;
    }

    public void setM_Name(String m_Name) {
        M_Name = m_Name;
    }

    public String getL_Name() {
        return L_Name;
    }

    public void setL_Name(String l_Name) {
        L_Name = l_Name;
    }

    public String getEmail_Id() {
        return Email_Id;
    }

    public void setEmail_Id(String email_Id) {
        Email_Id = email_Id;
    }

    public String getMother_Tongue() {
        return Mother_Tongue;
    }

    public void setMother_Tongue(String mother_Tongue) {
        Mother_Tongue = mother_Tongue;
    }

    public String getMarital_Status() {
        return Marital_Status;
    }

    public void setMarital_Status(String marital_Status) {
        Marital_Status = marital_Status;
    }

    public String getCast() {
        return Cast;
    }

    public void setCast(String cast) {
        Cast = cast;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getBody_Type() {
        return Body_Type;
    }

    public void setBody_Type(String body_Type) {
        Body_Type = body_Type;
    }

    public String getBlood_Group() {
        return Blood_Group;
    }

    public void setBlood_Group(String blood_Group) {
        Blood_Group = blood_Group;
    }

    public String getComplextion() {
        return Complextion;
    }

    public void setComplextion(String complextion) {
        Complextion = complextion;
    }

    public String getDiet() {
        return Diet;
    }

    public void setDiet(String diet) {
        Diet = diet;
    }

    /**
     * Age is stored apart from dd, mm and yy and is never derived from them, so changing the date
     * parts leaves this value as it was.
     */
    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getPersonality() {
        return Personality;
    }

    public void setPersonality(String personality) {
        Personality = personality;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public String getOccu_City() {
        return Occu_City;
    }

    public void setOccu_City(String occu_City) {
        Occu_City = occu_City;
    }

    public String getAnnual_Income() {
        return Annual_Income;
    }

    public void setAnnual_Income(String annual_Income) {
        Annual_Income = annual_Income;
    }

    public String getRes_Address() {
        return Res_Address;
    }

    public void setRes_Address(String res_Address) {
        Res_Address = res_Address;
    }

    public String getRes_City() {
        return Res_City;
    }

    public void setRes_City(String res_City) {
        Res_City = res_City;
    }

    public String getAadhar_No() {
        return Aadhar_No;
    }

    public void setAadhar_No(String aadhar_No) {
        Aadhar_No = aadhar_No;
    }

    public String getMobile_Sms() {
        return Mobile_Sms;
    }

    public void setMobile_Sms(String mobile_Sms) {
        Mobile_Sms = mobile_Sms;
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setMobile_No(String mobile_No) {
        Mobile_No = mobile_No;
    }

    public String getPhone_No() {
        return Phone_No;
    }

    public void setPhone_No(String phone_No) {
        Phone_No = phone_No;
    }

    public String getEducation_Id() {
        return Education_Id;
    }

    public void setEducation_Id(String education_Id) {
        Education_Id = education_Id;
    }

    public String getOccupation_Id() {
        return Occupation_Id;
    }

    public void setOccupation_Id(String occupation_Id) {
        Occupation_Id = occupation_Id;
    }

    public String getOccu_City_Id() {
        return Occu_City_Id;
    }

    public void setOccu_City_Id(String occu_City_Id) {
        Occu_City_Id = occu_City_Id;
    }

    public String getRes_City_Id() {
        return Res_City_Id;
    }

    public void setRes_City_Id(String res_City_Id) {
        Res_City_Id = res_City_Id;
    }

    public String getRes_Area() {
        return Res_Area;
    }

    public void setRes_Area(String res_Area) {
        Res_Area = res_Area;
    }

    /**
     * id_Disable and specify_Disable, further down, are separate strings; setting one does not
     * clear or change the other.
     */
    public String getId_Disable() {
        return id_Disable;
    }

    public void setId_Disable(String id_Disable) {
        this.id_Disable = id_Disable;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getSpex() {
        return spex;
    }

    public void setSpex(String spex) {
        this.spex = spex;
    }

    public String getLens() {
        return lens;
    }

    public void setLens(String lens) {
        this.lens = lens;
    }

    public String getNative_city_id() {
        return native_city_id;
    }

    public void setNative_city_id(String native_city_id) {
        this.native_city_id = native_city_id;
    }

    public String getParent_occupation_id() {
        return parent_occupation_id;
    }

    public void setParent_occupation_id(String parent_occupation_id) {
        this.parent_occupation_id = parent_occupation_id;
    }

    /**
     * is_father and is_mother are strings rather than booleans, so any text, including null, can
     * be stored and returned.
     */
    public String getIs_father() {
        return is_father;
    }

    public void setIs_father(String is_father) {
        this.is_father = is_father;
    }

    public String getIs_mother() {
        return is_mother;
    }

    public void setIs_mother(String is_mother) {
        this.is_mother = is_mother;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getNative_city() {
        return native_city;
    }

    public void setNative_city(String native_city) {
        this.native_city = native_city;
    }

    public String getParent_occupation() {
        return parent_occupation;
    }

    public void setParent_occupation(String parent_occupation) {
        this.parent_occupation = parent_occupation;
    }

    public String getNo_brother() {
        return no_brother;
    }

    public void setNo_brother(String no_brother) {
        this.no_brother = no_brother;
    }

    public String getMarried_brother() {
        return married_brother;
    }

    public void setMarried_brother(String married_brother) {
        this.married_brother = married_brother;
    }

    public String getNo_sister() {
        return no_sister;
    }

    public void setNo_sister(String no_sister) {
        this.no_sister = no_sister;
    }

    public String getMarried_sister() {
        return married_sister;
    }

    public void setMarried_sister(String married_sister) {
        this.married_sister = married_sister;
    }

    public String getRelative_surname() {
        return relative_surname;
    }

    public void setRelative_surname(String relative_surname) {
        this.relative_surname = relative_surname;
    }

    public String getFamily_wealth() {
        return family_wealth;
    }

    public void setFamily_wealth(String family_wealth) {
        this.family_wealth = family_wealth;
    }

    public String getMama_surname() {
        return mama_surname;
    }

    public void setMama_surname(String mama_surname) {
        this.mama_surname = mama_surname;
    }

    public String getAny_intercast() {
        return any_intercast;
    }

    public void setAny_intercast(String any_intercast) {
        this.any_intercast = any_intercast;
    }

    public String getIntercast_relation() {
        return intercast_relation;
    }

    public void setIntercast_relation(String intercast_relation) {
        this.intercast_relation = intercast_relation;
    }

    /**
     * exp_income is a separate string from Annual_Income; neither is read as a number, so no
     * income comparison happens in this class.
     */
    public String getExp_income() {
        return exp_income;
    }

    public void setExp_income(String exp_income) {
        this.exp_income = exp_income;
    }

    public String getExp_min_height() {
        return exp_min_height;
    }

    public void setExp_min_height(String exp_min_height) {
        this.exp_min_height = exp_min_height;
    }

    public String getExp_max_height() {
        return exp_max_height;
    }

    public void setExp_max_height(String exp_max_height) {
        this.exp_max_height = exp_max_height;
    }

    public String getIs_Divorcee() {
        return is_Divorcee;
    }

    public void setIs_Divorcee(String is_Divorcee) {
        this.is_Divorcee = is_Divorcee;
    }

    public String getMax_age_diff() {
        return max_age_diff;
    }

    public void setMax_age_diff(String max_age_diff) {
        this.max_age_diff = max_age_diff;
    }

    public String getExp_City() {
        return exp_City;
    }

    public void setExp_City(String exp_City) {
        this.exp_City = exp_City;
    }

    public String getExp_Education() {
        return exp_Education;
    }

    public void setExp_Education(String exp_Education) {
        this.exp_Education = exp_Education;
    }

    public String getExp_Occupation() {
        return exp_Occupation;
    }

    public void setExp_Occupation(String exp_Occupation) {
        this.exp_Occupation = exp_Occupation;
    }

    public String getExp_City_id() {
        return exp_City_id;
    }

    public void setExp_City_id(String exp_City_id) {
        this.exp_City_id = exp_City_id;
    }

    public String getExp_Education_id() {
        return exp_Education_id;
    }

    public void setExp_Education_id(String exp_Education_id) {
        this.exp_Education_id = exp_Education_id;
    }

    public String getExp_Occupation_id() {
        return exp_Occupation_id;
    }

    public void setExp_Occupation_id(String exp_Occupation_id) {
        this.exp_Occupation_id = exp_Occupation_id;
    }

    public String getSpecify_Disable() {
        return specify_Disable;
    }

    public void setSpecify_Disable(String specify_Disable) {
        this.specify_Disable = specify_Disable;
    }

    public String getProfile_for() {
        return profile_for;
    }

    public void setProfile_for(String profile_for) {
        this.profile_for = profile_for;
    }

    public String getPr_loc() {
        return pr_loc;
    }

    public void setPr_loc(String pr_loc) {
        this.pr_loc = pr_loc;
    }

    /**
     * member_id and RegNo are independent fields; nothing here requires them to match or to be
     * unique.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getExtra_education() {
        return extra_education;
    }

    public void setExtra_education(String extra_education) {
        this.extra_education = extra_education;
    }

    /**
     * As with every getter in this class, the stored reference is returned directly; String is
     * immutable, so a caller cannot alter the model through it.
     */
    public String getChild_count() {
        return child_count;
    }

    /**
     * Passing null puts the field back to its unset state, since setters accept any value
     * including null.
     */
    public void setChild_count(String child_count) {
        this.child_count = child_count;
    }
}
