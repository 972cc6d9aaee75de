/*
 * Two Dart Options variant of the Finishing 50 result service. It keeps the parent's statistics
 * flow but supplies the TwoDartOptionsDao and the TWO_DART_OPTIONS game type. It also sets its own
 * entry-row helper, title and again target.
 */
package at.alvovan.mydarttraining.views.results;

import at.alvovan.mydarttraining.base.stats.ResultEntryList;
import at.alvovan.mydarttraining.base.stats.X01FinishStatsList;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.dao.TwoDartOptionsDao;
import at.alvovan.mydarttraining.enums.GameTypeEnum;
import at.alvovan.mydarttraining.views.stats.helper.FinishStatsResultEntryHelper;
import at.alvovan.mydarttraining.views.training.games.TwoDartsOptionActivity;

public class TwoDartOptionsResultActivityService extends Finishing50ResultActivityService {
    @Override
    public void fillEntryList(ResultEntryList resultEntryList, X01FinishStatsList current, X01FinishStatsList best, X01FinishStatsList last) {
        FinishStatsResultEntryHelper.addAllTwoDartOptionsStats(resultEntryList, current, best, last);
    }

    @Override
    public Class getAgainIntentClass() {
        return TwoDartsOptionActivity.class;
    }

    @Override
    public String getTitle() {
        return "Game Over - Two Dart Options";
    }

    @Override
    protected OneOrTenDao getDao() {
        // A fresh DAO on each call, typed as OneOrTenDao so the inherited loading code can use it
        // unchanged.
        return new TwoDartOptionsDao();
    }

    @Override
    protected GameTypeEnum getGameType() {
        return GameTypeEnum.TWO_DART_OPTIONS;
    }
}
