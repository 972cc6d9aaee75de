/*
 * Persists Street 82 games with RoundTheWorldDao's logic, changing only the entity name of their
 * target rows and reloading those rows before a delete.
 */
package at.alvovan.mydarttraining.dao;

import at.alvovan.mydarttraining.base.games.RoundTheWorld;

/**
 * Street 82 games share the rtw table and its play time cid; their DartTarget rows carry the
 * entityName "Street82", which the Street 82 statistics in DartTargetDao filter on.
 */
public class Street82Dao extends RoundTheWorldDao {

    @Override
    protected String getEntityName() {
        return "Street82";
    }

    /**
     * The game may come from a RoundTheWorldDao list, which loads no Street 82 targets, so they are
     * read again by this entity name before they and the game row are deleted.
     */
    @Override
    public int delete(RoundTheWorld t) {
        t.getTargets().clear();
        // Replaces the held targets with this game's rows under this entity name, so super.delete
        // works on exactly those.
        t.getTargets().addAll(new DartTargetDao().getAllForEntity(getEntityName(), t.getId()));
        return super.delete(t);
    }
}
