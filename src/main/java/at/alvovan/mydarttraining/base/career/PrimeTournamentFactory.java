/*
 * Builds a single-knockout career tournament for exactly 32 players, played in sets of three legs
 * from 501, with one leg distance per round taken from the event. Players keep the order of the
 * given list, which sets their display number, and the first 16 get seeding positions 1 to 16. The
 * human player is represented by the profile and every other player by a CPU player looked up by
 * career id. The draw is generated as the final step, once all players and distances are in place.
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

public class PrimeTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile, List<CareerPlayer> players,
                          CpuLevelEnum cpuLevel) {
        // Fails before anything is built, because the 32-player bracket generator at the end
        // depends on this count.
        if (players.size() != 32) {
            throw new IllegalArgumentException("The Prime requires 32 players");
        }
        Turnier tournament = new Turnier();
        tournament.setName(event.getName());
        // Stamps the tournament with the current date and time.
        tournament.setDate(Calendar.getInstance());
        tournament.setProfile(profile);
        tournament.setStartScore(501);
        tournament.setCpuLevelEnum(cpuLevel);
        tournament.setCpu(true);
        tournament.setCareerTournament(true);
        tournament.setTurnierModus(TurnierModus.SINGLE_KO);
        tournament.setDistanzModus(DistanzModusEnum.SET);
        tournament.setLegsPerSet(3);

        for (RundenArtEnum round : new RundenArtEnum[]{
                RundenArtEnum.LAST_32, RundenArtEnum.LAST_16, RundenArtEnum.QUARTER_FINAL,
                RundenArtEnum.SEMI_FINAL, RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            // The legs for each round come from the event's distances, and five rounds take a
            // 32-player knockout from the last 32 to the final.
            distance.setLegs(event.getMatchDistances().forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }

        for (int index = 0; index < players.size(); index++) {
            CareerPlayer careerPlayer = players.get(index);
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            tournamentPlayer.setOrderId(index + 1);
            // The seed stores the career id narrowed to int, which is the same value used for the
            // CPU lookup below.
            tournamentPlayer.setSeed((int) careerPlayer.getId());
            // Only list positions 0 to 15 are seeded, so index 3 gets seeding position 4 and
            // players 17 to 32 get none.
            if (index < 16) {
                tournamentPlayer.setSeedingPosition(index + 1);
            }
            // The human takes the profile's name and id and is flagged as non-CPU.
            if (careerPlayer.isHuman()) {
                tournamentPlayer.setSpieler(new Spieler(profile.getName()));
                tournamentPlayer.setCpu(false);
                tournamentPlayer.setProfileId(profile.getId());
            } else {
                tournamentPlayer.setSpieler(
                        CpuSpielerHelper.getPlayerForId((int) careerPlayer.getId()));
            }
            tournament.getTurnierSpieler().add(tournamentPlayer);
        }

        new SpielplanHelper().generateKoRound32(tournament);
        return tournament;
    }
}
