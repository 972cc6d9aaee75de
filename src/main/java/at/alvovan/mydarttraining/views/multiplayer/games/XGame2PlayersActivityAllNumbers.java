/*
 * Runs a two-player X01 leg where each dart is entered on its own, from number buttons, long
 * presses or a Scolia board connection. Darts of the current visit collect in dartsMap under keys
 * 1 to 3, and roundScore holds their total. afterNumberClick refreshes the display after each
 * dart. okButtonClicked checks for a bust and the checkout rule before handing a valid visit to
 * the parent activity. A bust goes through addNoScore, which records an empty visit and, in
 * highscore mode, can end the match, asking the user to pick a winner on a draw.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.games.Dart;
import at.alvovan.mydarttraining.base.games.XGame;
import at.alvovan.mydarttraining.base.multiplayer.Spieler;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.exceptions.IllegalScoreException;
import at.alvovan.mydarttraining.helper.CheckoutHelper;
import at.alvovan.mydarttraining.helper.IX01AllNumbersService;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.scolia.IScoliaGameService;
import at.alvovan.mydarttraining.scolia.ScoliaHelper;
import at.alvovan.mydarttraining.views.training.games.IXGameAllNumbers;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class XGame2PlayersActivityAllNumbers extends XGame2PlayersActivity implements IXGameAllNumbers, IScoliaGameService, IX01AllNumbersService {
	/**
	 * Set by addNoScore while a bust is recorded, so getAnzahlDoubleDarts keeps returning the
	 * counts from before the map is changed; null at other times.
	 */
	String[] anzahlDoubleDarts = null;
	TextView tv_Darts;
	Button undo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up before the clear and init calls below, which write to them.
		undo = (Button) findViewById(R.id.btn_undo);
		tv_Darts = (TextView) findViewById(R.id.tv_darts);
		clrCurrentScore();
		onClrAllClicked();
		initTvValues();

		// The activity is passed as both arguments, so it receives the board's events through
		// doScoliaGameSpecific, doTakeoutFinished and setBoardStatus.
		mSocket = new ScoliaHelper().createWebSocketClient(this, this);
	}

	@Override
	public InputFormatEnum getInputFormat() {
		return InputFormatEnum.EACH_DART;
	}

	@Override
	protected void clrCurrentScore() {
		tvCurrentScore.setText("");
	}

	@Override
	protected List<String> getMinDarts() {
		// The entry is the number of darts thrown, capped at 3; an empty map also gives "3".
		int anzMap = dartsMap.size();
		List<String> retval = Lists.newArrayList();
		if (anzMap == 1) {
			retval.add("1");
		} else if (anzMap == 2) {
			retval.add("2");
		} else {
			retval.add("3");
		}
		return retval;
	}

	@Override
	protected String getScreenName() {
		return "XGame Mp ActivityAllNumbers";
	}

	@Override
	public void initTvValues() {
		this.tv_Darts = (TextView) findViewById(R.id.tv_darts);
		XGameUiHelper.updateUndoButton(this, currentXGame, undo);
		super.initTvValues();
	}

	@Override
	public int getBeginnScore() {
		if (currentXGame == null) {
			return 0;
		}
		int retval = 0;
		XGameSpieler xGameSpieler = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (xGameSpieler == null) {
			return 0;
		}
		XGame xGame = xGameSpieler.getXgame();
		// Remaining score before this visit, minus every dart already entered, is the score the
		// next dart starts from. Example: start 501 with 300 scored gives 201; after T20 and 19 it
		// returns 122.
		retval = xGame.getStartScore() - xGame.getGesamtScore();
		Collection<Dart> darts = dartsMap.values();

		for (Dart dart : darts) {
			retval = retval - dart.getTargetValue();
		}
		return retval;
	}

	@Override
	protected void initButtons() {
		XGameUiHelper.initAllNumberButtons(getRootView(), this);
		XGameUiHelper.applyX01ButtonTheme(getWindow().getDecorView().getRootView());
	}

    @Override
    public void doScoliaGameSpecific(TargetEnum targetEnum, String score) {
		// A visit holds at most three darts, so any further board hit is ignored.
		if (dartsMap.size() >= 3) {
			return;
		}
		XGameSpieler xGameSpieler = XGameMpHelper.getActualXGameSpieler(currentXGame);
		// Under double-in, before the player has scored, a hit that is not a double counts as a
		// MISS and adds nothing to roundScore.
		if (xGameSpieler != null && xGameSpieler.getXgame().isDoubleIn() && xGameSpieler.getXgame().getGesamtScore() == 0 && roundScore == 0 && !TargetEnum.getDoubles().contains(targetEnum)) {
			Dart dart = new Dart(getDartsMapKey(), TargetEnum.MISS, getBeginnScore());
			// Keys stay consecutive from 1, which onClrClicked relies on when it removes the last
			// dart by the map size.
			dartsMap.put(dartsMap.size() + 1, dart);
		} else {
			roundScore += targetEnum.getScoreValue();
			Dart dart = new Dart(getDartsMapKey(), targetEnum, getBeginnScore());
			dartsMap.put(dartsMap.size() + 1, dart);
		}
		XGameUiHelper.updateOkButtonOk(btnOk);
		afterNumberClick();
    }

    @Override
	public void doTakeoutFinished() {
		// The caller-sound setting is saved and switched off while the takeout is processed, then
		// restored.
		boolean vibrieren = PreferenceHelper.isPlayCallerSounds();
		PreferenceHelper.setPlayCallerSounds(false);
		XGameSpieler xGameSp = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (xGameSp == null) {
			return;
		}
		XGameUiHelper.onTakeOutFinished(dartsMap, xGameSp.getXgame(),roundScore, this, btnOk, btn_ok_leg_ende);
		PreferenceHelper.setPlayCallerSounds(vibrieren);
	}

	@Override
	public void setBoardStatus() {
		setScoliaStatus();
	}

	protected void onClrClicked() {
		int anzMap = dartsMap.size();
		if (anzMap == 0) {
			return;
		} else if (anzMap == 1) {
			onClrAllClicked();
			return;
		} else {
			roundScore = 0;
			// Removes the newest dart and rebuilds roundScore from the rest. Example: T20, 5, 1
			// leaves 60 + 5 = 65.
			dartsMap.remove(anzMap);
			Collection<Dart> darts = dartsMap.values();

			for (Dart dart : darts) {
				roundScore += dart.getTargetValue();
			}
			afterNumberClick();
		}
	}

	public void onClrAllClicked() {
		roundScore = 0;
		dartsMap.clear();
		if (tv_Darts != null) {
			tv_Darts.setText("");
		}
	}

	public void okButtonClicked() {
		// Nothing happens without a game, or when the game's id is above zero.
		if (currentXGame == null || currentXGame.getId() > 0) {
			return;
		}

		if (dartsMap.size() > 3) {
			Toast.makeText(getApplication(), R.string.only_3_darts, Toast.LENGTH_SHORT).show();
			return;
		}

		String value = tvCurrentScore.getText().toString();
		boolean busted = false;
		// An empty score display counts as a bust with a toast.
		if (value == null || value.isEmpty()) {
			busted();
			Toast.makeText(getApplication(), getString(R.string.no_score), Toast.LENGTH_SHORT).show();
			return;
		}
		XGameSpieler xGameSpieler = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (xGameSpieler == null) {
			return;
		}
		// Remaining score after this visit, e.g. 501 - 461 - 41 = -1.
		int neuerScore = xGameSpieler.getXgame().getStartScore() - xGameSpieler.getXgame().getGesamtScore() - Integer.valueOf(value);
		// Outside highscore mode a negative remainder busts; under double or masters out, 1 left
		// busts in every mode because it cannot be finished.
		if (!XGameMpHelper.isHighscore(currentXGame) && neuerScore < 0 || (neuerScore == 1 && (CheckoutModusEnum.Double_Out == xGameSpieler.getXgame().getCheckoutModus() ||
				CheckoutModusEnum.Masters_Out == xGameSpieler.getXgame().getCheckoutModus()))) {
			busted = true;
		}

		if (busted) {
			busted();
		} else if (neuerScore == 0 && CheckoutModusEnum.Double_Out == xGameSpieler.getXgame().getCheckoutModus() &&
				!TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget())) {
			Toast.makeText(getApplication(), R.string.checkout_with_double, Toast.LENGTH_SHORT).show();
			busted();
			return;
		} else if (neuerScore == 0 && CheckoutModusEnum.Masters_Out == xGameSpieler.getXgame().getCheckoutModus() &&
				(!TargetEnum.getDoubles().contains(dartsMap.get(dartsMap.size()).getTarget()) && !TargetEnum.getTriples().contains(dartsMap.get(dartsMap.size()).getTarget()))) {
			Toast.makeText(getApplication(), R.string.checkout_with_double_or_triple, Toast.LENGTH_SHORT).show();
			busted();
			return;
		} else if (dartsMap.size() < 3 && neuerScore != 0) {
			Toast.makeText(getApplication(), R.string.less_than_3_darts, Toast.LENGTH_SHORT).show();
			return;
		} else {
			super.okButtonClicked();
		}
	}

	private void busted() {
		addNoScore();
	}

	private void addNoScore() {
		// The counts are cached before updateDartsMapOnBust changes the map, so the following
		// dialog or addScore sees the darts actually thrown.
		anzahlDoubleDarts = getAnzahlDoubleDarts(false);
		darts = 3;
		XGameUiHelper.updateDartsMapOnBust(dartsMap, this.getBeginnScore());
		// When darts on double must be asked for, the dialog records the visit; otherwise a zero
		// visit is added directly with no darts on double.
		if (XGameHelper.showDartsOnDouble(XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame(), 0)) {
			roundScore = 0;
			showDartsOnDouble(false);
			anzahlDoubleDarts = null;
		} else {
			try {
				roundScore = 0;
				dartsOnDouble = 0;
				addScore();
			} catch (IllegalScoreException e) {
				e.printStackTrace();
			}
			anzahlDoubleDarts = null;
		}
		// The end-of-game checks below apply only in highscore mode.
		if (!XGameMpHelper.isHighscore(currentXGame)) {
			return;
		}

		// After the last round with tied players, a non-cancelable list of the tied players lets
		// the user pick the winner before the result is saved.
		if (XGameMpHelper.allRoundsPlayed(currentXGame) && XGameMpHelper.isADraw(currentXGame)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.mp_highscore_draw_bull_shot);
			builder.setCancelable(false);
			final ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<Spieler>(this
					.getLayoutInflater().getContext(), R.layout.spinner_item,
					XGameMpHelper.getDrawSpieler(currentXGame));

			builder.setAdapter(allSpielerAdapter, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Spieler spieler = allSpielerAdapter.getItem(which);
					XGameMpHelper.setDrawSieger(currentXGame, spieler);
					XGameMpHelper.isFinished(currentXGame);
					finishAndSaveHighscore();
					dialog.dismiss();
				}

			});

			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (XGameMpHelper.allRoundsPlayed(currentXGame) && XGameMpHelper.isFinished(currentXGame)) {
			finishAndSaveHighscore();
		}
	}

	@Override
	protected Aufnahme addScore(boolean addNewDart) throws IllegalScoreException {
		// Unless darts on double are entered by the user, every dart thrown from a score in the
		// one-dart checkout table counts as a dart on double.
		if (!PreferenceHelper.isDartsOnDouble()) {
			Collection<Dart> darts = dartsMap.values();

			for (Dart dart : darts) {
				if (CheckoutHelper.get1DartCheckOuts().containsKey(dart.getStartScore())) {
					dartsOnDouble++;
				}
			}
		}
		Aufnahme aufnahme = super.addScore(addNewDart);
		// The visit keeps the individual darts, then the map and display are cleared for the next
		// visit.
		aufnahme.getAllDarts().addAll(dartsMap.values());
		onClrAllClicked();
		clrCurrentScore();
		if (addNewDart) {
			initTvValues();
		}
		return aufnahme;
	}

	@Override
	protected String[] getAnzahlDoubleDarts(boolean initValue) {
		// While a bust is recorded, the cached counts from before the map changed are returned.
		if (anzahlDoubleDarts != null) {
			return anzahlDoubleDarts;
		}
		int anzCheckOuts = 0;
		int anzBull2 = 0;
		for (Dart dart : dartsMap.values()) {
			// Darts thrown from a one-dart checkout score above 1 are counted; those thrown from 2
			// are counted separately as well.
			if (CheckoutHelper.get1DartCheckOuts().containsKey(dart.getStartScore()) && dart.getStartScore() > 1) {
				anzCheckOuts++;
			}
			if (dart.getStartScore() == 2) {
				anzBull2++;
			}
		}
		// If every such dart was thrown from 2, only that count is offered. Example: two darts
		// both starting at 2 give {"2"}.
		if (anzBull2 > 0 && (anzBull2 == anzCheckOuts)) {
			return new String[]{Integer.toString(anzBull2)};
		}
		if (roundScore == 0) {
			return super.getAnzahlDoubleDarts(initValue);
		}
		// With initValue the choices start at 1, otherwise at 0, up to the number of checkout
		// darts.
		if (initValue && anzCheckOuts == 1) {
			return new String[]{"1"};
		}
		if ((anzCheckOuts == 2) & initValue) {
			return new String[]{"1", "2"};
		}
		if (initValue & anzCheckOuts == 3) {
			return new String[]{"1", "2", "3"};
		}
		if (anzCheckOuts == 1) {
			return new String[]{"0", "1"};
		} else if (anzCheckOuts == 2) {
			return new String[]{"0", "1", "2"};
		} else if (anzCheckOuts == 3) {
			return new String[]{"0", "1", "2", "3"};
		}
		return new String[]{};

	}

	@Override
	public int beforeClick(View v) {
		// Returns -1 when a fourth dart would be entered, and callers then skip the dart.
		if (dartsMap.size() >= 3 && dartButtonClicked == 0) {
			Toast.makeText(getApplication(), R.string.already_3_darts, Toast.LENGTH_SHORT).show();
			return -1;
		}

		int tvId = v.getId();
		roundScore = 0;
		String tvValue = tvCurrentScore.getText().toString();
		try {
			// roundScore is taken from the score display; an empty or non-numeric text gives 0.
			roundScore = Integer.valueOf(tvValue);
		} catch (Exception e) {
			roundScore = 0;
		}
		if (tvValue.equals("0")) { // 0 drücken
		}
		return tvId;
	}

	public void afterNumberClick() {
		if (currentXGame == null) {
			return;
		}
		XGameSpieler xGameSpieler = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (xGameSpieler == null) {
			return;
		}
		XGame xGame = xGameSpieler.getXgame();

		if (xGame == null) {
			return;
		}
		// Only runs once there is a current player with a game, so the helper always gets one.
		XGameUiHelper.afterNumberClickedAllNumbers(this, xGame, tvCurrentScore, dartsMap, this);
	}

    @Override
    public int getDartButtonClicked() {
	return dartButtonClicked;
    }

    @Override
    public TextView getTvCurrentScore() {
	return tvCurrentScore;
    }

    @Override
    public XGameMp getCurrentXGameMp() {
	return currentXGame;
    }

    @Override
    public XGame getCurrentXGame() {
	// The game of the player whose turn it is, not the multiplayer match.
	return XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame();
    }

    @Override
    public void addInputScore(int score) {
	// Adds a score to the running visit total without storing a dart.
	roundScore += score;

    }

    @Override
    public void doUndo() {
	XGameMpHelper.undo(currentXGame);
    }

    @Override
    public Activity getActivity() {
	return this;
    }

	/**
	 * A long press enters the dart for the fixed target it was built with, rather than the
	 * button's normal value.
	 */
	class LongClickListener implements View.OnLongClickListener {
		// Buttons longclicked
		TargetEnum targetEnum;

		public LongClickListener(TargetEnum targetEnum) {
			this.targetEnum = targetEnum;
		}

		@Override
		public boolean onLongClick(View v) {
			int tvId = beforeClick(v);
			vibrateIfOn();
			// The vibration happens even when the dart is refused.
			if (tvId == -1) {
				return true;
			}
			// The dart is stored with the score remaining before it, as computed by
			// getBeginnScore.
			roundScore += targetEnum.getScoreValue();
			XGameUiHelper.updateOkButtonOk(btnOk);
			Dart dart = new Dart(getDartsMapKey(), targetEnum, getBeginnScore());
			dartsMap.put(getDartsMapKey(), dart);
			afterNumberClick();
			return true;
		}
	}

	@Override
	protected void setCurrentScore() {
	}

}
