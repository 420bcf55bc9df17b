/*
 * Drives the fire screens through Robolectric from a camp whose shelter is built, checking what
 * each action changes and what it passes to the LoadingPage it starts. The helpers set state
 * directly: giveFood adds food along with spoil-time entries, and lightFire switches on the
 * current location's fire with a number of minutes left. perform taps the perform button and
 * checks that a LoadingPage was started. shown and latestDialogText read back view visibility and
 * the newest dialog's message. Tests either tap through from Fire or change fields directly and
 * reopen a screen with open so the new state is read.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fire, MakeFire, AddFuel and PrepareFood, reached from the camp after the shelter is built. */
public class FireScreensTest extends GameHost {

    /**
     * Every test starts here: a new game with the shelter built, a tap on the camp's fire button,
     * and the Fire screen that tap started.
     */
    private Fire fireAtCamp() {
        GameCamp camp = newGameWithShelter();
        tap(camp, R.id.fire);
        return next(camp, Fire.class);
    }

    /**
     * Passes n to setFoodAmount, and for foods whose FOOD_SPOILABLE entry is 1 also adds one
     * spoil-time entry per unit, marked -1 for the backpack or -2 for storage, so the count and
     * the spoil entries agree.
     */
    private static void giveFood(int food, boolean backpack, int n) {
        g().setFoodAmount(food, backpack, n);
        if (g().foodNumber.get(food).get(GameData.FOOD_SPOILABLE) == 1) {
            for (int i = 0; i < n; i++) g().addSpoilTimeData(food, backpack ? -1 : -2);
        }
    }

    /**
     * Sets fireOn and fireToLast directly instead of going through MakeFire; the minutes matter,
     * since smoking below needs 360 and fails at 359.
     */
    private static void lightFire(int minutes) {
        g().currentLocation.fireOn = true;
        g().currentLocation.fireToLast = minutes;
    }

    /** Taps perform and returns the LoadingPage intent it started. */
    private static Intent perform(Activity screen) {
        tap(screen, R.id.performButton);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only what its own tap started.
        Intent loading = shadowOf(screen).getNextStartedActivity();
        // If the tap started nothing, loading is null and this line throws before the class check
        // runs.
        assertEquals(LoadingPage.class.getName(), loading.getComponent().getClassName());
        return loading;
    }

    private static String latestDialogText() {
        // Reads the newest alert dialog shown anywhere in the test, so call it right after the tap
        // that should show one.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getMessage().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void makeFireStartsTheStormSoundAndAPloughSuccessLightsTheFire() {
        Fire fire = fireAtCamp();
        assertTrue(shown(fire, R.id.makeFire));
        assertEquals(View.GONE, fire.findViewById(R.id.addFuel).getVisibility());
        give(6, true, 1);
        give(17, false, 30);
        tap(fire, R.id.makeFire);
        // Tapping makeFire starts PlayStormSound as a service, which the application shadow
        // records.
        Intent sound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayStormSound.class.getName(), sound.getComponent().getClassName());
        MakeFire make = next(fire, MakeFire.class);
        tap(make, R.id.firePlough);
        assertTrue(shown(make, R.id.performButton));
        Intent loading = null;
        // 75% success: twenty tries all fail with a chance of about 1e-12.
        for (int i = 0; i < 20 && (loading == null || !"Fire".equals(loading.getStringExtra("className"))); i++) {
            // A success names "Fire" as className so the load returns to Fire, while a failure
            // names "Make Fire"; the loop stops at the first success.
            loading = perform(make);
        }
        // The fire is already on before the LoadingPage opens; after loading, addFuel and makeFire
        // swap visibility.
        assertTrue(g().currentLocation.fireOn);
        LoadingPage page = open(LoadingPage.class, loading);
        fire = finishLoading(page, Fire.class);
        assertTrue(shown(fire, R.id.addFuel));
        assertEquals(View.GONE, fire.findViewById(R.id.makeFire).getVisibility());

