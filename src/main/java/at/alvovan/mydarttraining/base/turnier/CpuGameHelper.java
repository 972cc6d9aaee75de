/*
 * Simulates knockout-tournament matches between CPU players and supplies the option lists used
 * when such a tournament is set up. Public entry points either hand each match of a round to
 * CareerVisitSimulator or, in continueTournamentAfterHumanMatch, reload a tournament under a
 * shared lock, advance it and serialize it. KO rounds run inside one SQLite transaction, with the
 * caller-sound and rest-score preferences switched off for the duration and restored afterwards. A
 * second path replays visits from stored CPU games. Each side draws those games from a pool of ids
 * that filterGamesForCPULevel samples by tournament level and player level, and a static map
 * caches each pool per level pair and start score.
 */
package at.alvovan.mydarttraining.base.turnier;

import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.base.career.CareerVisitSimulator;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.dao.CpuXGameDao;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static-only holder whose shared state lives in the two static fields: the pool cache can be read
 * and filled from any thread, and the lock guards tournament continuation.
 */
public final class CpuGameHelper {

    /**
     * Maps a key made of tournament level name, player level name and start score to a sampled set
     * of stored-game ids, e.g. "LEVEL_3:LEVEL_5:501". Nothing in this class removes entries, so a
     * pool sampled once is reused for the rest of the process.
     */
    private static final Map<String, Set<Long>> CPU_GAME_ID_CACHE = new ConcurrentHashMap<>();
    /**
     * Serializes continueTournamentAfterHumanMatch, so two callers never load, simulate and save
     * the same tournament at the same time from separate copies.
     */
    private static final Object TOURNAMENT_CONTINUATION_LOCK = new Object();

    /**
     * Private so the class is used only through its static methods.
     */
    private CpuGameHelper() {
    }

    /**
     * Returns a new mutable list of the offered participant counts, each double the one before
     * from 8 to 128. Because a fresh list is built per call, a caller that edits it does not
     * affect the next caller.
     */
    public static ArrayList<Integer> getSpielerAnzahl() {
        ArrayList<Integer> spielerAnzahl = Lists.newArrayList();
        spielerAnzahl.add(8);
        spielerAnzahl.add(16);
        spielerAnzahl.add(32);
        spielerAnzahl.add(64);
        spielerAnzahl.add(128);
        return spielerAnzahl;
    }

    /**
     * Only odd best-of values from 1 to 35 are offered, so convertBestofToWinning yields a strict
     * majority, e.g. 35 gives 18 and 9 gives 5. Each call builds a fresh list.
     */
    public static ArrayList<Integer> getLegsPerSetSpinnerKO() {
        ArrayList<Integer> legsList = Lists.newArrayList();
        legsList.add(1);
        legsList.add(3);
        legsList.add(5);
        legsList.add(7);
        legsList.add(9);
        legsList.add(11);
        legsList.add(13);
        legsList.add(15);
        legsList.add(17);
        legsList.add(19);
        legsList.add(21);
        legsList.add(23);
        legsList.add(25);
        legsList.add(27);
        legsList.add(29);
        legsList.add(31);
        legsList.add(33);
        legsList.add(35);

        return legsList;
    }

    /**
     * Only a single set is offered; the list is still a fresh mutable list per call.
     */
    public static ArrayList<Integer> getSets() {
        ArrayList<Integer> sets = Lists.newArrayList();
        sets.add(1);
        return sets;
    }

    /**
     * Start scores in display order, 501 first; each call builds a fresh list.
     */
    public static ArrayList<Integer> getStartScores() {
        ArrayList<Integer> scores = Lists.newArrayList();
        scores.add(501);
        scores.add(301);
        scores.add(170);
        return scores;
    }

    /**
     * Turns a best-of count into the number of legs or sets needed to win: larger values become
     * half rounded down plus one, so best of 5 needs 3, best of 11 needs 6 and best of 1 stays 1.
     */
    private static int convertBestofToWinning(int bestOf) {
        int winning = bestOf;
        // Without this guard a best-of of 0 would become 0/2 + 1 = 1; with it, 0, 1 and 2 pass
        // through unchanged, and for 1 and 2 the formula would give the same answer anyway.
        if (winning > 2) {
            winning = (bestOf / 2) + 1;
        }
        return winning;
    }


