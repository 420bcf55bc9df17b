/*
 * Walks the escape raft hub, the Raft parts screen and the ending, starting from a new game with
 * the shelter built and the raft unlocked. Completion flags and progress counters are set directly
 * on GameData.GDI, and screens are re-entered so they read the new values. Icons are identified by
 * the resource the top compound drawable was created from, and states by text colour. escape()
 * drives the confirm dialog and the timed EndGamePage story to Achievement, whose two pages
 * assertGoals checks goal by goal.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The escape raft hub, the raft's five parts, sailing away from the shelter, the ending story and
 * the two achievement screens.
 */
public class EscapeRaftTest extends GameHost {

    /** A new game, the camp shelter built, the raft unlocked; returns the shelter. */
    static Shelter shelter() {
        GameCamp camp = newGameWithShelter();
        GameData.GDI.escapeRaftUnlocked = true;
        tap(camp, R.id.shelter);
        return next(camp, Shelter.class);
    }

    /** Back to the camp and into the shelter again, as after a change of state. */
    private static Shelter reenter(Shelter shelter) {
        // Going back to camp and into the shelter again makes Shelter read flags that were set
        // after it was opened.
        tap(shelter, R.id.backButton);
        GameCamp camp = next(shelter, GameCamp.class);
        tap(camp, R.id.shelter);
        return next(camp, Shelter.class);
    }

