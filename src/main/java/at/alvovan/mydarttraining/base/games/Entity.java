/*
 * Supplies the stored id, creation date, owning profile and play time shared by every game object;
 * subclasses add their own data.
 */
package at.alvovan.mydarttraining.base.games;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Base of every stored object: the row id, the creation date, the profile it belongs to and the
 * play time that is written to the playTime table when the entity is added.
 */
public class Entity implements Serializable {

    private int id;
    /**
     * Stays null until set, as does every other field besides the zeros.
     */
    private Calendar date;
    private int profileId;
    private long elapsedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Takes the row id returned by an insert.
     */
    public void setId(long id) {
        // Narrows the long to fit the int id field.
        this.id = (int) id;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Play time in seconds.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
