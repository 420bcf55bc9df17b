/*
 * Drives the Crafting and Shelter screens under Robolectric, starting each test from a new game
 * with the camp shelter built. Each test sets game state directly, taps views, and then either
 * inspects the next started activity or waits out LoadingPage to land back on the screen.
 * Assertions cover view visibility, backpack and storage counts, game time and the extras handed
 * to LoadingPage. In give and inv calls, true means the carried backpack and false means camp
 * storage.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Crafting and the Shelter at the camp, and the escape raft they lead to. */
public class CraftingAndShelterTest extends GameHost {

    /** Crafting keeps its page and selection in statics; leave it as a fresh entry would find it. */
    @After
    public void leaveCrafting() {
        // The @After method runs after every test, including failed ones, so the next test finds
        // Crafting on page one with nothing selected.
        Crafting crafting = open(Crafting.class, null);
        tap(crafting, R.id.backButton);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown. It throws
     * NullPointerException if the id is not in the screen's layout.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity consumes the shadow's queued intent, so calling this twice for one
     * action fails. If nothing was started, the intent is null and the assertion throws.
     */
    private static Intent loadingFrom(Activity screen) {
        Intent loading = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoadingPage.class.getName(), loading.getComponent().getClassName());
        return loading;
    }

    /** Taps an action, then Perform, then waits out LoadingPage; returns the intent it got. */
    private static Intent performAtShelter(Shelter shelter, int action) {
        // The action is selected first. The returned intent is the one started by the Perform tap,
        // so callers can read timeNeeded from it without finishing the loading.
        tap(shelter, action);
        tap(shelter, R.id.performButton);
        return loadingFrom(shelter);
    }

    @Test
    public void craftingTakesBackpackThenStorageAndReturnsWithTheItem() {
        // The fishing rod is unlocked, and item 18 is placed once in the backpack and once in
        // storage. Crafting must therefore draw from both places, which the zero-total check below
        // confirms.
        GameCamp camp = newGameWithShelter();
        g().fishingRodUnlocked = true;
        give(18, true, 1);
        give(18, false, 1);
        tap(camp, R.id.crafting);
        // The activity is built through a controller rather than next(...) so the same Crafting
        // instance can later be paused, stopped and given LoadingPage's return intent.
        ActivityController<Crafting> screen = Robolectric.buildActivity(Crafting.class,
                shadowOf(camp).getNextStartedActivity()).setup();
        Crafting crafting = screen.get();
        // Unlock cascade: the rod brings the long stick and the rope, with the page-2 alert.
        assertTrue(g().longStickUnlocked && g().ropeUnlocked);
        assertTrue(shown(crafting, R.id.nextPageAlertIcon));
        assertFalse(shown(crafting, R.id.craft));

        // The fire plough's description comes from inventoryText row 6, and item 6 is the one
        // counted after crafting.
        tap(crafting, R.id.craftFireStartingTool);
        assertEquals(g().inventoryText[6][1], text(crafting, R.id.craftDescription));
        assertEquals(crafting.getString(R.string.firePloughRecipe), text(crafting, R.id.craftRecipe));
        // Time is read before crafting. The craft must add exactly 15 minutes, and the same 15
        // goes to LoadingPage.
        int time = g().time;
        // Turning the page keeps the selection; the return must still see its materials gone.
        tap(crafting, R.id.nextPage);
        tap(crafting, R.id.craft);
        Intent loading = loadingFrom(crafting);
        assertEquals("Crafted: Fire Plough X 1", loading.getStringExtra("msgToShow"));
        assertEquals(crafting.getString(R.string.crafting), loading.getStringExtra("actionName"));
        assertEquals(time + 15, g().time);
        // Both units are gone, so the recipe took two of item 18: one from the backpack and one
        // from storage.
        assertEquals(0, inv(18, true) + inv(18, false));
        assertEquals(1, inv(6, true));
        // totalCraft counts one for this single craft. The achievements read this counter.
        assertEquals(1, g().totalCraft);
        // LoadingPage brings this same screen back to the front.
        screen.pause().stop();
        // newIntent followed by restart delivers LoadingPage's leaving intent to the existing
        // Crafting, as REORDER_TO_FRONT does in the app.
        screen.newIntent(leaveLoading(open(LoadingPage.class, loading))).restart().resume();
        assertTrue(shown(crafting, R.id.craftDescription));
        // The selection survives the return, but Craft is now hidden because the materials were
        // used up.
        assertFalse(shown(crafting, R.id.craft));
        tap(crafting, R.id.backButton);
        next(crafting, GameCamp.class);
    }

