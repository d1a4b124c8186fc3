/*
 * Serializable list item made of an id, a name and the letters used to order it, all strings with
 * plain accessors.
 */
package com.fenbetor.ylzpayment.app.dto;

import java.io.Serializable;

/**
 * 按拼音首字母排序的列表项
 */
public class SortModel implements Serializable {
    /**
     * Fixed at 1, so stored objects still read back as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
