/*
 * Builds a 128-player single-knockout career event counted in legs from 501, with a leg distance
 * for each of the seven rounds taken from the event. It accepts only a PRO_TOUR event announcing
 * 128 participants, together with a ranking of exactly 128 entries. The top 32 of the ranking keep
 * their order and take seeding positions 1 to 32, while the other 96 are shuffled into a random
 * order behind them. The 128-player bracket is generated as the final step.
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

public class ProTourTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile,
                          List<CareerRankingEntry> rankedPlayers, CpuLevelEnum cpuLevel) {
        // Both the event type and its announced field size must match, otherwise nothing is built.
        if (event.getType() != CareerEventType.PRO_TOUR || event.getParticipants() != 128) {
            throw new IllegalArgumentException("Event is not a Players Championship");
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
        addDistances(tournament, event.getMatchDistances());

        // This is checked after the tournament object is set up, so on failure that object is
        // simply dropped; the subList calls below need exactly 128 entries.
        if (rankedPlayers.size() != 128) {
            throw new IllegalArgumentException("Darts Circuit requires a 128-player ranking");
        }
        // Copying into new lists keeps the caller's ranking untouched, since shuffling a subList
        // view would reorder the original list.
        List<CareerRankingEntry> draw = new ArrayList<CareerRankingEntry>(
                rankedPlayers.subList(0, 32));
        List<CareerRankingEntry> open =
                new ArrayList<CareerRankingEntry>(rankedPlayers.subList(32, 128));
        Collections.shuffle(open);
        draw.addAll(open);
        int displayNumber = 1;
        for (CareerRankingEntry entry : draw) {
            CareerPlayer careerPlayer = entry.getPlayer();
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            // displayNumber is incremented right after use, so the check below sees one more than
            // the order id: the 1st player has order id 1 and displayNumber 2, and the 32nd has
            // order id 32 and displayNumber 33.
            tournamentPlayer.setOrderId(displayNumber++);
            tournamentPlayer.setSeed((int) careerPlayer.getId());
            // Because of that offset, only the first 32 entries, the unshuffled top of the
            // ranking, get seeding positions 1 to 32.
            if (displayNumber <= 33) {
                tournamentPlayer.setSeedingPosition(displayNumber - 1);
            }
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
        new SpielplanHelper().generateKoRound128(tournament);
        return tournament;
    }

    /**
     * Adds one distance per round, from the last 128 to the final, in round order, with the legs
     * taken from the event's distances.
     */
    private void addDistances(Turnier tournament, CareerMatchDistances distances) {
        for (RundenArtEnum round : new RundenArtEnum[]{
                RundenArtEnum.LAST_128, RundenArtEnum.LAST_64, RundenArtEnum.LAST_32,
                RundenArtEnum.LAST_16, RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(distances.forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }
    }
}