    @Test
    public void pagesCarryTheirAlertsAndALockedRecipeShowsNothing() {
        GameCamp camp = newGameWithShelter();
        // With the alert set to 3, the next-page alert shows on pages one and two, and the flags
        // clear once page three is reached.
        g().setCraftingAlertIcon(3);
        tap(camp, R.id.crafting);
        Crafting crafting = next(camp, Crafting.class);
        // The smoking tool is still locked, so its description, recipe and Craft button all stay
        // hidden.
        tap(crafting, R.id.craftSmokingTool);
        assertFalse(shown(crafting, R.id.craftDescription) || shown(crafting, R.id.craftRecipe) || shown(crafting, R.id.craft));
        assertTrue(shown(crafting, R.id.nextPageAlertIcon));
        // Page one has no previous button, and page four has no next button.
        assertFalse(shown(crafting, R.id.previousPage));
        tap(crafting, R.id.nextPage);
        assertTrue(shown(crafting, R.id.craftingTablePage2) && shown(crafting, R.id.nextPageAlertIcon));
        assertTrue(g().craftingNextPage2to3AlertOn);
        tap(crafting, R.id.nextPage);
        assertFalse(shown(crafting, R.id.nextPageAlertIcon));
        assertFalse(g().craftingAlertOn || g().craftingNextPage1to2AlertOn || g().craftingNextPage2to3AlertOn);
        tap(crafting, R.id.nextPage);
        assertTrue(shown(crafting, R.id.craftingTablePage4));
        assertFalse(shown(crafting, R.id.nextPage) || shown(crafting, R.id.craftingTablePage3));
        // Three previous taps from page four lead back to page one.
        for (int i = 0; i < 3; i++) tap(crafting, R.id.previousPage);
        assertFalse(shown(crafting, R.id.previousPage) || shown(crafting, R.id.craftingTablePage2));
    }

    @Test
    public void fireToolsAndPlaceGateRecipesAndTheSawWearsWithItsSound() {
        newGameWithShelter();
        g().escapeRaftUnlocked = true;
        g().charcoalUnlocked = true;
        give(13, true, 1);
        // Charcoal's Craft depends on fireToLast: at 9 the button stays hidden, and at 10 it
        // shows. Charcoal is selected again after the page turn so that the check sees the new
        // value.
        g().currentLocation.fireToLast = 9;
        Crafting crafting = open(Crafting.class, null);
        // Two next taps reach page three, where charcoal sits.
        for (int i = 0; i < 2; i++) tap(crafting, R.id.nextPage);
        tap(crafting, R.id.craftCharcoal);
        assertTrue(shown(crafting, R.id.craftRecipe));
        assertFalse(shown(crafting, R.id.craft));
        g().currentLocation.fireToLast = 10;
        tap(crafting, R.id.nextPage);
        tap(crafting, R.id.previousPage);
        tap(crafting, R.id.craftCharcoal);
        assertTrue(shown(crafting, R.id.craft));

        give(30, true, 1);
        give(32, false, 2);
        give(2, false, 1);
        // With makeshiftSawDurability at 1, this craft breaks the saw. The break message goes into
        // extraInfo, and the counter reads 25 afterwards.
        g().makeshiftSawDurability = 1;
        tap(crafting, R.id.nextPage);
        tap(crafting, R.id.craftPineBoard);
        tap(crafting, R.id.craft);
        Intent loading = loadingFrom(crafting);
        assertEquals(crafting.getString(R.string.craftWithSawMsg), loading.getStringExtra("toolUsed"));
        assertTrue(loading.getStringExtra("extraInfo").contains(crafting.getString(R.string.makeshiftSawBreakMsg)));
        assertEquals(0, inv(2, false));
        assertEquals(25, g().makeshiftSawDurability);
        // Two of item 32 from storage become two of item 31 in the backpack, and the single item 2
        // is used up.
        assertEquals(2, inv(31, true));
        assertEquals(0, inv(32, false));
        // clips() is read once before LoadingPage runs. The later read must contain the saw clip
        // played on the way back.
        clips();
        crafting = finishLoading(open(LoadingPage.class, loading), Crafting.class);
        assertTrue(clips().contains(R.raw.saw_3s));
        // The return lands on page four with the pine board: previous is shown and next is hidden.
        assertTrue(shown(crafting, R.id.craftingTablePage4) && shown(crafting, R.id.previousPage));
        assertFalse(shown(crafting, R.id.nextPage));

        // Away from the camp only the backpack counts, for materials and for the tool.
        give(2, false, 1);
        give(18, false, 2);
        give(19, true, 3);
        give(32, true, 1);
        // Moving to location1 leaves the camp. Only the backpack now counts, so Craft stays hidden
        // while item 2 and part of item 18 are still in storage. Adding them to the backpack
        // reveals Craft.
        g().currentLocation = g().location1;
        tap(crafting, R.id.backButton);
        // A new Crafting is opened before each check, and three next taps reach the wood plank on
        // page four.
        crafting = open(Crafting.class, null);
        for (int i = 0; i < 3; i++) tap(crafting, R.id.nextPage);
        tap(crafting, R.id.craftWoodPlank);
        assertFalse(shown(crafting, R.id.craft));
        give(18, true, 2);
        give(2, true, 1);
        crafting = open(Crafting.class, null);
        for (int i = 0; i < 3; i++) tap(crafting, R.id.nextPage);
        tap(crafting, R.id.craftWoodPlank);
        assertTrue(shown(crafting, R.id.craft));
    }

