/*
 * Builds the lists of game entries for the training and the multiplayer menus. Each list method
 * creates new entry objects in menu order, and getGameMenuEntries or getGameMenuEntriesMp hands
 * them, with the matching favourites from PreferenceHelper, to filter, which keeps that order.
 * Only the favourites category narrows a list; every other category shows all entries of that
 * menu.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.base.menue.A1DrillMenueEntry;
import at.alvovan.mydarttraining.base.menue.Bob27MenueEntry;
import at.alvovan.mydarttraining.base.menue.BuettsElevenMenueEntry;
import at.alvovan.mydarttraining.base.menue.CareerMenueEntry;
import at.alvovan.mydarttraining.base.menue.Catch40MenueEntry;
import at.alvovan.mydarttraining.base.menue.ChallengeModeMenueEntry;
import at.alvovan.mydarttraining.base.menue.CheckoutTrainingMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuLeagueMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuModeMenueEntry;
import at.alvovan.mydarttraining.base.menue.CpuTournamentMenueEntry;
import at.alvovan.mydarttraining.base.menue.EdgarTvPdMenueEntry;
import at.alvovan.mydarttraining.base.menue.CricketScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.CustomScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.EliminationMenueEntry;
import at.alvovan.mydarttraining.base.menue.CricketMenueEntry;
import at.alvovan.mydarttraining.base.menue.CricketMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.CricketScoringMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.Game121MenueEntry;
import at.alvovan.mydarttraining.base.menue.Game420MenueEntry;
import at.alvovan.mydarttraining.base.menue.HalveItMenueEntry;
import at.alvovan.mydarttraining.base.menue.HalveItMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.HighscoreMenueEntry;
import at.alvovan.mydarttraining.base.menue.HighscoreMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.JdcChallengeMenueEntry;
import at.alvovan.mydarttraining.base.menue.JdcMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.KillerMenueEntry;
import at.alvovan.mydarttraining.base.menue.MenueEntry;
import at.alvovan.mydarttraining.base.menue.OneOrTenMenueEntry;
import at.alvovan.mydarttraining.base.menue.PriestleysTriplesMenueEntry;
import at.alvovan.mydarttraining.base.menue.PracticeGuru100MenueEntry;
import at.alvovan.mydarttraining.base.menue.PracticeGuru100MpMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.RtwScoringMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.ScoringMenueEntry;
import at.alvovan.mydarttraining.base.menue.ScoringMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.Street82MenueEntry;
import at.alvovan.mydarttraining.base.menue.ShanghaiMenueEntry;
import at.alvovan.mydarttraining.base.menue.ShanghaiMpMenueEntry;
import at.alvovan.mydarttraining.base.menue.TargetTrainingMenueEntry;
import at.alvovan.mydarttraining.base.menue.TwoDartOptionsMenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MenueEntry;
import at.alvovan.mydarttraining.base.menue.X01MpMenueEntry;
import at.alvovan.mydarttraining.enums.GameCategorieEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The entries of the training and the multiplayer game menu, filtered by category. A game is
 * listed once its screen exists: add its MenueEntry subclass to getAllTrainingEntries or
 * getAllMpEntries.
 */
public class MenueEntryHelper {

    private MenueEntryHelper() {
    }

