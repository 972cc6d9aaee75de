/*
 * Shows a line chart of X01 training statistics, where the user picks the statistic and the time
 * period from two spinners. onCreateView reads the mode and score from the fragment arguments,
 * restores both spinner selections from PreferenceHelper and draws the first chart. Every later
 * spinner change calls initializeChart, which saves the choice, reloads the per-day results into
 * lastDays and restyles the axes. MyCustomFormatter reads the same lastDays array to label the
 * x-axis, so lastDays has to be filled before the chart is drawn.
 */
package at.alvovan.mydarttraining.views.grafik;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.base.stats.ResultStats;
import at.alvovan.mydarttraining.enums.GrafikStatsEnum;
import at.alvovan.mydarttraining.enums.GrafikStatsModeEnum;
import at.alvovan.mydarttraining.enums.GrafikZeitraumEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.views.viewhelper.ViewHelper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Set;

public class GrafikStatsFragment extends Fragment {

    GrafikStatsModeEnum mode;
    /**
     * The statistic and period of the chart drawn last, compared in initializeChart so that a
     * repeated selection does not reload or redraw the data.
     */
    GrafikStatsEnum lastStats;
    GrafikZeitraumEnum lastZeitraum;
    private LayoutInflater inflater;
    /**
     * The X01 start score passed to GrafikStatsHelper: 0 when the fragment has no arguments, and
     * 501 when arguments exist without a "score" entry.
     */
    int score;
    /**
     * Per-day result rows behind the current chart; an x value is used as an index into this array
     * for the axis labels.
     */
    ResultStats[] lastDays;
    ProgressBar pgBar;
    Spinner spnGrafikStats;
    Spinner spnGrafikZeitraum;

    LineChart chart;
    Set<GrafikStatsEnum> statsEnums;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        super.onCreate(savedInstanceState);

        View rootView = inflater.inflate(R.layout.grafik_stats,container, false);


        //Mode and Score
        mode = getArguments() == null ? GrafikStatsModeEnum.X01 : GrafikStatsModeEnum.valueOf(getArguments().getString("mode", "X01"));

        // statsEnums and score are set only in this X01 branch, and the statistics spinner adapter
        // below is built from statsEnums.
        if(GrafikStatsModeEnum.X01 == mode){
            score = getArguments() == null ? 0 : getArguments().getInt("score", 501);
            statsEnums = GrafikStatsEnum.getX01GrafikStatsEnums();
        }


        chart = rootView.findViewById(R.id.chart);
        spnGrafikStats = (Spinner) rootView.findViewById(R.id.spn_grafikstats);
        spnGrafikZeitraum = (Spinner) rootView.findViewById(R.id.spn_grafik_zeitraum);

        ViewHelper.applySpinnerPrompts(rootView);

