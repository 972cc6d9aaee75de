/*
 * Adapts the all-numbers challenge screen of WhiteBoardChallengeModeAllNumbersActivity to board
 * input. Two panels share the input area: ll_inc3darts, with three buttons showing the darts in
 * dartsMap, and ll_numbers_all, the pad used to correct one of them. Choosing a dart sets
 * dartButtonClicked to its number and swaps to the pad; afterNumberClick, initTvValues and
 * onClrClicked swap back and refresh the buttons. A visit that ends the leg is booked at once,
 * with the dart count taken from dartsMap.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.WhiteBoardChallengeModeAllNumbersActivity;

/**
 * The challenge with the darts read from the Scolia board: ScoliaHelper calls
 * doScoliaGameSpecific for each dart and doTakeoutFinished when the darts are taken out, which
 * books the visit. The three dart buttons show the visit; tapping one opens the pad of all fields
 * to correct that dart.
 */
public class ScoliaChallengeModeActivity extends WhiteBoardChallengeModeAllNumbersActivity {

    /**
     * Panel of the three dart buttons, found in setInputformatLayout.
     */
    LinearLayout ll_inc3darts;
    /**
     * Buttons for darts 1 to 3; their text is set by XGameUiHelper.updateScoliaDartButtons from
     * dartsMap.
     */
    Button btn_firstDart, btn_secondDart, btn_thirdDart;

    @Override
    protected void setContentView() {
        setContentView(R.layout.challenge_scolia);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_xgame_scolia_mp, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.scolia_recalibrate) {
            // The board client is created on demand if none exists and then asked to recalibrate;
            // the item still goes on to the superclass.
            if (mSocket == null) {
                mSocket = new ScoliaHelper().createWebSocketClient(this, this);
            }
            ScoliaHelper.sendCalibrate(mSocket);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        btn_firstDart = findViewById(R.id.btn_firstdart);
        btn_secondDart = findViewById(R.id.btn_seconddart);
        btn_thirdDart = findViewById(R.id.btn_thirddart);

        btn_firstDart.setOnClickListener(onDartButtonClicked(1));
        btn_secondDart.setOnClickListener(onDartButtonClicked(2));
        btn_thirdDart.setOnClickListener(onDartButtonClicked(3));
    }

    /**
     * Remembers which of the three darts is corrected and shows the pad of all fields.
     */
    private View.OnClickListener onDartButtonClicked(final int dartButton) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dartButtonClicked (1 to 3) tells the pad which dart to replace; afterNumberClick
                // resets it to 0.
                dartButtonClicked = dartButton;
                ll_inc3darts.setVisibility(View.GONE);
                ll_numbers_all.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public void initTvValues() {
        super.initTvValues();
        // After every refresh the three dart buttons show again, with no dart selected.
        afterNumberClick();
    }

    @Override
    public void afterNumberClick() {
        // super runs first; then the selection is cleared and the buttons are redrawn from the
        // current dartsMap.
        super.afterNumberClick();
        dartButtonClicked = 0;
        XGameUiHelper.updateScoliaDartButtons(dartsMap, btn_firstDart, btn_secondDart, btn_thirdDart);
        ll_inc3darts.setVisibility(View.VISIBLE);
        ll_numbers_all.setVisibility(View.GONE);
    }

    /**
     * Keeps both layouts; the pad of all fields starts hidden behind the three dart buttons.
     */
    @Override
    protected void setInputformatLayout() {
        ll_inc3darts = findViewById(R.id.inc_3darts);
        ll_numbers_all = findViewById(R.id.ll_numbers_all);
        ll_x01_score = findViewById(R.id.ll_x01_score);
        ll_numbers_all.setVisibility(View.GONE);
    }

    @Override
    protected void setInputformatOnInitTvValues() {
        // The leg-end panel is hidden and the three dart buttons are shown and focused, since
        // input here starts from the detected darts.
        if (ll_leg_ende != null) {
            ll_leg_ende.setVisibility(View.GONE);
        }
        ll_inc3darts.setVisibility(View.VISIBLE);
        ll_inc3darts.requestFocus();
    }

    @Override
    protected void onClrClicked() {
        // After super clears the input, the dart buttons show again with the darts now in
        // dartsMap.
        super.onClrClicked();
        ll_inc3darts.setVisibility(View.VISIBLE);
        ll_numbers_all.setVisibility(View.GONE);
        XGameUiHelper.updateScoliaDartButtons(dartsMap, btn_firstDart, btn_secondDart, btn_thirdDart);
    }

    /**
     * No leg-end input: the board knows the darts, so the leg end is booked at once.
     */
    @Override
    protected void handleLegEndeVisability(boolean endOfGame) {
        // Without a leg end nothing is shown; with one, btnOkLegEndeClicked books it at once
        // without asking.
        if (endOfGame) {
            btnOkLegEndeClicked();
        }
    }

    /**
     * The darts of the checkout are the darts the board detected.
     */
    @Override
    protected void handleNrofDartsOnLegEnde(String[] anzahlDoubles) {
        // The parameter is not read. For example, a checkout on the board's second dart leaves 2
        // darts in dartsMap, so darts becomes 2.
        darts = dartsMap.size();
    }
}
