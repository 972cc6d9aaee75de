/*
 * Multiplayer Practice Guru 100 entry: when PracticeGuru100MpHelper reports a started game the
 * Pcg100Mp game screen opens, otherwise the multiplayer settings screen.
 */
package at.alvovan.mydarttraining.base.menue;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.helper.mp.PracticeGuru100MpHelper;
import at.alvovan.mydarttraining.views.multiplayer.games.Pcg100MpActivity;
import at.alvovan.mydarttraining.views.multiplayer.settings.MultiplayerPcg100SettingsActivity;

/**
 * Multiplayer Practice Guru 100: resumes the started game, else opens the settings.
 */
public class PracticeGuru100MpMenueEntry extends MenueEntry {

    public PracticeGuru100MpMenueEntry() {
        // This shares its name string with PracticeGuru100MenueEntry, so MenueEntry.compareTo
        // ranks both as equal.
        super(R.string.title_practice_guru100);
    }

    @Override
    public Class<?> getIntentClass() {
        if (PracticeGuru100MpHelper.isPracticeGuru100MpStarted()) {
            return Pcg100MpActivity.class;
        }
        return MultiplayerPcg100SettingsActivity.class;
    }
}
