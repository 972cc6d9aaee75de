/*
 * Lists stored scoring games in rows of R.layout.scoring_game_row for any Entity subtype, though
 * only Scoring and CustomScoring get points and info. For each bound row it looks up the play time
 * through a PlayTimeDao, using the category id and the game's id. It then fills the date, the
 * points and an info line joined with " - ".
 */
package at.alvovan.mydarttraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.PlayTime;
import at.alvovan.mydarttraining.base.games.Entity;
import at.alvovan.mydarttraining.base.games.scoring.CustomScoring;
import at.alvovan.mydarttraining.base.games.scoring.Scoring;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.dao.PlayTimeDao;

import java.util.ArrayList;

/**
 * The last stored scoring games (Scoring or CustomScoring): date, points, and the target and darts
 * or the name of the custom game, with the play time stored under the given play time category.
 */
public class ListAdapterScoringGame<T extends Entity> extends ArrayAdapter<T> {

    private final LayoutInflater inflater;
    /**
     * Widened from the int passed to the constructor, and used with the game id as the play time
     * key.
     */
    private final long playTimeCid;
    private ArrayList<T> items = new ArrayList<>();

    public ListAdapterScoringGame(Context context, int playTimeCid) {
        super(context, R.layout.scoring_game_row);
        this.inflater = LayoutInflater.from(context);
        this.playTimeCid = playTimeCid;
    }

    public void setData(ArrayList<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.scoring_game_row, parent, false);
        }
        T game = items.get(position);

        ((TextView) v.findViewById(R.id.tv_scoring_game_datum)).setText(AbstractDao.getDateTime(game.getDate()));

        // Stays 0, with empty info, for an entity that is neither type.
        int punkte = 0;
        StringBuilder info = new StringBuilder();
        if (game instanceof Scoring) {
            Scoring scoring = (Scoring) game;
            punkte = scoring.getPunkte();
            // Target 25 shows as Bull. For target 20 and 9 darts the info starts "20 - " followed
            // by the darts string formatted with 9.
            info.append(scoring.getTarget() == 25 ? "Bull" : Integer.toString(scoring.getTarget()));
            info.append(" - ").append(getContext().getString(R.string.scoring_game_darts, scoring.getAnzahlWuerfe()));
        } else if (game instanceof CustomScoring) {
            CustomScoring customScoring = (CustomScoring) game;
            punkte = customScoring.getPunkte();
            info.append(customScoring.getName());
        }
        ((TextView) v.findViewById(R.id.tv_scoring_game_punkte)).setText(Integer.toString(punkte));

        // A new DAO lookup runs every time a row is bound, also when the list scrolls back to it.
        PlayTime playTime = new PlayTimeDao().getForCidEntityId(playTimeCid, game.getId());
        if (playTime != null) {
            // Without a stored play time the info ends after the target and darts or the name; a
            // custom game with a time shows "name - time".
            info.append(" - ").append(AbstractDao.getTimeStringForSeconds(playTime.getTime()));
        }
        ((TextView) v.findViewById(R.id.tv_scoring_game_info)).setText(info.toString());
        return v;
    }
}
