/*
 * Tests the escape raft's two task screens that are not raft parts. FoodAndSupplies crafts water
 * barrels and then stores food and water. SOSSignalMaker bakes a fire tray over the camp fire and
 * then takes fuels. Both screens open from the EscapeRaft hub. reopen leaves and opens a screen
 * again after the test changes state behind it. startCraft tops up the bars, performs a craft and
 * returns the loading page, so a test can finish it or act on it first. Items go through give and
 * inv, food through setFoodAmount and fd, with true meaning the backpack.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talrotro.survival__primal_life.EscapeRaftTest.fill;
import static talrotro.survival__primal_life.EscapeRaftTest.icon;
import static talrotro.survival__primal_life.EscapeRaftTest.performShown;
import static talrotro.survival__primal_life.EscapeRaftTest.shelter;

import android.app.Activity;

import org.junit.Test;

/** The escape raft's food and supplies and its SOS signal maker. */
public class SuppliesAndSignalTest extends GameHost {

    /**
     * Item numbers for give and inv; the food numbers below use setFoodAmount's own numbering.
     */
    private static final int MAKESHIFT_SAW = 2, TINDER = 17, BOW_DRILL = 24, TORCH = 25,
            PURE_CLAY = 27, NATURAL_GLUE = 32, WOOD_PLANK = 34, DIESEL = 35;
    private static final int SMOKED_MEAT = 3, DRIED_FRUIT = 11, WATER = 14;

    /** A new game with the camp shelter built and the raft unlocked; returns the EscapeRaft hub. */
    private static EscapeRaft hub() {
        Shelter shelter = shelter();
        tap(shelter, R.id.escapeRaft);
        return next(shelter, EscapeRaft.class);
    }

    private static <T extends Activity> T task(EscapeRaft hub, int button, Class<T> screen) {
        tap(hub, button);
        return next(hub, screen);
    }

