/*
 * Holds one payment account's values as five package-private strings, each set and read through
 * accessors that pass the value straight through with no checks.
 */
package com.jalrotix.model;

public class Payment_Account_Model {

    String pay_acc_id,account_name,person_name,upi_id,trans_amt;

    public String getPay_acc_id() {
        return pay_acc_id;
    }

    public void setPay_acc_id(String pay_acc_id) {
        this.pay_acc_id = pay_acc_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getUpi_id() {
        return upi_id;
    }

    public void setUpi_id(String upi_id) {
        this.upi_id = upi_id;
    }

    public String getTrans_amt() {
        return trans_amt;
    }

    /**
     * trans_amt is text, not a number: no parsing or rounding happens here, so "100.50" and ""
     * both come back exactly as set.
     */
    public void setTrans_amt(String trans_amt) {
        this.trans_amt = trans_amt;
    }
}
