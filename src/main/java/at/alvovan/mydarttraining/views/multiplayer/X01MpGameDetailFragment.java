/*
 * Shows a statistics list for one multiplayer X01 game, narrowed by the optional player, leg and
 * set ids in the fragment arguments. onCreateView loads the game, builds a SQL filter fragment (or
 * takes a ready-made one from the "whereStmt" argument), fetches the aggregate stats and a
 * best-leg dart count, and stores them in fields. reloadList then turns those fields into
 * key/value rows in a fixed order and hands them to the inner adapter, which draws each row into a
 * key and a value text view. The highscore flag decides which rows appear.
 */
package at.alvovan.mydarttraining.views.multiplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.multiplayer.x01.XGameMp;
import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.ResultListEntry;
import at.alvovan.mydarttraining.base.stats.X01ScoreStats;
import at.alvovan.mydarttraining.dao.AufnahmeMpDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameMpDao;
import at.alvovan.mydarttraining.dao.xgamemp.XGameSpielerDao;
import at.alvovan.mydarttraining.helper.CalcHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class X01MpGameDetailFragment extends Fragment {


	private ListView lv;
	private LayoutInflater inflater;
	private Long spielerId;
	private Long legId;
	private Long setId;
	private XGameMp xGameMp;
	private X01ScoreStats stats;
	/**
	 * When true, the checkout rows and Round 8 are left out, and Best Leg is taken from the stats
	 * object instead of bestLeg.
	 */
	private boolean highscore;
	/**
	 * Dart count of the best leg for the current filter; set in onCreateView and shown with its
	 * average when highscore is false.
	 */
	private int bestLeg;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept in a field because the adapter's getView inflates new rows with it.
		this.inflater=inflater;

		View rootView = inflater.inflate(R.layout.fragment_x01mp_games, container, false);

		// Bundle.getLong returns 0 for a missing key, so 0 in any of these three ids means that
		// filter is not applied.
		spielerId= getArguments()==null?0: getArguments().getLong("spielerId");
		legId = getArguments()==null?0: getArguments().getLong("legId");
		setId = getArguments()==null?0: getArguments().getLong("setId");
		// Arguments must be set before this fragment is shown, since gameId is read from them
		// directly.
		long gameId= getArguments().getLong("gameId");

		XGameMpDao dao = new XGameMpDao();
		xGameMp=dao.getById(gameId);


		AufnahmeMpDao aufnahmeMpDao = new AufnahmeMpDao();

		// A caller-supplied clause replaces the filter built below; without one, the loaded game
		// decides highscore and the best leg.
		String whereKlause = getArguments()==null?null:getArguments().getString("whereStmt");
		if(whereKlause==null) {
			 highscore = XGameMpHelper.isHighscore(xGameMp);
			// Builds an AND chain that is appended to the stats query; for example game 12, set 3,
			// player 5 and no leg gives " and g.Id=12 and s.Id= 3 and b.SpielerId=5".
			StringBuilder whereStmtBuilder = new StringBuilder(" and g.Id=");
			whereStmtBuilder.append(xGameMp.getId());
			if (legId > 0) {
				whereStmtBuilder.append(" and b.legId= ").append(legId);
			}
			if(setId>0){
				whereStmtBuilder.append(" and s.Id= ").append(setId);
			}

			// Best leg follows the narrowest filter: the player's best in this game, else the dart
			// count of the selected leg, else the best over the whole game with player id 0.
			if (spielerId > 0) {
				whereStmtBuilder.append(" and b.SpielerId=").append(spielerId);
				XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
				bestLeg = xGameSpielerDao.getBestLeg(spielerId, (long) xGameMp.getId());
			}else if(legId>0){
				bestLeg=XGameMpHelper.getDartsForLeg(xGameMp,legId);
			}else {
				XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
				bestLeg = xGameSpielerDao.getBestLeg(0L, (long) xGameMp.getId());
			}

			whereKlause = whereStmtBuilder.toString();
		}else{
			 // In this branch highscore comes from the arguments, and the best leg is looked up
			 // for the player with 0 passed as the game id.
			 highscore = getArguments().getBoolean("highscore");
			XGameSpielerDao xGameSpielerDao = new XGameSpielerDao();
			bestLeg = xGameSpielerDao.getBestLeg(spielerId, 0L);

		}
		// Every stats row below comes from this one query; the other two arguments are passed as
		// null and 0.
		stats = aufnahmeMpDao.getStatistik(whereKlause,null,0);

		lv = (ListView) rootView.findViewById(R.id.lv_games);
		ListAdapterResultEntry adapter = new ListAdapterResultEntry(inflater.getContext(), R.layout.result_list_entry_row);
		lv.setAdapter(adapter);
		reloadList(adapter);
		return rootView;
	}

	/**
	 * Rebuilds all rows from the fields filled in onCreateView, so it must run after them; the
	 * order of the adds here is the display order.
	 */
	private void reloadList(final ListAdapterResultEntry adapter) {
		ResultEntryList items = new ResultEntryList();
		// The winner row appears only when no player is selected, naming the leg winner when a leg
		// is selected and the game winner otherwise.
		if(spielerId==0) {
			ResultListEntry sieger = new ResultListEntry();
			sieger.setKey(getString(R.string.sieger));
			if(legId > 0){
				sieger.setValue(XGameMpHelper.getLegSieger(xGameMp, legId).getName());
			}else {
				sieger.setValue(xGameMp.getSieger().getName());
			}

			items.add(sieger);
		}

		ResultListEntry avg = new ResultListEntry();
		avg.setKey(getString(R.string.avg));
		avg.setValue(stats.getAvg().toString());
		items.add(avg);

		ResultListEntry first9 = new ResultListEntry();
		first9.setKey(getString(R.string.first9Darts));
		first9.setValue(stats.getFirst9().toString());
		items.add(first9);

		// Checkout rows are skipped when highscore is true; darts-on-double and double percentage
		// additionally need a selected player.
		if(!highscore) {

			ResultListEntry highestCo = new ResultListEntry();
			highestCo.setKey(getString(R.string.highest_checkout));
			highestCo.setValue(Integer.toString(stats.getHighCo()));
			items.add(highestCo);

			ResultListEntry coAvg = new ResultListEntry();
			coAvg.setKey(getString(R.string.checkout_avg));
			coAvg.setValue(stats.getCheckoutAvg().toString());
			items.add(coAvg);

			if(spielerId!=0) {

				ResultListEntry dartsOnDouble = new ResultListEntry();
				dartsOnDouble.setKey(getString(R.string.darts_on_double));
				dartsOnDouble.setValue(stats.getDartsOnDoubleString());
				items.add(dartsOnDouble);

				ResultListEntry doublePct = new ResultListEntry();
				doublePct.setKey(getString(R.string.double_pct));
				doublePct.setValue(stats.getDoublePct());
				items.add(doublePct);


			}
		}

		ResultListEntry highscore = new ResultListEntry();
		highscore.setKey(getString(R.string.highscore));
		highscore.setValue(Integer.toString(stats.getHighscore()));
		items.add(highscore);

		// With highscore the best leg comes from the stats object; otherwise the precomputed
		// bestLeg is shown as a dart count plus its average against the game's start score.
		if(this.highscore){
			ResultListEntry besLegEntry = new ResultListEntry();
			besLegEntry.setKey("Best Leg");
			besLegEntry.setValue(Integer.toString(stats.getBestLeg()));
			items.add(besLegEntry);

		}else if(xGameMp!=null) {
			ResultListEntry bestLegEntry = new ResultListEntry();
			bestLegEntry.setKey("Best Leg");
			bestLegEntry.setValue(bestLeg + " Darts");
			items.add(bestLegEntry);

			ResultListEntry bestLegAvgEntry = new ResultListEntry();
			bestLegAvgEntry.setKey("Best Leg Avg.");
			bestLegAvgEntry.setValue(CalcHelper.getAverage(xGameMp.getStartScore(), bestLeg).toString());
			items.add(bestLegAvgEntry);
		}

		// Empty entries separate the summary, score-band and per-round groups.
		items.add(new ResultListEntry());

		items.add(new ResultListEntry());

		// Score-band counts from the stats, one row for each band key from 1-20 up to 180.
		ResultListEntry b20 = new ResultListEntry();
		b20.setKey("1-20");
		b20.setValue(Integer.toString(stats.getB20()));
		items.add(b20);

		ResultListEntry plus20 = new ResultListEntry();
		plus20.setKey("20+");
		plus20.setValue(Integer.toString(stats.getPlus20()));
		items.add(plus20);

		ResultListEntry plus40 = new ResultListEntry();
		plus40.setKey("40+");
		plus40.setValue(Integer.toString(stats.getPlus40()));
		items.add(plus40);

		ResultListEntry plus60 = new ResultListEntry();
		plus60.setKey("60+");
		plus60.setValue(Integer.toString(stats.getPlus60()));
		items.add(plus60);

		ResultListEntry plus80 = new ResultListEntry();
		plus80.setKey("80+");
		plus80.setValue(Integer.toString(stats.getPlus80()));
		items.add(plus80);

		ResultListEntry plus100 = new ResultListEntry();
		plus100.setKey("100+");
		plus100.setValue(Integer.toString(stats.getPlus100()));
		items.add(plus100);

		ResultListEntry plus120 = new ResultListEntry();
		plus120.setKey("120+");
		plus120.setValue(Integer.toString(stats.getPlus120()));
		items.add(plus120);

		ResultListEntry plus140 = new ResultListEntry();
		plus140.setKey("140+");
		plus140.setValue(Integer.toString(stats.getPlus140()));
		items.add(plus140);

		ResultListEntry plus160 = new ResultListEntry();
		plus160.setKey("160+");
		plus160.setValue(Integer.toString(stats.getPlus160()));
		items.add(plus160);

		ResultListEntry max180 = new ResultListEntry();
		max180.setKey("180");
		max180.setValue(Integer.toString(stats.get_180()));
		items.add(max180);

		items.add(new ResultListEntry());

		// Per-round values from the stats; Round 8 is added only when highscore is false.
		ResultListEntry round1 = new ResultListEntry();
		round1.setKey("Round 1");
		round1.setValue(stats.getRound1().toString());
		items.add(round1);

		ResultListEntry round2 = new ResultListEntry();
		round2.setKey("Round 2");
		round2.setValue(stats.getRound2().toString());
		items.add(round2);

		ResultListEntry round3 = new ResultListEntry();
		round3.setKey("Round 3");
		round3.setValue(stats.getRound3().toString());
		items.add(round3);

		ResultListEntry round4 = new ResultListEntry();
		round4.setKey("Round 4");
		round4.setValue(stats.getRound4().toString());
		items.add(round4);

		ResultListEntry round5 = new ResultListEntry();
		round5.setKey("Round 5");
		round5.setValue(stats.getRound5().toString());
		items.add(round5);

		ResultListEntry round6 = new ResultListEntry();
		round6.setKey("Round 6");
		round6.setValue(stats.getRound6().toString());
		items.add(round6);

		ResultListEntry round7 = new ResultListEntry();
		round7.setKey("Round 7");
		round7.setValue(stats.getRound7().toString());
		items.add(round7);

		if(!this.highscore) {

			ResultListEntry round8 = new ResultListEntry();
			round8.setKey("Round 8");
			round8.setValue(stats.getRound8().toString());
			items.add(round8);
		}


		// clear and addAll refill the ArrayAdapter's own list, while setData swaps in the list
		// that getCount and getView actually read and notifies the ListView.
		adapter.clear();
		adapter.addAll(items);
		adapter.setData(items);
	}

	/**
	 * Holds its rows in its own items list; getCount and getView are overridden to read that list
	 * instead of the base ArrayAdapter storage.
	 */
	private class ListAdapterResultEntry extends ArrayAdapter<ResultListEntry> {

		private ArrayList<ResultListEntry> items = Lists.newArrayList();

		public ListAdapterResultEntry(final Context context, final int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public void setData(ArrayList<ResultListEntry> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return getItems().size();
		}

		@Override
		public View getView(final int position, final View reusedView, final ViewGroup parent) {
			View view = reusedView;
			if (view == null) {
				// Reused rows skip inflation; new rows are inflated with the fragment's inflater
				// and no parent.
				view = inflater.inflate(R.layout.result_list_entry_row, null);
			}
			final ResultListEntry item = items.get(position);
			// For a null entry the row keeps the text it was inflated or reused with.
			if (item != null) {
				TextView keyText = (TextView) view.findViewById(R.id.tv_key);
				TextView valueText = (TextView) view.findViewById(R.id.tv_value);

				keyText.setText(item.getKey());
				valueText.setText(item.getValue());
			}
			return view;
		}

		public ArrayList<ResultListEntry> getItems() {
			return items;
		}

	}
}
