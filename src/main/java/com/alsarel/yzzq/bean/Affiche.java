/*
 * Holds one announcement as seven String fields set once by the constructor; there are no getters
 * or setters.
 */
package com.alsarel.yzzq.bean;

/**
 * 公告 (fake data for DataUtil). Parameters follow the alphabetical order of the field names, like
 * Team and OfficialGame.
 */
public class Affiche {
    private String content;
    private String id;
    private String replynum;
    private String source;
    private String thumbnail;
    private String time;
    private String title;

    /**
     * Every argument is a String, so two swapped arguments still compile and silently land in the
     * wrong fields.
     */
    public Affiche(String content, String id, String replynum, String source, String thumbnail, String time, String title) {
        this.content = content;
        this.id = id;
        this.replynum = replynum;
        this.source = source;
        this.thumbnail = thumbnail;
        this.time = time;
        this.title = title;
    }
}
