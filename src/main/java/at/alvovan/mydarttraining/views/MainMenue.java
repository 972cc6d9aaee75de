/*
 * Adds lifecycle and menu hooks to the inherited tab menu. Each hook calls the superclass first,
 * so the tabs are built before the ads start or an export runs. Menu items other than the settings
 * entry fall through to TrainingTabMenu's own handling.
 */
package at.alvovan.mydarttraining.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import at.alvovan.mydarttraining.R;
import at.alvovan.mydarttraining.TrainingManager;
import at.alvovan.mydarttraining.dao.DbBackupHelper;
import at.alvovan.mydarttraining.helper.PreferenceHelper;
import at.alvovan.mydarttraining.myApp.MyApp;
import at.alvovan.mydarttraining.settings.AppSettings;
import at.alvovan.mydarttraining.views.training.settings.TrainingTabMenu;

/**
 * The main menu the splash screen opens: the tabbed game and profile menu. It starts the ads SDK
 * once, unless premium removes the ads. Its options menu opens the app's settings; each time it
 * resumes, the database is saved to the next autosave file when autosave is on.
 */
public class MainMenue extends TrainingTabMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This premium check runs on every onCreate, including when the activity is recreated
        // after a configuration change.
        if (!TrainingManager.isPremium()) {
            MyApp.initializeMobileAdsSdk(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on each return from a screen opened from here, so an export follows
        // every such return, not only app start.
        if (PreferenceHelper.isAutosaveResume()) {
            DbBackupHelper.exportDB(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_menue, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.app_settings) {
            startActivity(new Intent(this, AppSettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
