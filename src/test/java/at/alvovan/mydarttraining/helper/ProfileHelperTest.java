/*
 * Runs ProfileHelper, ProfileDao and TrainingManager against the app database under Robolectric.
 * Each test starts from doAfterImportDb, which makes the default profile current, then adds a
 * second profile; the database is closed afterwards. OneOrTen games saved under a profile are the
 * data that a delete or move must carry along.
 */
package at.alvovan.mydarttraining.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.base.Profile;
import at.alvovan.mydarttraining.base.games.OneOrTen;
import at.alvovan.mydarttraining.dao.DatabaseHelper;
import at.alvovan.mydarttraining.dao.OneOrTenDao;
import at.alvovan.mydarttraining.dao.ProfileDao;
import at.alvovan.mydarttraining.exceptions.LastProfileDeleteException;
import at.alvovan.mydarttraining.exceptions.ProfileDeleteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Profiles: the current one is kept over a restart, a profile is deleted with its games (not the
 * current nor the last one), and the games of one profile are moved to another.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileHelperTest {

    private Profile defaultProfile;
    private Profile other;

    @Before
    public void setUp() {
        // On a new database this makes the profile named Default the current one.
        TrainingManager.doAfterImportDb();
        defaultProfile = TrainingManager.getCurrentProfile();
        other = new Profile();
        other.setName("Other");
        // Adding the profile gives it the id that the games and lookups below use.
        new ProfileDao().add(other);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance().closeDB();
    }

    private static void addGame(Profile profile) {
        OneOrTen game = new OneOrTen(50, 1, 10);
        game.addCheckout();
        game.setProfileId(profile.getId());
        new OneOrTenDao().add(game);
    }

    private static int games(Profile profile) {
        return new OneOrTenDao().getAllForProfile(profile).size();
    }

    @Test
    public void currentProfileIsKeptOverRestartAndFallsBackToTheDefault() {
        assertEquals("Default", defaultProfile.getName());
        TrainingManager.setCurrentProfile(other);
        // Calling doAfterImportDb again acts like a restart: it reads the stored current profile
        // back.
        TrainingManager.doAfterImportDb();
        assertEquals(other.getId(), TrainingManager.getCurrentProfile().getId());

        new ProfileDao().delete(other);
        // Once the stored profile is deleted, the current profile falls back to the default
        // instead of being left empty.
        TrainingManager.doAfterImportDb();
        assertEquals(defaultProfile.getId(), TrainingManager.getCurrentProfile().getId());
    }

    @Test
    public void deleteRemovesTheProfileWithItsGamesButNotTheCurrentOrLastOne() throws Exception {
        addGame(other);
        addGame(defaultProfile);

        try {
            // The default is still current, so deleting it is refused, and its game stays.
            ProfileHelper.deleteProfile(defaultProfile);
            fail("the current profile was deleted");
        } catch (ProfileDeleteException expected) {
            // stays
        }

        ProfileHelper.deleteProfile(other);
        assertNull(ProfileHelper.getProfileById(other.getId()));
        assertEquals(0, games(other));
        // Only the deleted profile's game is gone; the default profile's one game remains.
        assertEquals(1, games(defaultProfile));

        try {
            // The default is now both the current and the last profile, and the last-profile check
            // is the one that raises its exception.
            ProfileHelper.deleteProfile(defaultProfile);
            fail("the last profile was deleted");
        } catch (LastProfileDeleteException expected) {
            assertEquals(1, ProfileHelper.getAllProfiles().size());
        }
    }

    @Test
    public void moveGivesAllGamesToTheTargetProfile() {
        addGame(other);
        addGame(other);
        addGame(defaultProfile);

        // The other profile's two games plus the default's one make 3.
        ProfileHelper.moveProfile(other, defaultProfile);

        assertEquals(0, games(other));
        assertEquals(3, games(defaultProfile));
    }
}
