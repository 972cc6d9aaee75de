/*
 * Computes x01 dart training statistics at four levels. The levels are a single XGame, a
 * ChallengeGame, a whole Challenge and one player's games in a multiplayer XGameMp. A
 * ChallengeGame is read through one of two XGame views, chosen by the amerika flag: getXgame when
 * it is true, getChallengeXGame otherwise. Challenge-level methods sum, count or take the maximum
 * of the per-game results. The Aufnahme (visit) and Dart records are the raw data. The
 * fillScoreStats overloads call the smaller methods with fixed filter arguments and write every
 * result into a new X01ScoreStats. All methods are static and keep no state; averaging is
 * delegated to CalcHelper, and the top-score count also reads PreferenceHelper.getStatsStartscore.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMpSet;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.base.stats.SingleDartCoPossibility;
import at.alvovan.mydarttraining.base.stats.SingleDartTarget;
import at.alvovan.mydarttraining.base.stats.TopScore;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.enums.X01StatsEnum;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class XGameStatsHelper {

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * methods.
     */
    private XGameStatsHelper() {
    }

    public static int getBestLeg(Challenge challenge,boolean amerika){
        // 999 marks "nothing found yet" and is mapped to 0 at the end. Games that return 0 (not
        // finished) are skipped, so for games giving 0, 18 and 15 the result is 15, and if every
        // game gives 0 the result is 0.
        int best = 999;

        for (ChallengeGame game : challenge.getChallengeGames()) {
            int bestLeg = getBestLeg(game, amerika);

           if((bestLeg > 0) && bestLeg < best){
               best = bestLeg;
           }
        }

        if(best == 999){
            return 0;
        }

        return best;
    }

    public static int getBestLeg(ChallengeGame game,boolean amerika){
        // Each ChallengeGame overload in this class branches the same way: the flag picks which of
        // the game's two XGame views is read.
        if(amerika){
            return getCheckoutDarts(game.getXgame());
        }else{
            return getCheckoutDarts(game.getChallengeXGame());
        }
    }

    public static int getCheckoutDarts(XGame game){
        // A leg counts as finished only when the accumulated score equals the start score; in that
        // case the game's total dart count is returned, otherwise 0. For example, start 501 and
        // total 501 after 17 darts returns 17.
        if(game.getGesamtScore() == game.getStartScore()){
            return game.getDarts();
        }

        return 0;
    }

    //
    // HIGHSCORE
    //
    public static int getHighscore(Challenge challenge,boolean amerika){
        // Starts at 0, so a challenge without games, or with only zero visits, reports 0.
        int highscore = 0;

        for (ChallengeGame game : challenge.getChallengeGames()) {
            int score = getHighscore(game,amerika);

            if(score > highscore){
                highscore = score;
            }
        }

        return highscore;
    }

    public static int getHighscore(ChallengeGame game,boolean amerika){
        if(amerika){
            return getHighscore(game.getXgame());
        }else{
            return getHighscore(game.getChallengeXGame());
        }
    }

    public static int getHighscore(XGame game){
        // Takes the best single visit score in the game; an empty visit list gives 0.
        int highscore = 0;

        for (Aufnahme aufnahme : game.getAufnahmen()) {

            if(aufnahme.getScore() > highscore){
                highscore = aufnahme.getScore();
            }
        }

        return highscore;
    }

    //
    // SCHNITT PRO RUNDE
    //
    public static Integer getRoundPoints(XGame game,int round){
        // Returns the score of the first visit whose round matches. A null result means the round
        // has no visit, which callers keep separate from a real score of 0.
        for (Aufnahme aufnahme : game.getAufnahmen()) {
            if(round == aufnahme.getRound()){
                return aufnahme.getScore();
            }
        }

        return null;
    }

    public static BigDecimal getRoundSchnitt(ChallengeGame game,boolean amerika,int round){
        Integer punkte;

        if(amerika){
            punkte = getRoundPoints(game.getXgame(),round);
        }else{
            punkte = getRoundPoints(game.getChallengeXGame(),round);
        }

        int darts = 0,punktSum = 0;
        if (punkte != null) {
            // Here the divisor counts visits, not darts, so for one game the result is
            // CalcHelper.getSchnitt(score, 1).
            darts = 1;
            punktSum = punkte;
        }

        // A missing round and a visit scoring 0 both give ZERO, so no division is attempted with a
        // zero sum or count.
        if((darts == 0) || (punktSum == 0)){
            return BigDecimal.ZERO;
        }

        return CalcHelper.getSchnitt(punktSum,darts);
    }

    public static BigDecimal getRoundSchnitt(Challenge c,boolean amerika,int round){
        int punktSum = 0;
        int darts = 0;
        // Averages one round's visit score over the games that reached that round. For example,
        // round 2 scores of 60 and 45 plus one game without a round 2 give getSchnitt(105, 2).
        for (ChallengeGame game : c.getChallengeGames()) {
            Integer punkte;

            if(amerika){
                punkte = getRoundPoints(game.getXgame(),round);
            }else{
                punkte = getRoundPoints(game.getChallengeXGame(),round);
            }

            if (punkte != null) {
                darts++;
                punktSum += punkte;
            }
        }

        // A zero total also returns ZERO, even when visits were found.
        if((darts == 0) || (punktSum == 0)){
            return BigDecimal.ZERO;
        }

        return CalcHelper.getSchnitt(punktSum,darts);
    }

    //
    // SCHNITT

    public static BigDecimal getAverage(XGame game,int round,int maxRound,int fromStartscore){
        int darts=0;
        int punkte=0;

        // A visit is included when it began at or above fromStartscore, its round is at least
        // `round`, and its round is at most maxRound. A maxRound of 0 removes the upper limit.
        // With round 0, maxRound 3 and fromStartscore 0, only visits of rounds up to 3 count.
        for (Aufnahme aufnahme : game.getAufnahmen()) {

            if(aufnahme.getBeginnScore() >= fromStartscore){
                if((maxRound == 0) || (aufnahme.getRound() <= maxRound)){
                    if(aufnahme.getRound() >= round){
                        darts+= aufnahme.getDarts();
                        punkte+=aufnahme.getScore();
                    }
                }
            }
        }

        // CalcHelper.getAverage gets the raw points and darts, and any scaling to a per-visit
        // figure is done there.
        return CalcHelper.getAverage(punkte,darts);
    }

    public static BigDecimal getAverage(ChallengeGame game,boolean amerika,int round,int maxRound,int fromStartscore){
        if(amerika){
            return getAverage(game.getXgame(),round,maxRound,fromStartscore);
        }else{
            return getAverage(game.getChallengeXGame(),round,maxRound,fromStartscore);
        }
    }

    public static BigDecimal getAverage(Challenge c, boolean amerikanischePunkte, int round, int maxRound, int fromStartscore) {
        // Points and darts are summed over every game before one average is taken. Each game
        // therefore weighs in by the darts thrown, not as an equal share.
        final int punkte = getPunkte(c, amerikanischePunkte,round,maxRound,fromStartscore);
        final int darts = getDarts(c, amerikanischePunkte,round,maxRound,fromStartscore);

        return CalcHelper.getAverage(punkte, darts);
    }

    public static int getScores(Challenge challenge, boolean amerika, int die, int bis) {
        // Counts visits whose score lies in the inclusive range die..bis, across all games of the
        // challenge.
        int anzahl = 0;

        for (ChallengeGame game : challenge.getChallengeGames()) {
            anzahl += getScores(game,amerika,die,bis);
        }

        return anzahl;
    }

    public static int getScores(ChallengeGame game, boolean amerika, int die, int bis) {
        if(amerika){
            return getScores(game.getXgame(),die,bis);
        }else{
            return getScores(game.getChallengeXGame(),die,bis);
        }
    }
    //
    // MULTIPLAYER
    //
    public static int getScores(XGameMp xgamemp, Spieler spieler, int die, int bis){
        int anzahl = 0;

        // Gathers every XGame the player took part in, then counts matching visits across all of
        // them.
        List<XGame> xgames = getXGamesForPlayer(xgamemp, spieler);

        for (XGame xgame : xgames) {
            anzahl += getScores(xgame,die,bis);
        }

        return anzahl;
    }

    public static int getDarts(XGameMp xgamemp, Spieler spieler, int round, int maxRound, int fromStartscore) {
        int darts = 0;

        // Applies the same round and start-score filters as the single-game getDarts, summed over
        // the player's games.
        List<XGame> xgames = getXGamesForPlayer(xgamemp, spieler);

        for (XGame xgame : xgames) {
            darts += getDarts(xgame,round,maxRound,fromStartscore);
        }

        return darts;
    }

    public static int getPunkte(XGameMp xgamemp, Spieler spieler, int round, int maxRound, int fromStartscore) {
        int punkte = 0;

        // Pairs with getDarts above when called with identical filter arguments, so the points and
        // the darts cover the same visits.
        List<XGame> xgames = getXGamesForPlayer(xgamemp, spieler);

        for (XGame xgame : xgames) {
            punkte += getPunkte(xgame,round,maxRound,fromStartscore);
        }

        return punkte;
    }

    public static int getHighCo(XGameMp xGameMP,Spieler spieler){
        int highCo = 0;

        // Unfinished legs report a checkout of 0, so they never raise the maximum.
        List<XGame> xgames = getXGamesForPlayer(xGameMP, spieler);

        for (XGame xgame : xgames) {
            int score = getCheckoutScore(xgame);
            if(score > highCo){
                highCo = score;
            }
        }

        return highCo;
    }

    public static List<XGame> getXGamesForPlayer(XGameMp xgamemp, Spieler spieler){
        // Walks sets, then legs, then each leg's player entries, and keeps the games whose player
        // id matches. The list keeps that set-leg-entry order and is empty when the player has no
        // games.
        List<XGame> xgames = new ArrayList<>();

        for (XGameMpSet set : xgamemp.getSets()) {
            for (XGameLeg xGameLeg : set.getLegs()) {
                for (XGameSpieler xgamespieler : xGameLeg.getGames()) {
                    if(xgamespieler.getGameSpieler().getSpieler().getId() == spieler.getId()){
                        xgames.add(xgamespieler.getXgame());
                    }
                }
            }
        }

        return xgames;
    }

    //
    // SINGLE PLAYER
    //
    public static int getScores(XGame game,int die,int bis){
        int anzahl =0;

        for (Aufnahme aufnahme : game.getAufnahmen()) {
            // Both bounds are inclusive, so die = bis = 180 counts only maximum visits.
            if((aufnahme.getScore() >= die) && (aufnahme.getScore() <= bis)){
                anzahl++;
            }
        }

        return anzahl;
    }

    public static int getHiCo(Challenge challenge,boolean amerika){
        int highCo = 0;

        // Takes the highest checkout score among the challenge games; a challenge with no finished
        // game gives 0.
        for (ChallengeGame game : challenge.getChallengeGames()) {

            int score = getCheckOutScore(game,amerika);
            if(score > highCo){
                highCo = score;
            }
        }

        return highCo;
    }

    public static BigDecimal getCheckoutAverage(Challenge c,boolean amerika){
        int cos=0;
        int score=0;

        for (ChallengeGame game : c.getChallengeGames()) {

            int score1 = getCheckOutScore(game,amerika);

            // Only finished games with a positive checkout enter the sum and the count. For
            // example, checkouts 40, 0 and 100 give getSchnitt(140, 2), and no checkout at all
            // gives ZERO.
            if(score1 > 0){
                cos++;
                score+=score1;
            }
        }

        if(cos == 0){
            return BigDecimal.ZERO;
        }

        return CalcHelper.getSchnitt(score,cos);
    }

    public static int getCheckOutScore(ChallengeGame game,boolean amerika){
        if(amerika){
            return getCheckoutScore(game.getXgame());
        }else{
            return getCheckoutScore(game.getChallengeXGame());
        }
    }

    public static TargetEnum getCheckOutTarget(ChallengeGame cg,boolean amerika){
        if(amerika){
            return getCheckoutTarget(cg.getXgame());
        }else{
            return getCheckoutTarget(cg.getChallengeXGame());
        }
    }

    public static int getCheckoutScore(XGame xgame){

        // An unfinished game yields 0 before any visit is inspected.
        if(xgame.getGesamtScore() != xgame.getStartScore()){
            return 0;
        }

        // The score of the first visit flagged as checkout is returned.
        for (Aufnahme aufnahme : xgame.getAufnahmen()) {

            if(aufnahme.isCheckout()){
                return aufnahme.getScore();
            }
        }

        return 0;
    }

    public static TargetEnum getCheckoutTarget(XGame xgame){

        // An unfinished game has no checkout target, so the result is null.
        if(xgame.getGesamtScore() != xgame.getStartScore()){
            return null;
        }

        for (Aufnahme aufnahme : xgame.getAufnahmen()) {

            if(aufnahme.isCheckout()){
                for (Dart dart : aufnahme.getAllDarts()) {
                    // The finishing dart is the one whose target value equals the score remaining
                    // before it was thrown. If a checkout visit has no such dart, the loop moves
                    // on to later checkout visits and returns null at the end.
                    if(dart.getStartScore() == dart.getTargetValue()){
                        return dart.getTarget();
                    }
                }

            }
        }

        return null;
    }

    public static List<Dart> getSingleDarts(XGame xgame) {
        // Flattens the darts of every visit into one new list, keeping visit order.
        List<Dart> list = new ArrayList<>();

        for (Aufnahme aufnahme : xgame.getAufnahmen()) {
            for (Dart allDart : aufnahme.getAllDarts()) {
                list.add(allDart);
            }
        }

        return list;
    }

    public static String getSingleDartTargetKey(Dart dart){
        // The key joins the target's enum name with the dart's position number. The same target
        // hit with dart 1 and with dart 2 therefore gets two separate keys.
        return dart.getTarget().name()+dart.getNummer();
    }

    public static Map<Integer,Integer> getDartsPerLegMap(Challenge challenge,boolean amerikanischePunkte){
        // Builds a histogram from darts per finished leg to the number of such legs; the TreeMap
        // keeps it sorted by dart count. For example, legs of 15, 18 and 15 darts give {15=2,
        // 18=1}.
        Map<Integer,Integer> legs = new TreeMap<>();

        for (ChallengeGame game : challenge.getChallengeGames()) {
            int darts = getDartsPerLeg(game,amerikanischePunkte);

            if(darts > 0){
                Integer anzahl = legs.get(darts);

                if(anzahl == null){
                    legs.put(darts,1);
                }else{
                    anzahl++;
                    legs.put(darts,anzahl);
                }
            }
        }

        return legs;
    }

    public static int getDartsPerLeg(ChallengeGame challengeGame,boolean amerika){
        if(amerika){
            return getDartsPerLeg(challengeGame.getXgame());
        }else{
            return getDartsPerLeg(challengeGame.getChallengeXGame());
        }
    }

    public static int getDartsPerLeg(XGame xgame){
        // Like getCheckoutDarts, but it also requires a visit flagged as checkout before it
        // reports the dart count.
        if(xgame.getGesamtScore() != xgame.getStartScore()){
            return 0;
        }

        for (Aufnahme aufnahme : xgame.getAufnahmen()) {

            if(aufnahme.isCheckout()){
                return xgame.getDarts();
            }
        }

        return 0;
    }

    public static int getDartsOnDouble(XGame xgame){
        // Sums the per-visit count of darts aimed at a double; it gives 0 when there are no
        // visits.
        int anzahl = 0;

        for (Aufnahme aufnahme : xgame.getAufnahmen()) {
            anzahl += aufnahme.getDartsOnDouble();
        }

        return anzahl;
    }

    public static int getDartsOnDouble(Challenge challenge,boolean amerika){

        // Adds up the double attempts of every challenge game.
        int dartsOnDouble = 0;

        for (ChallengeGame game : challenge.getChallengeGames()) {
            dartsOnDouble += getDartsOnDouble(game,amerika);
        }

        return dartsOnDouble;
    }

    public static int getDartsOnDouble(ChallengeGame game,boolean amerika){
        if(amerika){
            return getDartsOnDouble(game.getXgame());
        }else{
            return getDartsOnDouble(game.getChallengeXGame());
        }
    }

    public static ArrayList<X01StatsEnum> getStatsEnums(){

        // Returns a new mutable list holding every X01StatsEnum constant.
        return Lists.newArrayList(X01StatsEnum.values());
    }

    public static ArrayList<X01StatsEnum> getStatsMPEnums(){

        // Returns a new mutable list holding only the enum's multiplayer subset.
        return Lists.newArrayList(X01StatsEnum.getX01MpStatsValues());
    }

    public static int getDarts(XGame game, int round, int maxRound, int fromStartscore) {
        // Uses the same three filters as getAverage(XGame) and skips null visits.
        try {
            int darts=0;

            for (Aufnahme aufnahme : game.getAufnahmen()) {
                if(aufnahme != null) {
                    if (aufnahme.getBeginnScore() >= fromStartscore) {
                        if ((maxRound == 0) || (aufnahme.getRound() <= maxRound)) {
                            if (aufnahme.getRound() >= round) {
                                darts += aufnahme.getDarts();
                            }
                        }
                    }
                }
            }

            // If the visit list is changed during iteration, the catch below returns 0 and drops
            // the partial count, whereas getPunkte keeps its partial sum.
            return darts;
        }catch(ConcurrentModificationException e){
            // list changed while counting
            return 0;
        }
    }

    public static int getDarts(ChallengeGame game, boolean amerikanischePunkte, int round, int maxRound, int fromStartscore){
        if(amerikanischePunkte){
            return getDarts(game.getXgame(),round,maxRound,fromStartscore);
        }else{
            return getDarts(game.getChallengeXGame(),round,maxRound,fromStartscore);
        }
    }

    public static int getDarts(Challenge c,boolean amerikanischePunkte, int round, int maxRound, int fromStartscore){
        int darts=0;

        // Adds each game's filtered dart count.
        for (ChallengeGame game : c.getChallengeGames()) {
            darts += getDarts(game,amerikanischePunkte,round,maxRound,fromStartscore);
        }

        return darts;
    }

    /**
     * Counterpart of getDarts(XGame, ...) that sums visit scores under the same filters and null
     * check.
     */
    public static int getPunkte(XGame game, int round, int maxRound, int fromStartscore){
        int punkte=0;

        try {
            for (Aufnahme aufnahme : game.getAufnahmen()) {
                if(aufnahme != null) {
                    if (aufnahme.getBeginnScore() >= fromStartscore) {
                        if ((maxRound == 0) || (aufnahme.getRound() <= maxRound)) {
                            if (aufnahme.getRound() >= round) {
                                punkte += aufnahme.getScore();
                            }
                        }
                    }
                }
            }
        }catch(ConcurrentModificationException e){
            // list changed while summing; keep the partial sum
        }

        return punkte;
    }

    public static int getPunkte(ChallengeGame game, boolean amerikanischePunkte, int round, int maxRound, int fromStartscore){
        if(amerikanischePunkte){
            return getPunkte(game.getXgame(), round, maxRound, fromStartscore);
        }else{
            return getPunkte(game.getChallengeXGame(), round, maxRound, fromStartscore);
        }
    }

    public static int getPunkte(Challenge c,boolean amerikanischePunkte, int round, int maxRound, int fromStartscore){
        int punkte=0;


        // Adds each game's filtered point total.
        for (ChallengeGame game : c.getChallengeGames()) {
            punkte += getPunkte(game,amerikanischePunkte, round, maxRound, fromStartscore);
        }

        return punkte;
    }
    
    public static Map<Integer,Integer> getCheckouts(Challenge challenge,boolean amerika){
        // Builds a histogram from checkout score to the number of games finished with it, in
        // ascending order; unfinished games are left out.
        Map<Integer,Integer> coMap = new TreeMap<>();

        for (ChallengeGame game : challenge.getChallengeGames()) {
            int co = getCheckOutScore(game,amerika);

            if(co > 0){
                Integer anzahl = coMap.get(co);
                if(anzahl == null){
                    coMap.put(co,1);
                }else{
                    anzahl++;
                    coMap.put(co,anzahl);
                }
            }
        }

        return coMap;
    }

    public static Map<TargetEnum,Integer> getCheckoutTargets(Challenge c,boolean amerika){
        // A TreeMap keyed by TargetEnum orders the targets by their enum declaration order.
        Map<TargetEnum,Integer> checkoutTargets = new TreeMap<>();

        for (ChallengeGame game : c.getChallengeGames()) {
            getCheckoutTargets(amerika, checkoutTargets, game);
        }

        return checkoutTargets;
    }

    public static List<Dart> getDarts(Challenge challenge,boolean amerika){
        // Joins the darts of all games, game by game, into one list for the dart-level statistics.
        ArrayList<Dart> darts = new ArrayList<>();

        for (ChallengeGame game : challenge.getChallengeGames()) {
            darts.addAll(getSingleDarts(amerika, game));
        }

        return darts;
    }

    protected static List<Dart> getSingleDarts(boolean amerika, ChallengeGame game) {
        if(amerika){
            return getSingleDarts(game.getXgame());
        }else{
            return getSingleDarts(game.getChallengeXGame());
        }
    }

    protected static void getCheckoutTargets(boolean amerika, Map<TargetEnum, Integer> checkoutTargets, ChallengeGame game) {
        // Adds one to the caller's map for this game's finishing target, or does nothing when
        // there is none. The caller owns the map, so repeated calls build up counts across games.
        TargetEnum target = getCheckOutTarget(game,amerika);

        if(target != null){
            Integer anzahl = checkoutTargets.get(target);
            if(anzahl == null){
                checkoutTargets.put(target,1);
            }else{
                anzahl++;
                checkoutTargets.put(target,anzahl);
            }
        }
    }

    public static Map<Integer,Integer> getTopScores(final Challenge c,final boolean amerika,final int fromScore,final int maxScore){
        // Merges the per-game score histograms by adding the counts for equal scores. For example,
        // {60=2} and {60=1, 100=1} give {60=3, 100=1}.
        Map<Integer,Integer> topScores = new TreeMap<>();

        for (ChallengeGame game : c.getChallengeGames()) {
            Map<Integer, Integer> scoreMap = getTopScores(game, amerika, fromScore, maxScore);

            for (Integer score : scoreMap.keySet()) {
                Integer anzahl = scoreMap.get(score);
                Integer actBucket = topScores.get(score);

                if(actBucket == null){
                    topScores.put(score,anzahl);
                }else{
                    actBucket = actBucket+anzahl;
                    topScores.put(score,actBucket);
                }
            }
        }

        return topScores;
    }

    public static Map<Integer,Integer> getTopScores(final ChallengeGame game,final boolean amerika,final int fromScore,final int maxScore){
        if(amerika){
            return getTopScores(game.getXgame(),fromScore,maxScore);
        }else{
            return getTopScores(game.getChallengeXGame(),fromScore,maxScore);
        }
    }

    public static Map<Integer,Integer> getTopScores(final XGame game,final int fromScore,final int maxScore){
        Map<Integer,Integer> topScores = new TreeMap<>();

        for (Aufnahme aufnahme : game.getAufnahmen()) {
            // Visits that began below the configured statistics start score are dropped before the
            // range check, whatever fromScore and maxScore are.
            if(aufnahme.getBeginnScore() < PreferenceHelper.getStatsStartscore()){
                continue;
            }

            // Inclusive range, and each distinct score becomes a key whose value is its number of
            // visits.
            if(aufnahme.getScore() >= fromScore && aufnahme.getScore() <= maxScore){
                Integer anzahl = topScores.get(aufnahme.getScore());
                if(anzahl == null){
                    topScores.put(aufnahme.getScore(),1);
                }else{
                    anzahl++;
                    topScores.put(aufnahme.getScore(),anzahl);
                }
            }
        }

        return topScores;
    }

    public static Map<String,SingleDartTarget> getSingleDartsMap(List<Dart> darts) {
        // Groups darts by target and position, counting hits. The target enum is taken from the
        // first dart seen for each key.
        Map<String,SingleDartTarget> result = new TreeMap<>();


        for (Dart dart : darts) {
            String key = getSingleDartTargetKey(dart);
            SingleDartTarget target = result.get(key);
            if(target == null){
                target = new SingleDartTarget();
                target.anzahl = 1;
                target.targetEnum = dart.getTarget();

                result.put(key,target);
            }else{
                target.anzahl++;
            }
        }

        return result;
    }

    public static Map<TargetEnum,SingleDartCoPossibility> getCoPossibilityMap(List<Dart> darts) {
        // Only darts thrown with one of these remaining scores count as a checkout chance: the
        // even values from 2 to 40, and 50. Each such score is mapped to its double target through
        // TargetEnum.getDoubleByScoreValue.
        List<Integer> allowedScores = ImmutableList.of(50,40,38,36,34,32,30,28,26,24,22,20,18,16,14,12,10,8,6,4,2);
        Map<TargetEnum,SingleDartCoPossibility> result = new TreeMap<>();


        for (Dart dart : darts) {
            if(!allowedScores.contains(dart.getStartScore())){
                continue;
            }
            final TargetEnum targetEnumByScore = TargetEnum.getDoubleByScoreValue(dart.getStartScore());

            SingleDartCoPossibility coPossibility = result.get(targetEnumByScore);
            if(coPossibility == null) {
                coPossibility = new SingleDartCoPossibility();
                coPossibility.anzahl = 1;
                coPossibility.startScore = dart.getStartScore();
                // A dart whose value equals the remaining score finished the leg. For example,
                // three darts each thrown at 32 remaining, with the last one hitting, give anzahl
                // 3 and checkouts 1.
                if(dart.getStartScore() == dart.getTargetValue()){
                    coPossibility.checkouts=1;
                }

                result.put(targetEnumByScore,coPossibility);
            }else{
                coPossibility.anzahl++;

                if(dart.getStartScore() == dart.getTargetValue()){
                    coPossibility.checkouts++;
                }
            }
        }
        return result;
    }

    public static void setCheckoutDarts(X01ScoreStats stats, List<Dart> darts) {
        // Counts finishing darts by their position in the visit; positions other than 1 to 3 are
        // ignored.
        for (Dart dart : darts) {
            if(dart.getStartScore() == dart.getTargetValue()){
                switch (dart.getNummer()){
                    case 1:
                        stats.checkoutsDart1++;
                        break;
                    case 2:
                        stats.checkoutsDart2++;
                        break;
                    case 3:
                        stats.checkoutsDart3++;
                        break;
                }
            }
        }
    }

    public static void setSingleDartAvg(X01ScoreStats stats, List<Dart> darts) {
        int avg1Sum = 0, avg2Sum = 0, avg3Sum = 0;
        int avg1Anzahl = 0, avg2Anzahl = 0, avg3Anzahl = 0;

        // Every dart counts toward its position's divisor, but its value is added only when it
        // does not exceed the remaining score. For example, first darts of 60, 20, and 60 with
        // only 40 left give getSchnitt(80, 3).
        for (Dart dart : darts) {
            switch (dart.getNummer()) {
                case 1:
                    avg1Anzahl++;
                    if (dart.getStartScore() >= dart.getTargetValue()) {
                        avg1Sum += dart.getTargetValue();
                    }
                    break;
                case 2:
                    avg2Anzahl++;
                    if (dart.getStartScore() >= dart.getTargetValue()) {
                        avg2Sum += dart.getTargetValue();
                    }
                    break;
                case 3:
                    avg3Anzahl++;
                    if (dart.getStartScore() >= dart.getTargetValue()) {
                        avg3Sum += dart.getTargetValue();
                    }
                    break;
            }
        }

        stats.setAvgDart1(CalcHelper.getSchnitt(avg1Sum, avg1Anzahl));
        stats.setAvgDart2(CalcHelper.getSchnitt(avg2Sum, avg2Anzahl));
        stats.setAvgDart3(CalcHelper.getSchnitt(avg3Sum, avg3Anzahl));
    }

    public static Map<Integer,SingleDartTarget> getCheckoutTargetMap(Map<TargetEnum,Integer> targets){
        Map<Integer,SingleDartTarget> checkoutTargetsMap = new TreeMap<>();

        List<SingleDartTarget> targetList = new ArrayList<>();

        // Turns the target counts into SingleDartTarget objects so they can be sorted by that
        // class's own ordering.
        for (TargetEnum t : targets.keySet()) {
            SingleDartTarget target = new SingleDartTarget();
            target.anzahl = targets.get(t);
            target.targetEnum = t;

            targetList.add(target);
        }

        Collections.sort(targetList);

        // Keys are 0-based ranks in sorted order, so iterating the TreeMap follows the sorted
        // list.
        int index = 0;
        for(SingleDartTarget target : targetList){
            checkoutTargetsMap.put(index,target);
            index++;
        }

        return checkoutTargetsMap;
    }

    public static Map<Integer,TopScore> getTopScoresMap(Map<Integer, Integer> topScoresMap) {
        Map<Integer,TopScore> result = new TreeMap<>();

        List<TopScore> topScoresList = new ArrayList<>();

        // Turns each score and count pair into a TopScore so the list can be sorted by TopScore's
        // own ordering.
        for (Integer score : topScoresMap.keySet()) {
            TopScore topScore = new TopScore();
            topScore.setAnzahl(topScoresMap.get(score));
            topScore.setScore(score);

            topScoresList.add(topScore);
        }

        Collections.sort(topScoresList);

        // Unlike getCheckoutTargetMap, ranks here start at 1.
        int index = 1;
        for(TopScore topScore : topScoresList){
            result.put(index,topScore);
            index++;
        }

        return result;
    }

    //
    // FILL ALL STATS
    //
    public static X01ScoreStats fillScoreStats(Challenge challenge,boolean amerika){

        X01ScoreStats stats = new X01ScoreStats();
        // Filter values of 0 turn every filter off: any round, no round limit and any start score,
        // so these are the totals for the whole challenge.
        stats.setDarts(getDarts(challenge,amerika,0,0,0));
        stats.setPunkte(getPunkte(challenge,amerika,0,0,0));
        stats.setAvg(getAverage(challenge,amerika,0,0,0));
        // maxRound 3 keeps the first three visits, i.e. the first nine darts.
        stats.setFirst9(getAverage(challenge,amerika,0,3,0));
        // fromStartscore 100 and 170 keep only visits that began with at least that much still to
        // score.
        stats.setAvgTill100(getAverage(challenge,amerika,0,0,100));
        stats.setAvgTill170(getAverage(challenge,amerika,0,0,170));
        stats.setHighCo(getHiCo(challenge,amerika));
        stats.setHighscore(getHighscore(challenge,amerika));
        // These point and dart totals use the same filter values as the averages above, so each
        // pair matches one average.
        stats.setScoreBis100(getPunkte(challenge,amerika,0,0,100));
        stats.setScoreBis170(getPunkte(challenge,amerika,0,0,170));
        stats.setDartsBis100(getDarts(challenge,amerika,0,0,100));
        stats.setDartsBis170(getDarts(challenge,amerika,0,0,170));
        // maxRound 1 covers only the first visit of each game.
        stats.setScoreFirst3(getPunkte(challenge,amerika,0,1,0));
        stats.setScoreFirst9(getPunkte(challenge,amerika,0,3,0));
        stats.setDartsFirst3(getDarts(challenge,amerika,0,1,0));
        stats.setDartsFirst9(getDarts(challenge,amerika,0,3,0));
        stats.setCheckoutMap(getCheckouts(challenge,amerika));
        stats.setAnzahlDartsUndLegsMap(getDartsPerLegMap(challenge,amerika));
        // The range 1 to 999 takes every scoring visit; visits of 0 and those below the preference
        // start score are left out.
        stats.setTop10Scores(getTopScoresMap(getTopScores(challenge,amerika,1,999)));
        stats.checkoutTargets = getCheckoutTargetMap(getCheckoutTargets(challenge, amerika));

        // The dart list is built once and shared by the four dart-level statistics below.
        final List<Dart> darts = getDarts(challenge, amerika);
        stats.singleDartTargets = getSingleDartsMap(darts);
        stats.singleDartCoPossibilities = getCoPossibilityMap(darts);
        setCheckoutDarts(stats,darts);
        setSingleDartAvg(stats,darts);

        // There are two bucket series. One runs in 20-point steps from 1 to 179, with 180 on its
        // own. The other is offset by 10, and its last bucket spans 130 to 159. Visits of 0 fall
        // in no bucket.
        stats.setB20(getScores(challenge,amerika,1,19));
        stats.setPlus20(getScores(challenge,amerika,20,39));
        stats.setPlus40(getScores(challenge,amerika,40,59));
        stats.setPlus60(getScores(challenge,amerika,60,79));
        stats.setPlus80(getScores(challenge,amerika,80,99));
        stats.setPlus100(getScores(challenge,amerika,100,119));
        stats.setPlus120(getScores(challenge,amerika,120,139));
        stats.setPlus140(getScores(challenge,amerika,140,159));
        stats.setPlus160(getScores(challenge,amerika,160,179));
        stats.set_180(getScores(challenge,amerika,180,180));
        stats.setB30(getScores(challenge,amerika,1,29));
        stats.setPlus30(getScores(challenge,amerika,30,49));
        stats.setPlus50(getScores(challenge,amerika,50,69));
        stats.setPlus70(getScores(challenge,amerika,70,89));
        stats.setPlus90(getScores(challenge,amerika,90,109));
        stats.setPlus110(getScores(challenge,amerika,110,129));
        stats.setPlus130(getScores(challenge,amerika,130,159));

        // Each round figure averages that round's visit score over the games that reached it.
        stats.setRound1(getRoundSchnitt(challenge,amerika,1));
        stats.setRound2(getRoundSchnitt(challenge,amerika,2));
        stats.setRound3(getRoundSchnitt(challenge,amerika,3));
        stats.setRound4(getRoundSchnitt(challenge,amerika,4));
        stats.setRound5(getRoundSchnitt(challenge,amerika,5));
        stats.setRound6(getRoundSchnitt(challenge,amerika,6));
        stats.setRound7(getRoundSchnitt(challenge,amerika,7));
        stats.setRound8(getRoundSchnitt(challenge,amerika,8));
        stats.setRound7(getRoundSchnitt(challenge,amerika,7));
        stats.setRound8(getRoundSchnitt(challenge,amerika,8));
        stats.setRound9(getRoundSchnitt(challenge,amerika,9));
        stats.setRound10(getRoundSchnitt(challenge,amerika,10));

        return stats;
    }

    public static X01ScoreStats fillScoreStats(ChallengeGame game,boolean amerika){
        final X01ScoreStats stats = new X01ScoreStats();
        // Same filters as the challenge version, applied to one game.
        stats.setDarts(getDarts(game,amerika,0,0,0));
        stats.setPunkte(getPunkte(game,amerika,0,0,0));
        stats.setHighscore(getHighscore(game,amerika));
        stats.setAvg(getAverage(game,amerika,0,0,0));
        stats.setFirst9(getAverage(game,amerika,0,3,0));
        // For a single game the highest checkout is simply its own checkout score, 0 if
        // unfinished.
        stats.setHighCo(getCheckOutScore(game,amerika));
        stats.setAvgTill100(getAverage(game,amerika,0,0,100));
        stats.setAvgTill170(getAverage(game,amerika,0,0,170));
        stats.setTop10Scores(getTopScoresMap(getTopScores(game,amerika,1,999)));

        // A HashMap is enough here, because getCheckoutTargetMap sorts the entries before ranking
        // them.
        Map<TargetEnum,Integer> checkoutTargets = Maps.newHashMap();
        getCheckoutTargets(amerika, checkoutTargets, game);
        stats.checkoutTargets = getCheckoutTargetMap(checkoutTargets);

        final List<Dart> darts = getSingleDarts(amerika, game);
        stats.singleDartTargets = getSingleDartsMap(darts);
        stats.singleDartCoPossibilities = getCoPossibilityMap(darts);
        setCheckoutDarts(stats,darts);
        setSingleDartAvg(stats,darts);

        // The checkout histogram gets the game's single checkout with count 1, only when the game
        // was finished.
        if(stats.getHighCo() > 0){
            stats.getCheckoutMap().put(stats.getHighCo(),1);
        }

        // Same bucket bounds as the challenge version, counted over this one game's visits.
        stats.setB20(getScores(game,amerika,1,19));
        stats.setPlus20(getScores(game,amerika,20,39));
        stats.setPlus40(getScores(game,amerika,40,59));
        stats.setPlus60(getScores(game,amerika,60,79));
        stats.setPlus80(getScores(game,amerika,80,99));
        stats.setPlus100(getScores(game,amerika,100,119));
        stats.setPlus120(getScores(game,amerika,120,139));
        stats.setPlus140(getScores(game,amerika,140,159));
        stats.setPlus160(getScores(game,amerika,160,179));
        stats.set_180(getScores(game,amerika,180,180));
        stats.setB30(getScores(game,amerika,1,29));
        stats.setPlus30(getScores(game,amerika,30,49));
        stats.setPlus50(getScores(game,amerika,50,69));
        stats.setPlus70(getScores(game,amerika,70,89));
        stats.setPlus90(getScores(game,amerika,90,109));
        stats.setPlus110(getScores(game,amerika,110,129));
        stats.setPlus130(getScores(game,amerika,130,159));

        // With one game, each round figure is getSchnitt of that round's visit score over a count
        // of 1, or ZERO when the round is missing or scored 0.
        stats.setRound1(getRoundSchnitt(game,amerika,1));
        stats.setRound2(getRoundSchnitt(game,amerika,2));
        stats.setRound3(getRoundSchnitt(game, amerika, 3));
        stats.setRound4(getRoundSchnitt(game, amerika, 4));
        stats.setRound5(getRoundSchnitt(game, amerika, 5));
        stats.setRound6(getRoundSchnitt(game, amerika, 6));
        stats.setRound7(getRoundSchnitt(game, amerika, 7));
        stats.setRound8(getRoundSchnitt(game, amerika, 8));
        stats.setRound9(getRoundSchnitt(game, amerika, 9));
        stats.setRound10(getRoundSchnitt(game, amerika, 10));
        return stats;
    }
}
