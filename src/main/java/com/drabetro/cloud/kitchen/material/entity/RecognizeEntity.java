/*
 * Holds a name, a string value and a selection flag as a plain serializable bean, with four
 * constructors that each set only some of the three fields.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;

public class RecognizeEntity implements Serializable {

    private String name;
    private String value;
    private boolean isSelect;
    public  RecognizeEntity(){
        super();
    }
    /**
     * Sets only name; value stays null and isSelect stays false.
     */
    public  RecognizeEntity(String name){
        super();
        this.name=name;
    }

    /**
     * Leaves value null.
     */
    public RecognizeEntity(boolean isSelect,String name) {
        this.isSelect=isSelect;
        this.name=name;
    }

    /**
     * Leaves isSelect at false.
     */
    public RecognizeEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
