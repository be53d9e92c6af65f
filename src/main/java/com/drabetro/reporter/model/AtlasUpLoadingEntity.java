/*
 * Maps one pending atlas upload to the AtlasDbBean table through the xUtils database annotations.
 * It holds title, ftj_content and ftj_path strings, an int number, a city location, a category and
 * an integer _id. Column names come from the annotation strings, not the Java field names, so
 * renaming a field alone does not change which stored column it binds to.
 */
package com.drabetro.reporter.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "AtlasDbBean")
public class AtlasUpLoadingEntity {
    /**
     * Has no getter or setter here, so only the database layer reads or assigns it.
     */
    @Id(column = "_id")
    private int _id;
    @Id(column = "title")
    private String title;
    @Id(column = "ftj_content")
    private String ftj_content;
    @Id(column = "ftj_path")
    private String ftj_path;
    @Id(column = "number")
    private int number;
    @Id(column = "city_location")
    private String city_location;
    @Id(column = "category")
    private String category;


    /**
     * Kept for the database layer, which creates instances reflectively before filling in the
     * columns.
     */
    public AtlasUpLoadingEntity() {

    }

    public String getCategory() {
        return category;
    }

    public String getCity_location() {
        return city_location;
    }

    public String getFtj_content() {
        return ftj_content;
    }

    public String getFtj_path() {
        return ftj_path;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity_location(String city_location) {
        this.city_location = city_location;
    }

    public void setFtj_content(String ftj_content) {
        this.ftj_content = ftj_content;
    }

    public void setFtj_path(String ftj_path) {
        this.ftj_path = ftj_path;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves category and _id unset. Its argument order (number, city_location, title,
     * ftj_content, ftj_path) differs from the field order, so callers must match positions
     * carefully.
     */
    public AtlasUpLoadingEntity(int number, String city_location, String title, String ftj_content, String ftj_path) {
        super();
        this.city_location = city_location;
        this.title = title;
        this.ftj_content = ftj_content;
        this.ftj_path = ftj_path;
        this.number = number;
    }


}
