/*
 * Builds the multiplayer game menu as a fragment, loading or removing its banner ad and wiring a
 * button for each multiplayer game mode. Every click handler follows one pattern: it asks a
 * manager or helper whether a game of that mode is already in progress, then opens that mode's
 * play screen to resume it or, if not, the mode's settings screen to set up a new one. The X01 and
 * highscore buttons share TrainingManager's started check and choose their play screen from the
 * global input format and the player count; the highscore button also adds a flag to its intent.
 * Each handler reads the game state when it is clicked, not when the view is built.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.mp.CricketScoringMpHelper;
import at.alvovan.mydarttraining.helper.mp.EliminationHelper;
import at.alvovan.mydarttraining.helper.mp.HalveItMpHelper;
import at.alvovan.mydarttraining.helper.mp.JdcChallengeMpHelper;
import at.alvovan.mydarttraining.helper.mp.KillerMpHelper;
import at.alvovan.mydarttraining.helper.mp.RtwScoringMpHelper;
import at.alvovan.mydarttraining.helper.mp.ScoringMpHelper;
import at.alvovan.mydarttraining.helper.mp.ShanghaiMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.multiplayer.games.BuettsElevenActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.CricketScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.EliminationActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.HalveItMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.JdcMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.KillerActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.RtwScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ScoringMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.games.ShanghaiMpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.EliminationSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.HalveItMpSettings;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerBuettsElevenSettings;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketScoringSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerCricketSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerJdcSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerKillerSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerRtwScoringSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerScoringSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerShanghaiSettingsActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerX01Settings;

import com.google.android.gms.ads.AdView;

public class MultiPlayerGamesMenue extends Fragment {

    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.multiplayer_games_menue, container, false);

        AdView adView = view.findViewById(R.id.adViewMpMenue);
        // Premium users get no ad: the AdView is removed from its parent rather than hidden, so it
        // takes no space in the layout. Only non-premium users trigger an ad request.
        if (TrainingManager.isPremium()) {
            ViewGroup vg = (ViewGroup) adView.getParent();
            vg.removeView(adView);
        } else {
            // The request object comes from MyApp, so this menu builds its ad request the same way
            // as wherever else MyApp.getAddRequest is used.
            adView.loadAd(MyApp.getAddRequest());
        }

        Button x01_mp_button = (Button) view.findViewById(R.id.btn_mp_x01);
        x01_mp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The current X01 game is read inside the click handler, so a game started or
                // finished after this view was created still decides where the button leads.
                XGameMp game = TrainingManager.getCurrentXGameMp();

                // A started game resumes on a play screen chosen from the global input-format
                // preference; any other state, including no current game as far as isX01MpStarted
                // judges it, sends the user to MultiplayerX01Settings.
                if (TrainingManager.isX01MpStarted(game)) {
                    InputFormatEnum inputFormatEnum = PreferenceHelper.getGlobalInputFormat();
                    Class targetClass;
                    // Two-player games have their own screen mapping. For example, a game whose
                    // getGameSpieler list holds 2 entries goes through
                    // getClassForInputFormat2Players, while 3 or 4 players use
                    // getClassForInputFormat. The list is read only on the started branch, never
                    // when the settings screen is chosen.
                    if (game.getGameSpieler().size() == 2) {
                        targetClass = MultiPlayerHelper.getClassForInputFormat2Players(inputFormatEnum);
                    } else {
                        targetClass = MultiPlayerHelper.getClassForInputFormat(inputFormatEnum);
                    }
                    intent = new Intent(getLifecycleActivity(), targetClass);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerX01Settings.class);
                }
                startActivity(intent);
            }
        });

        Button highscore_button = (Button) view.findViewById(R.id.btn_mp_highscore);
        highscore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Highscore keeps its own current game in TrainingManager but uses the same
                // isX01MpStarted check and the same X01 screen classes as the button above, so the
                // two modes share play and settings screens.
                XGameMp game = TrainingManager.getCurrentHighscoreMp();

                if (TrainingManager.isX01MpStarted(game)) {
                    InputFormatEnum inputFormatEnum = PreferenceHelper.getGlobalInputFormat();
                    Class targetClass;
                    if (game.getGameSpieler().size() == 2) {
                        targetClass = MultiPlayerHelper.getClassForInputFormat2Players(inputFormatEnum);
                    } else {
                        targetClass = MultiPlayerHelper.getClassForInputFormat(inputFormatEnum);
                    }
                    intent = new Intent(getLifecycleActivity(), targetClass);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerX01Settings.class);
                }
                // The extra is added after both branches, so whichever screen opens, the shared
                // MultiplayerX01Settings or a play screen, receives "highscore" set to true. That
                // flag is the only thing in the intent that separates this launch from a plain X01
                // launch of the same class.
                intent.putExtra("highscore", true);
                startActivity(intent);
            }
        });

        Button cricket_button = (Button) view.findViewById(R.id.btn_cricket);
        cricket_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Unlike the other modes, cricket has no fixed play screen:
                // MultiPlayerHelper.getClassForCricket picks the activity from the current cricket
                // game. TrainingManager.getCurrentCricketMp is called once for the check and again
                // for that choice.
                if (TrainingManager.isCricketMpStarted(TrainingManager.getCurrentCricketMp())) {
                    intent = new Intent(getLifecycleActivity(), MultiPlayerHelper.getClassForCricket(TrainingManager.getCurrentCricketMp()));
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerCricketSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button buett_button = (Button) view.findViewById(R.id.btn_buetts11);
        buett_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // As with cricket and X01, the started check gets the current game from
                // TrainingManager, but the resume target here is always BuettsElevenActivity.
                if (TrainingManager.isBuettsElevenStarted(TrainingManager.getCurrentBuettsEleven())) {
                    intent = new Intent(getLifecycleActivity(), BuettsElevenActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerBuettsElevenSettings.class);
                }
                startActivity(intent);
            }
        });

        Button halveIt_button = (Button) view.findViewById(R.id.btn_halveIt);
        halveIt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // From this mode on, each started check is a static call on the mode's own helper
                // with no game argument, and each branch opens one fixed activity, so adding a
                // mode means copying this block with its helper, play screen and settings screen.
                if (HalveItMpHelper.isHalveItMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), HalveItMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), HalveItMpSettings.class);
                }
                startActivity(intent);
            }
        });

        Button killer_button = (Button) view.findViewById(R.id.btn_killer);
        killer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Killer resumes in KillerActivity only when KillerMpHelper reports a running
                // game; otherwise the settings screen starts a fresh one.
                if (KillerMpHelper.isKillerStarted()) {
                    intent = new Intent(getLifecycleActivity(), KillerActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerKillerSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button jdc_button = (Button) view.findViewById(R.id.btn_jdc_mp);
        jdc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The JDC challenge follows the same resume-or-configure rule, using
                // JdcChallengeMpHelper for its state.
                if (JdcChallengeMpHelper.isJdcMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), JdcMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerJdcSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button elimination_button = (Button) view.findViewById(R.id.btn_elimination);
        elimination_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Elimination's state comes from EliminationHelper, and its settings screen is
                // EliminationSettingsActivity rather than one of the Multiplayer-prefixed settings
                // classes.
                if (EliminationHelper.isEliminationStarted()) {
                    intent = new Intent(getLifecycleActivity(), EliminationActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), EliminationSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button shanghai_button = (Button) view.findViewById(R.id.btn_shanghai);
        shanghai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Shanghai's state comes from ShanghaiMpHelper; a started game goes straight to
                // ShanghaiMpActivity and skips the settings screen.
                if (ShanghaiMpHelper.isShanghaiMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), ShanghaiMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerShanghaiSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button scoring_button = (Button) view.findViewById(R.id.btn_scoring);
        scoring_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Scoring is checked through ScoringMpHelper, separately from the round-the-world
                // and cricket scoring modes below, so each keeps its own in-progress game.
                if (ScoringMpHelper.isScoringMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), ScoringMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerScoringSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button rtw_scoring_button = (Button) view.findViewById(R.id.btn_rtw_scoring);
        rtw_scoring_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Round-the-world scoring has its own helper and screens, so a scoring game in
                // progress does not make this button resume anything.
                if (RtwScoringMpHelper.isRtwScoringMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), RtwScoringMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerRtwScoringSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        Button cricket_scoring_button = (Button) view.findViewById(R.id.btn_cricket_scoring);
        cricket_scoring_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Cricket scoring is tracked apart from the cricket button above: its own helper
                // decides the state, and its play screen is the fixed CricketScoringMpActivity
                // rather than one chosen by MultiPlayerHelper.
                if (CricketScoringMpHelper.isCricketScoringMpStarted()) {
                    intent = new Intent(getLifecycleActivity(), CricketScoringMpActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), MultiplayerCricketScoringSettingsActivity.class);
                }
                startActivity(intent);
            }
        });

        // Every listener is attached before the view is returned, so all buttons react as soon as
        // the framework shows the menu.
        return view;
    }
}
