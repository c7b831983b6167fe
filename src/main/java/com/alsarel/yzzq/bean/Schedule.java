/*
 * Holds one scheduled match between two sides, with place, time and score plus six values for each
 * side kept under team1 and team2 prefixes. All seventeen values are Strings, filled by the
 * constructor and then read or replaced through plain accessors; nothing is parsed, compared or
 * derived here, so a score or star count stays exactly as given.
 */
package com.alsarel.yzzq.bean;

public class Schedule {
    private String id;
    /**
     * time is declared second but passed to the constructor fifth, so declaration order is no
     * guide to argument order.
     */
    private String time;
    private String placeid;
    private String placename;
    /**
     * Kept as one String for the whole match rather than a value per side, so splitting it into
     * two numbers is left to callers.
     */
    private String score;
    /**
     * The team1 group runs from here to team1pushnum; the team2 group below has the same six
     * names, so the two sides are always handled in parallel.
     */
    private String team1id;
    private String team1badge;
    private String team1name;
    private String team1star;
    private String team1area;
    private String team1pushnum;
    private String team2id;
    private String team2badge;
    private String team2name;
    private String team2star;
    private String team2area;
    private String team2pushnum;

    /**
     * Argument order is id, placeid, placename, score, time, then each side's six values in
     * alphabetical order: area, badge, id, name, pushnum, star. All seventeen are Strings, so a
     * swap of any two compiles silently; for example team1id is the eighth argument and team2id
     * the fourteenth.
     */
    public Schedule(String id, String placeid, String placename, String score, String time, String team1area, String team1badge, String team1id, String team1name, String team1pushnum, String team1star, String team2area, String team2badge, String team2id, String team2name, String team2pushnum, String team2star) {
        this.id = id;
        this.placeid = placeid;
        this.placename = placename;
        this.score = score;
        this.time = time;
        this.team1area = team1area;
        this.team1badge = team1badge;
        // Each assignment copies its argument unchanged, so a null argument leaves that field
        // null.
        this.team1id = team1id;
        this.team1name = team1name;
        this.team1pushnum = team1pushnum;
        this.team1star = team1star;
        this.team2area = team2area;
        this.team2badge = team2badge;
        this.team2id = team2id;
        this.team2name = team2name;
        this.team2pushnum = team2pushnum;
        this.team2star = team2star;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Accessors for the team1 group follow; each only reads or writes its own field.
     */
    public String getTeam1id() {
        return team1id;
    }

    public void setTeam1id(String team1id) {
        this.team1id = team1id;
    }

    public String getTeam1badge() {
        return team1badge;
    }

    public void setTeam1badge(String team1badge) {
        this.team1badge = team1badge;
    }

    public String getTeam1name() {
        return team1name;
    }

    public void setTeam1name(String team1name) {
        this.team1name = team1name;
    }

    public String getTeam1star() {
        return team1star;
    }

    public void setTeam1star(String team1star) {
        this.team1star = team1star;
    }

    public String getTeam1area() {
        return team1area;
    }

    public void setTeam1area(String team1area) {
        this.team1area = team1area;
    }

    public String getTeam1pushnum() {
        return team1pushnum;
    }

    public void setTeam1pushnum(String team1pushnum) {
        this.team1pushnum = team1pushnum;
    }

    /**
     * Accessors for the team2 group mirror the team1 group one for one.
     */
    public String getTeam2id() {
        return team2id;
    }

    public void setTeam2id(String team2id) {
        this.team2id = team2id;
    }

    public String getTeam2badge() {
        return team2badge;
    }

    public void setTeam2badge(String team2badge) {
        this.team2badge = team2badge;
    }

    public String getTeam2name() {
        return team2name;
    }

    public void setTeam2name(String team2name) {
        this.team2name = team2name;
    }

    public String getTeam2star() {
        return team2star;
    }

    public void setTeam2star(String team2star) {
        this.team2star = team2star;
    }

    public String getTeam2area() {
        return team2area;
    }

    public void setTeam2area(String team2area) {
        this.team2area = team2area;
    }

    public String getTeam2pushnum() {
        return team2pushnum;
    }

    public void setTeam2pushnum(String team2pushnum) {
        this.team2pushnum = team2pushnum;
    }
}
