/*
 * Lets the user set up to three from/until date ranges and a profile compare mode, then opens
 * CustomStatsActivity with that mode. Each range's dates are kept in PreferenceHelper under slot
 * numbers 1 to 3, and the buttons only display them. The clear buttons and the fragment callback
 * both end in setDateButtons, which re-reads all six stored dates. The compare mode is restored
 * from preferences when the screen opens and saved again when Compare is tapped, so the preference
 * and the intent extra carry the same choice.
 */
package at.alvovan.mydarttraining.views.stats;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.enums.DatePickerModeEnum;
import at.alvovan.mydarttraining.enums.ProfileCompareModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.widgets.FragmentCallbackListener;
import at.alvovan.mydarttraining.views.widgets.StatsDatePicker;

import java.util.GregorianCalendar;

/**
 * Implements FragmentCallbackListener so onFragmentFinished can be called back to refresh the date
 * labels.
 */
public class CustomStatsSettings extends MdtBaseActivity implements FragmentCallbackListener {

    /**
     * One group of four buttons per slot: the from/until buttons open a picker and show the stored
     * date as their text, and the clr buttons reset that date. The suffix 1, 2 or 3 matches the
     * slot number passed to PreferenceHelper.
     */
    Button fromDate1;
    Button untilDate1;
    Button clrFromDate1;
    Button clrUntilDate1;

    Button fromDate2;
    Button untilDate2;
    Button clrFromDate2;
    Button clrUntilDate2;

    Button fromDate3;
    Button untilDate3;
    Button clrFromDate3;
    Button clrUntilDate3;
    Spinner spnCompareMode;
    /**
     * Raw adapter over ProfileCompareModeEnum.values(), kept as a field so getPosition can find
     * the saved mode at the end of onCreate.
     */
    ArrayAdapter spinnerCompareModeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, which would otherwise find no views.
        setContentView(R.layout.custom_stats_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.custom_stats);
        loadOrRemoveAdaptiveBannerAds("CUSTOM_STATS_SETTINGS", null);
        fromDate1 = (Button) findViewById(R.id.btn_from_date_c1);
        untilDate1 = (Button) findViewById(R.id.btn_until_date_c1);
        clrFromDate1 = (Button) findViewById(R.id.btn_clr_vdat_c1);
        clrUntilDate1 = (Button) findViewById(R.id.btn_clr_bdat_c1);

        fromDate2 = (Button) findViewById(R.id.btn_from_date_c2);
        untilDate2 = (Button) findViewById(R.id.btn_until_date_c2);
        clrFromDate2 = (Button) findViewById(R.id.btn_clr_vdat_c2);
        clrUntilDate2 = (Button) findViewById(R.id.btn_clr_bdat_c2);

        fromDate3 = (Button) findViewById(R.id.btn_from_date_c3);
        untilDate3 = (Button) findViewById(R.id.btn_until_date_c3);
        clrFromDate3 = (Button) findViewById(R.id.btn_clr_vdat_c3);
        clrUntilDate3 = (Button) findViewById(R.id.btn_clr_bdat_c3);

        // Runs only after all twelve buttons are looked up, because it writes text to the six date
        // buttons.
        setDateButtons();

        spnCompareMode = (Spinner) findViewById(R.id.spinner_compare_mode);

        // The items are the enum constants themselves, so the spinner shows each constant's
        // toString and getSelectedItem returns the constant.
        spinnerCompareModeAdapter = new ArrayAdapter(getLayoutInflater().getContext(), R.layout.spinner_item, ProfileCompareModeEnum.values());
        spinnerCompareModeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnCompareMode.setAdapter(spinnerCompareModeAdapter);

        Button btnCompare = (Button) findViewById(R.id.btn_compare);

        addListener();

        btnCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds only ProfileCompareModeEnum values, so the selected item can
                // be cast back directly.
                ProfileCompareModeEnum selectedItem = (ProfileCompareModeEnum) spnCompareMode.getSelectedItem();

                // Saved before leaving, so the same mode is preselected the next time this screen
                // is created.
                PreferenceHelper.saveCompareMode(selectedItem);

                Intent intent = new Intent(CustomStatsSettings.this, CustomStatsActivity.class);
                // Passed as the constant's name string, which the receiving side can map back with
                // valueOf.
                intent.putExtra("compareMode", selectedItem.name());

