/*
 * Records a multiplayer X01 visit one dart at a time. Board events from Scolia add Dart entries to
 * dartsMap, keyed by position starting at 1, and add their scores to roundScore. afterNumberClick
 * then refreshes the display through XGameUiHelper. okButtonClicked checks the visit against the
 * remaining score and checkout mode, then either records a bust through addNoScore or hands the
 * visit to the parent. addScore attaches the visit's darts to the resulting Aufnahme and resets
 * dartsMap, roundScore and the views. In highscore games a bust can end the game, and a draw is
 * settled through a bull-shot dialog.
 */
package at.alvovan.mydarttraining.views.multiplayer.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XGameMpActivityAllNumbers extends XGameMpActivity implements
		IXGameAllNumbers, IScoliaGameService, IX01AllNumbersService {

	/**
	 * Looked up in onCreate and again on every initTvValues(boolean) call; onClrAllClicked checks
	 * it for null before clearing it.
	 */
	TextView tv_Darts;

	/**
	 * Non-null only while addNoScore records a bust, so getAnzahlDoubleDarts answers from the
	 * darts as thrown even after dartsMap has gone through updateDartsMapOnBust.
	 */
	String[] anzahlDoubleDarts = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSocket = new ScoliaHelper().createWebSocketClient(this, this);
		this.tv_Darts = (TextView) findViewById(R.id.tv_darts);
		this.clrCurrentScore();
		this.onClrAllClicked();
		this.initTvValues();
	}

	@Override
	public InputFormatEnum getInputFormat() {
		return InputFormatEnum.EACH_DART;
	}

	@Override
	protected void clrCurrentScore() {
		tvCurrentScore.setText("");
		dartsMap.clear();
	}

	/**
	 * Maps the dart count to the fewest darts offered: 1 gives "1", 2 gives "2", and both 0 and 3
	 * fall to "3".
	 */
	protected List<String> getMinDarts() {
		int dartsLen = dartsMap.size();
		ArrayList<String> darts = Lists.newArrayList();
		if (dartsLen == 1) {
			darts.add("1");
			return darts;
		} else if (dartsLen == 2) {
			darts.add("2");
			return darts;
		} else {
			darts.add("3");
			return darts;
		}
	}

	/**
	 * When the darts-on-double count is not entered by hand, each dart whose start score is a key
	 * of the one-dart checkout table adds one to dartsOnDouble before the parent records the
	 * visit; two such darts add 2.
	 */
	@Override
	protected Aufnahme addScore(boolean onDoubles) throws IllegalScoreException {
		// count darts thrown at a one-dart checkout when not entered manually
		if (!PreferenceHelper.isDartsOnDouble()) {
			for (Dart dart : dartsMap.values()) {
				if (CheckoutHelper.get1DartCheckOuts()
						.containsKey(dart.getStartScore()))
					dartsOnDouble++;
			}
		}
		Aufnahme a = super.addScore(onDoubles);
		this.onClrAllClicked();
		return a;
	}

	@Override
	public void initTvValues() {
		this.initTvValues(true);
	}

	@Override
	protected void initTvValues(boolean aktXgs) {
		this.tv_Darts = (TextView) findViewById(R.id.tv_darts);
		super.initTvValues(aktXgs);
	}

	/**
	 * Remaining score before the next dart: the start score minus the points already scored minus
	 * the target values of this visit's darts. With a start of 501, 441 scored and darts of 20 and
	 * 19, this gives 60 - 39 = 21.
	 */
	@Override
	public int getBeginnScore() {

		XGame x = XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame();
		int beginn = x.getStartScore() - x.getGesamtScore();
		for (Dart d : dartsMap.values()) {
			beginn -= d.getTargetValue();
		}
		return beginn;
	}

	@Override
	protected void initButtons() {
		XGameUiHelper.initAllNumberButtons(this.getRootView(), this);
	}

	/**
	 * Ignored once three darts are entered. Under double-in, with nothing scored yet and nothing
	 * this visit, a non-double is stored as MISS and adds nothing to roundScore. The start score
	 * is read before the put, so it excludes the new dart.
	 */
	@Override
	public void doScoliaGameSpecific(TargetEnum s, String toUpperCase) {
		if (dartsMap.size() >= 3)
			return;
		XGameSpieler aktXg = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (aktXg != null && aktXg.getXgame().isDoubleIn()
				&& aktXg.getXgame().getGesamtScore() == 0 && roundScore == 0
				&& !TargetEnum.getDoubles().contains(s)) {
			Dart d = new Dart(this.getDartsMapKey(), TargetEnum.MISS,
					getBeginnScore());
			dartsMap.put((dartsMap.size() + 1), d);
		} else {
			roundScore += s.getScoreValue();
			Dart dart = new Dart(this.getDartsMapKey(), s, getBeginnScore());
			dartsMap.put(dartsMap.size() + 1, dart);
		}

		XGameUiHelper.updateOkButtonOk(btnOk);
		this.afterNumberClick();
	}

	/**
	 * Caller sounds are switched off while onTakeOutFinished applies the takeout and are set back
	 * to their earlier value after it.
	 */
	@Override
	public void doTakeoutFinished() {

		boolean calSoundActivated = PreferenceHelper.isPlayCallerSounds();
		PreferenceHelper.setPlayCallerSounds(false);
		XGameSpieler aktXg = XGameMpHelper.getActualXGameSpieler(currentXGame);
		if (aktXg == null)
			return;
		XGameUiHelper.onTakeOutFinished(dartsMap, aktXg.getXgame(), roundScore,
				this, btnOk, this.btn_ok_leg_ende);

		PreferenceHelper.setPlayCallerSounds(calSoundActivated);
	}

	@Override
	public void setBoardStatus() {
		this.setScoliaStatus();
	}

	/**
	 * Removes only the last dart, whose key equals the map size because keys run 1..n. roundScore
	 * is then rebuilt from the remaining target values, so darts of 20, 60 and 5 leave 80. A
	 * single dart goes through the full clear instead.
	 */
	protected void onClrClicked() {

		int dartsLen = dartsMap.size();
		if (dartsLen == 0)
			return;
		else if (dartsLen == 1) {
			onClrAllClicked();
		} else {
			roundScore = 0;
			dartsMap.remove(dartsLen);
			for (Dart d : dartsMap.values()) {
				roundScore += d.getTargetValue();
			}
		}

		this.afterNumberClick();
	}

	public void onClrAllClicked() {
		this.clrCurrentScore();
		roundScore = 0;
		dartsMap.clear();
		if (tv_Darts != null)
			tv_Darts.setText("");
	}

	/**
	 * Checks run in this order: a finished highscore game, more than three darts, an empty score
	 * (which is a bust), then the remaining score.
	 */
	@Override
	public void okButtonClicked() {

		if (XGameMpHelper.isHighscore(currentXGame)
				&& XGameMpHelper.isHighscoreGameOver(currentXGame))
			return;

		else if (dartsMap.size() > 3) {

			Toast.makeText(this.getApplication(), R.string.only_3_darts,
					Toast.LENGTH_SHORT).show();

			return;
		}
		String currentScore = tvCurrentScore.getText().toString();

		if (currentScore == null || currentScore.isEmpty()) {
			busted();
			return;
		}

		XGameSpieler actXg = XGameMpHelper.getActualXGameSpieler(currentXGame);

		// With a start of 501, 400 scored and "101" shown, restScore is 0.
		int restScore = (actXg.getXgame().getStartScore() - actXg.getXgame()
				.getGesamtScore()) - Integer.valueOf(currentScore);

		if (XGameHelper.isBustedDoubleOut(actXg.getXgame(), restScore)) {
			busted();
			return;
		}

		else if (restScore == 0
				&& CheckoutModusEnum.Double_Out == actXg.getXgame()
						.getCheckoutModus()
				&& !TargetEnum.getDoubles().contains(
						dartsMap.get(dartsMap.size()).getTarget())) {
			Toast.makeText(this.getApplication(),
					R.string.checkout_with_double, Toast.LENGTH_SHORT).show();
			busted();
			return;
		} else if (restScore == 0
				&& CheckoutModusEnum.Masters_Out == actXg.getXgame()
						.getCheckoutModus()
				&& !TargetEnum.getDoubles().contains(
						dartsMap.get(dartsMap.size()).getTarget())
				&& !TargetEnum.getTriples().contains(
						dartsMap.get(dartsMap.size()).getTarget())) {
			Toast.makeText(this.getApplication(),
					R.string.checkout_with_double_or_triple,
					Toast.LENGTH_SHORT).show();
			busted();
			return;
		}

		// A visit needs three darts unless it checks out; here nothing is recorded and the player
		// keeps entering darts.
		if (dartsMap.size() < 3 && restScore != 0) {
			Toast.makeText(this.getApplication(), R.string.less_than_3_darts,
					Toast.LENGTH_SHORT).show();
			return;
		}

		super.okButtonClicked();

	}

	private void busted() {

		this.addNoScore();
	}

	/**
	 * Caches the double-dart choices before dartsMap is changed, then records the visit as three
	 * darts scoring 0. If a darts-on-double question is due, the dialog is shown; otherwise the
	 * zero visit is added directly.
	 */
	private void addNoScore() {
		anzahlDoubleDarts = this.getAnzahlDoubleDarts(false);
		darts = 3;
		roundScore = 0;
		XGameUiHelper.updateDartsMapOnBust(dartsMap, this.getBeginnScore());
		if (XGameHelper.showDartsOnDouble(
				XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame(),
				0)) {
			showDartsOnDouble(false);
			anzahlDoubleDarts = null;
		} else {
			try {
				roundScore = 0;
				dartsOnDouble = 0;
				this.addScore();
			} catch (IllegalScoreException e) {
				e.printStackTrace();
			}
			anzahlDoubleDarts = null;
		}

		if (XGameMpHelper.isHighscore(currentXGame)) {

			// The dialog cannot be cancelled, so a winner among the drawn players must be picked
			// before the highscore is saved.
			if (XGameMpHelper.allRoundsPlayed(currentXGame)
					&& XGameMpHelper.isADraw(currentXGame)) {

				// on a draw the winner is chosen after a bull shot
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.mp_highscore_draw_bull_shot);
				builder.setCancelable(false);
				final ArrayAdapter<Spieler> allSpielerAdapter = new ArrayAdapter<Spieler>(
						getLayoutInflater().getContext(),
						R.layout.spinner_item,
						XGameMpHelper.getDrawSpieler(currentXGame));
				builder.setAdapter(allSpielerAdapter,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Spieler t = (Spieler) allSpielerAdapter
										.getItem(which);
								XGameMpHelper.setDrawSieger(currentXGame, t);
								XGameMpHelper.isFinished(currentXGame);
								finishAndSaveHighscore();
								dialog.dismiss();
							}
						});

				builder.create().show();
			} else if (XGameMpHelper.allRoundsPlayed(currentXGame)
					&& XGameMpHelper.isFinished(currentXGame)) {
				finishAndSaveHighscore();
			}
		}
	}

	/**
	 * Darts are copied into the Aufnahme before onClrAllClicked empties dartsMap; reversing these
	 * steps would leave the Aufnahme without darts.
	 */
	@Override
	protected Aufnahme addScore() throws IllegalScoreException {
		Aufnahme a = super.addScore();

		a.getAllDarts().addAll(dartsMap.values());

		this.onClrAllClicked();
		this.clrCurrentScore();
		initTvValues();
		return a;
	}

	/**
	 * Left empty, so calls to it leave tvCurrentScore unchanged; afterNumberClick keeps that view
	 * current.
	 */
	@Override
	protected void setCurrentScore() {

	}

	/**
	 * Offers the choices for how many darts went at a double. countDartsCheckout counts darts
	 * thrown from a start score above 1 that is a key of the one-dart table, and countDarts counts
	 * darts thrown from exactly 2.
	 */
	protected String[] getAnzahlDoubleDarts(boolean forceKomplettausgang) {

		// value stored while a bust is being recorded
		if (anzahlDoubleDarts != null) {
			return anzahlDoubleDarts;
		}
		int countDarts = 0;
		int countDartsCheckout = 0;
		for (Dart d : dartsMap.values()) {

			if (CheckoutHelper.get1DartCheckOuts().containsKey(d.getStartScore())
					&& d.getStartScore() > 1) {
				countDartsCheckout++;
			}
			if (d.getStartScore() == 2) {
				countDarts++;
			}

		}

		// If every counted checkout dart came from 2, the count is fixed. For example, two darts
		// from 2, both table keys and no others, give {"2"}.
		if (countDarts > 0 && countDarts == countDartsCheckout) {
			return new String[] { Integer.toString(countDarts) };
		}

		if (roundScore == 0) {
			return super.getAnzahlDoubleDarts(forceKomplettausgang);
		}
		// A forced finish starts the choices at 1, otherwise 0 is included. Two checkout darts
		// give {"1","2"} when forced and {"0","1","2"} when not. A count outside 1..3 gives an
		// empty array.
		if (forceKomplettausgang && countDartsCheckout == 1) {
			return new String[] { "1" };
		} else if ((countDartsCheckout == 2) & forceKomplettausgang) {
			return new String[] { "1", "2" };
		} else if (forceKomplettausgang & (countDartsCheckout == 3)) {
			return new String[] { "1", "2", "3" };
		} else if (countDartsCheckout == 1) {
			return new String[] { "0", "1" };
		} else if (countDartsCheckout == 2) {
			return new String[] { "0", "1", "2" };
		} else if ((countDartsCheckout == 3)) {
			return new String[] { "0", "1", "2", "3" };
		} else {
			return new String[] {};
		}

	}

	/**
	 * Returns -1 to refuse a fourth dart. Otherwise it takes roundScore from the shown score,
	 * using 0 when the text is empty or not a number, and returns the clicked button id.
	 */
	@Override
	public int beforeClick(View v) {
		if (dartsMap.size() >= 3) {
			Toast.makeText(this.getApplication(), R.string.already_3_darts,
					Toast.LENGTH_SHORT).show();
			return -1;
		}

		int buttonClicked = v.getId();

		roundScore = 0;

		String tmpTvWert = tvCurrentScore.getText().toString();

		try {
			roundScore = Integer.valueOf(tmpTvWert);
		} catch (Exception e) {
			roundScore = 0;
		}
		if (tmpTvWert.equals("0"))
			return buttonClicked;

		return buttonClicked;
	}

	/**
	 * Skipped until a game and its current player exist.
	 */
	@Override
	public void afterNumberClick() {

		if (currentXGame != null) {
			XGameSpieler actXg = XGameMpHelper
					.getActualXGameSpieler(currentXGame);
			if (actXg != null)
				XGameUiHelper.afterNumberClickedAllNumbers(this,
						actXg.getXgame(), tvCurrentScore, dartsMap, this);
		}
	}

	@Override
	protected String getScreenName() {
		String superS = super.getScreenName();
		return superS + "-All Numbers";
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
	public Map<Integer, Dart> getDartsMap() {
		return dartsMap;
	}

	@Override
	public int getDartButtonClicked() {
		return dartButtonClicked;
	}

	@Override
	public XGame getCurrentXGame() {
		return XGameMpHelper.getActualXGameSpieler(currentXGame).getXgame();
	}

	@Override
	public void doUndo() {
		XGameMpHelper.undo(currentXGame);
	}

	/**
	 * Adds points to roundScore without creating a Dart entry.
	 */
	@Override
	public void addInputScore(int score) {
		roundScore += score;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
