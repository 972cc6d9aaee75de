/*
 * Builds the 96-player championship main event as a set-based knockout from 501, five legs per
 * set, with leg distances from the event for seven rounds from the last 128 to the final. The
 * first 32 of the given field keep their order and get seeding positions 1 to 32, while the
 * remaining 64 are shuffled behind them. After a 128-slot bracket is generated, each first-round
 * game holding a single player becomes a bye that moves that player into the last 64.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.Profile;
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

public class WorldChampionshipTournamentFactory {

    public Turnier create(CareerEvent event, Profile profile,
                          List<CareerPlayer> mainField, CpuLevelEnum cpuLevel) {
        if (mainField.size() != 96) {
            throw new IllegalArgumentException("World Championship requires 96 players");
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
        tournament.setDistanzModus(DistanzModusEnum.SET);
        tournament.setLegsPerSet(5);

        for (RundenArtEnum round : new RundenArtEnum[]{
                RundenArtEnum.LAST_128, RundenArtEnum.LAST_64,
                RundenArtEnum.LAST_32, RundenArtEnum.LAST_16,
                RundenArtEnum.QUARTER_FINAL, RundenArtEnum.SEMI_FINAL,
                RundenArtEnum.FINAL}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(event.getMatchDistances().forRound(round));
            tournament.getTurnierDistanz().add(distance);
        }

        // The copies keep the caller's list unchanged, and the shuffle touches only the copy of
        // positions 32 to 95.
        List<CareerPlayer> displayFirst = new ArrayList<CareerPlayer>(mainField.subList(0, 32));
        List<CareerPlayer> undrawnRest = new ArrayList<CareerPlayer>(mainField.subList(32, 96));
        Collections.shuffle(undrawnRest);
        displayFirst.addAll(undrawnRest);

        WorldChampionshipQualifierFactory.addPlayers(tournament, profile, displayFirst);
        // This assumes the new tournament's player list was empty before addPlayers, so that
        // indices 0 to 31 are the 32 unshuffled players.
        for (int index = 0; index < 32; index++) {
            tournament.getTurnierSpieler().get(index).setSeedingPosition(index + 1);
        }
        new SpielplanHelper().generateKoRound128(tournament);
        // This must run after bracket generation, which creates the last-128 games it inspects.
        WorldChampionshipQualifierFactory.removeAndAdvanceByes(tournament, RundenArtEnum.LAST_128);
        return tournament;
    }
}
