/*
 * Keeps the X01 screen of XGameActivityAllNumbers with two changes: getInputFormat reports SCOLIA,
 * and the menu gains a recalibrate item.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.view.Menu;
import android.view.MenuItem;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;

/**
 * X01 training whose darts come from the Scolia board (ScoliaHelper calls doScoliaGameSpecific for
 * a dart and doTakeoutFinished when the darts are taken out, which books the visit). The pad of
 * all fields stays for corrections.
 */
public class ScoliaXGameActivity extends XGameActivityAllNumbers {

    @Override
    public InputFormatEnum getInputFormat() {
        return InputFormatEnum.SCOLIA;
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
            // The board client is created on demand if none exists and then recalibrated; the item
            // still goes on to the superclass handler.
            if (mSocket == null) {
                mSocket = new ScoliaHelper().createWebSocketClient(this, this);
            }
            ScoliaHelper.sendCalibrate(mSocket);
        }
        return super.onOptionsItemSelected(item);
    }
}
