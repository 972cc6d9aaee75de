/*
 * Creates the Turnier for the Ballroom Classic career event. create first builds the 32-player
 * field through field, so a short field fails before anything is set. It then fills the fixed
 * settings (501 start, CPU level, single knockout in legs) and adds one TurnierDistanz per round
 * with the legs the event gives for it. Next it turns each career player into a TurnierSpieler,
 * and finally SpielplanHelper generates the last-32 draw from those players.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the 32-player Ballroom Classic knockout played in legs: the top 16 of the order of merit
 * are seeded, the next 16 distinct players of the pro tour ranking complete the field.
 */
public class BallroomClassicTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile, List<CareerRankingEntry> orderOfMerit,
                          List<CareerRankingEntry> proTour, CpuLevelEnum cpuLevel) {
        List<CareerPlayer> field = field(orderOfMerit, proTour);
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
        // All five rounds of a 32-player knockout get a distance here, before the draw is
        // generated at the end.
        for (RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_32, RundenArtEnum.LAST_16,
                RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL, RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(event.getMatchDistances().forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }
        for (int index = 0; index < field.size(); index++) {
            CareerPlayer careerPlayer = field.get(index);
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            // Order ids run 1 to 32 in field order: the order-of-merit players first, then the pro
            // tour fillers.
            tournamentPlayer.setOrderId(index + 1);
            // The seed field carries the career player id, narrowed to int, not a ranking.
            tournamentPlayer.setSeed((int) careerPlayer.getId());
            // Only the first 16 of the field get seeding positions 1 to 16; if the order of merit
            // has fewer than 16 entries, the first pro tour fillers take the remaining positions.
            if (index < 16) {
                tournamentPlayer.setSeedingPosition(index + 1);
            }
            // The human plays under the profile's name and id, while CPU players are looked up by
            // the same id stored in the seed.
            if (careerPlayer.isHuman()) {
                tournamentPlayer.setSpieler(new Spieler(profile.getName()));
                tournamentPlayer.setCpu(false);
                tournamentPlayer.setProfileId(profile.getId());
            } else {
                tournamentPlayer.setSpieler(CpuSpielerHelper.getPlayerForId((int) careerPlayer.getId()));
            }
            tournament.getTurnierSpieler().add(tournamentPlayer);
        }
        new SpielplanHelper().generateKoRound32(tournament);
        return tournament;
    }

    private List<CareerPlayer> field(List<CareerRankingEntry> orderOfMerit, List<CareerRankingEntry> proTour) {
        // Keyed by player id, so a player in both rankings enters only once, and insertion order
        // is kept, which becomes the seeding order.
        Map<Long, CareerPlayer> players = new LinkedHashMap<>();
        for (int index = 0; index < 16 && index < orderOfMerit.size(); index++) {
            players.put(orderOfMerit.get(index).getPlayer().getId(), orderOfMerit.get(index).getPlayer());
        }
        // Walks the pro tour in ranking order and skips anyone already seeded. Example: if the top
        // 20 hold 10 seeded players, entries are taken until 16 new players have joined.
        for (CareerRankingEntry entry : proTour) {
            if (players.size() == 32) {
                break;
            }
            players.putIfAbsent(entry.getPlayer().getId(), entry.getPlayer());
        }
        // Fewer than 32 distinct players in both rankings together cannot fill the draw.
        if (players.size() != 32) {
            throw new IllegalArgumentException("Ballroom Classic requires 32 players");
        }
        return new ArrayList<>(players.values());
    }
}
