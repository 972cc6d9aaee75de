/*
 * Turns a EuropeanTourField into a Turnier in fixed steps. It joins the seeds and the other
 * players into one list, checks its sizes, sets the match rules and one leg distance per round,
 * adds one TurnierSpieler per player, then lets SpielplanHelper build the 48-player draw.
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
import java.util.List;

/**
 * Builds the 48-player European Tour knockout played in legs: the 16 seeds (order ids 1 to 16)
 * wait in the last 32, the other 32 players (order ids 17 to 48, in field order) play the last 64.
 */
public class EuropeanTourTournamentFactory {

    public Turnier create(String name, Profile profile, EuropeanTourField field, CpuLevelEnum cpuLevel,
                          CareerMatchDistances distances) {
        // Seeds go first, so indices 0 to 15 are the seeds.
        List<CareerPlayer> players = new ArrayList<>(field.getSeeds());
        players.addAll(field.getRound64Players());
        // Both checks are needed: 15 seeds with 33 others also make 48, and 16 seeds with 30
        // others make only 46; either case throws.
        if (field.getSeeds().size() != 16 || players.size() != 48) {
            throw new IllegalArgumentException("European Tour requires 16 seeds and 32 other players");
        }
        Turnier tournament = new Turnier();
        tournament.setName(name);
        tournament.setDate(Calendar.getInstance());
        tournament.setProfile(profile);
        tournament.setStartScore(501);
        tournament.setCpuLevelEnum(cpuLevel);
        tournament.setCpu(true);
        tournament.setCareerTournament(true);
        tournament.setTurnierModus(TurnierModus.SINGLE_KO);
        tournament.setDistanzModus(DistanzModusEnum.LEG);
        // Lists every round of a 48-player knockout, and each round takes its leg count from the
        // career distances.
        for (RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_64, RundenArtEnum.LAST_32,
                RundenArtEnum.LAST_16, RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(distances.forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }
        for (int index = 0; index < players.size(); index++) {
            CareerPlayer careerPlayer = players.get(index);
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            tournamentPlayer.setOrderId(index + 1);
            // The seed field carries the career player id cast to int, not a seeding rank.
            tournamentPlayer.setSeed((int) careerPlayer.getId());
            // Only the seeds get a seeding position, 1 to 16; the other 32 keep the default.
            if (index < 16) {
                tournamentPlayer.setSeedingPosition(index + 1);
            }
            // The human plays under the profile's name and id; CPU players are looked up by career
            // id.
            if (careerPlayer.isHuman()) {
                tournamentPlayer.setSpieler(new Spieler(profile.getName()));
                tournamentPlayer.setCpu(false);
                tournamentPlayer.setProfileId(profile.getId());
            } else {
                tournamentPlayer.setSpieler(CpuSpielerHelper.getPlayerForId((int) careerPlayer.getId()));
            }
            tournament.getTurnierSpieler().add(tournamentPlayer);
        }
        // Runs last, once all 48 players and the round distances are on the tournament.
        new SpielplanHelper().generateKoRound48(tournament);
        return tournament;
    }
}
