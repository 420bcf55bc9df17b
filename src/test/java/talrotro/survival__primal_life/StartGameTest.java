/*
 * Walks the opening of the game through real screens. The first run starts from the launch intent
 * the manifest gives, and the second starts over an existing save. The first test goes MainMenu,
 * the sound reminder, then the timed story to the camp, where the first Shelter tap builds the
 * shelter. The second checks that New Game over a save asks before starting, and that the story
 * can then be skipped.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game as a player does: Robolectric launches MainMenu from the manifest, New Game leads
 * through the story to the camp, and the first tap on Shelter builds it.
 */
public class StartGameTest extends GameHost {

    @Test
    public void newGameTellsTheStoryThenBuildsTheShelterAtCamp() throws Exception {
        // The package's launch intent must name MainMenu, so the manifest's launcher entry is
        // under test here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("talrotro.survival__primal_life");
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
        picture(menu, "main_menu");
        tap(menu, R.id.newGame);
        ReminderOpenSound reminder = next(menu, ReminderOpenSound.class);
        tap(reminder, R.id.continueGame);
        StartNewGame story = next(reminder, StartNewGame.class);
        // On a first game the skip button is hidden.
        assertEquals(View.INVISIBLE, story.findViewById(R.id.skip).getVisibility());
        // Each of four phases shows continueStory only after the clock is idled 6000 ms. The fifth
        // tap below leaves the story, and startGameStoryPhase ends at 5.
        for (int phase = 0; phase < 4; phase++) {
            idle(6000);
            assertEquals(View.VISIBLE, story.findViewById(R.id.continueStory).getVisibility());
            tap(story, R.id.continueStory);
        }
        assertTrue(text(story, R.id.startGameStoryText).contains("build a simple Shelter"));
        tap(story, R.id.continueStory);
        GameCamp camp = next(story, GameCamp.class);
        assertEquals(5, GameData.GDI.startGameStoryPhase);
        // Travel stays hidden until the shelter is built, and then shows along with crafting.
        assertEquals(View.INVISIBLE, camp.findViewById(R.id.travel).getVisibility());

        tap(camp, R.id.shelter);
        LoadingPage loading = next(camp, LoadingPage.class);
        assertEquals(camp.getString(R.string.builderingShelter) + " ...", text(loading, R.id.actionName));
        camp = finishLoading(loading, GameCamp.class);
        assertTrue(GameData.GDI.whetherBuiltCampShelterYet);
        assertEquals(View.VISIBLE, camp.findViewById(R.id.travel).getVisibility());
        assertEquals(View.VISIBLE, camp.findViewById(R.id.crafting).getVisibility());
        picture(camp, "game_camp");
    }

    @Test
    public void newGameOverASaveAsksFirstAndLetsTheStoryBeSkipped() {
        newGameAtCamp();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        tap(menu, R.id.newGame);
        // Over a save, New Game asks first, and the negative button starts nothing.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle(0) lets queued work run before the check for a started activity.
        idle(0);
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        tap(menu, R.id.newGame);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ReminderOpenSound reminder = next(menu, ReminderOpenSound.class);
        tap(reminder, R.id.continueGame);
        StartNewGame story = next(reminder, StartNewGame.class);
        // After a confirmed restart, skip is shown and goes straight to the camp, with the phase
        // set to 5 as if the story had been told in full.
        assertEquals(View.VISIBLE, story.findViewById(R.id.skip).getVisibility());
        tap(story, R.id.skip);
        next(story, GameCamp.class);
        assertEquals(5, GameData.GDI.startGameStoryPhase);
    }
}
