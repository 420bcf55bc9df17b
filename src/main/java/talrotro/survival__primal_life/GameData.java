/*
 * Holds the game's shared state and the rules that advance it. GameData keeps the constants: stat
 * caps and thresholds, tool durabilities, item indexes into the food and inventory tables, and
 * location numbers. It also has two dialog helpers that put the screen back into immersive mode
 * when a dialog closes. The serializable GameDataInstance, reached through GDI, holds one save's
 * progress, stats, tables, locations and traps. Its timePass moves the clock forward, drains
 * stats, runs the fire, trap, spoiling, smoking, storm and rain updates in a fixed order, and
 * returns the alert text and any cause of death.
 */
package talrotro.survival__primal_life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class GameData {
    /**
     * The one live save state that the rest of the game reads and writes. Only this object graph
     * is serialized, so anything meant to persist must be reachable from it.
     */
    public static GameDataInstance GDI;

    /**
     * Kept as a static field outside GameDataInstance, so serializing GDI does not include it.
     */
    private static int currentCoinNumber;

    /**
     * Caps for the player stats held in GameDataInstance; the thresholds below are derived from
     * them.
     */
    public static final double MAX_HYDRATION = 100;
    public static final double MAX_STAMINA = 100;
    public static final double MAX_CALORIES = 6000;
    public static final double MAX_VITAMIN = 100;
    public static final int INITIAL_MAX_CAPACITY = 70;
    public static final int BACKPACK_CAPACITY = 90;

    /**
     * Values below which timePass raises a one-time low-stat alert: 20 hydration, 20 stamina and
     * 1200 calories.
     */
    public static final double LOW_HYDRATION_BENCHMARK = MAX_HYDRATION * 0.2;
    public static final double LOW_STAMINA_BENCHMARK = MAX_STAMINA * 0.2;
    public static final double LOW_CALORIES_BENCHMARK = MAX_CALORIES * 0.2;

    /**
     * While sick, a vitamin level above 40 starts recovery.
     */
    public static final double RECOVERY_BENCHMARK = MAX_VITAMIN * 0.4;
    /**
     * Minutes of game time that recovery takes once started; timePass counts recoveryProgress down
     * from this value.
     */
    public static final int RECOVERY_TIME_NEEDED = 720;

    /**
     * One in-game day, since the clock in timePass wraps at 1440 minutes.
     */
    public static final int STORM_DURATION = 1440;

    /**
     * Full durability of a fresh tool. updateInventoryDurability resets a tool's counter to this
     * value after one unit is used up.
     */
    public static final int FISHING_ROD_MAX_DURABILITY = 15;

    public static final int AXE_MAX_DURABILITY = 12;
    public static final int METAL_AXE_MAX_DURABILITY = 20;
    public static final int SKINNING_KNIFE_MAX_DURABILITY = 12;
    public static final int BOW_DRILL_MAX_DURABILITY = 10;
    public static final int FIRE_PLOUGH_MAX_DURABILITY = 10;
    public static final int SPEAR_MAX_DURABILITY = 3;
    public static final int MAKESHIFT_SAW_MAX_DURABILITY = 25;
    public static final int COOKING_TOOL_MAX_DURABILITY = 40;
    public static final int SMOKING_TOOL_MAX_DURABILITY = 40;
    public static final int SIEVE_MAX_DURABILITY = 20;
    public static final int HEATING_POT_MAX_DURABILITY = 20;

    /**
     * Row indexes into either foodNumber or inventoryNumber, depending on the item; for example
     * the smoking code passes DRIED_FRUIT and SMOKED_MEAT to setFoodAmount, and the storm reminder
     * passes MAKESHIFT_RAFT to getInventoryAmount.
     */
    public static final int LONG_STICK = 21;
    public static final int BOW_DRILL = 24;
    public static final int TORCH = 25;
    public static final int SKINNING_KNIFE = 23;
    public static final int ANIMAL_SKIN = 22;
    public static final int IMPURE_CLAY_SOIL = 26;
    public static final int PURE_CLAY = 27;
    public static final int SIEVE = 29;
    public static final int PINE_TREE_TRUNK = 30;
    public static final int PINE_BOARD = 31;
    public static final int NATURAL_GLUE = 32;
    public static final int PINE_RESIN = 33;
    public static final int WOOD_PLANK = 34;
    public static final int DIESEL = 35;
    public static final int HEATING_POT = 36;
    public static final int MAKESHIFT_RAFT = 28;

    public static final int COOKED_BIRD_EGGS = 18;
    public static final int REED = 19;
    public static final int SPOILED_BIRD_EGGS = 19;
    public static final int HERB = 16;
    public static final int TINDER = 17;
    public static final int HARDWOOD = 18;
    public static final int TREE_BARK = 20;

    // food indexes
    public static final int DRIED_FRUIT = 11;
    public static final int CHOCOLATE_BAR = 7;
    public static final int SPOILED_DEAD_RABBIT = 8;
    public static final int SPOILED_FRUIT = 12;
    public static final int WATER_BOTTLE = 1;
    public static final int SPOILED_DEAD_FISH = 9;
    public static final int EMERGENCY_FOOD = 6;
    public static final int DEAD_RABBIT = 0;
    public static final int SPOILED_MEAT = 4;
    public static final int BIRD_EGGS = 17;
    public static final int DEAD_FISH = 5;
    public static final int RAW_MEAT = 1;
    public static final int COOKED_MEAT = 2;
    public static final int SMOKED_MEAT = 3;
    public static final int FRUIT = 10;

    // inventory tool
    public static final int BACKPACK = 0;
    public static final int FISHING_TOOL = 9;
    public static final int SHARP_SCRAP_METAL = 15;
    public static final int SHARP_STONE = 16;
    public static final int SPEAR = 8;
    public static final int MAKESHIFT_SAW = 2;
    public static final int METAL_AXE = 5;
    public static final int AXE = 4;
    public static final int FIRE_PLOUGH = 6;
    public static final int HAMMOCK = 7;
    public static final int SMOKING_TOOL = 3;

    // inventory others
    public static final int WOOD = 13;
    public static final int UNSAFE_WATER = 15;
    public static final int SAFE_WATER = 14;
    public static final int CHARCOAL = 14;
    public static final int ROPE = 10;

    //bait
    public static final int BAIT = 13;

    //trap
    public static final int FISH_TRAP = 12;
    public static final int ANIMAL_TRAP = 11;


    //hunting field locations
    public static final int HUNTING_FEILD_1 = 3;
    public static final int HUNTING_FEILD_2 = 4;
    public static final int HUNTING_FEILD_3 = 5;
    //fruit tree locations
    public static final int FRUIT_TREES_1 = 6;
    public static final int FRUIT_TREES_2 = 7;
    public static final int FRUIT_TREES_3 = 2;
    //other locations
    public static final int FOREST = 1;
    public static final int LAKE = 0;
    public static final int GAME_CAMP = 9;
    public static final int PINE_FOREST = 8;
    public static final int SHIP_WRECK = 10;



    public static final int FOOD_SIZE = 0;

    public static final int INVENTORY_SIZE = 0;

    /**
     * The NAME and DESCRIPTION indexes select columns in foodText and inventoryText, while the
     * AMOUNT and stat indexes select positions in the numeric foodNumber and inventoryNumber rows.
     * That is why a NAME or DESCRIPTION index can share its value with an AMOUNT index.
     */
    public static final int FOOD_NAME = 0;
    public static final int FOOD_DESCRIPTION = 1;
    public static final int FOOD_BACKPACK_AMOUNT = 1;
    public static final int FOOD_STORAGE_AMOUNT = 2;
    public static final int FOOD_CALORIES = 3;
    public static final int FOOD_VITAMIN = 4;
    public static final int FOOD_HYDRATION = 5;
    public static final int FOOD_EDIBLE = 6;
    public static final int FOOD_SPOILABLE = 7;
    public static final int FOOD_SPOIL_TIME = 8;
    public static final int FOOD_SPOIL_DATA = 9;

    public static final int INVENTORY_NAME = 0;
    public static final int INVENTORY_DESCRIPTION = 1;
    public static final int INVENTORY_BACKPACK_AMOUNT = 1;
    public static final int INVENTORY_STORAGE_AMOUNT = 2;


    // use immersive mode sticky to hide soft nav buttons unless user swipe in from bottom of screen
    public static void useImmersiveModeSticky(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hide the status bar and nav buttons
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    // for all system alerts, use a universal style that is deleted when dismissed;
    public static AlertDialog showSystemMsg(String msg, final Activity context){
        AlertDialog.Builder plainMsgBuilder = new AlertDialog.Builder(context);
        plainMsgBuilder.setMessage(msg);
        // A shown dialog can bring the system bars back, so immersive mode is set again once the
        // dialog closes.
        plainMsgBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GameData.useImmersiveModeSticky(context);
            }
        });
        AlertDialog plainMsg = plainMsgBuilder.create();
        plainMsg.show();
        return plainMsg;
    }

    public static int getCurrentCoinNumber() {
        return currentCoinNumber;
    }

    public static void setCurrentCoinNumber(int currentCoinNumber) {
        GameData.currentCoinNumber = currentCoinNumber;
    }

    /*
Create GameDataInstance class to save and load game data;
*/
    public static class GameDataInstance implements Serializable {

        public int craftDeckProgress;

        public int deckRopeInPlace;
        public int deckPineTreeTrunkInPlace;
        public int deckPineBoardInPlace;
        public int deckNaturalGlueInPlace;

        public int waterInPlace;
        public int waterBarrelInPlace;
        public int paddleInPlace;
        public int craftSailProgress;

        public int sailRopeInPlace;
        public int sailReedInPlace;

        public int craftMastProgress;

        public int mastRopeInPlace;

        public int mastPineTreeTrunkInPlace;

        public int sailPiecesInPlace;
        public int craftStorageProgress;

        public int storageRopeInPlace;

        public int storageReedInPlace;

        public int storageWoodPlankInPlace;

        public int storageLongStickInPlace;

        /**
         * Marks the first storm. While it is set, the storm warning also shows an explanation
         * text, and the first storm's end can unlock the ship wreck.
         */
        public boolean isFirstStorm;

        public int SOSdieselInPlace;
        public int SOSbowDrillInPlace;
        public int SOStorchInPlace;
        public int SOStinderInPlace;
        public int SOSfireTrayInPlace;
        public boolean SOSSignalMakerDone;

        public boolean cantCrossSeaReminderDone;

        /**
         * Rain units collected, capped at 2 without rainStorage and 7 with it.
         * rainCollectedInProgress counts the storm minutes toward the next fill.
         */
        public int rainUnitCollected;

        public int rainCollectedInProgress;

        public int endGameStoryPhase;
        public int startGameStoryPhase;

        public int shipWreckSearchCounter;

        public boolean foodAndSuppliesDone;

        public boolean discoverForestDone;

        public boolean discoverFirstFruitTreeDone;

        public boolean discoverSecondHuntingFieldDone;

        public boolean baitAndTrapsUnlocked;

        public boolean discoverThirdHuntingFieldDone;

        public boolean discoverSecondFruitTreeDone;

        public boolean collectFuelUnlocked;

        public boolean discoverShipWreckDone;

        public int huntingCounter;

        public boolean makeshiftRaftUnlocked;
        public boolean makeshiftRaftInPlace;

        public int fishingCounter;

        public boolean shipWreckUnlockAlertDone;
        public boolean shipWreckUnlocked;
        public boolean trapsUnlockAlertDone;
        public boolean makeBaitButtonsUnlockAlertDone;
        public int searchBirdEggsCounter;

        public boolean charcoalUnlockAlertDone;
        public boolean discoverThirdFruitTreeDone;

        public boolean smokingButtonsUnlockAlertDone;

        public int totalSmokedFood;

        public boolean torchUnlockAlertDone;
        public int bowDrillUnlockCounter;

        public boolean backpackUnlockAlertDone;
        /**
         * recoveryStart is set only while sick with vitamin above RECOVERY_BENCHMARK.
         * recoveryProgress then counts down from RECOVERY_TIME_NEEDED, and sickness ends when it
         * reaches 0.
         */
        public boolean recoveryStart;

        public int recoveryProgress;

        public boolean spearUnlockAlertDone;

        public boolean fishingRodUnlockAlertDone;

        public boolean longStickUnlockAlertDone;

        public boolean axeUnlockAlertDone;

        public int bedUpgradeAndHammockUnlockCounter;

        public boolean bedUpgradeUnlockAlertDone;
        public boolean hammockUnlockAlertDone;
        public boolean bedUpgrade;

        public boolean animalTrapButtonUnlockAlertDone;
        public boolean fishTrapButtonUnlockAlertDone;

        public boolean escapeRaftButtonUnlockAlertDone;
        public boolean escapeRaftUnlockAlertDone;

        public boolean raftDone;

        public boolean longStickUnlocked;

        public boolean escapeRaftUnlocked;

        public boolean bowDrillUnlockAlertDone;

        public boolean fishingRodUnlocked;

        public boolean skinningKnifeUnlockAlertDone;
        public boolean ropeUnlockAlertDone;
        public boolean ropeUnlocked;

        public boolean bowDrillUnlocked;

        public boolean bedUpgradeAndHammockUnlocked;

        public boolean shelterStormUpgradeUnlockAlertDone;
        public boolean shelterStormUpgradeUnlockOutOfCampAlertDone;
        public boolean shelterStormUpgradeUnlocked;

        public boolean charcoalUnlocked;

        public boolean sieveAndWaterBottleUnlockAlertDone;
        public boolean sieveAndWaterBottleUnlocked;

        public boolean makeshiftRaftUnlockAlertDone;

        public boolean smokingToolUnlockAlertDone;
        public boolean smokingToolUnlocked;

        public boolean skinningKnifeUnlocked;

        public boolean backpackUnlocked;

        public boolean axeUnlocked;

        public boolean spearUnlocked;

        /**
         * Remaining uses of the tool unit currently in use, counted down by
         * updateInventoryDurability against the matching MAX_DURABILITY constant.
         */
        public int totalCraft;
        public int metalAxeDurability;
        public int axeDurability;
        public int skinningKnifeDurability;
        public int fishingRodDurability;
        public int bowDrillDurability;
        public int firePloughDurability;
        public int spearDurability;
        public int makeshiftSawDurability;
        public int cookingToolDurability;
        public int smokingToolDurability;
        public int sieveDurability;

        //crafting alerts
        public boolean craftingNextPage1to2AlertOn;
        public boolean craftingNextPage2to3AlertOn;
        public boolean craftingNextPage3to4AlertOn;
        public boolean craftingAlertOn;
        public boolean torchUnlocked;
        public int heatingPotDurability;

        //food and inventory stats
        public ArrayList<ArrayList<Integer>> foodNumber;
        /**
         * Rows are item indexes; column INVENTORY_BACKPACK_AMOUNT holds the backpack count and
         * INVENTORY_STORAGE_AMOUNT the storage count.
         */
        public int[][] inventoryNumber;

        public int usedCapacity;
        public int maxCapacity;
        public int secretBackpackLevel;

        /**
         * Storm damage rolls still to come. It is set to 8 when a storm starts and counts down as
         * timePass draws losses.
         */
        public int inventoryToDestroy;
        /**
         * The fire, smoking and storm loops read the first 11 entries by position, so the array
         * needs at least 11 locations.
         */
        public location[] locationArray;

        /**
         * Display strings, indexed by the same item indexes as foodNumber and inventoryNumber.
         * drawInventoryToDestroy reads item names from inventoryText.
         */
        public String[][] foodText;
        public String[][] inventoryText;
        public String[] locationNameArray;

        /**
         * rainCollector enables rain collection during storms; rainStorage raises the cap from 2
         * to 7 units.
         */
        public boolean rainStorage;
        public boolean rainCollector;

        /**
         * Minutes into the current day, from 0 to 1439; day counts the wraps.
         */
        public int time;
        public int day;
        public int totalUpgradeDone;
        /**
         * Minutes until the next storm while calm. stormEndCountDown holds the minutes until the
         * current storm ends while stormOn is set.
         */
        public int nextStormCountDown;
        public int stormEndCountDown;
        public int fruitLeft1;
        public int fruitLeft2;
        public int fruitLeft3;
        public int driedFruitInPlace;
        public int smokedMeatInPlace;
        public int foodSpoiled;
        public int fishKill;
        public int trapKill;

        /**
         * Maps a spoilable food index to the index of its spoiled version; updateSpoilableFood
         * moves an expired unit along this mapping.
         */
        public int[] foodSpoiledVersionTable;
        /**
         * Compared by reference with locationCamp and with entries of locationArray, so it must be
         * the same object held there. Java serialization keeps such shared references within one
         * stream.
         */
        public location currentLocation;
        public location location1;
        public location location2;
        public location location3;
        public location location4;
        public location location5;
        public location location6;
        public location location7;
        public location location8;
        public location location9;
        public location locationShipWreck;
        public location locationCamp;


        public boolean stormOn;
        public boolean sunlightOn;
        /**
         * The three hunting fields whose animal traps timePass advances.
         */
        public WhichField fieldOne;
        public WhichField fieldTwo;
        public WhichField fieldThree;

        public boolean stormReminderDone;
        public int huntingFieldDiscovered;
        public int fruitTreeDiscovered;
        public ArrayList<fishTrap> fishTrapArrayList;
        public boolean fishTrapTiggeredAlertOn;

        /**
         * Hydration and calories are not clamped at 0; checkDeath relies on them going to 0 or
         * below.
         */
        public double hydration;

        public double calories;
        public double stamina;
        public double vitamin;
        /**
         * When false, vitamin drains at 0.66 of the normal rate.
         */
        public boolean vitaminBarTriggered;

        /**
         * One-shot alert latches. timePass only sets these flags and sends each alert once while a
         * flag stays set.
         */
        public boolean lowHydration;
        public boolean lowCalories;
        public boolean lowStamina;
        public boolean noStamina;
        public boolean sick;

        public boolean whetherSlept;
        public boolean whetherBuiltCampShelterYet;
        public boolean campFireWindBlockUpgraded;
        public boolean campFireRainCoverUpgraded;
        /**
         * Storm damage depends on these: without the lean-to storage is hit 8 times, with it 4
         * times, and with underground storage as well nothing is lost.
         */
        public boolean windproofLeanTo;
        public boolean undergroundStorage;


        /**
         * Advances the game by t minutes and returns {alert text, cause of death}. The cause is ""
         * while alive. Stat modifiers are applied first, because they scale t and the drain rates
         * used below.
         */
        public String[] timePass(int t, double hydrationDecresedRate, double staminaDecreasedRate
                , double caloriesDecreasedRate, Activity context){
            double vitaminDecreaseRate = 1.0;
            String message = "";
            String deathCausedBy;
            // Low stamina makes actions take longer. The compound assignment truncates to int, so
            // t = 5 becomes 7 with low stamina and 10 with none.
            if (noStamina){
                t *= 2;
            } else if (lowStamina){
                t *= 1.5;
            }

            // Low hydration and low calories each speed stamina loss, and the factors multiply:
            // both together give 1.5 × 1.75 = 2.625.
            if (lowHydration){
                staminaDecreasedRate *= 1.5;
            }

            if (lowCalories) {
                staminaDecreasedRate *= 1.75;
            }

            // Sickness slows actions and raises drain. Recovery starts here, in the same call
            // where vitamin first exceeds 40 while sick, and it won't restart while recoveryStart
            // is set.
            if (sick){
                t *= 1.5;
                staminaDecreasedRate *= 1.25;
                caloriesDecreasedRate *= 1.25;
                if (vitamin > RECOVERY_BENCHMARK && !recoveryStart){
                    recoveryStart = true;
                    recoveryProgress = RECOVERY_TIME_NEEDED;
                }
            }

            // Reads fireOn as the previous update left it, because updateFireStatus runs later in
            // this method.
            if (stormOn && !currentLocation.fireOn){
                staminaDecreasedRate *= 1.25;
                caloriesDecreasedRate *= 1.25;
                vitaminDecreaseRate *= 1.25;
            }

            if (!vitaminBarTriggered){
                vitaminDecreaseRate *= 0.66;
            }

            // Subtracts a single day, so time stays within 0 to 1439 as long as time + t is below
            // 2880.
            time += t;
            if (time >= 1440){
                day += 1;
                time -= 1440;
            }

            // Daylight lasts from minute 360 to 1080 inclusive, which is 06:00 to 18:00.
            if (time >= 360 && time <= 1080){
                if (!sunlightOn){
                    sunlightOn = true;
                }
            } else {
                if (sunlightOn){
                    sunlightOn = false;
                }
            }

            // Per-minute drains at rate 1: hydration empties from 100 in about 4348 minutes,
            // calories from 6000 in about 4320 (3 days), and vitamin from 100 in about 8621, or
            // about 13062 at the 0.66 factor.
            hydration = hydration - t * 0.023 * hydrationDecresedRate;
            stamina = stamina - t * 0.035 * staminaDecreasedRate; // two days to none;
            calories = calories - t * 1.389 * caloriesDecreasedRate;
            vitamin = vitamin - t * 0.0116 * vitaminDecreaseRate;

            // Only stamina and vitamin are floored at 0.
            if (stamina < 0){
                stamina = 0;
            }

            if (vitamin < 0){
                vitamin = 0;
            }

            // Uses the t already scaled by the stamina and sickness factors, so recovery goes
            // faster in game minutes when those apply.
            if (recoveryStart){
                recoveryProgress -= t;
                if (recoveryProgress <= 0){
                    recoveryProgress = 0;
                    recoveryStart = false;
                    sick = false;
                    message = message + context.getString(R.string.recoverMsg) + "\n\n";
                }
            }

            // Checked after the drains but before this call's alerts. A fatal step still returns
            // its alerts along with the cause.
            deathCausedBy = checkDeath();

            // misc change and alerts
            if (hydration < LOW_HYDRATION_BENCHMARK && !lowHydration){
                lowHydration = true;
                message = message + context.getString(R.string.lowHydrationMsg) + "\n\n";
            }

            // Reaching 0 stamina sets both flags, so the low-stamina alert is not sent after the
            // no-stamina alert.
            if (stamina <= 0 && !noStamina) {
                noStamina = true;
                lowStamina = true;
                message = message + context.getString(R.string.noStaminaAlert) + "\n\n";
            } else if (stamina < LOW_STAMINA_BENCHMARK && !lowStamina) {
                lowStamina = true;
                message = message + context.getString(R.string.lowStaminaMsg) + "\n\n";
            }

            if (calories < LOW_CALORIES_BENCHMARK && !lowCalories){
                lowCalories = true;
                message = message + context.getString(R.string.lowCaloriesMsg) + "\n\n";
            }

            // Sickness starts when vitamin hits 0; vitamin is clamped there above.
            if (vitamin <= 0 && !sick){
                sick = true;
                message = message + context.getString(R.string.getSickMsg) + "\n\n";

            }

            // Fires burn for the same t before trap, spoil and smoking timers advance, so all of
            // them see the same elapsed minutes.
            updateFireStatus(t);

            // Each field adds its own trap-triggered alert, and only the field the player stands
            // in produces text.
            message = message + updateAnimalTrapTrigger(fieldOne, t, context);
            message = message + updateAnimalTrapTrigger(fieldTwo, t, context);
            message = message + updateAnimalTrapTrigger(fieldThree, t, context);

            message = message + updateFishTrapTrigger(t, context);

            // Spoiling runs before smoking, so food that finishes smoking and goes into the
            // backpack in this call does not spoil in it.
            updateSpoilableFood(t);
            message = message + updateFoodBeingSmoked(t, context);

            // Only items in storage are counted; the backpack is never at risk from storms here.
            if (stormOn){
                stormEndCountDown -= t;
                int totalItemInInventory = 0;
                for (int i = 0; i < inventoryNumber.length;  i++){
                    totalItemInInventory += inventoryNumber[i][INVENTORY_STORAGE_AMOUNT];
                }

                if (totalItemInInventory > 0){
                    if (!windproofLeanTo){
                        // Draws fall on a 180-minute schedule: with inventoryToDestroy at 8, draws
                        // fire when the remaining time drops to 1260, 1080, and so on down to 0.
                        // The while loop makes up every threshold passed in one long step.
                        while (stormEndCountDown <= (inventoryToDestroy - 1) * 180) {
                            message = message + drawInventoryToDestroy(context);
                            inventoryToDestroy--;
                        }
                    } else if (!undergroundStorage){
                        // With the lean-to, 4 draws come every 360 minutes: 8 gives 1080, then 6
                        // gives 720, 4 gives 360 and 2 gives 0.
                        while (stormEndCountDown <= (inventoryToDestroy/2 - 1) * 360){
                            message = message + drawInventoryToDestroy(context);

                            inventoryToDestroy = inventoryToDestroy - 2;
                        }
                    }
                }
                // Rain is only collected while a storm is on.
                updateRainCollection(t);

                if (stormEndCountDown <= 0){
                    stormOn = false;
                    stormReminderDone = false;
                    inventoryToDestroy = 0;
                    // The next storm comes 5760 to 8640 minutes later, which is 4 to 6 days.
                    nextStormCountDown = (int) (5760 + Math.random() * 2880);
                    message = message + context.getString(R.string.stormEndMsg) + "\n\n";

                    // The ship wreck unlocks only if the first storm ends in daylight while the
                    // player is at camp; otherwise the chance is gone once isFirstStorm clears.
                    if (isFirstStorm){
                        if (sunlightOn && currentLocation == locationCamp){
                            message = message + context.getString(R.string.unlockShipWreckMsg) + "\n\n";
                            shipWreckUnlocked = true;
                        }
                        isFirstStorm = false;
                    }
                }

            } else {
                // The warning comes once, when a day or less is left. It also unlocks the shelter
                // storm upgrade.
                nextStormCountDown -= t;
                if (nextStormCountDown <= 1440 && !stormReminderDone){
                    message = message + context.getString(R.string.StormComingMsg) + "\n\n";
                    if (isFirstStorm){
                        message = message + context.getString(R.string.StormEffectExplainMsg) + "\n\n";
                    }

                    if (!cantCrossSeaReminderDone){
                        // A raft in the backpack, in storage or in place turns the warning into
                        // the sea-crossing reminder and unlocks the escape raft on crafting page
                        // 4.
                        if (anyThisInventoryInBackpack(MAKESHIFT_RAFT) || (getInventoryAmount(MAKESHIFT_RAFT, false) > 0) || makeshiftRaftInPlace){
                            message = message + context.getString(R.string.cantCrossSeaReminderMsg) + "\n\n";
                            cantCrossSeaReminderDone = true;
                            escapeRaftUnlocked = true;
                            setCraftingAlertIcon(4);
                        }
                    }
                    stormReminderDone = true;
                    shelterStormUpgradeUnlocked = true;
                }
                // Clamped at 0 so a long step can't carry a negative countdown into the storm.
                if (nextStormCountDown <= 0){
                    nextStormCountDown = 0;
                    message = message + context.getString(R.string.StormArriveMsg) + "\n\n";

                    stormOn = true;
                    stormEndCountDown = STORM_DURATION;
                    // Sets the damage schedule used above; the first draw comes 180 or 360 minutes
                    // in, depending on the lean-to.
                    inventoryToDestroy = 8;
                    for (int i = 0; i < 11; i ++){
                        if (locationArray[i].fireOn){
                            // Fire time is cut according to that location's own upgrades. With
                            // wind block and rain cover it is unchanged; with only the wind block
                            // it is halved; without the wind block it drops to 20%. int truncation
                            // applies, so 301 becomes 150 or 60.
                            if (locationArray[i].campfireWindBlock){
                                if (!locationArray[i].campfireRainCover){
                                    locationArray[i].fireToLast *= 0.5;
                                }
                            } else {
                                locationArray[i].fireToLast *= 0.2;
                            }
                        }
                    }


                    // Any location holding stored smoked food of any kind has it marked spoiled
                    // when a storm arrives.
                    for (int i = 0; i < locationArray.length; i++){
                            if (locationArray[i].storedSmokedFood[0] + locationArray[i].storedSmokedFood[1] + locationArray[i].storedSmokedFood[2] > 0){
                                // all smoked food will be wet and spoiled
                                locationArray[i].storedFoodSpoiled = true;
                            }
                    }



                }
            }



            return new String[]{message, deathCausedBy};
        }

        /**
         * Ends with fireOn true exactly when fireToLast stays above 0 after t minutes; for example
         * fireToLast 30 with t = 45 gives fireOn false and fireToLast 0.
         */
        private void updateFireStatus(int t){
            for (int i = 0; i < 11; i ++){
                locationArray[i].fireOn = true;
                locationArray[i].fireToLast -= t;
                if (locationArray[i].fireToLast <= 0){
                    locationArray[i].fireOn = false;
                    locationArray[i].fireToLast = 0;
                }
            }
        }

        /**
         * Counts down each spoiling unit's timer. On expiry it moves that unit to its spoiled
         * version in the same place, backpack or storage, and removes the timer pair.
         */
        private void updateSpoilableFood(int t){
            for (int i = 0; i < foodNumber.size(); i++){

                if (foodNumber.get(i).get(FOOD_SPOILABLE) == 1){
                    int j = 0;
                    while (true){
                        // spoil data is stored as pairs of (time left, storage status)
                        try{

                            // Timers at 0 or below are skipped and left as they are.
                            if (foodNumber.get(i).get(FOOD_SPOIL_DATA + j * 2) > 0){

                                foodNumber.get(i).set(FOOD_SPOIL_DATA + j * 2,  foodNumber.get(i).get(FOOD_SPOIL_DATA + j * 2) - t);

                                // Example: pairs [100, -1, 30, -2] with t = 40 become [60, -1]
                                // after the storage unit becomes its spoiled version. A status
                                // other than -1 or -2 still has its pair removed, but no amounts
                                // change.
                                if (foodNumber.get(i).get(FOOD_SPOIL_DATA + j * 2) <= 0){
                                    // -1 means in backpack, -2 means in storage
                                    if (foodNumber.get(i).get(FOOD_SPOIL_DATA + j * 2 + 1) == -1){
                                        setFoodAmount(i, true, -1);
                                        setFoodAmount(foodSpoiledVersionTable[i], true, 1);
                                    } else if (foodNumber.get(i).get(FOOD_SPOIL_DATA + j * 2 + 1) == -2){
                                        setFoodAmount(i, false, -1);
                                        setFoodAmount(foodSpoiledVersionTable[i], false, 1);
                                    }
                                    // The status is removed before the time so that the time's
                                    // index stays valid.
                                    foodNumber.get(i).remove(FOOD_SPOIL_DATA + j * 2 + 1);
                                    foodNumber.get(i).remove(FOOD_SPOIL_DATA + j * 2);
                                    // moved value one index ahead now;
                                    foodSpoiled += 1;
                                    // After removal the next pair has moved into position j, so j
                                    // is stepped back to check it again.
                                    j--;
                                }

                            }
                            j++;
                        }catch (IndexOutOfBoundsException e) {
                            // The pair loop has no explicit end; it stops when reading past the
                            // last pair throws.
                            break;
                        }

                    }

                }
            }
        }

        /**
         * Advances each trap in one field: first the countdown to a catch, then, once triggered,
         * the time the catch has been lying there.
         */
        private String updateAnimalTrapTrigger(WhichField whichField, int t, Activity context){
            String message = "";
            for (int i = 0; i < whichField.trapArrayList.size(); i++){
                if (whichField.trapArrayList.get(i).timeToTriggered > 0){
                    whichField.trapArrayList.get(i).timeToTriggered -= t;
                    // A catch needs animalLeft above 0. With none left the trap is parked at 0
                    // untriggered and does nothing more; animalLeft itself is not decreased here.
                    if (whichField.trapArrayList.get(i).timeToTriggered <= 0){
                        // successfully trapped
                        if (whichField.animalLeft > 0){
                            whichField.trapArrayList.get(i).trapTriggered = true;
                            // The overshoot counts as time already passed since the catch:
                            // timeToTriggered 30 with t = 50 gives -20, so timeAfterTriggered
                            // starts at 20.
                            whichField.trapArrayList.get(i).timeAfterTriggered = Math.abs(whichField.trapArrayList.get(i).timeToTriggered);
                            whichField.trapTiggeredAlertOn = true;
                            if (currentLocation.placeLotteryNumber == whichField.locationLotteryNumber){
                                message = message + context.getString(R.string.trapTriggeredMsg) + "\n\n";
                            }
                        }

                        whichField.trapArrayList.get(i).timeToTriggered = 0;
                    }
                } else {
                    // A caught animal spoils 4320 minutes (3 days) after the trap triggers.
                    if (whichField.trapArrayList.get(i).trapTriggered && !whichField.trapArrayList.get(i).trappedAnimalSpoiled){
                        whichField.trapArrayList.get(i).timeAfterTriggered += t;
                        if (whichField.trapArrayList.get(i).timeAfterTriggered >= 4320) {
                            whichField.trapArrayList.get(i).trappedAnimalSpoiled = true;
                        }
                    }
                }
            }
            return message;
        }

        /**
         * Works like updateAnimalTrapTrigger but on the single lake trap list, with one shared
         * alert flag and the same 3-day spoil rule.
         */
        private String updateFishTrapTrigger(int t, Activity context){
            String message = "";
            for (int i = 0; i < fishTrapArrayList.size(); i++){
                if (fishTrapArrayList.get(i).timeToTriggered > 0){
                    fishTrapArrayList.get(i).timeToTriggered -= t;
                    if (fishTrapArrayList.get(i).timeToTriggered <= 0){
                        fishTrapArrayList.get(i).fishTrapTriggered = true;
                        // The overshoot past 0 becomes the time already elapsed since the catch.
                        fishTrapArrayList.get(i).timeAfterTriggered = Math.abs(fishTrapArrayList.get(i).timeToTriggered);
                        fishTrapTiggeredAlertOn = true;
                        fishTrapArrayList.get(i).timeToTriggered = 0;
                        // Fish traps trigger without any stock check. The message shows only when
                        // the current location is the lake.
                        if (currentLocation.placeLotteryNumber == LAKE){
                            message = message + context.getString(R.string.trapTriggeredMsg) + "\n\n";
                        }
                    }
                } else {
                    if (fishTrapArrayList.get(i).fishTrapTriggered && !fishTrapArrayList.get(i).trappedFishSpoiled){
                        fishTrapArrayList.get(i).timeAfterTriggered += t;
                        if (fishTrapArrayList.get(i).timeAfterTriggered >= 4320){
                            fishTrapArrayList.get(i).trappedFishSpoiled = true;
                        }
                    }
                }
            }
            return message;
        }

        /**
         * Counts down food being smoked or dried at each of the first 11 locations. A finished
         * item goes into the backpack if the player is there, or into the location's store if not.
         */
        private String updateFoodBeingSmoked(int t, Activity context){
            String message = "";
            boolean smokedMeatFinishedWhenPlayerIsThere = false;
            boolean driedFruitFinishedWhenPlayerIsThere = false;

            for (int k = 0; k < 11; k++){
                int j = 0;
                while (true){
                    // The size is read again on each pass because finished entries are removed
                    // during the loop.
                    int size = locationArray[k].foodBeingSmoked.size();
                    try{
                        if (j < size){
                            // Each entry is {food index, minutes left}.
                            locationArray[k].foodBeingSmoked.get(j)[1] -= t;
                            // Finished food goes into the backpack only if the player is at that
                            // exact location object; the message flags note which kinds finished
                            // while the player was there.
                            if (locationArray[k].foodBeingSmoked.get(j)[1] <= 0){

                                // finish smoking/drying
                                // if player is currently in the location
                                if (locationArray[k] == currentLocation){
                                    // send food back to player's backpack
                                    setFoodAmount(locationArray[k].foodBeingSmoked.get(j)[0], true, 1);
                                    switch (locationArray[k].foodBeingSmoked.get(j)[0]){
                                        case DRIED_FRUIT :
                                            driedFruitFinishedWhenPlayerIsThere = true;
                                            break;
                                        case SMOKED_MEAT :
                                            smokedMeatFinishedWhenPlayerIsThere = true;
                                            break;
                                    }
                                } else {
                                    // keep the finished food at the location
                                    switch (locationArray[k].foodBeingSmoked.get(j)[0]){
                                        // Finished food the player isn't present for goes to the
                                        // location's store: slot 2 counts dried fruit and slot 0
                                        // smoked meat. Other food indexes are removed without
                                        // being stored.
                                        case DRIED_FRUIT :
                                            locationArray[k].storedSmokedFood[2] += 1;
                                            break;
                                        case SMOKED_MEAT :
                                            locationArray[k].storedSmokedFood[0] += 1;
                                            break;
                                    }
                                }

                                locationArray[k].foodBeingSmoked.remove(j);
                                totalSmokedFood += 1;
                                // Stepped back because the next entry has moved into position j.
                                j--;
                            }
                            j++;
                        } else {
                            break;
                        }
                    }catch (NullPointerException e) {
                        // A missing foodBeingSmoked list ends that location's loop instead of the
                        // whole update.
                        break;
                    }

                }
            }


            // Each message ends with one newline, and one more is added below if there is any
            // text, matching the blank-line spacing of the other alerts.
            if (smokedMeatFinishedWhenPlayerIsThere){
                message = message + context.getString(R.string.smokedMeatFinishMsg) + "\n";
            }
            if (driedFruitFinishedWhenPlayerIsThere){
                message = message + context.getString(R.string.driedFruitFinishMsg) + "\n";
            }

            if (!message.isEmpty()){
                message += "\n";
            }
            return message;

        }

        /**
         * Performs one storm damage roll against storage and returns a line saying what was lost,
         * or "" when storage is empty.
         */
        private String drawInventoryToDestroy(Activity context){
            String message = "";
            // pick a random item kind among those in storage

            ArrayList<Integer> storedItemIndexes = new ArrayList<>();
            for (int i = 0; i < inventoryNumber.length; i++){
                if( inventoryNumber[i][INVENTORY_STORAGE_AMOUNT] > 0){
                    storedItemIndexes.add(i);
                }
            }

            if (!storedItemIndexes.isEmpty()){

                // The pick is uniform across item kinds present in storage, not weighted by their
                // counts. The clamp keeps pickedPosition a valid index.
                int pickedPosition = (int) (storedItemIndexes.size() * Math.random());
                if (pickedPosition >= storedItemIndexes.size()){
                    pickedPosition = storedItemIndexes.size() - 1;
                }
                int inventoryToDestroyIndex = storedItemIndexes.get(pickedPosition);
                // Loses 3 units with a chance of about 0.33, 2 with about 0.33 and 1 with about
                // 0.34.
                double chance = Math.random();
                int numberOfItemBefore = getInventoryAmount(inventoryToDestroyIndex, false);
                if (chance < 0.33){
                    setInventoryAmount(inventoryToDestroyIndex,false,-3);
                } else if (chance < 0.66) {
                    setInventoryAmount(inventoryToDestroyIndex,false,-2);
                } else {
                    setInventoryAmount(inventoryToDestroyIndex,false,-1);
                }
                // Clamped so storage never goes negative; the reported loss is the real
                // difference. For example, 2 stored with a roll of 3 reports 2.
                if (getInventoryAmount(inventoryToDestroyIndex, false) < 0){
                    inventoryNumber[inventoryToDestroyIndex][INVENTORY_STORAGE_AMOUNT] = 0;
                }
                message = message + inventoryText[inventoryToDestroyIndex][INVENTORY_NAME]
                        + " X " + (numberOfItemBefore - getInventoryAmount(inventoryToDestroyIndex, false))
                        + context.getString(R.string.inventoryDestroyedMsg) + "\n\n";
            }


            return message;

        }

        /**
         * Fills the collector during storms. After 60 accumulated minutes it fills straight to the
         * cap, 2 without rainStorage or 7 with it, and then resets the minute counter.
         */
        private void updateRainCollection(int t){
            if (rainCollector){
                if (!rainStorage){
                    if (rainUnitCollected < 2){
                        rainCollectedInProgress += t;
                        // once enough rain has been collected, fill up to capacity
                        while(true){
                            if (rainCollectedInProgress < 60){
                                return;
                            }
                            rainUnitCollected++;
                            if (rainUnitCollected >= 2){
                                break;
                            }
                        }
                        // Reached only when the cap is hit; below 60 minutes the method has
                        // already returned with the progress kept.
                        rainCollectedInProgress = 0;

                    }
                } else {
                    if (rainUnitCollected < 7){
                        rainCollectedInProgress += t;
                        while(true){
                            if (rainCollectedInProgress < 60){
                                return;
                            }
                            rainUnitCollected++;
                            if (rainUnitCollected >= 7){
                                break;
                            }
                        }
                        rainCollectedInProgress = 0;
                    }
                }
            }
        }

        /**
         * Appends a (full spoil time, status) pair for one new unit, with -1 for the backpack and
         * -2 for storage. Call it each time a spoilable unit is added so the pairs match the
         * amounts.
         */
        public void addSpoilTimeData(int foodIndex, int storageStatus){
            foodNumber.get(foodIndex).add(foodNumber.get(foodIndex).get(FOOD_SPOIL_TIME));
            foodNumber.get(foodIndex).add(storageStatus);
        }

        /**
         * Removes the earliest-added or latest-added pair with the given status. Pairs are
         * appended with the same full time, so the earliest-added one is the closest to spoiling.
         * Searching the whole row assumes no earlier value equals the status.
         */
        public void removeSpoilTimeData(int foodIndex, int storageStatus, boolean ifEarliestGoFirst){
            if (ifEarliestGoFirst){
                int index = foodNumber.get(foodIndex).indexOf(storageStatus);
                // The status is removed first so that index - 1 still points at its time.
                foodNumber.get(foodIndex).remove(index);
                foodNumber.get(foodIndex).remove(index - 1);
            } else {
                int index = foodNumber.get(foodIndex).lastIndexOf(storageStatus);
                foodNumber.get(foodIndex).remove(index);
                foodNumber.get(foodIndex).remove(index - 1);
            }

        }

        /**
         * Flips one pair's status between backpack and storage and keeps its remaining time.
         * Status values other than -1 and -2 leave the row as it is.
         */
        public void moveSpoilTimeData(int foodIndex, int storageStatusNow, boolean ifEarliestGoFirst){
            if (ifEarliestGoFirst){
                int index = foodNumber.get(foodIndex).indexOf(storageStatusNow);
                if (storageStatusNow == -1){
                    foodNumber.get(foodIndex).set(index, -2);
                } else if (storageStatusNow == -2){
                    foodNumber.get(foodIndex).set(index, -1);
                }
            } else {
                int index = foodNumber.get(foodIndex).lastIndexOf(storageStatusNow);
                if (storageStatusNow == -1) {
                    foodNumber.get(foodIndex).set(index, -2);
                } else if (storageStatusNow == -2){
                    foodNumber.get(foodIndex).set(index, -1);
                }
            }
        }

        /**
         * Adds a signed delta to the backpack or storage count without any floor; spoil pairs must
         * be kept in step separately.
         */
        public void setFoodAmount(int foodIndex, boolean backpackOrNot, int amountToAdd){
            if (backpackOrNot){
                foodNumber.get(foodIndex).set(FOOD_BACKPACK_AMOUNT, foodNumber.get(foodIndex).get(FOOD_BACKPACK_AMOUNT) + amountToAdd);
            } else {
                foodNumber.get(foodIndex).set(FOOD_STORAGE_AMOUNT, foodNumber.get(foodIndex).get(FOOD_STORAGE_AMOUNT) + amountToAdd);
            }
        }

        /**
         * Adds a signed delta to the backpack or storage count, with no floor and no capacity
         * check.
         */
        public void setInventoryAmount(int inventoryIndex, boolean backpackOrNot, int amountToAdd){
            if (backpackOrNot){
                inventoryNumber[inventoryIndex][INVENTORY_BACKPACK_AMOUNT] += amountToAdd;
            } else {
                inventoryNumber[inventoryIndex][INVENTORY_STORAGE_AMOUNT] += amountToAdd;
            }
        }

        public int getFoodAmount(int foodIndex, boolean backpackOrNot){
            if (backpackOrNot){
                return foodNumber.get(foodIndex).get(FOOD_BACKPACK_AMOUNT);
            } else {
                return foodNumber.get(foodIndex).get(FOOD_STORAGE_AMOUNT);
            }

        }

        public int getInventoryAmount(int inventoryIndex, boolean backpackOrNot){
            if (backpackOrNot){
                return inventoryNumber[inventoryIndex][INVENTORY_BACKPACK_AMOUNT];
            } else {
                return inventoryNumber[inventoryIndex][INVENTORY_STORAGE_AMOUNT];
            }

        }

        public boolean anyThisFoodInBackpack(int foodIndex){
            return getFoodAmount(foodIndex, true) > 0;
        }

        /**
         * Storage counts only while the player is at camp; the same rule applies to inventory
         * below.
         */
        public boolean anyThisFoodInStorageAndCharacterInCamp(int foodIndex){
            return getFoodAmount(foodIndex, false) > 0 && currentLocation == locationCamp;
        }

        public boolean anyThisInventoryInBackpack(int inventoryIndex){
            return getInventoryAmount(inventoryIndex, true) > 0;
        }

        public boolean anyThisInventoryInStorageAndCharacterInCamp(int inventoryIndex){
            return getInventoryAmount(inventoryIndex, false)> 0 && currentLocation == locationCamp;
        }

        public boolean anyThisFoodAvailable(int foodIndex){
            if (anyThisFoodInBackpack(foodIndex) || anyThisFoodInStorageAndCharacterInCamp(foodIndex)){
                return true;
            } else {
                return false;
            }
        }

        public boolean anyThisInventoryAvailable(int inventoryIndex){
            return anyThisInventoryInBackpack(inventoryIndex) || anyThisInventoryInStorageAndCharacterInCamp(inventoryIndex);
        }

        /**
         * Cases fall through: page 4 also flags links 2to3 and 1to2, and page 2 flags only 1to2.
         * Page 1 or any other number sets only the general icon.
         */
        public void setCraftingAlertIcon(int craftingPageNumber){
            craftingAlertOn = true;
            // a later page also flags the page links leading to it
            switch (craftingPageNumber){
                case 4 :
                    craftingNextPage3to4AlertOn = true;
                case 3 :
                    craftingNextPage2to3AlertOn = true;
                case 2 :
                    craftingNextPage1to2AlertOn = true;
                    break;
                default:
                    break;
            }
        }

        /**
         * Clears flags with the same fall-through pattern as setCraftingAlertIcon.
         */
        public void switchOffCraftingAlertIcon(int craftingPageNumber){
            craftingAlertOn = false;
            switch (craftingPageNumber){
                case 4 :
                    craftingNextPage3to4AlertOn = false;
                case 3 :
                    craftingNextPage2to3AlertOn = false;
                case 2 :
                    craftingNextPage1to2AlertOn = false;
                    break;
                default:
                    break;
            }
        }
        // for all system alerts, use a universal style that is deleted when dismissed;
        public AlertDialog showPlainMsg(String msg, final Activity context){
            AlertDialog.Builder plainMsgBuilder;
            // Picks the Material alert theme on API 23 and up and the Holo dark theme on older
            // versions.
            if (Build.VERSION.SDK_INT > 22) {
                plainMsgBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                plainMsgBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
            }
            plainMsgBuilder.setMessage(msg);
            // Re-applies immersive mode once the dialog closes, since showing it can bring the
            // system bars back.
            plainMsgBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameData.useImmersiveModeSticky(context);
                    dialog.dismiss();
                }
            });
            AlertDialog plainMsg = plainMsgBuilder.create();
            plainMsg.show();
            return plainMsg;
        }

        /**
         * Uses up one durability point and returns the new value for the caller to store. When it
         * hits 0, one unit is consumed, from the backpack first and storage otherwise, and the
         * next unit starts at full. For example, an axe at 1 gives back 12.
         */
        public int updateInventoryDurability(int inventory, int inventoryDurability, int inventoryMaxDurability){
            if(--inventoryDurability == 0){
                if (getInventoryAmount(inventory, true) > 0){
                    setInventoryAmount(inventory, true, -1);
                } else {
                    setInventoryAmount(inventory, false, -1);
                }
                inventoryDurability = inventoryMaxDurability;
            }
            return inventoryDurability;
        }

        /**
         * Hydration is checked first, so it is reported when both stats are depleted. "" means
         * alive.
         */
        public String checkDeath(){
            if (hydration <= 0){
                return "hydration";
            } else if (calories <= 0){
                return "calories";
            }
            return "";
        }

        /*
        Create Inner class location to save and load location data;
        */
        public static class location implements Serializable{

            public boolean discovered;
            /**
             * Compared with LAKE and with a field's locationLotteryNumber to decide whether the
             * player is at that place.
             */
            public int placeLotteryNumber;
            public int travelTime;
            public int[] coordinateGroup;
            public boolean fireOn;
            /**
             * Minutes of fire left; updateFireStatus derives fireOn from it, and storm arrival
             * cuts it based on the two campfire upgrades.
             */
            public int fireToLast;
            public boolean campfireWindBlock;
            public boolean campfireRainCover;
            /**
             * Finished smoked food kept at the location: slot 0 holds smoked meat and slot 2 dried
             * fruit. A storm marks the whole store spoiled through storedFoodSpoiled.
             */
            public int[] storedSmokedFood;
            public boolean storedFoodSpoiled;
            /**
             * Items still smoking, as {food index, minutes left} pairs, counted down by
             * updateFoodBeingSmoked.
             */
            public ArrayList<int[]> foodBeingSmoked;



            /**
             * Starts unlit and without upgrades, with empty food stores; x becomes coordinateGroup
             * and d sets whether the location is discovered.
             */
            public location(int[] x, boolean d){
                coordinateGroup = x;
                discovered = d;
                fireOn = false;
                fireToLast = 0;
                campfireWindBlock = false;
                campfireRainCover = false;
                storedSmokedFood = new int[]{0, 0, 0};
                storedFoodSpoiled = false;
                foodBeingSmoked = new ArrayList<>();

            }
        }
    }

    /*
    Create Inner class WhichField to save and load trap field data;
    */
    public static class WhichField implements Serializable{
        /**
         * Animal traps set in this field, advanced by updateAnimalTrapTrigger.
         */
        public ArrayList<Trap> trapArrayList;
        public int locationLotteryNumber;
        /**
         * A trap whose countdown ends catches something only while this is above 0.
         */
        public int animalLeft;
        public boolean trapTiggeredAlertOn;

        public WhichField(){
            trapArrayList = new ArrayList<Trap>();
        }


        /**
         * Being a non-static inner class, each Trap holds a reference to its WhichField and is
         * created through one; that field is serialized along with it.
         */
        public class Trap implements Serializable{

            public int timeToTriggered;
            public boolean trapTriggered;
            public int timeAfterTriggered;
            public boolean trappedAnimalSpoiled;

            public Trap(int x){
                timeToTriggered = x;
            }
        }

    }
    /*
    Create Inner class fishTrap to save and load fish trap data;
    */
    public static class fishTrap implements Serializable{

        public int timeToTriggered;
        public boolean fishTrapTriggered;
        public int timeAfterTriggered;
        public boolean trappedFishSpoiled;


        /**
         * x is the number of minutes until the trap catches a fish.
         */
        public fishTrap(int x){
            timeToTriggered = x;
        }

    }

}
