/*
 * Builds season statistics for a career from tournament data. Two paths produce per-player stats
 * for the career's players. One copies totals already summed per player in table rows; the other
 * walks the finished matches of each tournament. Both then rank the list in place. calculate
 * instead sums the human side of each finished match into a single stats object.
 */
package at.alvovan.mydarttraining.base.career;

import at.alvovan.mydarttraining.base.turnier.CpuSpieler;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.turnier.TabellenEintragDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CareerSeasonStatsService {

    public List<CareerPlayerSeasonStats> calculateAllFromTableEntries(List<CareerPlayer> players, List<TabellenEintragDao.PlayerTournamentStats> playerStats) {
        // Every career player gets an entry, keyed by id. Players with no matching data are still
        // ranked with their freshly built stats.
        Map<Long, CareerPlayerSeasonStats> byId = new HashMap<>();
        for (CareerPlayer player : players) {
            byId.put(player.getId(), new CareerPlayerSeasonStats(player));
        }
        for (TabellenEintragDao.PlayerTournamentStats row : playerStats) {
            CareerPlayerSeasonStats stats = byId.get(row.getPlayerId());
            // Rows for ids that are not career players are ignored.
            if (stats == null) {
                continue;
            }
            // The row's columns are read by position 0 to 15 in this fixed order, so any change to
            // the row's layout would shift every field.
            stats.tournaments = row.get(0);
            stats.matches = row.get(1);
            stats.wins = row.get(2);
            stats.losses = row.get(3);
            stats.legsWon = row.get(4);
            stats.legsLost = row.get(5);
            stats.darts = row.get(6);
            stats.score = row.get(7);
            stats.plus60 = row.get(8);
            stats.plus80 = row.get(9);
            stats.plus100 = row.get(10);
            stats.plus120 = row.get(11);
            stats.plus140 = row.get(12);
            stats.plus160 = row.get(13);
            stats.plus180 = row.get(14);
            stats.highCheckout = row.get(15);
        }
        List<CareerPlayerSeasonStats> result = new ArrayList<>(byId.values());
        rank(result);
        return result;
    }

    public List<CareerPlayerSeasonStats> calculateAll(List<CareerPlayer> players, List<Turnier> tournaments) {
        Map<Long, CareerPlayerSeasonStats> byId = new HashMap<>();
        for (CareerPlayer player : players) {
            byId.put(player.getId(), new CareerPlayerSeasonStats(player));
        }
        for (Turnier tournament : tournaments) {
            // Counts one tournament per entry. playerId maps humans, and CPU entries without a
            // CpuSpieler, to 0, so those only count for a career player whose id is 0.
            for (TurnierSpieler spieler : tournament.getTurnierSpieler()) {
                CareerPlayerSeasonStats stats = byId.get(playerId(spieler));
                if (stats != null) stats.tournaments++;
            }
            for (TurnierSpiel spiel : tournament.getTurnierSpiele()) {
                // Skips unfinished matches, matches missing a side, and matches where neither side
                // has any darts recorded.
                if (spiel.getStatus() != SpielStatus.BEENDET
                        || spiel.getSpieler1() == null || spiel.getSpieler2() == null
                        || (spiel.getPlayer1Darts() == 0 && spiel.getPlayer2Darts() == 0)) {
                    continue;
                }
                // byId.get yields null for sides that are not career players, and addPlayer
                // ignores those.
                addPlayer(byId.get(playerId(spiel.getSpieler1())), spiel, true);
                addPlayer(byId.get(playerId(spiel.getSpieler2())), spiel, false);
            }
        }
        List<CareerPlayerSeasonStats> result = new ArrayList<>(byId.values());
        rank(result);
        return result;
    }

    private void rank(List<CareerPlayerSeasonStats> result) {
        // Higher average first, then more matches, then lower initial seed. For example, A
        // (average 55, 12 matches) ranks above B (average 55, 10 matches, seed 1). The loop below
        // then numbers positions from 1.
        result.sort(Comparator
                .comparingDouble(CareerSeasonStats::getAverage).reversed()
                .thenComparing(Comparator.comparingInt(CareerSeasonStats::getMatches).reversed())
                .thenComparingInt(stats -> stats.getPlayer().getInitialSeed()));
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setRank(i + 1);
        }
    }

    public CareerSeasonStats calculate(List<Turnier> tournaments) {
        CareerSeasonStats stats = new CareerSeasonStats();
        // Counts every tournament passed in, whether or not the human played a finished match in
        // it.
        stats.tournaments = tournaments.size();
        for (Turnier tournament : tournaments) {
            for (TurnierSpiel spiel : tournament.getTurnierSpiele()) {
                if (spiel.getStatus() != SpielStatus.BEENDET) continue;
                boolean p1Human = isHuman(spiel.getSpieler1());
                boolean p2Human = isHuman(spiel.getSpieler2());
                if (!p1Human && !p2Human) continue;
                stats.matches++;
                // A match without a winner counts as a loss.
                if (spiel.getSieger() != null && isHuman(spiel.getSieger())) stats.wins++;
                else stats.losses++;
                if (p1Human) addFirst(stats, spiel); else addSecond(stats, spiel);
            }
        }
        return stats;
    }

    private boolean isHuman(TurnierSpieler player) {
        return player != null && !player.isCpu();
    }

    private long playerId(TurnierSpieler player) {
        // Gives a CPU entry's CpuSpieler id and 0 for anything else.
        return player.isCpu() && player.getSpieler() instanceof CpuSpieler ? ((CpuSpieler) player.getSpieler()).getId() : 0;
    }

    private void addPlayer(CareerPlayerSeasonStats stats, TurnierSpiel spiel, boolean first) {
        if (stats == null) return;
        stats.matches++;
        TurnierSpieler player = first ? spiel.getSpieler1() : spiel.getSpieler2();
        // The winner is matched by id, not by object identity.
        if (spiel.getSieger() != null && playerId(spiel.getSieger()) == playerId(player)) stats.wins++; else stats.losses++;
        if (first) addFirst(stats, spiel); else addSecond(stats, spiel);
    }

    /**
     * Legs come from the score fields, so spieler1Score adds to legs won and spieler2Score to legs
     * lost. The high checkout keeps the maximum rather than a sum. addSecond mirrors this for
     * player 2.
     */
    private void addFirst(CareerSeasonStats stats, TurnierSpiel spiel) {
        stats.legsWon += spiel.getSpieler1Score();
        stats.legsLost += spiel.getSpieler2Score();
        stats.darts += spiel.getPlayer1Darts();
        stats.score += spiel.getPlayer1Scorepunkte();
        stats.plus60 += spiel.getPlayer1Plus60();
        stats.plus80 += spiel.getPlayer1Plus80();
        stats.plus100 += spiel.getPlayer1Plus100();
        stats.plus120 += spiel.getPlayer1Plus120();
        stats.plus140 += spiel.getPlayer1Plus140();
        stats.plus160 += spiel.getPlayer1Plus160();
        stats.plus180 += spiel.getPlayer1Plus180();
        stats.highCheckout = Math.max(stats.highCheckout, spiel.getPlayer1HighCO());
    }

    private void addSecond(CareerSeasonStats stats, TurnierSpiel spiel) {
        stats.legsWon += spiel.getSpieler2Score();
        stats.legsLost += spiel.getSpieler1Score();
        stats.darts += spiel.getPlayer2Darts();
        stats.score += spiel.getPlayer2Scorepunkte();
        stats.plus60 += spiel.getPlayer2Plus60();
        stats.plus80 += spiel.getPlayer2Plus80();
        stats.plus100 += spiel.getPlayer2Plus100();
        stats.plus120 += spiel.getPlayer2Plus120();
        stats.plus140 += spiel.getPlayer2Plus140();
        stats.plus160 += spiel.getPlayer2Plus160();
        stats.plus180 += spiel.getPlayer2Plus180();
        stats.highCheckout = Math.max(stats.highCheckout, spiel.getPlayer2HighCO());
    }
}