        ArrayAdapter<Object> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item,  statsEnums.toArray());
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnGrafikStats.setAdapter(adapter);

        ArrayAdapter<GrafikZeitraumEnum> zitraumadapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item,  GrafikZeitraumEnum.values());
        zitraumadapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnGrafikZeitraum.setAdapter(zitraumadapter);

        GrafikStatsEnum gses = PreferenceHelper.getGrafikStatsEnum();
        GrafikZeitraumEnum gzes = PreferenceHelper.getGrafikStatsZeitraumEnum();
        // The saved selections are applied before the listeners are attached, and initializeChart
        // is then called directly to draw the first chart.
        spnGrafikStats.setSelection(adapter.getPosition(gses));
        spnGrafikZeitraum.setSelection(zitraumadapter.getPosition(gzes));

        spnGrafikStats.setOnItemSelectedListener(new SpnArrayAdaptper());
        spnGrafikZeitraum.setOnItemSelectedListener(new SpnArrayAdaptper());

        initializeChart();
        return rootView;
    }

    class SpnArrayAdaptper implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            initializeChart();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }


    /**
     * Turns an x-axis value into the label of the matching day in lastDays.
     */
    class MyCustomFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            int position = (int) value;
            // Values past the end are clamped to the last row; for example, with 7 days a value of
            // 7.0 gives index 6.
            if(position >= lastDays.length)
            {
                position = lastDays.length -1;
            }
            return lastDays[position].getBezeichnung();
        }

    }


    /**
     * Builds the chart data and styling from the two current spinner selections.
     */
    protected void initializeChart(){

        //Creating LineData
        GrafikStatsEnum grafikStatsEnum = (GrafikStatsEnum)spnGrafikStats.getSelectedItem();
        GrafikZeitraumEnum grafikZeitraumEnum = (GrafikZeitraumEnum)spnGrafikZeitraum.getSelectedItem();

        // The choices are stored before the early return, so a selection is saved even when the
        // chart does not need to change.
        PreferenceHelper.setGrafikStatsEnum(grafikStatsEnum);
        PreferenceHelper.setGrafikStatsZeitraum(grafikZeitraumEnum);

        if(lastStats == grafikStatsEnum && lastZeitraum == grafikZeitraumEnum) return;

        lastStats = grafikStatsEnum;
        lastZeitraum = grafikZeitraumEnum;
        LineDataSet x01Stats;

        // A statistic outside the X01 set falls back to plotting X01_AVG for LAST_7_DAYS, but the
        // days are still loaded for the chosen period.
        if (GrafikStatsEnum.getX01GrafikStatsEnums().contains(grafikStatsEnum)){
            lastDays = GrafikStatsHelper.getX01StatsArray(lastZeitraum, score);
            x01Stats = GrafikStatsHelper.getX01Stats(lastDays, grafikStatsEnum, grafikZeitraumEnum);
        }else{
            lastDays = GrafikStatsHelper.getX01StatsArray(lastZeitraum, score);
            x01Stats = GrafikStatsHelper.getX01Stats(lastDays, GrafikStatsEnum.X01_AVG, GrafikZeitraumEnum.LAST_7_DAYS);
        }

        LineData data = new LineData(x01Stats);
        chart.setData(data);

        int textColorPrimary = getResources().getColor(R.color.md_text_primary);
        int textColorSecondery = getResources().getColor(R.color.md_text_secondary);
        int lineColor = getResources().getColor(R.color.md_stroke);

        //X-Axis
        XAxis xAxis = chart.getXAxis();

        // A new formatter is set on every rebuild, and it reads lastDays as assigned just above.
        xAxis.setValueFormatter(new MyCustomFormatter());

        xAxis.setTextSize(12f);
        xAxis.setTextColor(textColorSecondery);
        xAxis.setAxisLineColor(lineColor);
        xAxis.setGridColor(lineColor);
        xAxis.setDrawGridLines(false);
        // A 270-degree rotation draws the day labels vertically under the chart, so longer labels
        // do not overlap.
        xAxis.setLabelRotationAngle((float)270);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //Y-Axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(Typeface.DEFAULT);
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(textColorSecondery);
        leftAxis.setAxisLineColor(lineColor);
        leftAxis.setGridColor(lineColor);

        // The right axis gets the same styling as the left one, so both sides show matching value
        // scales.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setLabelCount(8, false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setSpaceTop(15f);
        rightAxis.setTextSize(12f);
        rightAxis.setTextColor(textColorSecondery);
        rightAxis.setAxisLineColor(lineColor);
        rightAxis.setGridColor(lineColor);

        chart.getLineData().setValueTextSize(12f);
        chart.getLineData().setValueTextColor(textColorPrimary);
        chart.setHorizontalScrollBarEnabled(true);

        chart.setNoDataTextColor(textColorSecondery);

        // An empty description text keeps the chart's corner description from showing any text.
        Description desc = new Description();
        desc.setText("");
        desc.setTextColor(textColorSecondery);
        chart.setDescription(desc);

        chart.setTouchEnabled(true);


        chart.getLegend().setEnabled(false);


        // invalidate requests a redraw, and notifyDataSetChanged makes the chart recompute its
        // values from the newly set LineData.
        chart.invalidate();
        chart.notifyDataSetChanged();
    }

}
