/*
 * Calls GameData.timePass directly on a new game's GameDataInstance and checks what a given number
 * of minutes does. That covers the four bars at base rate and under each flag, the clock and
 * sunlight, one-time alerts and death. It also covers storms with their fires, stored items and
 * food, the rain collector, food spoiling, traps and smoking. Element 0 of the result joins the
 * messages and element 1 names an emptied bar. Each test starts from newGame, which starts a game
 * through MainMenu and sets fixed bars with the rate flags cleared, so every number below is
 * traced from those values.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** GameData.timePass: what passing time does to the bars, the day, storms, food, traps and rain. */
public class TimePassTest extends GameHost {

    /**
     * MainMenu serves as the Context for timePass and for reading message strings.
     */
    private MainMenu context;
    private GameData.GameDataInstance g;

    @Before
    public void newGame() {
        // New Game must start an activity, which shows a game was set up before GDI is read.
        context = open(MainMenu.class, null);
        tap(context, R.id.newGame);
        assertNotNull(shadowOf(context).getNextStartedActivity());
        g = GameData.GDI;
        bars(65, 70, 4500, 100);
    }

    /** Sets the four bars and clears every flag that changes their rates. */
    private void bars(double hydration, double stamina, double calories, double vitamin) {
        g.hydration = hydration;
        g.stamina = stamina;
        g.calories = calories;
        g.vitamin = vitamin;
        g.lowHydration = g.lowStamina = g.noStamina = g.lowCalories = g.sick = g.stormOn = false;
    }

    private String pass(int minutes) {
        // All three multipliers are 1, and only the joined messages are kept.
        return g.timePass(minutes, 1, 1, 1, context)[0];
    }

    private String msg(int id) {
        // Every message timePass emits ends with a blank line, so expected text is built the same
        // way.
        return context.getString(id) + "\n\n";
    }

    private void moveTo(int lottery) {
        // Keeps the last place with that lottery number.
        for (GameData.GameDataInstance.location place : g.locationArray) {
            if (place.placeLotteryNumber == lottery) g.currentLocation = place;
        }
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so n matches always give n + 1 pieces, even
        // when one is at the end.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void theBarsFallAtTheirRatesAndMultipliers() {
        // 100 minutes from start: hydration 65 - 2.3 = 62.7, stamina 70 - 3.5 = 66.5, calories
        // 4500 - 138.9 = 4361.1. Vitamin falls 1.16 × 0.66, and the clock goes from 420 to 520.
        pass(100);
        assertEquals(62.7, g.hydration, 1e-9);
        assertEquals(66.5, g.stamina, 1e-9);
        assertEquals(4361.1, g.calories, 1e-9);
        assertEquals(100 - 1.16 * 0.66, g.vitamin, 1e-9);
        assertEquals(520, g.time);

        bars(65, 70, 4500, 100);
        g.vitaminBarTriggered = true;
        // The multipliers scale hydration, stamina and calories in order: 65 - 2.3 × 2, 70 - 3.5 ×
        // 3, 4500 - 138.9 × 0.5. With vitaminBarTriggered, vitamin falls the full 1.16, without
        // the 0.66.
        g.timePass(100, 2, 3, 0.5, context);
        assertEquals(60.4, g.hydration, 1e-9);
        assertEquals(59.5, g.stamina, 1e-9);
        assertEquals(4430.55, g.calories, 1e-9);
        assertEquals(98.84, g.vitamin, 1e-9);

        bars(65, 70, 4500, 100);
        // lowStamina raises hydration loss by half, to 150 × 0.023; noStamina as well doubles it,
        // to 200 × 0.023.
        g.lowStamina = true;
        pass(100);
        assertEquals(65 - 150 * 0.023, g.hydration, 1e-9);
        bars(65, 70, 4500, 100);
        g.lowStamina = g.noStamina = true;
        pass(100);
        assertEquals(65 - 200 * 0.023, g.hydration, 1e-9);

        bars(65, 70, 4500, 100);
        // Low hydration and low calories both raise stamina loss, together 3.5 × 1.5 × 1.75.
        g.lowHydration = g.lowCalories = true;
        pass(100);
        assertEquals(70 - 3.5 * 1.5 * 1.75, g.stamina, 1e-9);

        bars(65, 70, 4500, 30);
        // Sickness puts stamina and calories at 150% and then × 1.25, and recovery does not start
        // at vitamin 30.
        g.sick = true;
        pass(100);
        assertEquals(70 - 150 * 0.035 * 1.25, g.stamina, 1e-9);
        assertEquals(4500 - 150 * 1.389 * 1.25, g.calories, 1e-9);
        assertFalse(g.recoveryStart);

        bars(65, 70, 4500, 100);
        // A storm multiplies stamina, calories and vitamin loss by 1.25, with vitamin falling 1.16
        // × 1.25 rather than 1.16 × 0.66.
        g.stormOn = true;
        g.stormEndCountDown = 1440;
        pass(100);
        assertEquals(70 - 3.5 * 1.25, g.stamina, 1e-9);
        assertEquals(4500 - 138.9 * 1.25, g.calories, 1e-9);
        assertEquals(100 - 1.16 * 1.25, g.vitamin, 1e-9);
        bars(65, 70, 4500, 100);
        g.stormOn = true;
        // A fire burning where the player is cancels the storm's extra stamina loss, back to 66.5.
        g.currentLocation.fireOn = true;
        g.currentLocation.fireToLast = 500;
        pass(100);
        assertEquals(66.5, g.stamina, 1e-9);
    }

