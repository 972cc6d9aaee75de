/*
 * Robolectric tests of the career season. They check the calendar built by CareerCalendarFactory,
 * the prize funds of its events, and one knockout run through CareerEventCompletionService into
 * prize results. Those results feed CareerRankingService and CareerTournamentStatsService. The
 * World Championship qualification is split across two orders of merit, and a full CareerState
 * goes through a CareerJsonCodec round trip. Helpers build the season, look up events by key,
 * create numbered players and play an 8-player knockout in which player 1 always wins.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.SpielplanHelper;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The season calendar, prize money by placement, the orders of merit built from it, the
 * qualification of the World Championship field and the stored career.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerSeasonTest {

    /**
     * A FULL season with ORIGINAL distances; each call builds a new list, so the tests never share
     * event objects.
     */
    private static List<CareerEvent> calendar() {
        return new CareerCalendarFactory().createSeasonEvents(CareerSeasonPreset.FULL, CareerDistancePreset.ORIGINAL);
    }

    /**
     * Linear search by event key; returns -1 when no event has the key.
     */
    private static int indexOf(List<CareerEvent> events, String key) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getEventKey().equals(key)) return i;
        }
        return -1;
    }

    /**
     * The human gets id 0 and count as the third argument; CPU n gets id n and n. Ids therefore
     * run from 0 to count - 1.
     */
    private static List<CareerPlayer> players(int count) {
        List<CareerPlayer> players = new ArrayList<>();
        players.add(new CareerPlayer(0, "Human", count, true));
        for (int id = 1; id < count; id++) {
            players.add(new CareerPlayer(id, "CPU " + id, id, false));
        }
        return players;
    }

    @Test
    public void calendarPlaysQualifiersFirstAndTheWorldChampionshipLast() {
        List<CareerEvent> events = calendar();
        Set<String> keys = new HashSet<>();
        // Positions of the last European Tour and Pro Tour events, or -1 if there is none, for the
        // order checks after the loop.
        int lastEuropeanTour = -1;
        int lastProTour = -1;
        for (int i = 0; i < events.size(); i++) {
            CareerEvent event = events.get(i);
            // Set.add returns false for a repeated key, so every event key in the season must be
            // unique.
            assertTrue("duplicate key " + event.getEventKey(), keys.add(event.getEventKey()));
            boolean qualifier = event.getType() == CareerEventType.EUROPEAN_TOUR_QUALIFIER
                    || event.getType() == CareerEventType.MAJOR_QUALIFIER;
            // Qualifiers award places, every other event prize money over set distances.
            assertEquals(qualifier, event.getPrizeFund() == null);
            assertEquals(qualifier, event.getMatchDistances() == null);
            if (event.getType() == CareerEventType.EUROPEAN_TOUR) {
                // A European Tour event's qualifier key is QET- plus its two-digit series number,
                // e.g. series 3 gives QET-03. The qualifier must come earlier in the calendar.
                int qualifierIndex = indexOf(events, String.format("QET-%02d", event.getSeriesNumber()));
                assertTrue(qualifierIndex >= 0 && qualifierIndex < i);
                // European Tour fields hold 48 players and Pro Tour fields 128.
                assertEquals(48, event.getParticipants());
                lastEuropeanTour = i;
            }
            if (event.getType() == CareerEventType.PRO_TOUR) {
                assertEquals(128, event.getParticipants());
                lastProTour = i;
            }
        }
        // ECC-01 comes after every European Tour event and COF-01 after every Pro Tour event. Each
        // major qualifier comes before its event, and WC-01 closes the season.
        assertTrue(indexOf(events, "ECC-01") > lastEuropeanTour);
        assertTrue(indexOf(events, "COF-01") > lastProTour);
        assertTrue(indexOf(events, "QPRIME-01") < indexOf(events, "PRIME-01"));
        assertEquals(events.size() - 1, indexOf(events, "WC-01"));
        assertTrue(indexOf(events, "QWC-01") < indexOf(events, "WC-01"));
        // Sizes the completion service derives the qualifying round from.
        assertEquals(48, events.get(indexOf(events, "QWC-01")).getParticipants());
        assertEquals(104, events.get(indexOf(events, "QPRIME-01")).getParticipants());
    }

    @Test
    public void prizeMoneyFallsWithEveryRoundAndStopsAtTheFieldSize() {
        // The best place of each losing round in a knockout: final loser 2, semi-final losers 3,
        // then 5, 9, 17, 33 and 65. Only ranks within the field size are checked.
        int[] loserRanks = {2, 3, 5, 9, 17, 33, 65};
        for (CareerEvent event : calendar()) {
            CareerPrizeFund fund = event.getPrizeFund();
            // Qualifiers have no fund and are skipped.
            if (fund == null) continue;
            long total = 0;
            int expectedBest = 1;
            // The bands must follow on without gaps, starting at place 1. For example, bands 1-1,
            // 2-2 and 3-4 leave expectedBest at 5.
            for (CareerPrizeMoneyBand band : fund.getBands()) {
                assertEquals(expectedBest, band.getBestPlacement());
                expectedBest = band.getWorstPlacement() + 1;
                // The sum of playerCount times amountPerPlayer over all bands must equal the
                // fund's stated total.
                total += band.getPlayerCount() * band.getAmountPerPlayer();
            }
            // The last paid place may not lie beyond the field size.
            assertTrue(expectedBest - 1 <= event.getParticipants());
            assertEquals(total, fund.getTotalPrizeFund());
            // Starting from the winner's amount, each losing round's best rank must earn strictly
            // less than the one before it.
            long previous = fund.amountForPlacement(1);
            for (int rank : loserRanks) {
                if (rank > event.getParticipants()) break;
                long amount = fund.amountForPlacement(rank);
                assertTrue(event.getEventKey() + " rank " + rank, amount < previous);
                previous = amount;
            }
            // The first place beyond the field pays nothing.
            assertEquals(0, fund.amountForPlacement(event.getParticipants() + 1));
        }
    }

    /**
     * An 8-player knockout as the tournament helper leaves it: ranks by the round lost, rank 1
     * for the winner of the final.
     */
    private static Turnier finishedKnockout(List<CareerPlayer> field) {
        Turnier turnier = new Turnier();
        turnier.setTurnierModus(TurnierModus.SINGLE_KO);
        for (int i = 0; i < field.size(); i++) {
            TurnierSpieler spieler = new TurnierSpieler();
            // The order id is the position in the field list, counted from 1, and the seed is the
            // career player id.
            spieler.setOrderId(i + 1);
            spieler.setSeed(field.get(i).getId());
            spieler.setSpieler(new Spieler(field.get(i).getName()));
            turnier.getTurnierSpieler().add(spieler);
        }
        // Creates the 8-player knockout games; a game whose first player is still empty is filled
        // in below from the winners of the games that feed it.
        new SpielplanHelper().generateKoRound8(turnier);
        // Iterates over a copy in list order. This relies on each game coming after the games that
        // feed it, so winnerOf finds their winners already set.
        for (TurnierSpiel spiel : new ArrayList<>(turnier.getTurnierSpiele())) {
            SpielbezeichnungEnum label = spiel.getSpielBezeichnung();
            if (spiel.getSpieler1() == null) {
                // Later rounds: the lower order id of the games before always wins.
                spiel.setSpieler1(winnerOf(turnier, label, 1));
                spiel.setSpieler2(winnerOf(turnier, label, 2));
            }
            // Player 1 always wins. The loser takes the losing rank of the round from its label,
            // and the winner of the final takes rank 1.
            spiel.setSieger(spiel.getSpieler1());
            spiel.setStatus(SpielStatus.BEENDET);
            spiel.getSpieler2().getTabellenEintrag().setRang(label.getVerliererRang());
            if (label == SpielbezeichnungEnum.F) spiel.getSieger().getTabellenEintrag().setRang(1);
        }
        turnier.setBeendet(true);
        return turnier;
    }

    /**
     * Finds the game whose label sends its winner to the given next game in the given player slot
     * (1 or 2); returns null if no game does.
     */
    private static TurnierSpieler winnerOf(Turnier turnier, SpielbezeichnungEnum next, int slot) {
        for (TurnierSpiel spiel : turnier.getTurnierSpiele()) {
            SpielbezeichnungEnum label = spiel.getSpielBezeichnung();
            if (label.getSieger() == next && label.getSpielerNr() == slot) return spiel.getSieger();
        }
        return null;
    }

    @Test
    public void completedEventPaysByPlacementOnceAndLeadsTheOrderOfMerit() {
        List<CareerPlayer> players = players(8);
        CareerState state = new CareerState();
        state.getPlayers().addAll(players);
        // The first calendar event is expected to be a Pro Tour event.
        CareerEvent event = calendar().get(0);
        assertEquals(CareerEventType.PRO_TOUR, event.getType());
        CareerEventProgress progress = new CareerEventProgress(event.getEventKey(), 1);
        // The human (order id 8) is unseeded and loses in the first round to CPU 1.
        List<CareerPlayer> field = new ArrayList<>(players.subList(1, 8));
        field.add(players.get(0));
        Turnier turnier = finishedKnockout(field);

        // A second completion with the same progress returns false and adds no results, so the 8
        // places are paid only once.
        assertTrue(new CareerEventCompletionService().complete(state, event, progress, turnier));
        assertFalse(new CareerEventCompletionService().complete(state, event, progress, turnier));
        assertEquals(8, state.getPrizeMoneyResults().size());
        // The winner is CPU 1, the career player at order id 1, who wins every game as player 1.
        assertEquals(1, progress.getWinnerPlayerId());
        assertTrue(state.getCompletedEventKeysThisSeason().contains(event.getEventKey()));

        // Built from these prize results alone. The leader holds exactly the winner's money, one
        // title and one final.
        List<CareerRankingEntry> ranking = new CareerRankingService().calculate(players,
                state.getPrizeMoneyResults(), CareerRankingType.ORDER_OF_MERIT, 1);
        CareerRankingEntry leader = ranking.get(0);
        assertEquals(1, leader.getPlayer().getId());
        assertEquals(event.getPrizeFund().amountForPlacement(1), leader.getPrizeMoney());
        assertEquals(1, leader.getTitles());
        assertEquals(1, leader.getFinals());
        // CPU 2 lost the final; the semi-final losers CPU 3 and CPU 4 share third-place money.
        assertEquals(2, ranking.get(1).getPlayer().getId());
        assertEquals(event.getPrizeFund().amountForPlacement(2), ranking.get(1).getPrizeMoney());
        assertEquals(ranking.get(2).getPrizeMoney(), ranking.get(3).getPrizeMoney());

        // Changing the second argument from 1 to 2 yields no tournaments, so it limits which
        // results are counted.
        CareerTournamentStats stats = new CareerTournamentStatsService().calculate(1, 1, state.getPrizeMoneyResults());
        assertEquals(1, stats.getTournaments());
        assertEquals(1, stats.getProTitles());
        assertEquals(0, stats.getMajorTitles());
        assertEquals(leader.getPrizeMoney(), stats.getPrizeMoney());
        assertEquals(0, new CareerTournamentStatsService().calculate(1, 2, state.getPrizeMoneyResults()).getTournaments());
    }

    @Test
    public void worldChampionshipFieldIs80DirectQualifiersPlus16FromThe48PlayerQualifier() {
        // 128 players: the human is id 0 and the CPUs are ids 1 to 127.
        List<CareerPlayer> players = players(128);
        List<CareerRankingEntry> orderOfMerit = new CareerRankingService().calculate(players,
                Collections.emptyList(), CareerRankingType.ORDER_OF_MERIT, 1);
        // Pro tour money reorders the pro tour ranking: the 50 lowest seeds earned something.
        List<CareerPrizeMoney> results = new ArrayList<>();
        // Ids 78 to 127, 50 players, each earn 1000 plus their id in one Pro Tour event. Id 127
        // earns the most, 1127, and so leads the pro tour ranking.
        for (int id = 78; id < 128; id++) {
            results.add(new CareerPrizeMoney(id, 1, "PC-01", CareerEventType.PRO_TOUR, 33, 1000 + id));
        }
        List<CareerRankingEntry> proTour = new CareerRankingService().calculate(players, results,
                CareerRankingType.PRO_TOUR_ORDER_OF_MERIT, 1);
        assertEquals(127, proTour.get(0).getPlayer().getId());

        WorldChampionshipQualificationService service = new WorldChampionshipQualificationService();
        List<CareerPlayer> qualifier = service.qualifierParticipants(orderOfMerit, proTour);
        assertEquals(48, qualifier.size());
        Set<Long> qualifierIds = new HashSet<>();
        for (CareerPlayer player : qualifier) qualifierIds.add(player.getId());
        // Seeds 1-40 (order of merit) and ids 88-127 (pro tour) are direct, 41-87 and the human play.
        assertFalse(qualifierIds.contains(40L));
        assertTrue(qualifierIds.contains(41L));
        assertTrue(qualifierIds.contains(0L));
        assertFalse(qualifierIds.contains(100L));

        // Adding 16 qualifier players gives 80 + 16 = 96. The field opens with the order of
        // merit's top 32 in order, ids 1 to 32.
        List<CareerPlayer> field = service.mainField(orderOfMerit, proTour, qualifier.subList(0, 16));
        assertEquals(96, field.size());
        assertEquals(1, field.get(0).getId());
        assertEquals(32, field.get(31).getId());
    }

    @Test
    public void storedCareerReadsBackUnchanged() {
        CareerState state = new CareerState();
        // Every stored part is filled in before encoding, so a field the codec dropped would show
        // up in the checks below.
        state.setName("Season test");
        state.setDistancePreset(CareerDistancePreset.SHORT);
        state.setCpuLevel(CpuLevelEnum.LEVEL_7);
        state.getPlayers().addAll(players(3));
        state.getEvents().addAll(calendar());
        state.getPrizeMoneyResults().add(new CareerPrizeMoney(2, 1, "PC-01", CareerEventType.PRO_TOUR, 1, 15000));
        CareerEventProgress progress = new CareerEventProgress("QET-01", 1);
        progress.setTournamentId(42);
        progress.setCompleted(true);
        progress.getQualifiedPlayerIds().add(2L);
        state.getEventProgress().add(progress);
        state.getCompletedEventKeysThisSeason().add("QET-01");
        // After this the test expects season 2, an empty set of completed keys, and a progress
        // list that still holds the QET-01 entry.
        state.startNextSeason();

        // Round trip through the JSON codec; every check below reads the decoded copy.
        CareerState read = CareerJsonCodec.decode(CareerJsonCodec.encode(state));

        assertEquals(state.getCareerId(), read.getCareerId());
        assertEquals("Season test", read.getName());
        assertEquals(CareerDistancePreset.SHORT, read.getDistancePreset());
        assertEquals(CpuLevelEnum.LEVEL_7, read.getCpuLevel());
        assertEquals(2, read.getCurrentSeason());
        assertEquals(3, read.getPlayers().size());
        assertTrue(read.getPlayers().get(0).isHuman());
        assertEquals(state.getEvents().size(), read.getEvents().size());
        CareerEvent wc = read.getEvents().get(read.getEvents().size() - 1);
        // The last event, the World Championship, is played in sets.
        assertTrue(wc.isSetPlay());
        assertEquals(state.getEvents().get(state.getEvents().size() - 1).getPrizeFund().getTotalPrizeFund(),
                wc.getPrizeFund().getTotalPrizeFund());
        // The events keep the distances they were created with (ORIGINAL), even though the state's
        // preset is SHORT.
        assertEquals(CareerDistancePreset.ORIGINAL.getWorldChampionshipSetDistances().getFinalLegs(),
                wc.getMatchDistances().getFinalLegs());
        // A qualifier reads back without a prize fund, just as it was created.
        assertNull(read.getEvents().get(indexOf(read.getEvents(), "QET-01")).getPrizeFund());
        assertEquals(15000, read.getPrizeMoneyResults().get(0).getAmount());
        assertTrue(read.getCompletedEventKeysThisSeason().isEmpty());
        CareerEventProgress readProgress = read.getEventProgress().get(0);
        assertEquals(42, readProgress.getTournamentId());
        // No winner was set, so it reads back as -1 with a null name.
        assertEquals(-1, readProgress.getWinnerPlayerId());
        assertNull(readProgress.getWinnerName());
        assertEquals(Collections.singletonList(2L), readProgress.getQualifiedPlayerIds());
        // Progress belongs to its season, so the new season starts without it.
        assertNull(read.getProgress("QET-01"));
    }
}
