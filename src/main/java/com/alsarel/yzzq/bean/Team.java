/*
 * Holds one team's profile and standing as plain fields, all set by the constructor and then read
 * or replaced through accessors. Every value except recruited is a String, so level, stars, score
 * and ranking are kept as given text and never parsed, ranked or checked here; any comparison
 * between teams needs conversion outside this class.
 */
package com.alsarel.yzzq.bean;

public class Team {
    private String id;
    private String name;
    private String badge;
    private String area;
    /**
     * level, stars, growth, honesty, score and ranking are all Strings, so sorting them as text
     * would put "10" before "9".
     */
    private String level;
    private String stars;
    private String growth;
    private String honesty;
    private String score;
    private String ranking;
    private String affiche;
    private String colours;
    private String mansystem;
    /**
     * Stored as a bare id String; nothing here ties it to a member or checks that it is set.
     */
    private String leaderid;
    private String pushnum;
    /**
     * The only boolean field, read through isRecruited.
     */
    private boolean recruited;

    /**
     * Arguments come in alphabetical order of their names, not declaration order: sixteen values,
     * fifteen Strings and recruited as the fourteenth, a boolean. Since the Strings can be swapped
     * without a compile error, callers must match positions exactly; for example id is the seventh
     * argument and name the eleventh.
     */
    public Team(String affiche, String area, String badge, String colours, String growth, String honesty, String id, String leaderid, String level, String mansystem, String name, String pushnum, String ranking, boolean recruited, String score, String stars) {
        this.affiche = affiche;
        this.area = area;
        this.badge = badge;
        this.colours = colours;
        this.growth = growth;
        this.honesty = honesty;
        this.id = id;
        this.leaderid = leaderid;
        this.level = level;
        this.mansystem = mansystem;
        this.name = name;
        this.pushnum = pushnum;
        this.ranking = ranking;
        this.recruited = recruited;
        this.score = score;
        this.stars = stars;
    }

    /**
     * Each accessor only reads or writes its own field, with no validation, so null or empty
     * values pass through unchanged.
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

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getHonesty() {
        return honesty;
    }

    public void setHonesty(String honesty) {
        this.honesty = honesty;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getAffiche() {
        return affiche;
    }

    public void setAffiche(String affiche) {
        this.affiche = affiche;
    }

    public String getColours() {
        return colours;
    }

    public void setColours(String colours) {
        this.colours = colours;
    }

    public String getMansystem() {
        return mansystem;
    }

    public void setMansystem(String mansystem) {
        this.mansystem = mansystem;
    }

    /**
     * Follows the is-prefixed naming for a boolean, unlike the get-prefixed String getters around
     * it.
     */
    public boolean isRecruited() {
        return recruited;
    }

    public void setRecruited(boolean recruited) {
        this.recruited = recruited;
    }

    public String getLeaderid() {
        return leaderid;
    }

    public void setLeaderid(String leaderid) {
        this.leaderid = leaderid;
    }

    public String getPushnum() {
        return pushnum;
    }

    public void setPushnum(String pushnum) {
        this.pushnum = pushnum;
    }
}