    @Test
    public void theDayAndTheSunlightRollOver() {
        // 1430 + 20 wraps to day 2, minute 10, in the dark. Sunlight is on at 360 and still at
        // 1080, and off at 1081.
        g.time = 1430;
        pass(20);
        assertEquals(2, g.day);
        assertEquals(10, g.time);
        assertFalse(g.sunlightOn);
        g.time = 350;
        pass(10);
        assertTrue(g.sunlightOn);
        g.time = 1070;
        pass(10);
        assertTrue(g.sunlightOn);
        pass(1);
        assertFalse(g.sunlightOn);
    }

    @Test
    public void eachAlertComesOnceAndAnEmptyBarIsDeath() {
        // Each bar sits just above its threshold and falls below within 10 minutes. The four
        // alerts come in this order with no death, and a second pass repeats none.
        bars(20.1, 20.1, 1201, 0.05);
        String[] result = g.timePass(10, 1, 1, 1, context);
        assertEquals(msg(R.string.lowHydrationMsg) + msg(R.string.lowStaminaMsg)
                + msg(R.string.lowCaloriesMsg) + msg(R.string.getSickMsg), result[0]);
        assertEquals("", result[1]);
        assertEquals("", pass(10));

        // Stamina running out sets both stamina flags but gives only the no-stamina alert.
        bars(65, 0.1, 4500, 100);
        assertEquals(msg(R.string.noStaminaAlert), pass(10));
        assertTrue(g.lowStamina && g.noStamina);

        bars(65, 70, 4500, 50);
        // Sick at vitamin 50, 400 quiet minutes bring recoveryProgress to 120. The next 100 finish
        // recovery and clear both flags.
        g.sick = true;
        assertEquals("", pass(400));
        assertEquals(120, g.recoveryProgress);
        assertEquals(msg(R.string.recoverMsg), pass(100));
        assertFalse(g.sick || g.recoveryStart);

        bars(0.5, 70, 4500, 100);
        // An emptied bar is named in element 1; when hydration and calories both empty, hydration
        // is named.
        assertEquals("hydration", g.timePass(100, 1, 1, 1, context)[1]);
        bars(65, 70, 100, 100);
        assertEquals("calories", g.timePass(100, 1, 1, 1, context)[1]);
        bars(0.5, 70, 100, 100);
        assertEquals("hydration", g.timePass(100, 1, 1, 1, context)[1]);
    }

