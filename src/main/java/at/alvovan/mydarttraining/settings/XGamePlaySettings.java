/*
 * Settings screen where every control writes its preference the moment it changes; there is no
 * save button. The input format and button theme spinners map positions to values through their
 * adapter and the THEMES list. Most checkboxes share bind, which writes a boolean under a
 * PreferenceHelper key, while auto OK and whiteboard view use PreferenceHelper setters. Each
 * control shows the stored value before its listener is attached.
 */
package at.alvovan.mydarttraining.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.enums.InputFormatEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.helper.XGameMpHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.views.MdtBaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * How X01 is played: the input format and the screen's options (checkout suggestion, darts on
 * double, auto OK, instant score, favourite and dynamic score buttons, confirmation at the end,
 * caller sounds, whiteboard view of two players' darts, button theme). Every change is stored at once.
 */
public class XGamePlaySettings extends MdtBaseActivity {

    /**
     * Spinner positions follow this order (0 green, 1 amber, 2 OG), and the string at the chosen
     * position is what gets stored.
     */
    private static final List<String> THEMES = Arrays.asList(PreferenceHelper.X01_BUTTON_THEME_GREEN,
            PreferenceHelper.X01_BUTTON_THEME_AMBER, PreferenceHelper.X01_BUTTON_THEME_OG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x01_play_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.x01_play_settings);

        Spinner spnInputFormat = findViewById(R.id.spinner_input_format);
        final ArrayAdapter<InputFormatEnum> inputFormatAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, XGameMpHelper.getInputFormats());
        spnInputFormat.setAdapter(inputFormatAdapter);
        // getPosition gives -1 when the stored format is not among those offered; Math.max then
        // shows the first entry.
        spnInputFormat.setSelection(Math.max(0, inputFormatAdapter.getPosition(PreferenceHelper.getGlobalInputFormat())));
        // A spinner can report its selection once it is laid out, so the shown format may be
        // written back without a user choice.
        spnInputFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setGlobalInputFormat(inputFormatAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spnTheme = findViewById(R.id.spinner_x01_theme);
        spnTheme.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, THEMES));
        // Amber is checked before OG, and green is the fallback when neither is set.
        String theme = PreferenceHelper.isX01ButtonThemeAmber() ? PreferenceHelper.X01_BUTTON_THEME_AMBER
                : PreferenceHelper.isX01ButtonThemeOg() ? PreferenceHelper.X01_BUTTON_THEME_OG : PreferenceHelper.X01_BUTTON_THEME_GREEN;
        spnTheme.setSelection(THEMES.indexOf(theme));
        spnTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The string is written straight under X01_BUTTON_THEME with commit, which writes
                // synchronously, instead of through a PreferenceHelper setter.
                MyApp.getPreferences().edit().putString(PreferenceHelper.X01_BUTTON_THEME, THEMES.get(position)).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each call pairs a checkbox with the key it writes and the getter it starts from. Key and
        // getter must name the same preference, or the box shows one setting and changes another.
        bind(R.id.cb_checkout_vorschlag, PreferenceHelper.X01_CHECKOUT_VORSCHLAG, PreferenceHelper.isCheckoutVorschlag());
        bind(R.id.cb_darts_on_double, PreferenceHelper.SHOW_DARTS_ON_DOUBLE_BUTTON, PreferenceHelper.isDartsOnDouble());
        bind(R.id.cb_instant_score, PreferenceHelper.X01_SHOW_INSTANT_SCORE, PreferenceHelper.isX01ShowInstantScore());
        bind(R.id.cb_fav_buttons, PreferenceHelper.SHOW_FAVORITE_SCORE_BUTTONS, PreferenceHelper.isShowFavoriteScoreButtons());
        bind(R.id.cb_dynamic_buttons, PreferenceHelper.SHOW_DYNAMIC_SCORE_BUTTONS, PreferenceHelper.isDynamicButtons());
        bind(R.id.cb_x01_confirm, PreferenceHelper.X01_CONFIRM, PreferenceHelper.istX01Confirm());
        bind(R.id.cb_caller_sounds, PreferenceHelper.CALLER_SOUNDS_KIRK, PreferenceHelper.isPlayCallerSounds());

        CheckBox cbAutoOk = findViewById(R.id.cb_auto_ok);
        // Auto OK and whiteboard view are stored through their PreferenceHelper setters instead of
        // a raw key.
        cbAutoOk.setChecked(PreferenceHelper.isAutoOkAfter3Dart());
        cbAutoOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setAutoOkAfter3Dart(isChecked);
            }
        });

        CheckBox cbWhiteboard = findViewById(R.id.cb_whiteboard_view);
        cbWhiteboard.setChecked(PreferenceHelper.isWhitboardView());
        cbWhiteboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setWhitboardView(isChecked);
            }
        });
    }

    private void bind(int checkBoxId, final String key, boolean value) {
        CheckBox checkBox = findViewById(checkBoxId);
        // The box is checked before the listener is attached, so setting the initial state writes
        // nothing.
        checkBox.setChecked(value);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is committed at once, synchronously, under the given key.
                SharedPreferences.Editor editor = MyApp.getPreferences().edit();
                editor.putBoolean(key, isChecked);
                editor.commit();
            }
        });
    }
}
