/*
 * Builds an 88-player single-knockout qualifier over 501 that stops after the last 16, leaving
 * eight winners. A full 128 bracket is generated, pruned to 24 last-128 games plus the last 64,
 * last 32 and last 16, and emptied. It is then refilled by list position. Players 41 to 88 meet in
 * the 24 opening games, players 1 to 24 wait in the last 64 for those winners, and players 25 to
 * 40 meet each other in the last 64. gamesFor supplies each round's games in orderId order for
 * this seating.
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

public class EuropeanCircuitQualifierFactory {

    public Turnier create(final CareerEvent event, final Profile profile,
                          final List<CareerPlayer> participants, final CpuLevelEnum cpuStrength) {
        if (participants.size() != 88) {
            throw new IllegalArgumentException("Qualifier requires 88 players");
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
        addDistances(turnier, event.getQualifierBestOfLegs());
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
        // The whole 128 bracket is generated first and cut down afterwards; whatever seating it
        // produces is wiped by the loop that clears both slots.
        new SpielplanHelper().generateKoRound128(turnier);
        turnier.getTurnierSpiele().removeIf(spiel -> !keepQualifierGame(spiel));
        for (final TurnierSpiel spiel : turnier.getTurnierSpiele()) {
            spiel.setSpieler1(null);
            spiel.setSpieler2(null);
        }
        // With 24 kept games, game i takes players 40+2i and 41+2i: game 0 gets indexes 40 and 41,
        // game 23 gets 86 and 87, the last two of the 88.
        final List<TurnierSpiel> round128 = gamesFor(turnier, RundenArtEnum.LAST_128);
        for (int i = 0; i < round128.size(); i++) {
            round128.get(i).setSpieler1(turnier.getTurnierSpieler().get(40 + i * 2));
            round128.get(i).setSpieler2(turnier.getTurnierSpieler().get(41 + i * 2));
        }
        final List<TurnierSpiel> round64 = gamesFor(turnier, RundenArtEnum.LAST_64);
        for (int i = 0; i < 24; i++) {
            // The first 24 players enter in the last 64 and meet a last-128 winner.
            round64.get(i).setSpieler2(turnier.getTurnierSpieler().get(i));
        }
        int winnerIndex = 24;
        // Games 24 to 31 of the last 64 take players 24 to 39 in pairs, for example game 24 gets
        // indexes 24 and 25, so these 16 players start in the last 64 against each other.
        for (int i = 24; i < 32; i++) {
            round64.get(i).setSpieler1(turnier.getTurnierSpieler().get(winnerIndex++));
            round64.get(i).setSpieler2(turnier.getTurnierSpieler().get(winnerIndex++));
        }
        return turnier;
    }

    /**
     * Keeps odd-numbered last-128 games up to 47, where the number is parsed from the enum
     * constant name from its sixth character on. Games 1, 3 and 47 are kept, 2 and 49 are not,
     * giving 24 games. Every last-64, last-32 and last-16 game is kept and any other round is
     * dropped. A last-128 name whose tail is not an integer throws NumberFormatException.
     */
    private boolean keepQualifierGame(final TurnierSpiel spiel) {
        final RundenArtEnum round = spiel.getSpielBezeichnung().getRundenArt();
        if (round == RundenArtEnum.LAST_128) {
            final int number = Integer.parseInt(spiel.getSpielBezeichnung().name().substring(5));
            return number <= 47 && number % 2 == 1;
        }
        return round == RundenArtEnum.LAST_64 || round == RundenArtEnum.LAST_32 || round == RundenArtEnum.LAST_16;
    }

    /**
     * Collects one round's games into a new list sorted by orderId, leaving the tournament's own
     * list order unchanged.
     */
    private List<TurnierSpiel> gamesFor(final Turnier turnier, final RundenArtEnum round) {
        final List<TurnierSpiel> games = new ArrayList<>();
        for (final TurnierSpiel spiel : turnier.getTurnierSpiele()) {
            if (spiel.getSpielBezeichnung().getRundenArt() == round) {
                games.add(spiel);
            }
        }
        games.sort(Comparator.comparingInt(TurnierSpiel::getOrderId));
        return games;
    }

    /**
     * Every kept round gets the same leg count, the event's qualifier distance; no distance is set
     * past the last 16.
     */
    private void addDistances(final Turnier turnier, final int legs) {
        for (final RundenArtEnum round : new RundenArtEnum[]{RundenArtEnum.LAST_128,
                RundenArtEnum.LAST_64, RundenArtEnum.LAST_32, RundenArtEnum.LAST_16}) {
            final TurnierDistanz distanz = new TurnierDistanz();
            distanz.setRunde(round);
            distanz.setLegs(legs);
            turnier.getTurnierDistanz().add(distanz);
        }
    }
}