    @Test
    public void aStormIsWarnedOfOnceThenCutsFiresAndSpoilsStoredSmokedFood() {
        // With the storm 1500 minutes off, 100 minutes bring the warning. The first storm's
        // warning adds the effect explanation and unlocks the shelter's storm upgrade, and is not
        // repeated.
        g.nextStormCountDown = 1500;
        assertEquals(msg(R.string.StormComingMsg) + msg(R.string.StormEffectExplainMsg), pass(100));
        assertTrue(g.shelterStormUpgradeUnlocked);
        assertEquals("", pass(10));
        // Later storms warn without the explanation. With inventoryNumber[28][1] set, the sea
        // reminder is added once, and the next warning is plain.
        g.stormReminderDone = g.isFirstStorm = false;
        g.inventoryNumber[28][1] = 1;
        assertEquals(msg(R.string.StormComingMsg) + msg(R.string.cantCrossSeaReminderMsg), pass(10));
        g.stormReminderDone = false;
        assertEquals(msg(R.string.StormComingMsg), pass(10));

        // Only place 2 has stored smoked food, so it spoils when the storm arrives and place 3
        // stays unspoiled.
        g.locationArray[2].storedSmokedFood[2] = 1;
        boolean[][] upgrades = {{false, false}, {true, false}, {true, true}};
        // Place 5's fire starts at 1010 and 10 minutes pass. No upgrades cut it to 200, the wind
        // block to 500, and both upgrades leave it at 1000.
        int[] fireLeft = {200, 500, 1000};
        for (int i = 0; i < 3; i++) {
            g.stormOn = false;
            g.nextStormCountDown = 10;
            // Each fire keeps to its own place's upgrades, not to those where the player stands.
            g.locationArray[5].campfireWindBlock = upgrades[i][0];
            g.locationArray[5].campfireRainCover = upgrades[i][1];
            g.currentLocation.campfireWindBlock = g.currentLocation.campfireRainCover = !upgrades[i][1];
            g.locationArray[5].fireToLast = 1010;
            assertEquals(msg(R.string.StormArriveMsg), pass(10));
            assertTrue(g.stormOn);
            assertEquals(1440, g.stormEndCountDown);
            // Each arrival sets 1440 minutes of storm and 8 items to destroy.
            assertEquals(8, g.inventoryToDestroy);
            assertEquals(fireLeft[i], g.locationArray[5].fireToLast);
        }
        assertTrue(g.locationArray[2].storedFoodSpoiled);
        assertFalse(g.locationArray[3].storedFoodSpoiled);
    }

    @Test
    public void aStormDestroysStoredItemsByTheShelterUpgrades() {
        // Expected destroy messages over eight 180-minute ticks, 1440 minutes in all: 8 with no
        // upgrades, 4 with the windproof lean-to, none with underground storage as well.
        int[] draws = {8, 4, 0};
        for (int i = 0; i < 3; i++) {
            g.windproofLeanTo = i > 0;
            g.undergroundStorage = i > 1;
            g.inventoryNumber[13][2] = 100;
            g.stormOn = true;
            g.stormEndCountDown = 1440;
            g.inventoryToDestroy = 8;
            StringBuilder all = new StringBuilder();
            for (int tick = 0; tick < 8; tick++) {
                // Bars are reset every tick so nothing dies over the storm, and stormOn is set
                // again because bars() clears it.
                bars(65, 70, 4500, 100);
                g.stormOn = true;
                String m = pass(180);
                all.append(m);
                assertTrue(count(m, context.getString(R.string.inventoryDestroyedMsg)) <= 1);
            }
            assertFalse(g.stormOn);
            assertEquals(draws[i], count(all.toString(), context.getString(R.string.inventoryDestroyedMsg)));
            // Each draw removes between one and three of the hundred in inventoryNumber[13][2].
            assertTrue(100 - g.inventoryNumber[13][2] >= draws[i] && 100 - g.inventoryNumber[13][2] <= 3 * draws[i]);
        }

        g.windproofLeanTo = g.undergroundStorage = false;
        // With one left, the message names it with " X 1" and empties it; the next tick has
        // nothing to destroy and says nothing.
        g.inventoryNumber[13][2] = 1;
        g.stormOn = true;
        g.stormEndCountDown = 1440;
        g.inventoryToDestroy = 8;
        assertEquals(g.inventoryText[13][0] + " X 1" + msg(R.string.inventoryDestroyedMsg), pass(180));
        assertEquals(0, g.inventoryNumber[13][2]);
        assertEquals("", pass(180));
    }

