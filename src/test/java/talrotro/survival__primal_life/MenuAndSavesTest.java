/*
 * Robolectric tests for the main menu, the in-game menu and the save files behind them. Private
 * helpers write, read or corrupt serialized objects in the app's private file storage, then reopen
 * screens to check what the menu and game screens do with those files. Each test checks the
 * outcome through button colours, `GameData.GDI`, the next started activity or the latest alert
 * dialog. The tests share the static `GameData.GDI` and the app's files, so a test that nulls
 * `GDI` puts the old instance back before it ends.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The main menu (start, continue, exit), the in-game menu and the saves they and every game
 * screen write.
 */
public class MenuAndSavesTest extends GameHost {

    /**
     * Every file helper goes through this application context, so the tests and the screens use
     * the same private file directory.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void write(String file, Object value) throws Exception {
        // Mode 0 is `MODE_PRIVATE`, which replaces any existing file. `writeObject` also accepts
        // null, which a test uses to store an empty save.
        try (ObjectOutputStream out = new ObjectOutputStream(app().openFileOutput(file, 0))) {
            out.writeObject(value);
        }
    }

    private static Object read(String file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(app().openFileInput(file))) {
            // Returns whatever object was stored, null included; callers cast it to the type they
            // expect.
            return in.readObject();
        }
    }

    private static void garble(String file) throws Exception {
        // Raw bytes with no serialization header, so building an `ObjectInputStream` on this file
        // fails when it reads the header.
        try (FileOutputStream out = app().openFileOutput(file, 0)) {
            out.write("not a save".getBytes());
        }
    }

    private static int continueColour(MainMenu menu) {
        // The text colour is the only signal the tests read for whether Continue shows as
        // available.
        return ((Button) menu.findViewById(R.id.continueGame)).getCurrentTextColor();
    }

    /** Puts the player at the location with this lottery number. */
    private static void moveTo(int lottery) {
        // There is no break, so if several places share a number the last one wins. If none
        // matches, `currentLocation` is unchanged and the assertion below fails.
        for (GameData.GameDataInstance.location place : GameData.GDI.locationArray) {
            if (place.placeLotteryNumber == lottery) GameData.GDI.currentLocation = place;
        }
        assertEquals(lottery, GameData.GDI.currentLocation.placeLotteryNumber);
    }

    private static String started(Activity screen) {
        // The shadow hands back the queued intent and removes it, so a second call returns null
        // unless another activity was started.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theMenuReadsTheCoinsAndColoursContinueBySave() throws Exception {
        MainMenu menu = open(MainMenu.class, null);
        assertEquals(0, GameData.getCurrentCoinNumber());
        int off = ContextCompat.getColor(menu, R.color.buttonOffColour);
        int on = ContextCompat.getColor(menu, R.color.mainThemeColour);
        // With no saves written yet, the coin count is 0 and Continue has the off colour.
        assertEquals(off, continueColour(menu));

        write("coinNumber", 12);
        menu = open(MainMenu.class, null);
        assertEquals(12, GameData.getCurrentCoinNumber());
        // A stored String instead of an Integer makes the menu fall back to 0 coins, not 12.
        write("coinNumber", "12");
        open(MainMenu.class, null);
        assertEquals(0, GameData.getCurrentCoinNumber());

        write("deathStatus", true);
        // Starting a new game clears a stored death flag and writes all three save files, each
        // with time 420.
        tap(menu, R.id.newGame);
        assertEquals(false, read("deathStatus"));
        for (String save : new String[]{"sleepSavedGame", "latestSavedGame", "latestSavedGameBackup"}) {
            assertEquals(420, ((GameData.GameDataInstance) read(save)).time);
        }
        assertEquals(false, shadowOf(menu).getNextStartedActivity().getBooleanExtra("can skip animation", true));
        assertEquals(on, continueColour(open(MainMenu.class, null)));
        // A null main save still leaves Continue on while the backup reads back; garbling the
        // backup as well turns it off.
        write("latestSavedGame", null);
        assertEquals(on, continueColour(open(MainMenu.class, null)));
        garble("latestSavedGameBackup");
        assertEquals(off, continueColour(open(MainMenu.class, null)));
    }

    @Test
    public void continueOpensTheScreenOfEveryLocation() throws Exception {
        newGameAtCamp();
        // Indexed by lottery number, from 0 to 10; for example, lottery 4 expects `HuntingField`.
        Class<?>[] screens = {Lake.class, Forest.class, FruitTree.class, HuntingField.class, HuntingField.class,
                HuntingField.class, FruitTree.class, FruitTree.class, PineForest.class, GameCamp.class,
                Shipwreck.class};
        for (int lottery = 0; lottery <= 10; lottery++) {
            moveTo(lottery);
            write("latestSavedGame", GameData.GDI);
            // Clearing the live game forces Continue to load the location from the file just
            // written.
            GameData.GDI = null;
            MainMenu menu = open(MainMenu.class, null);
            tap(menu, R.id.continueGame);
            assertEquals(lottery, GameData.GDI.currentLocation.placeLotteryNumber);
            next(menu, screens[lottery].asSubclass(Activity.class));
        }
    }

