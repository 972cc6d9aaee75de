/*
 * Serializable career player with a numeric id, a stored name, an initial seed and a human flag.
 * Equality and hash code use only the id, so two objects with the same id act as one player in
 * sets and maps.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;

import java.io.Serializable;
import java.util.Objects;

public class CareerPlayer implements Serializable {

    private final long id;
    private final String name;
    private final int initialSeed;
    private final boolean human;

    public CareerPlayer(long id, String name, int initialSeed, boolean human) {
        this.id = id;
        this.name = name;
        this.initialSeed = initialSeed;
        this.human = human;
    }

    public long getId() {
        return id;
    }

    /**
     * For CPU players the roster name looked up by id takes precedence over the stored one. The
     * stored name is used for the human, or when the roster has no name for that id.
     */
    public String getName() {
        if (!human) {
            // The cast to int assumes CPU ids fit the roster's int ids, which holds for the 1 to
            // 127 the factory assigns.
            CpuSpieler template = CpuSpielerHelper.getPlayerForId((int) id);
            if (template != null && template.getName() != null) {
                return template.getName();
            }
        }
        return name;
    }

    public int getInitialSeed() {
        return initialSeed;
    }

    public boolean isHuman() {
        return human;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof CareerPlayer && ((CareerPlayer) object).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