    @Test
    public void aStormEndsWithTheNextOneSetAndTheFirstUnlocksTheWreckAtCampByDay() {
        // Each case is {lottery number, time, whether the wreck unlocks}. Place 9 at minute 600
        // unlocks it; place 0 at 600, and place 9 at 1200, do not.
        int[][] cases = {{9, 600, 1}, {0, 600, 0}, {9, 1200, 0}};
        for (int[] c : cases) {
            moveTo(c[0]);
            g.time = c[1];
            g.isFirstStorm = true;
            g.shipWreckUnlocked = false;
            g.stormOn = true;
            g.stormEndCountDown = 100;
            String m = pass(100);
            assertEquals(msg(R.string.stormEndMsg) + (c[2] == 1 ? msg(R.string.unlockShipWreckMsg) : ""), m);
            assertEquals(c[2] == 1, g.shipWreckUnlocked);
            assertFalse(g.isFirstStorm || g.stormOn || g.stormReminderDone);
            // The next storm is set between 5760 and 8640 minutes ahead.
            assertTrue(g.nextStormCountDown >= 5760 && g.nextStormCountDown < 8640);
        }
    }

    @Test
    public void rainInAStormFillsTheCollectorToTwoOrSeven() {
        // Without a collector, an hour of storm gathers nothing.
        g.stormOn = true;
        g.stormEndCountDown = 1440;
        pass(60);
        assertEquals(0, g.rainUnitCollected);
        g.rainCollector = true;
        // With the collector, rain builds over 60 minutes into 2 units and the in-progress count
        // resets. 2 is the cap until rainStorage raises it to 7, and outside a storm nothing is
        // gathered.
        pass(59);
        assertEquals(0, g.rainUnitCollected);
        pass(1);
        assertEquals(2, g.rainUnitCollected);
        assertEquals(0, g.rainCollectedInProgress);
        pass(100);
        assertEquals(2, g.rainUnitCollected);
        g.rainStorage = true;
        pass(60);
        assertEquals(7, g.rainUnitCollected);
        g.stormOn = false;
        g.rainUnitCollected = 0;
        pass(100);
        assertEquals(0, g.rainUnitCollected);
    }

    @Test
    public void foodSpoilsPairByPairWhereItIsKept() {
        // Four spoil pairs are set up, and three of them are set to 100 minutes. Those three, two
        // marked -1 and one -2, spoil in this pass. They move two from the backpack and one from
        // elsewhere into food 4, and the fourth pair is left as 260 and -1.
        g.setFoodAmount(1, true, 3);
        g.setFoodAmount(1, false, 1);
        g.addSpoilTimeData(1, -1);
        g.addSpoilTimeData(1, -1);
        g.addSpoilTimeData(1, -2);
        g.addSpoilTimeData(1, -1);
        for (int pair = 0; pair < 3; pair++) g.foodNumber.get(1).set(9 + 2 * pair, 100);
        pass(100);
        assertEquals(1, g.getFoodAmount(1, true));
        assertEquals(0, g.getFoodAmount(1, false));
        assertEquals(2, g.getFoodAmount(4, true));
        assertEquals(1, g.getFoodAmount(4, false));
        assertEquals(3, g.foodSpoiled);
        assertEquals(Arrays.asList(260, -1), g.foodNumber.get(1).subList(9, 11));
        assertEquals(11, g.foodNumber.get(1).size());
    }

