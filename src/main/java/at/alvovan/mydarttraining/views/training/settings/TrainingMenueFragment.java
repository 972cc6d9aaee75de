/*
 * Builds the training menu screen and routes each game button to the right screen. Premium users
 * get an empty ad area; everyone else gets a banner that is built and loaded in code. Most game
 * buttons check saved game state before choosing a target. That state comes from TrainingManager,
 * a helper or the Serializer. With no game in progress the button opens a settings or menu
 * activity; with one it resumes the game activity. The options menu adds a help dialog and a
 * two-step profile switch that updates TrainingManager and the hosting activity.
 */
package at.alvovan.mydarttraining.views.training.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.Serializer;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.A1Drill;
import at.alvovan.mydarttraining.base.games.TargetTraining;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.HalveItHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.ProfileHelper;
import at.alvovan.mydarttraining.helper.RtwHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.A1DrillActivity;
import at.alvovan.mydarttraining.views.training.games.Bob27Activity;
import at.alvovan.mydarttraining.views.training.games.Catch40Activity;
import at.alvovan.mydarttraining.views.training.games.CheckoutTrainingActivity;
import at.alvovan.mydarttraining.views.training.games.CricketActivity;
import at.alvovan.mydarttraining.views.training.games.CricketScoringActivity;
import at.alvovan.mydarttraining.views.training.games.Game121Activity;
import at.alvovan.mydarttraining.views.training.games.Game420Activity;
import at.alvovan.mydarttraining.views.training.games.HalveItActivity;
import at.alvovan.mydarttraining.views.training.games.JdcChallengeActivity;
import at.alvovan.mydarttraining.views.training.games.OneOrTenActivity;
import at.alvovan.mydarttraining.views.training.games.PriestleysTriplesActivity;
import at.alvovan.mydarttraining.views.training.games.RtwActivity;
import at.alvovan.mydarttraining.views.training.games.RtwScoringActivity;
import at.alvovan.mydarttraining.views.training.games.ScoringActivity;
import at.alvovan.mydarttraining.views.training.games.ShanghaiActivity;
import at.alvovan.mydarttraining.views.training.games.Street82Activity;
import at.alvovan.mydarttraining.views.training.games.TargetTrainingActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TrainingMenueFragment extends Fragment {


    /**
     * Holds the inflated layout; every button below is looked up in it, and onCreateView returns
     * it to the fragment host.
     */
    private View rootView;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view itself;
        // attaching it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.activity_training_menue,
                container, false);
        // Without this flag the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // on this fragment, so the help and profile items would not appear.
        setHasOptionsMenu(true);

        // get views
        final AdView mAdView = rootView.findViewById(R.id.adViewTraiMenue);

        // Premium users get the ad container emptied, so no banner is shown at all.
        if (TrainingManager.isPremium()) {
            RelativeLayout adViewLayout = rootView.findViewById(R.id.adViewLayout);
            adViewLayout.removeAllViews();
        } else {
            RelativeLayout adViewLayout = rootView.findViewById(R.id.adViewLayout);
            // Clears whatever the layout declared inside the container, so the banner created
            // below is the only child.
            adViewLayout.removeAllViews();
            // Set up the ads
            AdView adView = new AdView(getLifecycleActivity());
            adViewLayout.addView(adView);
            AdRequest adRequest = MyApp.getAddRequest();
            // Size and unit id are set before loadAd, which needs both to request an ad.
            adView.setAdSize(MdtBaseActivity.getAdSize(getLifecycleActivity()));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.loadAd(adRequest);
        }



        // Scoring and the two X-game buttons use named listener classes at the end of this
        // fragment; the other buttons use anonymous ones.
        Button btnScoring = rootView.findViewById(R.id.btn_training_scoring);
        btnScoring.setOnClickListener(new BtnScoringListener());

        Button btnX01 = rootView.findViewById(R.id.btn_training_x01);
        btnX01.setOnClickListener(new BtnXGameListener());

        Button btnHighScore = rootView.findViewById(R.id.btn_training_highscore);
        // Same listener instance type as X01; BtnXGameListener tells the two apart by the clicked
        // view's id.
        btnHighScore.setOnClickListener(new BtnXGameListener());

        Button btnRtw = rootView.findViewById(R.id.btn_training_round_the_world);
        btnRtw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes only when a current game exists and still has open targets; a finished
                // game with no open targets left opens the menu for a new one. The null check must
                // come first, because getOpenTargets receives the current game.
                if (TrainingManager.getCurrentRtw() != null && !RtwHelper.getOpenTargets(TrainingManager.getCurrentRtw()).isEmpty()) {
                    Intent intent = new Intent(getLifecycleActivity(), RtwActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getLifecycleActivity(), RtwMenueActivity.class);
                    startActivity(intent);
                }
            }
        });

        Button btnBob27 = rootView.findViewById(R.id.btn_bob_27);
        btnBob27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), Bob27Activity.class);
                startActivity(intent);
            }
        });

        Button btnGame420 = rootView.findViewById(R.id.btn_game420);
        btnGame420.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A 420 game with 0 shots on target counts as not started and opens its menu; any
                // recorded shot on target resumes the game screen.
                if (TrainingManager.getCurrentGame420().getShotsOnTarget() == 0) {
                    intent = new Intent(getLifecycleActivity(), Game420MenueActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), Game420Activity.class);
                }
                startActivity(intent);
            }
        });

        Button btnCatch40 = rootView.findViewById(R.id.btn_training_catch40);
        btnCatch40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), Catch40Activity.class);
                startActivity(intent);
            }
        });

        Button btnOneOrTen = rootView.findViewById(R.id.btn_one_or_ten);
        btnOneOrTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A null current game means nothing to resume, so the settings menu opens instead.
                if (TrainingManager.getCurrentOneOrTen() == null) {
                    intent = new Intent(getLifecycleActivity(), OneOrTenMenueActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), OneOrTenActivity.class);
                }
                startActivity(intent);
            }
        });

        Button btnCricket = rootView.findViewById(R.id.btn_cricket);
        btnCricket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), CricketActivity.class);
                startActivity(intent);
            }
        });

        Button btnCricketScoring = rootView.findViewById(R.id.btn_cricket_scoring);
        btnCricketScoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), CricketScoringActivity.class);
                startActivity(intent);
            }
        });

        Button btnTargetTraining = rootView.findViewById(R.id.btn_target_training);
        btnTargetTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                TargetTraining targetTraining = TrainingManager.getCurrentTargetTraining();
                // The menu opens when there is no game, the game is still on round 1, or it is
                // over; only a running game past round 1, for example on round 3, resumes
                // directly.
                if (targetTraining == null
                        || targetTraining.getCurrentRound() == 1
                        || targetTraining.isGameOver()) {
                    intent = new Intent(getLifecycleActivity(), TargetTrainingMenue.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), TargetTrainingActivity.class);
                }
                startActivity(intent);
            }
        });

        Button btnRtwScoring = rootView.findViewById(R.id.btn_rtw_scoring);
        btnRtwScoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), RtwScoringActivity.class);
                startActivity(intent);
            }
        });

        Button btnChallenge = rootView.findViewById(R.id.btn_challenge);
        btnChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // With no challenge in progress the settings screen opens to create one.
                if (TrainingManager.getCurrentChallenge() == null) {
                    intent = new Intent(getLifecycleActivity(), ChallengeModeSettings.class);
                } else {
                    // Resuming picks the game activity from the global input format preference, so
                    // the same saved challenge can open in different input screens.
                    Class nextActivity = ChallengeHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
                    intent = new Intent(getLifecycleActivity(), nextActivity);
                }
                startActivity(intent);
            }
        });

        Button btnCpu = rootView.findViewById(R.id.btn_cpu_mode);
        btnCpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Checks the CPU challenge separately from the normal challenge above, so each
                // mode can be in progress on its own.
                if (TrainingManager.getCpuChallenge() == null) {
                    intent = new Intent(getLifecycleActivity(), CPUModeSettings.class);
                } else {
                    // Uses the CPU-specific mapping from input format to activity, not the one
                    // used by the challenge button.
                    Class nextActivity = ChallengeHelper.getClassForCpuInputFormat(PreferenceHelper.getGlobalInputFormat());
                    intent = new Intent(getLifecycleActivity(), nextActivity);
                }
                startActivity(intent);
            }
        });

        Button btnHalveIt = rootView.findViewById(R.id.btn_halve_it);
        btnHalveIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // HalveItHelper decides from the current game whether it counts as started; only a
                // started game resumes.
                if (HalveItHelper.isGameStarted(HalveItHelper.getCurrentHalveItGame())) {
                    intent = new Intent(getLifecycleActivity(), HalveItActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), HalveItMenueActivity.class);
                }
                startActivity(intent);
            }
        });

        Button btnJdcChallenge = rootView.findViewById(R.id.btn_jdc_challenge);
        btnJdcChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), JdcChallengeActivity.class);
                startActivity(intent);
            }
        });

        Button btnA1 = rootView.findViewById(R.id.btn_a1);
        btnA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                A1Drill a1Drill = TrainingManager.getCurrentA1();
                // An A1 drill with 0 darts on all targets is treated like no drill and opens the
                // menu.
                if (a1Drill == null || a1Drill.getDartsOnAllTargets() == 0) {
                    intent = new Intent(getLifecycleActivity(), A1DrillMenueActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), A1DrillActivity.class);
                }
                startActivity(intent);
            }
        });

        Button btnGame121 = rootView.findViewById(R.id.btn_game121);
        btnGame121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (TrainingManager.getCurrentGame121() == null) {
                    intent = new Intent(getLifecycleActivity(), Game121MenueActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), Game121Activity.class);
                }
                startActivity(intent);
            }
        });

        Button btnPriestleysTriples = rootView.findViewById(R.id.btn_priestleys_triples);
        btnPriestleysTriples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), PriestleysTriplesActivity.class);
                startActivity(intent);
            }
        });

        Button btnShanghai = rootView.findViewById(R.id.btn_shanghai);
        btnShanghai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Shanghai has no menu activity; a null game opens its settings screen.
                if (TrainingManager.getCurrentShanghai() == null) {
                    intent = new Intent(getLifecycleActivity(), ShanghaiSettings.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), ShanghaiActivity.class);
                }
                startActivity(intent);
            }
        });

        Button btnStreet82 = rootView.findViewById(R.id.btn_street82);
        btnStreet82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getLifecycleActivity(), Street82Activity.class);
                startActivity(intent);
            }
        });

        Button btnCheckoutTraining = rootView.findViewById(R.id.btn_checkout_training);
        btnCheckoutTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Unlike the other buttons, this state is read back from storage through the
                // Serializer on every click. A null result means nothing was saved, so the menu
                // opens.
                if (Serializer.restoreCheckoutTraining(getLifecycleActivity().getApplicationContext()) == null) {
                    intent = new Intent(getLifecycleActivity(), CheckoutTrainingMenueActivity.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), CheckoutTrainingActivity.class);
                }
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Inflates this fragment's items into the shared menu before handing on to the superclass.
        inflater.inflate(R.menu.menu_training, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.help) {
            // The help text is stored as HTML and converted to a Spanned so its markup shows as
            // formatting in the dialog.
            Spanned message = Html.fromHtml(getString(R.string.help_training));
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
            builder.setMessage(message);


            // A null listener makes the OK button simply close the dialog.
            builder.setPositiveButton(R.string.scoring_button_ok, null);


            builder.show();

            return true;
        }

        // Profile switching takes two dialogs: a yes/no confirmation that cannot be dismissed by
        // tapping outside, then a cancelable list of all profiles.
        if (itemId == R.id.change_profile) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getLifecycleActivity());
            alertDialogBuilder.setTitle(R.string.change_profile_title);
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            // set dialog message
            alertDialogBuilder
                    .setMessage(getString(R.string.change_profile_message))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.nein), null)
                    .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getLifecycleActivity());
                            builderSingle.setTitle(R.string.change_profile_title);
                            builderSingle.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builderSingle.setCancelable(true);
                            // The adapter shows each Profile through its toString in a one-line
                            // row; it is final so the selection listener below can read the chosen
                            // item.
                            final ArrayAdapter<Profile> arrayAdapter = new ArrayAdapter<>(getLifecycleActivity(), android.R.layout.simple_list_item_1, ProfileHelper.getAllProfiles());
                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, final int which) {
                                    // which is the position of the tapped row, so getItem returns
                                    // that Profile. The host activity is cast to TrainingTabMenue
                                    // to refresh its profile label; any other host type would
                                    // throw a ClassCastException here.
                                    TrainingManager.setCurrentProfile(arrayAdapter.getItem(which));
                                    ((TrainingTabMenue) getLifecycleActivity()).setCurrentProfileText();
                                }
                            });
                            builderSingle.create().show();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

            // The dialogs run asynchronously, so this returns at once. The profile change happens
            // later inside the click listeners.
            return super.onOptionsItemSelected(item);


        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the user to the scoring menu until scoring has started, and to the scoring screen
     * after that.
     */
    private class BtnScoringListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            Intent intent;
            if (!TrainingManager.isScoringStarted()) {

                intent = new Intent(getLifecycleActivity(), ScoringMenue.class);
            } else {

                intent = new Intent(getLifecycleActivity(), ScoringActivity.class);

            }
            startActivity(intent);

        }
    }

    /**
     * One listener serves both the X01 and the highscore button. Both lead to XGameSettings when
     * no game is running, or to the input-format activity when one is.
     */
    private class BtnXGameListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The flag is only sent for the highscore button, so the shared settings and game
            // activities can tell shootout mode from X01.
            boolean highscore = true;
            Intent intent;


            // Resolved before branching but only used in the resume branches; the activity depends
            // on the global input format preference.
            Class nextActivity = XGameHelper.getClassForInputFormat(PreferenceHelper.getGlobalInputFormat());
            if (id == R.id.btn_training_x01) {
                // X01 progress is judged by the current X game being non-null.
                if (TrainingManager.getCurrentXGame() == null) {
                    intent = new Intent(getLifecycleActivity(), XGameSettings.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), nextActivity);
                }
                startActivity(intent);
            } else if (id == R.id.btn_training_highscore) {

                // Highscore progress is tracked by a separate shootout flag, so an X01 game and a
                // shootout can be in progress independently.
                if (!TrainingManager.isShootoutStarted()) {
                    intent = new Intent(getLifecycleActivity(), XGameSettings.class);
                } else {
                    intent = new Intent(getLifecycleActivity(), nextActivity);
                }
                // The extra goes on whichever intent was chosen, so both the settings screen and
                // the resumed game receive highscore mode.
                intent.putExtra("highscore", highscore);

                startActivity(intent);
            }

        }
    }
}
