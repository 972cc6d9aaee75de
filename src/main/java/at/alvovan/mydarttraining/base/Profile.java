/*
 * A named player profile with a description. Equality and hashing go by the inherited id, while
 * sorting goes by name, so profiles can be matched across separate loads and still be listed
 * alphabetically.
 */
package at.alvovan.mydarttraining.base;

import at.alvovan.mydarttraining.base.games.Entity;

/**
 * A player profile of this device; the statistics can be filtered by it.
 */
public class Profile extends Entity implements Comparable<Profile> {

    private String name;
    private String beschreibung;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeschreibung() {
        return beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
    }

    /**
     * Profiles are listed in spinners and lists, which show this text.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Two profile objects loaded at different times are the same profile when their ids match, so
     * a spinner can find the current profile among the loaded ones.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Profile)) {
            return false;
        }
        // Only the id counts, so name and description may differ between two equal profiles.
        return getId() == ((Profile) o).getId();
    }

    @Override
    public int hashCode() {
        // Returning the id itself gives equal profiles the same hash, as equals needs.
        return getId();
    }

    /**
     * Profile lists are sorted by name.
     */
    @Override
    public int compareTo(Profile other) {
        // Uses String.compareTo, so the order is case-sensitive, and two profiles with the same
        // name compare as 0 even with different ids.
        return name.compareTo(other.getName());
    }
}
