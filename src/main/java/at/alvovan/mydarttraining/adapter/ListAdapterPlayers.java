/*
 * Fills each list row of a multiplayer X01 game with one player's name, sets/legs won, optional
 * average, last round score and score, and marks whose turn it is. setData replaces and sorts the
 * player list, and getCount and getView read only that list, not ArrayAdapter's own storage. Every
 * row reads the activity's currentXGame, so rows show that game's state at the time they are
 * drawn.
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.games.Aufnahme;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameSpieler;
import at.alvovan.mydarttraining.enums.CheckoutModusEnum;
import at.alvovan.mydarttraining.helper.MultiPlayerHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.helper.XGameUiHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.XGameMpActivity;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class ListAdapterPlayers extends ArrayAdapter<XGameSpieler> {

    private LayoutInflater mInflater;
    private final XGameMpActivity xGameMpActivity;
    private ArrayList<XGameSpieler> items;

    public ListAdapterPlayers(XGameMpActivity xGameMpActivity, Context context, int textViewResourceId) {
        // No objects are passed to super, so ArrayAdapter's internal list stays empty and getCount
        // is overridden to use items instead.
        super(context, textViewResourceId);
        this.xGameMpActivity = xGameMpActivity;
        items = Lists.newArrayList();
        mInflater = (LayoutInflater) xGameMpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sorts the given list in place by XGameSpieler's natural order, so the caller's list is
     * reordered too, then asks the list to redraw.
     */
    public void setData(ArrayList<XGameSpieler> items) {
        this.items = items;
        Collections.sort(items);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            // Reuses a recycled row if there is one; a new row is inflated from the activity's
            // chosen layout without a parent.
            v = mInflater.inflate(xGameMpActivity.getListRow(), null);
        }

        //  das ist der spieler bei dem der pfeil hingehoert
        XGameSpieler current = XGameMpHelper.getActualXGameSpieler(xGameMpActivity.currentXGame);

        XGameSpieler item = items.get(position);
        if (item != null) {
            TextView tvSpielername = (TextView) v.findViewById(R.id.mp_player_name);
            TextView tvLoosed = (TextView) v.findViewById(R.id.mp_player_sets);
            TextView tvAvg = (TextView) v.findViewById(R.id.mp_player_avg);
            TextView tvLast = (TextView) v.findViewById(R.id.mp_player_last);
            TextView tvScore = (TextView) v.findViewById(R.id.mp_player_score);

            tvSpielername.setText(item.getGameSpieler().getSpieler().getName());
            int sets = MultiPlayerHelper.getSetsWon(item.getGameSpieler());
            String strSets = Integer.toString(sets);
            int legs = XGameMpHelper.getLegsWon(this.xGameMpActivity.currentXGame, item.getGameSpieler());
            String strLegs = Integer.toString(legs);
            // These optional views may be missing from the row layout, but the name and score
            // views are not checked and must exist.
            if (tvLoosed != null) {
                tvLoosed.setText(strSets + "/" + strLegs);
            }

            if (tvAvg != null) {
                if (PreferenceHelper.isX01ShowAvg()) {
                    tvAvg.setText(xGameMpActivity.getAverageBuilder(item).toString());
                } else {
                    tvAvg.setText("");
                }
            }


            int points;
            // In highscore mode the total is shown; otherwise, with no positive target score, the
            // remaining score is shown, e.g. start 501 minus total 140 gives 361.
            if (XGameMpHelper.isHighscore(this.xGameMpActivity.currentXGame)) {
                points = item.getXgame().getGesamtScore();
            } else {
                if (xGameMpActivity.currentXGame.getTargetScore() <= 0) {
                    points = item.getXgame().getStartScore() - item.getXgame().getGesamtScore();
                } else {
                    points = item.getXgame().getGesamtScore();
                }
            }

            // show last score
            int rounds = item.getXgame().getAufnahmen().size();

            if (rounds > 0) {
                // The number of recorded rounds is passed as the round number, so the last one is
                // fetched; with none recorded the field is cleared.
                Aufnahme last = item.getXgame().getAufnahmeForRound(rounds);
                StringBuilder sb = new StringBuilder();
                String strLast = sb.append(last.getScore()).toString();
                if (tvLast != null) {
                    tvLast.setText(strLast);
                }

            } else {
                if (tvLast != null) {
                    tvLast.setText("");
                }
            }

            String strScore = Integer.toString(points);

            tvScore.setText(strScore);

            // When there is no current player, the row background is left as it is.
            if (current != null) {
                int selectOutFrom = PreferenceHelper.getSingleOutRounds();
                boolean warning = false;

                // Warning applies outside highscore once the current player's round passes the
                // configured setting, e.g. setting 10 and round 11; a setting of 0 or less turns
                // this off.
                if (!xGameMpActivity.highscore && selectOutFrom > 0 && current.getXgame().getRound() > selectOutFrom) {
                    warning = true;
                }

                if (warning) {
                    // Drawing any row changes the current player's checkout mode to straight out
                    // while the warning applies.
                    current.getXgame().setCheckoutModus(CheckoutModusEnum.Straight_Out);
                }

                // Only the current player's card gets the warning or active background; every
                // other row gets the inactive one.
                if (current.equals(item)) {
                     //ok, nur wir sind gemeint
                    if (warning) {
                        v.setBackgroundResource(R.drawable.x01_player_card_warning);
                    } else {
                        v.setBackgroundResource(XGameUiHelper.getX01PlayerCardActiveDrawable());
                    }

                } else {
                    v.setBackgroundResource(R.drawable.x01_player_card_inactive);
                }
            }
        }
        return v;
    }

    public ArrayList<XGameSpieler> getItems() {
        return items;
    }
}
