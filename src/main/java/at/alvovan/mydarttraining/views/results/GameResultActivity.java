/*
 * Shows the result of a stored single-player game by handing all game-specific work to a
 * GameResultActivityService picked from the "mode" extra. onCreate builds the service and sets its
 * title. reloadList then asks the service for the three columns in order and for the rows, which
 * go into a three-column list adapter. The two buttons only navigate: again starts the service's
 * screen, ok closes this one.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

/**
 * Result screen of a stored single-player game. The extra "mode" says which kind of game the
 * extra "gameId" belongs to; the game's GameResultActivityService loads three stats columns (this
 * game and two to compare it with) and writes the rows. "Again" opens the service's screen for a
 * new game, OK closes the result.
 */
public class GameResultActivity extends MdtBaseActivity {

    /**
     * Extra key of the int that getService switches on. The MODE_ values below are matched only
     * there, so a game screen and that switch must use the same number for a game.
     */
    public static final String MODE = "mode";

    // The modes as the game screens pass them.
    public static final int MODE_JDC_CHALLENGE = 1;
    public static final int MODE_A1_DRILL = 2;
    public static final int MODE_GAME121 = 3;
    public static final int MODE_BOB27 = 4;
    public static final int MODE_SHANGHAI = 5;
    public static final int MODE_STREET82 = 6;
    public static final int MODE_EDGAR_TV_PD = 7;
    public static final int MODE_CATCH40 = 9;
    public static final int MODE_FINISHING50 = 10;
    public static final int MODE_TWO_DART_OPTIONS = 12;
    public static final int MODE_PRACTICE_GURU100 = 14;
    public static final int MODE_RTW = 15;
    // The scoring games pass the play-time id of their game.
    public static final int MODE_CRICKET_SCORING = 11;
    public static final int MODE_RTW_SCORING = 37;
    public static final int MODE_CUSTOM_SCORING = 57;

    /**
     * Set once in onCreate; the raw type lets reloadList pass the columns around as Object.
     */
    private GameResultActivityService service;
    private ListAdapterResultListEntry listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_result);
        setAppBar();

        service = getService(getIntent().getExtras().getInt(MODE));
        // An unknown mode yields null, and the activity closes before touching any view.
        if (service == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(service.getTitle());

        ListView lv = findViewById(R.id.lv_stats);
        listAdapter = new ListAdapterResultListEntry(this, R.layout.result_list_entry_row_3);
        lv.setAdapter(listAdapter);
        reloadList(getGameId());

        Button again = findViewById(R.id.result_again);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAgainIntentClass is called only on click, so any work a service does there
                // happens at that moment (PracticeGuru100ResultActivityService sets up a game).
                // Finishing afterwards keeps the result off the back stack.
                startActivity(new Intent(GameResultActivity.this, service.getAgainIntentClass()));
                finish();
            }
        });

        Button ok = findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only the modes whose service is in the build have a case; each game's issue adds its case.
     */
    static GameResultActivityService getService(int mode) {
        // Each call builds a new service, so no state carries over between result screens. Any
        // mode without a case returns null, and onCreate then closes the activity.
        switch (mode) {
            case MODE_BOB27:
                return new Bob27GameResultActivityService();
            case MODE_CATCH40:
                return new Catch40ResultActivityService();
            case MODE_GAME121:
                return new Game121GameResultActivityService();
            case MODE_A1_DRILL:
                return new A1DrillGameResultActivityService();
            case MODE_STREET82:
                return new StreetGameResultActivityService();
            case MODE_RTW:
                return new RtwResultActivityService();
            case MODE_FINISHING50:
                return new Finishing50ResultActivityService();
            case MODE_TWO_DART_OPTIONS:
                return new TwoDartOptionsResultActivityService();
            case MODE_JDC_CHALLENGE:
                return new JdcChallengeResultActivityService();
            case MODE_PRACTICE_GURU100:
                return new PracticeGuru100ResultActivityService();
            case MODE_SHANGHAI:
                return new ShanghaiResultActivityService();
            case MODE_EDGAR_TV_PD:
                return new EdgarTvPdResultActivityService();
            case MODE_CRICKET_SCORING:
                return new CricketScoringResultActivityService();
            case MODE_RTW_SCORING:
                return new RtwScoringResultActivityService();
            case MODE_CUSTOM_SCORING:
                return new CustomScoringResultActivityService();
            default:
                return null;
        }
    }

    /**
     * The columns are loaded in the order C1, C2, C3, since a service may keep what C1 loaded.
     */
    @SuppressWarnings("unchecked")
    private void reloadList(long gameId) {
        // With the raw service type the columns come back as Object. They are handed straight to
        // fillEntryList of the same service, so their types match what it expects, which is why
        // the unchecked warning is suppressed.
        Object c1 = service.initStatsC1(gameId);
        Object c2 = service.initStatsC2(gameId);
        Object c3 = service.initStatsC3(gameId);

        ResultEntryList entries = new ResultEntryList();
        service.fillEntryList(entries, c1, c2, c3);

        // The adapter is cleared first so a reload replaces the rows instead of appending to them;
        // setData also hands it the whole list.
        listAdapter.clear();
        listAdapter.addAll(entries);
        listAdapter.setData(entries);
    }
}
