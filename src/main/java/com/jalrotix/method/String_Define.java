/*
 * Status codes held as digit strings in public, non-final, reassignable static fields.
 */
package com.jalrotix.method;

public class String_Define {
    public static String Sent="1";
    public static String Accept="2";
    public static String Reject="3";
    public static String Block="5";
}
