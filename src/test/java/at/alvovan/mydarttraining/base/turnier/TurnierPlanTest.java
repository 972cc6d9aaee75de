/*
 * Checks the tournament plan logic without a database. SpielplanHelper builds round robin and
 * knockout plans on a Turnier from the local builder, and the tests read games, bracket labels and
 * table entries back through the Turnier getters. The round robin tests check that every pairing
 * is unique and that no player appears twice in one round. The knockout tests check that each
 * SpielbezeichnungEnum label's getSieger and getSpielerNr point to exactly one slot of a game one
 * round later. The table tests set TabellenEintrag counters directly and compare the order
 * returned by getTabelle and getResults.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Game plans (round robin and knockout brackets), the bracket wiring of the game labels and the
 * league table order.
 */
public class TurnierPlanTest {

    /**
     * Builds an unsaved tournament with start score 501 whose players get order ids 1..players and
     * names P1..Pn. The knockout assertions treat these order ids as seeds, so for 128 players
     * L128_1 pairs order ids 1 and 128.
     */
    private static Turnier turnier(int players, TurnierModus modus) {
        Turnier turnier = new Turnier();
        turnier.setTurnierModus(modus);
        turnier.setStartScore(501);
        for (int i = 1; i <= players; i++) {
            TurnierSpieler spieler = new TurnierSpieler();
            spieler.setOrderId(i);
            spieler.setSpieler(new Spieler("P" + i));
            turnier.getTurnierSpieler().add(spieler);
        }
        return turnier;
    }

    @Test
    public void roundRobinPairsEveryoneOnceAndNobodyTwiceARound() {
        Set<Spielvorgabe> plan = new SpielplanHelper().getRoundRobinVorgabe(5);
        // 5 players: 10 games over 5 rounds (one player sits out each round), order ids 1..10.
        assertEquals(10, plan.size());
        Set<String> pairs = new HashSet<>();
        Map<Integer, Set<Integer>> playersPerRound = new HashMap<>();
        Set<Integer> orderIds = new HashSet<>();
        for (Spielvorgabe v : plan) {
            // The key puts the smaller id first, so 2-5 and 5-2 map to the same string and add
            // returns false on a repeated pairing in either order.
            assertTrue(pairs.add(Math.min(v.spieler1, v.spieler2) + "-" + Math.max(v.spieler1, v.spieler2)));
            // A player listed twice in the same round makes the second add return false.
            Set<Integer> round = playersPerRound.computeIfAbsent(v.runde, r -> new HashSet<>());
            assertTrue(round.add(v.spieler1));
            assertTrue(round.add(v.spieler2));
            orderIds.add(v.orderId);
            assertEquals(RundenArtEnum.ROUND_ROBIN, v.rundenArt);
        }
        // Five players with no repeats allow at most two games per round, so 10 games spread over
        // exactly five round numbers means each round holds two games.
        assertEquals(5, playersPerRound.size());
        assertEquals(10, orderIds.size());
        assertTrue(orderIds.contains(1) && orderIds.contains(10));
    }

    @Test
    public void leagueGamesAreOpenGroupGamesWithTheTournamentDistance() {
        // Only a ROUND_ROBIN distance of 5 legs is given; every generated game is expected to
        // carry it as best of 5 legs and a single set.
        Turnier liga = turnier(4, TurnierModus.GROUP);
        TurnierDistanz distanz = new TurnierDistanz();
        distanz.setRunde(RundenArtEnum.ROUND_ROBIN);
        distanz.setLegs(5);
        liga.getTurnierDistanz().add(distanz);
        new SpielplanHelper().generateRoundRobin(liga);

        // Four players give 4*3/2 = 6 games. With an even count all four play in every round, so 3
        // match days of 2 games each.
        assertEquals(6, liga.getTurnierSpiele().size());
        assertEquals(3, liga.getSpieltage());
        for (TurnierSpiel spiel : liga.getTurnierSpiele()) {
            assertSame(SpielStatus.OFFEN, spiel.getStatus());
            assertSame(GruppenEnum.A, spiel.getGruppe());
            assertEquals(5, spiel.getBestOfLegs());
            assertEquals(1, spiel.getBestOfSets());
            assertEquals(501, spiel.getTyp().getStartscore());
            assertNotNull(spiel.getSpieler1());
            assertNotNull(spiel.getSpieler2());
        }
        // Games come sorted by order id.
        assertEquals(1, liga.getTurnierSpiele().get(0).getOrderId());
        assertEquals(6, liga.getTurnierSpiele().get(5).getOrderId());
    }