    @Test
    public void restAndThreeBareSleepsUnlockTheBedAndSleepSaves() {
        GameCamp camp = newGameWithShelter();
        tap(camp, R.id.shelter);
        Shelter shelter = next(camp, Shelter.class);
        // A fresh shelter shows neither the escape raft nor the bed upgrade.
        assertFalse(shown(shelter, R.id.escapeRaft) || shown(shelter, R.id.noBedUpgrade));
        double stamina = g().stamina;
        int time = g().time;
        Intent loading = performAtShelter(shelter, R.id.rest);
        // Resting adds 8 stamina and 180 minutes.
        assertEquals(stamina + 8, g().stamina, 1e-9);
        assertEquals(time + 180, g().time);
        shelter = finishLoading(open(LoadingPage.class, loading), Shelter.class);

        // The sleep save is deleted first, so the exists check below proves that sleeping wrote
        // it.
        new File(shelter.getFilesDir(), "sleepSavedGame").delete();
        for (int sleep = 1; sleep <= 3; sleep++) {
            // Each sleep at camp without a bed or hammock goes from 50 to 80, a gain of 30. The
            // bed-and-hammock unlock turns true only on the third sleep.
            g().stamina = 50;
            loading = performAtShelter(shelter, R.id.sleep);
            assertEquals(80, g().stamina, 1e-9);
            assertEquals(sleep == 3, g().bedUpgradeAndHammockUnlocked);
            shelter = finishLoading(open(LoadingPage.class, loading), Shelter.class);
        }
        // The unlock also lights the crafting alert from page two to page three.
        assertTrue(g().craftingNextPage2to3AlertOn);
        assertTrue(new File(shelter.getFilesDir(), "sleepSavedGame").exists());
        assertTrue(new File(shelter.getFilesDir(), "latestSavedGameBackup").exists());
        assertTrue(shown(shelter, R.id.noBedUpgrade) && shown(shelter, R.id.bedUpgradeAlertIcon));
    }

