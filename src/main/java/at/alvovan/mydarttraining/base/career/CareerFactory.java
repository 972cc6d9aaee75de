/*
 * Builds a new career: a CareerState with its name, distance and season presets, CPU level, a
 * field of 128 players and the season's events from CareerCalendarFactory. The human always gets
 * id 0 and initial seed 128, the last seed. The CPU players take ids and seeds 1 to 127 from the
 * fixed CPU roster.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

public class CareerFactory {

    public CareerState create(Profile human) {
        return create(human, "Karriere 1", CareerDistancePreset.ORIGINAL,
                CareerSeasonPreset.FULL, CpuLevelEnum.LEVEL_12);
    }

    /**
     * Falls back to CPU level 12 when no level is chosen.
     */
    public CareerState create(Profile human, String name, CareerDistancePreset preset,
                               CareerSeasonPreset seasonPreset) {
        return create(human, name, preset, seasonPreset, CpuLevelEnum.LEVEL_12);
    }

    public CareerState create(Profile human, String name, CareerDistancePreset preset,
                               CareerSeasonPreset seasonPreset, CpuLevelEnum cpuLevel) {
        CareerState state = new CareerState();
        state.setName(name);
        state.setDistancePreset(preset);
        state.setSeasonPreset(seasonPreset);
        state.setCpuLevel(cpuLevel);
        state.getPlayers().add(new CareerPlayer(0, human.getName(), 128, true));

        // The roster is initialised before the lookups. A missing id anywhere in 1 to 127 aborts
        // with IllegalStateException, so no partly filled state is returned.
        CpuSpielerHelper.initPlayers();
        for (int i = 1; i <= 127; i++) {
            CpuSpieler template = CpuSpielerHelper.getPlayerForId(i);
            if (template == null) {
                throw new IllegalStateException("Missing fixed CPU player " + i);
            }
            // Id and initial seed both equal the roster index, so CPU player 1 is the top seed.
            state.getPlayers().add(new CareerPlayer(i, template.getName(), i, false));
        }

        // The calendar receives the same season and distance presets stored on the state.
        state.getEvents().addAll(new CareerCalendarFactory()
                .createSeasonEvents(seasonPreset, preset));
        return state;
    }
}
