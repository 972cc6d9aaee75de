/*
 * Shows the last 30 Shanghai multiplayer games, one row per game with date, winner, player count
 * and, if one was stored, the elapsed play time. onCreateView inflates the layout, attaches the
 * inner adapter to the list view and fills it through reloadList. A long press opens a
 * confirmation dialog, and its yes button deletes that game through the DAO and then reloads the
 * list. The adapter keeps its own items list, which getCount and getView read, so each reload must
 * end with setData for rows to appear.
 */
package at.alvovan.mydarttraining.views.multiplayer.lastgames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import at.alvovan.mydarttraining.base.multiplayer.shanghai.ShanghaiMp;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;
import at.alvovan.mydarttraining.dao.shanghaimp.ShanghaiMpDao;
import at.alvovan.mydarttraining.helper.TextViewHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class ShanghaiMpGamesFragment extends Fragment {

    private LayoutInflater inflater;
    private ListView lv;

    public static ShanghaiMpGamesFragment getInstance(){
        return new ShanghaiMpGamesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Kept in a field because the inner adapter inflates its row views with this inflater.
        this.inflater = inflater;

        View rootView = inflater.inflate(R.layout.fragment_x01mp_games, container, false);

        // Der ListView wird erstellt
        lv = rootView.findViewById(R.id.lv_games);

        // Wird der Adapter erstellt
        final ListAdapterXGameMp adapter = new ListAdapterXGameMp(inflater.getContext(), R.layout.stats_catch40_row);

        // Der Adapter wird an die Liste angefügt
        lv.setAdapter(adapter);

        // Returning true consumes the long press, so the list does not treat it as an ordinary
        // click.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.delete_game);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Not cancelable, so the dialog closes only through a button; the no button has a
                // null listener and only dismisses.
                builder.setMessage(getString(R.string.delete_game_message)).setCancelable(false)
                        .setNegativeButton(getString(R.string.nein),null)
                        .setPositiveButton(getString(R.string.ja), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The position was captured at the long press, and the item is
                                // read from the list when the user confirms.
                                ShanghaiMp shanghaiMp = (ShanghaiMp) lv.getItemAtPosition(position);
                                new ShanghaiMpDao().delete(shanghaiMp);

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





        reloadList(adapter);
        return rootView;
    }


    /**
     * Passes null and a limit of 30 to the DAO; the cast needs the DAO to return an ArrayList at
     * runtime, or a ClassCastException is thrown.
     */
    private void reloadList(ListAdapterXGameMp adapter){

        // Spiele werden geladen
        ArrayList<ShanghaiMp> games = (ArrayList<ShanghaiMp>)new ShanghaiMpDao().getLastTrainings(null,30);

        // Clearing before addAll replaces the base adapter contents instead of appending to them.
        adapter.clear();
        adapter.addAll(games);

        // Die daten werden aktualisiert
        adapter.setData(games);
    }



    private class ListAdapterXGameMp extends ArrayAdapter<ShanghaiMp> {

        /**
         * Starts empty, so getCount returns 0 until the first setData.
         */
        private ArrayList<ShanghaiMp> items = Lists.newArrayList();

        // Konstruktor
        public ListAdapterXGameMp(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Stores the caller's list reference and notifies the list view, which then asks again for
         * the count and the rows.
         */
        public void setData(ArrayList<ShanghaiMp> newList) {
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
            ShanghaiMp game = (ShanghaiMp) items.get(position);

            // A null entry leaves the row as inflated or recycled, without new text.
            if (game != null) {

                // Es wird die View geladen, welche dargestellt werden soll
                TextView datum = v.findViewById(R.id.tv_row_datum);
                TextView row2 = v.findViewById(R.id.tv_row2);
                TextView row_text = v.findViewById(R.id.tv_row_text);

                // Das Datum wird eingetragen
                datum.setText(AbstractDao.getDateTime(game.getDate()));

                // Der Name des Gewinners wird ermittelt
                row_text.setText(getString(R.string.sieger) + " " + (game.getSieger() != null ? game.getSieger().getName() : "Unknown: Player deleted"));

                // Teil 2 der Anzeige wird erstellt
                StringBuilder sb = new StringBuilder();
                // The count is the size of the game's player list, so a game with three players
                // shows the player label followed by 3.
                sb.append(getString(R.string.spieler)).append(" ").append(game.getGameSpieler().size());

                // Die Zeit wird geladen
                PlayTime time = new PlayTimeDao().getForCidEntityId(45L, game.getId());

                // Wenn eine Zeit vorhanden ist, wird sie angezeigt
                if (time != null){
                    // The time lookup runs once per displayed row, and the elapsed time is
                    // appended after the player count.
                    TextViewHelper.addElapsedTime(sb, time.getTime());
                }

                row2.setText(sb.toString());
            }

            return v;
        }

        /**
         * Returns the live list held by the adapter, not a copy.
         */
        public ArrayList<ShanghaiMp> getItems() {
            return items;
        }

    }




}
