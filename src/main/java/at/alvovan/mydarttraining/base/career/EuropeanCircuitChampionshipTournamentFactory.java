/*
 * Turns a ranking into a 32-player single-knockout career tournament over 501, with each round's
 * legs taken from the event. The first 32 ranking entries become the draw in ranking order. Each
 * entry maps to the profile's own player if human, or to a CPU player looked up by id. The bracket
 * is then generated from that list.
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

import java.util.Calendar;
import java.util.List;

public class EuropeanCircuitChampionshipTournamentFactory {

    public Turnier create(final CareerEvent event, final Profile profile,
                          final List<CareerRankingEntry> participants, final CpuLevelEnum cpuStrength) {
        // More than 32 entries are accepted, but only the first 32 in list order are used.
        if (participants.size() < 32) {
            throw new IllegalArgumentException("European Circuit Championship requires 32 ranked players");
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
        // Adds one distance entry per round from last 32 through final, the five rounds a
        // 32-player knockout needs, each with the leg count the event sets for that round.
        for (final RundenArtEnum runde : new RundenArtEnum[]{RundenArtEnum.LAST_32,
                RundenArtEnum.LAST_16, RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            final TurnierDistanz distanz = new TurnierDistanz();
            distanz.setRunde(runde);
            distanz.setLegs(event.getMatchDistances().forRound(runde));
            turnier.getTurnierDistanz().add(distanz);
        }
        // List position sets both orderId and seeding position, so the entry at index 0 gets 1 for
        // each and index 31 gets 32.
        for (int i = 0; i < 32; i++) {
            final CareerPlayer player = participants.get(i).getPlayer();
            TurnierSpieler spieler = new TurnierSpieler();
            spieler.setOrderId(i + 1);
            // The seed carries the career player's id narrowed to int, the same value used to look
            // up the CPU player below.
            spieler.setSeed((int) player.getId());
            spieler.setSeedingPosition(i + 1);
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
        // The bracket is built only after all 32 players and the distances have been added to the
        // tournament.
        new SpielplanHelper().generateKoRound32(turnier);
        return turnier;
    }
}
