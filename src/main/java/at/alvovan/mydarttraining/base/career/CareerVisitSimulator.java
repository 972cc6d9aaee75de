/*
 * Simulates darts legs and whole tournament matches for CPU players and turns the thrown visits
 * into game records and statistics. When a CareerDartModel applies (no double-in and a CPU level
 * given), each leg is the list of visits that model generates; otherwise visits are drawn one at a
 * time from a skill profile's scoring average, deviation and checkout chance, snapped to realistic
 * scores. A MatchStats object per player owns its random source, its visit list and running totals
 * across all legs of a match. simulate plays legs or sets to the winning count, then writes
 * scores, winner, per-player statistics and table entries back into the tournament game.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.TabellenEintrag;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpielHelper;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.enums.CpuSpielerLevelEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CareerVisitSimulator {

    /**
     * Ascending list of visit totals that snapped scores may take; ties in nearestCommonScore go
     * to the earlier, lower entry.
     */
    private static final int[] COMMON_SCORES = {
            0, 11, 15, 22, 26, 30, 32, 36, 41, 43, 45, 47, 50, 54, 57, 59,
            60, 61, 65, 66, 70, 75, 76, 78, 81, 83, 85, 87, 89, 91, 95, 96, 97, 99,
            100, 101, 105, 108, 114, 120, 121, 123, 125, 126, 129, 130, 131, 132,
            134, 135, 137, 140, 141, 145, 156, 160, 180
    };

    /**
     * Builds one leg for a single CPU player from startScore down to zero and returns it as an
     * XGame.
     */
    public XGame generateLeg(CpuLevelEnum cpu, CpuSpielerLevelEnum spielerLevel,
                             int startScore, boolean doubleIn) {
        MatchStats stats = createStats(cpu, spielerLevel, doubleIn);
        CareerDartModel model = stats.model;
        if (model != null) {
            int score = startScore;
            int round = 0;
            // Modeled path: the model's list is taken as a finished leg, so no round cap or
            // checkout test is applied here.
            for (CareerDartModel.Visit modeledVisit : generateModeledLeg(stats, startScore)) {
                Visit visit = new Visit(modeledVisit.score, modeledVisit.darts);
                round++;
                // score is passed before subtraction so the till-100 and till-170 totals test the
                // score at the start of the visit.
                stats.add(visit, round, score);
                score -= modeledVisit.score;
            }
            return toGame(stats.visits, startScore, doubleIn);
        }

        int score = startScore;
        boolean opened = !doubleIn;
        int round = 0;
        // The 200-round cap bounds the loop if no checkout comes.
        while (score > 0 && round < 200) {
            round++;
            Visit visit;
            if (opened) {
                // After round 190 the finish branch is forced, so any remaining score up to 170
                // that is not excluded is finished in that visit.
                visit = createVisit(stats, score, round > 190);
            } else {
                visit = createDoubleInVisit(stats, score);
                // Until a double-in visit opens, the player's visits keep going through the
                // opening path.
                opened = visit.opened;
            }
            stats.add(visit, round, score);
            score -= visit.score;
        }
        return toGame(stats.visits, startScore, doubleIn);
    }

    /**
     * Builds a practice leg, either with a model fitted to a dart-count range (CUSTOM) or with the
     * stored model for the level.
     */
    public XGame generateTrainingLeg(CpuLevelEnum level, int startScore, int minDarts, int maxDarts) {
        Random random = new Random();
        List<CareerDartModel.Visit> targetVisits;
        if (level == CpuLevelEnum.CUSTOM) {
            // Lowest dart count that can reach zero at 180 per visit: for 501, (501 + 179) / 180 =
            // 3 visits, times 3 is 9.
            int minRounds = Math.max(minDarts, (startScore + 179) / 180 * 3);
            int maxRounds = Math.max(minRounds, maxDarts);
            int roundSpan = maxRounds - minRounds;
            // sample a length within the span, shorter lengths being more likely
            double survival = Math.pow(0.82, roundSpan + 1);
            // Truncated geometric draw: with roundSpan 0, survival is 0.82 and Math.min caps the
            // offset at 0, so rounds equals minRounds.
            int rounds = minRounds + Math.min(roundSpan,
                    (int) (Math.log1p(-random.nextDouble() * (1.0 - survival)) / Math.log(0.82)));
            // Scales the dart count to a 501 leg and keeps it at least 9; for startScore 501 and
            // rounds 12 the value is 12.
            int threeDartAverage = Math.max(9, (int) Math.round(rounds * 501.0 / startScore));
            CareerDartModel customModel = new CareerDartModel(new int[]{threeDartAverage, 1});
            targetVisits = customModel.generateLeg(startScore, rounds, random, true);
        } else {
            CareerDartModel model = CareerDartTargets.get(level.getCode(), 5);
            // A 501 start uses the model's no-argument leg generator; any other start passes
            // startScore with 0 as the second argument and false.
            targetVisits = startScore == 501
                    ? model.generateLeg(random)
                    : model.generateLeg(startScore, 0, random, false);
        }
        List<Visit> visits = new ArrayList<Visit>(targetVisits.size());
        for (CareerDartModel.Visit visit : targetVisits) {
            visits.add(new Visit(visit.score, visit.darts));
        }
        return toGame(visits, startScore, false);
    }

    /**
     * Each visit becomes one Aufnahme whose beginning score is the total left before it; the visit
     * that brings the total to exactly zero is marked as the checkout.
     */
    private XGame toGame(List<Visit> visits, int startScore, boolean doubleIn) {
        XGame game = new XGame(startScore);
        game.setDoubleIn(doubleIn);
        int beginningScore = startScore;
        int scored = 0;
        int darts = 0;
        int roundNumber = 0;
        for (Visit visit : visits) {
            Aufnahme round = new Aufnahme();
            roundNumber++;
            round.setRound(roundNumber);
            round.setBeginnScore(beginningScore);
            round.setScore(visit.score);
            round.setDarts(visit.darts);
            beginningScore -= visit.score;
            scored += visit.score;
            darts += visit.darts;
            round.setCheckout(beginningScore == 0);
            game.getAufnahmen().add(round);
        }
        game.setGesamtScore(scored);
        game.setDarts(darts);
        return game;
    }

    /**
     * Plays a whole CPU-versus-CPU match and records its result; games already finished or with a
     * missing or non-CPU player are left untouched.
     */
    public void simulate(Turnier turnier, TurnierSpiel game) {
        if (game.getStatus() == SpielStatus.BEENDET || game.getSpieler1() == null
                || game.getSpieler2() == null || !(game.getSpieler1().getSpieler() instanceof CpuSpieler)
                || !(game.getSpieler2().getSpieler() instanceof CpuSpieler)) {
            return;
        }

        CpuSpieler cpu1 = (CpuSpieler) game.getSpieler1().getSpieler();
        CpuSpieler cpu2 = (CpuSpieler) game.getSpieler2().getSpieler();
        int startScore = turnier.getStartScore();

        MatchStats p1 = createStats(turnier.getCpuLevelEnum(), cpu1.getSpielerLevel(), turnier.isDoubleInTournament());
        MatchStats p2 = createStats(turnier.getCpuLevelEnum(), cpu2.getSpielerLevel(), turnier.isDoubleInTournament());

        // Integer division gives the majority needed: best of 7 legs needs 7 / 2 + 1 = 4.
        int winningLegs = game.getBestOfLegs() / 2 + 1;
        int winningSets = game.getBestOfSets() / 2 + 1;
        // The first thrower is random and alternates every leg, continuing across set boundaries.
        boolean p1TakesOut = new Random().nextBoolean();
        int p1Sets = 0;
        int p2Sets = 0;

        if (game.getBestOfSets() > 1) {
            while (p1Sets < winningSets && p2Sets < winningSets) {
                // MatchStats.legs counts legs for the whole match, so each set counts legs won
                // since its own start.
                int p1LegsBeforeSet = p1.legs;
                int p2LegsBeforeSet = p2.legs;
                while (p1.legs - p1LegsBeforeSet < winningLegs && p2.legs - p2LegsBeforeSet < winningLegs) {
                    playLeg(p1, p2, p1TakesOut, startScore, turnier.isDoubleInTournament());
                    p1TakesOut = !p1TakesOut;
                }
                if (p1.legs - p1LegsBeforeSet == winningLegs) {
                    p1Sets++;
                } else {
                    p2Sets++;
                }
            }
        } else {
            while (p1.legs < winningLegs && p2.legs < winningLegs) {
                playLeg(p1, p2, p1TakesOut, startScore, turnier.isDoubleInTournament());
                p1TakesOut = !p1TakesOut;
            }
        }

        // In set play the stored score is sets won; otherwise it is legs won.
        game.setSpieler1Score(game.getBestOfSets() > 1 ? p1Sets : p1.legs);
        game.setSpieler2Score(game.getBestOfSets() > 1 ? p2Sets : p2.legs);
        game.setSieger(game.getBestOfSets() > 1
                ? (p1Sets == winningSets ? game.getSpieler1() : game.getSpieler2())
                : (p1.legs == winningLegs ? game.getSpieler1() : game.getSpieler2()));
        game.setStatus(SpielStatus.BEENDET);

        fillGameStats(game, p1, p2);
        // Each player's table receives the opponent's total match legs as legs lost.
        updateTable(game.getSpieler1(), p1, p2.legs, game.getSieger() == game.getSpieler1());
        updateTable(game.getSpieler2(), p2, p1.legs, game.getSieger() == game.getSpieler2());

        // Called last so the helper sees the game already marked finished with winner and
        // statistics set.
        TurnierSpielHelper.updateTurnierspiel(turnier, game);
    }

    private MatchStats createStats(CpuLevelEnum cpu, CpuSpielerLevelEnum spielerLevel, boolean doubleIn) {
        // Double-in legs and a null CPU level get no model, which sends play to the per-visit
        // skill simulation.
        CareerDartModel model = doubleIn || cpu == null
                ? null
                : CareerDartTargets.get(cpu.getCode(), spielerLevel.getCode());
        return new MatchStats(new CareerCpuSkillModel().create(cpu, spielerLevel), model);
    }

    private List<CareerDartModel.Visit> generateModeledLeg(MatchStats stats, int startScore) {
        return startScore == 501
                ? stats.model.generateLeg(stats.random)
                : stats.model.generateLeg(startScore, 0, stats.random, false);
    }

    /**
     * Plays one leg, alternating visits between the two players until one reaches exactly zero;
     * legs and highest checkout go to the winner's MatchStats.
     */
    private void playLeg(MatchStats p1, MatchStats p2, boolean p1TakesOut, int startScore,
                         boolean doubleIn) {
        boolean p1IsNext = p1TakesOut;
        int roundNumber = 0;
        MatchStats current;
        int score1 = startScore;
        int score2 = startScore;
        boolean opened1 = !doubleIn;
        boolean opened2 = !doubleIn;
        // Each player with a model gets a full modeled leg up front, and its visits are replayed
        // in order one turn at a time.
        List<CareerDartModel.Visit> p1Targets = p1.model == null ? null : generateModeledLeg(p1, startScore);
        List<CareerDartModel.Visit> p2Targets = p2.model == null ? null : generateModeledLeg(p2, startScore);
        int targetIndex1 = 0;
        int targetIndex2 = 0;

        // Two modeled players run until a checkout; with any unmodeled player the loop is also
        // bounded at 200 alternating visits.
        while ((p1Targets != null && p2Targets != null) || roundNumber < 200) {
            roundNumber++;
            current = p1IsNext ? p1 : p2;
            int needed = p1IsNext ? score1 : score2;
            boolean opened = p1IsNext ? opened1 : opened2;
            List<CareerDartModel.Visit> targetVisits = p1IsNext ? p1Targets : p2Targets;
            Visit visit;
            if (targetVisits != null) {
                int index = p1IsNext ? targetIndex1 : targetIndex2;
                CareerDartModel.Visit modeledVisit = targetVisits.get(index);
                visit = new Visit(modeledVisit.score, modeledVisit.darts);
            } else if (opened) {
                visit = createVisit(current, needed, roundNumber > 190);
            } else {
                visit = createDoubleInVisit(current, needed);
                if (visit.opened) {
                    if (p1IsNext) opened1 = true;
                    else opened2 = true;
                }
            }
            if (p1IsNext) targetIndex1++;
            else targetIndex2++;
            // The index, already advanced, serves as the player's own visit number in this leg, so
            // first-3 and first-9 totals count each leg's opening visits.
            current.add(visit, p1IsNext ? targetIndex1 : targetIndex2, needed);
            int newScore = needed - visit.score;
            boolean checkedOut = newScore == 0;
            if (p1IsNext) score1 = newScore;
            else score2 = newScore;

            if (checkedOut) {
                current.legs++;
                // The checkout visit's whole score is taken as the checkout value.
                current.highCheckout = Math.max(current.highCheckout, visit.score);
                return;
            }
            p1IsNext = !p1IsNext;
        }
    }

    /**
     * Simulates one visit before the player has opened: each of the three darts opens with a
     * chance derived from the checkout chance, clamped to 0.12 to 0.42.
     */
    private Visit createDoubleInVisit(MatchStats stats, int remaining) {
        double openChance = Math.max(0.12, Math.min(0.42, stats.skill.getCheckoutChance() * 0.9));
        for (int dart = 1; dart <= 3; dart++) {
            if (stats.random.nextDouble() < openChance) {
                int dartsAfter = 3 - dart;
                // The opening dart is counted as 40; remaining darts in the visit add a scaled,
                // snapped score that stays below the points left after those 40.
                int scored = 40;
                if (dartsAfter > 0) {
                    // Mean and spread are scaled by the darts left, so one remaining dart gets a
                    // third of the visit average.
                    int before = (int) Math.round(stats.skill.getScoringAverage() * dartsAfter / 3.0
                            + stats.random.nextGaussian() * stats.skill.getVisitDeviation() * dartsAfter / 3.0);
                    before = nearestCommonScore(Math.max(0, Math.min(120, before)), remaining - 40);
                    scored += before;
                }
                // The visit is always recorded as 3 darts even when it opens on the first dart.
                return new Visit(scored, 3, true);
            }
        }
        // No dart opened: the visit scores nothing and the player stays unopened.
        return new Visit(0, 3, false);
    }

    /**
     * Either finishes the remaining score exactly or throws a scoring visit snapped to a common
     * score that cannot bust.
     */
    private Visit createVisit(MatchStats stats, int remaining, boolean increaseFinish) {
        Random random = stats.random;
        // The excluded values are the totals up to 170 that no three-dart double finish reaches.
        if (remaining <= 170 && remaining != 169 && remaining != 168 && remaining != 166
                && remaining != 165 && remaining != 163 && remaining != 162 && remaining != 159
                && (increaseFinish || random.nextDouble() < stats.skill.getCheckoutChance())) {
            // Finishes of 50 or less take 1 to 3 darts; higher finishes take 2 or 3.
            int darts = remaining <= 50 ? random.nextInt(3) + 1 : 2 + random.nextInt(2);
            return new Visit(remaining, darts);
        }
        int target = (int) Math.round(stats.skill.getScoringAverage()
                + random.nextGaussian() * stats.skill.getVisitDeviation());
        // Clamping to 0..180 keeps the Gaussian draw within what one visit can score.
        target = Math.max(0, Math.min(180, target));
        return new Visit(nearestCommonScore(target, remaining), 3);
    }

    /**
     * Returns the common score nearest target that leaves at least 2 points; with target 58 and
     * remaining 60, 59 is skipped (it leaves 1) and 57 wins.
     */
    private int nearestCommonScore(int target, int remaining) {
        int best = 0;
        int distance = Integer.MAX_VALUE;
        for (int candidate : COMMON_SCORES) {
            // Candidates equal to or above remaining would finish or bust, and leaving 1 cannot be
            // finished, so both are skipped; 0 is returned if nothing qualifies.
            if (candidate >= remaining || remaining - candidate == 1) continue;
            int candidateDistance = Math.abs(candidate - target);
            if (candidateDistance < distance) {
                distance = candidateDistance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Copies both players' match totals into the game, with the average computed per player.
     */
    private void fillGameStats(TurnierSpiel game, MatchStats p1, MatchStats p2) {
        game.setPlayer1Darts(p1.darts);
        game.setPlayer2Darts(p2.darts);
        game.setPlayer1Scorepunkte(p1.score);
        game.setPlayer2Scorepunkte(p2.score);
        game.setPlayer1Plus60(p1.plus60);
        game.setPlayer2Plus60(p2.plus60);
        game.setPlayer1Plus80(p1.plus80);
        game.setPlayer2Plus80(p2.plus80);
        game.setPlayer1Plus100(p1.plus100);
        game.setPlayer2Plus100(p2.plus100);
        game.setPlayer1Plus120(p1.plus120);
        game.setPlayer2Plus120(p2.plus120);
        game.setPlayer1Plus140(p1.plus140);
        game.setPlayer2Plus140(p2.plus140);
        game.setPlayer1Plus160(p1.plus160);
        game.setPlayer2Plus160(p2.plus160);
        game.setPlayer1Plus180(p1.plus180);
        game.setPlayer2Plus180(p2.plus180);
        game.setPlayer1HighCO(p1.highCheckout);
        game.setPlayer2HighCO(p2.highCheckout);
        game.setSpieler1Avg(average(p1));
        game.setSpieler2Avg(average(p2));
        game.setPlayer1ScoreFirst3(p1.scoreFirst3);
        game.setPlayer2ScoreFirst3(p2.scoreFirst3);
        game.setPlayer1DartsFirst3(p1.dartsFirst3);
        game.setPlayer2DartsFirst3(p2.dartsFirst3);
        game.setPlayer1ScoreFirst9(p1.scoreFirst9);
        game.setPlayer2ScoreFirst9(p2.scoreFirst9);
        game.setPlayer1DartsFirst9(p1.dartsFirst9);
        game.setPlayer2DartsFirst9(p2.dartsFirst9);
        game.setPlayer1ScoreBis100(p1.scoreTill100);
        game.setPlayer2ScoreBis100(p2.scoreTill100);
        game.setPlayer1DartsBis100(p1.dartsTill100);
        game.setPlayer2DartsBis100(p2.dartsTill100);
        game.setPlayer1ScoreBis170(p1.scoreTill170);
        game.setPlayer2ScoreBis170(p2.scoreTill170);
        game.setPlayer1DartsBis170(p1.dartsTill170);
        game.setPlayer2DartsBis170(p2.dartsTill170);
    }

    /**
     * Adds one match's totals to the player's table entry, which accumulates across matches.
     */
    private void updateTable(TurnierSpieler spieler, MatchStats stats, int lostLegs, boolean won) {
        TabellenEintrag entry = spieler.getTabellenEintrag();
        entry.setSpiele(entry.getSpiele() + 1);
        if (won) entry.setSiege(entry.getSiege() + 1);
        else entry.setNiederlagen(entry.getNiederlagen() + 1);
        entry.addLegsWon(stats.legs);
        entry.setLegsLost(entry.getLegsLost() + lostLegs);
        entry.addDarts(stats.darts);
        entry.addScorepunkte(stats.score);
        entry.setPlus60(entry.getPlus60() + stats.plus60);
        entry.setPlus80(entry.getPlus80() + stats.plus80);
        entry.setPlus100(entry.getPlus100() + stats.plus100);
        entry.setPlus120(entry.getPlus120() + stats.plus120);
        entry.setPlus140(entry.getPlus140() + stats.plus140);
        entry.setPlus160(entry.getPlus160() + stats.plus160);
        entry.setPlus180(entry.getPlus180() + stats.plus180);
        // The highest checkout keeps the larger of the stored value and this match's value.
        entry.setHighCo(Math.max(entry.getHighCo(), stats.highCheckout));
        entry.setScoreFirst3(entry.getScoreFirst3() + stats.scoreFirst3);
        entry.setDartsFirst3(entry.getDartsFirst3() + stats.dartsFirst3);
        entry.setScoreFirst9(entry.getScoreFirst9() + stats.scoreFirst9);
        entry.setDartsFirst9(entry.getDartsFirst9() + stats.dartsFirst9);
        entry.setScoreBis100(entry.getScoreBis100() + stats.scoreTill100);
        entry.setDartsBis100(entry.getDartsBis100() + stats.dartsTill100);
        entry.setScoreBis170(entry.getScoreBis170() + stats.scoreTill170);
        entry.setDartsBis170(entry.getDartsBis170() + stats.dartsTill170);
    }

    /**
     * Three-dart average rounded half-up to two places: 501 points in 18 darts gives 83.50; zero
     * darts gives 0 rather than dividing by zero.
     */
    private BigDecimal average(MatchStats stats) {
        return stats.darts == 0 ? BigDecimal.ZERO :
                BigDecimal.valueOf(stats.score * 3.0 / stats.darts).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Running totals for one player over a whole match; the Random here drives that player's
     * simulation and modeled legs.
     */
    private static class MatchStats {
        final Random random = new Random();
        final List<Visit> visits = new ArrayList<Visit>();
        final CareerCpuSkillModel.SkillProfile skill;
        final CareerDartModel model;
        int legs;
        int darts;
        int score;
        int plus60;
        int plus80;
        int plus100;
        int plus120;
        int plus140;
        int plus160;
        int plus180;
        int highCheckout;
        int scoreFirst3;
        int dartsFirst3;
        int scoreFirst9;
        int dartsFirst9;
        int scoreTill100;
        int dartsTill100;
        int scoreTill170;
        int dartsTill170;

        MatchStats(CareerCpuSkillModel.SkillProfile skill, CareerDartModel model) {
            this.skill = skill;
            this.model = model;
        }

        /**
         * Adds a visit to every total it qualifies for; round is the visit's number within its leg
         * and beforeScore the total left before it.
         */
        void add(Visit visit, int round, int beforeScore) {
            visits.add(visit);
            score += visit.score;
            darts += visit.darts;
            // Round 1 is the first three darts and rounds up to 3 the first nine; sums cover every
            // leg of the match.
            if (round <= 1) {
                scoreFirst3 += visit.score;
                dartsFirst3 += visit.darts;
            }
            if (round <= 3) {
                scoreFirst9 += visit.score;
                dartsFirst9 += visit.darts;
            }
            if (beforeScore >= 100) {
                scoreTill100 += visit.score;
                dartsTill100 += visit.darts;
            }
            if (beforeScore >= 170) {
                scoreTill170 += visit.score;
                dartsTill170 += visit.darts;
            }
            // Buckets are exclusive: a visit counts in only its highest band, and scores below 60
            // fall in none.
            if (visit.score == 180) plus180++;
            else if (visit.score >= 160) plus160++;
            else if (visit.score >= 140) plus140++;
            else if (visit.score >= 120) plus120++;
            else if (visit.score >= 100) plus100++;
            else if (visit.score >= 80) plus80++;
            else if (visit.score >= 60) plus60++;
        }
    }

    /**
     * One visit's points and darts; opened is set only by double-in visits that hit the opening
     * double.
     */
    private static class Visit {
        final int score;
        final int darts;
        final boolean opened;

        Visit(int score, int darts) {
            this(score, darts, false);
        }

        Visit(int score, int darts, boolean opened) {
            this.score = score;
            this.darts = darts;
            this.opened = opened;
        }
    }
}
