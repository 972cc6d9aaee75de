/*
 * Screen where the user picks a date range and a PlayTimeStatsEnum view mode, then opens
 * PlayTimeStatsActivity with that mode. The from and until dates are kept in PreferenceHelper
 * under slot 4. Date pickers and clear buttons change those dates, and setDateButtons redraws both
 * date buttons from whatever is stored. The chosen mode is saved on every compare click and
 * restored into the spinner when the screen is created. onFragmentFinished, from
 * FragmentCallbackListener, triggers the same redraw.
 */
package at.alvovan.mydarttraining.views.stats;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.dao.AbstractDao;
import at.alvovan.mydarttraining.enums.DatePickerModeEnum;
import at.alvovan.mydarttraining.enums.PlayTimeStatsEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.MdtBaseActivity;
import at.alvovan.mydarttraining.views.widgets.FragmentCallbackListener;
import at.alvovan.mydarttraining.views.widgets.StatsDatePicker;

import java.util.GregorianCalendar;

public class PlayTimeStatsSettings extends MdtBaseActivity implements FragmentCallbackListener {

    ArrayAdapter spinnerViewModeAdapter;

    Spinner spnViewMode;

    /**
     * These are the four buttons of the first date row. The from and until buttons show the stored
     * dates and open pickers; the clr buttons reset those dates.
     */
    Button fromDate1, untilDate1, clrFromDate1, clrUntilDate1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playtime_stats_settings);
        setAppBar();
        getSupportActionBar().setTitle(R.string.trainingsdiary);

        loadOrRemoveAdaptiveBannerAds("PLAY_TIME_SETTINGS", null);

        fromDate1 = (Button) findViewById(R.id.btn_from_date_c1);
        untilDate1 = (Button) findViewById(R.id.btn_until_date_c1);
        clrFromDate1 = (Button) findViewById(R.id.btn_clr_vdat_c1);
        clrUntilDate1 = (Button) findViewById(R.id.btn_clr_bdat_c1);

        // This must run after the four findViewById calls, because it writes into fromDate1 and
        // untilDate1.
        setDateButtons();

        spnViewMode = (Spinner) findViewById(R.id.spinner_view_mode);
        // The spinner lists every PlayTimeStatsEnum constant in declaration order, so a spinner
        // position matches the constant's index.
        spinnerViewModeAdapter = new ArrayAdapter(this.getLayoutInflater().getContext(), R.layout.spinner_item, PlayTimeStatsEnum.values());
        spinnerViewModeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnViewMode.setAdapter(spinnerViewModeAdapter);

        Button compareButton = (Button) findViewById(R.id.btn_compare);

        addListener();

        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PlayTimeStatsEnum selectedStatsItem = (PlayTimeStatsEnum) spnViewMode.getSelectedItem();
                // The restore at the end of onCreate reads this saved mode back the next time the
                // screen is created.
                PreferenceHelper.savePlayTimeStatsMode(selectedStatsItem);

                Intent intent = new Intent(PlayTimeStatsSettings.this, PlayTimeStatsActivity.class);
                // The mode travels as the constant's name string, not as the enum value itself.
                intent.putExtra("mode", selectedStatsItem.name());
                PlayTimeStatsSettings.this.startActivity(intent);
            }
        });

        //show preference
        PlayTimeStatsEnum lastPlayTimeSettings = PreferenceHelper.getPlayTimeStatsMode();
        // getPosition returns -1 when the saved mode is not among the adapter items, and that
        // includes null. In that case the spinner keeps its default first entry.
        int position = spinnerViewModeAdapter.getPosition(lastPlayTimeSettings);
            if (position > -1) {
                spnViewMode.setSelection(position);
            }
    }

    private void addListener() {
        fromDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The DatePickerModeEnum value tells the picker which stored date it edits. Each
                // picker gets its own fragment tag.
                StatsDatePicker datePicker = StatsDatePicker.getInstance(DatePickerModeEnum.PLAYTIME_VON_DATE);
                datePicker.show(PlayTimeStatsSettings.this.getFragmentManager(), "statsVonDatePicker");
            }
        });

        untilDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                StatsDatePicker datePicker = StatsDatePicker.getInstance(DatePickerModeEnum.PLAYTIME_BIS_DATE);
                datePicker.show(PlayTimeStatsSettings.this.getFragmentManager(), "statsBisDatePicker");
            }
        });

        clrFromDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This writes 0, 0, 0 for slot 4 and redraws at once. The button then shows
                // whatever getStatsVonDate now returns, which is empty text when that is null.
                PreferenceHelper.setStatsVonDate(4, 0, 0, 0);
                setDateButtons();
            }
        });

        clrUntilDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This is the same reset for the until date, done through setStatsBdate.
                PreferenceHelper.setStatsBdate(4, 0, 0, 0);
                setDateButtons();
            }
        });
    }

    /**
     * Reads both stored dates for slot 4 and formats each one with AbstractDao.getDate. A null
     * date leaves its button with empty text.
     */
    private void setDateButtons() {
        GregorianCalendar vDate = PreferenceHelper.getStatsVonDate(4);
        if (vDate == null) {
            fromDate1.setText("");
        } else {
            fromDate1.setText(AbstractDao.getDate(vDate));
        }
        GregorianCalendar bDate = PreferenceHelper.getStatsBisDate(4);
        if (bDate == null) {
            untilDate1.setText("");
        } else {
            untilDate1.setText(AbstractDao.getDate(bDate));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_custom_stats, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.help) {
            onHelpClick();
            return true;
        }

        // Any item other than help is passed to the base class, which decides the return value.
        return super.onOptionsItemSelected(item);
    }

    private void onHelpClick() {
        // The help text is an HTML string resource, so fromHtml turns its markup into styled text
        // before the dialog shows it.
        Spanned msg = Html.fromHtml(this.getString(R.string.help_training_diary));

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        // A null listener means the OK button simply dismisses the dialog.
        dialog.setPositiveButton(R.string.scoring_button_ok, null);
        dialog.show();
    }

    @Override
    public void onFragmentFinished() {
        setDateButtons();
    }
}