                startActivity(intent);
            }
        });



        ProfileCompareModeEnum profileCompareMode = PreferenceHelper.getProfileCompareMode();
        // getPosition gives -1 when the stored mode is not among the items, null included; the
        // spinner then keeps its default first entry.
        int position = spinnerCompareModeAdapter.getPosition(profileCompareMode);
        if (position > -1) {
            spnCompareMode.setSelection(position);
        }

    }

    /**
     * Wires each date button to a StatsDatePicker whose DatePickerModeEnum names the slot and the
     * from/until side, and each clear button to reset that stored date. All from-pickers share one
     * fragment tag and all until-pickers another, so the mode is what tells the slots apart.
     */
    private void addListener() {
        fromDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_VON_DATE_1);
                // Uses the framework fragment manager from getFragmentManager.
                statsDatePicker.show(getFragmentManager(), "statsVonDatePicker");
            }
        });
        untilDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_BIS_DATE_1);
                statsDatePicker.show(getFragmentManager(), "statsBisDatePicker");
            }
        });

        fromDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_VON_DATE_2);
                statsDatePicker.show(getFragmentManager(), "statsVonDatePicker");
            }
        });
        untilDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_BIS_DATE_2);
                statsDatePicker.show(getFragmentManager(), "statsBisDatePicker");
            }
        });

        fromDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_VON_DATE_3);
                statsDatePicker.show(getFragmentManager(), "statsVonDatePicker");
            }
        });

        untilDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsDatePicker statsDatePicker = StatsDatePicker.getInstance(DatePickerModeEnum.CUSTOM_STATS_BIS_DATE_3);
                statsDatePicker.show(getFragmentManager(), "statsBisDatePicker");
            }
        });

        clrFromDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores zeros as slot 1's from date, then refreshes the labels at once, because a
                // clear does not pass through onFragmentFinished.
                PreferenceHelper.setStatsVonDate(1, 0, 0, 0);
                setDateButtons();

            }
        });

        clrUntilDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes through setStatsBdate, while setDateButtons reads through
                // getStatsBisDate; both use the same slot number.
                PreferenceHelper.setStatsBdate(1, 0, 0, 0);
                setDateButtons();
            }
        });

        clrFromDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as slot 1, for slot 2's from date.
                PreferenceHelper.setStatsVonDate(2, 0, 0, 0);
                setDateButtons();
            }
        });

        clrUntilDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setStatsBdate(2, 0, 0, 0);
                setDateButtons();

            }
        });

        clrFromDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as slot 1, for slot 3's from date.
                PreferenceHelper.setStatsVonDate(3, 0, 0, 0);
                setDateButtons();
            }
        });

        clrUntilDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.setStatsBdate(3, 0, 0, 0);
                setDateButtons();

            }
        });

    }

    /**
     * For slots 1 to 3, reads the from and until dates and puts AbstractDao.getDate's text on each
     * button, or empty text when the getter returns null. For example, if slot 2 has only a from
     * date, fromDate2 shows that date and untilDate2 is blank.
     */
    private void setDateButtons() {
        GregorianCalendar statsVonDate1 = PreferenceHelper.getStatsVonDate(1);
        if (statsVonDate1 == null) {
            fromDate1.setText("");
        } else {
            fromDate1.setText(AbstractDao.getDate(statsVonDate1));
        }
        GregorianCalendar gregorianCalendar1 = PreferenceHelper.getStatsBisDate(1);
        if (gregorianCalendar1 == null) {
            untilDate1.setText("");
        } else {
            untilDate1.setText(AbstractDao.getDate(gregorianCalendar1));
        }
        GregorianCalendar statsVonDate2 = PreferenceHelper.getStatsVonDate(2);
        if (statsVonDate2 == null) {
            fromDate2.setText("");
        } else {
            fromDate2.setText(AbstractDao.getDate(statsVonDate2));
        }
        GregorianCalendar gregorianCalendar2 = PreferenceHelper.getStatsBisDate(2);
        if (gregorianCalendar2 == null) {
            untilDate2.setText("");
        } else {
            untilDate2.setText(AbstractDao.getDate(gregorianCalendar2));
        }
        GregorianCalendar statsVonDate3 = PreferenceHelper.getStatsVonDate(3);
        if (statsVonDate3 == null) {
            fromDate3.setText("");
        } else {
            fromDate3.setText(AbstractDao.getDate(statsVonDate3));
        }
        GregorianCalendar gregorianCalendar3 = PreferenceHelper.getStatsBisDate(3);
        if (gregorianCalendar3 == null) {
            untilDate3.setText("");
        } else {
            untilDate3.setText(AbstractDao.getDate(gregorianCalendar3));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_custom_stats, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help) {
            // fromHtml renders the markup kept in the help string resource.
            Spanned textHelp = Html.fromHtml(getString(R.string.help_custom_stats));
            AlertDialog.Builder builderHelp = new AlertDialog.Builder(this);
            builderHelp.setMessage(textHelp);
            // A null listener means the OK button only dismisses the dialog.
            builderHelp.setPositiveButton(R.string.scoring_button_ok, null);
            builderHelp.show();
            return true;
        }
        // Every other item, such as the home button, goes to the base activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentFinished() {
        // Re-reads all six stored dates, so whatever the finished fragment saved appears on the
        // buttons.
        setDateButtons();
    }
}
