/*
 * Builds a 128-player single-knockout open over 501 with a random draw. The participants are
 * shuffled and numbered by their shuffled position. Each is mapped to the profile's player if
 * human or to a CPU player by id, then handed to the 128 bracket generator, with each round's legs
 * taken from the event.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.CpuSpielerHelper;
import at.alvovan.mydarttraining.base.turnier.DistanzModusEnum;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielplanHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierDistanz;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class OpenTournamentFactory {

    public Turnier create(final CareerEvent event, final Profile profile,
                          final List<CareerPlayer> participants, final CpuLevelEnum cpuStrength) {
        // Exactly 128 are required, the size of the full bracket.
        if (participants.size() != 128) {
            throw new IllegalArgumentException("The Open requires 128 players");
        }
        final Turnier turnier = new Turnier();
        turnier.setName(event.getName());
        turnier.setDate(Calendar.getInstance());
        turnier.setProfile(profile);
        turnier.setStartScore(501);
        turnier.setCpuLevelEnum(cpuStrength);
        turnier.setCpu(true);
        turnier.setCareerTournament(true);
        turnier.setTurnierModus(TurnierModus.SINGLE_KO);
        turnier.setDistanzModus(DistanzModusEnum.LEG);
        // Seven rounds, last 128 through final, cover a full 128-player knockout; each round's
        // legs come from the event.
        for (final RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_128,
                RundenArtEnum.LAST_64, RundenArtEnum.LAST_32, RundenArtEnum.LAST_16,
                RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL, RundenArtEnum.FINAL}) {
            final TurnierDistanz distanz = new TurnierDistanz();
            distanz.setRunde(round);
            distanz.setLegs(event.getMatchDistances().forRound(round));
            turnier.getTurnierDistanz().add(distanz);
        }
        // Shuffling a copy leaves the caller's list in its order, and each call draws a new random
        // bracket; orderId then follows the shuffled position.
        final List<CareerPlayer> shuffled = new ArrayList<>(participants);
        Collections.shuffle(shuffled);
        for (int i = 0; i < shuffled.size(); i++) {
            final CareerPlayer player = shuffled.get(i);
            final TurnierSpieler spieler = new TurnierSpieler();
            spieler.setOrderId(i + 1);
            // The seed holds the career player's id narrowed to int, the same value used for the
            // CPU lookup.
            spieler.setSeed((int) player.getId());
            // A human entry gets the profile's name and id and is marked non-CPU.
            if (player.isHuman()) {
                spieler.setSpieler(new Spieler(profile.getName()));
                spieler.setCpu(false);
                spieler.setProfileId(profile.getId());
            } else {
                spieler.setSpieler(CpuSpielerHelper.getPlayerForId((int) player.getId()));
            }
            turnier.getTurnierSpieler().add(spieler);
        }
        new SpielplanHelper().generateKoRound128(turnier);
        return turnier;
    }
}
