/*
 * Tests the Food and Inventory screens: what the backpack and storage lists show, which action
 * buttons a selected row reveals, and what each action changes. select finds a row by the index
 * stored in its adapter item, not by position, and clicks it the way a user would. Storage actions
 * and moves between backpack and storage are tested at camp, then checked as hidden after
 * currentLocation is set to location1. One test swaps in two empty Robolectric shadows so that
 * TabHost builds real tab indicators, whose selector colours it then reads.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

/** Food and Inventory: the backpack and storage tabs and what a selected row allows. */
public class FoodAndInventoryTest extends GameHost {

    /** Lets TabHost build its real tab indicators, which Robolectric's own shadow skips. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * Empty like RealTabHost, so TabSpec runs its real code when the two shadows are used
     * together.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Keeps the spoil entries in step with the amount: one entry per unit of a spoilable food,
     * with -1 for the backpack and -2 for storage.
     */
    private static void giveFood(int food, boolean backpack, int n) {
        g().setFoodAmount(food, backpack, n);
        if (g().foodNumber.get(food).get(GameData.FOOD_SPOILABLE) == 1) {
            for (int i = 0; i < n; i++) g().addSpoilTimeData(food, backpack ? -1 : -2);
        }
    }

    /** Taps the row that shows the given food or item index. */
    private static void select(Activity screen, int listId, int index) {
        // Adapter items are int arrays whose first element is the food or item index; getView
        // builds a real row to pass to performItemClick.
        ListView list = screen.findViewById(listId);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            if (((int[]) list.getAdapter().getItem(pos))[0] == index) {
                list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
                return;
            }
        }
        // Fails the test if no row shows that index, for example after its last unit is gone.
        throw new AssertionError("no row for " + index);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Message of the newest alert dialog, read right after the tap that showed it.
     */
    private static String dialogText() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void foodListsTheBackpackAndAConsumedBarFillsTheCalories() {
        GameCamp camp = newGameWithShelter();
        tap(camp, R.id.food);
        Food food = next(camp, Food.class);
        ListView backpack = food.findViewById(R.id.foodBackpackListView);
        // A new game's backpack holds three foods; row 1 is the chocolate bar with 3 and "-" for
        // no spoil time, and storage has no adapter at all.
        assertEquals(3, backpack.getAdapter().getCount());
        View row = backpack.getAdapter().getView(1, null, backpack);
        assertEquals(food.getString(R.string.chocolateBarName), ((TextView) row.findViewById(R.id.foodListName)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.foodListAmount)).getText().toString());
        assertEquals("-", ((TextView) row.findViewById(R.id.foodListTimeToSpoil)).getText().toString());
        assertEquals(null, ((ListView) food.findViewById(R.id.foodStorageListView)).getAdapter());
        assertFalse(shown(food, R.id.consume));

