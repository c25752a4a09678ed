package com.jalrotix.model;

/** One row of the option table: the text shown (value) and the code posted for it (flag). */
public class Get_Flag_Data_Model {

    String value, flag;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
