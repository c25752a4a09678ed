/*
 * Stores three banner strings in package-private fields, each read and written unchanged, starting
 * as null.
 */
package com.jalrotix.model;

/**
 * One banner: its id, its image url and the link it opens.
 */
public class Slider_Model {

    String Banner_Img_Id,Banner_Image_Url,Url_Link;

    public String getBanner_Img_Id() {
        return Banner_Img_Id;
    }

    public void setBanner_Img_Id(String banner_Img_Id) {
        Banner_Img_Id = banner_Img_Id;
    }

    public String getBanner_Image_Url() {
        return Banner_Image_Url;
    }

    /**
     * Neither URL field is checked for form, and setting one leaves the other unchanged.
     */
    public void setBanner_Image_Url(String banner_Image_Url) {
        Banner_Image_Url = banner_Image_Url;
    }

    public String getUrl_Link() {
        return Url_Link;
    }

    public void setUrl_Link(String url_Link) {
        Url_Link = url_Link;
    }
}
