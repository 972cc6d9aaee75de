/*
 * Builds a settings screen for the match distance of each knockout round of a CPU X01 tournament:
 * the 128, 64, 32 and 16 rounds and the qf, sf and f rounds. For each of these seven rounds the
 * layout holds three spinners, for legs, sets and game length. All spinners are filled with option
 * lists from GameLengthEnum and CpuGameHelper. The legs spinners are then set to the values
 * PreferenceHelper returns, and their listeners store each new choice through
 * PreferenceHelper.setIntValue.
 */
package at.alvovan.mydarttraining.views.training.turnier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.turnier.CpuGameHelper;
import at.alvovan.mydarttraining.enums.GameLengthEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseFragment;

/**
 * Declares no fields of its own; all work happens in onCreateView, which uses the rootView
 * inherited from MdtBaseFragment.
 */
public class AddX01CpuTournamentDistance extends MdtBaseFragment {

    /**
     * Inflates the layout, wires the 21 spinners and returns the view. Adapters must be attached
     * before setSelection uses positions from them, and the listeners are attached only after the
     * stored values have been selected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself. The same rootView is handed back at the end.
        rootView = inflater.inflate(R.layout.add_x01_cpu_tournament_distance, container, false);

        // The spinners for the 128 round. Each later block repeats the same trio of legs, sets and
        // game length for one further round. The ids must exist in
        // add_x01_cpu_tournament_distance, or findViewById returns null and the setAdapter calls
        // below fail.
        Spinner legs_128 = rootView.findViewById(R.id.spinner_legs_128);
        Spinner sets_128 = rootView.findViewById(R.id.spinner_sets128);
        Spinner gameLength_128 = rootView.findViewById(R.id.spinner_game_length128);

        Spinner legs_64 = rootView.findViewById(R.id.spinner_legs_64);
        Spinner sets_64 = rootView.findViewById(R.id.spinner_sets64);
        Spinner gameLength_64 = rootView.findViewById(R.id.spinner_game_length64);

        Spinner legs_32 = rootView.findViewById(R.id.spinner_legs_32);
        Spinner sets_32 = rootView.findViewById(R.id.spinner_sets32);
        Spinner gameLength_32 = rootView.findViewById(R.id.spinner_game_length32);

        Spinner legs_16 = rootView.findViewById(R.id.spinner_legs_16);
        Spinner sets_16 = rootView.findViewById(R.id.spinner_sets16);
        Spinner gameLength_16 = rootView.findViewById(R.id.spinner_game_length16);

        Spinner legs_qf = rootView.findViewById(R.id.spinner_legsqf);
        Spinner sets_qf = rootView.findViewById(R.id.spinner_setsqf);
        Spinner gameLength_qf = rootView.findViewById(R.id.spinner_game_lengthqf);

        Spinner legs_sf = rootView.findViewById(R.id.spinner_legssf);
        Spinner sets_sf = rootView.findViewById(R.id.spinner_setssf);
        Spinner gameLength_sf = rootView.findViewById(R.id.spinner_game_lengthsf);

        Spinner legs_f = rootView.findViewById(R.id.spinner_legsf);
        Spinner sets_f = rootView.findViewById(R.id.spinner_setsf);
        Spinner gameLength_f = rootView.findViewById(R.id.spinner_game_lengthf);

        //Spinner Game-Length
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_128 = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        // Each spinner gets its own adapter, built from its own call to
        // GameLengthEnum.getOnlyBestOf(), so every round's game-length spinner lists the same
        // options.
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_64 = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_32 = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_16 = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_qf = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_sf = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());
        ArrayAdapter<GameLengthEnum> gameLengthAdapter_f = new ArrayAdapter<GameLengthEnum>(getLayoutInflater().getContext(), R.layout.spinner_item, GameLengthEnum.getOnlyBestOf());

        // Adapters are attached here, before any selection is made, since a selection index refers
        // to positions in the adapter.
        gameLength_128.setAdapter(gameLengthAdapter_128);
        gameLength_64.setAdapter(gameLengthAdapter_64);
        gameLength_32.setAdapter(gameLengthAdapter_32);
        gameLength_16.setAdapter(gameLengthAdapter_16);
        gameLength_qf.setAdapter(gameLengthAdapter_qf);
        gameLength_sf.setAdapter(gameLengthAdapter_sf);
        gameLength_f.setAdapter(gameLengthAdapter_f);

        //Spinner Mindestlegs pro Set
        ArrayAdapter<Integer> legsAdapter_128 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        // Legs options come from CpuGameHelper.getLegsPerSetSpinnerKO(). The item type is Integer,
        // which lets getPosition below match a stored int value by equals after autoboxing.
        ArrayAdapter<Integer> legsAdapter_64 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        ArrayAdapter<Integer> legsAdapter_32 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        ArrayAdapter<Integer> legsAdapter_16 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        ArrayAdapter<Integer> legsAdapter_qf = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        ArrayAdapter<Integer> legsAdapter_sf = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());
        ArrayAdapter<Integer> legsAdapter_f = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getLegsPerSetSpinnerKO());

        // The legs spinners need their adapters before the stored values are looked up, because
        // getPosition is called on these same adapter objects.
        legs_128.setAdapter(legsAdapter_128);
        legs_64.setAdapter(legsAdapter_64);
        legs_32.setAdapter(legsAdapter_32);
        legs_16.setAdapter(legsAdapter_16);
        legs_qf.setAdapter(legsAdapter_qf);
        legs_sf.setAdapter(legsAdapter_sf);
        legs_f.setAdapter(legsAdapter_f);

        //Spinner Sets
        ArrayAdapter<Integer> setsAdapter_128 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        // Sets options come from CpuGameHelper.getSets(). These adapters are not read again in
        // this method.
        ArrayAdapter<Integer> setsAdapter_64 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        ArrayAdapter<Integer> setsAdapter_32 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        ArrayAdapter<Integer> setsAdapter_16 = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        ArrayAdapter<Integer> setsAdapter_qf = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        ArrayAdapter<Integer> setsAdapter_sf = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());
        ArrayAdapter<Integer> setsAdapter_f = new ArrayAdapter<Integer>(getLayoutInflater().getContext(), R.layout.spinner_item, CpuGameHelper.getSets());

        // The sets spinners get no stored selection or listener in this method, so they show
        // Spinner's default selection from the adapter.
        sets_128.setAdapter(setsAdapter_128);
        sets_64.setAdapter(setsAdapter_64);
        sets_32.setAdapter(setsAdapter_32);
        sets_16.setAdapter(setsAdapter_16);
        sets_qf.setAdapter(setsAdapter_qf);
        sets_sf.setAdapter(setsAdapter_sf);
        sets_f.setAdapter(setsAdapter_f);

        // getPosition compares the stored value with each list item using equals and returns the
        // index of the first equal item. For example, a stored value that sits at index 2 of the
        // legs list gives 2.
        int legsIdx128 = legsAdapter_128.getPosition(PreferenceHelper.getCpuL128Legs());
        int legsIdx64 = legsAdapter_64.getPosition(PreferenceHelper.getCpuL64Legs());
        int legsIdx32 = legsAdapter_32.getPosition(PreferenceHelper.getCpuL32Legs());
        int legsIdx16 = legsAdapter_16.getPosition(PreferenceHelper.getCpuL16Legs());
        int legsIdxQf = legsAdapter_qf.getPosition(PreferenceHelper.getCpuQFLegs());
        int legsIdxSf = legsAdapter_sf.getPosition(PreferenceHelper.getCpuSFLegs());
        int legsIdxF = legsAdapter_f.getPosition(PreferenceHelper.getCpuFLegs());
        // The selection is made before the listeners exist. Any callback Android delivers later
        // for this initial selection therefore writes back the same value that was read.
        legs_128.setSelection(legsIdx128);
        legs_64.setSelection(legsIdx64);
        legs_32.setSelection(legsIdx32);
        legs_16.setSelection(legsIdx16);
        legs_qf.setSelection(legsIdxQf);
        legs_sf.setSelection(legsIdxSf);
        legs_f.setSelection(legsIdxF);

        // Each listener maps the chosen position back to the Integer at that index of the same
        // adapter that fills the spinner. For example, position 2 stores whatever value sits at
        // index 2, under a key for that round.
        legs_128.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The key string is the only link between this spinner and its stored value, so it
                // has to stay distinct per round. Each of the other six listeners writes under its
                // own key.
                PreferenceHelper.setIntValue("CPU_L128_LEGS", legsAdapter_128.getItem(position));
            }

            // The interface requires onNothingSelected. Leaving it empty means nothing is written,
            // so the last stored value stays as it was.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as the 128 listener, reading from legsAdapter_64 and writing under
        // CPU_L64_LEGS.
        legs_64.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_L64_LEGS", legsAdapter_64.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        legs_32.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_L32_LEGS", legsAdapter_32.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        legs_16.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_L16_LEGS", legsAdapter_16.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // From here the keys use QF, SF and F instead of a player count, matching the qf, sf and f
        // spinners.
        legs_qf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_QF_LEGS", legsAdapter_qf.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        legs_sf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_SF_LEGS", legsAdapter_sf.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The last of the seven legs listeners, reading from legsAdapter_f and writing under
        // CPU_F_LEGS.
        legs_f.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setIntValue("CPU_F_LEGS", legsAdapter_f.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Returns the inflated view with every adapter, restored legs selection and listener
        // already in place.
        return rootView;
    }
}
