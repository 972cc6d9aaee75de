/*
 * Builds a two-column statistics table comparing the player (left) with the opponent (right) for a
 * challenge, covering either the whole challenge or one leg chosen by the "legNr" argument.
 * onCreateView takes the challenge from TrainingManager, looks up the leg when legNr is nonzero,
 * attaches a list adapter and calls reloadList. reloadList appends rows to a ResultEntryList in
 * display order and then hands that list to the adapter. The legNr and challengeGame fields set in
 * onCreateView decide every leg-versus-challenge branch in reloadList, so they must be assigned
 * before it runs. The OK button either finishes the hosting activity or steps back.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.adapter.ListAdapterResultListEntry;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.games.Challenge;
import at.alvovan.mydarttraining.base.games.ChallengeGame;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.ChallengeHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameStatsHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.stats.helper.ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.X01ResultEntryHelper;
import at.alvovan.mydarttraining.views.stats.helper.resultentry.DefaultResultEntryHelper;
import at.alvovan.mydarttraining.views.training.settings.ChallengeModeSettings;

public class ChallengeGameDetailFragment extends Fragment {
	X01ScoreStats firstScoreStats = new X01ScoreStats();
	X01ScoreStats secondScoreStats = new X01ScoreStats();
	private LayoutInflater inflater;
	/**
	 * Read from the "isStats" argument; when true the OK button finishes the activity instead of
	 * going back.
	 */
	private boolean isStats;
	private ListView lv;
	private Challenge challenge;
	/**
	 * Zero selects the whole-challenge view; any other value names the leg shown and makes
	 * reloadList read challengeGame.
	 */
	private Integer legNr;
	/**
	 * Stays null when legNr is 0, and the whole-challenge branches in reloadList rely on that.
	 */
	private ChallengeGame challengeGame;

	/**
	 * Reports ChallengeModeSettings as the screen class associated with the OK button.
	 */
	public Class<?> getClassForOkBtn(){
		return ChallengeModeSettings.class;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The challenge must be non-null, because reloadList and the OK handler dereference it
		// without checks.
		challenge = TrainingManager.getStatsChallenge();

	    View v = inflater.inflate(R.layout.fragment_challenge_result, container, false);

	    // Without arguments legNr falls back to 0, the whole-challenge view; Bundle.getInt also
	    // yields 0 when the key is absent.
	    legNr = getArguments() == null ? 0 : getArguments().getInt("legNr");
		isStats = getArguments() != null && getArguments().getBoolean("isStats", false);
		// The leg is resolved only for a nonzero legNr; otherwise challengeGame keeps its null
		// default.
		if (legNr != 0)
			challengeGame = ChallengeHelper.getChallengeGame(challenge, legNr);

	    lv = (ListView) v.findViewById(R.id.lv_games);
	    
	    ListAdapterResultListEntry adapter = new ListAdapterResultListEntry(inflater.getContext(), R.layout.result_list_entry_row_2, 2);
	    lv.setAdapter(adapter);
	    // The adapter is filled once here, after it is attached to the list view.
	    reloadList(adapter);
	    
	    v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A stats view or a game against a CPU opponent closes the activity; any other
				// case is treated as a back press.
				if (isStats || challenge.getCpuGegner() != null) {
					getActivity().finish();
				} else {
					getActivity().onBackPressed();
				}
			}
		});

		
	    return v;
	}

	/**
	 * Rows are appended top to bottom in the order they appear on screen. Every pair passed to
	 * ResultEntryHelper puts the player's value first and the opponent's second, which matches the
	 * name row.
	 */
	private void reloadList(ListAdapterResultListEntry adapter) {
		ResultEntryList rel = new ResultEntryList();
		ResultListEntry rle = new ResultListEntry();
		
		// Falls back to the localized opponent label when there is no CPU opponent or when it has
		// no name.
		String cpuNamem = challenge.getCpuGegner() == null || challenge.getCpuGegner().getName() == null ? getString(at.alvovan.mydarttraining.R.string.challenge_mode_opponent) : challenge.getCpuGegner().getName();
		ResultEntryHelper.addResultEntry(rel, "Name", getString(at.alvovan.mydarttraining.R.string.challenge_mode_playername), cpuNamem, null);
		
		// Header row with a blank key. The winner label goes into value for the player or value2
		// for the opponent.
		ResultListEntry winnerRle = new ResultListEntry();
		winnerRle.setHeader(true);
		winnerRle.setKey(" ");
		
		// A single leg shows only the winner, taken from challengeGame.isWin(). There is no draw
		// case and there are no sets, legs or duration rows.
		if (challengeGame != null) {
			if (challengeGame.isWin())
				winnerRle.setValue(getString(R.string.sieger));
			else{
				winnerRle.setValue2(getString(R.string.sieger));
			}
			rel.add(winnerRle);
		} else {
			if (challenge.isWin()) {
				winnerRle.setValue(getString(R.string.sieger));
				winnerRle.setValue2(" ");
			} else if ((challenge.getBestOfSets() == 1 && challenge.getLegsWon() == challenge.getLegsLost()) || (challenge.getBestOfSets() > 1 && challenge.getSetsWon() == challenge.getSetsLost())){
                winnerRle.setValue2(" ");
                winnerRle.setKey(getString(R.string.draw));
                winnerRle.setValue(" ");
            } else {
				winnerRle.setValue2(getString(R.string.sieger));
				winnerRle.setValue(" ");
			}
			
			rel.add(winnerRle);
			
			// An empty entry acts as a spacer row under the winner header.
			rel.add(new ResultListEntry());
			// The sets row appears only for matches with more than one set.
			if (challenge.getBestOfSets() > 1){
				rle = new ResultListEntry();
				rle.setKey("Sets");
				rle.setValue(Integer.toString(challenge.getSetsWon()));
				rle.setValue2(Integer.toString(challenge.getSetsLost()));
				rel.add(rle);
			}
			
			rle = new ResultListEntry();
			rle.setKey(getString(R.string.legs_won));
			rle.setValue(Integer.toString(challenge.getLegsWon()));
			rle.setValue2(Integer.toString(challenge.getLegsLost()));
			rel.add(rle);
			
			// The duration section is added only when PlayTimeDao finds a record for this
			// challenge id. Both value columns are left empty, so the formatted time sits in the
			// key column.
			PlayTime pt = new PlayTimeDao().getForCidEntityId(4L, challenge.getId());
			if (pt != null) {
				ResultEntryHelper.addHeaderRow(rel, getString(R.string.duration));
				rle = new ResultListEntry();
				rle.setKey(AbstractDao.getTimeStringForSeconds(pt.getTime()));
				rle.setValue("");
				rle.setValue2("");
				rel.add(rle);
			}
		}
		
		X01ScoreStats pss1;
		X01ScoreStats pss2;
		// Statistics come from the leg or the whole challenge. The true call feeds the first
		// (player) column and the false call feeds the second (opponent) column.
		if (legNr != 0) {
			pss1 = XGameStatsHelper.fillScoreStats(challengeGame, true);
			pss2 = XGameStatsHelper.fillScoreStats(challengeGame, false);
		}else{
			pss1 = XGameStatsHelper.fillScoreStats(challenge, true);
			pss2 = XGameStatsHelper.fillScoreStats(challenge, false);
		}
		
		
		ResultEntryHelper.addHeaderRow(rel, "3-Dart-Avg.");
		ResultEntryHelper.addResultEntry(rel, getString(R.string.avg), pss1.getAvg(), pss2.getAvg(), null,1);
		ResultEntryHelper.addResultEntry(rel, getString(R.string.first9Darts), pss1.getFirst9(), pss2.getFirst9(), null,1);
		ResultEntryHelper.addHeaderRow(rel, getString(R.string.avg_till_restscore));
		ResultEntryHelper.addResultEntry(rel, "170", pss1.getAvgTill170(), pss2.getAvgTill170(), null,1);
		ResultEntryHelper.addResultEntry(rel, "100", pss1.getAvgTill100(), pss2.getAvgTill100(), null,1);
		ResultEntryHelper.addHeaderRow(rel, "Checkout");
		ResultEntryHelper.addResultEntry(rel, getString(R.string.highest_checkout), pss1.getHighCo(), pss2.getHighCo(), null,1);
		// The checkout average is computed only for the whole-challenge view.
		if (legNr == 0)
			ResultEntryHelper.addResultEntry(rel, getString(R.string.checkout_avg), XGameStatsHelper.getCheckoutAverage(challenge, true), XGameStatsHelper.getCheckoutAverage(challenge, false), null,1);
		
		// The darts-on-double rows appear only when the challenge records them. Only the player's
		// column is filled; the opponent's shows "--".
		if (challenge.isDartsOnDouble()) {
			int gesamtCos = 0;
			
			if (legNr != 0) {
				gesamtCos = XGameStatsHelper.getDartsOnDouble(challengeGame, true);
			
				// For a leg the ratio is 1 checkout if won, else 0, over the darts thrown at a
				// double; a leg won with 3 such darts shows "1/3".
				String value1 = challengeGame.isWin() ? "1/"+gesamtCos : "0/"+gesamtCos;
				ResultEntryHelper.addResultEntry(rel, getString(R.string.darts_on_double), value1, "--", null);
			}else{
				gesamtCos = XGameStatsHelper.getDartsOnDouble(challenge, true);
				
				// For the whole challenge the legs won are the checkouts, so 4 legs won with 12
				// darts on double gives "4/12".
				String value1 = Integer.toString(challenge.getLegsWon()) + "/" + Integer.toString(gesamtCos);
				ResultEntryHelper.addResultEntry(rel, getString(R.string.darts_on_double), value1, "--", null);
			}
			rle = new ResultListEntry();
			rle.setKey(getString(R.string.double_pct));
			
			// The percentage is computed by CalcHelper.getPct from the same numerator and
			// denominator as the ratio row above.
			if (legNr != 0) {
				if (challengeGame.isWin())
					ResultEntryHelper.addResultEntry(rel, getString(R.string.double_pct), CalcHelper.getPct(1, gesamtCos), "--", null);
				else
					ResultEntryHelper.addResultEntry(rel, getString(R.string.double_pct), CalcHelper.getPct(0, gesamtCos), "--", null);
			}else{
				ResultEntryHelper.addResultEntry(rel, getString(R.string.double_pct), CalcHelper.getPct(challenge.getLegsWon(), gesamtCos), "--", null);
			}
		}
		
		ResultEntryHelper.addHeaderRow(rel, "Best");
		ResultEntryHelper.addResultEntry(rel, getString(R.string.highscore), pss1.getHighscore(), pss2.getHighscore(), null,1);
		
		rle = new ResultListEntry();
		rle.setKey("Best Leg");
		
		// Both best-leg values are kept in locals because the "Best Leg Avg" row below needs them.
		int bestLeg = 0;
		int bestLeg2 = 0;
		if (legNr != 0){
			bestLeg = XGameStatsHelper.getBestLeg(challengeGame, true);
			bestLeg2 = XGameStatsHelper.getBestLeg(challengeGame, false);
			ResultEntryHelper.addResultEntry(rel, "Best Leg", bestLeg, XGameStatsHelper.getBestLeg(challengeGame, false), null,2);
		}else{
			bestLeg = XGameStatsHelper.getBestLeg(challenge, true);
			bestLeg2 = XGameStatsHelper.getBestLeg(challenge, false);
			ResultEntryHelper.addResultEntry(rel, "Best Leg", XGameStatsHelper.getBestLeg(challenge, true), XGameStatsHelper.getBestLeg(challenge, false), null,2);
		}
		// Both views use the challenge's start score together with the best-leg values chosen
		// above.
		ResultEntryHelper.addResultEntry(rel, "Best Leg Avg", CalcHelper.getAverage(challenge.getStartScore(), bestLeg), CalcHelper.getAverage(challenge.getStartScore(), bestLeg2), null,1);

		// The single-dart sections depend only on the player's singleDartTargets being non-empty;
		// the opponent's data is not checked.
		if (!pss1.singleDartTargets.isEmpty()) {
			X01ResultEntryHelper.addSingleDartValues(rel, pss1, pss2, null);
			X01ResultEntryHelper.addTop10SingleDartTargets(rel, pss1, pss2, null);
			X01ResultEntryHelper.addCheckoutPossibilitiesPercent(rel, pss1, pss2, null);
			X01ResultEntryHelper.addCheckoutPossibilities(rel, pss1, pss2, null);
		}
		
		rle = new ResultListEntry();
		rle.setKey(MyApp.getInstance().getString(R.string.scores));
		rle.setHeader(true);
		rel.add(rle);
		
		// Counts of visits per score band, from 1–19 up to 180.
		ResultEntryHelper.addResultEntry(rel, "1-19", pss1.getB20(), pss2.getB20(), null,1);
		ResultEntryHelper.addResultEntry(rel, "20+", pss1.getPlus20(), pss2.getPlus20(), null,1);
		ResultEntryHelper.addResultEntry(rel, "40+", pss1.getPlus40(), pss2.getPlus40(), null,1);
		ResultEntryHelper.addResultEntry(rel, "60+", pss1.getPlus60(), pss2.getPlus60(), null,1);
		ResultEntryHelper.addResultEntry(rel, "80+", pss1.getPlus80(), pss2.getPlus80(), null,1);
		ResultEntryHelper.addResultEntry(rel, "100+", pss1.getPlus100(), pss2.getPlus100(), null,1);
		ResultEntryHelper.addResultEntry(rel, "120+", pss1.getPlus120(), pss2.getPlus120(), null,1);
		ResultEntryHelper.addResultEntry(rel, "140+", pss1.getPlus140(), pss2.getPlus140(), null,1);
		ResultEntryHelper.addResultEntry(rel, "160+", pss1.getPlus160(), pss2.getPlus160(), null,1);
		ResultEntryHelper.addResultEntry(rel, "180", pss1.get_180(), pss2.get_180(), null,1);
		
		
		// The same bands as percentages.
		ResultEntryHelper.addHeaderRow(rel, MyApp.getInstance().getString(R.string.rtw_result_percentage));
		ResultEntryHelper.addResultEntry(rel, "1-19", pss1.getB20Percent(), pss2.getB20Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "20+", pss1.getPlus20Percent(), pss2.getPlus20Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "40+", pss1.getPlus40Percent(), pss2.getPlus40Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "60+", pss1.getPlus60Percent(), pss2.getPlus60Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "80+", pss1.getPlus80Percent(), pss2.getPlus80Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "100+", pss1.getPlus100Percent(), pss2.getPlus100Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "120+", pss1.getPlus120Percent(), pss2.getPlus120Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "140+", pss1.getPlus140Percent(), pss2.getPlus140Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "160+", pss1.getPlus160Percent(), pss2.getPlus160Percent(), null,1);
		ResultEntryHelper.addResultEntry(rel, "180", pss1.get_180Percent(), pss2.get_180Percent(), null,1);
		
		// The alternative bands in steps of 30, 50, 70 and so on are shown only when the
		// preference enables them.
		if (PreferenceHelper.isX01ShowAlternativeScoreStats()) {
			rle = new ResultListEntry();
			rle.setKey(MyApp.getInstance().getString(R.string.scores_alternatives));
			rle.setHeader(true);
			rel.add(rle);
			
			ResultEntryHelper.addResultEntry(rel, "1-29", pss1.getB30(), pss2.getB30(), null,1);
			ResultEntryHelper.addResultEntry(rel, "30+", pss1.getPlus30(), pss2.getPlus30(), null,1);
			ResultEntryHelper.addResultEntry(rel, "50+", pss1.getPlus50(), pss2.getPlus50(), null,1);
			ResultEntryHelper.addResultEntry(rel, "70+", pss1.getPlus70(), pss2.getPlus70(), null,1);
			ResultEntryHelper.addResultEntry(rel, "90+", pss1.getPlus90(), pss2.getPlus90(), null,1);
			ResultEntryHelper.addResultEntry(rel, "110+", pss1.getPlus110(), pss2.getPlus110(), null,1);
			ResultEntryHelper.addResultEntry(rel, "130+", pss1.getPlus130(), pss2.getPlus130(), null,1);
			ResultEntryHelper.addResultEntry(rel, "160+", pss1.getPlus160(), pss2.getPlus160(), null,1);
			ResultEntryHelper.addResultEntry(rel, "180", pss1.get_180(), pss2.get_180(), null,1);
			
			
			ResultEntryHelper.addHeaderRow(rel, MyApp.getInstance().getString(R.string.rtw_result_percentage));
			// These percentage rows pass an extra false argument that the standard band rows above
			// do not pass.
			ResultEntryHelper.addResultEntry(rel, "1-29", pss1.getBis30Percent(), pss2.getBis30Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "30+", pss1.getPlus30Percent(), pss2.getPlus30Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "50+", pss1.getPlus50Percent(), pss2.getPlus50Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "70+", pss1.getPlus70Percent(), pss2.getPlus70Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "90+", pss1.getPlus90Percent(), pss2.getPlus90Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "110+", pss1.getPlus110Percent(), pss2.getPlus110Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "130+", pss1.getPlus130Percent(), pss2.getPlus130Percent(), null,1, false);
			ResultEntryHelper.addResultEntry(rel, "160+", pss1.getPlus160Percent(), pss2.getPlus160Percent(), null,1, false);
			// The 180 share is computed here as the 180 count divided by getAnzahlRunden via
			// CalcHelper.divide, rather than read from a getter.
			ResultEntryHelper.addResultEntry(rel, "180", CalcHelper.divide(pss1.get_180(), pss1.getAnzahlRunden()), CalcHelper.divide(pss2.get_180(), pss2.getAnzahlRunden()), null,1, false);
		}

	    // Top-ten scores, checkout darts and legs grouped by dart count are added by shared
	    // helpers, using the same player/opponent pair.
	    DefaultResultEntryHelper.addTop10Scores(rel, pss1, pss2, null);
	    X01ResultEntryHelper.addCheckoutDarts(rel, pss1, pss2, null);
	    X01ResultEntryHelper.addLegsProAnzahlDarts(rel, pss1, pss2, null);
	    
	    
	    rle = new ResultListEntry();
		rle.setKey(MyApp.getInstance().getString(R.string.avg));
		rle.setHeader(true);
		rel.add(rle);
	    
	    // Per-round averages, limited to the first ten rounds.
	    ResultEntryHelper.addResultEntry(rel, "Round 1", pss1.getRound1(), pss2.getRound1(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 2", pss1.getRound2(), pss2.getRound2(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 3", pss1.getRound3(), pss2.getRound3(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 4", pss1.getRound4(), pss2.getRound4(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 5", pss1.getRound5(), pss2.getRound5(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 6", pss1.getRound6(), pss2.getRound6(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 7", pss1.getRound7(), pss2.getRound7(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 8", pss1.getRound8(), pss2.getRound8(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 9", pss1.getRound9(), pss2.getRound9(), null,1);
	    ResultEntryHelper.addResultEntry(rel, "Round 10", pss1.getRound10(), pss2.getRound10(), null,1);

	    // Totals section with total darts thrown and total points.
	    rle = new ResultListEntry();
	    rle.setKey(MyApp.getInstance().getString(R.string.punkte));
	    rle.setHeader(true);
	    rel.add(rle);
	    
	    ResultEntryHelper.addResultEntry(rel, getString(R.string.darts), pss1.getDarts(), pss2.getDarts(), null,1);
	    ResultEntryHelper.addResultEntry(rel, getString(R.string.punkte), pss1.getPunkte(), pss2.getPunkte(), null,1);
	    
	    
	    
		// Clearing first replaces any earlier rows. setData receives the same list that was just
		// added.
		adapter.clear();
		adapter.addAll(rel);
		adapter.setData(rel);
	}
}
