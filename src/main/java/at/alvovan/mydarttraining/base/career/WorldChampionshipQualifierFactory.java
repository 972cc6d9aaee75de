/*
 * Builds the 48-player championship qualifier as a knockout counted in legs from 501, with only
 * two rounds, the last 64 and the last 32, both using the event's qualifier leg count. Players are
 * shuffled, added without seeding and placed into a 64-slot bracket. Every later-round game is
 * then deleted, so the event ends with the last-32 games. A first-round game holding a single
 * player is a bye: that player moves into the next-round game and the bye game is removed. The
 * helpers that add players and advance byes are package-visible and shared with the main
 * championship factory.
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
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Creates the 48-player Championship Qualifier tournament.
 */
public class WorldChampionshipQualifierFactory {

    public Turnier create(CareerEvent event, Profile profile, List<CareerPlayer> players,
                          CpuLevelEnum cpuLevel) {
        if (players.size() != 48) {
            throw new IllegalArgumentException("World Championship qualifier requires 48 players");
        }
        Turnier tournament = base(event, profile, cpuLevel);
        // Shuffles a copy, so the caller's list keeps its order.
        List<CareerPlayer> shuffled = new ArrayList<CareerPlayer>(players);
        Collections.shuffle(shuffled);
        addPlayers(tournament, profile, shuffled);
        // The bracket is generated before trimming, because the trimming and bye steps below work
        // on the games it produces.
        new SpielplanHelper().generateKoRound64(tournament);
        // Games of any round other than the last 64 and last 32 are dropped, so the event stops
        // after the last 32.
        tournament.getTurnierSpiele().removeIf(spiel ->
                spiel.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_64
                        && spiel.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_32);
        // Running this after the trimming works, because byes move only from the last 64 into
        // last-32 games, which are kept.
        removeAndAdvanceByes(tournament, RundenArtEnum.LAST_64);
        return tournament;
    }

    /**
     * Sets the shared tournament settings, and both rounds use the same qualifier best-of-legs
     * value.
     */
    private Turnier base(CareerEvent event, Profile profile, CpuLevelEnum cpuLevel) {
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
        for (RundenArtEnum round : new RundenArtEnum[]{
                RundenArtEnum.LAST_64, RundenArtEnum.LAST_32}) {
            TurnierDistanz distance = new TurnierDistanz();
            distance.setRunde(round);
            distance.setLegs(event.getQualifierBestOfLegs());
            tournament.getTurnierDistanz().add(distance);
        }
        return tournament;
    }

    /**
     * Appends players in list order with order ids from 1, and the seed holds the id narrowed to
     * int; no seeding position is set here, so callers that need one set it afterwards.
     */
    static void addPlayers(Turnier tournament, Profile profile,
                                List<CareerPlayer> players) {
        for (int index = 0; index < players.size(); index++) {
            CareerPlayer careerPlayer = players.get(index);
            TurnierSpieler tournamentPlayer = new TurnierSpieler();
            tournamentPlayer.setOrderId(index + 1);
            tournamentPlayer.setSeed((int) careerPlayer.getId());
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
    }

    /**
     * Moves the single player of each bye game in the given round into the next
     * round and removes those bye games.
     */
    static void removeAndAdvanceByes(Turnier tournament,
                                              RundenArtEnum firstRound) {
        // Bye games are collected here and removed after the loop, so neither loop sees the list
        // change while it is iterated.
        List<TurnierSpiel> removed = new ArrayList<TurnierSpiel>();
        for (TurnierSpiel game : new ArrayList<TurnierSpiel>(tournament.getTurnierSpiele())) {
            if (game.getSpielBezeichnung().getRundenArt() != firstRound) {
                continue;
            }
            boolean missingFirst = game.getSpieler1() == null;
            boolean missingSecond = game.getSpieler2() == null;
            // Skips a game with both players set, which is a real match, and a game with none set;
            // only exactly one missing player makes a bye.
            if (missingFirst == missingSecond) {
                continue;
            }
            TurnierSpieler winner = game.getSpieler1() != null
                    ? game.getSpieler1() : game.getSpieler2();
            for (TurnierSpiel candidate : tournament.getTurnierSpiele()) {
                // The next game is found by reference equality of its designation with the bye
                // game's winner designation; if none matches, the player is not advanced but the
                // bye is still removed.
                if (candidate.getSpielBezeichnung() == game.getSpielBezeichnung().getSieger()) {
                    // The bye game's spielerNr picks the slot, with 1 meaning player one and any
                    // other value meaning player two.
                    if (game.getSpielBezeichnung().getSpielerNr() == 1) {
                        candidate.setSpieler1(winner);
                    } else {
                        candidate.setSpieler2(winner);
                    }
                    break;
                }
            }
            removed.add(game);
        }
        // removeAll matches the collected games using TurnierSpiel equality.
        tournament.getTurnierSpiele().removeAll(removed);
    }
}