    /** Leaves a task screen for the hub and opens it again, as a player does after a change. */
    private static <T extends Activity> T reopen(T screen, int button) {
        // Goes back to the hub and taps the same task button, returning a new instance of the same
        // screen class.
        tap(screen, R.id.backButton);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) screen.getClass();
        return task(next(screen, EscapeRaft.class), button, type);
    }

    /** Selects a craft and performs it; returns the loading page it opened. */
    private static LoadingPage startCraft(Activity screen, int button, int action) {
        // Both bars are filled so each craft can start from full.
        GameData.GDI.hydration = GameData.MAX_HYDRATION;
        GameData.GDI.calories = GameData.MAX_CALORIES;
        tap(screen, button);
        tap(screen, R.id.performButton);
        LoadingPage loading = next(screen, LoadingPage.class);
        assertEquals(screen.getString(action) + " ...", text(loading, R.id.actionName));
        return loading;
    }

    @Test
    public void foodAndSuppliesCraftsFourBarrelsThenStoresFoodAndWaterUntilDone() {
        EscapeRaft hub = hub();
        give(MAKESHIFT_SAW, 0, 1);
        give(WOOD_PLANK, 2, 18);
        give(NATURAL_GLUE, 0, 16);
        GameData.GDI.setFoodAmount(SMOKED_MEAT, true, 80);
        GameData.GDI.setFoodAmount(DRIED_FRUIT, false, 20);
        GameData.GDI.setFoodAmount(WATER, true, 18);
        FoodAndSupplies supplies = task(hub, R.id.foodAndSupplies, FoodAndSupplies.class);
        // no barrel yet, so no room for water
        assertEquals(0, fill(supplies, R.id.fillWater));

        // Four barrels use every plank and glue given, 2 + 18 planks and 16 glue, so five planks
        // and four glue each. The saw stays in storage with durability 21 after four uses.
        for (int barrel = 1; barrel <= 4; barrel++) {
            supplies = finishLoading(startCraft(supplies, R.id.craftAndFillWaterBarrel,
                    R.string.craftingWaterBarrel), FoodAndSupplies.class);
            assertEquals(barrel + "/4", text(supplies, R.id.waterBarrelInPlaceText));
        }
        assertEquals(R.drawable.ic_check_black_24dp, icon(supplies, R.id.craftAndFillWaterBarrel));
        assertEquals(0, inv(WOOD_PLANK, true) + inv(WOOD_PLANK, false) + inv(NATURAL_GLUE, false));
        assertEquals(21, GameData.GDI.makeshiftSawDurability);
        assertEquals(1, inv(MAKESHIFT_SAW, false));

        // Meat and fruit go in whole, but the task is done only once water also reaches 20/20.
        assertEquals(80, fill(supplies, R.id.fillSmokedMeat));
        assertEquals(20, fill(supplies, R.id.fillDriedFruit));
        assertEquals(0, fd(DRIED_FRUIT, false));
        assertFalse(GameData.GDI.foodAndSuppliesDone);
        assertEquals(20, fill(supplies, R.id.fillWater));
        assertEquals("20/20", text(supplies, R.id.waterInPlaceText));
        assertEquals(0, fd(WATER, true));
        assertTrue(GameData.GDI.foodAndSuppliesDone);

        // taking one back into the backpack undoes the task
        tap(supplies, R.id.takeWater);
        tap(supplies, R.id.performButton);
        // Taking one out drops water to 19/20, puts the bottle back in the backpack and clears
        // done; filling that one back sets done again.
        assertEquals(19, GameData.GDI.waterInPlace);
        assertEquals(1, fd(WATER, true));
        assertFalse(GameData.GDI.foodAndSuppliesDone);
        assertEquals(1, fill(supplies, R.id.fillWater));
        assertTrue(GameData.GDI.foodAndSuppliesDone);
        tap(supplies, R.id.backButton);
        hub = next(supplies, EscapeRaft.class);
        assertEquals(R.drawable.ic_check_black_24dp, icon(hub, R.id.foodAndSupplies));
    }

    @Test
    public void barrelsNeedTheSawWhichBreaksOnItsLastUseAndEachBarrelHoldsFiveWater() {
        EscapeRaft hub = hub();
        give(WOOD_PLANK, 10, 0);
        give(NATURAL_GLUE, 8, 0);
        FoodAndSupplies supplies = task(hub, R.id.foodAndSupplies, FoodAndSupplies.class);
        // Planks and glue without a saw leave the barrel at the _3_f_o icon with no perform
        // button.
        assertEquals(R.drawable.ic_water_barrel_3_f_o, icon(supplies, R.id.craftAndFillWaterBarrel));
        tap(supplies, R.id.craftAndFillWaterBarrel);
        assertFalse(performShown(supplies));

        give(MAKESHIFT_SAW, 1, 0);
        // Durability 1 makes this craft the saw's last use.
        GameData.GDI.makeshiftSawDurability = 1;
        supplies = reopen(supplies, R.id.foodAndSupplies);
        LoadingPage loading = startCraft(supplies, R.id.craftAndFillWaterBarrel, R.string.craftingWaterBarrel);
        // The loading page is run on, and OK shows its message, which opens with the saw-break
        // text. The saw is then gone from the backpack and durability reads 25.
        idle(8000);
        tap(loading, R.id.OK);
        assertTrue(text(loading, R.id.msgToShow).startsWith(loading.getString(R.string.makeshiftSawBreakMsg)));
        supplies = finishLoading(loading, FoodAndSupplies.class);
        assertEquals(0, inv(MAKESHIFT_SAW, true));
        assertEquals(25, GameData.GDI.makeshiftSawDurability);
        // With the saw gone, the barrel icon is back to _3_f_o.
        assertEquals(R.drawable.ic_water_barrel_3_f_o, icon(supplies, R.id.craftAndFillWaterBarrel));

        // one barrel: five of the seven bottles go in
        GameData.GDI.setFoodAmount(WATER, true, 5);
        supplies = reopen(supplies, R.id.foodAndSupplies);
        assertEquals(5, fill(supplies, R.id.fillWater));
        assertEquals(2, fd(WATER, true));
        // Once the single barrel's five are in, the water fill icon shows the _2_f_o variant.
        assertEquals(R.drawable.ic_fill_water_2_f_o, icon(supplies, R.id.fillWater));

        // away from camp nothing is stored or taken
        GameData.GDI.currentLocation = GameData.GDI.location1;
        supplies = reopen(supplies, R.id.foodAndSupplies);
        // Away from camp, taking water also moves nothing, and waterInPlace stays 5.
        assertEquals(0, fill(supplies, R.id.takeWater));
        assertEquals(5, GameData.GDI.waterInPlace);
    }

    @Test
    public void sosSignalMakerBakesTheFireTrayThenFillsItsFuelsUntilDone() {
        EscapeRaft hub = hub();
        // Six clay in all, and the tray uses every one.
        give(PURE_CLAY, 2, 4);
        give(DIESEL, 3, 0);
        give(BOW_DRILL, 0, 1);
        give(TINDER, 4, 6);
        give(TORCH, 10, 0);
        // A lit camp fire with fireToLast 300, above the 120 the tray needs.
        GameData.GDI.locationCamp.fireOn = true;
        GameData.GDI.locationCamp.fireToLast = 300;
        SOSSignalMaker sos = task(hub, R.id.SOSSignalMaker, SOSSignalMaker.class);
        sos = finishLoading(startCraft(sos, R.id.craftAndFillFireTray, R.string.craftingFireTray),
                SOSSignalMaker.class);
        assertEquals("1/1", text(sos, R.id.fireTrayInPlaceText));
        assertEquals(R.drawable.ic_check_black_24dp, icon(sos, R.id.craftAndFillFireTray));
        assertEquals(0, inv(PURE_CLAY, true) + inv(PURE_CLAY, false));

        // Tinder comes from both places, 4 + 6 = 10/10. Done is set only when the last fuel,
        // torches, is filled.
        assertEquals(3, fill(sos, R.id.fillDiesel));
        assertEquals(1, fill(sos, R.id.fillBowDrill));
        assertEquals(10, fill(sos, R.id.fillTinder));
        assertEquals("10/10", text(sos, R.id.tinderInPlaceText));
        assertFalse(GameData.GDI.SOSSignalMakerDone);
        assertEquals(10, fill(sos, R.id.fillTorch));
        assertTrue(GameData.GDI.SOSSignalMakerDone);
        tap(sos, R.id.backButton);
        hub = next(sos, EscapeRaft.class);
        assertEquals(R.drawable.ic_check_black_24dp, icon(hub, R.id.SOSSignalMaker));
    }

    @Test
    public void fireTrayNeedsTwoHoursOfCampFireAndSixClay() {
        // Five clay with a long fire leaves the tray at the _2_f_o icon.
        EscapeRaft hub = hub();
        give(PURE_CLAY, 0, 5);
        GameData.GDI.locationCamp.fireOn = true;
        GameData.GDI.locationCamp.fireToLast = 300;
        SOSSignalMaker sos = task(hub, R.id.SOSSignalMaker, SOSSignalMaker.class);
        assertEquals(R.drawable.ic_fire_tray_2_f_o, icon(sos, R.id.craftAndFillFireTray));

        // A sixth clay with the fire at 119 shows the requirement and no perform button.
        give(PURE_CLAY, 1, 0);
        GameData.GDI.locationCamp.fireToLast = 119;
        sos = reopen(sos, R.id.SOSSignalMaker);
        tap(sos, R.id.craftAndFillFireTray);
        assertEquals(sos.getString(R.string.craftAndFillFireTrayRqm), text(sos, R.id.requirementTextview));
        assertFalse(performShown(sos));

        // At exactly 120 the icon turns _2_f and perform shows, so 120 is the lowest value
        // accepted.
        GameData.GDI.locationCamp.fireToLast = 120;
        sos = reopen(sos, R.id.SOSSignalMaker);
        assertEquals(R.drawable.ic_fire_tray_2_f, icon(sos, R.id.craftAndFillFireTray));
        tap(sos, R.id.craftAndFillFireTray);
        assertTrue(performShown(sos));
    }
}
