/*
 * Shows one career player's X01 and tournament statistics, either for the current season or for
 * the whole career, and can narrow them to one ranking type. onCreate resolves the career and the
 * player from intent extras and closes the screen if either is not found. It then builds two tabs
 * whose selection calls showStats with a season number or with null. showStats gathers the
 * tournaments linked to event progress, filters them by season and ranking, derives X01 and
 * tournament figures, and rebuilds the container from scratch through addSection, addRow and
 * addTextRow. When a ranking type is set, it also appends the player's counted ranking results.
 */
package at.alvovan.mydarttraining.views.training.career;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.career.CareerEvent;
import at.alvovan.mydarttraining.base.career.CareerEventProgress;
import at.alvovan.mydarttraining.base.career.CareerPlayer;
import at.alvovan.mydarttraining.base.career.CareerPlayerSeasonStats;
import at.alvovan.mydarttraining.base.career.CareerPrizeMoney;
import at.alvovan.mydarttraining.base.career.CareerRankingService;
import at.alvovan.mydarttraining.base.career.CareerRankingType;
import at.alvovan.mydarttraining.base.career.CareerRepository;
import at.alvovan.mydarttraining.base.career.CareerSeasonStats;
import at.alvovan.mydarttraining.base.career.CareerSeasonStatsService;
import at.alvovan.mydarttraining.base.career.CareerState;
import at.alvovan.mydarttraining.base.career.CareerTournamentStats;
import at.alvovan.mydarttraining.base.career.CareerTournamentStatsService;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CareerPlayerStatsActivity extends MdtBaseActivity {
    /**
     * Intent extra keys: profile and player ids are read as longs, the career id as a string, and
     * the ranking type as the name of a CareerRankingType constant.
     */
    public static final String EXTRA_PROFILE_ID = "career_stats_profile_id";
    public static final String EXTRA_CAREER_ID = "career_stats_career_id";
    public static final String EXTRA_PLAYER_ID = "career_stats_player_id";
    public static final String EXTRA_RANKING_TYPE = "career_stats_ranking_type";

    /**
     * Shared by every money row and set to GBP in onCreate, so an amount of 1500 renders as
     * £1,500.00.
     */
    private final NumberFormat currency = NumberFormat.getCurrencyInstance(Locale.UK);
    private CareerState career;
    private CareerPlayer player;
    /**
     * Null means no ranking filter: every event and result counts, and the score-band rows are
     * shown.
     */
    private CareerRankingType rankingType;
    /**
     * Set in onCreate before the first showStats call and emptied at the start of each redraw.
     */
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_player_stats);
        setAppBar();
        getSupportActionBar().setTitle(R.string.career_player_statistics);
        currency.setCurrency(Currency.getInstance("GBP"));

        // A missing profile extra defaults to -1 and a missing player extra to Long.MIN_VALUE; if
        // no career or player then matches, the activity finishes.
        long profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, -1);
        String careerId = getIntent().getStringExtra(EXTRA_CAREER_ID);
        long playerId = getIntent().getLongExtra(EXTRA_PLAYER_ID, Long.MIN_VALUE);
        String rankingRaw = getIntent().getStringExtra(EXTRA_RANKING_TYPE);
        // An absent or unknown constant name leaves rankingType null, so the screen falls back to
        // unfiltered stats instead of throwing.
        if (rankingRaw != null) {
            try {
                rankingType = CareerRankingType.valueOf(rankingRaw);
            } catch (IllegalArgumentException ignored) {
                rankingType = null;
            }
        }
        // The scan keeps overwriting, so if several careers share the id the last one wins; the
        // player loop below behaves the same way.
        for (CareerState candidate : new CareerRepository(this).loadAll(profileId)) {
            if (candidate.getCareerId().equals(careerId)) career = candidate;
        }
        if (career == null) {
            // The return is needed so the rest of onCreate never dereferences a null career.
            finish();
            return;
        }
        for (CareerPlayer candidate : career.getPlayers()) {
            if (candidate.getId() == playerId) player = candidate;
        }
        if (player == null) {
            finish();
            return;
        }

        TextView playerName = findViewById(R.id.tv_career_stats_player);
        playerName.setText(player.getName());
        TextView rankingText = findViewById(R.id.tv_career_stats_ranking);
        if (rankingType == null) {
            rankingText.setVisibility(View.GONE);
        } else {
            rankingText.setText(getRankingName(rankingType));
            rankingText.setVisibility(View.VISIBLE);
        }
        container = findViewById(R.id.container_career_player_stats);
        TabLayout tabs = findViewById(R.id.tabs_career_stats_period);
        // Tab 0 is the current season and tab 1 is the whole career; the listener maps position 0
        // to the current season and any other position to null.
        tabs.addTab(tabs.newTab().setText(getString(R.string.career_current_season, career.getCurrentSeason())));
        tabs.addTab(tabs.newTab().setText(R.string.career_complete_career));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showStats(tab.getPosition() == 0 ? career.getCurrentSeason() : null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs are added, so no selection callback draws the
        // first view; this explicit call does.
        showStats(career.getCurrentSeason());
    }

    /**
     * A null seasonScope means the whole career; otherwise only progress from that season is used.
     */
    private void showStats(Integer seasonScope) {
        List<Turnier> tournaments = new ArrayList<>();
        Map<String, CareerEvent> eventByKey = new HashMap<>();
        // Lets progress entries look up their event by key; with duplicate keys the later event
        // replaces the earlier one.
        for (CareerEvent event : career.getEvents()) eventByKey.put(event.getEventKey(), event);
        CareerRankingService rankingService = new CareerRankingService();
        for (CareerEventProgress progress : career.getEventProgress()) {
            // Progress without a positive tournament id has no stored match data to read, so it is
            // skipped.
            if (progress.getTournamentId() <= 0) continue;
            if (seasonScope != null && progress.getSeason() != seasonScope) continue;
            // With a ranking filter, progress whose event is unknown or not counted by
            // CareerRankingService is dropped, so the X01 figures cover only ranking-relevant
            // tournaments.
            if (rankingType != null) {
                CareerEvent event = eventByKey.get(progress.getEventKey());
                if (event == null || !rankingService.countsEvent(event.getEventKey(), event.getType(),
                        progress.getSeason(), rankingType, career.getCurrentSeason(),
                        career.getCompletedEventKeysThisSeason())) {
                    continue;
                }
            }
            // Ids with no stored tournament are skipped rather than failing the whole view.
            Turnier tournament = new TurnierDao().getById(progress.getTournamentId());
            if (tournament != null) tournaments.add(tournament);
        }
        CareerSeasonStats x01 = findX01Stats(tournaments);
        List<CareerPrizeMoney> allPrizeMoney = career.getPrizeMoneyResults();
        // Without a ranking the full list is passed on; with one, a filtered copy is built
        // instead.
        List<CareerPrizeMoney> prizeMoney = allPrizeMoney;
        if (rankingType != null) {
            prizeMoney = new ArrayList<>();
            for (CareerPrizeMoney result : allPrizeMoney) {
                if (rankingService.countsResult(result, rankingType, career.getCurrentSeason(),
                        career.getCompletedEventKeysThisSeason())) {
                    prizeMoney.add(result);
                }
            }
        }
        // The player id and season scope go to the service, so the per-player and per-season
        // narrowing happens there; this method applies only the ranking filter.
        CareerTournamentStats tournamentStats = new CareerTournamentStatsService()
                .calculate(player.getId(), seasonScope, prizeMoney);

        // Clearing first keeps a tab switch from appending a second copy of every row.
        container.removeAllViews();
        addSection(R.string.career_x01_statistics);
        addRow(R.string.career_stat_matches, x01.getMatches());
        addRow(R.string.career_stat_wins_losses, x01.getWins() + " / " + x01.getLosses());
        addRow(R.string.career_stat_legs, x01.getLegsWon() + " / " + x01.getLegsLost());
        // Uses two decimals in the device locale, so 87.456 shows as 87.46, or as 87,46 in a
        // German locale.
        addRow(R.string.career_stat_average, String.format(Locale.getDefault(), "%.2f", x01.getAverage()));
        addRow(R.string.career_stat_high_checkout, x01.getHighCheckout());
        // Score-band counts are only listed when no ranking filter is set.
        if (rankingType == null) {
            addRow(R.string.career_stat_180, x01.getPlus180());
            addRow(R.string.career_stat_160_plus, x01.getPlus160());
            addRow(R.string.career_stat_140_plus, x01.getPlus140());
            addRow(R.string.career_stat_120_plus, x01.getPlus120());
            addRow(R.string.career_stat_100_plus, x01.getPlus100());
            addRow(R.string.career_stat_80_plus, x01.getPlus80());
            addRow(R.string.career_stat_60_plus, x01.getPlus60());
        }

        addSection(R.string.career_tournament_statistics);
        addRow(R.string.career_stat_titles_finals, tournamentStats.getTitles() + " / " + tournamentStats.getFinals());
        addRow(R.string.career_stat_tournaments, tournamentStats.getTournaments());
        // A season scope shows that season's prize money, while the career scope uses the career
        // prize money figure.
        if (seasonScope != null) addRow(R.string.career_stat_prize_money, currency.format(tournamentStats.getPrizeMoney()));
        else addRow(R.string.career_stat_career_prize_money, currency.format(tournamentStats.getCareerPrizeMoney()));
        // The ranking type decides which title groups appear. For example, EUROPEAN_TOUR shows
        // only the European row, CIRCUIT shows only the Pro row, PRO_TOUR shows both of those, and
        // ORDER_OF_MERIT or no filter shows all four.
        if (rankingType == null || rankingType == CareerRankingType.ORDER_OF_MERIT
                || rankingType == CareerRankingType.PRO_TOUR_ORDER_OF_MERIT
                || rankingType == CareerRankingType.CIRCUIT_ORDER_OF_MERIT) {
            addRow(R.string.career_stat_pro_titles_finals, tournamentStats.getProTitles() + " / " + tournamentStats.getProFinals());
        }
        if (rankingType == null || rankingType == CareerRankingType.ORDER_OF_MERIT
                || rankingType == CareerRankingType.PRO_TOUR_ORDER_OF_MERIT
                || rankingType == CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT) {
            addRow(R.string.career_stat_european_titles_finals, tournamentStats.getEuropeanTitles() + " / " + tournamentStats.getEuropeanFinals());
        }
        if (rankingType == null || rankingType == CareerRankingType.ORDER_OF_MERIT) {
            addRow(R.string.career_stat_major_titles_finals, tournamentStats.getMajorTitles() + " / " + tournamentStats.getMajorFinals());
            addRow(R.string.career_stat_world_titles_finals, tournamentStats.getWorldTitles() + " / " + tournamentStats.getWorldFinals());
        }
        // The results list is filtered by player and ranking only, so it is the same on both tabs.
        if (rankingType != null) addRankingResults();
    }

    /**
     * Returns a string resource id; ORDER_OF_MERIT and any other unlisted value fall through to
     * the generic name.
     */
    private int getRankingName(CareerRankingType type) {
        switch (type) {
            case PRO_TOUR_ORDER_OF_MERIT:
                return R.string.pro_tour_order_of_merit;
            case EUROPEAN_TOUR_ORDER_OF_MERIT:
                return R.string.european_tour_order_of_merit;
            case CIRCUIT_ORDER_OF_MERIT:
                return R.string.circuit_order_of_merit;
            default:
                return R.string.order_of_merit;
        }
    }

    private void addRankingResults() {
        addSection(R.string.career_ranking_tournament_results);
        Map<String, String> eventNames = new HashMap<>();
        Map<String, Integer> eventOrder = new HashMap<>();
        // Each event's position in the career's event list is recorded so results can be ordered
        // by it.
        for (int i = 0; i < career.getEvents().size(); i++) {
            CareerEvent event = career.getEvents().get(i);
            eventNames.put(event.getEventKey(), event.getName());
            eventOrder.put(event.getEventKey(), i);
        }
        CareerRankingService rankingService = new CareerRankingService();
        List<CareerPrizeMoney> results = new ArrayList<>();
        for (CareerPrizeMoney result : career.getPrizeMoneyResults()) {
            if (result.getPlayerId() == player.getId() && rankingService.countsResult(result, rankingType,
                    career.getCurrentSeason(), career.getCompletedEventKeysThisSeason())) {
                results.add(result);
            }
        }
        // Sorts by newest season first, then by later events first within a season. Unknown events
        // get -1 and sink to the end of their season; for example, season 3 at index 5 comes
        // before season 3 at index 2, which comes before anything from season 2.
        results.sort(Comparator
                .comparingInt(CareerPrizeMoney::getSeason).reversed()
                .thenComparing(Comparator.comparingInt(
                        (CareerPrizeMoney result) -> eventOrder.getOrDefault(result.getEventKey(), -1)).reversed()));
        // With nothing counted, a single placeholder row with an empty value is shown.
        if (results.isEmpty()) {
            addTextRow(getString(R.string.career_no_ranking_results), "");
            return;
        }
        for (CareerPrizeMoney result : results) {
            // An event key missing from the career's events is shown as the raw key.
            String eventName = eventNames.getOrDefault(result.getEventKey(), result.getEventKey());
            addTextRow(eventName, getString(R.string.career_ranking_result_details,
                    result.getPlacement(), result.getSeason(), currency.format(result.getAmount())));
        }
    }

    /**
     * Computes stats for every career player over the chosen tournaments, then picks this player.
     * An empty CareerSeasonStats is returned when no entry matches, so callers never get null.
     */
    private CareerSeasonStats findX01Stats(List<Turnier> tournaments) {
        for (CareerPlayerSeasonStats stats : new CareerSeasonStatsService().calculateAll(career.getPlayers(), tournaments)) {
            if (stats.getPlayer().getId() == player.getId()) return stats;
        }
        return new CareerSeasonStats();
    }

    private void addSection(int titleRes) {
        TextView title = new TextView(this);
        title.setText(titleRes);
        title.setTextColor(getColor(R.color.md_primary));
        // The size is in sp, the default unit of setTextSize.
        title.setTextSize(17);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        // The first section gets 4 pixels of top padding and later ones get 22, separating them
        // from the rows above.
        title.setPadding(4, container.getChildCount() == 0 ? 4 : 22, 4, 10);
        container.addView(title);
    }

    private void addRow(int labelRes, Object value) {
        // String.valueOf lets numeric and string values share one row format.
        addTextRow(getString(labelRes), String.valueOf(value));
    }

    private void addTextRow(String label, String value) {
        // Inflating with attachToRoot false applies the container's layout params while the row is
        // added only after its texts are set.
        View row = LayoutInflater.from(this).inflate(R.layout.career_stat_detail_row, container, false);
        ((TextView) row.findViewById(R.id.tv_career_stat_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_career_stat_value)).setText(value);
        container.addView(row);
    }
}
