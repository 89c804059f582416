/*
 * Holds one book's id, title, department, type and year as strings, all set by the constructor and
 * only read through getters afterwards, so an instance does not change once built.
 */
package com.priletro.print;

import java.io.Serializable;

public class Book implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * LazyBookDataModel uses this id as the row key and finds a book by comparing it with equals.
     */
    private String id;
    private String title;
    private String department;
    private String type;
    /**
     * The year is kept as text, not as a number.
     */
    private String year;

    public Book(String id, String title, String department, String type, String year) {
        this.id = id;
        this.title = title;
        this.department = department;
        this.type = type;
        this.year = year;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }
}
