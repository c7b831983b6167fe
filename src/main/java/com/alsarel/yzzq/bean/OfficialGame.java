/*
 * Holds one official game's listing values as plain fields, set all at once by the constructor and
 * later changed one by one through setters. Every value except markded is kept as a String, so
 * dates, status codes and counts are stored exactly as given and never parsed or checked.
 */
package com.alsarel.yzzq.bean;

public class OfficialGame {
    /**
     * No field has a default besides what the constructor passes in, so any null argument is
     * stored and returned as null.
     */
    private String des;
    private String enrollment;
    private String futsal;
    private String id;
    private String joincode;
    /**
     * The only boolean; it is read through isMarkded rather than a get-prefixed getter.
     */
    private boolean markded;
    private String name;
    private String organizer;
    private String poster;
    private String rules;
    /**
     * Kept as a String, so ordering or comparing games by start time needs parsing outside this
     * class.
     */
    private String startTime;
    private String status;
    private String thumbnail;

    /**
     * Arguments come in alphabetical order of their names, not declaration order, and twelve of
     * the thirteen are Strings; only markded, the sixth, is boolean. Swapping two String arguments
     * still compiles, so callers must match positions exactly, e.g. name is the seventh argument
     * and startTime the eleventh.
     */
    public OfficialGame(String des, String enrollment, String futsal, String id, String joincode, boolean markded, String name, String organizer, String poster, String rules, String startTime, String status, String thumbnail) {
        this.des = des;
        this.enrollment = enrollment;
        this.futsal = futsal;
        this.id = id;
        this.joincode = joincode;
        this.markded = markded;
        this.name = name;
        this.organizer = organizer;
        this.poster = poster;
        this.rules = rules;
        this.startTime = startTime;
        this.status = status;
        this.thumbnail = thumbnail;
    }

    /**
     * Accessors only read or write their field, with no validation or copying.
     */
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

    public String getPoster() {
        return poster;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getFutsal() {
        return futsal;
    }

    public void setFutsal(String futsal) {
        this.futsal = futsal;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(String enrollment) {
        this.enrollment = enrollment;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getJoincode() {
        return joincode;
    }

    public void setJoincode(String joincode) {
        this.joincode = joincode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isMarkded() {
        return markded;
    }

    public void setMarkded(boolean markded) {
        this.markded = markded;
    }
}
