/*
 * Orders standings rows ascending by rang, then descending by points, leg difference and score
 * difference, returning 0 only when all four match.
 */
package at.alvovan.mydarttraining.base.turnier;

import java.util.Comparator;

public class TabellenEintragComparator implements Comparator<TabellenEintrag> {


    @Override
    public int compare(TabellenEintrag tabellenEintrag, TabellenEintrag t1) {

        int left=0;
        int right=0;

        // Ascending rank, so an unplaced row with rang 0 sorts ahead of a row with rang 1.
        if (tabellenEintrag.getRang() != t1.getRang()) { //sort by rank first
            left=tabellenEintrag.getRang();
            right=t1.getRang();
        } else if (tabellenEintrag.getPunkte() != t1.getPunkte()) { //then by points
            // The operands are swapped for descending order: points of 6 against 4 give 4 - 6 =
            // -2, so the 6-point row comes first.
            left=t1.getPunkte();
            right=tabellenEintrag.getPunkte();
        } else if (tabellenEintrag.getLegdifferenz() != t1.getLegdifferenz()) { //then by legdiff
            left=t1.getLegdifferenz();
            right=tabellenEintrag.getLegdifferenz();
        } else if (tabellenEintrag.getDifferenz() != t1.getDifferenz()) { //then by scorediff
            left=t1.getDifferenz();
            right=tabellenEintrag.getDifferenz();
        }else{
            return 0;
        }
        return left-right;


    }
}
