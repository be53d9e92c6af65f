/*
 * Holds one recognition result record. It keeps creation and update timestamps as strings, a list
 * of general strings, ocr text, the person_str, politician, pron, terror and result strings, and a
 * list of PersonBean entries. Accessors only read or replace fields, and lists are kept by
 * reference. Unset strings and lists stay null and id stays 0, so callers must handle null before
 * reading.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

public class MaterialOcrEntity implements Serializable {
    private String created_at;
    private List<String> general;
    private int id;
    private String ocr;
    /**
     * person_str and the person list are filled separately; nothing in this class derives one from
     * the other or keeps them in step.
     */
    private String person_str;
    private String politician;
    private String pron;
    private String result;
    private String terror;
    private String updated_at;
    /**
     * Each PersonBean pairs a keyword and root string with a double score. The list keeps the
     * order it was given in.
     */
    private List<PersonBean> person;

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getGeneral() {
        return general;
    }

    public int getId() {
        return id;
    }

    public String getOcr() {
        return ocr;
    }

    public List<PersonBean> getPerson() {
        return person;
    }

    public String getPerson_str() {
        return person_str;
    }

    public String getPolitician() {
        return politician;
    }

    public String getPron() {
        return pron;
    }

    public String getResult() {
        return result;
    }

    public String getTerror() {
        return terror;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGeneral(List<String> general) {
        this.general = general;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOcr(String ocr) {
        this.ocr = ocr;
    }

    public void setPerson(List<PersonBean> person) {
        this.person = person;
    }

    public void setPerson_str(String person_str) {
        this.person_str = person_str;
    }

    public void setPolitician(String politician) {
        this.politician = politician;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTerror(String terror) {
        this.terror = terror;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Static, so it can be created without a MaterialOcrEntity instance. score is a double with no
     * range check, so any value, including negatives, is accepted.
     */
    public static class PersonBean implements Serializable {
        private String keyword;
        private String root;
        private double score;

        public String getKeyword() {
            return keyword;
        }

        public String getRoot() {
            return root;
        }

        public double getScore() {
            return score;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setRoot(String root) {
            this.root = root;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
