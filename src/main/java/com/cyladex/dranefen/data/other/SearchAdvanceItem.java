/*
 * Holds one advanced member search as String fields: an app id fixed when the object is built,
 * plus criteria, offset and limit that callers set one by one before passing the object on.
 * Nothing is checked or given a default, so a field whose setter is never called stays null and
 * its getter returns null.
 */
package com.cyladex.dranefen.data.other;

/**
 * Query of the advanced member search. Every value is sent as text; a field never set is null.
 */
public class SearchAdvanceItem {
    /**
     * Only the constructor assigns this and there is no setter, so a query keeps the app id it was
     * built with.
     */
    private String app_id;
    private String angkatan;
    private String fullname;
    private String nickname;
    private String company;
    private String country;
    private String city;
    private String skill;
    /**
     * Stored as text like the criteria, so the caller converts numbers itself, e.g. an offset of
     * 20 is passed as "20".
     */
    private String offset;
    private String limit;

    public SearchAdvanceItem(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_id() {
        return app_id;
    }

    /**
     * The graduation year.
     */
    public String getAngkatan() {
        return angkatan;
    }

    public void setAngkatan(String angkatan) {
        this.angkatan = angkatan;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