    @Test
    public void sleepGainsFollowBedAndHammockAndTirednessOrSicknessCutTheTime() {
        newGameWithShelter();
        Shelter shelter = open(Shelter.class, null);
        // bed at camp 40, hammock in camp storage 35, bare away 25, hammock carried away 35
        double[] gains = {40, 35, 25, 35};
        for (int i = 0; i < 4; i++) {
            // The cases build on each other. The bed counts only in the first case. The hammock
            // put in storage at case two stays, but the move away at case three stops storage from
            // counting. Carrying a hammock at case four counts again.
            g().bedUpgrade = i == 0;
            if (i == 1) give(7, false, 1);
            if (i == 2) g().currentLocation = g().location1;
            if (i == 3) give(7, true, 1);
            g().stamina = 0;
            performAtShelter(shelter, R.id.sleep);
            assertEquals(gains[i], g().stamina, 1e-9);
        }

        // stamina before resting, sick -> time reported. Resting always lifts noStamina (+8 > 0),
        // and 20 or more after the gain lifts lowStamina too.
        Object[][] cases = {{0.0, false, 120}, {2.0, true, 80}, {50.0, true, 120}, {50.0, false, 180}};
        for (Object[] c : cases) {
            g().stamina = (Double) c[0];
            // Both stamina flags are set before each rest, so every case starts flagged.
            g().noStamina = true;
            g().lowStamina = true;
            g().sick = (Boolean) c[1];
            // Worked through the cases: 50 stamina and not sick reports the full 180 minutes. Sick
            // cuts this to 120, and sick with 2 stamina to 80. No stamina while healthy also gives
            // 120.
            assertEquals(c[2], performAtShelter(shelter, R.id.rest).getIntExtra("timeNeeded", -1));
        }
        // A rest from 96 would reach 104 but is capped at 100.
        g().stamina = 96;
        performAtShelter(shelter, R.id.rest);
        assertEquals(100, g().stamina, 1e-9);
    }

    @Test
    public void eachUpgradeShowsWhenUnlockedIsRefusedWithoutMaterialsAndIsBuilt() {
        newGameWithShelter();
        g().bedUpgradeAndHammockUnlocked = true;
        g().shelterStormUpgradeUnlocked = true;
        Shelter shelter = open(Shelter.class, null);
        // Without materials, each of these four shows its no* variant, and tapping one does not
        // reveal Upgrade.
        int[] refused = {R.id.noBedUpgrade, R.id.noRainCollector, R.id.noCampfireWindBlock, R.id.noWindproofLeanTo};
        for (int id : refused) {
            assertTrue(shown(shelter, id));
            tap(shelter, id);
            assertFalse(shown(shelter, R.id.upgrade));
        }
        // item, amount: the sum of all seven upgrades, half carried and the rest in storage
        int[][] materials = {{22, 6}, {20, 32}, {18, 34}, {19, 37}, {27, 12}, {21, 12}, {10, 8}, {16, 5}};
        for (int[] m : materials) {
            // Integer halving puts the odd unit in storage. For example, 5 of item 16 gives 2
            // carried and 3 stored.
            give(m[0], true, m[1] / 2);
            give(m[0], false, m[1] - m[1] / 2);
        }
        g().currentLocation.fireToLast = 720;
        int[] upgrades = {R.id.bedUpgrade, R.id.rainCollector, R.id.rainStorage, R.id.campfireWindBlock,
                R.id.campfireRainCover, R.id.windproofLeanTo, R.id.undergroundStorage};
        // Minutes per upgrade, in the same order as the upgrades array.
        int[] times = {180, 90, 180, 90, 90, 360, 480};
        for (int i = 0; i < upgrades.length; i++) {
            // Shelter is reopened for each upgrade, so its buttons reflect the previous build.
            shelter = open(Shelter.class, null);
            assertTrue(shown(shelter, upgrades[i]));
            tap(shelter, upgrades[i]);
            // Time is compared as total minutes, time + 1440 × day, so an upgrade that crosses
            // midnight still adds up. For example, day 1 at 1400 plus 90 is 2930 minutes either
            // way.
            int time = g().time + 1440 * g().day;
            tap(shelter, R.id.upgrade);
            Intent loading = loadingFrom(shelter);
            assertEquals(times[i], loading.getIntExtra("timeNeeded", -1));
            assertEquals(time + times[i], g().time + 1440 * g().day);
            finishLoading(open(LoadingPage.class, loading), Shelter.class);
        }
        assertTrue(g().bedUpgrade && g().rainCollector && g().rainStorage && g().windproofLeanTo && g().undergroundStorage);
        assertTrue(g().locationCamp.campfireWindBlock && g().locationCamp.campfireRainCover);
        assertEquals(7, g().totalUpgradeDone);
        for (int[] m : materials) {
            // The seven upgrades use every unit, with none left in either place.
            assertEquals(0, inv(m[0], true) + inv(m[0], false));
        }
        shelter = open(Shelter.class, null);
        // Built upgrades no longer show their buttons.
        for (int id : upgrades) assertFalse(shown(shelter, id));
    }

