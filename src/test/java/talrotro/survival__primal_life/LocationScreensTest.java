/*
 * Plays the location screens end to end. campWithShelter() starts a real game, and each test then
 * moves between screens with travel(), act() or reenter(), while setting and reading the shared
 * GDI state directly. done() waits out each LoadingPage and records every text it shows into the
 * static seen list, which saw() and acted() then search, so those checks refer only to the latest
 * action. Random outcomes are met either by asserting the branch that the seen texts reveal, or by
 * retry loops long enough that a false failure is negligible. After changing state, screens are
 * opened again so their views are drawn from it.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrotro.survival__primal_life.GameData.GDI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The location screens and the map as a player uses them: the status and day/time bars, the camp's
 * egg search, the forest, the lake and its side, a fruit tree, the hunting field and its traps, the
 * shipwreck, the pine forest, and travelling between them.
 */
public class LocationScreensTest extends GameHost {

    /**
     * Texts noted by the last done(): entry 0 is the action name, entry 1 the tool line, then each
     * page in order. It is static and cleared at each done(), so it only ever holds one loading
     * page.
     */
    private static final List<String> seen = new ArrayList<>();

    /**
     * Looks up which of the nine map slots holds a place by its lottery number, since tests
     * address places by number; a place in no slot fails the test instead of returning a default.
     */
    private static int slot(int place) {
        GameData.GameDataInstance.location[] l = {GDI.location1, GDI.location2, GDI.location3,
                GDI.location4, GDI.location5, GDI.location6, GDI.location7, GDI.location8, GDI.location9};
        for (int i = 0; i < 9; i++) if (l[i].placeLotteryNumber == place) return i;
        throw new AssertionError("no place " + place);
    }

    /**
     * Indexed by the slot from slot(), giving the map button for that slot.
     */
    private static final int[] SELECT = {R.id.selectLocation1, R.id.selectLocation2, R.id.selectLocation3,
            R.id.selectLocation4, R.id.selectLocation5, R.id.selectLocation6, R.id.selectLocation7,
            R.id.selectLocation8, R.id.selectLocation9};

    /**
     * Same slot order as SELECT, so MIST[slot(place)] is that place's mist.
     */
    private static final int[] MIST = {R.id.mist1, R.id.mist2, R.id.mist3, R.id.mist4, R.id.mist5,
            R.id.mist6, R.id.mist7, R.id.mist8, R.id.mist9};

    private static Travel map(Activity from) {
        tap(from, R.id.travel);
        return next(from, Travel.class);
    }

    /** From a screen with the buttons bar: open the map, pick the place, travel there. */
    private static LoadingPage travel(Activity from, int place) {
        Travel map = map(from);
        // Places 10 and 9 have their own map buttons for the shipwreck and the camp; every other
        // place is found through its slot.
        tap(map, place == 10 ? R.id.selectShipWreck : place == 9 ? R.id.selectCamp : SELECT[slot(place)]);
        tap(map, R.id.travel);
        return next(map, LoadingPage.class);
    }

    private static <T extends Activity> T go(Activity from, int place, Class<T> screen) {
        // The arrival screen must be of the given class, or next() fails.
        return done(travel(from, place), screen);
    }

    /** A new game whose camp shelter is built; returns the camp as the player sees it then. */
    private static GameCamp campWithShelter() {
        GameCamp camp = newGameAtCamp();
        // The shelter flag is set directly rather than built, and reenter() then redraws the camp
        // from it.
        GDI.whetherBuiltCampShelterYet = true;
        return reenter(camp);
    }

    /** Leaves for the map and comes back, so the screen is drawn again from the game state. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T reenter(T screen) {
        // Back from the map must reopen the same class; the cast is unchecked because getClass()
        // does not carry T.
        tap(screen, R.id.travel);
        Travel map = next(screen, Travel.class);
        tap(map, R.id.backButton);
        return (T) next(map, screen.getClass());
    }

    /** As go(), keeping the arrival screen's controller to bring it back later. */
    private static <T extends Activity> ActivityController<T> goKeep(Activity from, int place, Class<T> screen) {
        LoadingPage loading = travel(from, place);
        // null tells done() to open nothing; the arrival intent is then built into a controller
        // the caller keeps, so it can later be paused and resumed.
        done(loading, null);
        return Robolectric.buildActivity(screen, shadowOf(loading).getNextStartedActivity()).setup();
    }

    /** Waits out LoadingPage, noting each text it shows, and taps OK until it leaves. */
    private static <T extends Activity> T done(LoadingPage loading, Class<T> expected) {
        // Cleared first so saw() and acted() see only this page's texts.
        seen.clear();
        seen.add(text(loading, R.id.actionName));
        seen.add(text(loading, R.id.toolUsed));
        // 8000 ms covers the 300 ms lead plus the longest 7500 ms bar, so OK is showing before the
        // loop starts.
        idle(8000);
        // Each page's text is noted before the OK that moves past it; 20 taps bound the loop in
        // case the page never leaves.
        for (int i = 0; i < 20 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            seen.add(text(loading, R.id.msgToShow));
            tap(loading, R.id.OK);
        }
        return expected == null ? null : next(loading, expected);
    }

