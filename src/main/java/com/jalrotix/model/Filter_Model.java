package com.jalrotix.model;

/** One choice of a searchable list (a city, an education or an occupation): its id and its name. */
public class Filter_Model {

    String id, value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
