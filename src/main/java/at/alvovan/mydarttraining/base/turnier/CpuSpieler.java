/*
 * A Spieler with a fixed id, set at construction, and a CPU level that cannot change;
 * CpuSpielerHelper creates one per id.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;

/**
 * A fixed CPU opponent: its id (1 to 128), name and playing strength within the tournament's CPU
 * level, LEVEL_1 being the strongest.
 */
public class CpuSpieler extends Spieler {

    /**
     * Final: initPlayers replaces whole objects rather than changing a level.
     */
    private final CpuSpielerLevelEnum spielerLevel;

    public CpuSpieler(int id, String name, CpuSpielerLevelEnum spielerLevel) {
        super(name);
        setId(id);
        this.spielerLevel = spielerLevel;
    }

    public CpuSpielerLevelEnum getSpielerLevel() {
        return spielerLevel;
    }
}
