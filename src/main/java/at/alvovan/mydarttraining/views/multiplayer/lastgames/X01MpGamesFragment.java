/*
 * Lists recent X01 multiplayer games, limited by a count from the preferences and by an optional
 * where clause taken from the fragment arguments. Games with more than two players get a winner
 * line with player, set, leg and start score details. Games with two or fewer players instead show
 * both names with the legs or sets score, and the start score replaces the winner line. A tap
 * opens a stats screen chosen by player count, and a long press asks for confirmation, deletes the
 * game loaded by its id and reloads the list. As in the adapter pattern here, reloadList fills the
 * base adapter and then calls setData, because getCount and getView read only the adapter's own
 * items list.
 */
package at.alvovan.mydarttraining.views.multiplayer.lastgames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpWrapper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.TextViewHelper;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStats2PlayersActivity;
import at.alvovan.mydarttraining.views.multiplayer.X01MpStatsActivity;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class X01MpGamesFragment extends Fragment {

    private LayoutInflater inflater;
    private ListView lv;
    /**
     * Passed unchanged to the DAO on every reload.
     */
    private String whereStmt;

    public static X01MpGamesFragment getInstance(){
        return new X01MpGamesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        this.inflater = inflater;

        View rootView = inflater.inflate(R.layout.fragment_x01mp_games, container, false);

        // With no arguments this is a single space; with arguments that lack the key, getString
        // returns null, so the field can be null.
        whereStmt = getArguments() == null ? " " : getArguments().getString("whereStmt");

        // Der ListView wird erstellt
        lv = rootView.findViewById(R.id.lv_games);

        // Wird der Adapter erstellt
        final ListAdapterXGameMp adapter = new ListAdapterXGameMp(inflater.getContext(), R.layout.stats_catch40_row);

        // Der Adapter wird an die Liste angefügt
        lv.setAdapter(adapter);

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein),null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The list holds wrappers, so the full game is loaded by the
                                // wrapper's id before it is handed to delete.
                                XGameMpWrapper wrapper = (XGameMpWrapper)lv.getItemAtPosition(position);

                                XGameMp xGameMp = new XGameMpDao().getById(wrapper.getId());

                                new XGameMpDao().delete(xGameMp);

                                // The list is rebuilt from the DAO after deleting instead of
                                // removing the row locally.
                                reloadList(adapter);

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


                return true;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XGameMpWrapper xGameWrapper = (XGameMpWrapper)lv.getItemAtPosition(position);

                Intent statsActivity;

                // More than three players opens X01MpStatsActivity; for example 4 players go
                // there, while 3 or 2 players open the two-player stats activity.
                if (xGameWrapper.getSpielerAnzahl() > 3) {
                    statsActivity = new Intent(getActivity(), X01MpStatsActivity.class);
                }
                else{
                    statsActivity = new Intent(getActivity(), X01MpStats2PlayersActivity.class);
                }

                // The activity receives only the game id, under the key "gameId".
                statsActivity.putExtra("gameId", xGameWrapper.getId());
                startActivity(statsActivity);
            }
        });

        reloadList(adapter);
        return rootView;
    }


    /**
     * Reads the field whereStmt, so it must run after onCreateView has set it; the row limit comes
     * from the preferences at each call.
     */
    private void reloadList(ListAdapterXGameMp adapter){

        // Spiele werden geladen
        ArrayList<XGameMpWrapper> games = (ArrayList<XGameMpWrapper>)new XGameMpDao().getLastGames(whereStmt,PreferenceHelper.getStatsLastGamesXmp());

        adapter.clear();
        adapter.addAll(games);

        // Die daten werden aktualisiert
        adapter.setData(games);
    }



    private class ListAdapterXGameMp extends ArrayAdapter<XGameMpWrapper> {

        /**
         * Starts empty, so getCount returns 0 until the first setData.
         */
        private ArrayList<XGameMpWrapper> items = Lists.newArrayList();

        // Konstruktor
        public ListAdapterXGameMp(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Stores the caller's list reference and notifies the list view, which then asks again for
         * the count and the rows.
         */
        public void setData(ArrayList<XGameMpWrapper> newList) {
            items = newList;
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
                v = inflater.inflate(R.layout.stats_x01mp_row, null);
            }

            // Der Spielstand wird aus der Liste an der Position geladen
            XGameMpWrapper game = (XGameMpWrapper) items.get(position);

            // A null entry skips all text updates, but the accent theme below is still applied.
            if (game != null) {

                // Es wird die View geladen, welche dargestellt werden soll
                TextView datum = v.findViewById(R.id.tv_row_datum);
                TextView row2 = v.findViewById(R.id.tv_row2);
                TextView row_text = v.findViewById(R.id.tv_row_text);

                // Das Datum wird eingetragen
                datum.setText(AbstractDao.getDateTime(game.getDatum()));

                // Teil 2 der Anzeige wird erstellt
                StringBuilder sb = new StringBuilder();

                // Uses a threshold of two players here, while the click handler switches
                // activities at three.
                if (game.getSpielerAnzahl() > 2) {
                    row_text.setText(getString(R.string.sieger) + " " + (game.getSieger() != null ? game.getSieger().getName() : "Unknown: Player deleted"));

                    sb.append(getString(R.string.spieler)).append(" ").append(game.getSpielerAnzahl());
                    sb.append(" Sets: ").append(game.getWinningSets());
                    sb.append(" Legs: ").append(game.getWinningLegs());
                    sb.append(" Startscore: ").append(game.getStartScore());
                }
                else{
                    StringBuilder startscore = new StringBuilder();

                    startscore.append("Startscore: ").append(game.getStartScore());

                    // A missing player object shows as an empty name, giving for example " vs.
                    // Anna".
                    sb.append(game.getSpieler1() != null ? game.getSpieler1().getName() : "");
                    sb.append(" vs. ");
                    sb.append(game.getSpieler2() != null ? game.getSpieler2().getName() : "");

                    // With one winning set the match is decided by legs, so legs 3 and 1 give "
                    // (3:1 Legs)"; otherwise sets 2 and 0 give " (2:0 Sets)".
                    if (game.getWinningSets() == 1){
                        sb.append(" (").append(game.getLegsWon1()).append(":").append(game.getLegsWon2()).append(" Legs)");
                    }
                    else{
                        sb.append(" (").append(game.getSetsWon1()).append(":").append(game.getSetsWon2()).append(" Sets)");
                    }


                    // In the two-player layout the top text shows the start score instead of the
                    // winner.
                    row_text.setText(startscore.toString());
                }


                // Die Zeit wird geladen
                PlayTime time = new PlayTimeDao().getForCidEntityId(52L, game.getId());

                // Wenn eine Zeit vorhanden ist, wird sie angezeigt
                if (time != null){
                    // The time lookup runs once per displayed row and appends to whichever summary
                    // was built above.
                    TextViewHelper.addElapsedTime(sb, time.getTime());
                }

                row2.setText(sb.toString());
            }

            // Applied to every returned row, including recycled views.
            ViewHelper.applyStatsRowAccentTheme(v);
            return v;
        }

        /**
         * Returns the live list held by the adapter, not a copy.
         */
        public ArrayList<XGameMpWrapper> getItems() {
            return items;
        }

    }




}
