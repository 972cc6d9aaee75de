/*
 * Holds the counts that CareerTournamentStatsService fills; the fields are package-private and
 * have no setters, so only same-package code writes them.
 */
package at.alvovan.mydarttraining.base.career;

/**
 * Tournament record of a player: events played, titles (placement 1), finals (placement 1 or 2,
 * as the rankings count them), prize money, and titles and finals per kind of event.
 */
public class CareerTournamentStats {

    int tournaments;
    int titles;
    /**
     * The service counts every title as a final too, which keeps finals at or above titles.
     */
    int finals;
    /**
     * Both money fields add the same amounts, but this one only for results in the chosen season,
     * so with non-negative amounts it stays at or below careerPrizeMoney.
     */
    long prizeMoney;
    long careerPrizeMoney;
    /**
     * Each per-kind pair counts only its own event types, so the pairs can add up to less than
     * titles and finals.
     */
    int proTitles;
    int proFinals;
    int europeanTitles;
    int europeanFinals;
    int majorTitles;
    int majorFinals;
    int worldTitles;
    int worldFinals;

    public int getTournaments() {
        return tournaments;
    }

    public int getTitles() {
        return titles;
    }

    public int getFinals() {
        return finals;
    }

    /**
     * Prize money inside the season scope.
     */
    public long getPrizeMoney() {
        return prizeMoney;
    }

    /**
     * Prize money of all seasons.
     */
    public long getCareerPrizeMoney() {
        return careerPrizeMoney;
    }

    public int getProTitles() {
        return proTitles;
    }

    public int getProFinals() {
        return proFinals;
    }

    public int getEuropeanTitles() {
        return europeanTitles;
    }

    public int getEuropeanFinals() {
        return europeanFinals;
    }

    public int getMajorTitles() {
        return majorTitles;
    }

    public int getMajorFinals() {
        return majorFinals;
    }

    public int getWorldTitles() {
        return worldTitles;
    }

    public int getWorldFinals() {
        return worldFinals;
    }
}
