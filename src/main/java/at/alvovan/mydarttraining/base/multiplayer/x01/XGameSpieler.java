/*
 * Links one GameSpieler to the XGame it plays and to the XGameLeg it belongs to, for a multiplayer
 * x01 match. Instances sort by the start number their player had in the last leg.
 */
package at.alvovan.mydarttraining.base.multiplayer.x01;

import at.alvovan.mydarttraining.base.multiplayer.GameSpieler;
import at.alvovan.mydarttraining.base.multiplayer.IMpGameSpieler;

import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.XGame;

import java.io.Serializable;

public class XGameSpieler extends Entity implements Comparable<XGameSpieler>, Serializable, IMpGameSpieler<XGameLeg> {

	private XGameLeg leg;
	private XGame xgame;

	private GameSpieler gameSpieler;

	public XGameSpieler() {
	}

	public XGameSpieler(GameSpieler spieler) {
		gameSpieler = spieler;
	}


	public GameSpieler getGameSpieler() {
		return gameSpieler;
	}

	public void setGameSpieler(GameSpieler gameSpieler) {
		this.gameSpieler = gameSpieler;
	}

	public XGameLeg getLeg() {
		return leg;
	}

	@Override
	public void setLeg(XGameLeg leg) {
		this.leg = leg;
	}

	public XGame getXgame() {
		return xgame;
	}

	public void setXgame(XGame xgame) {
		this.xgame = xgame;
	}

	/**
	 * Orders ascending by getStartNummerLastLeg, so sorting puts the lowest start number first.
	 * Both sides must have a GameSpieler set.
	 */
	@Override
	public int compareTo(XGameSpieler zSpieler) {
		return Integer.valueOf(getGameSpieler().getStartNummerLastLeg())
				.compareTo(zSpieler.getGameSpieler().getStartNummerLastLeg());
	}
}