    /**
     * The order of the adds is the order of the training menu; each call makes a new list of new
     * entry objects.
     */
    private static List<MenueEntry> getAllTrainingEntries() {
        List<MenueEntry> entries = new ArrayList<>();
        // Added first, so X01 heads the training menu in every category.
        entries.add(new X01MenueEntry());
        entries.add(new HighscoreMenueEntry());
        entries.add(new Catch40MenueEntry());
        entries.add(new Game121MenueEntry());
        entries.add(new Game420MenueEntry());
        entries.add(new Bob27MenueEntry());
        entries.add(new RtwMenueEntry());
        entries.add(new A1DrillMenueEntry());
        entries.add(new Street82MenueEntry());
        entries.add(new OneOrTenMenueEntry());
        entries.add(new TwoDartOptionsMenueEntry());
        entries.add(new CheckoutTrainingMenueEntry());
        entries.add(new HalveItMenueEntry());
        entries.add(new JdcChallengeMenueEntry());
        entries.add(new TargetTrainingMenueEntry());
        entries.add(new ScoringMenueEntry());
        entries.add(new ShanghaiMenueEntry());
        entries.add(new PriestleysTriplesMenueEntry());
        entries.add(new EdgarTvPdMenueEntry());
        entries.add(new RtwScoringMenueEntry());
        entries.add(new CricketScoringMenueEntry());
        entries.add(new CustomScoringMenueEntry());
        entries.add(new CpuLeagueMenueEntry());
        entries.add(new CpuTournamentMenueEntry());
        entries.add(new CareerMenueEntry());
        entries.add(new ChallengeModeMenueEntry());
        entries.add(new CpuModeMenueEntry());
        entries.add(new PracticeGuru100MenueEntry());
        entries.add(new CricketMenueEntry());
        return entries;
    }

    /**
     * The multiplayer menu, built the same way; none of its classes is in the training list, e.g.
     * X01MpMenueEntry stands beside X01MenueEntry, so the two menus never share a class name for
     * favourites.
     */
    private static List<MenueEntry> getAllMpEntries() {
        List<MenueEntry> entries = new ArrayList<>();
        entries.add(new X01MpMenueEntry());
        entries.add(new HighscoreMpMenueEntry());
        entries.add(new CricketMpMenueEntry());
        entries.add(new KillerMenueEntry());
        entries.add(new EliminationMenueEntry());
        entries.add(new BuettsElevenMenueEntry());
        entries.add(new ShanghaiMpMenueEntry());
        entries.add(new ScoringMpMenueEntry());
        entries.add(new RtwScoringMpMenueEntry());
        entries.add(new CricketScoringMpMenueEntry());
        entries.add(new JdcMpMenueEntry());
        entries.add(new HalveItMpMenueEntry());
        entries.add(new RtwMpMenueEntry());
        entries.add(new PracticeGuru100MpMenueEntry());
        return entries;
    }

    /**
     * getFavorites is called on every build; the favourites are not held here.
     */
    public static ArrayList<MenueEntry> getGameMenuEntries(GameCategorieEnum categorie) {
        return filter(getAllTrainingEntries(), categorie, PreferenceHelper.getFavorites());
    }

    /**
     * Same as getGameMenuEntries, for the multiplayer list and its favourites.
     */
    public static ArrayList<MenueEntry> getGameMenuEntriesMp(GameCategorieEnum categorie) {
        return filter(getAllMpEntries(), categorie, PreferenceHelper.getFavoritesMp());
    }

    /**
     * FAVORITES keeps the entries whose class name is among the favourites; any other category
     * (or none) keeps all.
     */
    public static ArrayList<MenueEntry> filter(List<MenueEntry> entries, GameCategorieEnum categorie, Set<String> favorites) {
        // A new list each time, so callers may change it without touching the entries' source
        // list.
        ArrayList<MenueEntry> result = new ArrayList<>();
        // Entries are kept or skipped one by one in list order, so the result keeps the menu
        // order: with Bob27 and X01 as favourites, X01 still comes first.
        for (MenueEntry entry : entries) {
            // Matched by the fully qualified class name, e.g.
            // at.alvovan.mydarttraining.base.menue.Bob27MenueEntry, so moving or renaming an entry
            // class stops a saved favourite from matching. An empty favourites set gives an empty
            // list; a null category is not FAVORITES and keeps all.
            if (categorie != GameCategorieEnum.FAVORITES || favorites.contains(entry.getClass().getName())) {
                result.add(entry);
            }
        }
        return result;
    }
}
