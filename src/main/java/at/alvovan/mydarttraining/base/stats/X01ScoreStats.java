package at.alvovan.mydarttraining.base.stats;

import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.CalcHelper;

import com.google.api.client.util.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Aggregated X01 results for display: averages, score-band counts, checkout data and best legs.
 * Percentages are derived on demand from the stored counts.
 */
public class X01ScoreStats implements ResultStats, ITopScoreStats {

	private String bezeichnung = "";

	private BigDecimal avg = BigDecimal.ZERO;
	private BigDecimal first9 = BigDecimal.ZERO;

	private BigDecimal first12 = BigDecimal.ZERO;
	private BigDecimal first15 = BigDecimal.ZERO;

	private BigDecimal dartsPerGame = BigDecimal.ZERO;
	private int highCo;
	private int highscore;
	/**
	 * Not initialised, unlike the averages above, so it stays null until set.
	 */
	private BigDecimal oneDartFinish;
	private BigDecimal twoDartFinish;
	private BigDecimal threeDartFinish;
	private int games;
	private int _180;
	private int b20;
	private int b30;
	private int plus20;
	private int plus30;
	private int plus40;
	private int plus50;
	private int plus60;
	private int plus70;
	private int plus80;
	private int plus90;
	private int plus100;
	private int plus110;
	private int plus120;
	private int plus130;
	private int plus140;
	private int plus160;

	private int punkte;

	private BigDecimal checkoutAvg = BigDecimal.ZERO;

	private BigDecimal round1 = BigDecimal.ZERO;
	private BigDecimal round2 = BigDecimal.ZERO;
	private BigDecimal round3 = BigDecimal.ZERO;
	private BigDecimal round4 = BigDecimal.ZERO;
	private BigDecimal round5 = BigDecimal.ZERO;
	private BigDecimal round6 = BigDecimal.ZERO;
	private BigDecimal round7 = BigDecimal.ZERO;
	private BigDecimal round8 = BigDecimal.ZERO;
	private BigDecimal round9 = BigDecimal.ZERO;
	private BigDecimal round10 = BigDecimal.ZERO;

	private BigDecimal avgDart1 = BigDecimal.ZERO;
	private BigDecimal avgDart2 = BigDecimal.ZERO;
	private BigDecimal avgDart3 = BigDecimal.ZERO;

	private BigDecimal avgTill100 = BigDecimal.ZERO;
	private BigDecimal avgTill170 = BigDecimal.ZERO;

	private BigDecimal avgDoubleOut = BigDecimal.ZERO;
	private BigDecimal avgMastersOut = BigDecimal.ZERO;
	private BigDecimal avgStraightOut = BigDecimal.ZERO;

	private BigDecimal avgDIDoubleOut = BigDecimal.ZERO;
	private BigDecimal avgDIMastersOut = BigDecimal.ZERO;
	private BigDecimal avgDIStraightOut = BigDecimal.ZERO;

	private int dartsOnDouble;
	private int hitsOnDouble;
	public int bestLeg;
	private int legsWon;
	private int beginnScore;
	private int darts;

	/**
	 * Not initialised, so it stays null until set.
	 */
	private BigDecimal avgCg;
	private BigDecimal avgCpu;
	private int bestLeg301;
	private int bestLeg501;
	private int bestLeg170;
	private Map<Integer, Integer> anzahlDartsUndLegsMap;
	private Map<Integer, Integer> checkoutMap;
	private Map<Integer, Integer> bestHighscore = Maps.newTreeMap();
	private Map<Integer, CpuStats> cpuStatsMap = Maps.newTreeMap();
	/**
	 * Has no default map, so getTop10Scores returns null until setTop10Scores is called.
	 */
	private Map<Integer, TopScore> top10Scores;
	private int spiele;
	private int siege;
	private long time;
	private long timeCPU;
	private int bestLegX01;
	private BigDecimal avgTg;
	private int scoreNull;
	private int gesamtScore;
	private int dartsBis100;
	private int dartsBis170;
	private int scoreBis100;
	private int scoreBis170;
	private int scoreFirst9;
	private int scoreFirst3;
	private int dartsFirst9;
	private int dartsFirst3;

	/**
	 * The single-dart maps are public and filled from outside, and the summary methods below read
	 * them directly.
	 */
	public Map<Integer, SingleDartTarget> checkoutTargets = Maps.newTreeMap();
	public Map<String, SingleDartTarget> singleDartTargets = Maps.newTreeMap();
	public Map<TargetEnum, SingleDartCoPossibility> singleDartCoPossibilities = Maps.newHashMap();

	/**
	 * Public counters with no accessors, written from outside the class.
	 */
	public int checkoutsDart1=0;
	public int checkoutsDart2=0;
	public int checkoutsDart3=0;
	
	/**
	 * @return the avg
	 */
	public BigDecimal getAvg() {
		return avg;
	}

	/**
	 * @param avg
	 *            the avg to set
	 */
	public void setAvg(BigDecimal avg) {
		this.avg = avg;
	}

	/**
	 * @return the first9
	 */
	public BigDecimal getFirst9() {
		return first9;
	}

