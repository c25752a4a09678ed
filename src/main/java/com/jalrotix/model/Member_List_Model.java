/*
 * Holds one member's record as plain strings with no behaviour. Every field is package-private
 * with a getter and no setter, so values arrive by reflection-based deserialization and are
 * read-only to callers outside the package. Each field name is the exact key it is filled from, so
 * renaming a field, even only its case, leaves it null. Numbers, dates and flags all stay text,
 * and a field whose key is absent stays null, so callers must parse and null-check what they read.
 */
package com.jalrotix.model;

/** A member as the lists and the profiles read it from the server (Gson maps each key to its field). */
public class Member_List_Model {

    String adhar_no, age, any_intercast, blood_group, bodytype, cast_id;
    String child_count, complextion, diet, disab_specify, dob, drink;
    String education, email, exp_divorcee, exp_edu_stream, exp_edu_stream_id, exp_income;
    /**
     * Several values come in pairs, such as expect_city with expect_city_id and marital_status
     * with marital_status_text; this class keeps them as separate strings and nothing here keeps a
     * pair consistent.
     */
    String exp_max_age_diff, exp_max_height, exp_min_height, exp_occ_id, exp_occupation, expect_city;
    String expect_city_id, expiration_date, extra_education, family_wealth, fname, gender;
    String height, income, intercast_relation, is_father, is_mother, lens;
    String lname, mama_surname, marital_status, marital_status_text, married_brother, married_sister;
    String member_id, mname, mobile_1, mobile_sms, mothertongue_id, native_city;
    String no_of_brother, no_of_sister, occupation, occupation_city, parent_fname, parent_occupation;
    String personality, phone_1, physical_dis, pr_loc, profile_for, profile_pic;
    String profile_pic1, profile_pic2, reg_id, res_address, residence_city, smoke;
    String spectacles, state_name, surname_relative, weight;

    public String getAdhar_no() {
        return adhar_no;
    }

    /**
     * Age is returned exactly as received, as text; nothing here computes it from dob, so the two
     * can disagree if the reply has them disagree.
     */
    public String getAge() {
        return age;
    }

    public String getAny_intercast() {
        return any_intercast;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getBodytype() {
        return bodytype;
    }

    /**
     * Returns the raw cast_id text; no lookup to a name is done in this class.
     */
    public String getCast_id() {
        return cast_id;
    }

    public String getChild_count() {
        return child_count;
    }

    public String getComplextion() {
        return complextion;
    }

    public String getDiet() {
        return diet;
    }

    public String getDisab_specify() {
        return disab_specify;
    }

    /**
     * The date of birth is unparsed text in whatever format the reply used.
     */
    public String getDob() {
        return dob;
    }

    public String getDrink() {
        return drink;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getExp_divorcee() {
        return exp_divorcee;
    }

    public String getExp_edu_stream() {
        return exp_edu_stream;
    }

    public String getExp_edu_stream_id() {
        return exp_edu_stream_id;
    }

    public String getExp_income() {
        return exp_income;
    }

    public String getExp_max_age_diff() {
        return exp_max_age_diff;
    }

    public String getExp_max_height() {
        return exp_max_height;
    }

    public String getExp_min_height() {
        return exp_min_height;
    }

    public String getExp_occ_id() {
        return exp_occ_id;
    }

    public String getExp_occupation() {
        return exp_occupation;
    }

    public String getExpect_city() {
        return expect_city;
    }

    public String getExpect_city_id() {
        return expect_city_id;
    }

    /**
     * Returns the expiration date as unparsed text; any comparison with today must be done by the
     * caller after parsing it.
     */
    public String getExpiration_date() {
        return expiration_date;
    }

    public String getExtra_education() {
        return extra_education;
    }

    public String getFamily_wealth() {
        return family_wealth;
    }

    public String getFname() {
        return fname;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getIncome() {
        return income;
    }

    public String getIntercast_relation() {
        return intercast_relation;
    }

    public String getIs_father() {
        return is_father;
    }

    public String getIs_mother() {
        return is_mother;
    }

    public String getLens() {
        return lens;
    }

    public String getLname() {
        return lname;
    }

    public String getMama_surname() {
        return mama_surname;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public String getMarital_status_text() {
        return marital_status_text;
    }

    public String getMarried_brother() {
        return married_brother;
    }

    public String getMarried_sister() {
        return married_sister;
    }

    /**
     * member_id is one of two identifiers here, alongside reg_id; they are separate keys and this
     * class does not relate them.
     */
    public String getMember_id() {
        return member_id;
    }

    public String getMname() {
        return mname;
    }

    public String getMobile_1() {
        return mobile_1;
    }

    public String getMobile_sms() {
        return mobile_sms;
    }

    public String getMothertongue_id() {
        return mothertongue_id;
    }

    public String getNative_city() {
        return native_city;
    }

    /**
     * Counts such as this arrive as strings, so an empty or non-numeric value passes through
     * unchanged; parse it with care.
     */
    public String getNo_of_brother() {
        return no_of_brother;
    }

    public String getNo_of_sister() {
        return no_of_sister;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupation_city() {
        return occupation_city;
    }

    public String getParent_fname() {
        return parent_fname;
    }

    public String getParent_occupation() {
        return parent_occupation;
    }

    public String getPersonality() {
        return personality;
    }

    public String getPhone_1() {
        return phone_1;
    }

    public String getPhysical_dis() {
        return physical_dis;
    }

    public String getPr_loc() {
        return pr_loc;
    }

    public String getProfile_for() {
        return profile_for;
    }

    /**
     * Three picture fields exist, profile_pic, profile_pic1 and profile_pic2, each returned as
     * received with no fallback from one to another.
     */
    public String getProfile_pic() {
        return profile_pic;
    }

    public String getProfile_pic1() {
        return profile_pic1;
    }

    public String getProfile_pic2() {
        return profile_pic2;
    }

    public String getReg_id() {
        return reg_id;
    }

    public String getRes_address() {
        return res_address;
    }

    public String getResidence_city() {
        return residence_city;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getSpectacles() {
        return spectacles;
    }

    public String getState_name() {
        return state_name;
    }

    public String getSurname_relative() {
        return surname_relative;
    }

    /**
     * Like every getter here, returns null rather than an empty string when the key was missing
     * from the reply.
     */
    public String getWeight() {
        return weight;
    }
}
