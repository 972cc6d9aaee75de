/*
 * Base type for the game menu entries. Each subclass supplies a name string resource and decides
 * on demand which screen a tap opens, optionally adding extras. Entries order themselves by their
 * displayed name.
 */
package at.alvovan.mydarttraining.base.menue;

import android.content.Intent;

import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * One game of a game menu. Each game has its own subclass: the favourites are stored by the class
 * name. A subclass names the game and the screen a tap opens, which is the running game if there
 * is one, otherwise the game's settings screen. Menus list the entries sorted by name.
 */
public abstract class MenueEntry implements Comparable<MenueEntry> {

    /**
     * Resource id, resolved to text through the app context only when the name is needed.
     */
    private final int nameResId;

    protected MenueEntry(int nameResId) {
        this.nameResId = nameResId;
    }

    public CharSequence getMenueName() {
        return MyApp.getAppContext().getString(nameResId);
    }

    /**
     * The screen to open now.
     */
    public abstract Class<?> getIntentClass();

    /**
     * Extras the screen needs; none by default.
     */
    public void addIntentParams(Intent intent) {
    }

    @Override
    public int compareTo(MenueEntry other) {
        // The comparison is case-insensitive on the resolved names, so "cricket" sorts before
        // "Darts". Entries sharing a name string compare as 0.
        return getMenueName().toString().compareToIgnoreCase(other.getMenueName().toString());
    }
}