	/**
	 * @param first9
	 *            the first9 to set
	 */
	public void setFirst9(BigDecimal first9) {
		this.first9 = first9;
	}

	/**
	 * @return the dartsPerGame
	 */
	public BigDecimal getDartsPerGame() {
		return dartsPerGame;
	}

	/**
	 * @param dartsPerGame
	 *            the dartsPerGame to set
	 */
	public void setDartsPerGame(BigDecimal dartsPerGame) {
		this.dartsPerGame = dartsPerGame;
	}

	/**
	 * @return the HighCo
	 */
	public int getHighCo() {
		return highCo;
	}

	/**
	 * @param highCo
	 *            the highCo to set
	 */
	public void setHighCo(int highCo) {
		this.highCo = highCo;
	}

	/**
	 * @return the highscore
	 */
	public int getHighscore() {
		return highscore;
	}

	/**
	 * @param highscore
	 *            the highscore to set
	 */
	public void setHighscore(int highscore) {
		this.highscore = highscore;
	}

	/**
	 * @return the oneDartFinish
	 */
	public BigDecimal getOneDartFinish() {
		return oneDartFinish;
	}

	/**
	 * @param oneDartFinish
	 *            the oneDartFinish to set
	 */
	public void setOneDartFinish(BigDecimal oneDartFinish) {
		this.oneDartFinish = oneDartFinish;
	}

	/**
	 * @return the twoDartFinish
	 */
	public BigDecimal getTwoDartFinish() {
		return twoDartFinish;
	}

	/**
	 * @param twoDartFinish
	 *            the twoDartFinish to set
	 */
	public void setTwoDartFinish(BigDecimal twoDartFinish) {
		this.twoDartFinish = twoDartFinish;
	}

	/**
	 * @return the threeDartFinish
	 */
	public BigDecimal getThreeDartFinish() {
		return threeDartFinish;
	}

	/**
	 * @param threeDartFinish
	 *            the threeDartFinish to set
	 */
	public void setThreeDartFinish(BigDecimal threeDartFinish) {
		this.threeDartFinish = threeDartFinish;
	}

	/**
	 * @return the games
	 */
	public int getGames() {
		return games;
	}

	/**
	 * @param games
	 *            the games to set
	 */
	public void setGames(int games) {
		this.games = games;
	}

	/**
	 * @return the number of 180s
	 */
	public int get_180() {
		return _180;
	}

	/**
	 * @return the 180 percent
	 */
	public BigDecimal get_180Percent() {
		// Share of visits that scored 180, based on getAnzahlRunden rather than on darts.
		return CalcHelper.divide(get_180(), getAnzahlRunden());
	}

	/**
	 * @param _180
	 *            the number of 180s to set
	 */
	public void set_180(int _180) {
		this._180 = _180;
	}

	/**
	 * @return the b20
	 */
	public int getB20() {
		return b20;
	}

	/**
	 * @return the b20 percent
	 */
	public BigDecimal getB20Percent() {
		// Computed per visit with getAnzahlRunden, like the other percentage getters in this
		// class.
		return CalcHelper.divide(getB20(), getAnzahlRunden());
	}

	/**
	 * @param b20
	 *            the b20 to set
	 */
	public void setB20(int b20) {
		this.b20 = b20;
	}

	/**
	 * @return the plus 60
	 */
	public int getPlus60() {
		return plus60;
	}

	/**
	 * @return the plus 60 percent
	 */
	public BigDecimal getPlus60Percent() {
		return CalcHelper.divide(getPlus60(), getAnzahlRunden());
	}

	/**
	 * @param plus60
	 *            the plus60 to set
	 */
	public void setPlus60(int plus60) {
		this.plus60 = plus60;
	}

	/**
	 * @return the plus 80
	 */
	public int getPlus80() {
		return plus80;
	}

	/**
	 * @return the plus 80 percent
	 */
	public BigDecimal getPlus80Percent() {
		return CalcHelper.divide(getPlus80(), getAnzahlRunden());
	}

	/**
	 * @param plus80
	 *            the plus80 to set
	 */
	public void setPlus80(int plus80) {
		this.plus80 = plus80;
	}

	/**
	 * @return the plus100
	 */
	public int getPlus100() {
		return plus100;
	}

	/**
	 * @return the plus 100 perzent
	 */
	public BigDecimal getPlus100Percent() {
		return CalcHelper.divide(getPlus100(), getAnzahlRunden());
	}

	/**
	 * @param plus100
	 *            the plus100 to set
	 */
	public void setPlus100(int plus100) {
		this.plus100 = plus100;
	}

	/**
	 * @return the plus120
	 */
	public int getPlus120() {
		return plus120;
	}

	/**
	 * @param plus120
	 *            the plus120 to set
	 */
	public void setPlus120(int plus120) {
		this.plus120 = plus120;
	}

	/**
	 * @return the plus 120 perzent
	 */
	public BigDecimal getPlus120Percent() {
		return CalcHelper.divide(getPlus120(), getAnzahlRunden());
	}

	/**
	 * @return the plus140
	 */
	public int getPlus140() {
		return plus140;
	}

