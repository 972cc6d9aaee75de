/*
 * Adapts the all-numbers whiteboard input for a Scolia-connected two-player game. By default a row
 * of three dart buttons is shown; tapping one stores its number (1 to 3) in dartButtonClicked and
 * swaps the row for the number pad. After a number is entered, or after clear, the selection goes
 * back to 0, the dart buttons are redrawn from dartsMap and the row returns. A leg end is
 * confirmed at once, with the dart count taken from dartsMap.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;

public class ScoliaXGame2PlayersActivity extends WhiteBoardActivityAllNumbers {

    LinearLayout ll_inc3darts;
    Button btn_firstDart, btn_secondDart, btn_thirdDart;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_xgame_scolia_mp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The socket is created here only if none exists, so recalibration works even without an
        // earlier connection.
        if (id == R.id.scolia_recalibrate) {
            if (mSocket == null) {
                ScoliaHelper helper = new ScoliaHelper();
                mSocket = helper.createWebSocketClient(this, this);
            }
            ScoliaHelper.sendCalibrate(mSocket);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout._2players_scolia);
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        btn_firstDart = (Button) findViewById(R.id.btn_firstdart);
        btn_secondDart = (Button) findViewById(R.id.btn_seconddart);
        btn_thirdDart = (Button) findViewById(R.id.btn_thirddart);

        btn_firstDart.setOnClickListener(onDartButtonBlicked(1));
        btn_secondDart.setOnClickListener(onDartButtonBlicked(2));
        btn_thirdDart.setOnClickListener(onDartButtonBlicked(3));
    }

    /**
     * Each listener captures its dart number, so a later number-pad entry can be applied to that
     * dart.
     */
    private View.OnClickListener onDartButtonBlicked(final int dartButton) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScoliaXGame2PlayersActivity.this.dartButtonClicked = dartButton;
                ll_inc3darts.setVisibility(View.GONE);
                ll_numbers_all.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void initTvValues() {
        super.initTvValues();
        // Each full refresh also resets the dart selection and shows the three-dart row.
        afterNumberClick();
    }

    @Override
    public void afterNumberClick() {
        super.afterNumberClick();
        // Zero means no dart is selected for correction.
        this.dartButtonClicked = 0;
        XGameUiHelper.updateScoliaDartButtons(dartsMap, btn_firstDart, btn_secondDart, btn_thirdDart);
        this.ll_inc3darts.setVisibility(View.VISIBLE);
        this.ll_numbers_all.setVisibility(View.GONE);
    }

    @Override
    protected void setInputformatLayout() {
        ll_inc3darts = (LinearLayout) findViewById(R.id.inc_3darts);
        ll_numbers_all = (LinearLayout) findViewById(R.id.ll_numbers_all);
        ll_x01_score = (LinearLayout) findViewById(R.id.ll_x01_score);

        // The number pad stays hidden until a dart button is tapped.
        ll_numbers_all.setVisibility(View.GONE);
    }

    @Override
    protected void setInputformatOnInitTvValues() {
        if (ll_leg_ende != null) {
            ll_leg_ende.setVisibility(View.GONE);
        }
        // Focus is requested on the three-dart row, which replaces the leg-end area as the input
        // shown on refresh.
        this.ll_inc3darts.setVisibility(View.VISIBLE);
        this.ll_inc3darts.requestFocus();
    }

    @Override
    protected void onClrClicked() {
        super.onClrClicked();
        this.ll_inc3darts.setVisibility(View.VISIBLE);
        this.ll_numbers_all.setVisibility(View.GONE);
        XGameUiHelper.updateScoliaDartButtons(dartsMap, btn_firstDart, btn_secondDart, btn_thirdDart);
    }

    @Override
    protected void handleLegEndeVisability(boolean isLegEnde) {
        if (isLegEnde) {
            // The leg-end row is never shown; a leg end is confirmed directly.
            btnOkLegEndeClicked();
        }
    }

    @Override
    protected void handleNrofDartsOnLegEnde(String[] values) {
        // The entered values are ignored; the number of darts is the number of entries in
        // dartsMap.
        darts = dartsMap.size();
    }
}