    static int icon(Activity screen, int id) {
        // Index 1 of getCompoundDrawables is the top drawable, in the order left, top, right,
        // bottom.
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    static boolean performShown(Activity screen) {
        return screen.findViewById(R.id.performButton).getVisibility() == View.VISIBLE;
    }

    /** Selects a slot, then taps Perform for as long as it shows; returns the taps. */
    static int fill(Activity screen, int slot) {
        tap(screen, slot);
        int taps = 0;
        // The 200 cap ends the loop if Perform never hides.
        while (performShown(screen) && taps < 200) {
            tap(screen, R.id.performButton);
            taps++;
        }
        return taps;
    }

    private static int colour(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /** Sails from the shelter with all three tasks done and reads the story to Achievement. */
    private static Achievement escape(Shelter shelter) {
        tap(shelter, R.id.escapeRaft);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, EndGamePage starts 1500 ms later and its continue shows after 8000 ms.
        // The 30000 ms after the first continue covers the 17 s and 10 s phases checked in the
        // ending test.
        idle(1500);
        EndGamePage end = next(shelter, EndGamePage.class);
        idle(8000);
        tap(end, R.id.continueStory);
        idle(30000);
        tap(end, R.id.continueStory);
        return next(end, Achievement.class);
    }

    private static void allTasksDone() {
        GameData.GDI.raftDone = true;
        GameData.GDI.foodAndSuppliesDone = true;
        GameData.GDI.SOSSignalMakerDone = true;
    }

    @Test
    public void escapeRaftHubOpensEachTaskChecksTheDoneOnesAndReturnsToTheShelter() {
        Shelter shelter = shelter();
        assertEquals(View.VISIBLE, shelter.findViewById(R.id.escapeRaft).getVisibility());
        tap(shelter, R.id.escapeRaft);
        EscapeRaft hub = next(shelter, EscapeRaft.class);
        // Unfinished tasks show their own icons.
        assertEquals(R.drawable.ic_escape_raft_3_f, icon(hub, R.id.raft));
        assertEquals(R.drawable.ic_food_and_supplies_1_f, icon(hub, R.id.foodAndSupplies));
        assertEquals(R.drawable.ic_fire_tray_2_f, icon(hub, R.id.SOSSignalMaker));

        tap(hub, R.id.raft);
        Raft raft = next(hub, Raft.class);
        tap(raft, R.id.backButton);
        hub = next(raft, EscapeRaft.class);
        tap(hub, R.id.foodAndSupplies);
        FoodAndSupplies supplies = next(hub, FoodAndSupplies.class);
        tap(supplies, R.id.backButton);
        hub = next(supplies, EscapeRaft.class);
        tap(hub, R.id.SOSSignalMaker);
        SOSSignalMaker sos = next(hub, SOSSignalMaker.class);
        tap(sos, R.id.backButton);
        hub = next(sos, EscapeRaft.class);

        GameData.GDI.raftDone = true;
        GameData.GDI.SOSSignalMakerDone = true;
        tap(hub, R.id.backButton);
        shelter = next(hub, Shelter.class);
        // With food and supplies outstanding, the shelter button is not labelled as the escape.
        assertFalse(text(shelter, R.id.escapeRaft).equals(shelter.getString(R.string.escapeIsland)));
        tap(shelter, R.id.escapeRaft);
        hub = next(shelter, EscapeRaft.class);
        int off = ContextCompat.getColor(hub, R.color.buttonOffColour);
        assertEquals(R.drawable.ic_check_black_24dp, icon(hub, R.id.raft));
        // Done tasks get the check icon and the off colour, and the unfinished one keeps the on
        // colour.
        assertEquals(off, colour(hub, R.id.raft));
        assertEquals(R.drawable.ic_check_black_24dp, icon(hub, R.id.SOSSignalMaker));
        assertEquals(R.drawable.ic_food_and_supplies_1_f, icon(hub, R.id.foodAndSupplies));
        assertEquals(ContextCompat.getColor(hub, R.color.buttonOnColour), colour(hub, R.id.foodAndSupplies));
        // still a task screen, even when done
        tap(hub, R.id.raft);
        next(hub, Raft.class);
    }

    @Test
    public void raftShowsItsPartsOpensTheUnfinishedOnesAndIsDoneWithAllFive() {
        Shelter shelter = shelter();
        // Deck progress 6 shows the check, and mast progress 1 shows the mast's first-stage icon.
        GameData.GDI.craftDeckProgress = 6;
        GameData.GDI.craftMastProgress = 1;
        tap(shelter, R.id.escapeRaft);
        EscapeRaft hub = next(shelter, EscapeRaft.class);
        tap(hub, R.id.raft);
        Raft raft = next(hub, Raft.class);
        assertEquals(R.drawable.ic_check_black_24dp, icon(raft, R.id.deck));
        assertEquals(R.drawable.ic_mast_1_f, icon(raft, R.id.mast));
        assertEquals(R.drawable.ic_sail_pieces_2_f, icon(raft, R.id.sail));
        assertEquals(R.drawable.ic_storage_1_f, icon(raft, R.id.storage));
        assertEquals(R.drawable.ic_paddle_2_f, icon(raft, R.id.paddle));
        tap(raft, R.id.deck);
        // Tapping a finished part starts nothing.
        assertNull(shadowOf(raft).getNextStartedActivity());
        int[] parts = {R.id.mast, R.id.sail, R.id.storage, R.id.paddle};
        Class<?>[] screens = {Mast.class, Sail.class, Storage.class, Paddle.class};
        for (int i = 0; i < parts.length; i++) {
            tap(raft, parts[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(raft).getNextStartedActivity().getComponent().getClassName());
        }

        // each part at one step short of done, then the last paddle
        GameData.GDI.craftMastProgress = 2;
        GameData.GDI.craftSailProgress = 3;
        GameData.GDI.craftStorageProgress = 3;
        GameData.GDI.paddleInPlace = 1;
        tap(raft, R.id.backButton);
        hub = next(raft, EscapeRaft.class);
        tap(hub, R.id.raft);
        raft = next(hub, Raft.class);
        // With every part one step short, raftDone is still false.
        assertFalse(GameData.GDI.raftDone);
        tap(raft, R.id.paddle);
        Paddle paddle = next(raft, Paddle.class);
        // The last paddle is set while on Paddle, and raftDone becomes true once Raft is shown
        // again.
        GameData.GDI.paddleInPlace = 2;
        tap(paddle, R.id.backButton);
        raft = next(paddle, Raft.class);
        assertTrue(GameData.GDI.raftDone);
        for (int part : new int[]{R.id.deck, R.id.mast, R.id.sail, R.id.storage, R.id.paddle}) {
            assertEquals(R.drawable.ic_check_black_24dp, icon(raft, part));
            tap(raft, part);
        }
        // None of the five finished parts starts a screen.
        assertNull(shadowOf(raft).getNextStartedActivity());
        tap(raft, R.id.backButton);
        hub = next(raft, EscapeRaft.class);
        assertEquals(R.drawable.ic_check_black_24dp, icon(hub, R.id.raft));
    }

    @Test
    public void withAllThreeTasksDoneTheShelterSailsAwayIntoTheEndingStory() {
        Shelter shelter = shelter();
        allTasksDone();
        // Day 37 reappears in the final congratulation text.
        GameData.GDI.day = 37;
        shelter = reenter(shelter);
        assertEquals(shelter.getString(R.string.escapeIsland), text(shelter, R.id.escapeRaft));

        tap(shelter, R.id.escapeRaft);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are ready to sail back home now. Sure?",
                shadowOf(ask).getMessage().toString());
        // Declining keeps the shelter page visible and starts nothing, even after the 1500 ms
        // delay.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1500);
        assertNull(shadowOf(shelter).getNextStartedActivity());
        assertEquals(View.VISIBLE, shelter.findViewById(R.id.wholePageRelativeLayout).getVisibility());

        tap(shelter, R.id.escapeRaft);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Confirming hides the shelter page at once, before EndGamePage starts.
        assertEquals(View.INVISIBLE, shelter.findViewById(R.id.wholePageRelativeLayout).getVisibility());
        idle(1500);
        EndGamePage end = next(shelter, EndGamePage.class);
        assertEquals(View.INVISIBLE, end.findViewById(R.id.continueStory).getVisibility());
        idle(8000);
        assertEquals(View.VISIBLE, end.findViewById(R.id.continueStory).getVisibility());
        assertTrue(text(end, R.id.endGameStoryText).endsWith("Sail on!"));

        tap(end, R.id.continueStory);
        // The first continue moves the story to phase 1 and hides the button until the phase ends.
        assertEquals(1, GameData.GDI.endGameStoryPhase);
        assertEquals(View.INVISIBLE, end.findViewById(R.id.continueStory).getVisibility());
        assertNull(shadowOf(end).getNextStartedActivity());
        // The cargo ship text appears after 17 s, and the congratulation text and continue button
        // after 10 s more.
        idle(17000);
        assertTrue(text(end, R.id.endGameStoryText).startsWith("You are saved by a cargo ship"));
        idle(10000);
        assertEquals("Congratulation!\nYou have escaped after surviving for 37 days",
                text(end, R.id.endGameStoryText));
        assertEquals(View.VISIBLE, end.findViewById(R.id.continueStory).getVisibility());
        tap(end, R.id.continueStory);
        next(end, Achievement.class);
    }

    @Test
    public void withATaskUnfinishedTheShelterButtonOnlyOpensTheEscapeRaft() {
        Shelter shelter = shelter();
        GameData.GDI.raftDone = true;
        GameData.GDI.SOSSignalMakerDone = true;
        tap(shelter, R.id.escapeRaft);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        EscapeRaft hub = next(shelter, EscapeRaft.class);
        // the hub's back leads to a shelter that reads the flags again
        GameData.GDI.foodAndSuppliesDone = true;
        tap(hub, R.id.backButton);
        shelter = next(hub, Shelter.class);
        assertEquals(shelter.getString(R.string.escapeIsland), text(shelter, R.id.escapeRaft));
    }

    @Test
    public void achievementsShowEachGoalMetInGreenOrUnmetInRedThenLeadToTheMainMenu() {
        Shelter shelter = shelter();
        allTasksDone();
        GameData.GDI.fieldOne.animalLeft = 0;
        GameData.GDI.fieldTwo.animalLeft = 0;
        // Values sit on either side of their bounds. For example, fishKill 100 meets 100/100 while
        // trapKill 99 falls short. One animal left is unmet, zero foodSpoiled is met, and day 41
        // against 40 is unmet.
        GameData.GDI.fieldThree.animalLeft = 1;
        GameData.GDI.fishKill = 100;
        GameData.GDI.trapKill = 99;
        GameData.GDI.totalSmokedFood = 250;
        GameData.GDI.totalCraft = 249;
        GameData.GDI.totalUpgradeDone = 7;
        GameData.GDI.day = 41;
        GameData.GDI.foodSpoiled = 0;
        Achievement first = escape(reenter(shelter));
        assertGoals(first, new String[]{"1/70", "100/100", "99/100", "250/250"},
                new boolean[]{false, true, false, true});
        tap(first, R.id.continueGame);
        Achievement2 second = next(first, Achievement2.class);
        assertGoals(second, new String[]{"249/250", "7/7", "41/40", "0"},
                new boolean[]{false, true, false, true});
        tap(second, R.id.continueGame);
        next(second, MainMenu.class);
    }

    @Test
    public void eachAchievementGoalTurnsAtItsBound() {
        Shelter shelter = shelter();
        allTasksDone();
        GameData.GDI.fieldOne.animalLeft = 0;
        GameData.GDI.fieldTwo.animalLeft = 0;
        GameData.GDI.fieldThree.animalLeft = 0;
        GameData.GDI.fishKill = 99;
        GameData.GDI.trapKill = 100;
        GameData.GDI.totalSmokedFood = 249;
        GameData.GDI.totalCraft = 250;
        GameData.GDI.totalUpgradeDone = 6;
        // The reverse of the previous test: day 40 is met, a single spoiled food is unmet, and 250
        // crafts or 100 trap kills meet their goals.
        GameData.GDI.day = 40;
        GameData.GDI.foodSpoiled = 1;
        Achievement first = escape(reenter(shelter));
        assertGoals(first, new String[]{"0/70", "99/100", "100/100", "249/250"},
                new boolean[]{true, false, true, false});
        tap(first, R.id.continueGame);
        assertGoals(next(first, Achievement2.class), new String[]{"250/250", "6/7", "40/40", "1"},
                new boolean[]{true, false, true, false});
    }

    private static void assertGoals(Activity screen, String[] counts, boolean[] met) {
        // The numbers and images are listed in the same goal order, one to four.
        int[] numbers = {R.id.resultNumber1, R.id.resultNumber2, R.id.resultNumber3, R.id.resultNumber4};
        int[] images = {R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], text(screen, numbers[i]));
            // A met goal's number is green with the filled trophy, and an unmet one is warningRed
            // with the outlined trophy. The goal index labels any failure.
            assertEquals("goal " + (i + 1), ContextCompat.getColor(screen, met[i] ? R.color.green : R.color.warningRed),
                    colour(screen, numbers[i]));
            assertEquals("goal " + (i + 1), met[i] ? R.drawable.ic_silver_trophy_2 : R.drawable.ic_silver_trophy_o,
                    shadowOf(((ImageView) screen.findViewById(images[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
