package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;

/**
 * A hot search word of the material library.
 */
public class MaterialHotWordEntity implements Serializable {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
