/*
 * Static helpers for a darts game held in an XGame. They check a turn's score against the points
 * still needed and the checkout mode, record turns (Aufnahme) while keeping the game's running
 * total and dart count in step, and undo the latest turn. They also derive averages, the highest
 * turn and the dart-count choices offered for input. A start score of 0 marks a highscore game:
 * the remaining-score rules are skipped there, and the game ends after getShootOutRounds turns.
 * addScore validates before it changes anything, and the multiplayer averages add up one player's
 * totals and darts across legs and sets, matched by player id.
 */
package at.alvovan.mydarttraining.helper;

import android.util.Log;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.dao.AufnahmeDao;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.views.training.games.ScoliaXGameActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivity;
import at.alvovan.mydarttraining.views.training.games.XGameActivityAllNumbers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class XGameHelper {

    private XGameHelper() {
    }

    /**
     * A new AufnahmeDao is created on each call, and its map is returned unchanged.
     */
    public static Map<Integer, TopScore> getTop6Scores(int spielerId) {
        AufnahmeDao dao = new AufnahmeDao();
        return dao.getTop6Scores(spielerId);
    }

    /**
     * score is read as the remainder after the turn: a negative value is a bust, and so is exactly
     * 1 under Double_Out or Masters_Out; highscore games never bust.
     */
    public static boolean isBustedDoubleOut(XGame xgame, int score) {
        if (isHighscore(xgame)) {
            return false;
        }
        return score < 0 || (score == 1 && (CheckoutModusEnum.Double_Out == xgame.getCheckoutModus() || CheckoutModusEnum.Masters_Out == xgame.getCheckoutModus()));
    }

    /**
     * The last dart is looked up under the key darts.size(), so the map must use keys 1..n with
     * the final dart at key n.
     */
    public static boolean isCheckoutOk(XGame xgame, Map<Integer, Dart> darts, int score) {
        return score == 0 && CheckoutModusEnum.Double_Out == xgame.getCheckoutModus()
                && TargetEnum.getDoubles().contains(darts.get(darts.size()).getTarget());
    }

    /**
     * A finish needs zero remaining; only Double_Out also requires the last dart to be a double,
     * so Masters_Out and Straight_Out accept any finish here.
     */
    public static boolean isChecked(XGame xgame, int score, Map<Integer, Dart> darts) {
        if (score != 0) {
            return false;
        }
        if (CheckoutModusEnum.Double_Out == xgame.getCheckoutModus()) {
            return isCheckoutOk(xgame, darts, score);
        }
        return true;
    }

    /**
     * The checks run in order: the 0..180 range first, then highscore games accept any score in
     * range, and every other rule compares the score with what remains.
     */
    public static boolean isValidScore(XGame xgame, int score) {

        if (!isValidScoreOhneCheckout(score)) {
            return false;
        }

        if (isHighscore(xgame)) {
            return true;
        }

        // With double-in and nothing scored yet, a turn of exactly 1 is rejected.
        if (xgame.isDoubleIn() && xgame.getGesamtScore() == 0 && score == 1) {
            return false;
        }

        // Points still needed before this turn, e.g. start 501 with 461 scored gives 40.
        int diff = xgame.getStartScore() - xgame.getGesamtScore();

        // An overshoot is refused rather than reported as a bust.
        if (score > diff) {
            return false;
        }

        // Under Double_Out a finish from above 170 is refused, e.g. 175 remaining and 175 entered.
        if (CheckoutModusEnum.Double_Out == xgame.getCheckoutModus() && score > 170 && diff - score == 0) {
            return false;
        }

        // Bogey numbers, as judged by CheckoutHelper, cannot be finished in one turn.
        if (CheckoutModusEnum.Double_Out == xgame.getCheckoutModus() && CheckoutHelper.isBogeyNumber(score) && diff - score == 0) {
            return false;
        }

        // Straight_Out accepts any in-range score up to the remainder; the other modes refuse to
        // leave exactly 1, e.g. 41 remaining and 40 entered.
        if (CheckoutModusEnum.Straight_Out == xgame.getCheckoutModus()) {
            return true;
        } else if (diff - score == 1) {
            return false;
        }

        return true;
    }

    /**
     * Records the turn with 0 darts on double.
     */
    public static Aufnahme addScore(XGame xgame, int score, int darts) throws IllegalScoreException {
        return addScore(xgame, score, darts, 0);
    }

    /**
     * Throws IllegalScoreException before any state changes, so a rejected score leaves the game
     * untouched.
     */
    public static Aufnahme addScore(XGame xgame, int score, int darts, int dartsOnDouble) throws IllegalScoreException {

        if (!isValidScore(xgame, score)) {
            throw new IllegalScoreException();
        }

        // Rounds are 1-based: the first turn of an empty game is round 1.
        int round = xgame.getAufnahmen().size() + 1;
        int leftScore = xgame.getStartScore() - xgame.getGesamtScore();
        // In highscore games leftScore is minus the total, so this is true only when both the
        // total and the score are 0.
        boolean checkout = leftScore == score;

        Aufnahme a = new Aufnahme();

        // Highscore turns store the total before the turn; all other turns store the points that
        // remained.
        if (isHighscore(xgame)) {
            a.setBeginnScore(xgame.getGesamtScore());
        } else {
            a.setBeginnScore(leftScore);
        }

        a.setScore(score);
        a.setDarts(darts);
        a.setDartsOnDouble(dartsOnDouble);
        a.setRound(round);
        a.setCheckout(checkout);
        a.setEntityName("XGame");


        // The turn is appended before the total and darts are raised, and undo later reverses
        // both.
        xgame.getAufnahmen().add(a);
        xgame.setGesamtScore(xgame.getGesamtScore() + score);
        xgame.setDarts(xgame.getDarts() + darts);
        // A sound is played for every turn except one that finishes a non-highscore game.
        if (!isHighscore(xgame) && xgame.getGesamtScore() == xgame.getStartScore()) {
            //do nothing
        } else {
            new MediaHelper().playScore(score);
        }
        return a;
    }

    /**
     * Clones of the given darts are attached only after the score is recorded, so a rejected score
     * adds no darts.
     */
    public static Aufnahme addScore(XGame xgame, int score, int darts, int dartsOnDouble, Collection<Dart> dartsList) throws IllegalScoreException {
        Aufnahme a = addScore(xgame, score, darts, dartsOnDouble);
        for (Dart dart : dartsList) {
            a.getAllDarts().add(dart.clone());
        }
        return a;
    }

    /**
     * A null game or an empty list gives 0; null turns are skipped, and a copy of the list is
     * iterated.
     */
    public static int getHighscore(XGame xgame) {
        int highscore = 0;

        if (xgame == null) {
            return highscore;
        }

        List<Aufnahme> aufnahmen = new ArrayList<Aufnahme>(xgame.getAufnahmen());

        for (Aufnahme a : aufnahmen) {
            if (a != null && a.getScore() > highscore) {
                highscore = a.getScore();
            }
        }

        return highscore;
    }

    /**
     * Three-dart average: the total is divided by the darts, rounded up to 4 places, multiplied by
     * 3, then rounded half-up to 2 places, e.g. 100 in 7 darts gives 14.2858, then 42.8574, then
     * 42.86.
     */
    public static BigDecimal getAverage(XGame xgame) {
        int score = xgame.getGesamtScore();
        int darts = xgame.getDarts();
        BigDecimal avg;
        // A zero total or zero darts gives 0, which also avoids dividing by zero.
        if (xgame.getGesamtScore() == 0 || darts == 0) {
            avg = BigDecimal.ZERO;
        } else {
            avg = new BigDecimal(score).divide(new BigDecimal(darts), 4, BigDecimal.ROUND_CEILING)
                    .multiply(new BigDecimal(3)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return avg;
    }

    public static boolean isHighscore(XGame xgame) {
        return xgame.getStartScore() == 0;
    }

    /**
     * Highscore games end when the number of turns equals the shoot-out rounds; other games end
     * when the total reaches the start score.
     */
    public static boolean isGameOver(XGame xgame) {
        if (isHighscore(xgame)) {
            return xgame.getAufnahmen().size() == xgame.getShootOutRounds();
        }
        return xgame.getGesamtScore() == xgame.getStartScore();
    }

    /**
     * gesamtScore here is the remainder. It returns the dart counts a finishing turn may have
     * used, looked up in the one-, two- and three-dart checkout tables of the current mode.
     */
    public static String[] getMinDarts(XGame xgame) {

        CheckoutModusEnum checkoutModus = xgame.getCheckoutModus();

        int gesamtScore = xgame.getStartScore() - xgame.getGesamtScore();
        if (CheckoutModusEnum.Double_Out == checkoutModus) {
            if (CheckoutHelper.get1DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"1", "2", "3"};
            } else if (CheckoutHelper.get2DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"2", "3"};
            } else if (CheckoutHelper.get3DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"3"};
            } else if (gesamtScore > 120) {
                return new String[]{"3"};
            }
        }
        if (CheckoutModusEnum.Masters_Out == checkoutModus) {
            if (CheckoutHelperMastersOut.get1DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"1", "2", "3"};
            } else if (CheckoutHelperMastersOut.get2DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"2", "3"};
            } else if (CheckoutHelperMastersOut.get3DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"3"};
            } else if (gesamtScore > 120) {
                return new String[]{"3"};
            }
        }
        if (CheckoutModusEnum.Straight_Out == checkoutModus) {
            if (CheckoutHelperStraightOut.get1DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"1", "2", "3"};
            } else if (CheckoutHelperStraightOut.get2DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"2", "3"};
            } else if (CheckoutHelperStraightOut.get3DartCheckOuts().containsKey(gesamtScore)) {
                return new String[]{"3"};
            } else if (gesamtScore > 120) {
                return new String[]{"3"};
            }
        }
        // Remainders up to 120 that are in no table, and any other mode, fall through to all three
        // choices.
        return new String[]{"1", "2", "3"};
    }

    /**
     * dartsCount is compared as a score here, not as a number of darts.
     */
    public static boolean showDartsOnDouble(XGame xgame, int dartsCount) {

        // Only with the preference on, outside highscore games, under Double_Out, and with a
        // finishable remainder of at most 170 that is not a bogey.
        if (PreferenceHelper.isDartsOnDouble() && !isHighscore(xgame)
                && CheckoutModusEnum.Double_Out == xgame.getCheckoutModus()) {

            int startscore = xgame.getStartScore();
            int gesamtScore = startscore - xgame.getGesamtScore();

            if (gesamtScore <= 170 && !CheckoutHelper.isBogeyNumber(gesamtScore)) {

                // Remainder left after subtracting dartsCount, e.g. 100 remaining and 60 entered
                // gives 40, so true; with 30 entered it gives 70, so false.
                int diff = startscore - xgame.getGesamtScore() - dartsCount;

                if (dartsCount > 170) {
                    return false;
                } else if (diff > 50 && dartsCount > 0) {
                    return false;
                } else if (dartsCount == 0 && diff < 171) {
                    return true;
                } else if (diff <= 50) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Accepts 0 to 180 inclusive, the range of a single three-dart turn.
     */
    public static boolean isValidScoreOhneCheckout(int score) {
        if (score < 0) {
            return false;
        }
        return score <= 180;
    }

    /**
     * A remainder below 2 counts as a bust, whatever the mode.
     */
    public static boolean isBustedDoubleOut(int score) {
        return score < 2;
    }

    /**
     * Always uses the Double_Out tables, whatever the game's mode. diff is the remainder after
     * this turn; when it is 0 the turn finished, so at least one dart on double is offered and 0
     * is not.
     */
    public static String[] getMinDartsOnDouble(XGame xgame, int dartsCount) {

        int gesamtScore = xgame.getStartScore() - xgame.getGesamtScore();
        int diff = gesamtScore - dartsCount;

        if (CheckoutHelper.get1DartCheckOuts().containsKey(gesamtScore)) {
            if (diff == 0) {
                return new String[]{"1", "2", "3"};
            } else {
                return new String[]{"0", "1", "2", "3"};
            }
        } else if (CheckoutHelper.get2DartCheckOuts().containsKey(gesamtScore)) {
            if (diff == 0) {
                return new String[]{"1", "2"};
            } else {
                return new String[]{"0", "1", "2"};
            }
        } else if (CheckoutHelper.get3DartCheckOuts().containsKey(gesamtScore)) {
            if (diff == 0) {
                return new String[]{"1"};
            } else {
                return new String[]{"0", "1"};
            }

        } else if (gesamtScore > 120) {
            return new String[]{"0", "3"};
        } else {

            if (diff == 0) {
                return new String[]{"1", "2", "3"};
            } else {
                return new String[]{"0", "1", "2", "3"};
            }
        }
    }

    /**
     * Removes the turn with the highest round, keeping the first found when rounds tie. Its score
     * and darts are subtracted from the game; an empty game is left unchanged.
     */
    public static void undo(XGame xgame) {

        Aufnahme undoAudnahme = null;

        int gesamtScore = xgame.getGesamtScore();

        for (Aufnahme a : xgame.getAufnahmen()) {
            if (undoAudnahme == null || undoAudnahme.getRound() < a.getRound()) {
                undoAudnahme = a;
            }
        }

        if (undoAudnahme != null) {
            xgame.setGesamtScore(gesamtScore - undoAudnahme.getScore());
            xgame.setDarts(xgame.getDarts() - undoAudnahme.getDarts());
            xgame.getAufnahmen().remove(undoAudnahme);
        }
    }

    /**
     * Without force, the suggestion preference decides whether one is shown.
     */
    public static String getCheckoutVorschlag(CheckoutModusEnum checkoutModus, int rest) {
        return getCheckoutVorschlag(checkoutModus, rest, false);
    }

    /**
     * force bypasses the preference; when it is off, the result is an empty string. Double_Out and
     * any other mode use CheckoutHelper.
     */
    public static String getCheckoutVorschlag(CheckoutModusEnum checkoutModus, int rest, boolean force) {
        if (!PreferenceHelper.isCheckoutVorschlag() && !force) {
            return "";
        }
        if (CheckoutModusEnum.Straight_Out == checkoutModus) {
            return CheckoutHelperStraightOut.getCheckoutVorschlag(rest);
        } else if (CheckoutModusEnum.Masters_Out == checkoutModus) {
            return CheckoutHelperMastersOut.getCheckoutVorschlag(rest);
        }
        return CheckoutHelper.getCheckoutVorschlag(rest);
    }

    /**
     * Returns the score of the first turn that cleared its whole remainder, i.e. the finishing
     * turn, or 0 if there is none.
     */
    public static int getCheckoutScore(XGame xgame) {
        for (Aufnahme a : xgame.getAufnahmen()) {
            if (a.getBeginnScore() == a.getScore()) {
                Log.d("CheckoutScore:", Integer.toString(a.getScore()));
                return a.getScore();
            }
        }
        return 0;
    }

    /**
     * Either argument being null gives zero; within the set, only the entries whose player id
     * matches contribute.
     */
    public static BigDecimal getAverageForSet(XGameSpieler spieler, XGameMpSet set) {

        if (set == null || spieler == null) {
            return BigDecimal.ZERO;
        }

        int score = 0;
        int darts = 0;

        for (XGameLeg leg : set.getLegs()) {
            for (XGameSpieler s : leg.getGames()) {
                if (s.getGameSpieler().getSpieler().getId() == spieler.getGameSpieler().getSpieler().getId()) {
                    darts += s.getXgame().getDarts();
                    score += s.getXgame().getGesamtScore();
                }
            }
        }

        return CalcHelper.getAverage(score, darts);
    }

    /**
     * Unwraps the player and takes the match-wide average.
     */
    public static BigDecimal getAverageForMatch(XGameSpieler spieler, XGameMp mp) {
        return getAverageForMatch(spieler.getGameSpieler().getSpieler(), mp);
    }

    /**
     * Adds up totals and darts over every set and leg for the player id before averaging; unlike
     * the set version, it does not check for null.
     */
    public static BigDecimal getAverageForMatch(Spieler spieler, XGameMp mp) {

        int score = 0;
        int darts = 0;

        for (XGameMpSet set : mp.getSets()) {
            for (XGameLeg leg : set.getLegs()) {
                for (XGameSpieler s : leg.getGames()) {
                    if (s.getGameSpieler().getSpieler().getId() == spieler.getId()) {
                        darts += s.getXgame().getDarts();
                        score += s.getXgame().getGesamtScore();
                    }
                }
            }
        }

        return CalcHelper.getAverage(score, darts);
    }

    /**
     * SCOLIA and EACH_DART have their own activities; every other format, including null, gets
     * XGameActivity.
     */
    public static Class<?> getClassForInputFormat(InputFormatEnum inputFormat) {
        if (InputFormatEnum.SCOLIA == inputFormat) {
            return ScoliaXGameActivity.class;
        } else if (InputFormatEnum.EACH_DART == inputFormat) {
            return XGameActivityAllNumbers.class;
        } else {
            return XGameActivity.class;
        }
    }

    /**
     * Adds up the darts on double over all turns; a game with no turns gives 0.
     */
    public static int getDartsOnDouble(XGame game) {
        int darts = 0;

        for (Aufnahme aufnahme : game.getAufnahmen()) {
            darts += aufnahme.getDartsOnDouble();
        }

        return darts;
    }

}