	/**
	 * @return the plus 140 perzent
	 */
	public BigDecimal getPlus140Percent() {
		return CalcHelper.divide(getPlus140(), getAnzahlRunden());
	}

	/**
	 * @param plus140
	 *            the plus140 to set
	 */
	public void setPlus140(int plus140) {
		this.plus140 = plus140;
	}

	/**
	 * @return the round1
	 */
	public BigDecimal getRound1() {
		return round1;
	}

	/**
	 * @param round1
	 *            the round1 to set
	 */
	public void setRound1(BigDecimal round1) {
		this.round1 = round1;
	}

	/**
	 * @return the round2
	 */
	public BigDecimal getRound2() {
		return round2;
	}

	/**
	 * @param round2
	 *            the round2 to set
	 */
	public void setRound2(BigDecimal round2) {
		this.round2 = round2;
	}

	/**
	 * @return the round3
	 */
	public BigDecimal getRound3() {
		return round3;
	}

	/**
	 * @param round3
	 *            the round3 to set
	 */
	public void setRound3(BigDecimal round3) {
		this.round3 = round3;
	}

	/**
	 * @return the round4
	 */
	public BigDecimal getRound4() {
		return round4;
	}

	/**
	 * @param round4
	 *            the round4 to set
	 */
	public void setRound4(BigDecimal round4) {
		this.round4 = round4;
	}

	/**
	 * @return the round5
	 */
	public BigDecimal getRound5() {
		return round5;
	}

	/**
	 * @param round5
	 *            the round5 to set
	 */
	public void setRound5(BigDecimal round5) {
		this.round5 = round5;
	}

	/**
	 * @return the round6
	 */
	public BigDecimal getRound6() {
		return round6;
	}

	/**
	 * @param round6
	 *            the round6 to set
	 */
	public void setRound6(BigDecimal round6) {
		this.round6 = round6;
	}

	/**
	 * @return the round7
	 */
	public BigDecimal getRound7() {
		return round7;
	}

	/**
	 * @param round7
	 *            the round7 to set
	 */
	public void setRound7(BigDecimal round7) {
		this.round7 = round7;
	}

	/**
	 * @return the round8
	 */
	public BigDecimal getRound8() {
		return round8;
	}

	/**
	 * @param round8
	 *            the round8 to set
	 */
	public void setRound8(BigDecimal round8) {
		this.round8 = round8;
	}

	/**
	 * @return the bezeichnung
	 */
	@Override
	public String getBezeichnung() {
		return bezeichnung;
	}

	/**
	 * @param bezeichnung
	 *            the bezeichnung to set
	 */
	@Override
	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	/**
	 * @return the checkoutAvg
	 */
	public BigDecimal getCheckoutAvg() {
		return checkoutAvg;
	}

	/**
	 * @param checkoutAvg
	 *            the checkoutAvg to set
	 */
	public void setCheckoutAvg(BigDecimal checkoutAvg) {
		this.checkoutAvg = checkoutAvg;
	}

	/**
	 * @return the bestLeg
	 */
	public int getBestLeg() {
		// When beginnScore is 0 the value comes from bestLeg, otherwise from bestLegX01, so each
		// setter only affects reads in its own mode.
		if (this.beginnScore == 0)
			return bestLeg;
		else
			return bestLegX01;
	}

	/**
	 * Average of the best leg, computed from beginnScore and the dart count stored in bestLegX01,
	 * regardless of the bestLeg field.
	 */
	public BigDecimal getBestLegAvg() {
		int bestLegAnzahlDarts = getBestLegX01();
		// 9999 is treated as "no best leg recorded" and yields a zero average instead of dividing
		// the start score by 9999 darts.
		if (bestLegAnzahlDarts == 9999)
			return BigDecimal.ZERO;
		else
			return CalcHelper.getAverage(beginnScore, bestLegAnzahlDarts);
	}

	/**
	 * @param bestLeg
	 *            the bestLeg to set
	 */
	public void setBestLeg(int bestLeg) {
		this.bestLeg = bestLeg;
	}

	/**
	 * @return the beginnScore
	 */
	public int getBeginnScore() {
		return beginnScore;
	}

	/**
	 * @param beginnScore
	 *            the beginnScore to set
	 */
	public void setBeginnScore(int beginnScore) {
		this.beginnScore = beginnScore;
	}

	/**
	 * @return the dartsOnDouble
	 */
	public int getDartsOnDouble() {
		return dartsOnDouble;
	}

	/**
	 * @param dartsOnDouble
	 *            the dartsOnDouble to set
	 */
	public void setDartsOnDouble(int dartsOnDouble) {
		this.dartsOnDouble = dartsOnDouble;
	}

	/**
	 * @return the bestLegX01
	 */
	public int getBestLegX01() {
		return bestLegX01;
	}

	/**
	 * @param bestLegX01
	 *            the bestLegX01 to set
	 */
	public void setBestLegX01(int bestLegX01) {
		this.bestLegX01 = bestLegX01;
	}