        // The storm sound service is stopped on this tap, as getNextStoppedService shows.
        tap(fire, R.id.boilWater);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(PlayStormSound.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void ploughWearsBreaksAndFailuresFromTheThirdTryUnlockTheBowDrill() {
        Fire fire = fireAtCamp();
        give(6, true, 100);
        give(17, true, 100);
        tap(fire, R.id.makeFire);
        MakeFire make = next(fire, MakeFire.class);
        tap(make, R.id.firePlough);
        boolean failedFromThirdTry = false;
        // A failure comes within 80 tries unless all succeed (0.75^80, about 1e-10).
        for (int tries = 1; tries <= 80 && !g().bowDrillUnlocked; tries++) {
            Intent loading = perform(make);
            // A failure sends the load back to MakeFire; msgToShow carries the fail or success
            // string followed by a newline.
            boolean failed = "Make Fire".equals(loading.getStringExtra("className"));
            assertEquals(failed ? make.getString(R.string.fail) + "\n" : make.getString(R.string.success) + "\n",
                    loading.getStringExtra("msgToShow"));
            // Tracks the unlock rule: the first failure on try 3 or later unlocks the bow drill;
            // for example, failures on tries 2 and 4 unlock it only at try 4, and the loop then
            // ends.
            failedFromThirdTry |= failed && tries >= 3;
            assertEquals(failedFromThirdTry, g().bowDrillUnlocked);
            assertEquals(failedFromThirdTry, loading.getStringExtra("extraInfo").contains(make.getString(R.string.bowDrillUnlockMsg)));
            // Each try uses one of item 17, while item 6 drops only at tries 10, 20 and so on, the
            // same tries whose extraInfo carries firePloughBreakMsg; after try 10, 90 and 99
            // remain.
            assertEquals(100 - tries, inv(17, true));
            assertEquals(100 - tries / 10, inv(6, true));
            assertEquals(tries % 10 == 0, loading.getStringExtra("extraInfo").contains(make.getString(R.string.firePloughBreakMsg)));
        }
        assertTrue(g().bowDrillUnlocked);
        // The unlock turns on the page 2-to-3 crafting alert but not the 3-to-4 one.
        assertTrue(g().craftingNextPage2to3AlertOn);
        assertFalse(g().craftingNextPage3to4AlertOn);
    }

    @Test
    public void bowDrillUsesTinderAndWearsAndAStormWithoutWindBlockRefuses() {
        Fire fire = fireAtCamp();
        g().bowDrillUnlocked = true;
        give(24, false, 1);
        give(17, true, 2);
        // With durability 1, the single bow drill use below breaks it, using one tinder item 24
        // and one item 17.
        g().bowDrillDurability = 1;
        tap(fire, R.id.makeFire);
        MakeFire make = next(fire, MakeFire.class);
        assertTrue(shown(make, R.id.bowDrill));
        tap(make, R.id.bowDrill);
        Intent loading = perform(make);
        assertEquals(1, inv(17, true));
        assertEquals(0, inv(24, false));
        assertTrue(loading.getStringExtra("extraInfo").contains(make.getString(R.string.bowDrillBreakMsg)));

        give(6, true, 1);
        // In a storm with no wind block, the perform button stays hidden; a forced tap only shows
        // cannotMakeFireInStormMsg, starts nothing and leaves item 17 at 1.
        g().stormOn = true;
        make = open(MakeFire.class, null);
        tap(make, R.id.firePlough);
        assertFalse(shown(make, R.id.performButton));
        tap(make, R.id.performButton);
        assertEquals(make.getString(R.string.cannotMakeFireInStormMsg), latestDialogText());
        assertNull(shadowOf(make).getNextStartedActivity());
        assertEquals(1, inv(17, true));

        // A wind block is enough to allow making fire in the storm.
        g().currentLocation.campfireWindBlock = true;
        make = open(MakeFire.class, null);
        tap(make, R.id.firePlough);
        assertTrue(shown(make, R.id.performButton));
        perform(make);
    }

    @Test
    public void addFuelGivesWoodAndCharcoalTheirStormValuesUpToTwelveHours() {
        Fire fire = fireAtCamp();
        lightFire(100);
        g().charcoalUnlocked = true;
        give(13, true, 1);
        give(13, false, 5);
        give(14, false, 5);
        fire = open(Fire.class, null);
        tap(fire, R.id.addFuel);
        AddFuel add = next(fire, AddFuel.class);
        assertTrue(shown(add, R.id.addCharcoal));
        int[][] cases = {
                // storm, wind block, rain cover, wood gain, charcoal gain
                {0, 0, 0, 90, 180}, {1, 0, 0, 18, 36}, {1, 1, 0, 45, 90}, {1, 0, 1, 90, 180}};
        // From 100 minutes, a storm cuts wood from 90 to 18 and charcoal from 180 to 36; a wind
        // block gives half (45 and 90); a rain cover gives the full value back; in every row,
        // charcoal is worth twice the wood.
        for (int[] c : cases) {
            g().stormOn = c[0] == 1;
            g().currentLocation.campfireWindBlock = c[1] == 1;
            g().currentLocation.campfireRainCover = c[2] == 1;
            // The chained assignment resets fireToLast to 100 and keeps that as the baseline, so
            // every row starts from the same point.
            int before = g().currentLocation.fireToLast = 100;
            tap(add, R.id.addWood);
            tap(add, R.id.performButton);
            assertEquals(before + c[3], g().currentLocation.fireToLast);
            tap(add, R.id.addCharcoal);
            tap(add, R.id.performButton);
            // fireToLast is not reset between the wood and charcoal taps, so the charcoal gain
            // stacks on the wood gain.
            assertEquals(before + c[3] + c[4], g().currentLocation.fireToLast);
        }
        // The backpack's wood went first, then storage's.
        assertEquals(0, inv(13, true));
        // The four rows used four of the six wood: the one in the backpack and three from storage.
        assertEquals(2, inv(13, false));
        // Charcoal would add 180 to 700, but the total stops at 720 minutes, which is twelve
        // hours.
        g().currentLocation.fireToLast = 700;
        tap(add, R.id.addCharcoal);
        tap(add, R.id.performButton);
        assertEquals(720, g().currentLocation.fireToLast);
        // That was the fifth charcoal and the last one, so perform hides with nothing left to add.
        assertEquals(0, inv(14, false));
        assertFalse(shown(add, R.id.performButton));
    }

    @Test
    public void boilWaterAndCookEggsFirstThenMeatWhichUnlocksTheSmokingTool() {
        Fire fire = fireAtCamp();
        lightFire(300);
        giveFood(15, false, 1);
        giveFood(17, true, 2);
        giveFood(17, false, 2);
        giveFood(1, false, 1);
        fire = open(Fire.class, null);
        tap(fire, R.id.boilWater);
        // Boiling advances time by 5 and turns the one food 15 in storage into a food 14.
        int time = g().time;
        Intent loading = perform(fire);
        assertEquals(fire.getString(R.string.boilingWater), loading.getStringExtra("actionName"));
        assertEquals(time + 5, g().time);
        assertEquals(0, fd(15, false));
        assertEquals(1, fd(14, false));

        fire = finishLoading(open(LoadingPage.class, loading), Fire.class);
        tap(fire, R.id.clickCook);
        // Eggs come before meat: all four food 17 make three cooked food 18 (two in the backpack,
        // one in storage), leaving one egg in storage and the food 1 untouched.
        loading = perform(fire);
        assertEquals(fire.getString(R.string.gotThreeCookedBirdEggsMsg) + "\n", loading.getStringExtra("msgToShow"));
        assertEquals(2, fd(18, true));
        assertEquals(1, fd(18, false));
        assertEquals(1, fd(17, false));
        assertEquals(1, fd(1, false));
        assertFalse(g().smokingToolUnlocked);
        // Removes the last egg along with its storage spoil entry, so the next cook takes the
        // meat.
        g().setFoodAmount(17, false, -1);
        g().removeSpoilTimeData(17, -2, true);
        fire = finishLoading(open(LoadingPage.class, loading), Fire.class);
        tap(fire, R.id.clickCook);
        loading = perform(fire);
        // Cooking meat gives food 2 and unlocks the smoking tool with its crafting alert, and the
        // reloaded Fire then offers clickSmoke with its alert icon.
        assertEquals(fire.getString(R.string.gotCookedMeatMsg) + "\n", loading.getStringExtra("msgToShow"));
        assertEquals(1, fd(2, false));
        assertTrue(g().smokingToolUnlocked);
        assertTrue(g().craftingAlertOn);
        fire = finishLoading(open(LoadingPage.class, loading), Fire.class);
        assertTrue(shown(fire, R.id.clickSmoke));
        assertTrue(shown(fire, R.id.smokeAlertIcon));
    }

    @Test
    public void smokingAndDryingNeedSixHoursOfFireAndTheToolAndFinishLaterThere() {
        Fire fire = fireAtCamp();
        g().smokingToolUnlocked = true;
        g().smokingToolDurability = 1;
        give(3, false, 1);
        giveFood(1, true, 1);
        giveFood(10, true, 1);
        // 359 minutes is one short of the six hours that smoking and drying need, so perform stays
        // hidden.
        lightFire(359);
        fire = open(Fire.class, null);
        tap(fire, R.id.clickSmoke);
        assertFalse(shown(fire, R.id.performButton));

        lightFire(360);
        fire = open(Fire.class, null);
        tap(fire, R.id.dryFruit);
        tap(fire, R.id.performButton);
        assertEquals(fire.getString(R.string.dryFruitStartedMsg), latestDialogText());
        tap(fire, R.id.clickSmoke);
        tap(fire, R.id.performButton);
        assertEquals(0, fd(1, true));
        assertEquals(0, fd(10, true));
        // Each entry pairs the food being made with 360; dried fruit 11 started first, and smoked
        // meat 3 second.
        assertArrayEquals(new int[]{11, 360}, g().locationCamp.foodBeingSmoked.get(0));
        assertArrayEquals(new int[]{3, 360}, g().locationCamp.foodBeingSmoked.get(1));
        // The tool's last use breaks it; closing the dialog tells so and unlocks charcoal.
        assertEquals(0, inv(3, false));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The charcoal unlock is checked only after the dialog is dismissed and idle(0) has run.
        idle(0);
        assertTrue(g().charcoalUnlocked);
        assertTrue(g().craftingNextPage2to3AlertOn);
        assertFalse(shown(fire, R.id.performButton));

        // timePass returns an array whose first string holds the finish messages; after 360
        // minutes, both batches land in the backpack and the list is empty.
        String msg = g().timePass(360, 1, 1, 1, fire)[0];
        assertTrue(msg.contains(fire.getString(R.string.smokedMeatFinishMsg)));
        assertTrue(msg.contains(fire.getString(R.string.driedFruitFinishMsg)));
        assertEquals(1, fd(3, true));
        assertEquals(1, fd(11, true));
        assertTrue(g().locationCamp.foodBeingSmoked.isEmpty());
    }

    @Test
    public void prepareFoodSlicesARabbitGutsAFishAndMakesBait() {
        Fire fire = fireAtCamp();
        g().baitAndTrapsUnlocked = true;
        giveFood(0, true, 1);
        giveFood(5, false, 1);
        give(23, false, 1);
        g().skinningKnifeDurability = 1;
        tap(fire, R.id.prepareFood);
        PrepareFood prep = next(fire, PrepareFood.class);
        assertTrue(shown(prep, R.id.makeBaitAlertIcon));
        tap(prep, R.id.sliceDeadAnimal);
        // Slicing the backpack's food 0 yields three food 1, one food 13 and one item 22, uses
        // item 23, and breaks the knife, which had durability 1.
        Intent loading = perform(prep);
        assertEquals(prep.getString(R.string.slicingDeadRabbit), loading.getStringExtra("actionName"));
        assertEquals(0, fd(0, true));
        assertEquals(3, fd(1, true));
        assertEquals(1, fd(13, true));
        assertEquals(1, inv(22, true));
        assertEquals(0, inv(23, false));
        assertTrue(loading.getStringExtra("extraInfo").contains(prep.getString(R.string.skinningKnifeBreakMsg)));
        prep = finishLoading(open(LoadingPage.class, loading), PrepareFood.class);

        tap(prep, R.id.gutDeadFish);
        // Gutting the stored fish puts its three food 1 in storage, but its food 13 goes to the
        // backpack, raising it from 1 to 2.
        loading = perform(prep);
        assertEquals(0, fd(5, false));
        assertEquals(3, fd(1, false));
        assertEquals(2, fd(13, true));
        prep = finishLoading(open(LoadingPage.class, loading), PrepareFood.class);

        tap(prep, R.id.makeBait);
        tap(prep, R.id.performButton);
        // Making bait starts no LoadingPage; it turns one backpack food 1 (3 to 2) into two food
        // 13 (2 to 4).
        assertNull(shadowOf(prep).getNextStartedActivity());
        assertEquals(2, fd(1, true));
        assertEquals(4, fd(13, true));
    }
}