    @Test
    public void rainWaterFillsAnEmptyBottle() {
        newGameWithShelter();
        g().shelterStormUpgradeUnlocked = true;
        g().rainCollector = true;
        // Two collected units show as 2/2.
        g().rainUnitCollected = 2;
        Shelter shelter = open(Shelter.class, null);
        assertEquals("2/2", text(shelter, R.id.storedWaterText));
        tap(shelter, R.id.noRainStorage);
        assertTrue(shown(shelter, R.id.takeWaterButton));
        tap(shelter, R.id.takeWaterButton);
        // Without an empty bottle, a dialog refuses and no water is drawn.
        assertEquals("No Empty Water Bottle",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, g().rainUnitCollected);
        // One empty bottle in storage becomes one of food item 14 in storage, and the stored water
        // drops from 2 to 1.
        give(1, false, 1);
        tap(shelter, R.id.takeWaterButton);
        assertEquals(1, g().rainUnitCollected);
        assertEquals(0, inv(1, false));
        assertEquals(1, g().getFoodAmount(14, false));
        assertEquals("1/2", text(shelter, R.id.storedWaterText));
    }

    @Test
    public void theCantCrossSeaReminderUnlocksTheEscapeRaftAndCraftingPageFour() {
        GameCamp camp = newGameWithShelter();
        // The storm warning without a raft unlocks nothing.
        g().nextStormCountDown = 1460;
        tap(camp, R.id.searchForEggs);
        camp = finishLoading(next(camp, LoadingPage.class), GameCamp.class);
        assertTrue(g().stormReminderDone);
        assertFalse(g().escapeRaftUnlocked || g().cantCrossSeaReminderDone);

        g().stormReminderDone = false;
        g().shelterStormUpgradeUnlockAlertDone = true;
        g().nextStormCountDown = 1460;
        // With the reminders reset and item 28 in storage, the second search adds the
        // can't-cross-sea reminder to timePassMsg. This unlocks the raft and the
        // page-three-to-four crafting alert.
        give(28, false, 1);
        tap(camp, R.id.searchForEggs);
        Intent loading = loadingFrom(camp);
        assertTrue(loading.getStringExtra("timePassMsg").contains(camp.getString(R.string.cantCrossSeaReminderMsg)));
        assertTrue(g().escapeRaftUnlocked);
        assertTrue(g().craftingNextPage3to4AlertOn);
        camp = finishLoading(open(LoadingPage.class, loading), GameCamp.class);
        assertTrue(shown(camp, R.id.shelterAlertIcon) && shown(camp, R.id.craftingAlertIcon));

        tap(camp, R.id.crafting);
        Crafting crafting = next(camp, Crafting.class);
        // Every page on the way to page four carries the next-page alert.
        for (int i = 0; i < 3; i++) {
            assertTrue(shown(crafting, R.id.nextPageAlertIcon));
            tap(crafting, R.id.nextPage);
        }
        assertEquals(crafting.getString(R.string.heatingPotName), text(crafting, R.id.craftHeatingPot));
        assertTrue(shown(crafting, R.id.heatingPotAlertIcon) && shown(crafting, R.id.woodPlankAlertIcon));
        // Reaching page four clears both the crafting alert and the page-three-to-four alert.
        assertFalse(g().craftingAlertOn || g().craftingNextPage3to4AlertOn);
        tap(crafting, R.id.craftHeatingPot);
        tap(crafting, R.id.backButton);
        camp = next(crafting, GameCamp.class);

        tap(camp, R.id.shelter);
        Shelter shelter = next(camp, Shelter.class);
        // The shelter now offers the escape raft with its alert icon, and tapping it opens
        // EscapeRaft.
        assertTrue(shown(shelter, R.id.escapeRaft) && shown(shelter, R.id.escapeRaftAlertIcon));
        tap(shelter, R.id.escapeRaft);
        next(shelter, EscapeRaft.class);
    }
}