	/**
	 * @return the dartsOnDouble as String
	 */
	public String getDartsOnDoubleString() {
		// When no double attempts are counted but single-dart checkout chances exist, the
		// checkouts/chances summary is shown instead of hits/darts.
		if (dartsOnDouble == 0 && !singleDartCoPossibilities.isEmpty())
			return getCheckoutAttempsSingleDartsSummary();
		else
			return hitsOnDouble + "/" + dartsOnDouble;
	}

	/**
	 * @return the double quote as String
	 */
	public String getDoublePct() {
		// Uses the same fallback as getDartsOnDoubleString, so the text count and the percentage
		// come from the same source.
		if (dartsOnDouble == 0 && !singleDartCoPossibilities.isEmpty())
			return getCheckoutQuoteSingleDartsSummary().toString();
		else
			return CalcHelper.getPct(hitsOnDouble, dartsOnDouble);
	}

	/**
	 * Berechnet den prozentuellen Anteil
	 * 
	 * @return
	 */
	public BigDecimal getDoubleQuote() {
		// Hits on double divided by darts on double, using CalcHelper.getSchnitt.
		return CalcHelper.getSchnitt(hitsOnDouble, dartsOnDouble);
	}

	/**
	 * @param hitsOnDouble
	 *            the hitsOnDouble to set
	 */
	public void setHitsOnDouble(int hitsOnDouble) {
		this.hitsOnDouble = hitsOnDouble;
	}

	/**
	 * @return the legsWon
	 */
	public int getLegsWon() {
		return legsWon;
	}

	/**
	 * @param legsWon
	 *            the legsWon to set
	 */
	public void setLegsWon(int legsWon) {
		this.legsWon = legsWon;
	}

	/**
	 * @return the bestLeg170
	 */
	public int getBestLeg170() {
		return bestLeg170;
	}

	/**
	 * @param bestLeg170
	 *            the bestLeg170 to set
	 */
	public void setBestLeg170(int bestLeg170) {
		this.bestLeg170 = bestLeg170;
	}

	/**
	 * @return the bestLeg301
	 */
	public int getBestLeg301() {
		return bestLeg301;
	}

	/**
	 * @param bestLeg301
	 *            the bestLeg301 to set
	 */
	public void setBestLeg301(int bestLeg301) {
		this.bestLeg301 = bestLeg301;
	}

	/**
	 * @return the bestLeg501
	 */
	public int getBestLeg501() {
		return bestLeg501;
	}

	/**
	 * @param bestLeg501
	 *            the bestLeg501 to set
	 */
	public void setBestLeg501(int bestLeg501) {
		this.bestLeg501 = bestLeg501;
	}

	/**
	 * @return the avgDart1
	 */
	public BigDecimal getAvgDart1() {
		return avgDart1;
	}

	/**
	 * @param avgDart1
	 *            the avgDart1 to set
	 */
	public void setAvgDart1(BigDecimal avgDart1) {
		this.avgDart1 = avgDart1;
	}

	/**
	 * @return the avgDart2
	 */
	public BigDecimal getAvgDart2() {
		return avgDart2;
	}

	/**
	 * @param avgDart2
	 *            the avgDart2 to set
	 */
	public void setAvgDart2(BigDecimal avgDart2) {
		this.avgDart2 = avgDart2;
	}

	/**
	 * @return the avgDart3
	 */
	public BigDecimal getAvgDart3() {
		return avgDart3;
	}

	/**
	 * @param avgDart3
	 *            the avgDart3 to set
	 */
	public void setAvgDart3(BigDecimal avgDart3) {
		this.avgDart3 = avgDart3;
	}

	/**
	 * @return the anzahlDartsUndLegsMap
	 */
	public Map<Integer, Integer> getAnzahlDartsUndLegsMap() {
		// Created lazily, so callers always receive a map they can write to, never null.
		if (this.anzahlDartsUndLegsMap == null)
			this.anzahlDartsUndLegsMap = Maps.newHashMap();
		return anzahlDartsUndLegsMap;
	}

	/**
	 * @param anzahlDartsUndLegsMap
	 *            the anzahlDartsUndLegsMap to set
	 */
	public void setAnzahlDartsUndLegsMap(Map<Integer, Integer> anzahlDartsUndLegsMap) {
		this.anzahlDartsUndLegsMap = anzahlDartsUndLegsMap;
	}

	/**
	 * @param avgCg
	 *            the avgCg to set
	 */
	public void setAvgCg(BigDecimal avgCg) {
		this.avgCg = avgCg;
	}

	/**
	 * @return the avgCg
	 */
	public BigDecimal getAvgCg() {
		return avgCg;
	}

	/**
	 * @return the avgTg
	 */
	public BigDecimal getAvgTg() {
		return avgTg;
	}

	/**
	 * @param avgTg
	 *            the avgTg to set
	 */
	public void setAvgTg(BigDecimal avgTg) {
		this.avgTg = avgTg;
	}

	/**
	 * @return the round9
	 */
	public BigDecimal getRound9() {
		return round9;
	}

	/**
	 * @param round9
	 *            the round9 to set
	 */
	public void setRound9(BigDecimal round9) {
		this.round9 = round9;
	}

	/**
	 * @return the round10
	 */
	public BigDecimal getRound10() {
		return round10;
	}

