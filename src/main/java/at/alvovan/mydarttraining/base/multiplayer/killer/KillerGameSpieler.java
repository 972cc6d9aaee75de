/*
 * Per-player state for Killer: lives, kills, a killer flag, rang, lifeNumber and a growing list of
 * CricketRound objects, linked to a GameSpieler and the current leg. Counters change by one per
 * call with no bounds checked, so lives and kills can drop below zero. Players sort by start
 * number in the last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.killer;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.CricketRound;
import at.alvovan.mydarttraining.base.games.Entity;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

public class KillerGameSpieler extends Entity implements Comparable<KillerGameSpieler>, Serializable, IMpGameSpieler<KillerLeg> {

    private int lives;
    private int kills;
    private KillerLeg leg;
    private boolean isKiller;
    /**
     * One entry per round; getRounds returns its size.
     */
    private ArrayList<CricketRound> killerRounds = Lists.newArrayList();

    private int rang;

    private int lifeNumber;


    private GameSpieler gameSpieler;

    public KillerGameSpieler() {
    }

    public KillerGameSpieler(GameSpieler spieler) {
        this.gameSpieler = spieler;
    }


    @Override
    public GameSpieler getGameSpieler() {
        return gameSpieler;
    }

    @Override
    public void setGameSpieler(GameSpieler gameSpieler) {
        this.gameSpieler = gameSpieler;

    }

    @Override
    public KillerLeg getLeg() {
        return leg;
    }

    @Override
    public void setLeg(KillerLeg leg) {
        this.leg = leg;

    }

    /**
     * Ascending by getStartNummerLastLeg; gameSpieler must be set on both players.
     */
    @Override
    public int compareTo(KillerGameSpieler another) {
        return Integer.valueOf(this.getGameSpieler().getStartNummerLastLeg()).compareTo(another.getGameSpieler().getStartNummerLastLeg());
    }

    public int getRounds() {
        return killerRounds.size();
    }

    public int getLives() {
        return lives;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public ArrayList<CricketRound> getKillerRounds() {
        return killerRounds;
    }

    /**
     * Never reads an empty list: if no round exists yet, round 1 is added first, so the first call
     * on a new player changes its state.
     */
    public CricketRound getCurrentRound() {
        if (killerRounds.isEmpty()) {
            addRound();
        }
        return Iterables.getLast(killerRounds);
    }

    /**
     * Numbers rounds from one by list size: with two rounds present, the new round is
     * CricketRound(3).
     */
    public void addRound() {
        int i = killerRounds.size() + 1;
        killerRounds.add(new CricketRound(i));
    }


    public int getLifeNumber() {
        return lifeNumber;
    }

    /**
     * Takes one life, the same change as removeLife; kills stay as they are.
     */
    public void addHit() {
        this.lives--;
    }

    /**
     * Takes one off kills; lives stay as they are.
     */
    public void removeHit() {
        this.kills--;
    }

    public void setLifeNumber(int lifeNumber) {
        this.lifeNumber = lifeNumber;
    }

    public int getRang() {
        return rang;
    }

    public void setRang(int rang) {
        this.rang = rang;
    }

    public void addKills() {
        kills++;
    }

    public void removeLife() {
        lives--;
    }

    public boolean isKiller() {
        return isKiller;
    }

    public void setKiller(boolean killer) {
        isKiller = killer;
    }

    public void addLife() {
        lives++;
    }
}
