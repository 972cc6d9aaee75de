/*
 * Static one-off maintenance steps run during database upgrades. They seed default target
 * favorites and delete orphaned, duplicate or undated rows, either through the matching DAO or
 * with raw SQL.
 */
package at.alvovan.mydarttraining.dao;

import android.database.sqlite.SQLiteDatabase;

import at.alvovan.mydarttraining.base.DartTarget;
import at.alvovan.mydarttraining.base.TargetFavorite;
import at.alvovan.mydarttraining.dao.halveitmp.HalveItMpDao;
import at.alvovan.mydarttraining.enums.TargetEnum;

import java.util.List;

public class DatabaseUpgradeHelper {

    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private DatabaseUpgradeHelper() {
        //dont call constructor its a helper class
    }

    /**
     * The created objects are not kept, so any effect depends on what the TargetFavorite
     * constructor itself does.
     */
    public static void createDefaultTargetFavorites() {
        new TargetFavorite(TargetEnum.D16, TargetEnum.D8, TargetEnum.D4);
        new TargetFavorite(TargetEnum.D20, TargetEnum.D10, TargetEnum.D5);
        new TargetFavorite(TargetEnum.D12, TargetEnum.D6, TargetEnum.D3);
        new TargetFavorite(TargetEnum.D4, TargetEnum.D2, TargetEnum.D1);
        new TargetFavorite(TargetEnum.T20, TargetEnum.T19, TargetEnum.T18);
    }

    public static void deleteDartTargetsOhneRtw() {
        DartTargetDao dao = new DartTargetDao();
        // Deleting row by row through dao.delete runs that DAO's own delete logic for each entity.
        List<DartTarget> entities = dao.getAllWithoutGame();
        for (DartTarget entity : entities) {
            dao.delete(entity);
        }
    }

    public static void deleteHalveItMpOhneHalveIt() {
        new HalveItMpDao().deleteOhneHalveIt();
    }

    public static void deleteDoppelteX01() {
        // Removes rows without a creation date from the tables of the dart, Aufnahme, XGame,
        // Challenge and ChallengeGame DAOs.
        new DartDao().deleteWhereDateIsNull();
        new AufnahmeDao().deleteWhereDateIsNull();
        new XGameDao().deleteWhereDateIsNull();
        new ChallengeDao().deleteWhereDateIsNull();
        new ChallengeGameDao().deleteWhereDateIsNull();
    }

    public static void deletePlaytimeForDeletedProfiles() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Play-time rows of entityCid 1 are checked against xGame. Rows without a profile are
        // deleted when they were stamped on a different calendar day than their game; strftime
        // compares only the date, so the time of day is ignored.
        db.execSQL("delete from playtime where entityCid=1 and profileId is null and entityId in(select x.id from xGame x WHERE " +
                " playtime.entityId=x.id and strftime('%Y-%m-%d', playtime.created_at) != strftime('%Y-%m-%d', x.created_at))");
        // Next, deletes rows of that type whose xGame row no longer exists.
        db.execSQL("delete from playtime where entityCid=1 and profileId is null " +
                "                and entityId not in(select id from xGame x)");

        // Runs the same two steps for entityCid 7, checked against the cricket table.
        db.execSQL("delete from playtime where entityCid=7 and profileId is null and entityId in(select x.id from cricket x WHERE " +
                " playtime.entityId=x.id and strftime('%Y-%m-%d', playtime.created_at) != strftime('%Y-%m-%d', x.created_at))");
        db.execSQL("delete from playtime where entityCid=7 and profileId is null " +
                "                and entityId not in(select id from cricket x)");
    }

}
