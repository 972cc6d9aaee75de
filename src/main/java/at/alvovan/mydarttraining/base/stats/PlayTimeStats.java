/*
 * Plain value holder keyed by entityCid and date parts; year, month, week and day are separate
 * ints set by callers. Nothing here checks that they describe one real date or that week agrees
 * with month and day. games and time hold the totals for that key.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * Play time of one game type (entityCid) on one calendar day.
 */
public class PlayTimeStats {

    private int entityCid;
    private int year;
    private int month;
    private int week;
    private int day;
    private int games;
    /**
     * A long, so summed times are not bound by the int range of the other fields.
     */
    private long time;

    public int getEntityCid() {
        return entityCid;
    }

    public void setEntityCid(int entityCid) {
        this.entityCid = entityCid;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
