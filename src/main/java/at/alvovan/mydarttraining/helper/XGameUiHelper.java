/*
 * Wires and refreshes the shared X01 input views. initAllNumberButtons builds the pad: the double
 * and triple keys toggle a multiplier shared by one listener on all field keys, and getTarget
 * turns key plus multiplier into a TargetEnum for the activity. afterNumberClickedAllNumbers
 * redraws the visit from the darts map, keyed by dart number 1 to 3, and may book it. The OK,
 * rest, undo and favourite button states are worked out from the game and preferences on each
 * call; nothing is cached here.
 */
package at.alvovan.mydarttraining.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameLeg;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.training.games.IXGameAllNumbers;

import java.util.Map;

/**
 * Shared view code of the X01 screens: the OK, rest, undo and favourite buttons, the pad of all
 * fields (one dart per key) and the darts of the visit.
 */
public final class XGameUiHelper {

    /** Keys of the pad of all fields, in the order of their numbers 1..20. */
    private static final int[] NUMBER_BUTTONS = {R.id.btn_eins, R.id.btn_zwei, R.id.btn_drei, R.id.btn_vier,
            R.id.btn_fuenf, R.id.btn_sechs, R.id.btn_sieben, R.id.btn_acht, R.id.btn_neun, R.id.btn_zehn,
            R.id.btn_elf, R.id.btn_zwoelf, R.id.btn_dreizehn, R.id.btn_vierzehn, R.id.btn_fuenfzehn,
            R.id.btn_sechzehn, R.id.btn_siebzehn, R.id.btn_achtzehn, R.id.btn_neunzehn, R.id.btn_zwanzig};

    /**
     * Six favourite score keys; the key at index i shows PreferenceHelper.getFavButton(i + 1).
     */
    private static final int[] FAV_BUTTONS = {R.id.btn_fav1, R.id.btn_fav2, R.id.btn_fav3, R.id.btn_fav4,
            R.id.btn_fav5, R.id.btn_fav6};

    private XGameUiHelper() {
    }

    public static Integer getCurrentScore(Map<Integer, Dart> dartsMap) {
        // Sums getTargetValue over every dart in the map; an empty map gives 0.
        int score = 0;
        for (Dart dart : dartsMap.values()) {
            score += dart.getTargetValue();
        }
        return score;
    }

