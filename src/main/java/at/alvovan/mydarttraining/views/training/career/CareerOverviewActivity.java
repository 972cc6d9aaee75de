/*
 * Drives the career-mode screen for one profile. It loads or creates a saved career, rebuilds its
 * event calendar when the presets produce a different one, and shows seven tabs in a single
 * ListView by swapping adapters: an overview card, the calendar, four rankings and season stats.
 * Opening an event creates its tournament the first time, through a factory chosen by event type
 * and key, and records a progress entry under the event key. CPU matches are simulated on
 * background threads before the tournament screen opens. When the screen resumes, finished
 * tournaments are folded back into the career state, and every change is written through the
 * repository.
 */
package at.alvovan.mydarttraining.views.training.career;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.career.BallroomClassicTournamentFactory;
import at.alvovan.mydarttraining.base.career.CareerCalendarFactory;
import at.alvovan.mydarttraining.base.career.CareerEvent;
import at.alvovan.mydarttraining.base.career.CareerEventCompletionService;
import at.alvovan.mydarttraining.base.career.CareerEventProgress;
import at.alvovan.mydarttraining.base.career.CareerEventType;
import at.alvovan.mydarttraining.base.career.CareerFactory;
import at.alvovan.mydarttraining.base.career.CareerPlayer;
import at.alvovan.mydarttraining.base.career.CareerPlayerSeasonStats;
import at.alvovan.mydarttraining.base.career.CareerPrizeMoney;
import at.alvovan.mydarttraining.base.career.CareerPrizeMoneyBand;
import at.alvovan.mydarttraining.base.career.CareerQualifierCompletionService;
import at.alvovan.mydarttraining.base.career.CareerRankingEntry;
import at.alvovan.mydarttraining.base.career.CareerRankingService;
import at.alvovan.mydarttraining.base.career.CareerRankingType;
import at.alvovan.mydarttraining.base.career.CareerRepository;
import at.alvovan.mydarttraining.base.career.CareerSeasonStatsService;
import at.alvovan.mydarttraining.base.career.CareerState;
import at.alvovan.mydarttraining.base.career.CircuitOpenFinalsTournamentFactory;
import at.alvovan.mydarttraining.base.career.EuropeanCircuitChampionshipTournamentFactory;
import at.alvovan.mydarttraining.base.career.EuropeanCircuitQualifierFactory;
import at.alvovan.mydarttraining.base.career.EuropeanTourField;
import at.alvovan.mydarttraining.base.career.EuropeanTourQualificationService;
import at.alvovan.mydarttraining.base.career.EuropeanTourTournamentFactory;
import at.alvovan.mydarttraining.base.career.OpenTournamentFactory;
import at.alvovan.mydarttraining.base.career.PrimeQualificationService;
import at.alvovan.mydarttraining.base.career.PrimeQualifierTournamentFactory;
import at.alvovan.mydarttraining.base.career.PrimeTournamentFactory;
import at.alvovan.mydarttraining.base.career.ProTourTournamentFactory;
import at.alvovan.mydarttraining.base.career.WorldChampionshipQualificationService;
import at.alvovan.mydarttraining.base.career.WorldChampionshipQualifierFactory;
import at.alvovan.mydarttraining.base.career.WorldChampionshipTournamentFactory;
import at.alvovan.mydarttraining.base.career.WorldGrandPrixTournamentFactory;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.base.turnier.RundenArtEnum;
import at.alvovan.mydarttraining.base.turnier.SpielStatus;
import at.alvovan.mydarttraining.base.turnier.SpielbezeichnungEnum;
import at.alvovan.mydarttraining.base.turnier.Turnier;
import at.alvovan.mydarttraining.base.turnier.TurnierModus;
import at.alvovan.mydarttraining.base.turnier.TurnierSpiel;
import at.alvovan.mydarttraining.base.turnier.TurnierSpielHelper;
import at.alvovan.mydarttraining.base.turnier.TurnierSpieler;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.dao.turnier.TabellenEintragDao;
import at.alvovan.mydarttraining.dao.turnier.TurnierDao;
import at.alvovan.mydarttraining.enums.CpuLevelEnum;
import at.alvovan.mydarttraining.helper.TurnierHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.XGamePlaySettings;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.turnier.X01CpuTournamentTabActivity;

