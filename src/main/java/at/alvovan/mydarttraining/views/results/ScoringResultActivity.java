/*
 * Displays the outcome of a single-player scoring training beside the best result for the same
 * target and getMaxWuerfe() value, as a sectioned two-column table. onCreate loads the session by
 * the "gameId" extra through ScoringDao, fetches the comparison session from
 * ScoringHelper.getBestScoring, labels the target and wires the buttons, while reloadList builds
 * the rows. Leaving by OK or Back clears TrainingManager's current scoring; "again" starts a new
 * session with the same target and opens ScoringActivity.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.dao.ScoringDao;
import at.alvovan.mydarttraining.helper.ScoringHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.ScoringStatsHelper;
import at.alvovan.mydarttraining.views.training.games.ScoringActivity;
import at.alvovan.mydarttraining.views.training.settings.ScoringMenue;

public class ScoringResultActivity extends MdtBaseActivity {

    private ListView lv;

    private ListAdapterResultListEntry listAdapter;

    /**
     * The session just played; it stays null when the id is 0 or lower or the DAO returns null,
     * and onCreate then closes the screen.
     */
    private Scoring currentScoring;
    /**
     * Comparison session for the second column; reloadList reads every figure from it, so it is
     * fetched before reloadList runs.
     */
    private Scoring bestScoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scoring_results);
        setAppBar();
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.scoring_result);

        long scoringId = getIntent().getExtras().getLong("gameId");

        // Only positive ids are looked up; anything else leaves currentScoring null so the next
        // check ends the activity.
        if(scoringId > 0) {
            ScoringDao dao = new ScoringDao();
            currentScoring = dao.getById(scoringId);
        }

        // Returning right after finish() matters: everything below dereferences currentScoring and
        // would throw on null.
        if(currentScoring == null) {
            finish();
            return;
        }

        bestScoring = ScoringHelper.getBestScoring(currentScoring.getTarget(), currentScoring.getMaxWuerfe());

        lv = findViewById(R.id.lv_stats);
        listAdapter = new ListAdapterResultListEntry(this, R.layout.result_list_entry_row_2, 2);
        lv.setAdapter(listAdapter);
        reloadList(listAdapter);

        // Target 25 is labelled "Bull" instead of its number; any other target is passed as a
        // number to TextViewHelper, e.g. 20.
        if(currentScoring.getTarget() == 25) {
            TextView target = findViewById(R.id.tv_result_target_number);
            target.setText("Bull");
        } else {
            TextViewHelper.setText(findViewById(R.id.tv_result_target_number), currentScoring.getTarget());
        }

        Button ok = findViewById(R.id.btn_ok);
        Button again = findViewById(R.id.result_again);

        // OK clears the current scoring in TrainingManager, opens ScoringMenue and finishes this
        // screen so it leaves the back stack.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainingManager.setCurrentScoring(null);

                Intent intent = new Intent(ScoringResultActivity.this, ScoringMenue.class);
                startActivity(intent);

                finish();
            }
        });

        again.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The new session reuses this one's target and getAnzahlWuerfe() value and is
                // created before ScoringActivity starts; finish() then removes this result from
                // the back stack.
                TrainingManager.newScoring(currentScoring.getTarget(), currentScoring.getAnzahlWuerfe());

                Intent intent = new Intent(ScoringResultActivity.this, ScoringActivity.class);
                startActivity(intent);

                finish();
            }
        });
    }

    /**
     * Builds the whole table in display order: a column header, a block of totals, a section under
     * the hits_in_a_row string and one under the points_per_3_dart string, then replaces the
     * adapter's content with it.
     */
    private void reloadList(ListAdapterResultListEntry lap) {
        ResultEntryList entries = new ResultEntryList();

        // Column header row: empty key, the current-training label in value and the best-result
        // label in value2.
        ResultListEntry header = new ResultListEntry();
        header.setKey("");
        header.setValue(getString(R.string.scoring_aktuelles_training));
        header.setValue2(getString(R.string.scoring_bestleistung));
        header.setHeader(true);
        entries.add(header);

        // Each row pairs the current value with the best one as boxed Integers; the last argument
        // is 2 on the getMisses, getMissesInARow and getRp0 rows and 1 on all others.
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_punkte), Integer.valueOf(currentScoring.getPunkte()), Integer.valueOf(bestScoring.getPunkte()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.first_50), Integer.valueOf(currentScoring.getFirst50()), Integer.valueOf(bestScoring.getFirst50()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_second50), Integer.valueOf(currentScoring.getSecond50()), Integer.valueOf(bestScoring.getSecond50()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_triples), Integer.valueOf(currentScoring.getTriples()), Integer.valueOf(bestScoring.getTriples()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_doubles), Integer.valueOf(currentScoring.getDoubles()), Integer.valueOf(bestScoring.getDoubles()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_singles), Integer.valueOf(currentScoring.getSingles()), Integer.valueOf(bestScoring.getSingles()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_misses), Integer.valueOf(currentScoring.getMisses()), Integer.valueOf(bestScoring.getMisses()), null, 2);

        // Section headers set only a key and the header flag, leaving both value columns unset.
        ResultListEntry header2 = new ResultListEntry();
        header2.setKey(getString(R.string.hits_in_a_row));
        header2.setHeader(true);
        entries.add(header2);

        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_misses_iar), Integer.valueOf(currentScoring.getMissesInARow()), Integer.valueOf(bestScoring.getMissesInARow()), null, 2);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_triples_iar), Integer.valueOf(currentScoring.getTriplesInARow()), Integer.valueOf(bestScoring.getTriplesInARow()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_doubles_iar), Integer.valueOf(currentScoring.getDoublesInARow()), Integer.valueOf(bestScoring.getDoublesInARow()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.scoring_singles_in_a_row), Integer.valueOf(currentScoring.getSinglesInARow()), Integer.valueOf(bestScoring.getSinglesInARow()), null, 1);
        ResultEntryHelper.addResultEntry(entries, getString(R.string.hits_in_a_row_result), Integer.valueOf(currentScoring.getHitsInARow()), Integer.valueOf(bestScoring.getHitsInARow()), null, 1);

        ResultListEntry header3 = new ResultListEntry();
        header3.setKey(getString(R.string.points_per_3_dart));
        header3.setHeader(true);
        entries.add(header3);

        // For target 25 the rp9, rp8 and rp7 rows are skipped, so a Bull session lists seven rows
        // here, rp6 down to rp0, while any other target lists ten.
        if(currentScoring.getTarget() != 25) {
            ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 9), Integer.valueOf(currentScoring.getRp9()), Integer.valueOf(bestScoring.getRp9()), null, 1);
            ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 8), Integer.valueOf(currentScoring.getRp8()), Integer.valueOf(bestScoring.getRp8()), null, 1);
            ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 7), Integer.valueOf(currentScoring.getRp7()), Integer.valueOf(bestScoring.getRp7()), null, 1);
        }
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 6), Integer.valueOf(currentScoring.getRp6()), Integer.valueOf(bestScoring.getRp6()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 5), Integer.valueOf(currentScoring.getRp5()), Integer.valueOf(bestScoring.getRp5()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 4), Integer.valueOf(currentScoring.getRp4()), Integer.valueOf(bestScoring.getRp4()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 3), Integer.valueOf(currentScoring.getRp3()), Integer.valueOf(bestScoring.getRp3()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 2), Integer.valueOf(currentScoring.getRp2()), Integer.valueOf(bestScoring.getRp2()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 1), Integer.valueOf(currentScoring.getRp1()), Integer.valueOf(bestScoring.getRp1()), null, 1);
        ResultEntryHelper.addResultEntry(entries, ScoringStatsHelper.getPointsPer3DartString(currentScoring.getTarget(), 0), Integer.valueOf(currentScoring.getRp0()), Integer.valueOf(bestScoring.getRp0()), null, 2);

        // Clearing first keeps a repeated call from appending duplicates; the same entries list
        // then goes to both addAll and setData.
        lap.clear();
        lap.addAll(entries);
        lap.setData(entries);
    }

    @Override
    public void onBackPressed() {
        // Clears the current scoring before the default back handling, as the OK button does, but
        // without opening ScoringMenue.
        TrainingManager.setCurrentScoring(null);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share menu; returning true makes it appear in the action bar.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

}