	/**
	 * @param round10
	 *            the round10 to set
	 */
	public void setRound10(BigDecimal round10) {
		this.round10 = round10;
	}

	/**
	 * Remaining score after the given round, found by subtracting the stored per-round values from
	 * beginnScore. For example, with beginnScore 501 and rounds 1 to 3 of 60, 45 and 100, round 3
	 * gives 296.
	 */
	public BigDecimal getRestscoreAfterRound(int round) {
		// With no games the round values carry no meaning, so zero is returned before any
		// subtraction.
		if (this.games == 0)
			return BigDecimal.ZERO;
		BigDecimal restScore = new BigDecimal(beginnScore);
		// Rounds outside 1 to 10 match no case and return beginnScore unchanged, or zero if
		// beginnScore is not positive.
		switch (round) {
		case 1:
			restScore = restScore.subtract(getRound1());
			break;
		case 2:
			restScore = restScore.subtract(getRound1()).subtract(getRound2());
			break;
		case 3:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3());
			break;
		case 4:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4());
			break;
		case 5:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5());
			break;
		case 6:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5())
					.subtract(getRound6());
			break;
		case 7:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5())
					.subtract(getRound6()).subtract(getRound7());
			break;
		case 8:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5())
					.subtract(getRound6()).subtract(getRound7())
					.subtract(getRound8());
			break;
		case 9:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5())
					.subtract(getRound6()).subtract(getRound7())
					.subtract(getRound8()).subtract(getRound9());
			break;
		case 10:
			restScore = restScore.subtract(getRound1()).subtract(getRound2()).subtract(getRound3())
					.subtract(getRound4()).subtract(getRound5())
					.subtract(getRound6()).subtract(getRound7())
					.subtract(getRound8()).subtract(getRound9()).subtract(getRound10());
			break;

		}
		// A remaining score at or below zero is reported as zero, so the result is never negative.
		if (restScore.compareTo(BigDecimal.ZERO) > 0)
			return restScore;
		return BigDecimal.ZERO;
	}

	/**
	 * @return the avgTill100
	 */
	public BigDecimal getAvgTill100() {
		return avgTill100;
	}

	/**
	 * @param avgTill100
	 *            the avgTill100 to set
	 */
	public void setAvgTill100(BigDecimal avgTill100) {
		this.avgTill100 = avgTill100;
	}

	/**
	 * @return the avgTill170
	 */
	public BigDecimal getAvgTill170() {
		return avgTill170;
	}

	/**
	 * @param avgTill170
	 *            the avgTill170 to set
	 */
	public void setAvgTill170(BigDecimal avgTill170) {
		this.avgTill170 = avgTill170;
	}

	/**
	 * @return the avgMastersOut
	 */
	public BigDecimal getAvgMastersOut() {
		return avgMastersOut;
	}

	/**
	 * @param avgMastersOut
	 *            the avgMastersOut to set
	 */
	public void setAvgMastersOut(BigDecimal avgMastersOut) {
		this.avgMastersOut = avgMastersOut;
	}

	/**
	 * @return the avgStraightOut
	 */
	public BigDecimal getAvgStraightOut() {
		return avgStraightOut;
	}

	/**
	 * @param avgStraightOut
	 *            the avgStraightOut to set
	 */
	public void setAvgStraightOut(BigDecimal avgStraightOut) {
		this.avgStraightOut = avgStraightOut;
	}

	/**
	 * @return the avgDoubleOut
	 */
	public BigDecimal getAvgDoubleOut() {
		return avgDoubleOut;
	}

	/**
	 * @param avgDoubleOut
	 *            the avgDoubleOut to set
	 */
	public void setAvgDoubleOut(BigDecimal avgDoubleOut) {
		this.avgDoubleOut = avgDoubleOut;
	}

	/**
	 * Legs won divided by games. The case of zero games is left to CalcHelper.divide.
	 */
	public BigDecimal getSiegQuote() {
		return CalcHelper.divide(legsWon, games);
	}

	/**
	 * @return the avgDIDoubleOut
	 */
	public BigDecimal getAvgDIDoubleOut() {
		return avgDIDoubleOut;
	}

	/**
	 * @param avgDIDoubleOut
	 *            the avgDIDoubleOut to set
	 */
	public void setAvgDIDoubleOut(BigDecimal avgDIDoubleOut) {
		this.avgDIDoubleOut = avgDIDoubleOut;
	}

	/**
	 * @return the avgDIMastersOut
	 */
	public BigDecimal getAvgDIMastersOut() {
		return avgDIMastersOut;
	}

	/**
	 * @param avgDIMastersOut
	 *            the avgDIMastersOut to set
	 */
	public void setAvgDIMastersOut(BigDecimal avgDIMastersOut) {
		this.avgDIMastersOut = avgDIMastersOut;
	}

	/**
	 * @return the avgDIStraightOut
	 */
	public BigDecimal getAvgDIStraightOut() {
		return avgDIStraightOut;
	}

	/**
	 * @param avgDIStraightOut
	 *            the avgDIStraightOut to set
	 */
	public void setAvgDIStraightOut(BigDecimal avgDIStraightOut) {
		this.avgDIStraightOut = avgDIStraightOut;
	}

	/**
	 * @return the darts
	 */
	public int getDarts() {
		return darts;
	}

	/**
	 * @param darts
	 *            the darts to set
	 */
	public void setDarts(int darts) {
		this.darts = darts;
	}

	/**
	 * Number of visits, with a last partial visit counted as a whole one. For example, 10 darts
	 * give 3 full rounds plus 1, so 4; 9 darts give 3; 0 darts give 0.
	 */
	public int getAnzahlRunden() {
		int darts = this.darts;
		// The remainder shows whether the final visit used fewer than three darts.
		int rest = darts % 3;
		int anzahlVolleRunden = (int) darts / 3;

		if (rest == 0)
			return anzahlVolleRunden;
		else
			return anzahlVolleRunden + 1;
	}

	/**
	 * Float für D erzeugen
	 * 
	 * @return
	 */
	public float getDoublePctFloat() {
		// Converts the same hits-per-dart ratio used by getDoubleQuote to a float for display.
		return CalcHelper.divide(hitsOnDouble, dartsOnDouble).floatValue();
	}

	/**
	 * @return the checkoutMap
	 */
	public Map<Integer, Integer> getCheckoutMap() {
		// Created lazily for the same reason as anzahlDartsUndLegsMap.
		if (this.checkoutMap == null)
			this.checkoutMap = Maps.newHashMap();
		return checkoutMap;
	}

	/**
	 * @param checkoutMap
	 *            the checkoutMap to set
	 */
	public void setCheckoutMap(Map<Integer, Integer> checkoutMap) {
		this.checkoutMap = checkoutMap;
	}

	/**
	 * @return the bestHighscore
	 */
	public Map<Integer, Integer> getBestHighscore() {
		return bestHighscore;
	}

	/**
	 * @param bestHighscore
	 *            the bestHighscore to set
	 */
	public void setBestHighscore(Map<Integer, Integer> bestHighscore) {
		this.bestHighscore = bestHighscore;
	}

	/**
	 * @param avgCpu
	 *            the avgCpu to set
	 */
	public void setAvgCpu(BigDecimal avgCpu) {
		this.avgCpu = avgCpu;
	}

	/**
	 * @return the avgCpu
	 */
	public BigDecimal getAvgCpu() {
		return avgCpu;
	}

	/**
	 * @return the top10Scores
	 */
	@Override
	public Map<Integer, TopScore> getTop10Scores() {
		return top10Scores;
	}

	/**
	 * @param top10Scores
	 *            the top10Scores to set
	 */
	public void setTop10Scores(Map<Integer, TopScore> top10Scores) {
		this.top10Scores = top10Scores;
	}

	/**
	 * @return the plus20
	 */
	public int getPlus20() {
		return plus20;
	}

	/**
	 * @return the percent of plus 20
	 */
	public BigDecimal getPlus20Percent() {
		return CalcHelper.divide(getPlus20(), getAnzahlRunden());
	}

	/**
	 * @param plus20
	 *            the plus20 to set
	 */
	public void setPlus20(int plus20) {
		this.plus20 = plus20;
	}

	/**
	 * @return the plus40
	 */
	public int getPlus40() {
		return plus40;
	}

	/**
	 * @return the percent of plus 40
	 */
	public BigDecimal getPlus40Percent() {
		return CalcHelper.divide(getPlus40(), getAnzahlRunden());
	}

	/**
	 * @param plus40
	 *            the plus40 to set
	 */
	public void setPlus40(int plus40) {
		this.plus40 = plus40;
	}

	/**
	 * @return the plus160
	 */
	public int getPlus160() {
		return plus160;
	}

	/**
	 * @return the percent of plus 160
	 */
	public BigDecimal getPlus160Percent() {
		return CalcHelper.divide(getPlus160(), getAnzahlRunden());
	}

	/**
	 * @param plus160
	 *            the plus160 to set
	 */
	public void setPlus160(int plus160) {
		this.plus160 = plus160;
	}

	/**
	 * @return the punkte
	 */
	public int getPunkte() {
		return punkte;
	}

	/**
	 * @param punkte
	 *            the punkte to set
	 */
	public void setPunkte(int punkte) {
		this.punkte = punkte;
	}

	/**
	 * @return the cpuStatsMap
	 */
	public Map<Integer, CpuStats> getCpuStatsMap() {
		return cpuStatsMap;
	}

	/**
	 * @param cpuStatsMap
	 *            the cpuStatsMap to set
	 */
	public void setCpuStatsMap(Map<Integer, CpuStats> cpuStatsMap) {
		this.cpuStatsMap = cpuStatsMap;
	}

	/**
	 * @return the spiele
	 */
	public int getSpiele() {
		return spiele;
	}

	/**
	 * @param spiele
	 *            the spiele to set
	 */
	public void setSpiele(int spiele) {
		this.spiele = spiele;
	}

	/**
	 * @return the siege
	 */
	public int getSiege() {
		return siege;
	}

	/**
	 * @param siege
	 *            the siege to set
	 */
	public void setSiege(int siege) {
		this.siege = siege;
	}

	/**
	 * @return the plus130
	 */
	public int getPlus130() {
		return plus130;
	}

	/**
	 * @param plus130
	 *            the plus130 to set
	 */
	public void setPlus130(int plus130) {
		this.plus130 = plus130;
	}

	/**
	 * @return the plus 130 perzent
	 */
	public BigDecimal getPlus130Percent() {
		return CalcHelper.divide(getPlus130(), getAnzahlRunden());
	}

	/**
	 * @return the plus110
	 */
	public int getPlus110() {
		return plus110;
	}

	/**
	 * @param plus110
	 *            the plus110 to set
	 */
	public void setPlus110(int plus110) {
		this.plus110 = plus110;
	}

	/**
	 * @return the plus 110 perzent
	 */
	public BigDecimal getPlus110Percent() {
		return CalcHelper.divide(getPlus110(), getAnzahlRunden());
	}

	/**
	 * @return the plus90
	 */
	public int getPlus90() {
		return plus90;
	}

	/**
	 * @param plus90
	 *            the plus90 to set
	 */
	public void setPlus90(int plus90) {
		this.plus90 = plus90;
	}

	/**
	 * @return the plus 90 perzent
	 */
	public BigDecimal getPlus90Percent() {
		return CalcHelper.divide(getPlus90(), getAnzahlRunden());
	}

	/**
	 * @return the plus70
	 */
	public int getPlus70() {
		return plus70;
	}

	/**
	 * @param plus70
	 *            the plus70 to set
	 */
	public void setPlus70(int plus70) {
		this.plus70 = plus70;
	}

	/**
	 * @return the plus 70 perzent
	 */
	public BigDecimal getPlus70Percent() {
		return CalcHelper.divide(getPlus70(), getAnzahlRunden());
	}

	/**
	 * @return the plus50
	 */
	public int getPlus50() {
		return plus50;
	}

	/**
	 * @param plus50
	 *            the plus50 to set
	 */
	public void setPlus50(int plus50) {
		this.plus50 = plus50;
	}

	/**
	 * @return the plus 50 perzent
	 */
	public BigDecimal getPlus50Percent() {
		return CalcHelper.divide(getPlus50(), getAnzahlRunden());
	}

	/**
	 * @return the plus30
	 */
	public int getPlus30() {
		return plus30;
	}

	/**
	 * @param plus30
	 *            the plus30 to set
	 */
	public void setPlus30(int plus30) {
		this.plus30 = plus30;
	}

	/**
	 * @return the plus 30 perzent
	 */
	public BigDecimal getPlus30Percent() {
		return CalcHelper.divide(getPlus30(), getAnzahlRunden());
	}

	/**
	 * @return the b30
	 */
	public int getB30() {
		return b30;
	}

	/**
	 * @param b30
	 *            the b30 to set
	 */
	public void setB30(int b30) {
		this.b30 = b30;
	}

	/**
	 * @return the bis30 perzent
	 */
	public BigDecimal getBis30Percent() {
		return CalcHelper.divide(getB30(), getAnzahlRunden());
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * @return the timeCPU
	 */
	public long getTimeCPU() {
		return timeCPU;
	}

	/**
	 * @param timeCPU
	 *            the timeCPU to set
	 */
	public void setTimeCPU(Long timeCPU) {
		this.timeCPU = timeCPU;
	}

	/**
	 * @return the timeTotal
	 */
	public long getTimeTotal() {
		// Sum of the time and timeCPU fields.
		return getTime() + getTimeCPU();
	}

	/**
	 * @return the checkoutTargets
	 */
	public Map<Integer, SingleDartTarget> getCheckoutTargets() {
		return checkoutTargets;
	}

	/**
	 * Total hits for each target except MISS over darts 1 to 3, sorted by the natural order of
	 * SingleDartTarget. Every target is included, even with a count of zero.
	 */
	public List<SingleDartTarget> getTop10SingleDartTargets() {
		List<SingleDartTarget> liste = Lists.newArrayList();
		for (TargetEnum te : TargetEnum.values()) {
			if (TargetEnum.MISS != te) {
				int anzahl = getSingleDarTargets(0, te);
				liste.add(new SingleDartTarget(te, anzahl));
			}
		}
		Collections.sort(liste);
		return liste;
	}

	/**
	 * Entries in singleDartTargets are keyed by the target name followed by the dart number 1 to
	 * 3. A pfeil of 0 or below sums all three; a missing key counts as 0.
	 */
	public int getSingleDarTargets(int pfeil, TargetEnum target) {
		Map<String, SingleDartTarget> darttargets = this.singleDartTargets;
		if (pfeil > 0) {
			// Any positive pfeil is looked up directly, so a number above 3 finds no key and
			// returns 0.
			SingleDartTarget sdt = darttargets.get(target.name() + pfeil);
			if (sdt != null)
				return sdt.anzahl;
			return 0;
		} else {
			SingleDartTarget sdt1 = darttargets.get(target.name() + 1);
			int anzahl1 = sdt1 != null ? sdt1.anzahl : 0;
			SingleDartTarget sdt2 = singleDartTargets.get(target.name() + 2);
			int anzahl2 = sdt2 != null ? sdt2.anzahl : 0;
			SingleDartTarget sdt3 = singleDartTargets.get(target.name() + 3);
			int anzahl3 = sdt3 != null ? sdt3.anzahl : 0;
			return anzahl1 + anzahl2 + anzahl3;
		}
	}

	/**
	 * Checkout rate summed over all single-dart chances. Zero chances return ZERO without
	 * dividing. For example, 3 checkouts out of 12 chances are passed to divide as 3 and 12.
	 */
	public BigDecimal getCheckoutQuoteSingleDartsSummary() {
		BigDecimal cpos = BigDecimal.ZERO;
		int checkoutsTotal = 0;
		int anzahl = 0;
		for (SingleDartCoPossibility scop : singleDartCoPossibilities.values()) {
			anzahl += scop.anzahl;
			checkoutsTotal += scop.checkouts;
		}
		if (anzahl > 0)
			cpos = CalcHelper.divide(checkoutsTotal, anzahl);
		return cpos;
	}

	/**
	 * Same sums as getCheckoutQuoteSingleDartsSummary, written as "checkouts/chances". No chances
	 * give an empty string.
	 */
	public String getCheckoutAttempsSingleDartsSummary() {

		int checkoutsTotal = 0;
		int anzahl = 0;
		for (SingleDartCoPossibility scop : singleDartCoPossibilities.values()) {
			anzahl += scop.anzahl;
			checkoutsTotal += scop.checkouts;
		}
		if (anzahl > 0)
			return checkoutsTotal + "/" + anzahl;
		return "";
	}

	/**
	 * @return the gesamtScore
	 */
	public int getGesamtScore() {
		return gesamtScore;
	}

	/**
	 * @param gesamtScore the gesamtScore to set
	 */
	public void setGesamtScore(int gesamtScore) {
		this.gesamtScore = gesamtScore;
	}

	/**
	 * @return the first12
	 */
	public BigDecimal getFirst12() {
		return first12;
	}

	/**
	 * @param first12 the first12 to set
	 */
	public void setFirst12(BigDecimal first12) {
		this.first12 = first12;
	}

	/**
	 * @return the first15
	 */
	public BigDecimal getFirst15() {
		return first15;
	}

	/**
	 * @param first15 the first15 to set
	 */
	public void setFirst15(BigDecimal first15) {
		this.first15 = first15;
	}

	/**
	 * @return the scoreNull
	 */
	public int getScoreNull() {
		return scoreNull;
	}

	/**
	 * @param scoreNull the scoreNull to set
	 */
	public void setScoreNull(int scoreNull) {
		this.scoreNull = scoreNull;
	}

	/**
	 * @return the dartsBis100
	 */
	public int getDartsBis100() {
		return dartsBis100;
	}

	/**
	 * @param dartsBis100 the dartsBis100 to set
	 */
	public void setDartsBis100(int dartsBis100) {
		this.dartsBis100 = dartsBis100;
	}

	/**
	 * @return the dartsBis170
	 */
	public int getDartsBis170() {
		return dartsBis170;
	}

	/**
	 * @param dartsBis170 the dartsBis170 to set
	 */
	public void setDartsBis170(int dartsBis170) {
		this.dartsBis170 = dartsBis170;
	}

	/**
	 * @return the scoreBis100
	 */
	public int getScoreBis100() {
		return scoreBis100;
	}

	/**
	 * @param scoreBis100 the scoreBis100 to set
	 */
	public void setScoreBis100(int scoreBis100) {
		this.scoreBis100 = scoreBis100;
	}

	/**
	 * @return the scoreBis170
	 */
	public int getScoreBis170() {
		return scoreBis170;
	}

	/**
	 * @param scoreBis170 the scoreBis170 to set
	 */
	public void setScoreBis170(int scoreBis170) {
		this.scoreBis170 = scoreBis170;
	}

	/**
	 * @return the scoreFirst9
	 */
	public int getScoreFirst9() {
		return scoreFirst9;
	}

	/**
	 * @param scoreFirst9 the scoreFirst9 to set
	 */
	public void setScoreFirst9(int scoreFirst9) {
		this.scoreFirst9 = scoreFirst9;
	}

	/**
	 * @return the scoreFirst3
	 */
	public int getScoreFirst3() {
		return scoreFirst3;
	}

	/**
	 * @param scoreFirst3 the scoreFirst3 to set
	 */
	public void setScoreFirst3(int scoreFirst3) {
		this.scoreFirst3 = scoreFirst3;
	}

	/**
	 * @return the dartsFirst3
	 */
	public int getDartsFirst3() {
		return dartsFirst3;
	}

	/**
	 * @param dartsFirst3 the dartsFirst3 to set
	 */
	public void setDartsFirst3(int dartsFirst3) {
		this.dartsFirst3 = dartsFirst3;
	}

	/**
	 * @return the dartsFirst9
	 */
	public int getDartsFirst9() {
		return dartsFirst9;
	}

	/**
	 * @param dartsFirst9 the dartsFirst9 to set
	 */
	public void setDartsFirst9(int dartsFirst9) {
		this.dartsFirst9 = dartsFirst9;
	}

}
