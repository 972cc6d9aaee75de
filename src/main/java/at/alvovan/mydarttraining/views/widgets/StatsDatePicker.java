/*
 * Dialog fragment that edits one stored statistics date. getInstance puts the mode's enum name
 * into the arguments, and getMode reads it back. getSlot and isVonDate turn the mode into a
 * PreferenceHelper slot and a choice between the Von date and the Bis date. onCreateDialog opens
 * on that stored date. onDateSet writes the picked date back to the same place and then calls the
 * activity's onFragmentFinished, so the screen is only told after the value is stored.
 */
package at.alvovan.mydarttraining.views.widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import at.alvovan.mydarttraining.enums.DatePickerModeEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date picker for the statistics date ranges. The mode says which stored date it fills: the
 * custom stats slots 1 to 3 or the play time range (slot 4 in PreferenceHelper). It opens on the
 * stored date, or today, stores the picked date (month 0-based, as the getters read it) and then
 * tells the activity, which implements FragmentCallbackListener.
 */
public class StatsDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Argument key under which getInstance stores the mode name and getMode reads it back.
     */
    private static final String MODE = "mode";

    /**
     * Callers create the picker through this factory. The mode is kept in the fragment's
     * arguments, which Android restores when it recreates the fragment, so the mode survives a
     * rotation.
     */
    public static StatsDatePicker getInstance(DatePickerModeEnum mode) {
        StatsDatePicker picker = new StatsDatePicker();
        Bundle args = new Bundle();
        args.putString(MODE, mode.name());
        picker.setArguments(args);
        return picker;
    }

    private DatePickerModeEnum getMode() {
        // Precondition: the fragment was built by getInstance, so the arguments hold a valid enum
        // name for valueOf.
        return DatePickerModeEnum.valueOf(getArguments().getString(MODE));
    }

    /**
     * The Von and Bis modes of one custom set share its slot number, and both play time modes use
     * slot 4. Every other mode falls to slot 1, including the CUSTOM_STATS_*_1 pair.
     */
    private int getSlot() {
        switch (getMode()) {
            case CUSTOM_STATS_VON_DATE_2:
            case CUSTOM_STATS_BIS_DATE_2:
                return 2;
            case CUSTOM_STATS_VON_DATE_3:
            case CUSTOM_STATS_BIS_DATE_3:
                return 3;
            case PLAYTIME_VON_DATE:
            case PLAYTIME_BIS_DATE:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * True for the four Von modes; every other mode is handled as a Bis date.
     */
    private boolean isVonDate() {
        switch (getMode()) {
            case PLAYTIME_VON_DATE:
            case CUSTOM_STATS_VON_DATE_1:
            case CUSTOM_STATS_VON_DATE_2:
            case CUSTOM_STATS_VON_DATE_3:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GregorianCalendar stored = isVonDate() ? PreferenceHelper.getStatsVonDate(getSlot()) : PreferenceHelper.getStatsBisDate(getSlot());
        // When nothing is stored yet (null), the dialog opens on today.
        Calendar date = stored != null ? stored : Calendar.getInstance();
        // Calendar.MONTH is 0-based, as DatePickerDialog expects, so the month needs no shift in
        // either direction.
        return new DatePickerDialog(getActivity(), this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (isVonDate()) {
            // The month arrives 0-based from the dialog and is stored unchanged, so onCreateDialog
            // reopens on exactly this date.
            PreferenceHelper.setStatsVonDate(getSlot(), year, month, dayOfMonth);
        } else {
            PreferenceHelper.setStatsBdate(getSlot(), year, month, dayOfMonth);
        }
        ((FragmentCallbackListener) getActivity()).onFragmentFinished();
    }
}
