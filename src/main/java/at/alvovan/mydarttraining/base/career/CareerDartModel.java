/*
 * Simulates legs of darts for a player whose skill level is fitted to a weighted spread of leg
 * lengths. A static table picks an aim point for each remaining score and each number of darts
 * left in the visit. configure turns a skill level into outcome distributions for each aim point,
 * and expectedDarts computes the average darts to finish 501 under them; the constructor bisects
 * the level until that average matches the mean of the weights. generateLeg then draws a dart
 * count from the weights and resamples visits from throwVisit until a leg finishes in exactly that
 * many darts, with completeCustomLeg building a fixed leg when a capped search gives up.
 */
package at.alvovan.mydarttraining.base.career;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class CareerDartModel {
    private static final int MISS = 0;
    private static final int SINGLE = 1;
    private static final int DOUBLE = 2;
    private static final int TRIPLE = 3;
    private static final int BULL = 50;
    /**
     * Index of the bull aim point, one past the highest index target() produces (target(TRIPLE,
     * 20) is 79).
     */
    private static final int BULL_TARGET = DOUBLE * 40;
    private static final double HIGH_REST_ZERO_ACCEPTANCE = .04;
    /**
     * Triple values from T20 down; selectTarget takes the first one whose leftover canFinish
     * accepts.
     */
    private static final int[] TRIPLES = {
            60, 57, 54, 51, 48, 45, 42, 39, 36, 33,
            30, 27, 24, 21, 18, 15, 12, 9, 6, 3
    };
    /**
     * Checkout doubles in order of preference; every scan stops at the first match, so this order
     * decides the aim.
     */
    private static final int[] PREFERRED_DOUBLES = {
            40, 32, 36, 24, 16, 20, 12, 8, BULL, 38,
            34, 30, 28, 26, 22, 18, 14, 10, 6, 4, 2
    };
    /**
     * Board numbers in clockwise order; configure takes each entry's neighbours, wrapping at both
     * ends, as the adjacent segments.
     */
    private static final int[] BOARD = {
            20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5
    };
    // Aim point per number of darts left in the visit and remaining score.
    private static final int[][] TARGETS = new int[TRIPLE + 1][DOUBLE * 251];

    static {
        // Filled for scores 2 to 501 and one to three darts; other slots stay 0 and are not read
        // as long as callers pass a remaining score of at least 2.
        for (int darts = SINGLE; darts <= TRIPLE; darts++) {
            for (int score = DOUBLE; score < TARGETS[darts].length; score++) {
                TARGETS[darts][score] = selectTarget(score, darts);
            }
        }
    }

    /**
     * Outcome tables indexed by target(); slots 0 to 19 stay null, and set() replaces each hits
     * and probabilities pair together.
     */
    private final double[][] probabilities = new double[BULL_TARGET + SINGLE][];
    private final int[][] hits = new int[BULL_TARGET + SINGLE][];
    /**
     * Slot 0 holds the smallest dart count; slot d from 1 up holds the weight of legs taking
     * dartWeights[0] + d - 1 darts.
     */
    private final int[] dartWeights;
    private final int totalWeight;

    /**
     * Example: {15, 2, 1} means 15-dart legs with weight 2 and 16-dart legs with weight 1, so the
     * total is 3 and the target mean is 46 / 3, about 15.33 darts.
     */
    CareerDartModel(int[] dartWeights) {
        this.dartWeights = dartWeights;
        int total = 0;
        long weightedDarts = 0;
        for (int darts = SINGLE; darts < dartWeights.length; darts++) {
            int weight = dartWeights[darts];
            total += weight;
            weightedDarts += (long) (dartWeights[MISS] + darts - SINGLE) * weight;
        }
        totalWeight = total;
        double target = weightedDarts / (double) total;
        // Bisect the skill level until the expected darts per leg match the weighted average.
        double low = 0;
        double high = 1;
        // Eighteen halvings narrow the level to within about 4e-6; the search treats expected
        // darts as falling with level, so a too-high expectation raises the lower bound.
        for (int iteration = 0; iteration < 18; iteration++) {
            double middle = (low + high) / DOUBLE;
            configure(middle);
            if (expectedDarts() > target) {
                low = middle;
            } else {
                high = middle;
            }
        }
        // Leaves the model configured at the final midpoint, which every later draw uses.
        configure((low + high) / DOUBLE);
    }

    /**
     * The weight total must be positive, since Random.nextInt rejects a non-positive bound. With
     * {15, 2, 1}, draws 0 and 1 give a 15-dart leg and draw 2 gives a 16-dart leg.
     */
    List<Visit> generateLeg(Random random) {
        int draw = random.nextInt(totalWeight);
        for (int darts = SINGLE; ; darts++) {
            int weight = dartWeights[darts];
            if (draw < weight) {
                return generateLeg(501, dartWeights[MISS] + darts - SINGLE, random, false);
            }
            draw -= weight;
        }
    }

    /**
     * Rejection sampling: a budget of 0 accepts any finished leg, otherwise only one using exactly
     * the budget. With limitAttempts false the loop has no cap and returns only on success.
     */
    List<Visit> generateLeg(int startScore, int dartBudget, Random random, boolean limitAttempts) {
        List<Visit> visits = new ArrayList<>();
        for (int attempt = 0; !limitAttempts || attempt != 512; attempt++) {
            visits.clear();
            int remaining = startScore;
            int darts = 0;
            // throwVisit never takes the score below 0, so a run ends at 0 or once the budget is
            // reached; a last visit can carry the count past the budget, which the check below
            // rejects.
            while (remaining > 0 && (dartBudget == 0 || darts < dartBudget)) {
                Visit visit = throwVisit(remaining, random);
                visits.add(visit);
                remaining -= visit.score;
                darts += visit.darts;
            }
            if (remaining == 0 && (dartBudget == 0 || darts == dartBudget)) {
                return visits;
            }
        }
        return completeCustomLeg(startScore, dartBudget);
    }

    /**
     * If the budget equals three darts for each of ceil(startScore / 180) visits, 180s are thrown
     * and the last visit takes the rest, so 501 in 9 darts becomes 180, 180, 141.
     */
    private List<Visit> completeCustomLeg(int startScore, int dartBudget) {
        List<Visit> visits = new ArrayList<>();
        int maximumDarts = ((startScore + 179) / 180) * TRIPLE;
        if (dartBudget == maximumDarts) {
            int remaining = startScore;
            while (remaining > 170) {
                visits.add(new Visit(180, TRIPLE));
                remaining -= 180;
            }
            visits.add(new Visit(remaining, TRIPLE));
            return visits;
        }
        // Otherwise all but 40 is scored in three-dart visits, scoreless visits fill the budget,
        // and 40 uses the leftover darts; 501 in 15 darts gives 180, 180, 101, 0 and then 40 with
        // 3 darts.
        if (startScore == 501) {
            visits.add(new Visit(180, TRIPLE));
            visits.add(new Visit(180, TRIPLE));
            visits.add(new Visit(101, TRIPLE));
        } else if (startScore == 301) {
            visits.add(new Visit(180, TRIPLE));
            visits.add(new Visit(81, TRIPLE));
        } else {
            visits.add(new Visit(startScore - 40, TRIPLE));
        }
        int remainingDarts = dartBudget - visits.size() * TRIPLE;
        while (remainingDarts > TRIPLE) {
            visits.add(new Visit(MISS, TRIPLE));
            remainingDarts -= TRIPLE;
        }
        visits.add(new Visit(40, remainingDarts));
        return visits;
    }

    /**
     * remaining must lie between 2 and 501 to index TARGETS. Each dart aims by the darts still
     * left in the visit; a double finish returns the darts used, and any rest below 2 is a bust
     * that scores 0 but counts three darts.
     */
    Visit throwVisit(int remaining, Random random) {
        while (true) {
            int rest = remaining;
            for (int throwIndex = 0; throwIndex < TRIPLE; throwIndex++) {
                int hit = draw(TARGETS[TRIPLE - throwIndex][rest], random);
                rest -= Math.abs(hit);
                // Negative hits are doubles, the only valid checkout.
                if (rest == 0 && hit < 0) {
                    return new Visit(remaining, throwIndex + SINGLE);
                }
                if (rest < DOUBLE) {
                    rest = remaining;
                    break;
                }
            }
            // Scoreless visits on high rests are mostly rethrown.
            if (rest == remaining && remaining >= 100 &&
                    (remaining >= 180 || !(random.nextDouble() < HIGH_REST_ZERO_ACCEPTANCE))) {
                // Busted or scoreless visits are always redrawn from 180 up, kept with probability
                // 0.04 from 100 to 179, and always kept below 100; expectedDarts models the same
                // rule.
                continue;
            }
            return new Visit(remaining - rest, TRIPLE);
        }
    }

    /**
     * Rules in order: an even score up to 40 aims at its double; up to 62, a single leaving a
     * preferred double; with two or more darts and up to 170, the highest triple leaving a finish;
     * under 80, a triple leaving a preferred double; else T20, or T19 for the listed scores. For
     * 61 the scan reaches the bull entry and aims at single 11.
     */
    private static int selectTarget(int score, int darts) {
        for (int preferred : PREFERRED_DOUBLES) {
            if (preferred == score && preferred != BULL) {
                return target(DOUBLE, preferred / DOUBLE);
            }
        }
        if (score <= 62) {
            for (int preferred : PREFERRED_DOUBLES) {
                int rest = score - preferred;
                if (rest >= SINGLE && rest <= 20) {
                    return target(SINGLE, rest);
                }
            }
        }
        if (score == BULL) {
            return BULL_TARGET;
        }
        // Example: 100 with three darts tries T20 first, leaving 40, which canFinish accepts, so
        // the aim is T20.
        if (darts > SINGLE && score <= 170) {
            for (int triple : TRIPLES) {
                if (canFinish(score - triple, darts - SINGLE)) {
                    return target(TRIPLE, triple / TRIPLE);
                }
            }
        }
        if (score < BULL_TARGET) {
            for (int preferred : PREFERRED_DOUBLES) {
                int rest = score - preferred;
                if (rest >= TRIPLE && rest <= 60 && rest % TRIPLE == 0) {
                    return target(TRIPLE, rest / TRIPLE);
                }
            }
        }
        if (score == 179 || score == 182 || score == 185 || score == 186 || score == 189) {
            return target(TRIPLE, 19);
        }
        return target(TRIPLE, 20);
    }

    /**
     * One dart covers doubles 2 to 40 and the bull; with two or more darts, a first dart of 1 to
     * 20, 25, 50, an even 22 to 40 or a multiple of 3 from 21 to 60 must leave a preferred double.
     * Three darts are checked the same as two.
     */
    private static boolean canFinish(int score, int darts) {
        if (score >= DOUBLE && score <= 40 && score % DOUBLE == 0 || score == BULL) {
            return true;
        }
        if (darts < DOUBLE) {
            return false;
        }
        for (int preferred : PREFERRED_DOUBLES) {
            int rest = score - preferred;
            if (rest >= SINGLE && rest <= 20 || rest == 25 || rest == BULL ||
                    rest > 20 && rest <= 40 && rest % DOUBLE == 0 ||
                    rest > 20 && rest <= 60 && rest % TRIPLE == 0) {
                return true;
            }
        }
        return false;
    }

    // Builds hit distributions for every aim point; negative hits mark doubles.
    private void configure(double level) {
        // At level 0.5, the triple hits with 0.225, the same-number single takes 0.727 (under its
        // cap of 0.755), and doubles land with about 0.482.
        double tripleHit = .76 * level * level + .035;
        double tripleSingle = Math.min(Math.sin(.85 * (Math.PI * level)) * .47 + .27, .98 - tripleHit);
        double doubleHit = .055 + level * .67 + Math.sin(Math.PI * level) * .092;
        double singleHit = .45 + level * .5;
        for (int index = 0; index < BOARD.length; index++) {
            int center = BOARD[index];
            // For 20 at index 0, left is 5 and right is 1.
            int left = BOARD[(index + BOARD.length - SINGLE) % BOARD.length];
            int right = BOARD[(index + SINGLE) % BOARD.length];
            // The shares of adjacent add up to 1, as do the shares after the main hit in each
            // table below, so every distribution totals 1.
            double adjacent = 1 - tripleHit - tripleSingle;
            set(target(TRIPLE, center), new int[] {
                    center * TRIPLE, center, left, right, left * TRIPLE, right * TRIPLE,
                    DOUBLE * 6, DOUBLE * 3 + 1, MISS
            }, new double[] {
                    tripleHit, tripleSingle, adjacent * .27, adjacent * .27, adjacent * .055,
                    adjacent * .055, adjacent * .13, adjacent * .13, adjacent * .09
            });
            set(target(SINGLE, center), new int[] {
                    center, left, right, center * TRIPLE, MISS
            }, new double[] {
                    singleHit, (1 - singleHit) * .3, (1 - singleHit) * .3,
                    (1 - singleHit) * .18, (1 - singleHit) * .22
            });
            set(target(DOUBLE, center), new int[] {
                    center * -DOUBLE, center, left, right, MISS
            }, new double[] {
                    doubleHit, (1 - doubleHit) * .48, (1 - doubleHit) * .08, (1 - doubleHit) * .08,
                    (1 - doubleHit) * .36
            });
        }
        set(BULL_TARGET, new int[] {-BULL, 25, SINGLE * 5, SINGLE, MISS}, new double[] {
                doubleHit * .6, (1 - doubleHit * .6) * .51, (1 - doubleHit * .6) * .15,
                (1 - doubleHit * .6) * .15, (1 - doubleHit * .6) * .19
        });
    }

    private void set(int target, int[] hits, double[] probabilities) {
        this.hits[target] = hits;
        this.probabilities[target] = probabilities;
    }

    // Expected number of darts to finish 501 under the current distributions.
    private double expectedDarts() {
        // value[r] is the expected darts from r at the start of a visit; for d darts left, anyDart
        // holds the expected darts including what follows a scoring visit, overshoot the chance of
        // a bust, and noProgress the chance that the remaining darts all score nothing.
        double[] value = new double[251 * DOUBLE];
        double[][] anyDart = new double[TRIPLE + SINGLE][251 * DOUBLE];
        double[][] overshoot = new double[TRIPLE + SINGLE][251 * DOUBLE];
        double[][] noProgress = new double[TRIPLE + SINGLE][251 * DOUBLE];
        for (int remaining = DOUBLE; remaining <= 501; remaining++) {
            // Darts ascend so anyDart[d - 1][r] for the same r is ready; value[r] is not yet
            // known, so paths leaving r unchanged go to stay instead.
            for (int darts = SINGLE; darts <= TRIPLE; darts++) {
                int target = TARGETS[darts][remaining];
                double all = 0;
                double bust = 0;
                double stay = 0;
                for (int outcome = 0; outcome < hits[target].length; outcome++) {
                    int hit = hits[target][outcome];
                    int rest = remaining - Math.abs(hit);
                    double probability = probabilities[target][outcome];
                    // A double checkout costs just this dart.
                    if (rest == MISS && hit < MISS) {
                        all += probability;
                    } else if (rest < DOUBLE) {
                        bust += probability;
                        // A bust forfeits the visit, counted as all darts left in it.
                        all += probability * darts;
                    } else if (darts == SINGLE && rest == remaining) {
                        stay += probability;
                        all += probability;
                    } else if (darts == SINGLE) {
                        all += (value[rest] + SINGLE) * probability;
                    } else {
                        all += (anyDart[darts - SINGLE][rest] + SINGLE) * probability;
                        bust += overshoot[darts - SINGLE][rest] * probability;
                        double stayed = probability * noProgress[darts - SINGLE][rest];
                        if (rest == remaining) {
                            stay += stayed;
                        } else {
                            all += stayed * value[rest];
                        }
                    }
                }
                anyDart[darts][remaining] = all;
                overshoot[darts][remaining] = bust;
                noProgress[darts][remaining] = stay;
            }
            // A pass costs three darts when kept and none when redrawn; solving value = anyDart -
            // 3 * pass * (1 - acceptance) + pass * value gives the line below, e.g. anyDart 3.5,
            // pass 0.3 and acceptance 1 give 3.5 / 0.7 = 5.
            double zeroAcceptance = remaining < 180 ? remaining >= 100 ? HIGH_REST_ZERO_ACCEPTANCE : 1 : 0;
            double triplePass = overshoot[TRIPLE][remaining] + noProgress[TRIPLE][remaining];
            value[remaining] = (anyDart[TRIPLE][remaining] - TRIPLE * triplePass *
                    (1 - zeroAcceptance)) / (1 - triplePass);
        }
        return value[501];
    }

    /**
     * Singles map to 20 to 39, doubles to 40 to 59 and triples to 60 to 79; target(DOUBLE, 20) is
     * 59.
     */
    private static int target(int multiplier, int number) {
        return multiplier * 20 + number - 1;
    }

    /**
     * The uniform value is reduced by each probability until it goes negative; the final MISS only
     * covers rounding that leaves it above the summed probabilities.
     */
    private int draw(int target, Random random) {
        double draw = random.nextDouble();
        for (int outcome = 0; outcome < hits[target].length; outcome++) {
            draw -= probabilities[target][outcome];
            if (draw < 0) {
                return hits[target][outcome];
            }
        }
        return MISS;
    }

    /**
     * Points scored and darts thrown in one visit; busts and misses score 0 with three darts,
     * while checkouts may use fewer.
     */
    static final class Visit {
        final int score;
        final int darts;

        Visit(int score, int darts) {
            this.score = score;
            this.darts = darts;
        }
    }
}
