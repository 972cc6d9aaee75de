/*
 * Shows the result screen for one finished Round the World game. It loads the game named by the
 * "gameId" extra and writes total darts, total hits and an overall accuracy percentage into text
 * views. A list then shows each target's hits, tries and percentage. The inner adapter reads the
 * targets of the game loaded in onCreate, so it must be built after currentRtw is set. "Again"
 * resets training state and opens RtwActivity, while "OK" only closes the screen.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.games.RoundTheWorld;
import at.alvovan.mydarttraining.dao.RoundTheWorldDao;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RtwResultActivity extends MdtBaseActivity {
    /**
     * Set once in onCreate and null before that; the adapter's field initializer reads it when the
     * adapter is constructed.
     */
    RoundTheWorld currentRtw = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtw_result);
        setAppBar();

        getSupportActionBar().setTitle(R.string.rtw_result);

        Bundle extras = getIntent().getExtras();
        // An extra missing from the bundle yields id 0.
        long rtwId = extras.getLong("gameId", 0);

        RoundTheWorldDao dao = new RoundTheWorldDao();
        currentRtw = dao.getById(rtwId);


        TextView tvDartsThrown = (TextView) RtwResultActivity.this.findViewById(R.id.rtw_throwing_darts);
        tvDartsThrown.setText(RtwResultActivity.this.getString(R.string.rtw_throwing_darts) + ": " +  currentRtw.getDartsOnAllTargets());
        TextView tvHits = (TextView) RtwResultActivity.this.findViewById(R.id.rtw_hits);
        tvHits.setText(RtwResultActivity.this.getString(R.string.rtw_hit) + ": " +  currentRtw.getHitsOnAllTargets());

        TextView accuracy = (TextView) RtwResultActivity.this.findViewById(R.id.rtw_accuracy);
        BigDecimal accurancyBig = BigDecimal.ZERO;

        // With zero hits the division is skipped, so zero darts never reach the divisor and 0 is
        // shown. Example: 7 hits of 20 darts gives 0.3500, times 100 is 35.0000, shown as 35.00.
        if(currentRtw.getHitsOnAllTargets() > 0){
            accurancyBig = new BigDecimal(currentRtw.getHitsOnAllTargets()).divide(new BigDecimal(currentRtw.getDartsOnAllTargets()), 4, BigDecimal.ROUND_HALF_UP);
            // setScale(2) needs no rounding mode here. A ratio with 4 decimals times 100 always
            // ends in two zero digits, so dropping them is exact and cannot throw.
            accurancyBig = accurancyBig.multiply(new BigDecimal(100)).setScale(2);
        }
        accuracy.setText(RtwResultActivity.this.getString(R.string.rtw_genauigkeit) +": " +accurancyBig.toString());

        ListView lv = (ListView)findViewById(R.id.lv_rtw_result);
        ListAdapterDartTarget adapter = new ListAdapterDartTarget(this, R.layout.rtw_result_row);
        lv.setAdapter(adapter);

        Button btnAgain = (Button)findViewById(R.id.result_again);
        Button btnOk = (Button)findViewById(R.id.btn_ok);

        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Resets the training state before opening a new game; finish() removes this
                // screen so Back does not return to the old result.
                TrainingManager.newRtw();
                Intent gotoRtw = new Intent(RtwResultActivity.this, RtwActivity.class);
                RtwResultActivity.this.startActivity(gotoRtw);
                RtwResultActivity.this.finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                RtwResultActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the inflated share menu visible.
        return true;
    }

    private class ListAdapterDartTarget extends ArrayAdapter<DartTarget> {
        /**
         * Initialised from currentRtw when the adapter is constructed. getCount and getView use
         * this list, so the ArrayAdapter's own storage stays empty.
         */
        private final ArrayList<DartTarget> items =  currentRtw.getTargets();

        public ListAdapterDartTarget(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            if (v == null)
            {
                LayoutInflater vi;
                vi = RtwResultActivity.this.getLayoutInflater();
                v = vi.inflate(R.layout.rtw_result_row, null);

            }

            DartTarget t = items.get(position );
            if (t != null)
            {
                TextView tvTarget= (TextView)v.findViewById(R.id.tv_rtw_result_target);
                TextView tvPercent = (TextView)v.findViewById(R.id.rtw_result_percent);
                TextView tvHits = (TextView)v.findViewById(R.id.tv_rtw_result_hits);
                TextView tvTries = (TextView)v.findViewById(R.id.tv_rtw_result_tries);

                tvTarget.setText(t.getTarget().toString());
                tvHits.setText(Integer.toString(t.getHits()));
                tvTries.setText(Integer.toString(t.getShotsOnTarget()));
                // Uses the same scheme as the overall accuracy. Example: 2 hits of 3 tries gives
                // 0.6667 after HALF_UP rounding, which becomes 66.67.
                BigDecimal accurancyBig = new BigDecimal(t.getHits()).divide(new BigDecimal(t.getShotsOnTarget()), 4, BigDecimal.ROUND_HALF_UP);
                accurancyBig = accurancyBig.multiply(new BigDecimal("100")).setScale(2);
                tvPercent.setText(accurancyBig.toString());
            }
            return v;
        }


    }
}
