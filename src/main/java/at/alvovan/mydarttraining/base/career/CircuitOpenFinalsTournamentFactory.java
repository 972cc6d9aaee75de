/*
 * Builds a single-knockout 501 tournament for a 64-player major from the first 64 entries of a
 * circuit ranking. It checks the event type and ranking size, sets one leg distance per round from
 * the event, then adds the ranked players in order, mapping the human player to the profile and
 * the others to CPU players by id. The draw is generated only after all 64 players are in place.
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

public class CircuitOpenFinalsTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile, List<CareerRankingEntry> ranking,
            CpuLevelEnum cpuLevel) {
        // Anything but a MAJOR_64 event, or fewer than 64 ranking entries, is rejected before any
        // tournament is built.
        if (event.getType() != CareerEventType.MAJOR_64 || ranking.size() < 64) {
            throw new IllegalArgumentException("CO Finals require a 64-player circuit ranking");
        }
        Turnier tournament = new Turnier();
        tournament.setName(event.getName());
        tournament.setDate(Calendar.getInstance());
        tournament.setProfile(profile);
        tournament.setStartScore(501);
        tournament.setCpuLevelEnum(cpuLevel);
        tournament.setCpu(true);
        tournament.setCareerTournament(true);
        tournament.setTurnierModus(TurnierModus.SINGLE_KO);
        tournament.setDistanzModus(DistanzModusEnum.LEG);
        for (RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_64, RundenArtEnum.LAST_32,
                RundenArtEnum.LAST_16, RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(event.getMatchDistances().forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }
        // Ranking order sets both order and seeding position, so rank 1 gets position 1; entries
        // past 64 are ignored.
        for (int i = 0; i < 64; i++) {
            CareerPlayer player = ranking.get(i).getPlayer();
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            tournamentPlayer.setOrderId(i + 1);
            // The seed holds the career player's id narrowed to int, not the rank.
            tournamentPlayer.setSeed((int) player.getId());
            tournamentPlayer.setSeedingPosition(i + 1);
            if (player.isHuman()) {
                tournamentPlayer.setSpieler(new Spieler(profile.getName()));
                tournamentPlayer.setCpu(false);
                tournamentPlayer.setProfileId(profile.getId());
            } else {
                // CPU players are resolved from the same id narrowed to int.
                tournamentPlayer.setSpieler(CpuSpielerHelper.getPlayerForId((int) player.getId()));
            }
            tournament.getTurnierSpieler().add(tournamentPlayer);
        }
        // The 64-player draw reads the players added above, so it must come after the loop.
        new SpielplanHelper().generateKoRound64(tournament);
        return tournament;
    }
}