    /**
     * The darts of the visit as "T20 - S5 - D16".
     */
    public static String getDartsBuilderString(Map<Integer, Dart> dartsMap) {
        StringBuilder sb = new StringBuilder();
        // The text follows the map's iteration order and uses the TargetEnum constant names.
        for (Dart dart : dartsMap.values()) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(dart.getTarget().name());
        }
        return sb.toString();
    }

    public static Integer getX01KeyButtonDrawable() {
        // Amber is checked before OG, so amber wins if both are set; with neither set, the default
        // key drawable is used.
        if (PreferenceHelper.isX01ButtonThemeAmber()) {
            return R.drawable.x01_key_button_amber;
        } else if (PreferenceHelper.isX01ButtonThemeOg()) {
            return R.drawable.x01_key_button_og;
        }
        return R.drawable.x01_key_button;
    }

    public static Integer getX01PlayerCardActiveDrawable() {
        // Same precedence as the key drawable: amber, then OG, then the default.
        if (PreferenceHelper.isX01ButtonThemeAmber()) {
            return R.drawable.x01_player_card_active_amber;
        } else if (PreferenceHelper.isX01ButtonThemeOg()) {
            return R.drawable.x01_player_card_active_og;
        }
        return R.drawable.x01_player_card_active;
    }

    /**
     * Gives the keys of the number pads (ll_inc_numbers, ll_numbers_all) the background of the
     * chosen button theme.
     */
    public static void applyX01ButtonTheme(View rootView) {
        if (rootView == null) {
            return;
        }
        // Both pads are themed; a pad missing from the layout gives null, which applyTheme skips
        // because null is neither a Button nor a ViewGroup.
        applyTheme(rootView.findViewById(R.id.ll_inc_numbers), getX01KeyButtonDrawable());
        applyTheme(rootView.findViewById(R.id.ll_numbers_all), getX01KeyButtonDrawable());
    }

    private static void applyTheme(View view, int drawable) {
        // Recursive walk: every Button at any depth under the view gets the drawable, and other
        // leaf views are left unchanged.
        if (view instanceof Button) {
            view.setBackgroundResource(drawable);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), drawable);
            }
        }
    }

    public static void updateOkButtonOk(Button btnOk) {
        // Screens without an OK button pass null, and nothing happens.
        if (btnOk != null) {
            btnOk.setText(R.string.x01_ok);
        }
    }

    /**
     * Nothing typed: OK books a visit without score.
     */
    public static void updateOkButtonNoScore(Button btnOk) {
        if (btnOk != null) {
            btnOk.setText(R.string.x01_no_score);
        }
    }

    /**
     * The rest button: with nothing typed (tag 1) it books the whole rest, which only makes sense
     * when the rest can be checked out; with a typed score (tag 0) it books the rest minus the typed
     * value, the typed value being what is left. Highscore has no rest.
     */
    public static void updateRestscoreButton(Activity activity, XGame xGame, Button btnRest, boolean scoreTyped) {
        if (btnRest == null) {
            return;
        }
        // With no game, or a Highscore game, the button is disabled and its tag set to null, which
        // marks no action.
        if (xGame == null || XGameHelper.isHighscore(xGame)) {
            btnRest.setTag(null);
            btnRest.setEnabled(false);
            return;
        }
        // Tag 0 means booking the rest minus the typed value; the button is enabled whatever the
        // rest is.
        if (scoreTyped) {
            btnRest.setTag(0);
            btnRest.setEnabled(true);
            btnRest.setText(R.string.x01_rest);
        } else if (!XGameHelper.getCheckoutVorschlag(xGame.getCheckoutModus(), xGame.getCurrentScore(), true).isEmpty()) {
            btnRest.setTag(1);
            btnRest.setEnabled(true);
            btnRest.setText(R.string.x01_check);
        } else {
            btnRest.setTag(null);
            btnRest.setEnabled(false);
            btnRest.setText(R.string.x01_rest);
        }
    }

    /**
     * Undo is possible once a visit of the leg is booked.
     */
    public static void updateUndoButton(Activity activity, XGameMp mp, Button btnUndo) {
        if (btnUndo == null) {
            return;
        }
        boolean possible = false;
        // Looks at every player's game in the current leg, and one booked visit by any player
        // enables undo; no leg, or a leg with no visits, disables it.
        if (mp != null && mp.getActLeg() != null) {
            for (XGameSpieler spieler : ((XGameLeg) mp.getActLeg()).getGames()) {
                if (!spieler.getXgame().getAufnahmen().isEmpty()) {
                    possible = true;
                }
            }
        }
        btnUndo.setEnabled(possible);
    }

    /**
     * The instant score fields of the two player cards are not used on this screen.
     */
    public static void removeInstandScore(Activity activity) {
        // Each view is hidden only when this layout contains it.
        View p1 = activity.findViewById(R.id.p1_instant_Score);
        View p2 = activity.findViewById(R.id.p2_instant_score);
        if (p1 != null) {
            p1.setVisibility(View.GONE);
        }
        if (p2 != null) {
            p2.setVisibility(View.GONE);
        }
    }

    public static void setFavButtons(View rootView, XGameSpieler xGameSpieler) {
        // No player, or a Highscore game, passes null, which enables every favourite.
        if (xGameSpieler == null || XGameHelper.isHighscore(xGameSpieler.getXgame())) {
            setFavButtons(rootView, (Integer) null);
        } else {
            setFavButtons(rootView, xGameSpieler.getXgame().getCurrentScore());
        }
    }

    /**
     * With dynamic buttons on, a favourite score above the rest is disabled; a null rest enables
     * all.
     */
    public static void setFavButtons(View rootView, Integer restScore) {
        for (int id : FAV_BUTTONS) {
            Button button = rootView.findViewById(id);
            // Hidden or missing keys are skipped, so the visibility set by initFavButtons decides
            // which keys are touched.
            if (button == null || button.getVisibility() != View.VISIBLE) {
                continue;
            }
            boolean enabled = true;
            // Applies only with dynamic buttons on and a known rest: rest 100 disables a 140 key
            // and leaves a 100 key enabled. A key whose text is not a number stays enabled.
            if (restScore != null && PreferenceHelper.isDynamicButtons()) {
                try {
                    enabled = Integer.parseInt(button.getText().toString()) <= restScore;
                } catch (NumberFormatException e) {
                    enabled = true;
                }
            }
            button.setEnabled(enabled);
        }
    }

    /**
     * Darts 1-3 of a board visit on the three dart buttons; "-" for a dart not yet thrown.
     */
    public static void updateScoliaDartButtons(Map<Integer, Dart> dartsMap, Button btnFirstDart, Button btnSecondDart, Button btnThirdDart) {
        Button[] buttons = {btnFirstDart, btnSecondDart, btnThirdDart};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null) {
                continue;
            }
            // The map is keyed by dart number 1 to 3, so button i shows the dart at key i + 1.
            Dart dart = dartsMap.get(i + 1);
            buttons[i].setText(dart == null ? "-" : dart.getTarget().name());
        }
    }

    /**
     * A bust ends the visit: the darts not thrown count as misses, so it holds three darts.
     */
    public static void updateDartsMapOnBust(Map<Integer, Dart> dartsMap, int beginnScore) {
        // Fills the keys after the current size, so darts are expected under keys 1 to size: with
        // one dart thrown, misses are added under 2 and 3. A full map gets nothing.
        for (int key = dartsMap.size() + 1; key <= 3; key++) {
            dartsMap.put(key, new Dart(key, TargetEnum.MISS, beginnScore));
        }
    }

    /**
     * The pad of all fields: 1-20, bull (single bull, with double the bull), miss; "double" and
     * "triple" apply to the next key. A key is refused when the activity's beforeClick says -1.
     */
    public static void initAllNumberButtons(View rootView, final IXGameAllNumbers activity) {
        final Button btnDouble = rootView.findViewById(R.id.btn_double);
        final Button btnTriple = rootView.findViewById(R.id.btn_triple);
        // A one-element array lets the anonymous listeners share and change the multiplier; each
        // pad setup gets its own, starting at single.
        final int[] multiplier = {1};
        if (btnDouble != null) {
            btnDouble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing double again returns to single, and choosing double clears the
                    // triple selection, so at most one of the two is selected.
                    multiplier[0] = multiplier[0] == 2 ? 1 : 2;
                    btnDouble.setSelected(multiplier[0] == 2);
                    if (btnTriple != null) {
                        btnTriple.setSelected(false);
                    }
                }
            });
        }
        if (btnTriple != null) {
            btnTriple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiplier[0] = multiplier[0] == 3 ? 1 : 3;
                    btnTriple.setSelected(multiplier[0] == 3);
                    if (btnDouble != null) {
                        btnDouble.setSelected(false);
                    }
                }
            });
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibration happens before beforeClick, so a refused key still gives feedback.
                if (activity.getActivity() instanceof MdtBaseActivity) {
                    ((MdtBaseActivity) activity.getActivity()).vibrateIfOn();
                }
                // The activity can refuse the key, and the chosen multiplier then stays in place.
                if (activity.beforeClick(v) == -1) {
                    return;
                }
                TargetEnum target = getTarget(v.getId(), multiplier[0]);
                // The multiplier is reset right after use, so double or triple applies to one key
                // only.
                multiplier[0] = 1;
                if (btnDouble != null) {
                    btnDouble.setSelected(false);
                }
                if (btnTriple != null) {
                    btnTriple.setSelected(false);
                }
                // Pad keys enter the same path as board darts, passing the field and its name.
                activity.doScoliaGameSpecific(target, target.name());
            }
        };
        for (int id : NUMBER_BUTTONS) {
            View button = rootView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
        // Bull and miss share the listener; getTarget tells them apart from the number keys by id.
        View bull = rootView.findViewById(R.id.btn_bull);
        if (bull != null) {
            bull.setOnClickListener(listener);
        }
        View miss = rootView.findViewById(R.id.btn_miss);
        if (miss != null) {
            miss.setOnClickListener(listener);
        }
    }

    /**
     * The field of a pad key with the multiplier (1-3) chosen before it.
     */
    public static TargetEnum getTarget(int buttonId, int multiplier) {
        // Miss ignores the multiplier, and the bull becomes BULL only with double, so a triple
        // bull falls back to single bull.
        if (buttonId == R.id.btn_miss) {
            return TargetEnum.MISS;
        }
        if (buttonId == R.id.btn_bull) {
            return multiplier == 2 ? TargetEnum.BULL : TargetEnum.SB;
        }
        for (int i = 0; i < NUMBER_BUTTONS.length; i++) {
            if (NUMBER_BUTTONS[i] == buttonId) {
                // Key index i is number i + 1, so the fifth key with multiplier 3 gives T5; any
                // multiplier other than 2 or 3 gives a single.
                String prefix = multiplier == 3 ? "T" : multiplier == 2 ? "D" : "S";
                return TargetEnum.valueOf(prefix + (i + 1));
            }
        }
        // An id that is not on the pad counts as a miss.
        return TargetEnum.MISS;
    }

    /**
     * Shows the darts of the visit, their sum and the rest after them; with auto OK on, the third
     * dart books the visit (not while a dart is being corrected).
     */
    public static void afterNumberClickedAllNumbers(IXGameAllNumbers activity, XGame xGame, TextView tvCurrentScore,
                                                    Map<Integer, Dart> dartsMap, IX01AllNumbersService service) {
        int score = getCurrentScore(dartsMap);
        // Stays empty until the first dart, so the field does not show 0.
        tvCurrentScore.setText(dartsMap.isEmpty() ? "" : Integer.toString(score));
        TextView tvDarts = activity.getActivity().findViewById(R.id.tv_darts);
        if (tvDarts != null) {
            tvDarts.setText(getDartsBuilderString(dartsMap));
        }
        TextView checkout = activity.getActivity().findViewById(R.id.checkout_vorschlag);
        if (checkout != null && xGame != null && !XGameHelper.isHighscore(xGame)) {
            // Rest after the darts so far: current score 170 and darts worth 60 leave 110 and its
            // suggestion; at 0 or below, the text is cleared.
            int rest = xGame.getCurrentScore() - score;
            checkout.setText(rest > 0 ? XGameHelper.getCheckoutVorschlag(xGame.getCheckoutModus(), rest) : "");
        }
        // getDartButtonClicked 0 means no dart is selected for correction; only then does a third
        // dart book the visit, and only while the auto OK preference is on.
        if (dartsMap.size() == 3 && activity.getDartButtonClicked() == 0 && PreferenceHelper.isAutoOkAfter3Dart()) {
            service.okButtonClicked();
        }
    }

    /**
     * The board reports the darts taken out: the visit is over. Darts not thrown count as misses
     * (unless the visit checked out), then the visit is booked, through the leg-end button when that
     * input is showing.
     */
    public static void onTakeOutFinished(Map<Integer, Dart> dartsMap, XGame xGame, int score, IXGameAllNumbers activity,
                                         Button btnOk, Button btnOkLegEnde) {
        // The leg-end input comes first: when it is showing, its button is clicked and nothing
        // else runs, even for an empty visit.
        if (btnOkLegEnde != null && btnOkLegEnde.isShown()) {
            btnOkLegEnde.performClick();
            return;
        }
        // No darts thrown means there is nothing to book.
        if (dartsMap.isEmpty()) {
            return;
        }
        // Misses are added unless the darts use up exactly the current score; with rest 40 and a
        // D20 worth 40, none are added. Highscore games always fill to three, and each miss
        // carries the activity's beginn score.
        if (xGame != null && (XGameHelper.isHighscore(xGame) || xGame.getCurrentScore() != score)) {
            int rest = activity.getBeginnScore();
            for (int key = dartsMap.size() + 1; key <= 3; key++) {
                dartsMap.put(key, new Dart(key, TargetEnum.MISS, rest));
            }
        }
        // Sets the score field to the total of the completed visit, then books through the
        // activity.
        activity.getTvCurrentScore().setText(Integer.toString(getCurrentScore(dartsMap)));
        activity.okButtonClicked();
    }

    /**
     * Shows the favourite score keys of an X01 screen (when that setting is on) with their scores;
     * a key books its score at once through ok when nothing is typed yet.
     */
    public static void initFavButtons(final MdtBaseActivity activity, final TextView tvCurrentScore, final Runnable ok) {
        View.OnClickListener favListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.vibrateIfOn();
                // Only with an empty score field does the key's text become the typed score and ok
                // book it; otherwise a toast refuses it.
                if (tvCurrentScore.getText().length() == 0) {
                    tvCurrentScore.setText(((Button) v).getText());
                    ok.run();
                } else {
                    Toast.makeText(activity.getApplication(), R.string.xgame_favorite_not_possible, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Key i shows favourite i + 1 from the preferences; with the setting off all keys are
        // hidden, and setFavButtons then skips them.
        for (int i = 0; i < FAV_BUTTONS.length; i++) {
            Button button = activity.findViewById(FAV_BUTTONS[i]);
            if (button == null) {
                continue;
            }
            if (PreferenceHelper.isShowFavoriteScoreButtons()) {
                button.setVisibility(View.VISIBLE);
                button.setText(PreferenceHelper.getFavButton(i + 1));
                button.setOnClickListener(favListener);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
