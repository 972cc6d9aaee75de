/*
 * Runs a checkout training game on a shared OneOrTen. Each finish is shown as a score to check out
 * with a suggestion, and the hit and miss buttons record addCheckout or addMiss before setTvValues
 * redraws. With Scolia enabled, reported darts collect in dartsMap and lower the displayed
 * remaining score; at takeout the attempt is judged a checkout or a miss. Protected hooks for
 * title, ad units, question, help, checkout suggestion, serialization, result mode, restart and
 * doOnFinish let a subclass reuse the flow. An unsaved game (id <= 0) is serialized on pause, and
 * the end of the game offers undo or save.
 */
package at.alvovan.mydarttraining.views.training.games;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.Finish;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.MdtGameBaseActivity;
import at.alvovan.mydarttraining.views.results.GameResultActivity;
import at.alvovan.mydarttraining.views.training.settings.OneOrTenMenueActivity;

import java.util.Map;
import java.util.TreeMap;

public class OneOrTenActivity extends MdtGameBaseActivity implements IScoliaGameService {
    OneOrTen oneOrTen;
    /**
     * Darts of the current attempt, keyed 1, 2, 3 in throw order; each key is size()+1, so the
     * last dart is always at key size(). It is cleared after every hit or miss.
     */
    Map<Integer, Dart> dartsMap = new TreeMap<>();

    @Override
    protected Entity getGame() {
        return oneOrTen;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (oneOrTen != null)
            if (oneOrTen.getId() <= 0) {
                serializeGame();
            }
    }