    /** As act(), but the screen it returns to is the same instance, brought back to the front. */
    private static void actBack(ActivityController<? extends Activity> screen, int button) {
        // Unlike act(), the return intent is only checked to name the screen's class. The kept
        // controller is then cycled through stop, restart and resume, so later asserts read the
        // same instance's views.
        tap(screen.get(), button);
        LoadingPage loading = next(screen.get(), LoadingPage.class);
        done(loading, null);
        assertEquals(screen.get().getClass().getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().restart().resume();
    }

    /**
     * Matches by substring, so a string id also counts when it is part of a longer page, such as
     * one with counts after it.
     */
    private static boolean saw(Activity screen, int stringId) {
        String s = screen.getString(stringId);
        for (String t : seen) if (t.contains(s)) return true;
        return false;
    }

    /**
     * Returns the raw visibility so tests can tell INVISIBLE from GONE.
     */
    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static boolean on(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void said(Activity screen, int msg) {
        assertEquals(screen.getString(msg), dialog());
    }

    private static int ringAt(Travel map, int ring) {
        // Rings are placed by an ALIGN_TOP rule anchored on a location button, so the anchor's id
        // tells which place a ring marks.
        return ((RelativeLayout.LayoutParams) map.findViewById(ring).getLayoutParams()).getRule(RelativeLayout.ALIGN_TOP);
    }

    private static int image(Activity a, int id) {
        // The resource id the drawable was created from, for comparing an icon with an R.drawable
        // id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String dialog() {
        // Reads only the newest alert dialog, so after a dismissal it reflects whatever showed
        // next.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void dismissDialog() {
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // idle(0) runs what the dismissal posts, such as a following dialog that said() then
        // reads.
        idle(0);
    }

    private static <T extends Activity> T act(Activity screen, int button, Class<T> back) {
        tap(screen, button);
        return done(next(screen, LoadingPage.class), back);
    }

    private static void acted(Activity screen, int action) {
        // The first noted text is the action name, which the page shows with " ..." appended.
        assertEquals(screen.getString(action) + " ...", seen.get(0));
    }

    private static void give(int item, int n) { GDI.setInventoryAmount(item, true, n); }
    private static void giveFood(int item, int n) { GDI.setFoodAmount(item, true, n); }
    private static int colourOf(Activity a, int id) { return ((TextView) a.findViewById(id)).getCurrentTextColor(); }
    private static int inv(int i) { return GDI.getInventoryAmount(i, true); }
    private static int food(int i) { return GDI.getFoodAmount(i, true); }
    /**
     * Counts spoil timers from the list size, taking nine entries as fixed and two per unit; a
     * list of 13 gives 2.
     */
    private static int spoilEntries(int i) { return (GDI.foodNumber.get(i).size() - 9) / 2; }
    /**
     * Game time in minutes since day 0, so differences across midnight still come out right: day 1
     * at 01:00 is 1500.
     */
    private static int minutes() { return GDI.day * 1440 + GDI.time; }

    @Test
    public void statusAndDayTimeBarsShowTheStateWithWarningsAndTheSicknessHelp() {
        GameCamp camp = campWithShelter();
        assertEquals("65%", text(camp, R.id.hydrationBarNumber));
        assertEquals(View.GONE, shown(camp, R.id.vitaminProgressBar));
        assertEquals(View.GONE, shown(camp, R.id.sickHelpIcon));
        assertEquals(View.INVISIBLE, shown(camp, R.id.stormIcon));
        assertEquals("Fire: OFF", text(camp, R.id.fireText));
        assertEquals(camp.getColor(R.color.grey), colourOf(camp, R.id.fireText));
        assertEquals("X 0", text(camp, R.id.currentCoinNumberText));
        assertEquals(R.drawable.ic_sun_2, image(camp, R.id.sunlightIcon));

        // Every warning flag is set at once, and reenter() then redraws the camp so each label,
        // colour and icon is checked against them.
        GDI.lowHydration = GDI.lowCalories = GDI.noStamina = true;
        GDI.sick = GDI.vitaminBarTriggered = GDI.stormOn = true;
        GDI.sunlightOn = false;
        // 23 × 60 + 5 = 1385 minutes, shown as 23:05.
        GDI.time = 23 * 60 + 5;
        GDI.currentLocation.fireOn = true;
        // 30 minutes left prints as 0h30m and is drawn dark red.
        GDI.currentLocation.fireToLast = 30;
        camp = reenter(camp);
        int red = camp.getColor(R.color.warningRed);
        assertEquals(camp.getString(R.string.lowHydrationName), text(camp, R.id.hydrationBarName));
        assertEquals(red, colourOf(camp, R.id.hydrationBarName));
        assertEquals(camp.getString(R.string.lowCaloriesName), text(camp, R.id.caloriesBarName));
        assertEquals(camp.getString(R.string.noStaminaName), text(camp, R.id.staminaBarName));
        assertEquals(red, colourOf(camp, R.id.staminaBarName));
        assertTrue(on(camp, R.id.vitaminProgressBar));
        assertEquals(camp.getString(R.string.sickName), text(camp, R.id.vitaminBarName));
        assertEquals(red, colourOf(camp, R.id.vitaminBarName));
        assertEquals("23:05", text(camp, R.id.timeText));
        assertEquals("Fire: 0h30m", text(camp, R.id.fireText));
        assertEquals(camp.getColor(R.color.darkRed), colourOf(camp, R.id.fireText));
        assertTrue(on(camp, R.id.stormIcon));
        assertEquals(R.drawable.ic_moon_2, image(camp, R.id.sunlightIcon));
        tap(camp, R.id.sickHelpIcon);
        said(camp, R.string.sicknessExplainMsg);

        // low stamina wins over none; a fire with more than 30 minutes is no longer red
        GDI.lowStamina = true;
        GDI.currentLocation.fireToLast = 95;
        camp = reenter(camp);
        assertEquals(camp.getString(R.string.lowStaminaName), text(camp, R.id.staminaBarName));
        assertEquals("Fire: 1h35m", text(camp, R.id.fireText));
        assertEquals(camp.getColor(R.color.fireOnColour), colourOf(camp, R.id.fireText));
    }

    @Test
    public void campEggSearchGivesTwoOrThreeEggsWithTimersUntilTheFifthHidesIt() {
        GameCamp camp = campWithShelter();
        assertTrue(on(camp, R.id.searchForEggs));
        // Five searches in a row: each must add two or three eggs and pass 30 minutes, and only
        // the fifth ends with "No more Bird Eggs" and hides the button.
        for (int search = 1; search <= 5; search++) {
            int eggs = food(17), start = minutes();
            camp = act(camp, R.id.searchForEggs, GameCamp.class);
            int got = food(17) - eggs;
            assertTrue(got == 2 || got == 3);
            // Matching the egg count with the timer count checks that every egg got its own spoil
            // timer.
            assertEquals(food(17), spoilEntries(17));
            assertEquals(30, minutes() - start);
            acted(camp, R.string.searching);
            assertEquals(search == 5, seen.contains("No more Bird Eggs"));
            assertEquals(search < 5 ? View.VISIBLE : View.GONE, shown(camp, R.id.searchForEggs));
        }
    }

    @Test
    public void forestForagingAndWoodCollectingWithTheAxeUnlockShownAtOnce() {
        // goKeep keeps the forest controller so actBack can bring back this same forest; the
        // forest's discovery dialog shows on the first arrival.
        ActivityController<Forest> forest = goKeep(campWithShelter(), 1, Forest.class);
        assertEquals(forest.get().getString(R.string.discoverForestMsg), dialog());

        // The four finds are summed before foraging, so foundNothing can be checked against
        // whether any count rose, without knowing which one did.
        int start = minutes(), finds = inv(19) + inv(20) + inv(16) + food(16);
        act(forest.get(), R.id.foraging, Forest.class);
        acted(forest.get(), R.string.foraging);
        assertEquals(30, minutes() - start);
        assertEquals(inv(19) + inv(20) + inv(16) + food(16) == finds, saw(forest.get(), R.string.foundNothing));

        // the first wood collection unlocks the axe; back on the forest the crafting alert shows
        assertFalse(GDI.axeUnlocked);
        assertEquals(View.GONE, shown(forest.get(), R.id.craftingAlertIcon));
        actBack(forest, R.id.collectWood);
        acted(forest.get(), R.string.collectingWood);
        assertTrue(saw(forest.get(), R.string.forageWithoutAxeMsg));
        assertTrue(saw(forest.get(), R.string.axeUnlockMsg));
        assertTrue(GDI.axeUnlocked);
        // The alert shows on the resumed instance, without opening the forest again.
        assertTrue(on(forest.get(), R.id.craftingAlertIcon));
    }

    @Test
    public void forestAxesWearAndBreakThePlainAxeFirstAndATorchLightsTheNight() {
        GameCamp camp = campWithShelter();
        GDI.discoverForestDone = true;
        Forest forest = go(camp, 1, Forest.class);
        // With both axes in the pack the plain one is used first: its durability goes from 2 to 1
        // while the metal axe stays at 20.
        give(4, 1);
        give(5, 1);
        GDI.axeDurability = 2;
        forest = act(forest, R.id.collectWood, Forest.class);
        assertEquals(1, GDI.axeDurability);
        assertEquals(20, GDI.metalAxeDurability);
        assertTrue(saw(forest, R.string.forageWithAxeMsg));

        // The second use breaks the plain axe: the pack has none left, durability resets to 12,
        // and the unlock message does not appear again.
        forest = act(forest, R.id.collectWood, Forest.class);
        assertEquals(0, inv(4));
        assertEquals(12, GDI.axeDurability);
        assertTrue(saw(forest, R.string.axeBreakMsg));
        assertFalse(saw(forest, R.string.axeUnlockMsg));

        // With the plain axe gone the metal axe is used, and from 1 it breaks, leaving none and
        // resetting to 20.
        GDI.metalAxeDurability = 1;
        forest = act(forest, R.id.collectWood, Forest.class);
        assertTrue(saw(forest, R.string.forageWithMetalAxeMsg));
        assertTrue(saw(forest, R.string.metalAxeBreakMsg));
        assertEquals(0, inv(5));
        assertEquals(20, GDI.metalAxeDurability);

        // at night a torch is used only by a fire here; the torch recipe unlocks once
        GDI.time = 22 * 60;
        GDI.sunlightOn = false;
        give(25, 2);
        GDI.currentLocation.fireOn = true;
        // A lit fire lasting 600 minutes lets a torch be used at 22:00 without sunlight; one of
        // the two torches is spent.
        GDI.currentLocation.fireToLast = 600;
        forest = act(forest, R.id.foraging, Forest.class);
        assertTrue(saw(forest, R.string.usedTorchMsg));
        assertTrue(saw(forest, R.string.torchUnlockMsg));
        assertEquals(1, inv(25));

        // Without a fire no torch is lit and the action asks for light; one torch stays and the
        // recipe is not unlocked again.
        GDI.currentLocation.fireOn = false;
        GDI.time = 22 * 60;
        GDI.sunlightOn = false;
        forest = act(forest, R.id.collectWood, Forest.class);
        assertTrue(saw(forest, R.string.needLightSourceMsg));
        assertFalse(saw(forest, R.string.torchUnlockMsg));
        assertEquals(1, inv(25));
    }

    @Test
    public void lakeFishingGivesFourSureCatchesThenAFiftyPercentTryAndWearsTheRod() {
        GameCamp camp = campWithShelter();
        // The lake is reached as place 0 through its slot.
        Lake lake = go(camp, 0, Lake.class);
        said(lake, R.string.discoverLakeMsg);
        // The rod unlock message shows only after the discovery dialog is dismissed.
        dismissDialog();
        said(lake, R.string.fishingRodUnlockMsg);
        assertTrue(on(lake, R.id.noFishing));

        // With a rod and ten of food 13 in the pack, opening the lake again shows fishing in place
        // of noFishing.
        give(9, 1);
        giveFood(13, 10);
        lake = reenter(lake);
        assertTrue(on(lake, R.id.fishing));
        // The first four trips always catch: each adds one of food 5, uses one of food 13 and
        // takes 60 minutes.
        for (int i = 1; i <= 4; i++) {
            int start = minutes();
            lake = act(lake, R.id.fishing, Lake.class);
            assertEquals(i, food(5));
            assertEquals(10 - i, food(13));
            assertEquals(60, minutes() - start);
        }
        acted(lake, R.string.fishing);
        // The fifth trip may miss; a miss gives the bait back, leaving 6 of food 13 rather than 5,
        // and says so.
        lake = act(lake, R.id.fishing, Lake.class);
        boolean caught = food(5) == 5;
        assertEquals(caught ? 5 : 6, food(13));
        assertEquals(!caught, saw(lake, R.string.takeBaitBackMsg));
        assertEquals(10, GDI.fishingRodDurability);

        // At durability 1 the next trip breaks the rod, removing it and switching the screen back
        // to noFishing.
        GDI.fishingRodDurability = 1;
        lake = act(lake, R.id.fishing, Lake.class);
        assertTrue(saw(lake, R.string.fishingRodBreakMsg));
        assertEquals(0, inv(9));
        assertTrue(on(lake, R.id.noFishing));
        assertEquals(View.GONE, shown(lake, R.id.fishing));

        tap(lake, R.id.lakeSide);
        next(lake, LakeSide.class);
    }

    /** Back to the lake and over to its side again, so the side is drawn from the game state. */
    private static LakeSide backToSide(LakeSide side) {
        // Going to the lake and back opens a new side drawn from the current state.
        tap(side, R.id.backButton);
        Lake lake = next(side, Lake.class);
        tap(lake, R.id.lakeSide);
        return next(lake, LakeSide.class);
    }

    private static LakeSide perform(LakeSide side, int button) {
        tap(side, button);
        // Selecting an action shows the perform button; this fails if the selection was refused.
        assertTrue(on(side, R.id.performButton));
        tap(side, R.id.performButton);
        return side;
    }

    private static LakeSide performDone(LakeSide side, int button) {
        return done(next(perform(side, button), LoadingPage.class), LakeSide.class);
    }

    @Test
    public void lakeSideWaterClaySieveAndFishTraps() {
        GameCamp camp = campWithShelter();
        GDI.fishingRodUnlocked = true;
        give(1, 2);
        Lake lake = go(camp, 0, Lake.class);
        tap(lake, R.id.lakeSide);
        LakeSide side = next(lake, LakeSide.class);
        // Nothing is selected yet, so perform is INVISIBLE, still taking its space in the layout.
        assertEquals(View.INVISIBLE, shown(side, R.id.performButton));

        int start = minutes();
        // Filling happens at once with no loading page and no time passing: both of item 1 become
        // two of food 15.
        perform(side, R.id.fillWaterBottle);
        assertEquals(0, inv(1));
        assertEquals(2, food(15));
        assertEquals(start, minutes());
        said(side, R.string.FillWaterMsg);
        assertEquals(View.INVISIBLE, shown(side, R.id.performButton));
        // With nothing left to fill, the tap selects nothing and perform stays hidden.
        tap(side, R.id.fillWaterBottle);
        assertEquals(View.INVISIBLE, shown(side, R.id.performButton));

        // Only the first clay collection shows the sieve and bottle unlock.
        for (int i = 1; i <= 2; i++) {
            side = performDone(side, R.id.collectImpureClaySoil);
            acted(side, R.string.collectingImpureClaySoil);
            assertEquals(i, inv(26));
            assertEquals(i == 1, saw(side, R.string.sieveAndWaterBottleUnlockMsg));
        }
        assertTrue(GDI.sieveAndWaterBottleUnlocked);

        // Without item 29 purifying cannot be selected. With one at durability 1, purifying turns
        // one clay into one of item 27 and breaks the sieve.
        tap(side, R.id.purifyClaySoil);
        assertEquals(View.INVISIBLE, shown(side, R.id.performButton));
        give(29, 1);
        GDI.sieveDurability = 1;
        side = backToSide(side);
        side = performDone(side, R.id.purifyClaySoil);
        assertEquals(1, inv(26));
        assertEquals(1, inv(27));
        assertEquals(0, inv(29));
        assertTrue(saw(side, R.string.sieveBreakMsg));

        // fish traps, once bait and traps are unlocked
        assertEquals(View.GONE, shown(side, R.id.setFishTrap));
        GDI.baitAndTrapsUnlocked = true;
        give(12, 2);
        giveFood(13, 2);
        // backToSide runs before each setting so the side shows the new counts. Each trap uses one
        // of item 12 and one of food 13 and gets a trigger time of at least 1440 and below 2880.
        for (int i = 0; i < 2; i++) {
            side = backToSide(side);
            side = performDone(side, R.id.setFishTrap);
            acted(side, R.string.settingUpFishTrap);
        }
        assertEquals(0, inv(12));
        assertEquals(0, food(13));
        assertEquals(2, GDI.fishTrapArrayList.size());
        for (GameData.fishTrap t : GDI.fishTrapArrayList) {
            assertTrue(t.timeToTriggered >= 1440 && t.timeToTriggered < 2880);
        }

        // The second trap is marked as caught with the alert on, so the button offers a triggered
        // trap.
        GameData.fishTrap caught = GDI.fishTrapArrayList.get(1);
        caught.fishTrapTriggered = true;
        caught.timeAfterTriggered = 10;
        GDI.fishTrapTiggeredAlertOn = true;
        side = backToSide(side);
        assertEquals(side.getString(R.string.retrieveTriggeredFishTrap), text(side, R.id.retrieveFishTrap));
        int fish = food(5);
        // Retrieving gives one fish, removes that trap and clears the alert; the trap comes back
        // to the pack unless it broke.
        side = performDone(side, R.id.retrieveFishTrap);
        assertEquals(fish + 1, food(5));
        assertEquals(1, GDI.fishTrapArrayList.size());
        assertFalse(GDI.fishTrapArrayList.contains(caught));
        assertFalse(GDI.fishTrapTiggeredAlertOn);
        assertEquals(saw(side, R.string.fishTrapBreakMsg) ? 0 : 1, inv(12));

        int traps = inv(12);
        // The other trap is empty, so retrieving asks first: declining starts nothing, and
        // accepting runs a loading page that returns both the trap and its bait.
        assertEquals(side.getString(R.string.retrieveEmptyFishTrap), text(side, R.id.retrieveFishTrap));
        perform(side, R.id.retrieveFishTrap);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        said(side, R.string.confirmRetrieveEmptyTrapMsg);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNull(shadowOf(side).getNextStartedActivity());
        perform(side, R.id.retrieveFishTrap);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        done(next(side, LoadingPage.class), LakeSide.class);
        assertEquals(traps + 1, inv(12));
        assertEquals(1, food(13));
        assertTrue(GDI.fishTrapArrayList.isEmpty());
    }

    @Test
    public void aSpoiledFishInATrapGivesNoFish() {
        GameCamp camp = campWithShelter();
        GDI.fishingRodUnlocked = GDI.baitAndTrapsUnlocked = true;
        // The trap is built already triggered and spoiled and added directly, so no waiting is
        // needed.
        GameData.fishTrap trap = new GameData.fishTrap(1440);
        trap.fishTrapTriggered = trap.trappedFishSpoiled = true;
        GDI.fishTrapArrayList.add(trap);
        Lake lake = go(camp, 0, Lake.class);
        tap(lake, R.id.lakeSide);
        // performDone selects and performs the retrieval of this single trap, which must give no
        // fish.
        LakeSide side = performDone(next(lake, LakeSide.class), R.id.retrieveFishTrap);
        assertEquals(0, food(5));
        assertTrue(saw(side, R.string.deadFishName));
        assertTrue(saw(side, R.string.trappedAnimalSpoiledMsg2));
    }

    @Test
    public void fruitTreeDiscoveryRevealsTheVitaminBarAndCollectingEmptiesTheTree() {
        GameCamp camp = campWithShelter();
        FruitTree tree = go(camp, 6, FruitTree.class);
        // The first tree reached counts as tree 1.
        assertEquals(1, GDI.fruitTreeDiscovered);
        said(tree, R.string.discoverFruitTreeMsg);
        dismissDialog();
        said(tree, R.string.triggerVitaminBarByDiscoverFruitTreeMsg);
        assertTrue(on(tree, R.id.vitaminProgressBar));

        // With four fruit left, the first pick gets two or three and the second the rest, so
        // together they make exactly 4, each with a spoil timer.
        GDI.fruitLeft1 = 4;
        int start = minutes();
        tree = act(tree, R.id.collecting, FruitTree.class);
        int first = food(10);
        assertTrue(first == 2 || first == 3);
        assertEquals(15, minutes() - start);
        // The page line is the message, the count and a newline, and seen must contain it whole.
        assertTrue(seen.contains(tree.getString(R.string.gotFruitMsg) + first + "\n"));
        assertFalse(saw(tree, R.string.allFruitGoneMsg));
        tree = act(tree, R.id.collecting, FruitTree.class);
        assertEquals(4, food(10));
        assertEquals(4, spoilEntries(10));
        assertEquals(0, GDI.fruitLeft1);
        assertTrue(seen.contains(tree.getString(R.string.gotFruitMsg) + (4 - first) + "\n"));
        assertTrue(saw(tree, R.string.allFruitGoneMsg));
        assertEquals(View.GONE, shown(tree, R.id.collecting));
        assertTrue(on(tree, R.id.noCollecting));

        // the next tree shows the other message, once
        tree = go(tree, 7, FruitTree.class);
        // The second tree raises the count to 2 and sets its own message flag.
        assertEquals(2, GDI.fruitTreeDiscovered);
        said(tree, R.string.discoverAnotherFruitTreeMsg);
        assertTrue(GDI.discoverSecondFruitTreeDone);
    }

    /** Hunts (by day, with full bars) until a rabbit is got or the tries run out. */
    private static HuntingField huntUntilCaught(HuntingField field, int button, int tries) {
        // Stops as soon as food 0 rises. Daytime and full hydration and calories are reset before
        // each try, so every try has the same chance as the first.
        for (int i = 0, rabbits = food(0); i < tries && food(0) == rabbits; i++) {
            GDI.time = 600;
            GDI.hydration = 100;
            GDI.calories = 6000;
            tap(field, button);
            field = done(next(field, LoadingPage.class), HuntingField.class);
        }
        return field;
    }

    @Test
    public void huntingInTheThirdFieldUnlocksTrapsOnceAndEmptiesThatField() {
        GameCamp camp = campWithShelter();
        give(28, 1);
        // Place 5 is reached first, and its discovery dialog hides the spear unlock until
        // dismissed.
        HuntingField field = go(camp, 5, HuntingField.class);
        said(field, R.string.discoverHuntingFieldMsg);
        dismissDialog();
        said(field, R.string.spearUnlockMsg);
        assertTrue(on(field, R.id.noHunting));

        give(8, 20);
        GDI.fieldThree.animalLeft = 6;
        // A trap already set in this field, so the test can check that a hunt pushes its trigger
        // time past 1500.
        GDI.fieldThree.trapArrayList.add(GDI.fieldThree.new Trap(1500));
        field = reenter(field);
        assertTrue(on(field, R.id.hunting));
        assertEquals(View.GONE, shown(field, R.id.trap));
        // 90% a hunt by day: 12 misses in a row is 1e-12
        field = huntUntilCaught(field, R.id.hunting, 12);
        acted(field, R.string.hunting);
        assertEquals(1, food(0));
        assertEquals(1, spoilEntries(0));
        // The kill comes from fieldThree only; fieldTwo keeps 20.
        assertEquals(5, GDI.fieldThree.animalLeft);
        assertEquals(20, GDI.fieldTwo.animalLeft);
        assertTrue(saw(field, R.string.baitAndTrapsUnlockedMsg));
        assertTrue(saw(field, R.string.showAnimalScarceMsg));
        assertTrue(GDI.fieldThree.trapArrayList.get(0).timeToTriggered > 1500);
        assertTrue(on(field, R.id.huntingLowAnimal));
        assertTrue(on(field, R.id.trap));

        // few animals: 45% a hunt, 40 misses in a row is below 1e-10; the unlock is not repeated
        GDI.fieldThree.animalLeft = 1;
        field = huntUntilCaught(field, R.id.huntingLowAnimal, 40);
        assertEquals(0, GDI.fieldThree.animalLeft);
        assertTrue(saw(field, R.string.showNoMoreAnimalMsg));
        assertFalse(saw(field, R.string.baitAndTrapsUnlockedMsg));
        assertTrue(on(field, R.id.noHunting));

        // the spear wears out after three hunts
        GDI.fieldThree.animalLeft = 20;
        GDI.spearDurability = 1;
        int spears = inv(8);
        field = reenter(field);
        act(field, R.id.hunting, HuntingField.class);
        assertEquals(spears - 1, inv(8));
        // The break removes one spear and resets durability to 3.
        assertEquals(3, GDI.spearDurability);
        assertTrue(saw(field, R.string.spearBreakMsg));
    }

    private static AnimalTrap trapsAgain(AnimalTrap traps) {
        // Going to the field and back opens new traps drawn from the current state.
        tap(traps, R.id.backButton);
        HuntingField field = next(traps, HuntingField.class);
        tap(field, R.id.trap);
        return next(field, AnimalTrap.class);
    }

    @Test
    public void animalTrapsAreSetAndRetrievedTriggeredOrEmpty() {
        GameCamp camp = campWithShelter();
        GDI.spearUnlocked = GDI.baitAndTrapsUnlocked = true;
        give(11, 2);
        giveFood(13, 2);
        // Place 3 leads to the field whose list is fieldOne, read below.
        HuntingField field = go(camp, 3, HuntingField.class);
        tap(field, R.id.trap);
        AnimalTrap traps = next(field, AnimalTrap.class);
        for (int i = 0; i < 2; i++) {
            tap(traps, R.id.setTrap);
            traps = act(traps, R.id.performButton, AnimalTrap.class);
        }
        List<GameData.WhichField.Trap> set = GDI.fieldOne.trapArrayList;
        assertEquals(2, set.size());
        assertTrue(set.get(0).timeToTriggered >= 1440 && set.get(0).timeToTriggered < 2880);
        assertEquals(0, inv(11));
        assertEquals(0, food(13));
        // With no traps or bait left, setting cannot be selected.
        tap(traps, R.id.setTrap);
        assertEquals(View.INVISIBLE, shown(traps, R.id.performButton));

        // The second trap is marked as caught, so retrieving it gives one of food 0, leaves 19
        // animals in fieldOne and one trap kill, and keeps the first trap untriggered in the list.
        set.get(1).trapTriggered = true;
        set.get(1).timeAfterTriggered = 30;
        traps = trapsAgain(traps);
        assertEquals(traps.getString(R.string.retrieveTriggeredTrap), text(traps, R.id.retrieveTrap));
        tap(traps, R.id.retrieveTrap);
        traps = act(traps, R.id.performButton, AnimalTrap.class);
        assertEquals(1, food(0));
        assertEquals(19, GDI.fieldOne.animalLeft);
        assertEquals(1, GDI.trapKill);
        assertEquals(1, set.size());
        assertFalse(set.get(0).trapTriggered);

        int kept = inv(11);
        // The trap from the kill is kept unless it broke, so the pack holds 0 or 1.
        assertEquals(saw(traps, R.string.animalTrapBreakMsg) ? 0 : 1, kept);
        assertEquals(traps.getString(R.string.retrieveEmptyTrap), text(traps, R.id.retrieveTrap));
        tap(traps, R.id.retrieveTrap);
        tap(traps, R.id.performButton);
        // The empty trap asks for confirmation; accepting gives back the trap and its bait and
        // empties the list.
        said(traps, R.string.confirmRetrieveEmptyTrapMsg);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        done(next(traps, LoadingPage.class), AnimalTrap.class);
        assertEquals(kept + 1, inv(11));
        assertEquals(1, food(13));
        assertTrue(set.isEmpty());
    }

    @Test
    public void shipwreckSearchesGiveMetalTheRaftRecipeThenDieselAndFuelIsCollected() {
        GameCamp camp = campWithShelter();
        // The wreck is unlocked directly so the map offers it as place 10.
        GDI.shipWreckUnlocked = true;
        Shipwreck wreck = go(camp, 10, Shipwreck.class);
        said(wreck, R.string.discoverShipWreckMsg);
        // Each of the first three searches takes 60 minutes. Only the first says it can be
        // searched once, only the third unlocks the raft, and fuel stays locked through all three.
        for (int i = 1; i <= 3; i++) {
            int metal = inv(15), start = minutes();
            wreck = act(wreck, R.id.searchTheWreck, Shipwreck.class);
            acted(wreck, R.string.searchingShipWreck);
            // Metal is random, so the found message is checked against whether item 15 actually
            // rose.
            assertEquals(inv(15) > metal, saw(wreck, R.string.foundSharpScrapMetalMsg));
            assertEquals(60, minutes() - start);
            assertEquals(i == 1, saw(wreck, R.string.searchShipWreckOnceMsg));
            assertEquals(i == 3, GDI.makeshiftRaftUnlocked);
            assertFalse(GDI.collectFuelUnlocked);
        }
        assertTrue(saw(wreck, R.string.searchShipWreckThirdMsgOne));
        // from the fourth search, 40% a search: 60 searches all missing is below 1e-13
        for (int i = 0; i < 60 && !GDI.collectFuelUnlocked; i++) {
            // Time and bars are reset before each try so no search is refused for night or low
            // stats.
            GDI.time = 600;
            GDI.hydration = 100;
            GDI.calories = 6000;
            wreck = act(wreck, R.id.searchTheWreck, Shipwreck.class);
        }
        assertTrue(GDI.collectFuelUnlocked);
        assertTrue(saw(wreck, R.string.discoverDieselMsg));
        // Without item 1, fuel cannot be collected even once it is unlocked.
        assertEquals(View.GONE, shown(wreck, R.id.collectFuel));
        assertTrue(on(wreck, R.id.noCollectFuel));

        give(1, 1);
        wreck = reenter(wreck);
        int start = minutes();
        // Collecting is instant: item 1 becomes one of item 35 with no loading page and no time
        // passing, and the screen shows noCollectFuel again.
        tap(wreck, R.id.collectFuel);
        assertEquals(1, inv(35));
        assertEquals(0, inv(1));
        assertEquals(start, minutes());
        said(wreck, R.string.foundDieselMsg);
        assertTrue(on(wreck, R.id.noCollectFuel));
    }

    @Test
    public void pineForestLoggingAndResinWithTheMetalAxeUntilItBreaks() {
        GameCamp camp = campWithShelter();
        give(28, 1);
        give(5, 1);
        // goKeep keeps the pine forest's controller so actBack returns to this same instance.
        ActivityController<PineForest> forest = goKeep(camp, 8, PineForest.class);
        PineForest pines = forest.get();
        assertTrue(on(pines, R.id.logging) && on(pines, R.id.collectPineResin));
        assertEquals(View.GONE, shown(pines, R.id.noLogging));
        // Logging gives one of item 30 and wears the metal axe to 19.
        actBack(forest, R.id.logging);
        acted(pines, R.string.logging);
        assertEquals(1, inv(30));
        assertEquals(19, GDI.metalAxeDurability);
        assertTrue(saw(pines, R.string.gotPineTreeTrunkMsg));
        assertTrue(saw(pines, R.string.forageWithMetalAxeMsg));

        // At durability 1, collecting resin breaks the axe; afterwards logging shows as
        // unavailable and resin is hidden.
        GDI.metalAxeDurability = 1;
        int start = minutes();
        actBack(forest, R.id.collectPineResin);
        acted(pines, R.string.collectingPineResin);
        assertEquals(1, inv(33));
        assertEquals(0, inv(5));
        // Only a lower bound on the minutes is checked here.
        assertTrue(minutes() - start >= 15);
        assertTrue(saw(pines, R.string.metalAxeBreakMsg));
        assertTrue(on(pines, R.id.noLogging));
        assertEquals(View.GONE, shown(pines, R.id.collectPineResin));
    }

    @Test
    public void mapShowsPlacesRingsAndTimeAndTravellingArrivesThere() {
        GameCamp camp = campWithShelter();
        Travel map = map(camp);
        // The forest's map slot for this game.
        int forest = slot(1);
        // While at camp the current ring anchors on the camp button and the forest is under mist;
        // nothing is selected yet, so the selection ring and travel are hidden.
        assertEquals(R.id.selectCamp, ringAt(map, R.id.currentLocationRing));
        assertEquals(View.VISIBLE, shown(map, MIST[forest]));
        assertEquals(View.GONE, shown(map, R.id.selectedLocationRing));
        assertEquals(View.INVISIBLE, shown(map, R.id.travel));
        // Unknown places show as ???; place 4 is two hours away and the forest one hour.
        tap(map, SELECT[slot(4)]);
        assertEquals("Selected location:  ???\nTravel time: 2hr 0min", text(map, R.id.travelInfo));
        tap(map, SELECT[forest]);
        assertEquals(SELECT[forest], ringAt(map, R.id.selectedLocationRing));
        assertEquals(View.VISIBLE, shown(map, R.id.selectedLocationRing));
        assertEquals("Selected location:  ???\nTravel time: 1hr 0min", text(map, R.id.travelInfo));
        assertEquals(View.VISIBLE, shown(map, R.id.travel));

        int start = minutes();
        // Travelling takes 60 minutes, discovers the forest and makes it the current location.
        Forest there = act(map, R.id.travel, Forest.class);
        assertEquals(camp.getString(R.string.travelling) + " ...", seen.get(0));
        assertTrue(seen.contains(camp.getString(R.string.arrived) + camp.getString(R.string.forestName)));
        assertEquals(60, minutes() - start);
        assertEquals(1, GDI.currentLocation.placeLotteryNumber);
        assertTrue(GDI.currentLocation.discovered);

        // From the forest the current ring moves to its slot, the mist lifts and its icon shows.
        // Selecting the place you are in shows its name without a time and hides travel.
        map = map(there);
        assertEquals(SELECT[forest], ringAt(map, R.id.currentLocationRing));
        assertEquals(View.GONE, shown(map, MIST[forest]));
        assertEquals(R.drawable.ic_location_forest_2, image(map, SELECT[forest]));
        tap(map, SELECT[forest]);
        assertEquals("Selected location:  " + camp.getString(R.string.forestName), text(map, R.id.travelInfo));
        assertEquals(View.INVISIBLE, shown(map, R.id.travel));
        tap(map, R.id.backButton);
        next(map, Forest.class);
    }

    @Test
    public void travelIsRefusedAcrossTheSeaWithoutARaftOrInAStormAndWhenOverloaded() {
        GameCamp camp = campWithShelter();
        Travel map = map(camp);
        // This slot is on the other island, so without item 28 travel is refused with a dialog and
        // no loading page.
        tap(map, R.id.selectLocation7);
        tap(map, R.id.travel);
        said(camp, R.string.cannotGoAsOnOtherIslandMsg);
        assertNull(shadowOf(map).getNextStartedActivity());

        give(28, 1);
        map = map(camp);
        // Once item 28 is held the slot shows as undiscovered; a storm swaps its icon and refuses
        // the crossing.
        assertEquals(R.drawable.ic_location_undiscovered, image(map, R.id.selectLocation7));
        GDI.stormOn = true;
        map = map(camp);
        assertEquals(R.drawable.ic_no_location_1, image(map, R.id.selectLocation7));
        tap(map, R.id.selectLocation7);
        tap(map, R.id.travel);
        said(camp, R.string.cannotCrossSeaDuringStormMsg);
        assertNull(shadowOf(map).getNextStartedActivity());

        // 18 carried + raft 40 + 7 wood = 72 of 70
        GDI.stormOn = false;
        give(13, 7);
        map = map(camp);
        // The first overload refusal also unlocks the backpack, whose message shows once the error
        // is dismissed; the second refusal leaves only the error.
        for (int i = 0; i < 2; i++) {
            tap(map, SELECT[slot(1)]);
            tap(map, R.id.travel);
            said(camp, R.string.errorCarryTooMuchMsg);
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            idle(0);
            assertEquals(camp.getString(i == 0 ? R.string.backpackUnlockMsg : R.string.errorCarryTooMuchMsg), dialog());
            assertNull(shadowOf(map).getNextStartedActivity());
        }
        assertTrue(GDI.backpackUnlocked);

        // the other way to the same unlock: opening the map after day 7, once
        GDI.backpackUnlocked = GDI.craftingAlertOn = false;
        GDI.day = 8;
        map(camp);
        said(camp, R.string.backpackUnlockMsg);
        assertTrue(GDI.backpackUnlocked && GDI.craftingAlertOn);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        map(camp);
        // The second map opening shows no new dialog, so the latest one stays dismissed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void firstArrivalsCountTreesAndFieldsAndTheRaftIsPlacedOnTheFirstCrossing() {
        GameCamp camp = campWithShelter();
        give(28, 1);
        // Going back to tree 6 does not count it a second time.
        FruitTree tree = go(camp, 6, FruitTree.class);
        camp = go(tree, 9, GameCamp.class);
        tree = go(camp, 6, FruitTree.class);
        assertEquals(1, GDI.fruitTreeDiscovered);
        HuntingField field = go(tree, 3, HuntingField.class);
        assertEquals(1, GDI.huntingFieldDiscovered);
        assertEquals(1, inv(28));

        // Reaching place 2 from the field is the first crossing: the raft is placed, item 28
        // leaves the pack and the message shows.
        tree = go(field, 2, FruitTree.class);
        assertEquals(2, GDI.fruitTreeDiscovered);
        assertTrue(GDI.makeshiftRaftInPlace);
        assertEquals(0, inv(28));
        assertTrue(saw(tree, R.string.putMakeshiftRaftInPlaceMsg));
        // After the crossing, slot 5 shows as undiscovered, and travelling there does not repeat
        // the raft message.
        assertEquals(R.drawable.ic_location_undiscovered, image(map(tree), SELECT[slot(5)]));
        field = go(tree, 5, HuntingField.class);
        assertEquals(2, GDI.huntingFieldDiscovered);
        assertFalse(saw(field, R.string.putMakeshiftRaftInPlaceMsg));
    }

    @Test
    public void storedSmokedMeatAndDriedFruitComeBackSpoiledOnlyAfterAStorm() {
        GameCamp camp = campWithShelter();
        Forest forest = go(camp, 1, Forest.class);
        // Food is stored at the camp while away, and arriving back moves it into the pack.
        GDI.locationCamp.storedSmokedFood[0] = 2;
        GDI.locationCamp.storedSmokedFood[2] = 3;
        // With the spoiled flag set, stored smoked meat and dried fruit arrive as foods 4 and 12
        // instead of 3 and 11, and both the flag and the stores are cleared.
        GDI.locationCamp.storedFoodSpoiled = true;
        camp = go(forest, 9, GameCamp.class);
        assertEquals(2, food(4));
        assertEquals(3, food(12));
        assertEquals(0, food(3) + food(11));
        assertTrue(saw(camp, R.string.smokedMeatDestroyedByStorm) && saw(camp, R.string.driedFruitDestroyedByStorm));
        assertFalse(GDI.locationCamp.storedFoodSpoiled);
        assertEquals(0, GDI.locationCamp.storedSmokedFood[0] + GDI.locationCamp.storedSmokedFood[2]);

        forest = go(camp, 1, Forest.class);
        // Without the flag they arrive as foods 3 and 11, with the finish messages.
        GDI.locationCamp.storedSmokedFood[0] = 1;
        GDI.locationCamp.storedSmokedFood[2] = 4;
        camp = go(forest, 9, GameCamp.class);
        assertEquals(1, food(3));
        assertEquals(4, food(11));
        assertTrue(saw(camp, R.string.smokedMeatFinishMsg) && saw(camp, R.string.driedFruitFinishMsg));

        // a storm over dried fruit alone spoils it too
        forest = go(camp, 1, Forest.class);
        GDI.locationCamp.storedSmokedFood[2] = 2;
        GDI.locationCamp.storedFoodSpoiled = true;
        go(forest, 9, GameCamp.class);
        // Food 12 rises from 3 to 5 while food 11 stays at 4.
        assertEquals(5, food(12));
        assertEquals(4, food(11));
    }
}