import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class CareerOverviewActivity extends MdtBaseActivity {

    /**
     * Intent extra keys. A missing profile id reads as -1 and falls back to the current profile; a
     * missing career id selects the first saved career.
     */
    public static final String EXTRA_PROFILE_ID = "career_profile_id";
    public static final String EXTRA_CAREER_ID = "career_id";

    private Profile profile;
    /**
     * Mutable career state shared by every handler, adapter and background thread in this class.
     * Code that changes it saves it again through the repository, keyed by the profile id.
     */
    private CareerState career;
    private CareerRepository repository;
    private ListView list;
    private View infoCard;
    private View listHeader;
    private TextView headerRank;
    private TextView headerName;
    private TextView headerValue;
    private TextView nextQualifiers;
    private TextView nextDistances;
    private TextView nextPrizes;
    /**
     * The three adapters share the single ListView. The click handler tells them apart by
     * comparing instances with list.getAdapter().
     */
    private RankingAdapter rankingAdapter;
    private EventAdapter eventAdapter;
    private StatsAdapter statsAdapter;
    /**
     * Set each time a ranking tab is shown and sent along when a ranking row is clicked, so the
     * stats screen knows which ranking the row came from.
     */
    private CareerRankingType displayedRankingType;
    private Button primaryActionButton;
    private Button skipNextButton;
    private Button nextSeasonButton;
    private TextView summaryOrderOfMerit;
    private TextView summaryProTour;
    private TextView summaryEuropeanTour;
    private TextView summaryAverage;
    private TextView summarySeason;
    private TextView summaryEvent;
    private TextView summaryGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career_overview);

        setAppBar();
        getSupportActionBar().setTitle(R.string.career_mode);
        loadOrRemoveAdaptiveBannerAds("TRAINING_CPU_LEAGUE_OVERVIEW", null);

        // Only a positive id is looked up in ProfileDao, so the -1 default and zero both use the
        // current profile. The resolved profile is then made current for the rest of the app.
        long profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, -1);
        profile = profileId > 0 ? new ProfileDao().getById(profileId) : TrainingManager.getCurrentProfile();
        TrainingManager.setCurrentProfile(profile);

        repository = new CareerRepository(this);
        String requestedCareerId = getIntent().getStringExtra(EXTRA_CAREER_ID);
        // Takes the first saved career whose id matches, or simply the first saved career when no
        // id was requested. If none matches, career stays null and a new one is created below.
        for (CareerState saved : repository.loadAll(profile.getId())) {
            if (requestedCareerId == null || saved.getCareerId().equals(requestedCareerId)) {
                career = saved;
                break;
            }
        }
        if (career == null) {
            // A brand-new career is saved at once, so a later launch finds it through loadAll
            // instead of creating another.
            career = new CareerFactory().create(profile);
            repository.save(profile.getId(), career);
        }
        getSupportActionBar().setSubtitle(career.getName());

        // Builds the calendar the current season and distance presets would give. If the stored
        // list differs in size, order, key or name, it is replaced wholesale. Progress entries are
        // looked up separately by event key and are not cleared here.
        List<CareerEvent> expectedCalendar = new CareerCalendarFactory()
                .createSeasonEvents(career.getSeasonPreset(), career.getDistancePreset());
        if (!hasCurrentCalendar(expectedCalendar)) {
            career.getEvents().clear();
            career.getEvents().addAll(expectedCalendar);
            repository.save(profile.getId(), career);
        }
        summaryOrderOfMerit = findViewById(R.id.tv_career_summary_oom);
        summaryProTour = findViewById(R.id.tv_career_summary_pro);
        summaryEuropeanTour = findViewById(R.id.tv_career_summary_europe);
        summaryAverage = findViewById(R.id.tv_career_summary_average);
        summarySeason = findViewById(R.id.tv_career_summary_season);
        summaryEvent = findViewById(R.id.tv_career_summary_event);
        summaryGame = findViewById(R.id.tv_career_summary_game);
        nextSeasonButton = findViewById(R.id.btn_career_next_season);
        nextSeasonButton.setOnClickListener(view -> confirmNextSeason());
        list = findViewById(R.id.list_career_ranking);
        infoCard = findViewById(R.id.card_career_info);
        listHeader = findViewById(R.id.career_list_header);
        nextQualifiers = findViewById(R.id.tv_career_next_qualifiers);
        nextDistances = findViewById(R.id.tv_career_next_distances);
        nextPrizes = findViewById(R.id.tv_career_next_prizes);
        // Kept local because only its own click listener and the level dialog need it; the dialog
        // updates its label after a change.
        Button cpuLevelButton = findViewById(R.id.btn_career_cpu_level);
        updateCpuLevelButton(cpuLevelButton);
        cpuLevelButton.setOnClickListener(view -> showCpuLevelDialog(cpuLevelButton));
        primaryActionButton = findViewById(R.id.btn_career_primary_action);
        skipNextButton = findViewById(R.id.btn_career_skip_next);
        headerRank = findViewById(R.id.tv_career_header_rank);
        headerName = findViewById(R.id.tv_career_header_name);
        headerValue = findViewById(R.id.tv_career_header_value);
        rankingAdapter = new RankingAdapter();
        eventAdapter = new EventAdapter();
        statsAdapter = new StatsAdapter();
        // Event rows go through openEvent, which applies the lock rule. Stats and ranking rows
        // open the player stats screen; only ranking rows pass the ranking type.
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (list.getAdapter() == eventAdapter) openEvent(position);
            else if (list.getAdapter() == statsAdapter) openPlayerStats(statsAdapter.getItem(position));
            else if (list.getAdapter() == rankingAdapter) openPlayerStats(rankingAdapter.getItem(position), displayedRankingType);
        });
        // The tab listener is attached after the tabs are added, so the initially selected
        // overview tab never raises onTabSelected. The overview must therefore be drawn directly
        // here.
        setupTabs();
        showInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_career_overview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item handled here opens the X01 gameplay settings; other items go to the base
        // activity.
        if (item.getItemId() == R.id.career_x01_settings) {
            startActivity(new Intent(this, XGamePlaySettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateCpuLevelButton(Button button) {
        // The label embeds the career's current CPU level name.
        button.setText(getString(R.string.career_change_cpu_level, career.getCpuLevel().toString()));
    }

    /**
     * Offers levels with codes 1 to 15, mapped to array indices 0 to 14, for example index 4 gives
     * code 5. The current level is preselected. If it is not among them, selected stays -1 and
     * nothing is checked. The level is only read in createTournament, so a change affects
     * tournaments created afterwards.
     */
    private void showCpuLevelDialog(Button button) {
        CpuLevelEnum[] levels = new CpuLevelEnum[15];
        CharSequence[] labels = new CharSequence[15];
        int selected = -1;
        for (int index = 0; index < levels.length; index++) {
            levels[index] = CpuLevelEnum.getByCode(index + 1);
            labels[index] = levels[index].toString();
            if (levels[index] == career.getCpuLevel()) selected = index;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.career_cpu_level_new_tournaments)
                .setSingleChoiceItems(labels, selected, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The checked position is -1 when nothing was picked, which the guard rejects.
                    // Saving and relabelling only happen when the chosen level differs from the
                    // stored one.
                    int choice = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    if (choice >= 0 && levels[choice] != career.getCpuLevel()) {
                        career.setCpuLevel(levels[choice]);
                        repository.save(profile.getId(), career);
                        updateCpuLevelButton(button);
                    }
                })
                .show();
    }

    /**
     * Tab positions are fixed: 0 is the overview, 1 the events, 2 to 5 the rankings and 6 the
     * stats. Positions 2 to 5 index CareerRankingType.values() minus two, so the tab order must
     * match the enum's declaration order. updateSeasonState and onResume also test positions 0 and
     * 6.
     */
    private void setupTabs() {
        TabLayout tabs = findViewById(R.id.tabs_career_ranking);
        tabs.addTab(tabs.newTab().setText(R.string.career_overview_tab));
        tabs.addTab(tabs.newTab().setText(R.string.career_events));
        tabs.addTab(tabs.newTab().setText(R.string.order_of_merit));
        tabs.addTab(tabs.newTab().setText(R.string.pro_tour_order_of_merit));
        tabs.addTab(tabs.newTab().setText(R.string.european_tour_order_of_merit));
        tabs.addTab(tabs.newTab().setText(R.string.circuit_order_of_merit));
        tabs.addTab(tabs.newTab().setText(R.string.career_statistics));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) showInfo();
                else if (tab.getPosition() == 1) showEvents();
                else if (tab.getPosition() == 6) showStats();
                else showRanking(CareerRankingType.values()[tab.getPosition() - 2]);
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * Recomputes the ranking from scratch on every tab switch, from players, prize money results,
     * the current season and this season's completed event keys. Nothing is cached between views.
     */
    private void showRanking(CareerRankingType type) {
        displayedRankingType = type;
        showList();
        showStandardHeader(R.string.player, R.string.prize_money);
        list.setAdapter(rankingAdapter);
        List<CareerRankingEntry> ranking = new CareerRankingService().calculate(
                career.getPlayers(), career.getPrizeMoneyResults(), type, career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
        rankingAdapter.setEntries(ranking);
    }

    /**
     * EventAdapter reads career.getEvents() directly, so no data is handed over; a notify is
     * enough to redraw rows from the current progress.
     */
    private void showEvents() {
        showList();
        showStandardHeader(R.string.player, R.string.prize_money);
        list.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
    }

    /**
     * Only current-season progress entries that already have a stored tournament (id above 0) feed
     * the stats. A season with no started events gives an empty id list. The DAO rows are then
     * aggregated per career player by the stats service.
     */
    private void showStats() {
        showList();
        showStandardHeader(R.string.player, R.string.average);
        List<Long> tournamentIds = new ArrayList<>();
        for (CareerEventProgress progress : career.getEventProgress()) {
            if (progress.getSeason() == career.getCurrentSeason() && progress.getTournamentId() > 0) {
                tournamentIds.add(progress.getTournamentId());
            }
        }
        CareerSeasonStatsService statsService = new CareerSeasonStatsService();
        statsAdapter.setEntries(statsService.calculateAllFromTableEntries(
                career.getPlayers(),
                new TabellenEintragDao().getPlayerStatsForTournaments(tournamentIds)));
        list.setAdapter(statsAdapter);
    }

    /**
     * Both overloads start the same stats screen with profile, career and player ids. This one
     * omits the ranking type because stats rows do not belong to a ranking.
     */
    private void openPlayerStats(CareerPlayerSeasonStats entry) {
        Intent intent = new Intent(this, CareerPlayerStatsActivity.class);
        intent.putExtra("career_stats_profile_id", profile.getId());
        intent.putExtra("career_stats_career_id", career.getCareerId());
        intent.putExtra("career_stats_player_id", entry.getPlayer().getId());
        startActivity(intent);
    }

    private void openPlayerStats(CareerRankingEntry entry, CareerRankingType rankingType) {
        Intent intent = new Intent(this, CareerPlayerStatsActivity.class);
        intent.putExtra("career_stats_profile_id", profile.getId());
        intent.putExtra("career_stats_career_id", career.getCareerId());
        intent.putExtra("career_stats_player_id", entry.getPlayer().getId());
        intent.putExtra("career_stats_ranking_type", rankingType.name());
        startActivity(intent);
    }

    /**
     * Shared header setup for the list tabs; the callers choose whether the value column shows
     * prize money or average.
     */
    private void showStandardHeader(int playerTitle, int valueTitle) {
        headerRank.setVisibility(View.VISIBLE);
        headerName.setText(playerTitle);
        headerValue.setText(valueTitle);
    }

    /**
     * An event with no progress that lies after the first incomplete one is locked. Events that
     * already have progress, running or done, can always be reopened. For example, if the first
     * open index is 3, tapping index 5 with no progress shows the lock toast, while tapping a
     * completed index 1 opens it.
     */
    private void openEvent(int position) {
        CareerEvent event = career.getEvents().get(position);
        int firstOpen = firstIncompleteEventIndex();
        CareerEventProgress progress = career.getProgress(event.getEventKey());
        if (position > firstOpen && progress == null) {
            Toast.makeText(this, R.string.career_event_locked, Toast.LENGTH_SHORT).show();
            return;
        }
        // First opening of an unlocked event: createTournament stores the tournament, adds the
        // progress and saves the career.
        if (progress == null) progress = createTournament(event);
        TurnierDao turnierDao = new TurnierDao();
        // The tournament is always reloaded from the DAO by the progress id, so the same object
        // graph is used for fresh and resumed events.
        Turnier tournament = turnierDao.getById(progress.getTournamentId());
        // An unfinished COF-01 whose first round has no fully paired game is deleted and rebuilt
        // from scratch. The old progress is removed first, so createTournament adds exactly one
        // entry for the key.
        if ("COF-01".equals(event.getEventKey()) && !progress.isCompleted()
                && !hasAssignedFirstRound(tournament)) {
            new TurnierDao().delete(tournament);
            career.getEventProgress().remove(progress);
            progress = createTournament(event);
            tournament = new TurnierDao().getById(progress.getTournamentId());
        }
        // A European Tour qualifier is accepted only as a single-KO field of 88 players. Any other
        // shape drops the progress and builds a new tournament with the current rankings.
        if (event.getType() == CareerEventType.EUROPEAN_TOUR_QUALIFIER && (tournament.getTurnierModus() != TurnierModus.SINGLE_KO
                || tournament.getTurnierSpieler().size() != 88)) {
            career.getEventProgress().remove(progress);
            progress = createTournament(event);
            tournament = new TurnierDao().getById(progress.getTournamentId());
        }
        // Flags the tournament as a career tournament before any simulation or viewer code sees
        // it.
        ensureCareerTournament(tournament);
        // With no human set, nothing needs playing by the user. A completed event just opens the
        // viewer; otherwise the whole event is simulated first and the viewer opens afterwards.
        if (tournament.getHuman() == null) {
            if (progress.isCompleted()) {
                openTournamentViewer(event, tournament);
            }
            else simulateCpuOnlyEvent(event, progress, tournament);
            return;
        }
        // A true result means a background simulation is running and will open the viewer itself.
        // Returning here keeps the viewer from opening twice.
        if (prepareRoundsBeforeHuman(event, tournament)) return;
        openTournamentViewer(event, tournament);
    }

    // Simulates all KO rounds that come before the human player's first open match.
    private boolean prepareRoundsBeforeHuman(CareerEvent event, Turnier tournament) {
        // Finds the lowest round order among unfinished games in which at least one side has a
        // profile id above 0. A missing player counts as not human. Finished games are ignored, so
        // this is the human's next open round rather than their first round overall.
        RundenArtEnum firstHumanRound = null;
        for (TurnierSpiel game : tournament.getTurnierSpiele()) {
            if (game.getStatus() == SpielStatus.BEENDET) continue;
            if ((game.getSpieler1() == null || game.getSpieler1().getProfileId() <= 0)
                    && (game.getSpieler2() == null || game.getSpieler2().getProfileId() <= 0)) continue;
            RundenArtEnum round = game.getSpielBezeichnung().getRundenArt();
            if (firstHumanRound == null || round.getOrderNr() < firstHumanRound.getOrderNr()) {
                firstHumanRound = round;
            }
        }
        List<RundenArtEnum> roundsToSimulate = new ArrayList<>();
        // If the human has no open game, MAX_VALUE makes every KO round count as coming before the
        // human.
        int humanRoundOrder = firstHumanRound == null ? Integer.MAX_VALUE : firstHumanRound.getOrderNr();
        // Stops at the first round whose order reaches the human's, so it relies on the KO round
        // list being in ascending order. Example: human next plays in order 3 and the list holds
        // 1, 2, 3, 4, so rounds 1 and 2 are queued.
        for (RundenArtEnum round : TurnierHelper.getKoRoundList(tournament)) {
            if (round.getOrderNr() >= humanRoundOrder) break;
            roundsToSimulate.add(round);
        }
        if (roundsToSimulate.isEmpty()) return false;
        // Queued rounds may already be fully played from an earlier visit. Only an unfinished game
        // in an earlier round justifies the dialog and thread; otherwise the caller opens the
        // viewer straight away.
        boolean missingCpuGame = false;
        for (TurnierSpiel game : tournament.getTurnierSpiele()) {
            RundenArtEnum round = game.getSpielBezeichnung().getRundenArt();
            if (game.getStatus() != SpielStatus.BEENDET && round.getOrderNr() < humanRoundOrder) {
                missingCpuGame = true;
                break;
            }
        }
        if (!missingCpuGame) return false;
        // The dialog cannot be cancelled, so the user cannot interact while the simulation thread
        // mutates the tournament.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_simulate)
                .setCancelable(false)
                .create();
        dialog.show();
        // The rounds are simulated in queue order off the UI thread. Dismissing the dialog and
        // starting the viewer are posted back to the UI thread, as view and activity calls
        // require.
        new Thread(() -> {
            for (RundenArtEnum round : roundsToSimulate) {
                CpuGameHelper.simulteCpuGamesForKoRound(tournament, round);
            }
            runOnUiThread(() -> {
                dialog.dismiss();
                openTournamentViewer(event, tournament);
            });
        }).start();
        return true;
    }

    /**
     * For non-qualifier events with a prize fund, each player's table entry gets the amount the
     * fund gives for that player's rank. Only differing entries are written back. The cast to int
     * drops any fraction of the amount. The tournament is then serialized and its id passed to the
     * tournament tab screen.
     */
    private void openTournamentViewer(CareerEvent event, Turnier tournament) {
        if (!isQualifier(event) && event.getPrizeFund() != null) {
            TabellenEintragDao edao = new TabellenEintragDao();
            for (TurnierSpieler player : tournament.getTurnierSpieler()) {
                int expectedAmount = (int) event.getPrizeFund().amountForPlacement(player.getTabellenEintrag().getRang());
                if (player.getTabellenEintrag().getPreisgeld() != expectedAmount) {
                    player.getTabellenEintrag().setPreisgeld(expectedAmount);
                    edao.update(player.getTabellenEintrag());
                }
            }
        }
        Serializer.saveX01CpuTournament(MyApp.getAppContext(), tournament);
        Intent intent = new Intent(this, X01CpuTournamentTabActivity.class);
        intent.putExtra("tournament_id", tournament.getId());
        startActivity(intent);
    }

    /**
     * True as soon as any round-1 game has both players set. A null tournament counts as
     * unassigned, which sends COF-01 into a rebuild.
     */
    private boolean hasAssignedFirstRound(Turnier tournament) {
        if (tournament == null) return false;
        for (TurnierSpiel game : tournament.getTurnierSpiele()) {
            if (game.getRunde() == 1 && game.getSpieler1() != null && game.getSpieler2() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used when the human takes no part. The CPU helper runs with no specific round, then the
     * qualifier or event completion service records results, the career is saved, and the UI is
     * refreshed before the viewer opens.
     */
    private void simulateCpuOnlyEvent(CareerEvent event, CareerEventProgress progress, Turnier tournament) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_simulate)
                .setCancelable(false)
                .create();
        dialog.show();
        new Thread(() -> {
            CpuGameHelper.simulteCpuGamesForKoRound(tournament, null);
            if (isQualifier(event)) new CareerQualifierCompletionService().complete(
                    career, event, progress, tournament);
            else new CareerEventCompletionService().complete(career, event, progress, tournament);
            repository.save(profile.getId(), career);
            runOnUiThread(() -> {
                dialog.dismiss();
                eventAdapter.notifyDataSetChanged();
                updateSeasonState();
                openTournamentViewer(event, tournament);
            });
        }).start();
    }

    /**
     * The Order of Merit is computed first because most branches seed from it. The branch is
     * chosen by event type, and for several types also by event key. Anything unmatched, including
     * plain Pro Tour events, falls through to the Pro Tour factory. Callers must remove any old
     * progress for the key first, because a new entry is always appended.
     */
    private CareerEventProgress createTournament(CareerEvent event) {
        List<CareerRankingEntry> orderOfMerit = new CareerRankingService().calculate(
                career.getPlayers(), career.getPrizeMoneyResults(), CareerRankingType.ORDER_OF_MERIT,
                career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
        Turnier tournament;
        // Qualifier entrants are picked from the Order of Merit, Pro Tour and European Tour
        // rankings together. The field is checked in openEvent for single-KO mode with 88 players.
        if (event.getType() == CareerEventType.EUROPEAN_TOUR_QUALIFIER) {
            List<CareerRankingEntry> proTour = calculateRanking(
                    CareerRankingType.PRO_TOUR_ORDER_OF_MERIT);
            List<CareerRankingEntry> europeanTour = calculateRanking(
                    CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT);
            List<CareerPlayer> participants = new EuropeanTourQualificationService()
                    .selectQualifierParticipants(orderOfMerit, proTour, europeanTour);
            tournament = new EuropeanCircuitQualifierFactory().create(
                    event, profile, participants, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_QUALIFIER) {
            // Among major qualifiers only QWC-01 is a World Championship qualifier; every other
            // key gets the Prime qualifier built from the Order of Merit alone.
            if ("QWC-01".equals(event.getEventKey())) {
                List<CareerRankingEntry> proTour = calculateRanking(
                        CareerRankingType.PRO_TOUR_ORDER_OF_MERIT);
                List<CareerPlayer> participants = new WorldChampionshipQualificationService()
                        .qualifierParticipants(orderOfMerit, proTour);
                tournament = new WorldChampionshipQualifierFactory().create(
                        event, profile, participants, career.getCpuLevel());
            } else {
                List<CareerPlayer> participants = new PrimeQualificationService().selectQualifierParticipants(orderOfMerit);
                tournament = new PrimeQualifierTournamentFactory().create(event, profile, participants, career.getCpuLevel());
            }
        }
        else if (event.getType() == CareerEventType.EUROPEAN_TOUR) {
            List<CareerRankingEntry> proTour = new CareerRankingService().calculate(
                    career.getPlayers(), career.getPrizeMoneyResults(), CareerRankingType.PRO_TOUR_ORDER_OF_MERIT,
                    career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
            List<CareerRankingEntry> europeanTour = new CareerRankingService().calculate(
                    career.getPlayers(), career.getPrizeMoneyResults(), CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT,
                    career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
            // The matching qualifier key is built from the series number with two digits, for
            // example series 3 gives "QET-03". Locale.ROOT keeps the digits in ASCII whatever the
            // device locale is.
            CareerEventProgress qualifierProgress = career.getProgress(
                    String.format(Locale.ROOT, "QET-%02d", event.getSeriesNumber()));
            List<CareerPlayer> qualifierWinners = new ArrayList<>();
            // The main event needs exactly 8 qualified ids from its qualifier. Otherwise it
            // throws, so the qualifier must be completed earlier in the calendar.
            if (qualifierProgress == null || qualifierProgress.getQualifiedPlayerIds().size() != 8) {
                throw new IllegalStateException("European Circuit qualifier is not complete");
            }
            // Each qualified id is turned back into a career player; an id missing from the player
            // list throws in findCareerPlayer.
            for (Long id : qualifierProgress.getQualifiedPlayerIds()) {
                qualifierWinners.add(findCareerPlayer(id));
            }
            EuropeanTourField field = new EuropeanTourQualificationService().createField(
                    orderOfMerit, proTour, europeanTour, qualifierWinners);
            tournament = new EuropeanTourTournamentFactory().create(
                    event.getName(), profile, field, career.getCpuLevel(), event.getMatchDistances());
        }
        else if (event.getType() == CareerEventType.MAJOR && "OPEN-01".equals(event.getEventKey())) {
            // The Open is entered by every ranked player, in Order of Merit order.
            List<CareerPlayer> participants = new ArrayList<>();
            for (CareerRankingEntry entry : orderOfMerit) participants.add(entry.getPlayer());
            tournament = new OpenTournamentFactory().create(event, profile, participants, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.WORLD_CHAMPIONSHIP) {
            List<CareerRankingEntry> proTour = calculateRanking(
                    CareerRankingType.PRO_TOUR_ORDER_OF_MERIT);
            CareerEventProgress qualifierProgress = career.getProgress("QWC-01");
            // The World Championship main field needs exactly 16 qualifier winners from QWC-01,
            // plus the Order of Merit and Pro Tour rankings.
            if (qualifierProgress == null || qualifierProgress.getQualifiedPlayerIds().size() != 16) {
                throw new IllegalStateException("World Championship qualifier is not complete");
            }
            List<CareerPlayer> qualifierWinners = new ArrayList<>();
            for (Long id : qualifierProgress.getQualifiedPlayerIds()) {
                qualifierWinners.add(findCareerPlayer(id));
            }
            List<CareerPlayer> participants = new WorldChampionshipQualificationService()
                    .mainField(orderOfMerit, proTour, qualifierWinners);
            tournament = new WorldChampionshipTournamentFactory().create(
                    event, profile, participants, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_32 && "BALLROOM-01".equals(event.getEventKey())) {
            List<CareerRankingEntry> proTour = calculateRanking(
                    CareerRankingType.PRO_TOUR_ORDER_OF_MERIT);
            // Ballroom Classic and World Grand Prix receive the same inputs, the Order of Merit
            // and Pro Tour rankings, and differ only in the factory used.
            tournament = new BallroomClassicTournamentFactory().create(
                    event, profile, orderOfMerit, proTour, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_32 && "WGP-01".equals(event.getEventKey())) {
            List<CareerRankingEntry> proTour = calculateRanking(
                    CareerRankingType.PRO_TOUR_ORDER_OF_MERIT);
            tournament = new WorldGrandPrixTournamentFactory().create(
                    event, profile, orderOfMerit, proTour, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_32 && "ECC-01".equals(event.getEventKey())) {
            List<CareerRankingEntry> europeanTour = calculateRanking(
                    CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT);
            // This championship is seeded from the European Tour ranking alone.
            tournament = new EuropeanCircuitChampionshipTournamentFactory().create(
                    event, profile, europeanTour, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_32 && "PRIME-01".equals(event.getEventKey())) {
            CareerEventProgress qualifierProgress = career.getProgress("QPRIME-01");
            // PRIME-01 requires exactly 8 winners recorded by QPRIME-01 before the main field is
            // combined with the Order of Merit.
            if (qualifierProgress == null || qualifierProgress.getQualifiedPlayerIds().size() != 8) {
                throw new IllegalStateException("The Prime qualifier is not complete");
            }
            List<CareerPlayer> qualifierWinners = new ArrayList<>();
            for (Long id : qualifierProgress.getQualifiedPlayerIds()) {
                qualifierWinners.add(findCareerPlayer(id));
            }
            List<CareerPlayer> participants = new PrimeQualificationService()
                    .createMainField(orderOfMerit, qualifierWinners);
            tournament = new PrimeTournamentFactory().create(event, profile, participants, career.getCpuLevel());
        }
        else if (event.getType() == CareerEventType.MAJOR_64 && "COF-01".equals(event.getEventKey())) {
            // The circuit ranking for COF-01 only sees this season's PRO_TOUR prize money. Results
            // from other event types and earlier seasons are filtered out before ranking.
            List<CareerPrizeMoney> coPrizeMoneyResults = new ArrayList<>();
            for (CareerPrizeMoney result : career.getPrizeMoneyResults()) {
                if (result.getSeason() == career.getCurrentSeason()
                        && result.getEventType() == CareerEventType.PRO_TOUR) {
                    coPrizeMoneyResults.add(result);
                }
            }
            List<CareerRankingEntry> circuit = new CareerRankingService().calculate(
                    career.getPlayers(), coPrizeMoneyResults, CareerRankingType.CIRCUIT_ORDER_OF_MERIT,
                    career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
            tournament = new CircuitOpenFinalsTournamentFactory().create(
                    event, profile, circuit, career.getCpuLevel());
        }
        else tournament = new ProTourTournamentFactory().create(event, profile, orderOfMerit, career.getCpuLevel());
        // The DAO id links the progress entry to the tournament. The progress is keyed by event
        // key and current season, appended, and the career saved before returning.
        long id = new TurnierDao().add(tournament);
        CareerEventProgress progress = new CareerEventProgress(event.getEventKey(), career.getCurrentSeason());
        progress.setTournamentId(id);
        career.getEventProgress().add(progress);
        repository.save(profile.getId(), career);
        return progress;
    }

    /**
     * Shared ranking helper that always ranks the current season with this season's completed
     * event keys.
     */
    private List<CareerRankingEntry> calculateRanking(CareerRankingType rankingType) {
        return new CareerRankingService().calculate(
                career.getPlayers(), career.getPrizeMoneyResults(), rankingType,
                career.getCurrentSeason(), career.getCompletedEventKeysThisSeason());
    }

    /**
     * A linear search that throws instead of returning null, so a qualifier list naming an unknown
     * player fails here and not later inside a factory.
     */
    private CareerPlayer findCareerPlayer(long id) {
        for (CareerPlayer player : career.getPlayers()) {
            if (player.getId() == id) return player;
        }
        throw new IllegalStateException("Unknown career player " + id);
    }

    /**
     * The stored calendar matches only if it has the same length and the same key and name at
     * every index. Example: identical events in a different order still return false and get
     * replaced.
     */
    private boolean hasCurrentCalendar(List<CareerEvent> expectedCalendar) {
        if (career.getEvents().size() != expectedCalendar.size()) return false;
        for (int index = 0; index < expectedCalendar.size(); index++) {
            CareerEvent current = career.getEvents().get(index);
            CareerEvent expected = expectedCalendar.get(index);
            if (!current.getEventKey().equals(expected.getEventKey())
                    || !current.getName().equals(expected.getName())) return false;
        }
        return true;
    }

    /**
     * Asks for confirmation first; only the yes button runs the skip.
     */
    private void confirmSkip(CareerEvent event) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.career_skip_event_question, event.getName()))
                .setNegativeButton(R.string.nein, null)
                .setPositiveButton(R.string.ja, (dialog, which) -> skipEvent(event))
                .show();
    }

    /**
     * Shows the same three texts as the overview card, stacked with blank lines, for any event
     * row.
     */
    private void showEventInformation(CareerEvent event) {
        String message = getString(R.string.career_next_qualifiers, qualificationText(event))
                + "\n\n" + getString(R.string.career_next_distances, distanceText(event))
                + "\n\n" + getString(R.string.career_next_prizes, prizeText(event));
        new AlertDialog.Builder(this)
                .setTitle(event.getName())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Used only for row styling in the events list.
     */
    private boolean isMajor(CareerEvent event) {
        return event.getType() == CareerEventType.MAJOR
                || event.getType() == CareerEventType.MAJOR_32
                || event.getType() == CareerEventType.MAJOR_64;
    }

    /**
     * A skip still creates and plays out a real tournament so rankings and prize money stay
     * consistent. The progress is marked skipped, the CPU games are simulated, the human's first
     * playable match is forfeited to the CPU, and the rest is simulated again so the field can
     * advance past the forfeit. Everything, including the save, runs off the UI thread.
     */
    private void skipEvent(CareerEvent event) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_simulate)
                .setCancelable(false)
                .create();
        dialog.show();
        new Thread(() -> {
            CareerEventProgress progress = createTournament(event);
            progress.setSkipped(true);
            TurnierDao dao = new TurnierDao();
            Turnier tournament = dao.getById(progress.getTournamentId());
            ensureCareerTournament(tournament);
            // Qualifiers take the same simulate, forfeit and simulate sequence but finish through
            // the qualifier completion service, then return early.
            if (isQualifier(event)) {
                CpuGameHelper.simulteCpuGamesForKoRound(tournament, null);
                forfeitFirstPlayableHumanMatch(tournament);
                CpuGameHelper.simulteCpuGamesForKoRound(tournament, null);
                new CareerQualifierCompletionService().complete(career, event, progress, tournament);
                repository.save(profile.getId(), career);
                runOnUiThread(() -> {
                    dialog.dismiss();
                    eventAdapter.notifyDataSetChanged();
                    updateSeasonState();
                    Toast.makeText(this, R.string.career_event_skipped, Toast.LENGTH_SHORT).show();
                });
                return;
            }
            CpuGameHelper.simulteCpuGamesForKoRound(tournament, null);
            forfeitFirstPlayableHumanMatch(tournament);
            CpuGameHelper.simulteCpuGamesForKoRound(tournament, null);
            new CareerEventCompletionService().complete(career, event, progress, tournament);
            repository.save(profile.getId(), career);
            runOnUiThread(() -> {
                dialog.dismiss();
                eventAdapter.notifyDataSetChanged();
                updateSeasonState();
                Toast.makeText(this, R.string.career_event_skipped, Toast.LENGTH_SHORT).show();
            });
        }).start();
    }

    /**
     * List mode hides the overview card and the next-season button, which belongs only to the
     * overview.
     */
    private void showList() {
        infoCard.setVisibility(View.GONE);
        listHeader.setVisibility(View.VISIBLE);
        list.setVisibility(View.VISIBLE);
        nextSeasonButton.setVisibility(View.GONE);
    }

    /**
     * Refreshes the summary each time the overview shows. The next-season button appears only once
     * every event is completed.
     */
    private void showInfo() {
        infoCard.setVisibility(View.VISIBLE);
        listHeader.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        updateCareerSummary();
        nextSeasonButton.setVisibility(isSeasonComplete() ? View.VISIBLE : View.GONE);
    }

    /**
     * Iterates over a copy of the game list, so the loop is unaffected if the tournament's list
     * changes during the update. Only the first unfinished, fully paired game that is not CPU
     * against CPU is forfeited. The CPU side is made winner: player 1 if that is a CPU, otherwise
     * player 2. The change is passed on through TurnierSpielHelper. Returns false if no such game
     * exists.
     */
    private boolean forfeitFirstPlayableHumanMatch(Turnier tournament) {
        List<TurnierSpiel> games = new ArrayList<>(tournament.getTurnierSpiele());
        for (TurnierSpiel game : games) {
            if (game.getStatus() == SpielStatus.BEENDET || game.getSpieler1() == null
                    || game.getSpieler2() == null) continue;
            if (game.getSpieler1().isCpu() && game.getSpieler2().isCpu()) continue;
            game.setSieger(game.getSpieler1().isCpu()
                    ? game.getSpieler1() : game.getSpieler2());
            game.setStatus(SpielStatus.BEENDET);
            TurnierSpielHelper.updateTurnierspiel(tournament, game);
            return true;
        }
        return false;
    }

    /**
     * Index of the first event whose progress is missing or not completed, or the event count when
     * all are done. Example: ten events, first four completed, fifth running gives 4.
     */
    private int firstIncompleteEventIndex() {
        for (int index = 0; index < career.getEvents().size(); index++) {
            CareerEventProgress progress = career.getProgress(career.getEvents().get(index).getEventKey());
            if (progress == null || !progress.isCompleted()) return index;
        }
        return career.getEvents().size();
    }

    /**
     * An empty calendar never counts as complete, so an empty career cannot offer a new season.
     */
    private boolean isSeasonComplete() {
        return !career.getEvents().isEmpty() && firstIncompleteEventIndex() == career.getEvents().size();
    }

    /**
     * The button and summary are refreshed only while the overview tab is selected. Other tabs
     * keep the button hidden and leave the summary untouched.
     */
    private void updateSeasonState() {
        TabLayout tabs = findViewById(R.id.tabs_career_ranking);
        boolean overviewActive = tabs != null && tabs.getSelectedTabPosition() == 0;
        nextSeasonButton.setVisibility(overviewActive && isSeasonComplete() ? View.VISIBLE : View.GONE);
        if (overviewActive) updateCareerSummary();
    }

    /**
     * Fills the overview card: season number, the human's rank in three rankings (0 when not
     * found) and the average over this season's tournaments. It then chooses one of four states
     * for the next event: season complete, not started, running with an open human game, or
     * running without one.
     */
    private void updateCareerSummary() {
        summarySeason.setText(getString(R.string.career_summary_season, career.getCurrentSeason()));
        summaryOrderOfMerit.setText(getString(R.string.career_summary_rank_oom,
                humanRank(CareerRankingType.ORDER_OF_MERIT)));
        summaryProTour.setText(getString(R.string.career_summary_rank_pro,
                humanRank(CareerRankingType.PRO_TOUR_ORDER_OF_MERIT)));
        summaryEuropeanTour.setText(getString(R.string.career_summary_rank_europe,
                humanRank(CareerRankingType.EUROPEAN_TOUR_ORDER_OF_MERIT)));
        List<Long> tournamentIds = new ArrayList<>();
        for (CareerEventProgress progress : career.getEventProgress()) {
            if (progress.getSeason() == career.getCurrentSeason() && progress.getTournamentId() > 0) {
                tournamentIds.add(progress.getTournamentId());
            }
        }
        double average = new TabellenEintragDao().getAverageForProfileAndTournaments(
                profile.getId(), tournamentIds);
        // The average is always shown with two decimals in the device locale.
        summaryAverage.setText(getString(R.string.career_summary_average,
                String.format(Locale.getDefault(), "%.2f", average)));
        int index = firstIncompleteEventIndex();
        // When the season is complete, every next-event field and both action buttons are hidden.
        if (index >= career.getEvents().size()) {
            summaryEvent.setText(R.string.career_summary_season_complete);
            summaryGame.setVisibility(View.GONE);
            nextQualifiers.setVisibility(View.GONE);
            nextDistances.setVisibility(View.GONE);
            nextPrizes.setVisibility(View.GONE);
            primaryActionButton.setVisibility(View.GONE);
            skipNextButton.setVisibility(View.GONE);
            return;
        }
        CareerEvent event = career.getEvents().get(index);
        CareerEventProgress progress = career.getProgress(event.getEventKey());
        updateNextEventDetails(event, progress);
        // Progress without a positive tournament id counts as not started, like missing progress,
        // so the button offers to start the tournament.
        if (progress == null || progress.getTournamentId() <= 0) {
            summaryEvent.setText(getString(R.string.career_summary_next_event, event.getName()));
            summaryGame.setVisibility(View.GONE);
            configurePrimaryAction(index, R.string.career_start_tournament);
            return;
        }
        summaryEvent.setText(getString(R.string.career_summary_running_event, event.getName()));
        Turnier tournament = new TurnierDao().getById(progress.getTournamentId());
        TurnierSpiel game = nextHumanGame(tournament);
        // Without a pending human game, for example while waiting for CPU rounds, the button just
        // reopens the tournament.
        if (game == null) {
            summaryGame.setVisibility(View.GONE);
            configurePrimaryAction(index, R.string.career_open_tournament);
            return;
        }
        // The side with a positive profile id is the human, so the opponent is the other side. If
        // player 1 is human, player 2's name is shown.
        String opponent = game.getSpieler1().getProfileId() > 0
                ? game.getSpieler2().getSpieler().getName() : game.getSpieler1().getSpieler().getName();
        summaryGame.setText(getString(R.string.career_summary_next_game,
                game.getSpielBezeichnung().getRundenArt().toString(), opponent));
        summaryGame.setVisibility(View.VISIBLE);
        primaryActionButton.setVisibility(View.VISIBLE);
        primaryActionButton.setText(getString(R.string.career_next_match_button, opponent));
        // The index is captured, so the button opens the event that was next when the summary was
        // built.
        primaryActionButton.setOnClickListener(view -> openEvent(index));
    }

    /**
     * Shared setup of the primary button for the start and reopen cases.
     */
    private void configurePrimaryAction(int index, int stringResource) {
        primaryActionButton.setVisibility(View.VISIBLE);
        primaryActionButton.setText(stringResource);
        primaryActionButton.setOnClickListener(view -> openEvent(index));
    }

    private void updateNextEventDetails(CareerEvent event, CareerEventProgress progress) {
        nextQualifiers.setVisibility(View.VISIBLE);
        nextDistances.setVisibility(View.VISIBLE);
        nextPrizes.setVisibility(View.VISIBLE);
        nextQualifiers.setText(getString(R.string.career_next_qualifiers, qualificationText(event)));
        nextDistances.setText(getString(R.string.career_next_distances, distanceText(event)));
        nextPrizes.setText(getString(R.string.career_next_prizes, prizeText(event)));
        // Skipping is allowed only before a tournament exists, the same rule the events list uses
        // for its skip control.
        boolean skipAllowed = progress == null;
        skipNextButton.setVisibility(skipAllowed ? View.VISIBLE : View.GONE);
        skipNextButton.setOnClickListener(skipAllowed ? view -> confirmSkip(event) : null);
    }

    /**
     * The checks run in order and the first match wins. The qualifier type is tested before the
     * specific keys, and the European Tour type before Ballroom and World Grand Prix. Plain Pro
     * Tour events get the circuit text, and anything else falls back to its participant count.
     */
    private String qualificationText(CareerEvent event) {
        String key = event.getEventKey();
        if (event.getType() == CareerEventType.EUROPEAN_TOUR_QUALIFIER) {
            return getString(R.string.career_qualification_europe_qualifier);
        }
        if ("QPRIME-01".equals(key)) return getString(R.string.career_qualification_prime_qualifier);
        if ("QWC-01".equals(key)) return getString(R.string.career_qualification_world_qualifier);
        if ("PRIME-01".equals(key)) return getString(R.string.career_qualification_prime);
        if (event.getType() == CareerEventType.EUROPEAN_TOUR) {
            return getString(R.string.career_qualification_europe);
        }
        if ("BALLROOM-01".equals(key) || "WGP-01".equals(key)) {
            return getString(R.string.career_qualification_ballroom);
        }
        if ("COF-01".equals(key)) return getString(R.string.career_qualification_co_finals);
        if ("ECC-01".equals(key)) return getString(R.string.career_qualification_ecc);
        if ("WC-01".equals(key)) return getString(R.string.career_qualification_world);
        if ("OPEN-01".equals(key)) return getString(R.string.career_qualification_open);
        if (event.getType() == CareerEventType.PRO_TOUR) {
            return getString(R.string.career_qualification_circuit);
        }
        return getString(R.string.career_qualification_participants, event.getParticipants());
    }

    /**
     * Qualifiers show only their best-of legs. Events without match distances show a dash. Others
     * list every round as "L32 a, L16 b, QF c, SF d, F e" followed by sets with legs per set, or
     * legs.
     */
    private String distanceText(CareerEvent event) {
        if (isQualifier(event)) {
            return getString(R.string.career_distance_qualifier, event.getQualifierBestOfLegs());
        }
        if (event.getMatchDistances() == null) return "–";
        String mode = event.isSetPlay()
                ? getString(R.string.career_distance_sets, event.getLegsPerSet())
                : getString(R.string.career_distance_legs);
        return "L32 " + event.getMatchDistances().getLast32()
                + ", L16 " + event.getMatchDistances().getLast16()
                + ", QF " + event.getMatchDistances().getQuarterFinal()
                + ", SF " + event.getMatchDistances().getSemiFinal()
                + ", F " + event.getMatchDistances().getFinalLegs()
                + " (" + mode + ")";
    }

    /**
     * The currency comes from the prize fund's code and is formatted in the device locale with no
     * fraction digits. The total goes on the first line, followed by the bands joined with " · ".
     * The separator check skips it right after the newline, so the first band has none. Example:
     * bands 1–1, 2–2, 3–4 give "1: x · 2: y · 3–4: z".
     */
    private String prizeText(CareerEvent event) {
        if (event.getPrizeFund() == null) return getString(R.string.career_no_prize_money);
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setMaximumFractionDigits(0);
        format.setCurrency(Currency.getInstance(event.getPrizeFund().getCurrencyCode()));
        StringBuilder result = new StringBuilder(format.format(event.getPrizeFund().getTotalPrizeFund())).append("\n");
        for (CareerPrizeMoneyBand band : event.getPrizeFund().getBands()) {
            if (result.length() > 1 && result.charAt(result.length() - 1) != '\n') result.append(" · ");
            result.append(band.getBestPlacement() == band.getWorstPlacement()
                    ? String.valueOf(band.getBestPlacement())
                    : band.getBestPlacement() + "–" + band.getWorstPlacement())
                    .append(": ").append(format.format(band.getAmountPerPlayer()));
        }
        return result.toString();
    }

    /**
     * Returns the human's rank in a freshly calculated ranking, or 0 when no human entry is
     * present.
     */
    private int humanRank(CareerRankingType type) {
        for (CareerRankingEntry entry : calculateRanking(type)) {
            if (entry.getPlayer().isHuman()) return entry.getRank();
        }
        return 0;
    }

    /**
     * Returns the first unfinished, fully paired game in list order where either side has a
     * profile id above 0. It returns null for a null tournament or when none remains.
     */
    private TurnierSpiel nextHumanGame(Turnier tournament) {
        if (tournament == null) return null;
        for (TurnierSpiel game : tournament.getTurnierSpiele()) {
            if (game.getStatus() == SpielStatus.BEENDET || game.getSpieler1() == null
                    || game.getSpieler2() == null) continue;
            if (game.getSpieler1().getProfileId() > 0 || game.getSpieler2().getProfileId() > 0) {
                return game;
            }
        }
        return null;
    }

    /**
     * The question shows both the current season number and the next one (current plus 1).
     */
    private void confirmNextSeason() {
        int current = career.getCurrentSeason();
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.career_next_season_question, current, current + 1))
                .setNegativeButton(R.string.nein, null)
                .setPositiveButton(R.string.ja, (dialog, which) -> startNextSeason())
                .show();
    }

    /**
     * Advances and saves the career before refreshing. Selecting the overview tab raises
     * onTabSelected only when another tab was active; reselecting falls to the empty handler. In
     * that case the updateSeasonState call just before it has already refreshed the card and
     * button.
     */
    private void startNextSeason() {
        career.startNextSeason();
        repository.save(profile.getId(), career);
        updateSeasonState();
        TabLayout tabs = findViewById(R.id.tabs_career_ranking);
        TabLayout.Tab overviewTab = tabs.getTabAt(0);
        if (overviewTab != null) overviewTab.select();
        else showEvents();
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconciles progress with tournaments changed in the tournament screen. Events with no
        // tournament yet are skipped, and completed events are only revisited when they lack a
        // winner.
        if (career != null) {
            boolean changed = false;
            for (CareerEvent event : career.getEvents()) {
                CareerEventProgress progress = career.getProgress(event.getEventKey());
                if (progress == null || progress.getTournamentId() <= 0) continue;
                boolean qualifierEvent = isQualifier(event);
                // Only non-qualifier events need a winner. Example: a completed Pro Tour progress
                // with winner id -1 is rescanned, while a completed qualifier is skipped.
                boolean completedTournamentWithoutWinner = !qualifierEvent
                        && progress.isCompleted() && progress.getWinnerPlayerId() < 0;
                if (progress.isCompleted() && !completedTournamentWithoutWinner) continue;
                Turnier tournament = new TurnierDao().getById(progress.getTournamentId());
                ensureCareerTournament(tournament);
                if (!progress.isCompleted()) {
                    // Unfinished events go to the matching completion service. Its boolean result
                    // is OR-ed into changed, so one save at the end covers all events.
                    changed |= isQualifier(event) ? new CareerQualifierCompletionService().complete(
                            career, event, progress, tournament)
                            : new CareerEventCompletionService().complete(
                                    career, event, progress, tournament);
                    continue;
                }
                // For completed events lacking a winner, the first final game with a winner
                // supplies the name and stores the winner's seed as the winner player id.
                for (TurnierSpiel game : tournament.getTurnierSpiele()) {
                    if (game.getSpielBezeichnung() == SpielbezeichnungEnum.F
                            && game.getSieger() != null) {
                        progress.setWinnerName(game.getSieger().getSpieler().getName());
                        progress.setWinnerPlayerId(game.getSieger().getSeed());
                        changed = true;
                        break;
                    }
                }
            }
            // Saves only when something changed, then refreshes the overview, the event rows and,
            // if its tab is selected, the stats.
            if (changed) repository.save(profile.getId(), career);
            updateSeasonState();
            if (eventAdapter != null) eventAdapter.notifyDataSetChanged();
            TabLayout tabs = findViewById(R.id.tabs_career_ranking);
            if (statsAdapter != null && tabs.getSelectedTabPosition() == 6) showStats();
        }
    }

    /**
     * Sets and persists the career flag only when it is not set yet, so repeated calls cost no DAO
     * writes.
     */
    private void ensureCareerTournament(Turnier tournament) {
        if (!tournament.isCareerTournament()) {
            tournament.setCareerTournament(true);
            new TurnierDao().update(tournament);
        }
    }

    /**
     * Exactly these two types are treated as qualifiers: no prize money rewrite and the qualifier
     * completion service.
     */
    private boolean isQualifier(CareerEvent event) {
        return event.getType() == CareerEventType.EUROPEAN_TOUR_QUALIFIER
                || event.getType() == CareerEventType.MAJOR_QUALIFIER;
    }

    /**
     * When the stored id matches a career player, that player's current name is used; otherwise
     * the name saved in the progress is shown.
     */
    private String currentWinnerName(CareerEventProgress progress) {
        if (progress.getWinnerPlayerId() >= 0) {
            for (CareerPlayer player : career.getPlayers()) {
                if (player.getId() == progress.getWinnerPlayerId()) return player.getName();
            }
        }
        return progress.getWinnerName();
    }

    /**
     * One row layout serves all three adapters. Each adapter sets the rank colour, background,
     * info visibility and skip visibility itself, because a recycled row keeps whatever the
     * previous binding set.
     */
    private static class ViewHolder {
        final View row;
        final TextView rank;
        final TextView player;
        final TextView form;
        final TextView money;
        final TextView skip;
        final TextView info;

        ViewHolder(View view) {
            row = view.findViewById(R.id.career_row);
            rank = view.findViewById(R.id.tv_career_rank);
            player = view.findViewById(R.id.tv_career_player);
            form = view.findViewById(R.id.tv_career_form);
            money = view.findViewById(R.id.tv_career_money);
            skip = view.findViewById(R.id.tv_career_skip);
            info = view.findViewById(R.id.tv_career_info);
        }
    }

    /**
     * Reads the career's event list live. A single formatter with no fraction digits is reused,
     * with its currency switched per row before formatting.
     */
    private class EventAdapter extends BaseAdapter {

        private final NumberFormat currency = NumberFormat.getCurrencyInstance();

        EventAdapter() {
            currency.setMaximumFractionDigits(0);
        }

        @Override public int getCount() { return career.getEvents().size(); }
        @Override public CareerEvent getItem(int position) { return career.getEvents().get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(CareerOverviewActivity.this).inflate(
                        R.layout.career_ranking_row, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CareerEvent event = getItem(position);
            boolean major = isMajor(event);
            holder.row.setBackgroundResource(major
                    ? R.drawable.career_major_row : R.drawable.settings_spinner_outline);
            holder.rank.setTextColor(getColor(major
                    ? R.color.x01_button_theme_amber : R.color.md_primary));
            CareerEventProgress progress = career.getProgress(event.getEventKey());
            holder.rank.setText(String.valueOf(event.getSeriesNumber()));
            holder.player.setText(event.getName());
            // Rows without progress read as open only at the first incomplete index, otherwise
            // locked. Rows with progress read as completed or running.
            int state = progress == null
                    ? (position == firstIncompleteEventIndex()
                    ? R.string.career_event_open : R.string.career_event_locked)
                    : (progress.isCompleted()
                    ? R.string.career_event_completed : R.string.career_event_running);
            // Text priority: a completed qualifier shows its own label, a completed event with a
            // known winner shows that winner, and any other row shows its state.
            if (progress != null && progress.isCompleted() && isQualifier(event)) {
                holder.form.setText(R.string.career_qualifier_completed);
            } else if (progress != null && progress.isCompleted()
                    && (progress.getWinnerPlayerId() >= 0 || progress.getWinnerName() != null)) {
                holder.form.setText(getString(R.string.career_event_winner,
                        currentWinnerName(progress)));
            } else {
                holder.form.setText(state);
            }
            // Qualifiers show their places label. Every other event is expected to carry a prize
            // fund, whose total is shown in that fund's currency.
            if (isQualifier(event)) {
                holder.money.setText(R.string.career_qualifier_places);
            } else {
                currency.setCurrency(Currency.getInstance(event.getPrizeFund().getCurrencyCode()));
                holder.money.setText(currency.format(event.getPrizeFund().getTotalPrizeFund()));
            }
            // The skip control appears only on the first incomplete event that has no progress
            // yet, matching the overview's skip rule.
            boolean showSkip = progress == null && position == firstIncompleteEventIndex();
            holder.skip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
            holder.skip.setOnClickListener(showSkip ? v -> confirmSkip(event) : null);
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setOnClickListener(v -> showEventInformation(event));
            // Highlights the event the player should tackle next.
            holder.player.setTextColor(getColor(position == firstIncompleteEventIndex()
                    ? R.color.md_primary : R.color.md_text_primary));
            return view;
        }
    }

    /**
     * Shows rankings computed by showRanking. setEntries swaps the whole list and notifies, and
     * the item id is the player's id.
     */
    private class RankingAdapter extends BaseAdapter {

        private final NumberFormat currency = NumberFormat.getCurrencyInstance();
        private List<CareerRankingEntry> entries = new ArrayList<>();

        RankingAdapter() {
            currency.setMaximumFractionDigits(0);
        }

        void setEntries(List<CareerRankingEntry> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override public int getCount() { return entries.size(); }
        @Override public CareerRankingEntry getItem(int position) { return entries.get(position); }
        @Override public long getItemId(int position) { return getItem(position).getPlayer().getId(); }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(CareerOverviewActivity.this).inflate(
                        R.layout.career_ranking_row, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CareerRankingEntry entry = getItem(position);
            holder.row.setBackgroundResource(R.drawable.settings_spinner_outline);
            holder.rank.setTextColor(getColor(R.color.md_primary));
            holder.info.setVisibility(View.GONE);
            holder.rank.setText(String.valueOf(entry.getRank()));
            holder.player.setText(entry.getPlayer().getName());
            holder.form.setText(getString(R.string.career_titles_finals,
                    entry.getTitles(), entry.getFinals()));
            // No currency is set on this formatter, so amounts use the device locale's default
            // currency with no fraction digits.
            holder.money.setText(currency.format(entry.getPrizeMoney()));
            holder.skip.setVisibility(View.GONE);
            holder.player.setTextColor(getColor(entry.getPlayer().isHuman()
                    ? R.color.md_primary : R.color.md_text_primary));
            return view;
        }
    }

    /**
     * Shows per-player season stats built in showStats. Row ids are positions, and the rank comes
     * from the stats service.
     */
    private class StatsAdapter extends BaseAdapter {

        private List<CareerPlayerSeasonStats> entries = new ArrayList<>();

        void setEntries(List<CareerPlayerSeasonStats> entries) {
            this.entries = entries;
            notifyDataSetChanged();
        }

        @Override public int getCount() { return entries.size(); }
        @Override public CareerPlayerSeasonStats getItem(int position) { return entries.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(CareerOverviewActivity.this).inflate(
                        R.layout.career_ranking_row, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CareerPlayerSeasonStats stats = getItem(position);
            holder.row.setBackgroundResource(R.drawable.settings_spinner_outline);
            holder.rank.setTextColor(getColor(R.color.md_primary));
            holder.info.setVisibility(View.GONE);
            holder.rank.setText(String.valueOf(stats.getRank()));
            holder.player.setText(stats.getPlayer().getName());
            // One line holds matches, wins, losses, legs won and lost, the 180s count and the high
            // checkout; the average goes in the value column with two decimals.
            holder.form.setText(getString(R.string.career_player_stat_line,
                    stats.getMatches(), stats.getWins(), stats.getLosses(),
                    stats.getLegsWon(), stats.getLegsLost(),
                    stats.getPlus180(), stats.getHighCheckout()));
            holder.money.setText(String.format(Locale.getDefault(), "%.2f", stats.getAverage()));
            holder.skip.setVisibility(View.GONE);
            holder.player.setTextColor(getColor(stats.getPlayer().isHuman()
                    ? R.color.md_primary : R.color.md_text_primary));
            return view;
        }

    }
}
