/*
 * Builds a 104-player Prime qualifier played in sets of three legs, cut from a 128 bracket down to
 * the last 16 so that eight winners remain. After the generated games are pruned and emptied, the
 * first 24 players by list position go straight into the game their last-128 game's winner would
 * reach, found through its winner link. Those 24 games are then deleted. Players 25 to 104 fill
 * the other 40 last-128 games in pairs.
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
import java.util.Comparator;
import java.util.List;

public class PrimeQualifierTournamentFactory {

    /** Creates the qualifier from which eight winners emerge. */
    public Turnier create(final CareerEvent event, final Profile profile,
                          final List<CareerPlayer> participants, final CpuLevelEnum cpuStrength) {
        if (participants.size() != 104) {
            throw new IllegalArgumentException("The Prime qualifier requires 104 players");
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
        // Uses set mode with three legs per set; addDistances then gives each of the four kept
        // rounds the value 3.
        turnier.setDistanzModus(DistanzModusEnum.SET);
        turnier.setLegsPerSet(3);
        addDistances(turnier);

        int orderId = 1;
        for (final CareerPlayer player : participants) {
            final TurnierSpieler spieler = new TurnierSpieler();
            spieler.setOrderId(orderId++);
            spieler.setSeed((int) player.getId());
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
        // Everything past the last 16 is dropped, so the bracket ends with eight last-16 winners.
        turnier.getTurnierSpiele().removeIf(game ->
                game.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_128
                        && game.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_64
                        && game.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_32
                        && game.getSpielBezeichnung().getRundenArt() != RundenArtEnum.LAST_16);
        // The slots are cleared because the generated seating is replaced by the list-position
        // seating below.
        for (final TurnierSpiel game : turnier.getTurnierSpiele()) {
            game.setSpieler1(null);
            game.setSpieler2(null);
        }
        // Sorted by orderId, the first 24 games become bye games and games 24 to 63 are played, so
        // round128 must hold at least 64 games.
        final List<TurnierSpiel> round128 = gamesFor(turnier, RundenArtEnum.LAST_128);
        final List<TurnierSpiel> byeGames = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // The first 24 players skip the last 128 and go straight into its successor game.
            final TurnierSpieler byePlayer = turnier.getTurnierSpieler().get(i);
            putInSuccessor(turnier, round128.get(i), byePlayer);
            byeGames.add(round128.get(i));
        }
        // Pairs players 24 to 103 in order: game 24 gets indexes 24 and 25 and game 63 gets 102
        // and 103, using all 104.
        for (int i = 24, playerIndex = 24; i < 64; i++) {
            round128.get(i).setSpieler1(turnier.getTurnierSpieler().get(playerIndex++));
            round128.get(i).setSpieler2(turnier.getTurnierSpieler().get(playerIndex++));
        }
        // Bye games are deleted only after the loop, once their players sit in the successor
        // games.
        turnier.getTurnierSpiele().removeAll(byeGames);
        return turnier;
    }

    /**
     * Finds the game whose designation is the same constant as the qualifier game's winner target.
     * The player goes in slot 1 if the qualifier game's player number is 1, otherwise in slot 2.
     * If no game matches, the player is not placed anywhere.
     */
    private void putInSuccessor(final Turnier turnier, final TurnierSpiel qualifierGame,
                                final TurnierSpieler qualifier) {
        for (final TurnierSpiel game : turnier.getTurnierSpiele()) {
            if (game.getSpielBezeichnung() == qualifierGame.getSpielBezeichnung().getSieger()) {
                if (qualifierGame.getSpielBezeichnung().getSpielerNr() == 1) {
                    game.setSpieler1(qualifier);
                } else {
                    game.setSpieler2(qualifier);
                }
                return;
            }
        }
    }

    /**
     * Returns one round's games as a new list sorted by orderId; the tournament's own list is not
     * reordered.
     */
    private List<TurnierSpiel> gamesFor(final Turnier turnier, final RundenArtEnum round) {
        final List<TurnierSpiel> games = new ArrayList<>();
        for (final TurnierSpiel game : turnier.getTurnierSpiele()) {
            if (game.getSpielBezeichnung().getRundenArt() == round) {
                games.add(game);
            }
        }
        games.sort(Comparator.comparingInt(TurnierSpiel::getOrderId));
        return games;
    }

    private void addDistances(final Turnier turnier) {
        for (final RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_128,
                RundenArtEnum.LAST_64, RundenArtEnum.LAST_32, RundenArtEnum.LAST_16}) {
            final TurnierDistanz distanz = new TurnierDistanz();
            distanz.setRunde(round);
            distanz.setLegs(3);
            turnier.getTurnierDistanz().add(distanz);
        }
    }
}