    @Test
    public void everyKnockoutGameFeedsOneSlotOfTheNextGame() {
        // 128 players give 64 + 32 + 16 + 8 + 4 + 2 + 1 = 127 games, each under its own label up
        // to F.
        Turnier turnier = turnier(128, TurnierModus.SINGLE_KO);
        new SpielplanHelper().generateKoRound128(turnier);
        List<TurnierSpiel> spiele = turnier.getTurnierSpiele();
        assertEquals(127, spiele.size());

        // Indexes games by label so that the label returned by getSieger can be resolved to the
        // game it feeds.
        Map<SpielbezeichnungEnum, TurnierSpiel> byLabel = new HashMap<>();
        for (TurnierSpiel spiel : spiele) {
            byLabel.put(spiel.getSpielBezeichnung(), spiel);
        }
        Map<String, Integer> feeds = new HashMap<>();
        for (TurnierSpiel spiel : spiele) {
            SpielbezeichnungEnum label = spiel.getSpielBezeichnung();
            // The final is the only game without a successor; every other label must resolve to an
            // existing game.
            if (label == SpielbezeichnungEnum.F) {
                assertNull(label.getSieger());
                continue;
            }
            TurnierSpiel next = byLabel.get(label.getSieger());
            assertNotNull(next);
            // The winner's next game is played in the following round.
            assertEquals(spiel.getRunde() + 1, next.getRunde());
            // The key is the successor's label plus the player number. The 126 non-final games
            // feed the 63 games after the first round, so each of their two slots must be filled
            // exactly once.
            String slot = label.getSieger() + "/" + label.getSpielerNr();
            assertNull("slot fed twice: " + slot, feeds.put(slot, 1));
        }
        assertEquals(126, feeds.size());

        // First round: seeds add up to 129, so seed 1 meets 128; later rounds wait for winners.
        TurnierSpiel first = byLabel.get(SpielbezeichnungEnum.L128_1);
        assertEquals(1, first.getSpieler1().getOrderId());
        assertEquals(128, first.getSpieler2().getOrderId());
        // Second-round games start with empty slots, which are filled only by first-round winners.
        assertNull(byLabel.get(SpielbezeichnungEnum.L64_1).getSpieler1());
        // Seeds 1 and 2 can only meet in the final: L128_1 and L128_33 lie in different halves.
        assertEquals(2, byLabel.get(SpielbezeichnungEnum.L128_33).getSpieler1().getOrderId());
        // These checks fix which quarterfinals feed which semifinal: QF2 goes to SF1 and QF3 goes
        // to SF2.
        assertSame(SpielbezeichnungEnum.SF1, SpielbezeichnungEnum.QF2.getSieger());
        assertSame(SpielbezeichnungEnum.SF2, SpielbezeichnungEnum.QF3.getSieger());
    }

    @Test
    public void losersRankAtTheBestPlaceOfTheirRound() {
        // A loser's rank is one more than the number of players still in after that round. The
        // final loser is 2nd, semifinal losers are 3rd, and quarterfinal losers are 5th. In
        // general the losers of a round of 2^(k+1) players rank 2^k + 1; for example the L16
        // losers rank 9 and the L128 losers rank 65.
        assertEquals(2, SpielbezeichnungEnum.F.getVerliererRang());
        assertEquals(3, SpielbezeichnungEnum.SF2.getVerliererRang());
        assertEquals(5, SpielbezeichnungEnum.QF4.getVerliererRang());
        assertEquals(9, SpielbezeichnungEnum.L16_8.getVerliererRang());
        assertEquals(17, SpielbezeichnungEnum.L32_16.getVerliererRang());
        assertEquals(33, SpielbezeichnungEnum.L64_32.getVerliererRang());
        assertEquals(65, SpielbezeichnungEnum.L128_64.getVerliererRang());
    }

