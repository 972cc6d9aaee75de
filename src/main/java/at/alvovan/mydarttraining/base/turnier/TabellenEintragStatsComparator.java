/*
 * Sorts standings rows in descending order of one statistic, chosen by a mutable mode that
 * defaults to the overall average. Callers set the mode through setSortByEnum before sorting, and
 * each compare call reads it fresh. Average modes compare BigDecimals, and counter modes subtract
 * ints.
 */
package at.alvovan.mydarttraining.base.turnier;

import at.alvovan.mydarttraining.helper.StatsSortByEnum;

import java.util.Comparator;

public class TabellenEintragStatsComparator implements Comparator<TabellenEintrag> {


    /**
     * Shared state read on every compare, so one instance sorts by only one statistic at a time.
     */
    private StatsSortByEnum sortByEnum = StatsSortByEnum.AVG;


    @Override
    public int compare(TabellenEintrag tabellenEintrag, TabellenEintrag t1) {

        int ret = 0;


        switch (sortByEnum) {
            case AVG:
                // Putting t1 first reverses the natural order; BigDecimal.compareTo ignores scale,
                // so 60.0 and 60.00 tie.
                ret = t1.getAverage().compareTo(tabellenEintrag.getAverage());
                break;

            case HICO:
                // Integer counters compare by subtraction: a highCo of 120 against 96 gives 96 -
                // 120 = -24, which puts the 120 row first.
                ret = t1.getHighCo() - tabellenEintrag.getHighCo();
                break;

            case FIRST3:
                ret = t1.getFirst3Avg().compareTo(tabellenEintrag.getFirst3Avg());
                break;

            case FIRST9:
                ret = t1.getFirst9Avg().compareTo(tabellenEintrag.getFirst9Avg());
                break;

            case UNTIL100:
                ret = t1.getBis100Avg().compareTo(tabellenEintrag.getBis100Avg());
                break;

            case UNTIL170:
                ret = t1.getBis170Avg().compareTo(tabellenEintrag.getBis170Avg());
                break;


            case PLUS60:
                ret = t1.getPlus60() - tabellenEintrag.getPlus60();
                break;

            case PLUS80:
                ret = t1.getPlus80() - tabellenEintrag.getPlus80();
                break;

            case PLUS100:
                ret = t1.getPlus100() - tabellenEintrag.getPlus100();
                break;

            case PLUS120:
                ret = t1.getPlus120() - tabellenEintrag.getPlus120();
                break;

            case PLUS140:
                ret = t1.getPlus140() - tabellenEintrag.getPlus140();
                break;

            case PLUS160:
                ret = t1.getPlus160() - tabellenEintrag.getPlus160();
                break;

            case PLUS180:
                ret = t1.getPlus180() - tabellenEintrag.getPlus180();
                break;


            // Any mode without its own case falls back to ordering by the overall average.
            default:
                ret = t1.getAverage().compareTo(tabellenEintrag.getAverage());
        }


        return ret;


    }

    /**
     * Replaces the mode for all following compare calls.
     */
    public void setSortByEnum(StatsSortByEnum sortByEnum) {
        this.sortByEnum = sortByEnum;
    }
}