    @Test
    public void anUnreadableSaveFallsBackToTheBackupAndNoSaveDoesNothing() throws Exception {
        newGameAtCamp();
        // The backup holds location 0, while the live game is at 1 and the main save is garbled.
        // Continue must load the backup, open `Lake` and show no dialog.
        moveTo(0);
        write("latestSavedGameBackup", GameData.GDI);
        moveTo(1);
        garble("latestSavedGame");
        MainMenu menu = open(MainMenu.class, null);
        tap(menu, R.id.continueGame);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        next(menu, Lake.class);
        assertEquals(0, GameData.GDI.currentLocation.placeLotteryNumber);
        // The same readable backup with the death flag set sends Continue to `ContinueAfterDead`
        // instead.
        write("deathStatus", true);
        menu = open(MainMenu.class, null);
        tap(menu, R.id.continueGame);
        next(menu, ContinueAfterDead.class);

        // With the main save garbled and no backup, Continue starts nothing and shows no dialog.
        app().deleteFile("latestSavedGameBackup");
        ShadowAlertDialog.reset();
        menu = open(MainMenu.class, null);
        tap(menu, R.id.continueGame);
        assertNull(started(menu));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        write("latestSavedGame", GameData.GDI);
        // A readable main save but no death-flag file makes Continue show the "first load fail"
        // dialog instead of starting a screen.
        app().deleteFile("deathStatus");
        menu = open(MainMenu.class, null);
        tap(menu, R.id.continueGame);
        assertNull(started(menu));
        AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("first load fail", shadowOf(fail).getMessage().toString());
    }

    @Test
    public void exitAsksForTheHomeScreen() {
        MainMenu menu = open(MainMenu.class, null);
        tap(menu, R.id.exitGame);
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
        // Back on the main menu starts no activity.
        menu.onBackPressed();
        assertNull(started(menu));
    }

    @Test
    public void backOpensTheGameMenuWhichResumesOrOffersTheCheat() {
        GameCamp camp = newGameAtCamp();
        camp.onBackPressed();
        InGameMenu menu = next(camp, InGameMenu.class);
        tap(menu, R.id.resumeGame);
        assertEquals(GameCamp.class.getName(), started(menu));
        // The cheat button opens `PayForCoins` with purpose "cheat", and its price label shows
        // `CHEAT_PRICE`.
        tap(menu, R.id.cheating);
        PayForCoins pay = next(menu, PayForCoins.class);
        assertEquals("cheat", pay.getIntent().getStringExtra("purpose"));
        assertEquals(pay.getString(R.string.cheatPriceLabel) + ": " + PayForCoins.CHEAT_PRICE,
                ((TextView) pay.findViewById(R.id.coinPrice)).getText().toString());
        menu.onBackPressed();
        assertNull(started(menu));
    }

    @Test
    public void saveAndQuitWritesTheSaveAndItsBackupThenOpensTheMainMenu() throws Exception {
        GameCamp camp = newGameAtCamp();
        camp.onBackPressed();
        InGameMenu menu = next(camp, InGameMenu.class);
        // The day is changed after the menu opens, so the files must hold the current game state,
        // not an earlier snapshot.
        GameData.GDI.day = 7;
        tap(menu, R.id.saveAndQuit);
        next(menu, MainMenu.class);
        assertEquals(7, ((GameData.GameDataInstance) read("latestSavedGame")).day);
        assertEquals(7, ((GameData.GameDataInstance) read("latestSavedGameBackup")).day);
    }

    @Test
    public void leavingAGameScreenSavesAndBacksUpOnlyASaveThatReadsBack() throws Exception {
        newGameAtCamp();
        // A separately built controller lets the test drive pause and stop itself; stopping writes
        // both files.
        ActivityController<GameCamp> camp = Robolectric.buildActivity(GameCamp.class).setup();
        GameData.GDI.day = 4;
        camp.pause().stop();
        assertEquals(4, ((GameData.GameDataInstance) read("latestSavedGame")).day);
        assertEquals(4, ((GameData.GameDataInstance) read("latestSavedGameBackup")).day);

        GameData.GameDataInstance game = GameData.GDI;
        camp.restart().resume();
        // With no live game, stopping writes a null main save but keeps the last readable backup;
        // the saved instance is then put back.
        GameData.GDI = null;
        camp.pause().stop();
        assertNull(read("latestSavedGame"));
        assertNotNull(read("latestSavedGameBackup"));
        GameData.GDI = game;
    }
}
