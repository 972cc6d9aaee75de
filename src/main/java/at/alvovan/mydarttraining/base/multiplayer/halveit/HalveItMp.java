/*
 * Multiplayer container for the HalveIt game that holds one HalveIt value and overrides the base
 * class's protected methods that create empty sets, legs and player wrappers. Each player gets a
 * new HalveItGame fed from this halveIt, so setHalveIt must be called before players are prepared.
 * Parcelling carries only the halveIt value.
 */
package at.alvovan.mydarttraining.base.multiplayer.halveit;

import at.alvovan.mydarttraining.base.multiplayer.MultiPlayerGame;

import android.os.Parcel;
import android.os.Parcelable;

import at.alvovan.mydarttraining.base.games.HalveIt;
import at.alvovan.mydarttraining.base.games.HalveItGame;

public class HalveItMp extends MultiPlayerGame<HalveItMpSet, HalveItMpLeg, HalveItGameSpieler> implements Parcelable {


    /**
     * Null until setHalveIt is called or a parcel is read.
     */
    private HalveIt halveIt;

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor must read exactly
     * what writeToParcel writes.
     */
    public static final Creator<HalveItMp> CREATOR = new Creator<HalveItMp>() {
        @Override
        public HalveItMp createFromParcel(Parcel in) {
            return new HalveItMp(in);
        }

        @Override
        public HalveItMp[] newArray(int size) {
            return new HalveItMp[size];
        }
    };

    /**
     * Reads the halveIt written by writeToParcel.
     */
    protected HalveItMp(Parcel in) {
        halveIt = (HalveIt) in.readSerializable();
    }

    public HalveItMp() {

    }

    public HalveIt getHalveIt() {
        return halveIt;
    }

    public void setHalveIt(HalveIt halveIt) {
        this.halveIt = halveIt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(halveIt);
    }

    @Override
    protected HalveItMpSet getNewSet() {
        return new HalveItMpSet();
    }

    @Override
    protected HalveItMpLeg getNewLeg() {
        return new HalveItMpLeg();
    }

    @Override
    protected HalveItGameSpieler getNewMPGameSpieler() {
        return new HalveItGameSpieler();
    }

    /**
     * Starts the player's score at this halveIt's start score, so halveIt must already be set when
     * this runs.
     */
    @Override
    protected void setSpecificForMpGameSpieler(HalveItGameSpieler mpGS) {
        mpGS.setGame(new HalveItGame());
        mpGS.getGame().setHalveIt(this.getHalveIt());
        mpGS.getGame().setScore(getHalveIt().getStartScore());
    }
}
