/*
 * Holds the static match logic for multiplayer count-down, highscore and elimination games stored
 * in an XGameMp. It picks whose turn it is, detects when a leg, set or match ends, starts new sets
 * and legs with rotated start numbers, undoes visits across leg and set boundaries, and sums
 * statistics over all legs. The match keeps a current set and a current leg, and null in either
 * means it has just ended; isFinished reads those nulls to decide what to create next. Each
 * GameSpieler carries start numbers for the current leg, the last leg, the last set and the first
 * leg, and newSet, newLeg, undoLastSet, undoLastLeg and switchStarter keep them in step.
 */
package at.alvovan.mydarttraining.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.MpSet;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class XGameMpHelper {

    private XGameMpHelper() {
    }

    /**
     * Returns the player who throws next in the current leg, or null when there is no current leg
     * or every player is skipped. In a count-down game a player whose current score is 0 has
     * finished and is skipped. Among the rest, the lowest round wins, and on equal rounds the
     * lower start number wins. Example: rounds 3, 2, 2 for start numbers 1, 2, 3 select start
     * number 2.
     */
    public static XGameSpieler getActualXGameSpieler(XGameMp xgame) {
        if (xgame.getActLeg() == null) {
            return null;
        }
        XGameSpieler actualXSpieler = null;

        for (XGameSpieler xgameSpieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
            XGame game = xgameSpieler.getXgame();
            // A start score of 0 means highscore mode, where scores grow from zero, so a score of
            // 0 does not mean finished there.
            if (xgame.getStartScore() != 0 && game.getCurrentScore() == 0) {
                continue;
            }
            // Seeds the candidate with the first eligible player. The comparison below then
            // reassigns it to itself, which changes nothing.
            if (actualXSpieler == null) {
                actualXSpieler = xgameSpieler;
            }
            // Spieler mit der niedrigsten Runde, bei Gleichstand der mit der niedrigeren Startnummer
            if (actualXSpieler.getXgame().getRound() > game.getRound()
                    || (actualXSpieler.getXgame().getRound() == game.getRound()
                    && actualXSpieler.getGameSpieler().getStartNummer() >= xgameSpieler.getGameSpieler().getStartNummer())) {
                actualXSpieler = xgameSpieler;
            }
        }
        return actualXSpieler;
    }

    /**
     * Returns the player with the highest total in the current leg, leaving out actualXGameSpieler
     * when it is given. The strict less-than keeps the earlier player on ties. Returns null if no
     * other player exists. It reads the current leg without a null check, so a current leg must
     * exist.
     */
    public static XGameSpieler getLeaderXGameSpieler(XGameMp mp, XGameSpieler actualXGameSpieler) {
        Collection<XGameSpieler> spieler = ((XGameLeg) mp.getActLeg()).getGames();
        XGameSpieler lead = null;
        for (XGameSpieler xGameSpieler : ((XGameLeg) mp.getActLeg()).getGames()) {
            if (actualXGameSpieler != null && xGameSpieler == actualXGameSpieler) {
                continue;
            }
            if (lead == null || lead.getXgame().getGesamtScore() < xGameSpieler.getXgame().getGesamtScore()) {
                lead = xGameSpieler;
            }
        }
        return lead;
    }

    /**
     * Gives the current player's total minus the best total of the other players. When the current
     * player leads, the leader is looked up again without them, so the result is their positive
     * margin. Example: current 300, best other 250 gives 50; current 200, leader 250 gives -50.
     * Returns 0 when no current player, no game or no opponent exists.
     */
    public static int getDifferenz(XGameMp xgame) {
        XGameSpieler lead = getLeaderXGameSpieler(xgame, null);

        XGameSpieler actualSpieler = XGameMpHelper.getActualXGameSpieler(xgame);
        int differenz = 0;
        if (actualSpieler != null && actualSpieler.getXgame() != null && lead != null) {
            if (lead == actualSpieler) {
                lead = getLeaderXGameSpieler(xgame, lead);
            }
            if (lead == null) {
                return 0;
            }
            differenz = actualSpieler.getXgame().getGesamtScore() - lead.getXgame().getGesamtScore();
        }
        return differenz;
    }

    /**
     * Highscore mode is a zero start score with no target score; a positive target score with a
     * zero start marks elimination instead.
     */
    public static boolean isHighscore(XGameMp mp) {
        return mp.getStartScore() == 0 && mp.getTargetScore() == 0;
    }

    /**
     * Takes back the last visit of the match and reopens finished legs or sets as needed.
     */
    public static void undo(XGameMp xgame) {

        // A finished set leaves the current set null, so the last set is restored first. Its
        // winner and the match winner are cleared. This has to happen before the leg step, because
        // getLastLeg reads the current set.
        if (xgame.getActualSet() == null) {
            xgame.setActualSet(getLastSet(xgame));
            xgame.getActualSet().setSieger(null);
            xgame.setSieger(null);
        }

        if (xgame.getActLeg() == null) {
            xgame.setActLeg(getLastLeg(xgame));
            xgame.getActLeg().setSieger(null);
        }

        XGameSpieler actualSpieler = getActualXGameSpieler(xgame);

        // Nothing to undo when no player is found, or when the starter of leg 1 in set 1 has not
        // thrown yet.
        if (actualSpieler == null || (actualSpieler.getXgame().getAufnahmen().size() == 0
                && actualSpieler.getGameSpieler().getStartNummer() == 1
                && xgame.getActualSet().getSetNummer() == 1
                && actualSpieler.getLeg().getLegNummer() == 1)) {
            return;
        }

        // The starter has no visits yet, so the current leg or set has only just been created. Set
        // 1 was ruled out above, so leg 1 here means a set boundary and any later leg means a leg
        // boundary.
        if (actualSpieler.getXgame().getAufnahmen().size() == 0 && actualSpieler.getGameSpieler().getStartNummer() == 1
                && actualSpieler.getLeg().getLegNummer() == 1) {
            undoLastSet(xgame);
        } else if (actualSpieler.getXgame().getAufnahmen().size() == 0 && actualSpieler.getGameSpieler().getStartNummer() == 1) {
            undoLastLeg(xgame);
        } else {
            // Otherwise the previous player in start order threw last, so that player's last visit
            // is undone. Start numbers wrap, so with 3 players a current start number of 1 undoes
            // player 3.
            int startnr = actualSpieler.getGameSpieler().getStartNummer();

            if (startnr == 1) {
                startnr = xgame.getGameSpieler().size();
            } else {
                startnr--;
            }

            for (XGameSpieler actSpieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
                if (actSpieler.getGameSpieler().getStartNummer() == startnr) {
                    XGameHelper.undo(actSpieler.getXgame());
                }
            }
        }
    }

    /**
     * Default count-down setup: 501, one set of one leg, double out, with double-in from the
     * preferences.
     */
    public static XGameMp createNewXGameMp() {
        XGameMp xgame = new XGameMp();
        xgame.setStartScore(501);
        xgame.setWinningLegs(1);
        xgame.setWinningSets(1);
        xgame.setCheckoutModus(CheckoutModusEnum.Double_Out);
        xgame.setDoubleIn(PreferenceHelper.isDoubleIn());
        return xgame;
    }

    /**
     * Zero start score selects highscore mode. The target score is not set here, so isHighscore
     * depends on its default being 0.
     */
    public static XGameMp createNewHighscoreMp() {
        XGameMp xgame = new XGameMp();
        xgame.setStartScore(0);
        xgame.setWinningLegs(1);
        xgame.setWinningSets(1);
        xgame.setCheckoutModus(CheckoutModusEnum.No_Checkout);
        return xgame;
    }

    /**
     * Appends a set numbered one past the current count, makes its first leg current, and gives
     * every player a fresh game in it. Each game takes the player's own checkout mode and the
     * double-in and darts-on-double preferences.
     */
    public static void newSet(XGameMp xgame) {
        XGameMpSet xGameSet = new XGameMpSet(xgame.getSets().size() + 1);
        xgame.setActualSet(xGameSet);
        xgame.getSets().add(xGameSet);

        XGameLeg leg = new XGameLeg(1);
        xGameSet.addLeg(leg);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());
        boolean dartsOnDouble = sharedPref.getBoolean("show_dartsOnDouble_button", true);
        boolean doubleIn = sharedPref.getBoolean("x01_double_in", false);

        for (GameSpieler gs : xgame.getGameSpieler()) {

            XGameSpieler spieler = new XGameSpieler(gs);
            XGame game = new XGame(getStartscoreGs(xgame, gs));
            spieler.setXgame(game);
            spieler.getXgame().setCheckoutModus(gs.getSpieler().getCheckoutModus());
            spieler.getXgame().setDoubleIn(doubleIn);
            spieler.getXgame().setShootOutRounds(xgame.getShootOutRounds());
            spieler.getXgame().setDartsOnDouble(dartsOnDouble);
            leg.addGames(spieler);
            spieler.setLeg(leg);

            // A last-set start number of 0 marks the match's first set. Then the current order is
            // recorded as the set, leg and first-leg order. Later sets rotate every player forward
            // by one, wrapping past the player count to 1. Example: with 3 players, 2 becomes 3
            // and 3 becomes 1.
            if (gs.getStartNummerLastSet() == 0) {
                gs.setStartNummerLastSet(gs.getStartNummer());
                gs.setStartNummerLastLeg(gs.getStartNummer());
                gs.setStartNummerFirstLeg(gs.getStartNummer());
            } else {
                int tmp = gs.getStartNummerLastSet() + 1;
                if (tmp > xgame.getGameSpieler().size()) {
                    gs.setStartNummerLastSet(1);
                    gs.setStartNummerLastLeg(1);
                    gs.setStartNummer(1);
                } else {
                    gs.setStartNummerLastSet(tmp);
                    gs.setStartNummerLastLeg(tmp);
                    gs.setStartNummer(tmp);
                }
            }
        }
        xgame.setActLeg(leg);
    }

    /**
     * Returns the leg of the current set with the highest leg number, or null if it has none. The
     * current set must not be null.
     */
    public static XGameLeg getLastLeg(XGameMp xgame) {
        XGameLeg latest = null;
        for (XGameLeg leg : ((XGameMpSet) xgame.getActualSet()).getLegs()) {
            if (latest == null || latest.getLegNummer() < leg.getLegNummer()) {
                latest = leg;
            }
        }
        return latest;
    }

    /**
     * Returns the set with the highest set number, or null when the match has no sets.
     */
    public static XGameMpSet getLastSet(XGameMp xgame) {
        XGameMpSet latest = null;
        for (XGameMpSet leg : xgame.getSets()) {
            if (latest == null || latest.getSetNummer() < leg.getSetNummer()) {
                latest = leg;
            }
        }
        return latest;
    }

    /**
     * Drops the just-created set and reopens the last leg of the previous set. The winner of that
     * leg loses their last visit, the checkout, and the leg winner is cleared. This needs the
     * reopened leg to have a winner, since its id is read without a null check. The set winner is
     * cleared here too, but the match winner is not.
     */
    public static void undoLastSet(XGameMp xgame) {
        XGameMpSet lastSet = xgame.getActualSet();
        xgame.getSets().remove(lastSet);
        xgame.setActualSet(getLastSet(xgame));
        xgame.getActualSet().setSieger(null);
        xgame.setActLeg(getLastLeg(xgame));
        for (XGameSpieler spieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
            if (spieler.getGameSpieler().getSpieler().getId() == xgame.getActLeg().getSieger().getId()) {
                XGameHelper.undo(spieler.getXgame());
                xgame.getActLeg().setSieger(null);
                break;
            }
        }

        // Reverses the set rotation of newSet, wrapping from 1 to the player count.
        for (GameSpieler spieler : xgame.getGameSpieler()) {
            int startnrLastSet = spieler.getStartNummerLastSet();
            if (startnrLastSet == 1) {
                spieler.setStartNummerLastSet(xgame.getGameSpieler().size());
                spieler.setStartNummerLastLeg(xgame.getGameSpieler().size());
                spieler.setStartNummer(xgame.getGameSpieler().size());
            } else {
                startnrLastSet--;
                spieler.setStartNummerLastSet(startnrLastSet);
                spieler.setStartNummerLastLeg(startnrLastSet);
                spieler.setStartNummer(startnrLastSet);
            }
            // The reopened leg keeps the order it had, rotated once per leg from the set's order.
            int startnrLastLeg = (spieler.getStartNummerLastSet() - 1 + xgame.getActLeg().getLegNummer() - 1)
                    % xgame.getGameSpieler().size() + 1;
            spieler.setStartNummerLastLeg(startnrLastLeg);
            spieler.setStartNummer(startnrLastLeg);
        }
    }

    /**
     * Drops the just-created leg of the current set and reopens the previous one. The previous
     * leg's winner loses their checkout visit and the leg winner is cleared. Leg start numbers
     * then move back one, wrapping 1 to the player count. The set start numbers stay as they are.
     */
    public static void undoLastLeg(XGameMp xgame) {
        XGameLeg lastLeg = xgame.getActLeg();
        ((XGameMpSet) xgame.getActualSet()).getLegs().remove(lastLeg);
        xgame.setActLeg(getLastLeg(xgame));
        for (XGameSpieler spieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
            if (spieler.getGameSpieler().getSpieler().getId() == xgame.getActLeg().getSieger().getId()) {
                XGameHelper.undo(spieler.getXgame());
                xgame.getActLeg().setSieger(null);
                break;
            }
        }

        for (GameSpieler spieler : xgame.getGameSpieler()) {
            int startnrLastLeg = spieler.getStartNummerLastLeg();
            if (startnrLastLeg == 1) {
                spieler.setStartNummerLastLeg(xgame.getGameSpieler().size());
                spieler.setStartNummer(xgame.getGameSpieler().size());
            } else {
                startnrLastLeg--;
                spieler.setStartNummerLastLeg(startnrLastLeg);
                spieler.setStartNummer(startnrLastLeg);
            }
        }
    }

    /**
     * Same as the player setup in newSet, but it adds a leg to the current set and rotates only
     * the leg start numbers. A last-leg value of 0 records the current start number unchanged.
     */
    public static void newLeg(XGameMp xgame) {
        XGameMpSet xGameSet = xgame.getActualSet();
        XGameLeg leg = new XGameLeg(xGameSet.getLegs().size() + 1);
        xGameSet.addLeg(leg);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApp.getAppContext());
        boolean dartsOnDouble = sharedPref.getBoolean("show_dartsOnDouble_button", true);
        boolean doubleIn = sharedPref.getBoolean("x01_double_in", false);

        for (GameSpieler gs : xgame.getGameSpieler()) {

            XGameSpieler spieler = new XGameSpieler(gs);
            XGame game = new XGame(getStartscoreGs(xgame, gs));
            spieler.setXgame(game);
            spieler.getXgame().setCheckoutModus(gs.getSpieler().getCheckoutModus());
            spieler.getXgame().setDartsOnDouble(dartsOnDouble);
            spieler.getXgame().setDoubleIn(doubleIn);
            spieler.getXgame().setShootOutRounds(xgame.getShootOutRounds());
            leg.addGames(spieler);
            spieler.setLeg(leg);

            if (gs.getStartNummerLastLeg() == 0) {
                gs.setStartNummerLastLeg(gs.getStartNummer());
            } else {
                int tmp = gs.getStartNummerLastLeg() + 1;
                if (tmp > xgame.getGameSpieler().size()) {
                    gs.setStartNummerLastLeg(1);
                    gs.setStartNummer(1);
                } else {
                    gs.setStartNummerLastLeg(tmp);
                    gs.setStartNummer(tmp);
                }
            }
        }
        xgame.setActLeg(leg);
    }

    /**
     * The player's own start score value is added to the match start score. Example: 501 plus 0
     * gives 501. In highscore or elimination mode, with start 0, every player starts at 0 whatever
     * their value.
     */
    public static int getStartscoreGs(XGameMp xgame, GameSpieler player) {
        if (xgame.getStartScore() > 0) {
            return (xgame.getStartScore() + player.getStartscore());
        } else {
            return 0;
        }
    }

    /**
     * The fixed start scores offered for a new count-down game.
     */
    public static ArrayList<Integer> getStartScores() {
        ArrayList<Integer> startScoreList = Lists.newArrayList();
        startScoreList.add(101);
        startScoreList.add(170);
        startScoreList.add(201);
        startScoreList.add(301);
        startScoreList.add(321);
        startScoreList.add(401);
        startScoreList.add(501);
        startScoreList.add(601);
        startScoreList.add(701);
        startScoreList.add(801);
        startScoreList.add(901);
        startScoreList.add(1001);
        startScoreList.add(2001);
        startScoreList.add(3001);
        startScoreList.add(4001);
        startScoreList.add(5001);
        startScoreList.add(10001);
        return startScoreList;
    }

    /**
     * The same values as strings for statistics filters, with an "All" entry first and a
     * "Highscore" entry last.
     */
    public static ArrayList<String> getStartScoresForStats() {
        ArrayList<String> startScoreList = Lists.newArrayList();
        startScoreList.add("All");
        startScoreList.add("101");
        startScoreList.add("170");
        startScoreList.add("201");
        startScoreList.add("301");
        startScoreList.add("321");
        startScoreList.add("401");
        startScoreList.add("501");
        startScoreList.add("601");
        startScoreList.add("701");
        startScoreList.add("801");
        startScoreList.add("901");
        startScoreList.add("1001");
        startScoreList.add("2001");
        startScoreList.add("3001");
        startScoreList.add("4001");
        startScoreList.add("5001");
        startScoreList.add("10001");
        startScoreList.add("Highscore");
        return startScoreList;
    }

    public static ArrayList<CheckoutModusEnum> getCheckoutModi() {
        ArrayList<CheckoutModusEnum> checkoutList = Lists.newArrayList();
        checkoutList.add(CheckoutModusEnum.Double_Out);
        checkoutList.add(CheckoutModusEnum.Masters_Out);
        checkoutList.add(CheckoutModusEnum.Straight_Out);
        return checkoutList;
    }

    /**
     * Counts the legs of the current set won by this player, matching the winner by equals.
     * Returns 0 while no set is current, for example right after a set has ended.
     */
    public static int getLegsWon(XGameMp xgame, GameSpieler gameSpieler) {

        MpSet mpSet = xgame.getActualSet();

        if (mpSet == null) {
            return 0;
        }

        int i = 0;

        for (XGameLeg leg : ((XGameMpSet) xgame.getActualSet()).getLegs()) {
            if (leg.getSieger() != null && leg.getSieger().equals(gameSpieler.getSpieler())) {
                i++;
            }
        }

        return i;

    }

    /**
     * Sets the winner of the current leg if one is found and clears the current leg. In count-down
     * mode it returns the winner's last visit score, the checkout; in every other case it returns
     * 0. Returning early when the leg already has a winner stops a second call from finishing the
     * same leg again.
     */
    public static int finishActualLeg(XGameMp xgame) {

        XGameLeg actLeg = xgame.getActLeg();
        int highestCheckout = 0;
        if (actLeg == null) {
            return highestCheckout;
        }

        if (actLeg.getSieger() != null) {
            return highestCheckout; // wurde schon gesetzt, also blockieren
        }

        XGameSpieler highestScore = null;
        for (XGameSpieler spieler : actLeg.getGames()) {

            // Highscore legs end only after all rounds are played and the lead is not shared. The
            // loop keeps the highest total, and the last assignment names that player. Clearing
            // the current leg inside the loop does not stop it, because it works on the local
            // actLeg.
            if (isHighscore(xgame)) { // Highscore
                if (!isADraw(xgame) && allRoundsPlayed(xgame)) {
                    if (highestScore == null || highestScore.getXgame().getGesamtScore() < spieler.getXgame().getGesamtScore()) {
                        highestScore = spieler;
                        actLeg.setSieger(spieler.getGameSpieler().getSpieler());
                        xgame.setActLeg(null);
                    }
                }
            } else {
                // Elimination: the leg ends when a player's total exactly equals the target score.
                if (xgame.getTargetScore() != 0) {
                    if (spieler.getXgame().getGesamtScore() == xgame.getTargetScore()) {
                        actLeg.setSieger(spieler.getGameSpieler().getSpieler());
                        xgame.setActLeg(null);
                    }
                } else {
                    // Count-down: a total equal to the start score means the player has reached
                    // zero. The visit for round number equal to the visit count is the last one.
                    if (spieler.getXgame().getGesamtScore() == spieler.getXgame().getStartScore()) {
                        actLeg.setSieger(spieler.getGameSpieler().getSpieler());
                        Aufnahme lastAufnahme = spieler.getXgame().getAufnahmeForRound(spieler.getXgame().getAufnahmen().size());
                        xgame.setActLeg(null);
                        highestCheckout = lastAufnahme.getScore();
                    }
                }
            }
        }

        return highestCheckout;

    }

    /**
     * Tallies leg wins per player in the current set and, if the set is decided, stores its winner
     * and clears the current set. The TreeMap orders players by their natural ordering.
     */
    public static void finishActualSet(XGameMp xgame) {
        XGameMpSet actLeg = (XGameMpSet) xgame.getActualSet();
        if (actLeg != null) {
            Map<Spieler, Integer> temp = Maps.newTreeMap();
            List<XGameLeg> games = actLeg.getLegs();
            int totalGames = 0;
            for (XGameLeg game : games) {
                if (game.getSieger() != null) {
                    totalGames++;
                    Integer anz = temp.get(game.getSieger());
                    if (anz == null) {
                        temp.put(game.getSieger(), 1);
                    } else {
                        temp.put(game.getSieger(), anz + 1);
                    }
                }
            }
            // An exact length set by saveAndCancel takes priority over the other rules.
            if (xgame.getExaktLaenge() > 0) {
                XGameMpHelper.finishActualSetBeiExakterLaenge(xgame, temp);
            } else if (xgame.isTwoClearLegs() && TrainingManager.isDecidingSet(xgame)) {
                for (Spieler spieler : temp.keySet()) {
                    Integer anz = temp.get(spieler);
                    int legsLost = actLeg.getLegs().size() - anz;
                    if (anz >= xgame.getWinningLegs() && anz - legsLost > 1) {
                        actLeg.setSieger(spieler);
                        xgame.setActualSet(null);
                    }
                }
            } else {
                // Standard rule: the first player whose leg wins equal winningLegs takes the set.
                for (Spieler spieler : temp.keySet()) {
                    Integer anz = temp.get(spieler);
                    if (anz == xgame.getWinningLegs()) {
                        actLeg.setSieger(spieler);
                        xgame.setActualSet(null);
                    }
                }
                // In a two-player best-of set whose decided legs reach bestOfLegs without a
                // winner, the set winner is the player returned for id -1. Example: best of 4
                // ended 2 to 2.
                if (actLeg.getSieger() == null && xgame.getBestOfLegs() > 0 && xgame.getBestOfLegs() == totalGames
                        && xgame.getGameSpieler().size() == 2) {
                    actLeg.setSieger(SpielerHelper.getSpielerById(-1L));
                    xgame.setActualSet(null);
                }
            }
        }
    }

    /**
     * Ends the set once the decided legs add up to the exact length. It picks the unique top
     * leg-winner, or the player for id -1 when the top count is shared. Example: length 4, 3 to 1
     * names the leader, and 2 to 2 gives id -1.
     */
    private static void finishActualSetBeiExakterLaenge(XGameMp xgame, Map<Spieler, Integer> temp) {
        XGameMpSet actLeg = (XGameMpSet) xgame.getActualSet();
        int anzLegs = 0;
        int hoechsteAnz = 0;
        Spieler sieger = null;
        for (Spieler spieler : temp.keySet()) {
            Integer anz = temp.get(spieler);
            anzLegs += anz;
            if (anz > hoechsteAnz) {
                hoechsteAnz = anz;
                sieger = spieler;
            } else if (anz == hoechsteAnz) {
                sieger = null;
            }
        }
        if (anzLegs == xgame.getExaktLaenge()) {
            if (sieger == null) {
                sieger = SpielerHelper.getSpielerById(-1L);
            }
            actLeg.setSieger(sieger);
            xgame.setActualSet(null);
        }
    }

    /**
     * A missing game or leg counts as over. Otherwise a highscore game is over only when all
     * rounds are played and a single player holds the top total.
     */
    public static boolean isHighscoreGameOver(XGameMp xgame) {
        if (xgame == null) {
            return true;
        }
        if ((XGameLeg) xgame.getActLeg() == null) {
            return true;
        }
        if (!allRoundsPlayed(xgame)) {
            return false;
        }

        ArrayList<Spieler> highestSpieler = XGameMpHelper.getDrawSpieler(xgame);
        if (highestSpieler.size() > 1) {
            return false;
        }
        return true;
    }

    /**
     * Over as soon as any player's total exactly equals the target score, or when there is no game
     * or current leg.
     */
    public static boolean isEliminationGameOver(XGameMp xgame) {
        if (xgame == null) {
            return true;
        }
        if ((XGameLeg) xgame.getActLeg() == null) {
            return true;
        }

        for (XGameSpieler spieler : ((XGameLeg) xgame.getActLeg()).getGames()) {

            if (spieler.getXgame().getGesamtScore() == xgame.getTargetScore()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every player in the current leg has at least shootOutRounds visits. A null leg,
     * list or game throws a NullPointerException, which is caught, so the result is then true.
     */
    public static boolean allRoundsPlayed(XGameMp xgame) {
        try {
            for (XGameSpieler xgameSpieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
                if (xgameSpieler.getXgame().getAufnahmen().size() < xgame.getShootOutRounds()) {
                    return false;
                }
            }
        } catch (NullPointerException e) {
        }
        return true;
    }

    /**
     * Cutting the match short needs at least one earlier unit to keep. With one winning set, the
     * first set needs more than one leg; otherwise the match needs more than one set. The
     * first-set branch expects at least one set to exist.
     */
    public static boolean isSaveAndCancelPossible(XGameMp xgame) {

        if (xgame == null) {
            return false;
        }
        if (xgame.getWinningSets() == 1) {
            if (xgame.getSets().iterator().next().getLegs().size() == 1) {
                return false;
            }
        } else {
            if (xgame.getSets().size() == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Ends the match early by removing the unfinished current leg or set and shrinking the target
     * length to what was played. finishActualSet and isFinished can then decide the result from
     * the remaining units through the exact-length rule.
     */
    public static void saveAndCancel(XGameMp xgame) {
        if (!isSaveAndCancelPossible(xgame)) {
            return;
        }

        if (xgame.getWinningSets() == 1) {
            XGameMpSet xGameMpSet = xgame.getSets().iterator().next();

            // aktive Leg entfernen
            xGameMpSet.getLegs().remove(xgame.getActLeg());

            Map<Spieler, Integer> temp = Maps.newTreeMap();
            for (XGameLeg xgameLeg : xGameMpSet.getLegs()) {
                if (xgameLeg.getSieger() != null) {
                    Integer anz = temp.get(xgameLeg.getSieger());
                    if (anz == null) {
                        temp.put(xgameLeg.getSieger(), 1);
                    } else {
                        temp.put(xgameLeg.getSieger(), anz + 1);
                    }
                }
            }

            int hoechster = 0;
            for (Integer anz : temp.values()) {
                if (anz > hoechster) {
                    hoechster = anz;
                }
            }

            // Example: 5 legs remain after removal, so winning legs, best-of and exact length all
            // become 5.
            xgame.setWinningLegs(xGameMpSet.getLegs().size());
            xgame.setBestOfLegs(xGameMpSet.getLegs().size());
            xgame.setActLeg(null);
            xgame.setExaktLaenge(xGameMpSet.getLegs().size());

        } else {
            // Das aktuelle set entfernen
            xgame.getSets().remove(xgame.getActualSet());
            // The multi-set branch keeps the current set's legs out of the tally by dropping the
            // whole set, then sizes the match to the sets left.
            xgame.setWinningSets(xgame.getSets().size());
            xgame.setBestOfSets(xgame.getSets().size());
            xgame.setExaktLaenge(xgame.getSets().size());
            xgame.setActualSet(null);
            xgame.setActLeg(null);
        }

    }

    /**
     * Called after each visit to move the match on. It returns true when the match is over and
     * false when play continues with a new current leg or set. The order matters: the leg winner
     * must exist before finishActualSet counts leg wins, and the set winner before the set tally
     * below.
     */
    public static boolean isFinished(XGameMp xGame) {
        if (xGame.isPlaetzeAusspielen()) {
            return isFinishedPlaetzeAusspielen(xGame);
        }
        if (xGame.getSieger() != null) {
            return true;
        }
        int highestCheckout = finishActualLeg(xGame);

        // Actuelles Set schauen
        XGameMpHelper.finishActualSet(xGame);

        List<XGameMpSet> sets = xGame.getSets();
        Map<Spieler, Integer> temp = Maps.newTreeMap();
        int totalSets = 0;
        for (XGameMpSet xgameSet : sets) {
            if (xgameSet.getSieger() != null) {
                totalSets++;
                Integer anz = temp.get(xgameSet.getSieger());
                if (anz == null) {
                    temp.put(xgameSet.getSieger(), 1);
                } else {
                    temp.put(xgameSet.getSieger(), anz + 1);
                }
            }
        }

        for (Spieler spieler : temp.keySet()) {
            Integer anz = temp.get(spieler);
            if (anz == xGame.getWinningSets()) {
                xGame.setSieger(spieler);
                return true;
            }
        }
        // Two-player best-of-sets draw: when all bestOfSets sets are decided without a winner, the
        // match winner is the player returned for id -1.
        if (xGame.getBestOfSets() > 1 && xGame.getBestOfSets() == totalSets && xGame.getGameSpieler().size() == 2) {
            xGame.setSieger(SpielerHelper.getSpielerById(-1L));
            xGame.setActualSet(null);
            return true;
        }
        if (xGame.getActualSet() == null) {
            XGameMpHelper.newSet(xGame);
        }

        // newSet already makes a new leg current, so this block runs only when a leg ended without
        // ending its set. The gameshot sound with the checkout value and newLeg are therefore
        // skipped when a set ends.
        if (xGame.getActLeg() == null) {
            if (InputFormatEnum.SCOLIA != PreferenceHelper.getGlobalInputFormat()) {
                MediaHelper mediaHelper = new MediaHelper();
                mediaHelper.gameshot(highestCheckout);
            }
            XGameMpHelper.newLeg(xGame);
        }
        return false;
    }

    /**
     * Variant where players keep throwing after the first finisher. The first player to reach zero
     * becomes both the match and the leg winner. The game continues while more than one player
     * still has points. Example: 4 players with 2 finished leaves a count of 2, so it returns
     * false.
     */
    private static boolean isFinishedPlaetzeAusspielen(XGameMp mp) {
        if (mp.getActLeg() == null) {
            return true;
        }
        int withoutPoints = 0;
        for (XGameSpieler xGameSpieler : ((XGameLeg) mp.getActLeg()).getGames()) {
            if (xGameSpieler.getXgame().getCurrentScore() > 0) {
                withoutPoints++;
            }
            if (xGameSpieler.getXgame().getGesamtScore() == xGameSpieler.getXgame().getStartScore() && mp.getSieger() == null) {
                mp.setSieger(xGameSpieler.getGameSpieler().getSpieler());
                mp.getActLeg().setSieger(mp.getSieger());
            }
        }
        if (withoutPoints > 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Collects every player of the current leg who holds the highest total. The list is cleared
     * each time a higher total appears. Because the top starts at 0, a leg where everyone has 0
     * returns all players. It returns an empty list when there is no current leg.
     */
    public static ArrayList<Spieler> getDrawSpieler(XGameMp mp) {
        ArrayList<Spieler> highestSpieler = Lists.newArrayList();
        // get highscore Spieler
        XGameLeg leg = mp.getActLeg();
        int hoechsterScore = 0;
        if (leg != null) {
            for (XGameSpieler spieler : leg.getGames()) {
                if (spieler.getXgame().getGesamtScore() > hoechsterScore) {
                    hoechsterScore = spieler.getXgame().getGesamtScore();
                    highestSpieler.clear();
                }
                if (spieler.getXgame().getGesamtScore() >= hoechsterScore) {
                    highestSpieler.add(spieler.getGameSpieler().getSpieler());
                }
            }
        }
        return highestSpieler;
    }

    public static boolean isADraw(XGameMp mp) {
        return XGameMpHelper.getDrawSpieler(mp).size() > 1;
    }

    /**
     * Ends a drawn highscore leg with the chosen winner. The current leg must exist.
     */
    public static void setDrawSieger(XGameMp mp, Spieler spieler) {
        mp.getActLeg().setSieger(spieler);
        mp.setActLeg(null);
    }

    /**
     * Finds a leg by id across all sets and returns its winner, which is null for an unfinished
     * leg or an unknown id.
     */
    public static Spieler getLegSieger(XGameMp mp, Long legId) {

        for (XGameMpSet set : mp.getSets()) {
            for (XGameLeg leg : set.getLegs()) {
                if (leg.getId() == legId.longValue()) {
                    return leg.getSieger();
                }
            }
        }
        return null;
    }

    /**
     * Returns the dart count of the winner of the given leg. The leg must have a winner, since its
     * id is read without a null check. Returns 0 when no leg matches.
     */
    public static int getDartsForLeg(XGameMp mp, Long legId) {

        for (XGameMpSet set : mp.getSets()) {
            for (XGameLeg leg : set.getLegs()) {
                if (leg.getId() == legId.longValue()) {

                    for (XGameSpieler xGameSpieler : leg.getGames()) {
                        if (leg.getSieger().getId() == xGameSpieler.getGameSpieler().getSpieler().getId()) {
                            return xGameSpieler.getXgame().getDarts();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Finds the player by the start number they had in the first leg, so the lookup keeps the
     * original order after later rotations. It is synchronized on the class, as is getPlayer.
     */
    public static synchronized XGameSpieler getPlayerFirstLeg(XGameMp xgame, int playerNumber) {
        if (xgame == null || xgame.getActLeg() == null) {
            return null;
        }
        if (((XGameLeg) xgame.getActLeg()).getGames() == null) {
            return null;
        }
        for (XGameSpieler gameSpieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
            if (gameSpieler.getGameSpieler().getStartNummerFirstLeg() == playerNumber) {
                return gameSpieler;
            }
        }
        return null;
    }

    /**
     * Finds the player whose current start number matches, or null.
     */
    public static synchronized XGameSpieler getPlayer(XGameMp xgame, int playerNumber) {
        if (xgame == null || xgame.getActLeg() == null) {
            return null;
        }
        for (XGameSpieler gameSpieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
            if (gameSpieler.getGameSpieler().getStartNummer() == playerNumber) {
                return gameSpieler;
            }
        }
        return null;
    }

    public static ArrayList<InputFormatEnum> getInputFormats() {
        ArrayList<InputFormatEnum> formatList = Lists.newArrayList();
        formatList.add(InputFormatEnum.SCORE);
        formatList.add(InputFormatEnum.EACH_DART);
        formatList.add(InputFormatEnum.SCOLIA);
        return formatList;
    }

    /**
     * Sums darts thrown at a double and checkouts for this player over every leg of the whole
     * match, matching by player id. A visit counts as a hit when its score equals the score at its
     * start, meaning it finished the leg.
     */
    public static String getDartsOnDoubleString(XGameSpieler xGameSpieler) {
        int dartsOnDouble = 0;
        int hits = 0;
        for (XGameMpSet set : ((XGameMp) xGameSpieler.getGameSpieler().getMpGame()).getSets()) {
            for (XGameLeg xGameLeg : set.getLegs()) {
                for (XGameSpieler spieler : xGameLeg.getGames()) {
                    if (spieler.getGameSpieler().getSpieler().getId() == xGameSpieler.getGameSpieler().getSpieler().getId()) {
                        for (Aufnahme aufnahme : spieler.getXgame().getAufnahmen()) {
                            dartsOnDouble += aufnahme.getDartsOnDouble();
                            if (aufnahme.getBeginnScore() == aufnahme.getScore()) {
                                hits++;
                            }
                        }
                    }
                }
            }
        }

        return getDartsOnDoubleString(dartsOnDouble, hits);
    }

    /**
     * Formats a percentage followed by "(hits / darts )". A zero-hit case prints "0 %" itself, and
     * no darts at a double gives an empty string. Example: 2 hits from 8 darts gives
     * CalcHelper.getPct(2, 8) then " (2 / 8 )".
     */
    public static String getDartsOnDoubleString(int dartsOnDouble, int hits) {
        StringBuilder dodString = new StringBuilder();
        if (dartsOnDouble > 0 && hits == 0) {
            dodString.append("0").append(" % ").append("(").append(hits).append(" / ").append(dartsOnDouble).append(" )");
        } else if (dartsOnDouble > 0 && hits > 0) {
            dodString.append(CalcHelper.getPct(hits, dartsOnDouble)).append(" (").append(hits).append(" / ").append(dartsOnDouble)
                    .append(" )");
        }

        return dodString.toString();
    }

    /**
     * Choices for the shoot-out round count: every value from 3 to 100, then a few larger fixed
     * steps.
     */
    public static List<Integer> getShootoutRounds() {
        List<Integer> rounds = new ArrayList<Integer>();

        for (int i = 3; i < 101; i++) {
            rounds.add(i);
        }
        rounds.add(500);
        rounds.add(1000);
        rounds.add(2000);
        rounds.add(3000);
        rounds.add(4000);
        rounds.add(5000);
        rounds.add(10000);
        return rounds;
    }

    /**
     * Choices for the number of legs: 1 to 100.
     */
    public static List<Integer> getNumberLegs() {
        List<Integer> legs = new ArrayList<Integer>();

        for (int i = 1; i < 101; i++) {
            legs.add(i);
        }

        return legs;
    }

    public static boolean isHighscoreOrElimination(XGameMp mp) {
        return isHighscore(mp) || mp.getTargetScore() > 0;
    }

    /**
     * Swaps who starts the current leg. The starter gets 2 and every other player gets 1, which
     * gives a proper swap with two players. Only in leg 1 of set 1 is the set order updated as
     * well, so newSet later rotates from the swapped order.
     */
    public static void switchStarter(XGameMp xgame) {
        if (xgame != null && xgame.getActLeg() != null) {
            for (XGameSpieler spieler : ((XGameLeg) xgame.getActLeg()).getGames()) {
                if (spieler.getGameSpieler().getStartNummer() == 1) {
                    spieler.getGameSpieler().setStartNummer(2);
                    spieler.getGameSpieler().setStartNummerLastLeg(2);
                    if (xgame.getActualSet().getSetNummer() == 1 && xgame.getActLeg().getLegNummer() == 1) {
                        spieler.getGameSpieler().setStartNummerLastSet(2);
                    }
                } else {
                    spieler.getGameSpieler().setStartNummer(1);
                    spieler.getGameSpieler().setStartNummerLastLeg(1);
                    if (xgame.getActualSet().getSetNummer() == 1 && xgame.getActLeg().getLegNummer() == 1) {
                        spieler.getGameSpieler().setStartNummerLastSet(1);
                    }
                }
            }
        }
    }

    /**
     * Sums the start scores of every leg this player took part in, matched by id.
     */
    public static int getMaxPointsForPlayer(XGameMp game, Spieler spieler) {
        int points = 0;
        for (XGameMpSet set : game.getSets()) {
            for (XGameLeg xGameLeg : set.getLegs()) {
                for (XGameSpieler xgameSpieler : xGameLeg.getGames()) {
                    if (xgameSpieler.getGameSpieler().getSpieler().getId() == spieler.getId()) {
                        points = points + xgameSpieler.getXgame().getStartScore();
                    }
                }
            }
        }
        return points;
    }

    /**
     * Sums this player's totals over all legs. In count-down mode this is points scored, which can
     * be compared with getMaxPointsForPlayer.
     */
    public static int getPointsForPlayer(XGameMp game, Spieler spieler) {
        int points = 0;
        for (XGameMpSet set : game.getSets()) {
            for (XGameLeg xGameLeg : set.getLegs()) {
                for (XGameSpieler xgameSpieler : xGameLeg.getGames()) {
                    if (xgameSpieler.getGameSpieler().getSpieler().getId() == spieler.getId()) {
                        points = points + xgameSpieler.getXgame().getGesamtScore();
                    }
                }
            }
        }
        return points;
    }

    /**
     * Sums the darts this player threw over all legs of all sets.
     */
    public static int getDartsForPlayer(XGameMp game, Spieler spieler) {
        int darts = 0;
        for (XGameMpSet set : game.getSets()) {
            for (XGameLeg xGameLeg : set.getLegs()) {
                for (XGameSpieler xgameSpieler : xGameLeg.getGames()) {
                    if (xgameSpieler.getGameSpieler().getSpieler().getId() == spieler.getId()) {
                        darts = darts + xgameSpieler.getXgame().getDarts();
                    }
                }
            }
        }
        return darts;
    }

}