    /**
     * Hands each match of the given round number to simulateCpuGame in list order. Unlike
     * simulateKoRound, it neither mutes preferences nor opens a transaction, so each match commits
     * on its own terms and a failure leaves earlier matches already simulated.
     */
    public static void simulteCpuGamesForRound(Turnier turnier, int round) {
        List<TurnierSpiel> spiele = turnier.getTurnierSpieleForRound(round);
        for (TurnierSpiel spiel : spiele) {
            // simulateCpuGame declares the checked IllegalScoreException; wrapping it unchecked
            // lets this method keep an empty throws clause, and the first failure ends the loop.
            try {
                simulateCpuGame(turnier, spiel);
            } catch (IllegalScoreException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * With a null round kind, fetches the KO round list from TurnierHelper.getKoRoundList and
     * simulates each round in that list's order; with a given kind, only that one round is
     * simulated.
     */
    public static void simulteCpuGamesForKoRound(Turnier turnier, RundenArtEnum rundenArt) {
        // Null is the "play every KO round" signal that continueTournamentAfterHumanMatch uses
        // once a human is out.
        if (rundenArt == null) {
            List<RundenArtEnum> rundIds = TurnierHelper.getKoRoundList(turnier);
            for (RundenArtEnum rundenArtEnum : rundIds) {
                simulateKoRound(turnier, rundenArtEnum);
            }
        } else {
            simulateKoRound(turnier, rundenArt);
        }
    }

    /**
     * Reloads the tournament by id, optionally simulates it up to a given round kind, plays out
     * the remaining KO rounds if a human has lost, then serializes it through Serializer with the
     * application context. Returns the reloaded instance, not one the caller held, so callers must
     * use the return value.
     */
    public static Turnier continueTournamentAfterHumanMatch(long tournId, RundenArtEnum playUntilAfterRoundArt) {
        // Everything from load to save happens under the lock, so a second call waits and then
        // reloads the tournament after the first call's simulation.
        synchronized (TOURNAMENT_CONTINUATION_LOCK) {
            Turnier turnier = new TurnierDao().getById(tournId);
            // An unknown id returns null and a finished tournament is returned as loaded; in both
            // cases nothing is simulated or saved.
            if (turnier == null || turnier.isBeendet()) {
                return turnier;
            }

            // First brings the tournament forward to the given round kind; null skips this step,
            // which is how resumeEliminatedHumanTournament goes straight to the elimination check.
            if (playUntilAfterRoundArt != null) {
                simulteCpuGamesForKoRound(turnier, playUntilAfterRoundArt);
            }
            // Once any human has lost a finished match, every remaining KO round is simulated.
            // isBeendet is checked again because the step above may already have finished the
            // tournament.
            if (hasHumanBeenEliminated(turnier) && !turnier.isBeendet()) {
                simulteCpuGamesForKoRound(turnier, null);
            }
            // Saved while the lock is still held, so a concurrent continuation cannot begin until
            // this state has been written.
            Serializer.saveX01CpuTournament(MyApp.getAppContext(), turnier);
            return turnier;
        }
    }

    /**
     * Continuation with no target round: it only plays the tournament out if a human has already
     * been knocked out, and otherwise just reloads, saves and returns it.
     */
    public static Turnier resumeEliminatedHumanTournament(long tournId) {
        return continueTournamentAfterHumanMatch(tournId, null);
    }

    /**
     * Scans every match for one that a human participant has lost; returns at the first such match
     * and false if none is found.
     */
    private static boolean hasHumanBeenEliminated(Turnier turnier) {
        for (TurnierSpiel spiel : turnier.getTurnierSpiele()) {
            // Only finished matches with a recorded winner count, so matches that are pending,
            // running or lack a winner never signal elimination.
            if (spiel.getStatus() != SpielStatus.BEENDET || spiel.getSieger() == null) {
                continue;
            }
            // A slot counts as human when its profile id is positive; an empty slot is never
            // human. With two humans in one match, the loser triggers the check.
            boolean player1Human = spiel.getSpieler1() != null && spiel.getSpieler1().getProfileId() > 0;
            boolean player2Human = spiel.getSpieler2() != null && spiel.getSpieler2().getProfileId() > 0;
            // The winner is compared by reference with each slot. Example: spieler1 has profile id
            // 7 and the winner object is spieler2, so the first clause is true and the method
            // returns true at once.
            if ((player1Human && spiel.getSieger() != spiel.getSpieler1())
                    || (player2Human && spiel.getSieger() != spiel.getSpieler2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Simulates every match of one KO round with a new CareerVisitSimulator per match, inside one
     * database transaction and with the three preferences muted.
     */
    private static void simulateKoRound(Turnier turnier, RundenArtEnum rundenArt) {
        List<TurnierSpiel> spiele = turnier.getTurnierSpieleForKoRound(rundenArt);
        // Current values are read before muting so the finally block can put back exactly what was
        // set before this round.
        boolean oldCallerSounds = PreferenceHelper.isPlayCallerSounds();
        boolean oldRestscore = PreferenceHelper.isPlayRestscore();
        boolean oldCpuCallerSounds = PreferenceHelper.isPlayCallerSoundsCpuMode();

        PreferenceHelper.setPlayCallerSounds(false);
        PreferenceHelper.setPlayCallerSoundsCpu(false);
        PreferenceHelper.setPlayRestscore(false);
        // One write transaction spans the whole round, so writes that go through this same
        // connection are committed together, or rolled back together if any match throws.
        SQLiteDatabase database = DatabaseHelper.getInstance().getWritableDatabase();
        database.beginTransaction();
        // The try covers only the simulation loop; the muting above happens before it.
        try {
            for (TurnierSpiel spiel : spiele) {
                new CareerVisitSimulator().simulate(turnier, spiel);
            }
            // Reached only after the last match returns; an exception skips this line, and
            // endTransaction then rolls back instead of committing.
            database.setTransactionSuccessful();
        } finally {
            // Runs whether the loop finished or threw: the transaction is closed first, then the
            // three preferences are restored.
            database.endTransaction();
            PreferenceHelper.setPlayCallerSounds(oldCallerSounds);
            PreferenceHelper.setPlayRestscore(oldRestscore);
            PreferenceHelper.setPlayCallerSoundsCpu(oldCpuCallerSounds);
        }
    }

    /**
     * Simulates one match with a fresh CareerVisitSimulator. It opens no transaction and mutes no
     * preferences, so callers that want either must set them up around it.
     */
    public static void simulateCpuGame(Turnier turnier, TurnierSpiel spiel) throws IllegalScoreException {
        new CareerVisitSimulator().simulate(turnier, spiel);
    }

    /**
     * Plays a match visit by visit from stored CPU games instead of the simulator. Each leg, each
     * side gets a recorded game drawn from its level pool and copies that game's visits in order
     * until XGameMpHelper reports the match finished. The result then goes to
     * TurnierSpielHelper.finishTurnierSpiel. With manageSettings true, it mutes and later restores
     * the same three preferences as simulateKoRound.
     */
    private static void simulateCpuGameInternal(Turnier turnier, TurnierSpiel spiel, boolean manageSettings) throws IllegalScoreException {
        // Returns at once for a finished match, so calling again on it does not replay it or
        // overwrite its result.
        if (SpielStatus.BEENDET == spiel.getStatus()) {
            return;
        }
        // A match with an empty slot has no pairing yet and is left untouched.
        if (spiel.getSpieler1() == null || spiel.getSpieler2() == null) {
            return;
        }

        // Only matches where both slots hold CPU players are replayed; any other pairing is
        // skipped.
        if (!(spiel.getSpieler1().getSpieler() instanceof CpuSpieler
                && spiel.getSpieler2().getSpieler() instanceof CpuSpieler)) {
            return;
        }

        boolean oldCallerSounds = false;
        boolean oldRestscore = false;
        boolean oldCpuCallerSounds = false;

        // When false, the three old values stay false and are never written back; preference state
        // is then left entirely to the caller.
        if (manageSettings) {
            oldCallerSounds = PreferenceHelper.isPlayCallerSounds();
            oldRestscore = PreferenceHelper.isPlayRestscore();
            oldCpuCallerSounds = PreferenceHelper.isPlayCallerSoundsCpuMode();

            PreferenceHelper.setPlayCallerSounds(false);
            PreferenceHelper.setPlayCallerSoundsCpu(false);
            PreferenceHelper.setPlayRestscore(false);
        }

        // A fresh multiplayer game copies the match's format: best-of counts from the match, win
        // targets from convertBestofToWinning, start score from the match type and double-in from
        // the tournament.
        XGameMp game = new XGameMp();
        game.setBestOfLegs(spiel.getBestOfLegs());
        game.setBestOfSets(spiel.getBestOfSets());
        // Example: best of 7 legs gives 4 legs to win; best of 1 set gives 1 set to win.
        game.setWinningLegs(convertBestofToWinning(spiel.getBestOfLegs()));
        game.setWinningSets(convertBestofToWinning(spiel.getBestOfSets()));
        game.setStartScore(spiel.getTyp().getStartscore());
        game.setDoubleIn(turnier.isDoubleInTournament());
        game.setExaktLaenge(0);
        game.setPlaetzeAusspielen(false);

        // The GameSpieler handles returned here are compared by reference below to tell whose turn
        // it is, and they are passed to finishTurnierSpiel to map the result back to spieler1 and
        // spieler2.
        GameSpieler spieler1Game = MultiPlayerHelper.addSpieler(game, spiel.getSpieler1().getSpieler());
        GameSpieler spieler2Game = MultiPlayerHelper.addSpieler(game, spiel.getSpieler2().getSpieler());

        // Each side gets its own mutable copy of its pool. A drawn recorded game is taken out of
        // that side's copy for the rest of the match, while the other side's copy is unaffected,
        // even if both pools hold the same id.
        ArrayList<Long> gameIdsSpieler1 = new ArrayList<>();
        gameIdsSpieler1.addAll(getGamesForCPULevel(turnier, (CpuSpieler) spiel.getSpieler1().getSpieler()));
        ArrayList<Long> gameIdsSpieler2 = new ArrayList<>();
        gameIdsSpieler2.addAll(getGamesForCPULevel(turnier, (CpuSpieler) spiel.getSpieler2().getSpieler()));

        // Both stay null until the first visit of each side's first leg, where the empty visit
        // list triggers a draw.
        XGame xgameSpieler1 = null;
        XGame xgameSpieler2 = null;

        // A set must exist before the loop, because the loop condition reads the current set.
        game.newSet();

        // Each pass plays exactly one visit for whichever player XGameMpHelper says is up; the
        // break below is the normal way out once the match is decided.
        while (game.getActualSet() != null) {

            XGameSpieler actGS = XGameMpHelper.getActualXGameSpieler(game);
            XGame xgame = actGS.getXgame();

            Aufnahme aufnahme;
            // A leg starts with an empty visit list, and only then is a new recorded game drawn
            // for that side. Later visits in the same leg keep reading from the game drawn at its
            // start.
            if (actGS.getGameSpieler() == spieler1Game) {
                if (xgame.getAufnahmen().isEmpty()) {
                    xgameSpieler1 = getXGameForSpieler(gameIdsSpieler1);
                }
                // Visit n of the live leg is copied from visit n of the recorded game: with 3
                // visits already thrown, round 4 is requested.
                aufnahme = xgameSpieler1.getAufnahmeForRound(xgame.getAufnahmen().size() + 1);
            } else {
                if (xgame.getAufnahmen().isEmpty()) {
                    xgameSpieler2 = getXGameForSpieler(gameIdsSpieler2);
                }
                aufnahme = xgameSpieler2.getAufnahmeForRound(xgame.getAufnahmen().size() + 1);
            }

            // A visit that brings the total exactly to the start score is flagged as a checkout
            // before it is scored, e.g. 461 already scored in a 501 leg plus a visit of 40.
            if (xgame.getGesamtScore() + aufnahme.getScore() == xgame.getStartScore()) {
                aufnahme.setCheckout(true);
            }
            // Records the visit's score and dart count on the live leg, which advances the game
            // state that XGameMpHelper reads for the next turn and for the finish check.
            XGameHelper.addScore(xgame, aufnahme.getScore(), aufnahme.getDarts());
            // Checked after every visit, so no visit is played after the deciding one.
            if (XGameMpHelper.isFinished(game)) {
                break;
            }
        }

        // Writes the outcome of the finished game back into the tournament match, using the two
        // handles created when the players were added.
        TurnierSpielHelper.finishTurnierSpiel(turnier, spiel, game, spieler1Game, spieler2Game);
        // Puts back the three values captured before muting.
        if (manageSettings) {
            PreferenceHelper.setPlayCallerSounds(oldCallerSounds);
            PreferenceHelper.setPlayRestscore(oldRestscore);
            PreferenceHelper.setPlayCallerSoundsCpu(oldCpuCallerSounds);
        }
    }

    /**
     * Returns the pool of stored-game ids for the tournament's level, this player's level and the
     * tournament's start score, sampling it on the first request and reusing it afterwards.
     */
    public static Set<Long> getGamesForCPULevel(Turnier turnier, CpuSpieler spieler) {
        // The key joins the enum names and start score with colons, e.g. "LEVEL_2:LEVEL_7:301", so
        // two players of the same level in one tournament share a pool.
        String cacheKey = turnier.getCpuLevelEnum().name()
                + ":"
                + spieler.getSpielerLevel().name()
                + ":"
                + turnier.getStartScore();
        Set<Long> gameCache = CPU_GAME_ID_CACHE.get(cacheKey);
        // On a miss the pool is sampled from the database once. The random draw is then reused for
        // every later request with the same key, so CPU players of one level pair keep the same
        // set of recorded games.
        if (gameCache == null) {
            gameCache = filterGamesForCPULevel(turnier.getCpuLevelEnum(), spieler.getSpielerLevel(), turnier.getStartScore());
            // Two threads that miss at the same time both sample, and the later put replaces the
            // earlier pool.
            CPU_GAME_ID_CACHE.put(cacheKey, new HashSet<>(gameCache));
        }
        // Each caller gets its own copy, so removing ids from the result, as
        // simulateCpuGameInternal does, never changes the cached pool.
        return new HashSet<>(gameCache);
    }

    /**
     * Builds a pool of stored-game ids by dispatching on the tournament level to a fill method.
     * The fill method queries id lists for several ranges at the given start score and then draws
     * a per-range quota, chosen by the player level, into the set.
     */
    public static Set<Long> filterGamesForCPULevel(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore) {
        Set<Long> gameIds = new HashSet<>();
        CpuXGameDao cpuXGameDao = new CpuXGameDao();

        // LEVEL_1 to LEVEL_15 each have their own fill method. The queried ranges move lower as
        // the level number rises, from 49–70 for LEVEL_1 down to 9–20 for LEVEL_15.
        switch (cle) {
            case LEVEL_1:
                fillLevel1(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_2:
                fillLevel2(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_3:
                fillLevel3(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_4:
                fillLevel4(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_5:
                fillLevel5(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_6:
                fillLevel6(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_7:
                fillLevel7(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_8:
                fillLevel8(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_9:
                fillLevel9(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_10:
                fillLevel10(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_11:
                fillLevel11(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_12:
                fillLevel12(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_13:
                fillLevel13(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_14:
                fillLevel14(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            case LEVEL_15:
                fillLevel15(cle, csle, startscore, cpuXGameDao, gameIds);
                break;
            // Any other tournament level takes whatever getBestGame returns for the start score
            // with both trailing arguments 0; no quotas apply here.
            default:
                gameIds.addAll(cpuXGameDao.getBestGame(startscore, cle, 0, 0));
                break;
        }
        return gameIds;
    }


    /**
     * Queries seven three-wide ranges, from 49–51 up to 68–70, for the tournament level and start
     * score, then draws a quota from each range chosen by the player level. A quota larger than
     * its list takes the whole list.
     */
    public static void fillLevel1(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        // Each query result is copied into an ArrayList because fillGameSetFromAllGamesSet removes
        // the ids it draws from its list.
        ArrayList<Long> xgameIdsList68_70 = new ArrayList<>();
        xgameIdsList68_70.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 68, 70));

        ArrayList<Long> xgameIdsList64_67 = new ArrayList<>();
        xgameIdsList64_67.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 64, 67));

        ArrayList<Long> xgameIdsList61_63 = new ArrayList<>();
        xgameIdsList61_63.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 61, 63));

        ArrayList<Long> xgameIdsList58_60 = new ArrayList<>();
        xgameIdsList58_60.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 58, 60));

        ArrayList<Long> xgameIdsList55_57 = new ArrayList<>();
        xgameIdsList55_57.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 55, 57));

        ArrayList<Long> xgameIdsList52_54 = new ArrayList<>();
        xgameIdsList52_54.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 52, 54));

        ArrayList<Long> xgameIdsList49_51 = new ArrayList<>();
        xgameIdsList49_51.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 49, 51));
        // LEVEL_1 to LEVEL_3 draw only from 49–57, LEVEL_4 adds 61–63, LEVEL_5 uses 52–63 without
        // 49–51, and LEVEL_6 to LEVEL_10 use every range from 52–54 up to 68–70. Ranges a case
        // does not name add nothing for that level.
        switch (csle) {
            // Quotas add up to at most 35 + 40 + 80 = 155 ids, with 49–51 weighted most.
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 80);
                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 70);
                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 35);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 35);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);
                break;
            // Asks for 30 + 45 × 5 = 255 ids across six ranges, the first case to reach 64–70.
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList68_70, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList64_67, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 45);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList68_70, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList64_67, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 50);
                break;
            case LEVEL_8:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList68_70, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList64_67, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);

                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList68_70, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList64_67, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 30);
                break;
            // The largest request in this method: 50 + 80 + 80 + 45 + 80 + 20 = 355 ids.
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList68_70, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList64_67, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 20);
                break;
            // Any other player level uses the LEVEL_5 quotas plus 30 from 49–51.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList61_63, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList58_60, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 30);
                break;

        }
    }

    /**
     * Same scheme one band lower: seven three-wide ranges from 37–39 up to 55–57, with quotas
     * picked by the player level.
     */
    private static void fillLevel2(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList55_57 = new ArrayList<>();
        xgameIdsList55_57.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 55, 57));

        ArrayList<Long> xgameIdsList52_54 = new ArrayList<>();
        xgameIdsList52_54.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 52, 54));

        ArrayList<Long> xgameIdsList49_51 = new ArrayList<>();
        xgameIdsList49_51.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 49, 51));

        ArrayList<Long> xgameIdsList46_48 = new ArrayList<>();
        xgameIdsList46_48.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 46, 48));

        ArrayList<Long> xgameIdsList43_45 = new ArrayList<>();
        xgameIdsList43_45.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 43, 45));

        ArrayList<Long> xgameIdsList40_42 = new ArrayList<>();
        xgameIdsList40_42.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 40, 42));

        ArrayList<Long> xgameIdsList37_39 = new ArrayList<>();
        xgameIdsList37_39.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 37, 39));
        // LEVEL_1 to LEVEL_4 use 37–54, LEVEL_5 drops 37–39, and LEVEL_6 to LEVEL_10 shift up to
        // 43–57, with quotas growing toward LEVEL_10.
        switch (csle) {
            // Asks for 20 + 20 + 40 + 40 + 50 + 50 = 220 ids, with the most weight on 37–42.
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 30);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 30);
                break;
            // First case to draw from 55–57: 45 × 3 + 50 + 50 = 235 ids at most.
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);

                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList55_57, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 80);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 70);
                break;
            // Any other player level asks for 40, 40, 50, 50, 40 and 40 from 52–54 down to 37–39,
            // 260 in all.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList52_54, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList49_51, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                break;

        }
    }

    /**
     * Six three-wide ranges from 31–33 to 46–48. The two lowest are queried in reverse order,
     * which changes nothing because each list is drawn from independently.
     */
    private static void fillLevel3(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList46_48 = new ArrayList<>();
        xgameIdsList46_48.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 46, 48));

        ArrayList<Long> xgameIdsList43_45 = new ArrayList<>();
        xgameIdsList43_45.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 43, 45));

        ArrayList<Long> xgameIdsList40_42 = new ArrayList<>();
        xgameIdsList40_42.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 40, 42));

        ArrayList<Long> xgameIdsList37_39 = new ArrayList<>();
        xgameIdsList37_39.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 37, 39));

        ArrayList<Long> xgameIdsList31_33 = new ArrayList<>();
        xgameIdsList31_33.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 31, 33));

        ArrayList<Long> xgameIdsList34_36 = new ArrayList<>();
        xgameIdsList34_36.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 34, 36));
        // The 31–33 quota shrinks from 30 at LEVEL_1 to 5 at LEVEL_6 and LEVEL_7 and is absent
        // from LEVEL_8 on, while the 46–48 and 43–45 quotas grow from 40 to 70.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 20);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 10);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 5);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 5);
                break;
            // Asks for 65 + 60 + 50 + 30 + 30 = 235 ids, with nothing from 31–33.
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);

                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);

                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 20);

                break;
            // Any other player level asks for 50, 50, 40, 40, 40 and 5 from 46–48 down to 31–33.
            default:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList46_48, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 5);
                break;
        }
    }

    /**
     * Six three-wide ranges from 28–30 to 43–45, with quotas picked by the player level.
     */
    private static void fillLevel4(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList43_45 = new ArrayList<>();
        xgameIdsList43_45.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 43, 45));

        ArrayList<Long> xgameIdsList40_42 = new ArrayList<>();
        xgameIdsList40_42.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 40, 42));

        ArrayList<Long> xgameIdsList37_39 = new ArrayList<>();
        xgameIdsList37_39.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 37, 39));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));

        ArrayList<Long> xgameIdsList31_33 = new ArrayList<>();
        xgameIdsList31_33.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 31, 33));

        ArrayList<Long> xgameIdsList34_36 = new ArrayList<>();
        xgameIdsList34_36.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 34, 36));
        // The 28–30 quota falls 50, 40, 30, 20, 10, then stays at 5 from LEVEL_6 on; the other
        // ranges keep quotas between 30 and 50.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 40);
                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 30);
                break;
            // At most 40 + 50 × 4 + 20 = 260 ids.
            case LEVEL_4:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 20);
                break;
            case LEVEL_5:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 10);
                break;
            case LEVEL_6:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 5);
                break;
            case LEVEL_7:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 5);
                break;
            case LEVEL_8:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 5);
                break;
            case LEVEL_9:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 5);
                break;
            case LEVEL_10:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 5);

                break;
            // Any other player level asks for the LEVEL_5 quotas: 40, 50, 50, 50, 50 and 10.
            default:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList43_45, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList40_42, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 10);
                break;
        }
    }

    /**
     * Five ranges: three-wide bands from 28–30 to 37–39, plus 27 on its own.
     */
    private static void fillLevel5(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        // Minimum and maximum are equal, so this range is the single value 27.
        ArrayList<Long> xgameIdsList27 = new ArrayList<>();
        xgameIdsList27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 27, 27));

        ArrayList<Long> xgameIdsList37_39 = new ArrayList<>();
        xgameIdsList37_39.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 37, 39));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));

        ArrayList<Long> xgameIdsList31_33 = new ArrayList<>();
        xgameIdsList31_33.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 31, 33));

        ArrayList<Long> xgameIdsList34_36 = new ArrayList<>();
        xgameIdsList34_36.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 34, 36));
        // Only LEVEL_1 to LEVEL_4 draw from 27, with quotas of 25, 20, 15 and 10. From LEVEL_5 on,
        // the outer ranges 28–30 and 37–39 rise together by 5 per level while the middle two stay
        // at 50.
        switch (csle) {
            case LEVEL_1:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList27, 25);

                break;
            case LEVEL_2:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList27, 20);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList27, 15);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList27, 10);
                break;
            // 50 from each of the four three-wide ranges, 200 at most.
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 60);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 65);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 70);

                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 75);
                break;
            // Any other player level repeats the LEVEL_5 quotas, listed in a different range order
            // with the same totals.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList37_39, 50);
                break;
        }
    }

    /**
     * Ranges 25–27 to 34–36 in threes, plus the single value 24.
     */
    private static void fillLevel6(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList24 = new ArrayList<>();
        xgameIdsList24.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 24, 24));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));

        ArrayList<Long> xgameIdsList31_33 = new ArrayList<>();
        xgameIdsList31_33.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 31, 33));

        ArrayList<Long> xgameIdsList34_36 = new ArrayList<>();
        xgameIdsList34_36.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 34, 36));
        // The single value 24 is drawn from only by LEVEL_1 to LEVEL_4, with quotas of 15, 10, 5
        // and 5. Across the levels, 25–27 falls from 50 to 15 and 28–30 climbs to 75 at LEVEL_10.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 15);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 10);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 5);

                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 5);

                break;
            // Asks for 50 + 60 + 50 + 40 = 200 ids.
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 35);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 25);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 15);

                break;
            // Any other player level repeats the LEVEL_5 quotas.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList34_36, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);

                break;
        }
    }

    /**
     * Four ranges: 24 alone, then 25–27, 28–30 and 31–33.
     */
    private static void fillLevel7(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList24 = new ArrayList<>();
        xgameIdsList24.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 24, 24));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));

        ArrayList<Long> xgameIdsList31_33 = new ArrayList<>();
        xgameIdsList31_33.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 31, 33));

        // The quota for 24 drops 15, 10, 5, 5, 2, then is 1 for LEVEL_6 to LEVEL_8 and absent for
        // LEVEL_9 and LEVEL_10. A quota of 1 draws a single id when that list is non-empty.
        switch (csle) {
            case LEVEL_1:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 15);

                break;
            case LEVEL_2:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 10);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 5);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 5);
                break;
            // Asks for 50 + 50 + 50 + 2 = 152 ids.
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 2);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 1);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 1);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 1);
                break;
            // No draw from 24; 28–30 is weighted most at 70.
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);
                break;
            case LEVEL_10:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 25);
                break;
            // Any other player level repeats the LEVEL_5 quotas.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList31_33, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 2);
                break;
        }
    }

    /**
     * Three ranges: 24 alone, 25–27 and 28–30.
     */
    private static void fillLevel8(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList24 = new ArrayList<>();
        xgameIdsList24.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 24, 24));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));

        // The 28–30 quota rises by 5 per level from 20 to 65. The quota for 24 falls 50, 25, 10,
        // 6, 4, 3, 2, 1 and is absent at LEVEL_9 and LEVEL_10.
        switch (csle) {
            case LEVEL_1:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 50);

                break;
            case LEVEL_2:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 25);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 10);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 6);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 4);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 3);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 2);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 1);
                break;
            // Only two ranges remain: 60 + 30 = 90 ids at most.
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);
                break;
            case LEVEL_10:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 25);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 40, 50 and 4.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList24, 4);

                break;
        }

    }

    /**
     * Four ranges: 21 alone, 22–23, 25–27 and 28–30.
     */
    private static void fillLevel9(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList21 = new ArrayList<>();
        xgameIdsList21.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 21, 21));

        ArrayList<Long> xgameIdsList22_23 = new ArrayList<>();
        xgameIdsList22_23.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 22, 23));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));
        ArrayList<Long> xgameIdsList28_30 = new ArrayList<>();
        xgameIdsList28_30.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 28, 30));
        // The 28–30 quota rises by 5 per level from 10 to 55, while 22–23 falls from 75 to 20 and
        // 21 from 45 to 5.
        switch (csle) {
            case LEVEL_1:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 10);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 45);

                break;
            case LEVEL_2:

                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 15);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 40);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 30);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 25);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 20);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 20);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 15);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 10);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 10);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21, 5);
                break;
            // Any other player level takes LEVEL_5's three larger quotas without 21: 30 + 40 + 50
            // = 120.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList28_30, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList22_23, 50);

                break;
        }
    }

    /**
     * Three three-wide ranges: 18–20, 21–23 and 25–27.
     */
    static public void fillLevel10(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList21_23 = new ArrayList<>();
        xgameIdsList21_23.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 21, 23));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // The 18–20 quota falls from 60 to 15 while 25–27 climbs from 20 to 85 as the player level
        // rises.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 40);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 60);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 65);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 75);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 15);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 75);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 15);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 85);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 35, 50 and 50.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 50);

                break;
        }
    }

    /**
     * Same three ranges as fillLevel10, with quotas weighted further toward 18–20.
     */
    static public void fillLevel11(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList21_23 = new ArrayList<>();
        xgameIdsList21_23.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 21, 23));

        ArrayList<Long> xgameIdsList25_27 = new ArrayList<>();
        xgameIdsList25_27.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 25, 27));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // The 18–20 quota falls from 75 to 30 and 25–27 rises from 5 to 55 across the player
        // levels.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 5);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 10);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 10);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 15);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 30);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 35);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 45);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 55);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 50, 50 and 20.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList25_27, 20);

                break;
        }
    }

    /**
     * Three ranges: 15–17, 18–20 and 21–23.
     */
    static public void fillLevel12(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList21_23 = new ArrayList<>();
        xgameIdsList21_23.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 21, 23));

        ArrayList<Long> xgameIdsList15_17 = new ArrayList<>();
        xgameIdsList15_17.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 15, 17));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // The 15–17 quota falls from 35 to 1 across the player levels, while 21–23 ends at 70 for
        // LEVEL_10.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 35);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 30);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 30);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 25);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 20);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 15);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 10);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 5);
                break;
            // Asks for 50 + 65 + 3 = 118 ids.
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 3);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 1);
                break;
            // Any other player level repeats the LEVEL_5 quotas.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 20);

                break;
        }
    }

    /**
     * Same three ranges as fillLevel12, with 18–20 weighted more heavily.
     */
    static public void fillLevel13(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList21_23 = new ArrayList<>();
        xgameIdsList21_23.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 21, 23));

        ArrayList<Long> xgameIdsList15_17 = new ArrayList<>();
        xgameIdsList15_17.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 15, 17));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // The 18–20 quota stays between 65 and 75 at every level, 15–17 falls from 50 to 5, and
        // 21–23 climbs from 10 to 40.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 10);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 50);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 40);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 35);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 30);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 25);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 75);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 20);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 20);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 15);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 10);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 5);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 70, 35 and 25.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList21_23, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 25);

                break;
        }
    }

    /**
     * Three ranges: 12–14, 15–17 and 18–20.
     */
    static public void fillLevel14(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList12_14 = new ArrayList<>();
        xgameIdsList12_14.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 12, 14));

        ArrayList<Long> xgameIdsList15_17 = new ArrayList<>();
        xgameIdsList15_17.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 15, 17));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // The 12–14 quota falls from 45 to 3, while 18–20 climbs from 30 to 50 and holds there
        // from LEVEL_5.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 45);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 35);

                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 25);
                break;
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 25);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 20);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 20);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 15);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 45);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 10);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 40);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 5);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 3);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 50, 50 and 20.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList15_17, 50);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList12_14, 20);

                break;
        }
    }

    /**
     * Four ranges: 9 alone, 10–12, 13–15 and 18–20.
     */
    static public void fillLevel15(CpuLevelEnum cle, CpuSpielerLevelEnum csle, int startscore, CpuXGameDao cpuXGameDao, Set<Long> gameIdsSet) {
        ArrayList<Long> xgameIdsList9 = new ArrayList<>();
        xgameIdsList9.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 9, 9));

        ArrayList<Long> xgameIdsList10_12 = new ArrayList<>();
        xgameIdsList10_12.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 10, 12));

        ArrayList<Long> xgameIdsList13_15 = new ArrayList<>();
        xgameIdsList13_15.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 13, 15));

        ArrayList<Long> xgameIdsList18_20 = new ArrayList<>();
        xgameIdsList18_20.addAll(cpuXGameDao.getGamesForAnzahlDarts(startscore, cle, 18, 20));
        // Only LEVEL_1 to LEVEL_3 draw one id from the single value 9. Across the levels, 10–12
        // falls from 35 to 5 and 18–20 climbs from 30 to 60, while 13–15 stays between 55 and 70.
        switch (csle) {
            case LEVEL_1:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList9, 1);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 35);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 30);

                break;
            case LEVEL_2:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList9, 1);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                break;
            case LEVEL_3:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList9, 1);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 30);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 70);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 35);
                break;
            // From here on, 9 is no longer drawn from: 25 + 65 + 40 = 130 ids at most.
            case LEVEL_4:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 25);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 40);
                break;
            case LEVEL_5:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 45);
                break;
            case LEVEL_6:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 15);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 45);
                break;
            case LEVEL_7:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 15);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 55);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                break;
            case LEVEL_8:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 10);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 50);
                break;
            case LEVEL_9:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 10);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 55);
                break;
            case LEVEL_10:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 5);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 60);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 60);
                break;
            // Any other player level repeats the LEVEL_5 quotas of 20, 65 and 45.
            default:
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList10_12, 20);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList13_15, 65);
                fillGameSetFromAllGamesSet(gameIdsSet, xgameIdsList18_20, 45);

                break;
        }
    }

    /**
     * Picks a random id from the list, loads that stored game through a new CpuXGameDao and
     * removes the id, so the caller's pool shrinks by one per call.
     */
    private static XGame getXGameForSpieler(ArrayList<Long> gameIds) {

        int gameId = 0;
        int gameIdsSize = gameIds.size();
        // With a single id, the random call is skipped and index 0 is used.
        if (gameIdsSize != 1) {
            gameId = new Random().nextInt(gameIdsSize - 1);
        }
        XGame xGame = new CpuXGameDao().getById(gameIds.get(gameId));
        // gameIds.get returns a Long, so this resolves to remove(Object) and deletes by value
        // rather than by position; passing the int index would remove a different element.
        gameIds.remove(gameIds.get(gameId));
        return xGame;
    }

    // Moves up to numberToFill randomly chosen ids from the list into the set
    private static Set<Long> fillGameSetFromAllGamesSet(Set<Long> xgameIdsSet, ArrayList<Long> xgameIdsList, int numberToFill) {
        // Runs numberToFill times or until the list is empty: a list of 20 ids with a quota of 35
        // moves all 20 and stops, and a quota of 0 moves nothing. An id already in the set leaves
        // it unchanged but still uses up one draw.
        for (int i = 1; i < numberToFill + 1 && !xgameIdsList.isEmpty(); i++) {
            int gameId = 0;
            // A one-element list skips the random call and takes index 0.
            if (xgameIdsList.size() != 1) {
                gameId = new Random().nextInt(xgameIdsList.size() - 1);
            }
            xgameIdsSet.add(xgameIdsList.get(gameId));
            // Removed by value, since get returns a Long; a drawn id leaves the list and cannot be
            // drawn again from it.
            xgameIdsList.remove(xgameIdsList.get(gameId));
        }
        return xgameIdsSet;
    }
    

}
