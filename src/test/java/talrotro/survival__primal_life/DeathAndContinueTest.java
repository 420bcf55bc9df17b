/*
 * Kills the player at camp by emptying hydration or calories and then passing time with an egg
 * search. From there it follows GameOver into ContinueAfterDead or the main menu. Saved files are
 * read back with ObjectInputStream to check deathStatus, the latest save, its backup and the sleep
 * save. Reviving restores the sleepSavedGame state and clears deathStatus, while a missing sleep
 * save leaves both the saves and the dead state untouched.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ObjectInputStream;

/**
 * Dying as in play (time passing with an empty bar), GameOver, and continuing by the rewarded ad
 * or going back to the main menu from ContinueAfterDead.
 */
public class DeathAndContinueTest extends GameHost {

    @Test
    public void dyingOfThirstShowsGameOverThenContinueOrQuit() throws Exception {
        GameOver over = dieAtCamp(newGameWithShelter(), "hydration");
        assertEquals(over.getString(R.string.dieOfHydrationText), text(over, R.id.gameOverReasonText));
        // The day shown is the day 3 set by dieAtCamp.
        assertEquals("Day 3", text(over, R.id.gameOverDayText));
        assertEquals(true, read("deathStatus"));
        tap(over, R.id.continueGame);
        next(over, ContinueAfterDead.class);
        // Quit is tapped on the same GameOver after Continue, so both exits are checked from one
        // death.
        tap(over, R.id.quitGame);
        MainMenu menu = next(over, MainMenu.class);
        // After a death, the main menu's continue leads to ContinueAfterDead instead of the game.
        tap(menu, R.id.continueGame);
        next(menu, ContinueAfterDead.class);
    }

    @Test
    public void starvationHasItsOwnReason() throws Exception {
        GameOver over = dieAtCamp(newGameWithShelter(), "calories");
        assertEquals(over.getString(R.string.dieOfStarvationText), text(over, R.id.gameOverReasonText));
    }

    @Test
    public void theAdRevivesFromTheSleepSaveAndAgainAfterASecondDeath() throws Exception {
        GameOver over = dieAtCamp(newGameWithShelter(), "hydration");
        // The sleep save is read before reviving so its values can be compared after the restore.
        GameData.GameDataInstance slept = (GameData.GameDataInstance) read("sleepSavedGame");
        assertTrue(((GameData.GameDataInstance) read("latestSavedGame")).hydration <= 0);
        tap(over, R.id.continueGame);
        ActivityController<ContinueAfterDead> choice = Robolectric.buildActivity(ContinueAfterDead.class,
                shadowOf(over).getNextStartedActivity()).setup();
        tap(choice.get(), R.id.continueGame);
        GameCamp camp = next(choice.get(), GameCamp.class);
        // The revive copies the sleep save into memory, the latest save and its backup. For all
        // three, hydration equals the slept value.
        assertEquals(slept.hydration, GameData.GDI.hydration, 0);
        assertEquals(slept.time, GameData.GDI.time);
        assertEquals(slept.hydration, ((GameData.GameDataInstance) read("latestSavedGame")).hydration, 0);
        assertEquals(slept.hydration, ((GameData.GameDataInstance) read("latestSavedGameBackup")).hydration, 0);
        assertEquals(false, read("deathStatus"));

        // The same ContinueAfterDead is brought back (REORDER_TO_FRONT) after the next death.
        choice.pause().stop();
        over = dieAtCamp(camp, "calories");
        tap(over, R.id.continueGame);
        choice.newIntent(shadowOf(over).getNextStartedActivity()).restart().resume();
        tap(choice.get(), R.id.continueGame);
        next(choice.get(), GameCamp.class);
        // A second death, this time from calories, revives to the same sleep save.
        assertEquals(slept.calories, GameData.GDI.calories, 0);
        assertEquals(false, read("deathStatus"));
    }

    @Test
    public void withoutASleepSaveTheAdSaysSoAndOverwritesNothing() throws Exception {
        GameOver over = dieAtCamp(newGameWithShelter(), "hydration");
        RuntimeEnvironment.getApplication().deleteFile("sleepSavedGame");
        tap(over, R.id.continueGame);
        ContinueAfterDead choice = next(over, ContinueAfterDead.class);
        tap(choice, R.id.continueGame);
        // No activity starts, and the only trace is the "first load fail" dialog.
        assertNull(shadowOf(choice).getNextStartedActivity());
        assertEquals("first load fail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(((GameData.GameDataInstance) read("latestSavedGame")).hydration <= 0);
        assertEquals(true, read("deathStatus"));
    }

    @Test
    public void mainMenuButtonLeavesContinueAfterDead() throws Exception {
        GameOver over = dieAtCamp(newGameWithShelter(), "calories");
        tap(over, R.id.continueGame);
        ContinueAfterDead choice = next(over, ContinueAfterDead.class);
        picture(choice, "continue_after_dead");
        tap(choice, R.id.goBackToMainMenu);
        next(choice, MainMenu.class);
    }

    /** On day 3 the bar named by cause is empty and the player searches for eggs at camp. */
    static GameOver dieAtCamp(GameCamp camp, String cause) {
        // Day 3 is fixed so GameOver can be checked for "Day 3".
        GameData.GDI.day = 3;
        if (cause.equals("hydration")) GameData.GDI.hydration = 0;
        else GameData.GDI.calories = 0;
        tap(camp, R.id.searchForEggs);
        return dieLoading(camp);
    }

    /** Waits out the loading page that from started; it leaves (and autosaves) for GameOver. */
    static GameOver dieLoading(Activity from) {
        ActivityController<LoadingPage> loading = Robolectric.buildActivity(LoadingPage.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // LoadingPage leaves only after its delay, so 8 seconds of scheduler time run before
        // looking for GameOver.
        idle(8000);
        GameOver over = next(loading.get(), GameOver.class);
        // Pausing and stopping the loading screen matches it being covered by GameOver.
        loading.pause().stop();
        return over;
    }

    static Object read(String file) throws Exception {
        // try-with-resources closes the stream. The object read is a Boolean for deathStatus and a
        // GameDataInstance for the save files.
        try (ObjectInputStream in = new ObjectInputStream(
                RuntimeEnvironment.getApplication().openFileInput(file))) {
            return in.readObject();
        }
    }
}