        double calories = g().calories;
        select(food, R.id.foodBackpackListView, 7);
        assertTrue(shown(food, R.id.consume) && shown(food, R.id.throwAway) && shown(food, R.id.moveToStorage));
        assertFalse(shown(food, R.id.pourOut));
        assertEquals(g().foodText[7][1], ((TextView) food.findViewById(R.id.foodDescription)).getText().toString());
        tap(food, R.id.consume);
        // Consuming adds 150 calories, drops the amount from 3 to 2, and refreshes the food load
        // text to 17.
        assertEquals(calories + 150, g().calories, 1e-9);
        assertEquals(2, fd(7, true));
        assertEquals("Food load: 17", ((TextView) food.findViewById(R.id.foodSizeText)).getText().toString());
    }

    @Test
    public void consumingIsCappedWaterGivesTheBottleBackAndThePackTurnsRedWhenOverloaded() {
        newGameWithShelter();
        g().calories = 5900;
        g().hydration = 10;
        g().lowHydration = true;
        g().lowCalories = true;
        Food food = open(Food.class, null);
        select(food, R.id.foodBackpackListView, 6);
        tap(food, R.id.consume);
        // 5900 plus a meal stops at 6000 and clears lowCalories.
        assertEquals(6000, g().calories, 1e-9);
        assertFalse(g().lowCalories);
        select(food, R.id.foodBackpackListView, 14);
        assertTrue(shown(food, R.id.pourOut));
        assertFalse(shown(food, R.id.throwAway));
        // Drinking adds 25 (10 to 35), clears lowHydration and returns one item 1; from 90, the
        // next drink stops at 100.
        tap(food, R.id.consume);
        assertEquals(35, g().hydration, 1e-9);
        assertFalse(g().lowHydration);
        assertEquals(1, inv(1, true));
        g().hydration = 90;
        tap(food, R.id.consume);
        assertEquals(100, g().hydration, 1e-9);

        giveFood(15, true, 2);
        food = open(Food.class, null);
        select(food, R.id.foodBackpackListView, 15);
        // Pouring out also returns an item 1, its third here: two drinks and one pour.
        tap(food, R.id.pourOut);
        assertEquals(1, fd(15, true));
        assertEquals(3, inv(1, true));

        TextView total = food.findViewById(R.id.totalSizeText);
        assertEquals(food.getColor(R.color.white), total.getCurrentTextColor());
        // The total only turns warningRed once used capacity exceeds maxCapacity, and only on a
        // newly opened screen.
        g().maxCapacity = g().usedCapacity - 1;
        food = open(Food.class, null);
        total = food.findViewById(R.id.totalSizeText);
        assertEquals(food.getColor(R.color.warningRed), total.getCurrentTextColor());
    }

    @Test
    public void rawMeatCanMakeYouSickRecoveryStartsAndAHerbCures() {
        newGameWithShelter();
        giveFood(1, true, 80);
        giveFood(16, true, 1);
        Food food = open(Food.class, null);
        select(food, R.id.foodBackpackListView, 1);
        // 30% each: eighty meals all stay safe with a chance of about 4e-13.
        for (int i = 0; i < 80 && !g().sick; i++) tap(food, R.id.consume);
        assertTrue(g().sick);
        assertEquals(food.getString(R.string.getSickMsg), dialogText());
        assertTrue(g().recoveryStart);
        // Recovery starts at 720 as soon as sickness hits.
        assertEquals(720, g().recoveryProgress);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle(0);
        // Dismissing the sickness dialog leads straight into the vitamin bar message.
        assertEquals(food.getString(R.string.triggerVitaminBarByGetSickMsg), dialogText());
        assertTrue(g().vitaminBarTriggered);
        // A later meal leaves the recovery under way where it stands.
        g().recoveryProgress = 300;
        tap(food, R.id.consume);
        assertEquals(300, g().recoveryProgress);

        select(food, R.id.foodBackpackListView, 16);
        // Food 16 cures: it clears sick and recoveryStart and shows recoverMsg.
        tap(food, R.id.consume);
        assertFalse(g().sick);
        assertFalse(g().recoveryStart);
        assertEquals(food.getString(R.string.recoverMsg), dialogText());
    }

    @Test
    public void foodMovesWithItsSpoilTimeAtCampOnlyAndThrowAwayDropsIt() {
        newGameWithShelter();
        giveFood(1, true, 2);
        // Gives the first unit a spoil time of 100 so the two units can be told apart.
        g().foodNumber.get(1).set(GameData.FOOD_SPOIL_DATA, 100);
        Food food = open(Food.class, null);
        select(food, R.id.foodBackpackListView, 1);
        tap(food, R.id.moveToStorage);
        assertEquals(1, fd(1, false));
        // The freshest unit goes to storage; the oldest stays in the backpack.
        assertEquals(100, (int) g().foodNumber.get(1).get(GameData.FOOD_SPOIL_DATA));
        // Spoil data holds pairs of spoil time and place marker; the second pair's marker is now
        // -2, for storage.
        assertEquals(-2, (int) g().foodNumber.get(1).get(GameData.FOOD_SPOIL_DATA + 3));
        select(food, R.id.foodStorageListView, 1);
        assertTrue(shown(food, R.id.moveToBackpack) && shown(food, R.id.consume));
        assertFalse(shown(food, R.id.moveToStorage));
        tap(food, R.id.throwAway);
        assertEquals(0, fd(1, false));
        // Throwing away the storage unit removes its whole pair, leaving the backpack's single
        // pair marked -1.
        assertEquals(GameData.FOOD_SPOIL_DATA + 2, g().foodNumber.get(1).size());
        assertEquals(-1, (int) g().foodNumber.get(1).get(GameData.FOOD_SPOIL_DATA + 1));
        assertFalse(shown(food, R.id.throwAway));

        giveFood(6, false, 1);
        // Away from camp, a storage row shows only its description, and backpack rows offer no
        // move to storage.
        g().currentLocation = g().location1;
        food = open(Food.class, null);
        select(food, R.id.foodStorageListView, 6);
        assertTrue(shown(food, R.id.foodDescription));
        assertFalse(shown(food, R.id.consume) || shown(food, R.id.throwAway) || shown(food, R.id.moveToBackpack));
        select(food, R.id.foodBackpackListView, 1);
        assertFalse(shown(food, R.id.moveToStorage));
    }

    @Test
    public void inventoryMakesTinderThrowsAwayTheBackpackAndMovesItemsAtCamp() {
        GameCamp camp = newGameWithShelter();
        give(13, true, 2);
        give(0, true, 1);
        g().maxCapacity = 160;
        tap(camp, R.id.inventory);
        Inventory inv = next(camp, Inventory.class);
        select(inv, R.id.inventoryBackpackListView, 13);
        assertTrue(shown(inv, R.id.makeTinder) && shown(inv, R.id.throwAway) && shown(inv, R.id.moveToStorage));
        // Making tinder turns one item 13 into two item 17, in whichever place the row was
        // selected.
        tap(inv, R.id.makeTinder);
        assertEquals(1, inv(13, true));
        assertEquals(2, inv(17, true));
        tap(inv, R.id.moveToStorage);
        assertEquals(1, inv(13, false));
        // With the backpack's item 13 moved out, the selection is gone and makeTinder hides until
        // a storage row is chosen.
        assertFalse(shown(inv, R.id.makeTinder));
        select(inv, R.id.inventoryStorageListView, 13);
        assertTrue(shown(inv, R.id.moveToBackpack) && shown(inv, R.id.throwAway));
        tap(inv, R.id.makeTinder);
        assertEquals(2, inv(17, false));

        select(inv, R.id.inventoryBackpackListView, 0);
        assertFalse(shown(inv, R.id.moveToStorage) || shown(inv, R.id.makeTinder));
        tap(inv, R.id.throwAway);
        assertEquals(0, inv(0, true));
        // Item 0 offers neither a move nor tinder; throwing it away drops maxCapacity from 160 to
        // 70.
        assertEquals(70, g().maxCapacity);

        g().currentLocation = g().location1;
        inv = open(Inventory.class, null);
        select(inv, R.id.inventoryStorageListView, 17);
        assertFalse(shown(inv, R.id.moveToBackpack) || shown(inv, R.id.throwAway));
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void inventoryTabsGetTheSelectorAndAReturnHidesTheOldSelection() {
        GameCamp camp = newGameWithShelter();
        give(13, true, 1);
        // Built through a controller instead of a tap, so the test can later drive its lifecycle.
        ActivityController<Inventory> screen = Robolectric.buildActivity(Inventory.class).setup();
        Inventory inv = screen.get();
        TabWidget tabs = ((TabHost) inv.findViewById(R.id.inventoryTabHost)).getTabWidget();
        assertEquals(2, tabs.getChildCount());
        // The selected tab shows the selector's theme colour, the other its off colour.
        assertEquals(inv.getColor(R.color.mainThemeColour), ((ColorDrawable) tabs.getChildAt(0).getBackground().getCurrent()).getColor());
        assertEquals(inv.getColor(R.color.buttonOffColour), ((ColorDrawable) tabs.getChildAt(1).getBackground().getCurrent()).getColor());
        select(inv, R.id.inventoryBackpackListView, 13);
        assertTrue(shown(inv, R.id.throwAway));
        // A full stop-and-return cycle must clear the old selection's buttons and description.
        screen.pause().stop().restart().start().resume();
        assertFalse(shown(inv, R.id.throwAway) || shown(inv, R.id.makeTinder)
                || shown(inv, R.id.moveToStorage) || shown(inv, R.id.inventoryDescription));
    }
}