    @Test
    public void fortyEightBracketLetsTheTopSixteenWaitInTheLast32() {
        Turnier turnier = turnier(48, TurnierModus.SINGLE_KO);
        // With 48 players, 32 play a first round labelled LAST_64, while order ids 1..16 are
        // placed straight into the last 32.
        new SpielplanHelper().generateKoRound48(turnier);
        // 16 first round games, 16 last-32 games, then 8 + 4 + 2 + 1.
        assertEquals(47, turnier.getTurnierSpiele().size());
        // Each LAST_64 winner's successor label must match a LAST_32 game whose slot 1 already
        // holds a seed and whose slot 2 waits for that winner.
        for (TurnierSpiel spiel : turnier.getTurnierSpieleForKoRound(RundenArtEnum.LAST_64)) {
            SpielbezeichnungEnum next = spiel.getSpielBezeichnung().getSieger();
            TurnierSpiel l32 = null;
            for (TurnierSpiel candidate : turnier.getTurnierSpieleForKoRound(RundenArtEnum.LAST_32)) {
                if (candidate.getSpielBezeichnung() == next) l32 = candidate;
            }
            // The first round winner takes the free slot 2 opposite a seed.
            assertEquals(2, spiel.getSpielBezeichnung().getSpielerNr());
            assertTrue(l32.getSpieler1().getOrderId() <= 16);
            assertNull(l32.getSpieler2());
        }
    }

    @Test
    public void nextPlayerGameIsTheHumansEarliestOpenGame() {
        Turnier liga = turnier(4, TurnierModus.GROUP);
        // Makes the third player the only non-CPU player with a profile id. The check on the
        // returned game assumes the other players keep a profile id of 0 or less.
        liga.getTurnierSpieler().get(2).setProfileId(7);
        liga.getTurnierSpieler().get(2).setCpu(false);
        new SpielplanHelper().generateRoundRobin(liga);

        TurnierSpiel next = liga.getNextPlayerGame();
        assertEquals(1, next.getRunde());
        assertTrue(next.getSpieler1().getProfileId() > 0 || next.getSpieler2().getProfileId() > 0);
        // Finishing the round 1 game moves the human's next open game to round 2. This shows that
        // earlier rounds are chosen first and finished games are skipped.
        next.setStatus(SpielStatus.BEENDET);
        assertEquals(2, liga.getNextPlayerGame().getRunde());
    }

    @Test
    public void tableOrdersByPointsThenLegDifferenceThenScoreDifference() {
        Turnier liga = turnier(3, TurnierModus.GROUP);
        TabellenEintrag a = liga.getTurnierSpieler().get(0).getTabellenEintrag();
        TabellenEintrag b = liga.getTurnierSpieler().get(1).getTabellenEintrag();
        TabellenEintrag c = liga.getTurnierSpieler().get(2).getTabellenEintrag();
        // a: one win (2 points); b: two draws (2 points), better leg difference; c: a draw.
        a.setSiege(1);
        a.addLegsWon(3);
        a.setLegsLost(2);
        b.setUnentschieden(2);
        b.addLegsWon(6);
        b.setLegsLost(4);
        c.setUnentschieden(1);
        // c has the largest score difference yet must still rank last. With a single draw it has
        // fewer points, and score difference only decides between entries equal on points and leg
        // difference.
        c.setDifferenz(500);

        List<TabellenEintrag> tabelle = new ArrayList<>(liga.getTabelle());
        // a and b tie on 2 points. b's legs 6-4 give +2, which beats a's 3-2 (+1), so b leads.
        assertSame(b, tabelle.get(0));
        assertSame(a, tabelle.get(1));
        assertSame(c, tabelle.get(2));

        // A final rank (knockout) comes before points.
        c.setRang(1);
        a.setRang(2);
        b.setRang(3);
        // c (rank 1) comes first and b (rank 3) comes last, although b leads on points; a with
        // rank 2 sits between them.
        List<TabellenEintrag> results = liga.getResults();
        assertEquals(Collections.singletonList(c), results.subList(0, 1));
        assertSame(b, results.get(2));
    }
}
