/*
 * Holds the settings of a multiplayer x01 match and plugs the x01 set, leg and player types into
 * the generic MultiPlayerGame. The three factory overrides hand out fresh XGameMpSet, XGameLeg and
 * XGameSpieler objects. setSpecificForMpGameSpieler then gives each player an XGame of its own,
 * built from this match, the player's Spieler and the preferences. The remaining members are plain
 * settings plus a lazily created set of elimination logs.
 */
package at.alvovan.mydarttraining.base.multiplayer.x01;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.log.EliminationLog;

import com.google.common.collect.Sets;

import java.util.Set;

public class XGameMp extends MultiPlayerGame<XGameMpSet, XGameLeg, XGameSpieler> {
    private int startScore;

    private boolean doubleIn;
    private CheckoutModusEnum checkoutModus;
    private int shootOutRounds;

    private boolean twoClearLegs;

    private int targetScore;

    /**
     * Fixed length set when a match is saved early (legs played, or sets in a match of several
     * sets). When above 0, a set is decided once that many legs are decided, by the most legs won.
     */
    private int exaktLaenge;

    /**
     * Play on after the first checkout so the other players can settle their places. Not stored in
     * the database.
     */
    private boolean plaetzeAusspielen;

    public XGameMp() {

    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public CheckoutModusEnum getCheckoutModus() {
        return checkoutModus;
    }

    public void setCheckoutModus(CheckoutModusEnum checkoutModus) {
        this.checkoutModus = checkoutModus;
    }

    public void setDoubleIn(boolean doubleIn) {
        this.doubleIn = doubleIn;
    }

    public boolean isDoubleIn() {
        return doubleIn;
    }

    public int getShootOutRounds() {
        return shootOutRounds;
    }

    public void setShootOutRounds(int shootOutRounds) {
        this.shootOutRounds = shootOutRounds;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    /**
     * Stays null until the first call to getEliminationLogs.
     */
    private Set<EliminationLog> eliminationLogs;

    /**
     * The first call creates an empty hash set and every later call returns that same set, so the
     * getter never returns null and entries added through it stay on this match.
     */
    public Set<EliminationLog> getEliminationLogs() {
        if (eliminationLogs == null) {
            eliminationLogs = Sets.newHashSet();
        }
        return eliminationLogs;
    }

    /**
     * The factory overrides bind the generic set, leg and player types to their x01 classes, and
     * each call returns a new object.
     */
    @Override
    protected XGameMpSet getNewSet() {
        return new XGameMpSet();
    }

    @Override
    protected XGameLeg getNewLeg() {
        return new XGameLeg();
    }

    @Override
    protected XGameSpieler getNewMPGameSpieler() {
        return new XGameSpieler();
    }

    /**
     * Builds the player's own XGame from several sources: the start score from XGameMpHelper for
     * this match and player, the checkout mode from the player's Spieler, the double-in and
     * darts-on-double flags from PreferenceHelper, and the shoot-out rounds from this match. mpGS
     * must already hold a GameSpieler with a Spieler, since both are read.
     */
    @Override
    protected void setSpecificForMpGameSpieler(XGameSpieler mpGS) {
        // setXgame has to come first, because the lines after it configure the object stored here
        // through getXgame().
        mpGS.setXgame(new XGame(XGameMpHelper.getStartscoreGs(this, mpGS.getGameSpieler())));
        mpGS.getXgame().setCheckoutModus(mpGS.getGameSpieler().getSpieler().getCheckoutModus());
        mpGS.getXgame().setDoubleIn(PreferenceHelper.isDoubleIn());
        mpGS.getXgame().setShootOutRounds(getShootOutRounds());
        mpGS.getXgame().setDartsOnDouble(PreferenceHelper.isDartsOnDouble());
    }

    public boolean isTwoClearLegs() {
        return twoClearLegs;
    }

    public void setTwoClearLegs(boolean twoClearLegs) {
        this.twoClearLegs = twoClearLegs;
    }

    public int getExaktLaenge() {
        return exaktLaenge;
    }

    public void setExaktLaenge(int exaktLaenge) {
        this.exaktLaenge = exaktLaenge;
    }

    public boolean isPlaetzeAusspielen() {
        return plaetzeAusspielen;
    }

    public void setPlaetzeAusspielen(boolean plaetzeAusspielen) {
        this.plaetzeAusspielen = plaetzeAusspielen;
    }
}