    @Test
    public void trapsTriggerWhereAnimalsAreLeftAndTheirCatchSpoilsAfterThreeDays() {
        // At place 3, fields one and three and the fish trap trigger within the hour. Field two
        // has no animals left and stays untriggered with its countdown at 0, and Trap(50) shows 60
        // - 50 = 10 minutes since triggering.
        moveTo(3);
        g.fieldOne.trapArrayList.add(g.fieldOne.new Trap(50));
        g.fieldTwo.trapArrayList.add(g.fieldTwo.new Trap(50));
        g.fieldTwo.animalLeft = 0;
        g.fieldThree.trapArrayList.add(g.fieldThree.new Trap(50));
        g.fishTrapArrayList.add(new GameData.fishTrap(50));
        assertEquals(msg(R.string.trapTriggeredMsg), pass(60));
        GameData.WhichField.Trap trap = g.fieldOne.trapArrayList.get(0);
        assertTrue(trap.trapTriggered && g.fieldOne.trapTiggeredAlertOn);
        assertEquals(10, trap.timeAfterTriggered);
        assertFalse(g.fieldTwo.trapArrayList.get(0).trapTriggered);
        assertEquals(0, g.fieldTwo.trapArrayList.get(0).timeToTriggered);
        assertTrue(g.fieldThree.trapArrayList.get(0).trapTriggered);
        assertTrue(g.fishTrapArrayList.get(0).fishTrapTriggered && g.fishTrapTiggeredAlertOn);

        bars(65, 70, 4500, 100);
        // 10 + 4300 = 4310 minutes after triggering, nothing has spoiled yet. 10 more reach 4320,
        // three days, and both catches spoil.
        pass(4300);
        assertFalse(trap.trappedAnimalSpoiled || g.fishTrapArrayList.get(0).trappedFishSpoiled);
        bars(65, 70, 4500, 100);
        pass(10);
        assertTrue(trap.trappedAnimalSpoiled && g.fishTrapArrayList.get(0).trappedFishSpoiled);

        // At place 0 a new fish trap still triggers and gives the alert.
        moveTo(0);
        g.fishTrapArrayList.add(new GameData.fishTrap(5));
        assertEquals(msg(R.string.trapTriggeredMsg), pass(10));
    }

    @Test
    public void smokingFinishesIntoTheBackpackHereAndIntoStoreElsewhere() {
        // Smoking entries are {food, minutes left}, and 30 minutes finish the 20s and the 30.
        // Those here go to the backpack with one message each, the 100 keeps 70, and those at
        // place 4 go to its store with no message.
        GameData.GameDataInstance.location here = g.currentLocation, away = g.locationArray[4];
        here.foodBeingSmoked.add(new int[]{3, 20});
        here.foodBeingSmoked.add(new int[]{11, 20});
        here.foodBeingSmoked.add(new int[]{3, 100});
        away.foodBeingSmoked.add(new int[]{3, 20});
        away.foodBeingSmoked.add(new int[]{11, 30});
        assertEquals(context.getString(R.string.smokedMeatFinishMsg) + "\n"
                + context.getString(R.string.driedFruitFinishMsg) + "\n\n", pass(30));
        assertEquals(1, g.getFoodAmount(3, true));
        assertEquals(1, g.getFoodAmount(11, true));
        assertEquals(1, here.foodBeingSmoked.size());
        assertEquals(70, here.foodBeingSmoked.get(0)[1]);
        assertEquals(1, away.storedSmokedFood[0]);
        assertEquals(1, away.storedSmokedFood[2]);
        assertTrue(away.foodBeingSmoked.isEmpty());
        assertEquals(4, g.totalSmokedFood);
    }
}