    protected void serializeGame() {
        // Stores the game through Serializer.saveFinishing50; a subclass can override this to
        // store its game elsewhere.
        Serializer.saveFinishing50(getApplicationContext(), oneOrTen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_or_ten);
        setAppBar();
        setGameTitle();
        // Must run before the null check below, since it is the only place oneOrTen is assigned in
        // onCreate.
        setCurrentGame();
        // finish() does not stop onCreate, so it returns here. The code below needs oneOrTen, and
        // setTvValues dereferences it.
        if (oneOrTen == null) {
            finish();
            return;
        }
        // With Scolia disabled the darts row is removed from the layout; setTvValues checks the
        // same preference before writing the darts text.
        if (!PreferenceHelper.isScoliaEnabled()) {
            //remove dart view if scolia is disabled
            LinearLayout llDarts = (LinearLayout) findViewById(R.id.ll_darts);
            ((ViewGroup) llDarts.getParent()).removeView(llDarts);
        }
        loadOrRemoveAdaptiveBannerAds(getBannerAdUnit(), getInterstatAdUnit());
        TextView coQuestion = (TextView) findViewById(R.id.co_question);
        setCoQuestion(coQuestion);
        setTvValues();

        Button hitButton = (Button) findViewById(R.id.btn_catch40_hit);
        Button missButton = (Button) findViewById(R.id.btn_catch40_miss);

        missButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                missButtonClicked();
            }
        });

        hitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hit button records a checkout through okButtonClicked.
                okButtonClicked();

            }
        });

        //Scolia
        mSocket = new ScoliaHelper().createWebSocketClient(this, this);
    }

    protected String getInterstatAdUnit() {
        return "TRAINING_FINISH50_INT";
    }

    protected String getBannerAdUnit() {
        return "TRAINING_FINISH50";
    }

    protected void setCoQuestion(TextView coQuestion) {
        coQuestion.setText(R.string.one_or_ten_question);
    }

    /**
     * Clearing dartsMap after recording makes the next finish start with no darts counted against
     * it.
     */
    protected void missButtonClicked() {
        vibrateIfOn();
        oneOrTen.addMiss();
        dartsMap.clear();
        setTvValues();
    }

    protected void okButtonClicked() {
        vibrateIfOn();
        oneOrTen.addCheckout();
        dartsMap.clear();
        setTvValues();
    }

    protected void setGameTitle() {
        getSupportActionBar().setTitle(getString(R.string.title_one_or_ten));
    }

    protected void setCurrentGame() {
        oneOrTen = TrainingManager.getCurrentOneOrTen();
    }

    /**
     * The game-over dialog appears only when there is no current finish and the id is exactly 0.
     * With no finish and any other id, the target and suggestion are simply left blank.
     */
    protected void setTvValues() {
        AlertDialog dialog;
        Finish actualFinish = oneOrTen.getCurrentFinish();
        // 1. Instantiate an AlertDialog.Builder with its constructor

        if (actualFinish == null && oneOrTen.getId() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.game_over));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.question_game_over));
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            oneOrTen.undo();
                            dartsMap.clear();
                            setTvValues();
                        }
                    })

                    .setPositiveButton(getString(R.string.btn_save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            saveAndFinish();
                        }
                    });
            // 3. Get the AlertDialog from create()
            dialog = builder.create();
            dialog.show();
            return;
        }
        TextView tv_target = (TextView) findViewById(R.id.tv_target);
        TextView tv_checkout = (TextView) findViewById(R.id.checkout_vorschlag);
        if (actualFinish != null) {
            // The remaining score is the finish score minus getCurrentScore(). For example, a
            // finish of 50 with getCurrentScore() returning 20 shows 30 and asks for a suggestion
            // for 30.
            int punkte = actualFinish.getScore() - getCurrentScore();
            String pointString = Integer.toString(punkte);
            tv_target.setText(pointString);
            tv_checkout.setText(getCheckoutVorschlag(punkte));
        } else {
            tv_target.setText("");
            tv_checkout.setText("");
        }

        String sVersuche = Integer.toString(oneOrTen.getVersuche());

        int rounds = oneOrTen.getRounds();
        TextView tvVersuche = (TextView) findViewById(R.id.tv_versuche);
        // Shown as attempts over total rounds, for example "3 / 10".
        tvVersuche.setText(sVersuche + " / " + rounds);

        String sCheckouts = Integer.toString(oneOrTen.getCheckouts());
        TextView tvCheckouts = (TextView) findViewById(R.id.tv_finish_made);
        tvCheckouts.setText(sCheckouts);
        if (PreferenceHelper.isScoliaEnabled()) {
            TextView tvDarts = (TextView) findViewById(R.id.tvDarts);
            tvDarts.setText(XGameUiHelper.getDartsBuilderString(dartsMap));
        }
    }

    protected String getCheckoutVorschlag(int punkte) {
        return CheckoutHelper.getCheckoutVorschlag(punkte);
    }

    /**
     * Steps run in order: record play time, save to get the id, run the doOnFinish hook, then open
     * the result screen with the mode and id, and close this activity.
     */
    private void saveAndFinish() {
        addPlayTime();
        long gameId = TrainingManager.saveOneOrTen(oneOrTen);
        doOnFinish();
        //Übergabe an result
        Intent intent = new Intent(OneOrTenActivity.this, GameResultActivity.class);
        intent.putExtra("mode", getModeForResultService());
        intent.putExtra("gameId", gameId);
        startActivity(intent);
        finish();
    }

    protected void doOnFinish() {
        //hook if needed
    }

    protected int getModeForResultService() {
        // Passed to the result screen as "mode"; a subclass overrides it to send its own mode.
        return 10;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_or_ten, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.undo) {
            oneOrTen.undo();
            setTvValues();
            String msg = getString(R.string.xgame_undo);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.one_or_ten_restart) {
            AlertDialog dialog;
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restart));
            builder.setMessage(getString(R.string.question_restart));

            builder.setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            onRestartConfirm();
                        }
                    });
            // 3. Get the AlertDialog from create()
            dialog = builder.create();
            dialog.show();
        }
        if (id == R.id.help) {
            Spanned html = Html.fromHtml(getHelp());
            // 1. Instantiate an AlertDialog.Builder with its constructor
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(html);
            builder.setPositiveButton(R.string.scoring_button_ok, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected String getHelp() {
        return getString(R.string.help_finishing50);
    }

    /**
     * Setting oneOrTen to null makes onPause skip serialization of the old game while the activity
     * closes and the settings menu opens.
     */
    protected void onRestartConfirm() {
        TrainingManager.restartOneOrTen();
        oneOrTen = null;
        Intent intent = new Intent(OneOrTenActivity.this, OneOrTenMenueActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void doScoliaGameSpecific(TargetEnum eumTarget, String eumTriple) {
        if (oneOrTen != null) {
            if (oneOrTen.getCurrentFinish() != null) {
                int size = dartsMap.size();
                Dart dart = new Dart(size + 1, eumTarget, 0);
                dartsMap.put(size + 1, dart);
                setTvValues();
            }
        }
    }

    @Override
    public void doTakeoutFinished() {
        if (oneOrTen != null) {
            if (oneOrTen.getCurrentFinish() != null) {
                if (!dartsMap.isEmpty()) {
                    // a checkout counts only if the last dart hit a double
                    if (oneOrTen.getCurrentFinish().getScore() == getCurrentScore() && (TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget()))) {
                        okButtonClicked();
                    } else {
                        missButtonClicked();
                    }
                }
            }
        }
    }

    @Override
    public void setBoardStatus() {
        setScoliaStatus();
    }

    /**
     * Computed by XGameUiHelper from the darts of the current attempt; setTvValues and
     * doTakeoutFinished both rely on it.
     */
    public int getCurrentScore() {
        return XGameUiHelper.getCurrentScore(dartsMap);
    }


}
