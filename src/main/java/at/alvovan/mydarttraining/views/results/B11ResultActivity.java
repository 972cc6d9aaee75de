/*
 * Shows the end of a two-player BuettsEleven match. It takes the current game from TrainingManager
 * and writes both players' names, the winner, and each player's won sets, won legs, MPR and points
 * into the layout; it shows or removes a banner ad depending on premium status. The game object is
 * kept in a field so that the OK button, the again button and the back key can all hand it to
 * TrainingManager.restartBuettsEleven. OK and back use the one-argument form and just close the
 * screen. Again passes true and opens BuettsElevenActivity before closing.
 */
package at.alvovan.mydarttraining.views.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.buettseleven.BuettsEleven;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.helper.mp.BuettsElevenHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.BuettsElevenActivity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

public class B11ResultActivity extends MdtBaseActivity {

    /**
     * Set in onCreate and reused by both click listeners and onBackPressed, so it must be assigned
     * before any of them can run.
     */
    private BuettsEleven game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buett11_result);
        setAppBar();

        AdView adView = (AdView) findViewById(R.id.adViewBuett11MpResult);
        // For premium users the ad view is taken out of its parent layout entirely rather than
        // left empty; everyone else gets a banner loaded with this screen's ad unit string.
        if (TrainingManager.isPremium()) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        } else {
            MyApp.loadBannerAd(this, adView, getString(R.string.banner_buett11_mp_result));
        }

        getSupportActionBar().setTitle(MyApp.getAppContext().getString(R.string.game_over));

        // Every later line reads players, winner and totals from this object; if it were null, the
        // first getPlayer1 call would throw a NullPointerException.
        game = TrainingManager.getCurrentBuettsEleven();

        TextView tvWinner = (TextView) findViewById(R.id.tv_winner);
        TextView tvPlayer1 = (TextView) findViewById(R.id.tvplayer1);
        TextView tvPlayer2 = (TextView) findViewById(R.id.tvplayer2);

        TextView tvSetsPlayer1 = (TextView) findViewById(R.id.tvsetsplayer1);
        TextView tvSetsPlayer2 = (TextView) findViewById(R.id.tvsetsplayer2);
        TextView tvLegsPlayer1 = (TextView) findViewById(R.id.tvlegsplayer1);
        TextView tvLegsPlayer2 = (TextView) findViewById(R.id.tvlegsplayer2);
        TextView tvMprPlayer1 = (TextView) findViewById(R.id.tvplayer1mpr);
        TextView tvMprPlayer2 = (TextView) findViewById(R.id.tvplayer2mpr);
        TextView tvPointsPlayer1 = (TextView) findViewById(R.id.tvplayer1punnkte);
        TextView tvPointsPlayer2 = (TextView) findViewById(R.id.tvplayer2punkte);


        tvPlayer1.setText(game.getPlayer1().getName());
        tvPlayer2.setText(game.getPlayer2().getName());

        // getSieger is dereferenced directly, so the game must already have a winner when this
        // screen opens.
        tvWinner.setText(getString(R.string.sieger) + " " + game.getSieger().getName());

        // Each pair of lines computes the same statistic for player 1 and player 2 from the same
        // game object and writes the helper's result into the matching view.
        TextViewHelper.setText(tvSetsPlayer1, BuettsElevenHelper.getWinningSets(game, game.getPlayer1()));
        TextViewHelper.setText(tvSetsPlayer2, BuettsElevenHelper.getWinningSets(game, game.getPlayer2()));
        TextViewHelper.setText(tvLegsPlayer1, BuettsElevenHelper.getWinningLegsAll(game, game.getPlayer1()));
        TextViewHelper.setText(tvLegsPlayer2, BuettsElevenHelper.getWinningLegsAll(game, game.getPlayer2()));
        TextViewHelper.setText(tvMprPlayer1, BuettsElevenHelper.getMprAll(game, game.getPlayer1()));
        TextViewHelper.setText(tvMprPlayer2, BuettsElevenHelper.getMprAll(game, game.getPlayer2()));
        TextViewHelper.setText(tvPointsPlayer1, BuettsElevenHelper.getPunkteAll(game, game.getPlayer1()));
        TextViewHelper.setText(tvPointsPlayer2, BuettsElevenHelper.getPunkteAll(game, game.getPlayer2()));


        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        final Button btnAgain = (Button) findViewById(R.id.result_again);

        btnOk.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         // Restarts with the one-argument form and only closes
                                         // this screen, returning to whatever activity lies below
                                         // it.
                                         TrainingManager.restartBuettsEleven(game);
                                         B11ResultActivity.this.finish();

                                     }
                                 }

        );

        btnAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The extra true argument is the only difference from
                                            // OK and back; a fresh BuettsElevenActivity is started
                                            // before this screen finishes.
                                            TrainingManager.restartBuettsEleven(game, true);
                                            final Intent intent = new Intent(B11ResultActivity.this, BuettsElevenActivity.class);
                                            startActivity(intent);
                                            B11ResultActivity.this.finish();

                                        }
                                    }
        );

    }

    @Override
    public void onBackPressed() {
        // Runs before super, so the back key triggers the same restart as the OK button before the
        // activity closes.
        TrainingManager.restartBuettsEleven(game);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }
}
