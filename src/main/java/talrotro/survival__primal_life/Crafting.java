/*
 * Runs the crafting screen. It builds a fixed set of recipes, lays them over four table pages,
 * shows which recipes can be made right now, and performs the chosen craft. Each page draw calls
 * setRecipeButtonVisibility for every unlocked recipe. That call checks materials, fire and tool
 * in the shared GameData.GDI state and writes the recipe's recipeOn flag. Tapping a recipe button
 * shows its text and, if recipeOn is set, stores the recipe in selectedRecipe and reveals the
 * craft button. craft takes the inputs (backpack first, then camp storage when in camp), adds the
 * output, advances time and passes a result Bundle to LoadingPage. currentPage and selectedRecipe
 * are static, so onStart can tell a fresh entry from a return after crafting and redraw the page
 * that was open.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Activity for the crafting screen. It answers the status bar, day time and back button fragments
 * through their listener interfaces, and inherits the rest of its behaviour from SharedMethod.
 */
public class Crafting extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {
    /**
     * Page of the crafting table on screen, from 1 to 4. It is static, so it outlives one activity
     * instance and onStart can reopen the same page after a craft; backButton resets it to 1.
     */
    private static int currentPage;

    /**
     * The recipe objects are static but are rebuilt by initializeRecipe in every onCreate. A
     * recipe reference kept from an earlier instance may therefore point at an older object with
     * the same output id.
     */
    private static recipe firePloughRecipe;
    private static recipe backpackRecipe;
    private static recipe smokingToolRecipe;
    private static recipe charcoalRecipe;
    private static recipe waterBottleRecipe;
    private static recipe axeRecipe;
    private static recipe metalAxeRecipe;
    private static recipe spearRecipe;
    private static recipe fishingRodRecipe;

    private static recipe ropeRecipe;
    private static recipe animalTrapRecipe;
    private static recipe fishTrapRecipe;
    private static recipe longStickRecipe;
    private static recipe hammockRecipe;
    private static recipe skinningKnifeRecipe;
    private static recipe bowDrillRecipe;
    private static recipe torchRecipe;
    private static recipe naturalGlueRecipe;
    private static recipe woodPlankRecipe;
    private static recipe makeshiftRaftRecipe;
    private static recipe sieveRecipe;
    private static recipe heatingPotRecipe;
    private static recipe makeshiftSawRecipe;
    private static recipe pineBoardRecipe;
    /**
     * Recipe whose craft button was last shown, or null when the screen is entered fresh. onStart
     * tests it for null to choose between first-entry setup and restoring the page after a craft;
     * backButton clears it.
     */
    private static recipe selectedRecipe;
    private ImageButton nextPage, previousPage;
    /**
     * Recipe buttons. craftFireStartingTool is the fire plough button, and craftHuntingTool is
     * bound to the spear view.
     */
    private Button craftFireStartingTool, craftSmokingTool, craftAxe, craftRope,
            craftHuntingTool, craftFishingTool, craftCharcoal, craftAnimalTrap, craftFishTrap, craftBackpack, craftHammock,
            craftSkinningKnife, craftBowDrill, craftTorch, craftWaterBottle, craftMakeshiftRaft, craftSieve,
            craftHeatingPot, craftMakeshiftSaw, craftMetalAxe, craftPineBoard, craftNaturalGlue, craftWoodPlank,
            craftLongStick;
    private Button craft;
    private TextView craftRecipe, craftDescription;
    /*for iconMark*/
    private ImageView nextPageAlertIcon, smokingToolAlertIcon,
            axeAlertIcon, ropeAlertIcon, spearAlertIcon,
            fishingRodAlertIcon, charcoalAlertIcon, animalTrapAlertIcon, fishTrapAlertIcon, backpackAlertIcon,
            hammockAlertIcon, skinningKnifeAlertIcon, waterBottleAlertIcon, torchAlertIcon, bowDrillAlertIcon,
            makeshiftRaftAlertIcon, sieveAlertIcon, heatingPotAlertIcon, makeshiftSawAlertIcon, metalAxeAlertIcon,
            pineBoardAlertIcon, naturalGlueAlertIcon, woodPlankAlertIcon, longStickAlertIcon;
    /**
     * Time labels that setRecipeButtonVisibility makes visible. There is none for the fire plough,
     * whose own button is passed in its place.
     */
    private TextView smokingToolTime, axeTime, spearTime, fishingRodTime, animalTrapTime, fishTrapTime, ropeTime,
            sieveTime, hammockTime, waterBottleTime, torchTime, backpackTime, charcoalTime,
            skinningKnifeTime, bowDrillTime, makeshiftRaftTime, heatingPotTime, makeshiftSawTime,
            metalAxeTime, pineBoardTime, naturalGlueTime, woodPlankTime, longStickTime;
    /**
     * One table per page. Only the current one is made visible; nextPage and previousPage set the
     * page being left to GONE.
     */
    private TableLayout craftingTablePage1, craftingTablePage2, craftingTablePage3, craftingTablePage4;

    /**
     * Binds every view and then builds the recipes. initializeRecipe reads string resources, so it
     * runs after setContentView. Nothing is drawn here; page drawing waits for onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crafting);

        craftFireStartingTool = findViewById(R.id.craftFireStartingTool);
        craftSmokingTool = findViewById(R.id.craftSmokingTool);
        craftAxe = findViewById(R.id.craftAxe);
        craftRope = findViewById(R.id.craftRope);
        // The spear button is stored in craftHuntingTool, which setVisibilityPage1 passes together
        // with spearRecipe.
        craftHuntingTool = findViewById(R.id.craftSpear);
        craftFishingTool = findViewById(R.id.craftFishingTool);
        craftCharcoal = findViewById(R.id.craftCharcoal);
        craftAnimalTrap = findViewById(R.id.craftAnimalTrap);
        craftFishTrap = findViewById(R.id.craftFishTrap);
        craftBackpack = findViewById(R.id.craftBackpack);
        craftHammock = findViewById(R.id.craftHammock);
        craftSkinningKnife = findViewById(R.id.craftSkinningKnife);
        craftBowDrill = findViewById(R.id.craftBowDrill);
        craftTorch = findViewById(R.id.craftTorch);
        craftWaterBottle = findViewById(R.id.craftWaterBottle);
        craftMakeshiftRaft = findViewById(R.id.craftMakeshiftRaft);
        craftSieve = findViewById(R.id.craftSieve);
        craftHeatingPot = findViewById(R.id.craftHeatingPot);
        craftMakeshiftSaw = findViewById(R.id.craftMakeshiftSaw);
        craftMetalAxe = findViewById(R.id.craftMetalAxe);
        craftPineBoard = findViewById(R.id.craftPineBoard);
        craftNaturalGlue = findViewById(R.id.craftNaturalGlue);
        craftWoodPlank = findViewById(R.id.craftWoodPlank);
        craftLongStick = findViewById(R.id.craftLongStick);

        smokingToolAlertIcon = findViewById(R.id.smokingToolAlertIcon);
        axeAlertIcon = findViewById(R.id.axeAlertIcon);
        ropeAlertIcon = findViewById(R.id.ropeAlertIcon);
        spearAlertIcon = findViewById(R.id.spearAlertIcon);
        fishingRodAlertIcon = findViewById(R.id.fishingRodAlertIcon);
        charcoalAlertIcon = findViewById(R.id.charcoalAlertIcon);
        animalTrapAlertIcon = findViewById(R.id.animalTrapAlertIcon);
        fishTrapAlertIcon = findViewById(R.id.fishTrapAlertIcon);
        backpackAlertIcon = findViewById(R.id.backpackAlertIcon);
        hammockAlertIcon = findViewById(R.id.hammockAlertIcon);
        skinningKnifeAlertIcon = findViewById(R.id.skinningKnifeAlertIcon);
        bowDrillAlertIcon = findViewById(R.id.bowDrillAlertIcon);
        torchAlertIcon = findViewById(R.id.torchAlertIcon);
        waterBottleAlertIcon = findViewById(R.id.waterBottleAlertIcon);
        makeshiftRaftAlertIcon = findViewById(R.id.makeshiftRaftAlertIcon);
        sieveAlertIcon = findViewById(R.id.sieveAlertIcon);
        heatingPotAlertIcon = findViewById(R.id.heatingPotAlertIcon);
        makeshiftSawAlertIcon = findViewById(R.id.makeshiftSawAlertIcon);
        metalAxeAlertIcon = findViewById(R.id.metalAxeAlertIcon);
        pineBoardAlertIcon = findViewById(R.id.pineBoardAlertIcon);
        naturalGlueAlertIcon = findViewById(R.id.naturalGlueAlertIcon);
        woodPlankAlertIcon = findViewById(R.id.woodPlankAlertIcon);
        longStickAlertIcon = findViewById(R.id.longStickAlertIcon);

        smokingToolTime = findViewById(R.id.smokingToolTime);
        axeTime = findViewById(R.id.axeTime);
        spearTime = findViewById(R.id.spearTime);
        fishingRodTime = findViewById(R.id.fishingRodTime);
        animalTrapTime = findViewById(R.id.animalTrapTime);
        fishTrapTime = findViewById(R.id.fishTrapTime);
        ropeTime = findViewById(R.id.ropeTime);
        sieveTime = findViewById(R.id.sieveTime);
        waterBottleTime = findViewById(R.id.waterBottleTime);
        torchTime = findViewById(R.id.torchTime);
        backpackTime = findViewById(R.id.backpackTime);
        hammockTime = findViewById(R.id.hammockTime);
        skinningKnifeTime = findViewById(R.id.skinningKnifeTime);
        bowDrillTime = findViewById(R.id.bowDrillTime);
        charcoalTime = findViewById(R.id.charcoalTime);
        makeshiftRaftTime = findViewById(R.id.makeshiftRaftTime);
        heatingPotTime = findViewById(R.id.heatingPotTime);
        makeshiftSawTime = findViewById(R.id.makeshiftSawTime);
        metalAxeTime = findViewById(R.id.metalAxeTime);
        pineBoardTime = findViewById(R.id.pineBoardTime);
        naturalGlueTime = findViewById(R.id.naturalGlueTime);
        woodPlankTime = findViewById(R.id.woodPlankTime);
        longStickTime = findViewById(R.id.longStickTime);

        // The arrows and page tables are toggled by visibility rather than rebuilt.
        nextPage = findViewById(R.id.nextPage);
        previousPage = findViewById(R.id.previousPage);
        craftingTablePage1 = findViewById(R.id.craftingTablePage1);
        craftingTablePage2 = findViewById(R.id.craftingTablePage2);
        craftingTablePage3 = findViewById(R.id.craftingTablePage3);
        craftingTablePage4 = findViewById(R.id.craftingTablePage4);
        nextPageAlertIcon = findViewById(R.id.nextPageAlertIcon);
        // The description text, recipe text and craft button are shared by every recipe; their
        // content changes with the selection.
        craftDescription = findViewById(R.id.craftDescription);
        craftRecipe = findViewById(R.id.craftRecipe);
        craft = findViewById(R.id.craft);

        // Runs on each creation and replaces the static recipe objects. updateSelectRecipe later
        // re-points selectedRecipe at the new ones.
        initializeRecipe();
    }

    /**
     * Runs each time the screen becomes visible, including when it is brought back to the front
     * after a craft. The page and craft button are therefore redrawn from current inventory every
     * time.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The table is redrawn first. The status bar and clock fragments are refreshed after it,
        // so they pick up the time spent by a craft.
        updateAllViewWhenEnterTheCraftingPage();

        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    /**
     * Chooses between two setups based on selectedRecipe. Null means a fresh entry: page 1 opens
     * and the recipe details are hidden. Otherwise the open page and the last recipe's details are
     * restored. Both paths redraw a page, which recomputes recipeOn for the recipes on that page.
     */
    private void updateAllViewWhenEnterTheCraftingPage() {
        if (selectedRecipe == null) {//进入crafting
            // The fishing rod recipe consumes a long stick, so unlocking the rod also unlocks the
            // long stick recipe. No crafting alert is raised for it here.
            if (!GameData.GDI.longStickUnlocked && GameData.GDI.fishingRodUnlocked)
                GameData.GDI.longStickUnlocked = true;
            // Rope is an input of the fishing rod, fish trap, hammock and bow drill recipes, so
            // any of those unlocks makes rope craftable. 2 is the page that draws rope, and it is
            // what setCraftingAlertIcon receives.
            if (!GameData.GDI.ropeUnlocked && (GameData.GDI.fishingRodUnlocked || GameData.GDI.baitAndTrapsUnlocked
                    || GameData.GDI.bedUpgradeAndHammockUnlocked || GameData.GDI.bowDrillUnlocked)) {
                GameData.GDI.ropeUnlocked = true;
                GameData.GDI.setCraftingAlertIcon(2);
            }
            // The backpack and the hammock both use animal skin. Unlocking either, or having
            // bedUpgrade set, therefore unlocks the skinning knife; 3 is the page that draws the
            // knife.
            if (!GameData.GDI.skinningKnifeUnlocked && (GameData.GDI.backpackUnlocked
                    || GameData.GDI.bedUpgradeAndHammockUnlocked || GameData.GDI.bedUpgrade)) {
                GameData.GDI.skinningKnifeUnlocked = true;
                GameData.GDI.setCraftingAlertIcon(3);
            }

            // The table is made visible and drawn before currentPage is set to 1.
            craftingTablePage1.setVisibility(View.VISIBLE);
            setVisibilityPage1();
            currentPage = 1;

            /*for step instruction*/
            craftDescription.setVisibility(View.INVISIBLE);
            // No recipe is selected on a fresh entry, so its text and the craft button stay hidden
            // until a recipe button is tapped.
            craftRecipe.setVisibility(View.INVISIBLE);
            craft.setVisibility(View.INVISIBLE);
            nextPage.setVisibility(View.VISIBLE);
            previousPage.setVisibility(View.INVISIBLE);
        } else {//点击完button再回来crafting
            // Both arrows are shown first. The switch then hides the one that does not apply on
            // page 1 or page 4.
            nextPage.setVisibility(View.VISIBLE);
            previousPage.setVisibility(View.VISIBLE);

            /*回到crafting页面之后先设置一下当前页的visibility*/
            switch (currentPage) {
                // Only the table for currentPage is made visible. Each setVisibilityPageN call
                // also recomputes recipeOn and the alert icons for that page.
                case 1:
                    craftingTablePage1.setVisibility(View.VISIBLE);
                    setVisibilityPage1();
                    previousPage.setVisibility(View.INVISIBLE);//page1就不用previous page
                    break;
                case 2:
                    // Pages 2 and 3 keep both arrows shown.
                    craftingTablePage2.setVisibility(View.VISIBLE);
                    setVisibilityPage2();
                    break;
                case 3:
                    craftingTablePage3.setVisibility(View.VISIBLE);
                    setVisibilityPage3();
                    break;
                case 4:
                    craftingTablePage4.setVisibility(View.VISIBLE);
                    setVisibilityPage4();
                    // Page 4 is the last page, so its next arrow is hidden.
                    nextPage.setVisibility(View.INVISIBLE);
                    break;
            }
            /*step instruction*/
            craftDescription.setVisibility(View.VISIBLE);
            craftRecipe.setVisibility(View.VISIBLE);

            // The details come from the stored selectedRecipe before it is swapped. The old and
            // new objects are built from the same output id and text resource, so the text shown
            // matches.
            craftDescription.setText(GameData.GDI.inventoryText[selectedRecipe.out][GameData.INVENTORY_DESCRIPTION]);
            craftRecipe.setText(selectedRecipe.recipeText);

            // Swaps selectedRecipe for the current recipe object with the same output id. The
            // recipeOn checks below and the later craft then use the object that the page draw
            // just updated.
            updateSelectRecipe();//更新selectRecipe
            // Only the drawn page's recipes were checked above, and the selected one may sit on
            // another page, so its materials are checked again, and a held backpack still rules
            // the backpack out.
            if (selectedRecipe == backpackRecipe && GameData.GDI.getInventoryAmount(GameData.BACKPACK, true) > 0
                    || !(GameData.GDI.currentLocation == GameData.GDI.locationCamp
                    ? checkIfInputEnoughInCamp(selectedRecipe) : checkIfInputEnoughOutOfCamp(selectedRecipe)))
                selectedRecipe.recipeOn = false;

            // recipeOn now reflects both the page draw and the check above. The craft button
            // appears only when the selected recipe can still be made.
            if (selectedRecipe.recipeOn)
                craft.setVisibility(View.VISIBLE);
            else
                craft.setVisibility(View.INVISIBLE);
        }
    }

    //craftButton
    private void craftButtonMethod(recipe recipe, final boolean unlocked) {
        // Shared by every recipe button handler. A locked recipe hides its details and the craft
        // button. An unlocked recipe shows its description and text, and becomes selectedRecipe
        // only if recipeOn is set. If recipeOn is not set, selectedRecipe keeps its earlier value
        // while the craft button is hidden.
        if (unlocked) {
            craftDescription.setVisibility(View.VISIBLE);
            craftRecipe.setVisibility(View.VISIBLE);

            // inventoryText is indexed by the output id, so the description shown is that of the
            // crafted item.
            craftDescription.setText(GameData.GDI.inventoryText[recipe.out][GameData.INVENTORY_DESCRIPTION]);
            craftRecipe.setText(recipe.recipeText);

            // recipeOn is not recomputed here. It holds whatever setRecipeButtonVisibility or
            // setVisibilityPage3 last wrote.
            if (recipe.recipeOn) {
                craft.setVisibility(View.VISIBLE);
                selectedRecipe = recipe;
            } else
                craft.setVisibility(View.INVISIBLE);
        } else {
            craft.setVisibility(View.INVISIBLE);
            craftDescription.setVisibility(View.INVISIBLE);
            craftRecipe.setVisibility(View.INVISIBLE);
        }
    }

    public void craftFirePlough(View v) {
        // The fire plough has no unlock flag; true is always passed for it.
        craftButtonMethod(firePloughRecipe, true);
    }

    /**
     * Each handler below passes its recipe together with the unlock flag that gates it. Several
     * recipes share one flag.
     */
    public void craftSmokingTool(View v) {
        craftButtonMethod(smokingToolRecipe, GameData.GDI.smokingToolUnlocked);
    }

    public void craftAxe(View v) {
        craftButtonMethod(axeRecipe, GameData.GDI.axeUnlocked);
    }

    public void craftRope(View v) {
        craftButtonMethod(ropeRecipe, GameData.GDI.ropeUnlocked);
    }

    public void craftSpear(View v) {
        craftButtonMethod(spearRecipe, GameData.GDI.spearUnlocked);
    }

    public void craftFishingTool(View v) {
        craftButtonMethod(fishingRodRecipe, GameData.GDI.fishingRodUnlocked);
    }

    public void craftCharcoal(View v) {
        craftButtonMethod(charcoalRecipe, GameData.GDI.charcoalUnlocked);
    }

    public void craftAnimalTrap(View v) {
        // The animal trap and the fish trap are both gated by baitAndTrapsUnlocked.
        craftButtonMethod(animalTrapRecipe, GameData.GDI.baitAndTrapsUnlocked);
    }

    public void craftFishTrap(View v) {
        craftButtonMethod(fishTrapRecipe, GameData.GDI.baitAndTrapsUnlocked);
    }

    public void craftBackpack(View v) {
        craftButtonMethod(backpackRecipe, GameData.GDI.backpackUnlocked);

        // BACKPACK is the backpack's output id. When one is already held, setVisibilityPage3 has
        // forced recipeOn false, so only this note is added. This must run after
        // craftButtonMethod, which overwrites the text.
        if (GameData.GDI.getInventoryAmount(GameData.BACKPACK, true) > 0)
            craftRecipe.setText(backpackRecipe.recipeText + "\n(Already have it)");
    }

    public void craftHammock(View v) {
        craftButtonMethod(hammockRecipe, GameData.GDI.bedUpgradeAndHammockUnlocked);
    }

    public void craftSkinningKnife(View v) {
        craftButtonMethod(skinningKnifeRecipe, GameData.GDI.skinningKnifeUnlocked);
    }

    public void craftBowDrill(View v) {
        craftButtonMethod(bowDrillRecipe, GameData.GDI.bowDrillUnlocked);
    }

    public void craftTorch(View v) {
        craftButtonMethod(torchRecipe, GameData.GDI.torchUnlocked);
    }

    public void craftWaterBottle(View v) {
        // The water bottle and the sieve share sieveAndWaterBottleUnlocked.
        craftButtonMethod(waterBottleRecipe, GameData.GDI.sieveAndWaterBottleUnlocked);
    }

    public void craftMakeshiftRaft(View v) {
        craftButtonMethod(makeshiftRaftRecipe, GameData.GDI.makeshiftRaftUnlocked);
    }

    public void craftSieve(View v) {
        craftButtonMethod(sieveRecipe, GameData.GDI.sieveAndWaterBottleUnlocked);
    }

    public void craftHeatingPot(View v) {

        // All six recipes on page 4 are gated by escapeRaftUnlocked.
        craftButtonMethod(heatingPotRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftMakeshiftSaw(View v) {

        craftButtonMethod(makeshiftSawRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftMetalAxe(View v) {
        craftButtonMethod(metalAxeRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftPineBoard(View v) {

        craftButtonMethod(pineBoardRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftNaturalGlue(View v) {

        craftButtonMethod(naturalGlueRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftWoodPlank(View v) {

        craftButtonMethod(woodPlankRecipe, GameData.GDI.escapeRaftUnlocked);
    }

    public void craftLongStick(View v) {

        // The long stick uses its own flag, which updateAllViewWhenEnterTheCraftingPage sets once
        // the fishing rod is unlocked.
        craftButtonMethod(longStickRecipe, GameData.GDI.longStickUnlocked);
    }

    /**
     * Handler for the craft button, which is visible only after a recipe with recipeOn set was
     * selected, so selectedRecipe is expected to be set. It applies the craft to inventory and
     * time, applies tool wear and counts the craft. It then passes the result text and time to
     * LoadingPage in a Bundle.
     */
    public void craft(View v) {
        // extraInfo collects one break message for each tool that broke, each followed by a blank
        // line.
        String msgToShow = "", extraInfo = "";
        String[] timePassMsg;//[0]timePassMsg [1]deathReason
        Bundle b = new Bundle();

        // In camp, inputs may come from storage as well as the backpack; elsewhere only the
        // backpack is used. Both paths add the output and call timePass, whose two strings fill
        // timePassMsg.
        if (GameData.GDI.currentLocation == GameData.GDI.locationCamp)
            timePassMsg = craftInCamp(selectedRecipe);
        else
            timePassMsg = craftOutOfCamp(selectedRecipe);

        // This runs after materials were taken and the backpack (output id BACKPACK) was added. Each
        // backpack crafted adds 90 capacity.
        if (selectedRecipe == backpackRecipe)
            GameData.GDI.maxCapacity += GameData.BACKPACK_CAPACITY;

        // A recipe holds only one tool id, so at most one of these two blocks runs. Recipes with
        // toolNeeded -1 skip both and put no toolUsed key in the Bundle.
        if (selectedRecipe.toolNeeded == GameData.MAKESHIFT_SAW) {
            // toolUsed carries the message text for the tool that was used.
            b.putString("toolUsed", getString(R.string.craftWithSawMsg));
            // Tool id MAKESHIFT_SAW is the output id of makeshiftSawRecipe. A returned durability equal to the
            // maximum passed in is treated as the saw having broken, and its break message is added.
            GameData.GDI.makeshiftSawDurability = GameData.GDI.updateInventoryDurability(GameData.MAKESHIFT_SAW, GameData.GDI.makeshiftSawDurability, GameData.MAKESHIFT_SAW_MAX_DURABILITY);
            if (GameData.GDI.makeshiftSawDurability == GameData.MAKESHIFT_SAW_MAX_DURABILITY)
                extraInfo = extraInfo + getString(R.string.makeshiftSawBreakMsg) + "\n\n";
        }
        if (selectedRecipe.toolNeeded == GameData.HEATING_POT) {
            b.putString("toolUsed", getString(R.string.craftWithHeatingPotMsg));
            // Tool id HEATING_POT is the output id of heatingPotRecipe. A returned durability equal to the
            // maximum passed in is treated as the pot having broken.
            GameData.GDI.heatingPotDurability = GameData.GDI.updateInventoryDurability(GameData.HEATING_POT, GameData.GDI.heatingPotDurability, GameData.HEATING_POT_MAX_DURABILITY);
            if (GameData.GDI.heatingPotDurability == GameData.HEATING_POT_MAX_DURABILITY)
                extraInfo = extraInfo + getString(R.string.heatingPotBreakMsg) + "\n\n";
        }

        // Counted once per craft, whatever the output amount.
        GameData.GDI.totalCraft++;
        /*Loading Page*/
        Intent intent = new Intent(this, LoadingPage.class);

        // inventoryText[id][INVENTORY_NAME] is used as the item name. Example: a torch (oam 2) shows the
        // crafted text, the name, then " X 2".
        msgToShow = msgToShow + getString(R.string.crafted) + GameData.GDI.inventoryText[selectedRecipe.out][GameData.INVENTORY_NAME] + " X " + selectedRecipe.oam;

        // Keys written for LoadingPage: the action label, this screen's class name as text, the
        // recipe time, the result message, the tool break notes and the two timePass strings.
        b.putString("actionName", getString(R.string.crafting));
        b.putString("className", "Crafting");
        // This is the same recipe time already passed to timePass.
        b.putInt("timeNeeded", (selectedRecipe.time));
        b.putString("msgToShow", msgToShow);
        b.putString("extraInfo", extraInfo);
        b.putString("timePassMsg", timePassMsg[0]);
        b.putString("deathReason", timePassMsg[1]);

        intent.putExtras(b);
        // REORDER_TO_FRONT brings an existing LoadingPage instance forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);
    }

    /**
     * Takes every input from the backpack pool (the true flag) and adds the output there. No
     * amounts are checked here; the craft button is shown only after checkIfInputEnoughOutOfCamp
     * has passed.
     */
    private String[] craftOutOfCamp(recipe recipe) {
        GameData.GDI.setInventoryAmount(recipe.um1, true, -recipe.am1);
        // um3 is read only when um2 is present. Recipes with no second material still carry um3 =
        // 0 and am3 = 0, so testing um3 on its own would treat the backpack as a third material.
        if (recipe.um2 != -1) {
            GameData.GDI.setInventoryAmount(recipe.um2, true, -recipe.am2);
            if (recipe.um3 != -1)
                GameData.GDI.setInventoryAmount(recipe.um3, true, -recipe.am3);
        }
        // The output is added only after all the inputs have been removed.
        GameData.GDI.setInventoryAmount(recipe.out, true, recipe.oam);

        // The three 1.0 arguments are the same for every recipe, and this activity is passed as
        // the context.
        return GameData.GDI.timePass(recipe.time, 1.0, 1.0, 1.0, this);
    }

    /**
     * Same steps as craftOutOfCamp, but each input is drawn through useBackpackBeforeStorage, so
     * camp storage covers what the backpack lacks.
     */
    private String[] craftInCamp(recipe recipe) {
        useBackpackBeforeStorage(recipe.um1, recipe.am1);
        if (recipe.um2 != -1) {
            // The um3 test is nested inside the um2 test for the reason noted in craftOutOfCamp.
            useBackpackBeforeStorage(recipe.um2, recipe.am2);
            if (recipe.um3 != -1)
                useBackpackBeforeStorage(recipe.um3, recipe.am3);
        }
        // As outside camp, the output goes to the backpack pool.
        GameData.GDI.setInventoryAmount(recipe.out, true, recipe.oam);

        return GameData.GDI.timePass(recipe.time, 1.0, 1.0, 1.0, this);
    }

    /**
     * Removes am of material um, backpack first. Example: with am 5 and 3 in the backpack, 3 are
     * removed from the backpack and 2 from storage. It relies on checkIfInputEnoughInCamp having
     * found a combined total of at least am; storage is not checked here.
     */
    private void useBackpackBeforeStorage(int um, int am) {
        if (GameData.GDI.getInventoryAmount(um, true) >= am)
            GameData.GDI.setInventoryAmount(um, true, -am);
        else {
            // Everything in the backpack is used, and the rest comes from storage.
            int amountInBackpack = GameData.GDI.getInventoryAmount(um, true);
            GameData.GDI.setInventoryAmount(um, true, -amountInBackpack);
            // Storage is reduced by am minus what the backpack held.
            GameData.GDI.setInventoryAmount(um, false, -(am - amountInBackpack));
        }
    }

    /*visibility change*/
    //点nextPage和previousPage改变currentPage

    public void nextPage(View v) {

        // Hides the current table, then shows and draws the next one. Page 2 gains the previous
        // arrow and page 4 loses the next arrow. currentPage is incremented after the switch in
        // every case, default included.
        switch (currentPage) {
            case 1:
                // GONE removes the old table from the layout, so the new one takes its place.
                craftingTablePage1.setVisibility(View.GONE);
                craftingTablePage2.setVisibility(View.VISIBLE);
                setVisibilityPage2();
                previousPage.setVisibility(View.VISIBLE);

                break;
            case 2:
                craftingTablePage2.setVisibility(View.GONE);
                craftingTablePage3.setVisibility(View.VISIBLE);
                setVisibilityPage3();

                break;
            case 3:
                craftingTablePage3.setVisibility(View.GONE);
                craftingTablePage4.setVisibility(View.VISIBLE);
                setVisibilityPage4();

                // No page follows page 4.
                nextPage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Incremented after the switch, because the cases are keyed on the page being left.
        ++currentPage;
    }

    /**
     * Mirror of nextPage. It shows and draws the page before, restores the next arrow when leaving
     * page 4, and hides the previous arrow on reaching page 1. It then decrements currentPage in
     * every case.
     */
    public void previousPage(View v) {
        switch (currentPage) {
            case 2:
                craftingTablePage1.setVisibility(View.VISIBLE);
                craftingTablePage2.setVisibility(View.GONE);
                setVisibilityPage1();

                // Page 1 has no previous page.
                previousPage.setVisibility(View.INVISIBLE);
                break;
            case 3:
                craftingTablePage2.setVisibility(View.VISIBLE);
                craftingTablePage3.setVisibility(View.GONE);
                setVisibilityPage2();

                break;
            case 4:
                craftingTablePage3.setVisibility(View.VISIBLE);
                craftingTablePage4.setVisibility(View.GONE);
                setVisibilityPage3();

                // Leaving page 4 makes the next page available again.
                nextPage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Decremented after the switch, since the cases name the page being left.
        --currentPage;
    }

    /**
     * Draws page 1: the fire plough always, then each unlocked recipe. Each recipe shows its alert
     * icon only on the first draw after it is unlocked. The method then clears the crafting alert
     * when no alert points on to page 2, and shows the next-page alert icon if one does.
     */
    private void setVisibilityPage1() {
        // The fire plough has no time label, so its own button is passed as the time view and is
        // simply made visible again.
        setRecipeButtonVisibility(firePloughRecipe, craftFireStartingTool, craftFireStartingTool,
                R.drawable.ic_fireplow_3_f, R.drawable.ic_fireplow_3_f_o, R.string.firePloughName);

        if (GameData.GDI.longStickUnlocked) {
            setRecipeButtonVisibility(longStickRecipe, craftLongStick, longStickTime,
                    R.drawable.ic_long_stick_2_f, R.drawable.ic_long_stick_2_f_o, R.string.longStickName);

            // The done flag is set on the first draw that shows the icon, so any later draw of
            // this page hides it. The same pattern repeats for each recipe below.
            if (!GameData.GDI.longStickUnlockAlertDone) {
                longStickAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.longStickUnlockAlertDone = true;
            } else {
                longStickAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.smokingToolUnlocked) {
            setRecipeButtonVisibility(smokingToolRecipe, craftSmokingTool, smokingToolTime,
                    R.drawable.ic_smoke_3_f, R.drawable.ic_smoke_3_f_o, R.string.smokingToolName);

            if (!GameData.GDI.smokingToolUnlockAlertDone) {
                smokingToolAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.smokingToolUnlockAlertDone = true;
            } else {
                smokingToolAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.axeUnlocked) {
            setRecipeButtonVisibility(axeRecipe, craftAxe, axeTime,
                    R.drawable.ic_stone_axe_2_f, R.drawable.ic_stone_axe_2_o, R.string.axeName);

            if (!GameData.GDI.axeUnlockAlertDone) {
                axeAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.axeUnlockAlertDone = true;
            } else {
                axeAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.spearUnlocked) {
            setRecipeButtonVisibility(spearRecipe, craftHuntingTool, spearTime,
                    R.drawable.ic_spear_2_f, R.drawable.ic_spear_2_f_o, R.string.spearName);

            if (!GameData.GDI.spearUnlockAlertDone) {
                spearAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.spearUnlockAlertDone = true;
            } else {
                spearAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.fishingRodUnlocked) {
            setRecipeButtonVisibility(fishingRodRecipe, craftFishingTool, fishingRodTime,
                    R.drawable.ic_fishing_rod_2_f, R.drawable.ic_fishing_rod_2_o, R.string.fishingRodName);

            if (!GameData.GDI.fishingRodUnlockAlertDone) {
                fishingRodAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.fishingRodUnlockAlertDone = true;
            } else {
                fishingRodAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Viewing page 1 ends the crafting alert only when no alert points from page 1 to page 2.
        // switchOffCraftingAlertIcon receives this page's number.
        if (GameData.GDI.craftingAlertOn && !GameData.GDI.craftingNextPage1to2AlertOn)
            GameData.GDI.switchOffCraftingAlertIcon(1);

        // The next arrow carries an icon while an alert points to page 2.
        if (GameData.GDI.craftingNextPage1to2AlertOn)
            nextPageAlertIcon.setVisibility(View.VISIBLE);
        else
            nextPageAlertIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws page 2 in the same way as page 1: the traps, rope, the water bottle with the sieve,
     * and the torch, each gated by its unlock flag. The trap pair shares one done flag, and so
     * does the water bottle and sieve pair, so each pair's icons appear and clear together.
     */
    private void setVisibilityPage2() {
        // Nothing is done for locked recipes; their buttons are left as they are.
        if (GameData.GDI.baitAndTrapsUnlocked) {
            setRecipeButtonVisibility(animalTrapRecipe, craftAnimalTrap, animalTrapTime,
                    R.drawable.ic_animal_trap_2_f, R.drawable.ic_animal_trap_2_o, R.string.animalTrapName);
            setRecipeButtonVisibility(fishTrapRecipe, craftFishTrap, fishTrapTime,
                    R.drawable.ic_fish_trap_1_f, R.drawable.ic_fish_trap_1_f_o, R.string.fishTrapName);

            if (!GameData.GDI.trapsUnlockAlertDone) {
                animalTrapAlertIcon.setVisibility(View.VISIBLE);
                fishTrapAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.trapsUnlockAlertDone = true;
            } else {
                animalTrapAlertIcon.setVisibility(View.INVISIBLE);
                fishTrapAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.ropeUnlocked) {
            setRecipeButtonVisibility(ropeRecipe, craftRope, ropeTime,
                    R.drawable.ic_rope_3_f, R.drawable.ic_rope_3_f_o, R.string.ropeName);

            if (!GameData.GDI.ropeUnlockAlertDone) {
                ropeAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.ropeUnlockAlertDone = true;
            } else {
                ropeAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.sieveAndWaterBottleUnlocked) {
            setRecipeButtonVisibility(waterBottleRecipe, craftWaterBottle, waterBottleTime,
                    R.drawable.ic_fill_water_2_f, R.drawable.ic_fill_water_2_f_o, R.string.waterBottleName);
            setRecipeButtonVisibility(sieveRecipe, craftSieve, sieveTime,
                    R.drawable.ic_sieve_3_f, R.drawable.ic_sieve_3_f_o, R.string.sieveName);

            if (!GameData.GDI.sieveAndWaterBottleUnlockAlertDone) {
                waterBottleAlertIcon.setVisibility(View.VISIBLE);
                sieveAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.sieveAndWaterBottleUnlockAlertDone = true;
            } else {
                waterBottleAlertIcon.setVisibility(View.INVISIBLE);
                sieveAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.torchUnlocked) {
            setRecipeButtonVisibility(torchRecipe, craftTorch, torchTime,
                    R.drawable.ic_torch_3_f, R.drawable.ic_torch_3_f_o, R.string.craftTorch);

            if (!GameData.GDI.torchUnlockAlertDone) {
                torchAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.torchUnlockAlertDone = true;
            } else {
                torchAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The page 1 to 2 alert is cleared on reaching page 2, unless another alert points on to
        // page 3.
        if (GameData.GDI.craftingNextPage1to2AlertOn && !GameData.GDI.craftingNextPage2to3AlertOn)
            GameData.GDI.switchOffCraftingAlertIcon(2);

        if (GameData.GDI.craftingNextPage2to3AlertOn)
            nextPageAlertIcon.setVisibility(View.VISIBLE);
        else
            nextPageAlertIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws page 3. The backpack is drawn as off and marked not craftable while one is held; the
     * other recipes follow the page 1 pattern.
     */
    private void setVisibilityPage3() {
        if (GameData.GDI.backpackUnlocked) {
            // BACKPACK is the backpack's output id; a count above zero in the backpack pool means
            // one is held.
            if (GameData.GDI.getInventoryAmount(GameData.BACKPACK, true) > 0) {
                craftBackpack.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inventory_2_f_o, 0, 0);
                craftBackpack.setText(R.string.backpackName);
                // Forced to false so craftButtonMethod will not select the backpack.
                // setRecipeButtonVisibility is skipped, so its materials check cannot turn the
                // flag back on.
                backpackRecipe.recipeOn = false;
                backpackTime.setVisibility(View.VISIBLE);
            } else
                setRecipeButtonVisibility(backpackRecipe, craftBackpack, backpackTime,
                        R.drawable.ic_inventory_2_f, R.drawable.ic_inventory_2_f_o, R.string.backpackName);

            if (!GameData.GDI.backpackUnlockAlertDone) {
                backpackAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.backpackUnlockAlertDone = true;
            } else {
                backpackAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The hammock is gated by bedUpgradeAndHammockUnlocked, the same flag that can unlock rope
        // and the skinning knife.
        if (GameData.GDI.bedUpgradeAndHammockUnlocked) {
            setRecipeButtonVisibility(hammockRecipe, craftHammock, hammockTime,
                    R.drawable.ic_sleep_2_f, R.drawable.ic_sleep_2_f_o, R.string.hammockName);

            if (!GameData.GDI.hammockUnlockAlertDone) {
                hammockAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.hammockUnlockAlertDone = true;
            } else {
                hammockAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.skinningKnifeUnlocked) {
            setRecipeButtonVisibility(skinningKnifeRecipe, craftSkinningKnife, skinningKnifeTime,
                    R.drawable.ic_skinning_knife_3_f, R.drawable.ic_skinning_knife_3_f_o, R.string.skinningKnifeName);

            if (!GameData.GDI.skinningKnifeUnlockAlertDone) {
                skinningKnifeAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.skinningKnifeUnlockAlertDone = true;
            } else {
                skinningKnifeAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.bowDrillUnlocked) {
            setRecipeButtonVisibility(bowDrillRecipe, craftBowDrill, bowDrillTime,
                    R.drawable.ic_bow_drill_3_f, R.drawable.ic_bow_drill_3_f_o, R.string.bowDrillName);

            if (!GameData.GDI.bowDrillUnlockAlertDone) {
                bowDrillAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.bowDrillUnlockAlertDone = true;
            } else {
                bowDrillAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.charcoalUnlocked) {
            setRecipeButtonVisibility(charcoalRecipe, craftCharcoal, charcoalTime,
                    R.drawable.ic_add_charcoal_2_f, R.drawable.ic_add_charcoal_2_f_o, R.string.charcoalName);

            if (!GameData.GDI.charcoalUnlockAlertDone) {
                charcoalAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.charcoalUnlockAlertDone = true;
            } else {
                charcoalAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (GameData.GDI.makeshiftRaftUnlocked) {
            setRecipeButtonVisibility(makeshiftRaftRecipe, craftMakeshiftRaft, makeshiftRaftTime,
                    R.drawable.ic_makeshift_raft_2_f, R.drawable.ic_makeshift_raft_2_f_o, R.string.makeshiftRaftName);

            if (!GameData.GDI.makeshiftRaftUnlockAlertDone) {
                makeshiftRaftAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.makeshiftRaftUnlockAlertDone = true;
            } else {
                makeshiftRaftAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Same rule one page on: the 2 to 3 alert ends here unless a 3 to 4 alert remains.
        if (GameData.GDI.craftingNextPage2to3AlertOn && !GameData.GDI.craftingNextPage3to4AlertOn)
            GameData.GDI.switchOffCraftingAlertIcon(3);

        // While a 3 to 4 alert is pending, the next arrow keeps its icon.
        if (GameData.GDI.craftingNextPage3to4AlertOn)
            nextPageAlertIcon.setVisibility(View.VISIBLE);
        else
            nextPageAlertIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws page 4. Its six recipes share escapeRaftUnlocked and one done flag, so their alert
     * icons appear and clear together.
     */
    private void setVisibilityPage4() {
        if (GameData.GDI.escapeRaftUnlocked) {
            setRecipeButtonVisibility(heatingPotRecipe, craftHeatingPot, heatingPotTime,
                    R.drawable.ic_heating_pot_1_f, R.drawable.ic_heating_pot_1_o, R.string.heatingPotName);
            setRecipeButtonVisibility(makeshiftSawRecipe, craftMakeshiftSaw, makeshiftSawTime,
                    R.drawable.ic_makeshift_saw_3_f, R.drawable.ic_makeshift_saw_3_f_o, R.string.makeshiftSawName);
            setRecipeButtonVisibility(metalAxeRecipe, craftMetalAxe, metalAxeTime,
                    R.drawable.ic_axe_4_f, R.drawable.ic_axe_4_f_o, R.string.metalAxeName);
            setRecipeButtonVisibility(pineBoardRecipe, craftPineBoard, pineBoardTime,
                    R.drawable.ic_pine_board_2_f, R.drawable.ic_pine_board_2_f_o, R.string.craftPineBoard);
            setRecipeButtonVisibility(naturalGlueRecipe, craftNaturalGlue, naturalGlueTime,
                    R.drawable.ic_pine_resin_8_f, R.drawable.ic_pine_resin_8_f_o, R.string.naturalGlueName);
            setRecipeButtonVisibility(woodPlankRecipe, craftWoodPlank, woodPlankTime,
                    R.drawable.ic_wood_plank_2_f, R.drawable.ic_wood_plank_2_f_o, R.string.woodPlankName);

            if (!GameData.GDI.escapeRaftUnlockAlertDone) {
                heatingPotAlertIcon.setVisibility(View.VISIBLE);
                makeshiftSawAlertIcon.setVisibility(View.VISIBLE);
                metalAxeAlertIcon.setVisibility(View.VISIBLE);
                pineBoardAlertIcon.setVisibility(View.VISIBLE);
                naturalGlueAlertIcon.setVisibility(View.VISIBLE);
                woodPlankAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.escapeRaftUnlockAlertDone = true;
            } else {
                heatingPotAlertIcon.setVisibility(View.INVISIBLE);
                makeshiftSawAlertIcon.setVisibility(View.INVISIBLE);
                metalAxeAlertIcon.setVisibility(View.INVISIBLE);
                pineBoardAlertIcon.setVisibility(View.INVISIBLE);
                naturalGlueAlertIcon.setVisibility(View.INVISIBLE);
                woodPlankAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Page 4 is the last page, so a pending 3 to 4 alert is cleared on arrival and no
        // next-page icon is set.
        if (GameData.GDI.craftingNextPage3to4AlertOn)
            GameData.GDI.switchOffCraftingAlertIcon(4);
    }

    /**
     * Labels the button, shows its time view, and picks the on or off image and text colour from
     * the materials check for the current location. The result is stored in recipe.recipeOn. The
     * two branches differ only in which check they call. Example: charcoal outside camp, with the
     * fire lasting 12 and one wood in the backpack, is on; with the fire lasting 8 it is off.
     */
    private void setRecipeButtonVisibility(recipe recipe, Button recipeButton, View requiredTime,
                                           int recipeOnImage, int recipeOffImage, int recipeName) {
        recipeButton.setText(getString(recipeName));
        requiredTime.setVisibility(View.VISIBLE);
        // currentLocation is compared with locationCamp by reference.
        if (GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
            if (checkIfInputEnoughInCamp(recipe)) {
                recipeButton.setCompoundDrawablesWithIntrinsicBounds(0, recipeOnImage, 0, 0);
                recipeButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                recipe.recipeOn = true;
            } else {
                recipeButton.setCompoundDrawablesWithIntrinsicBounds(0, recipeOffImage, 0, 0);
                recipeButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                recipe.recipeOn = false;
            }
        } //camp storage&backpack&needfire
        else {
            // Outside camp, only the backpack's contents and a tool in the backpack count.
            if (checkIfInputEnoughOutOfCamp(recipe)) {
                recipeButton.setCompoundDrawablesWithIntrinsicBounds(0, recipeOnImage, 0, 0);
                recipeButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                recipe.recipeOn = true;
            } else {
                recipeButton.setCompoundDrawablesWithIntrinsicBounds(0, recipeOffImage, 0, 0);
                recipeButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                recipe.recipeOn = false;
            }
        }//only backpack
    }

    /**
     * Backpack-only check. A needed fire must last at least the recipe's time, and a required tool
     * must be in the backpack. After that, the amount of each present input is compared. Example:
     * natural glue needs a fire lasting at least 10, the heating pot and 1 pine resin.
     */
    private boolean checkIfInputEnoughOutOfCamp(recipe recipe) {
        boolean enough = true;
        // && binds tighter than ||, so this reads as (fire needed and too short) or (tool needed
        // and missing).
        if (recipe.needFire && GameData.GDI.currentLocation.fireToLast < recipe.time
                || recipe.toolNeeded != -1 && !GameData.GDI.anyThisInventoryInBackpack(recipe.toolNeeded))
            enough = false;
        else if (recipe.um2 == -1) {
            if (GameData.GDI.getInventoryAmount(recipe.um1, true) < recipe.am1)
                enough = false;
        } else if (recipe.um3 == -1) {
            // With two inputs, both must be present in full.
            if (GameData.GDI.getInventoryAmount(recipe.um1, true) < recipe.am1
                    || GameData.GDI.getInventoryAmount(recipe.um2, true) < recipe.am2)
                enough = false;
        } else if (GameData.GDI.getInventoryAmount(recipe.um1, true) < recipe.am1
                || GameData.GDI.getInventoryAmount(recipe.um2, true) < recipe.am2
                || GameData.GDI.getInventoryAmount(recipe.um3, true) < recipe.am3)
            enough = false;
        // Returns true only when every test above has passed.
        return enough;
    }

    /**
     * Camp check. The fire rule is the same, the tool is looked up through
     * anyThisInventoryAvailable, and each input is compared with backpack plus storage combined,
     * matching how useBackpackBeforeStorage draws them. Example: needing 4 reed, with 1 in the
     * backpack and 3 in storage, passes.
     */
    private boolean checkIfInputEnoughInCamp(recipe recipe) {
        boolean enough = true;
        if (recipe.needFire && GameData.GDI.currentLocation.fireToLast < recipe.time
                || recipe.toolNeeded != -1 && !GameData.GDI.anyThisInventoryAvailable(recipe.toolNeeded))
            enough = false;
        else if (recipe.um2 == -1) {
            // Each sum adds the backpack (true) and storage (false) amounts of one material.
            if ((GameData.GDI.getInventoryAmount(recipe.um1, true) + GameData.GDI.getInventoryAmount(recipe.um1, false)) < recipe.am1)
                enough = false;
        } else if (recipe.um3 == -1) {
            if ((GameData.GDI.getInventoryAmount(recipe.um1, true) + GameData.GDI.getInventoryAmount(recipe.um1, false)) < recipe.am1
                    || (GameData.GDI.getInventoryAmount(recipe.um2, true) + GameData.GDI.getInventoryAmount(recipe.um2, false)) < recipe.am2)
                enough = false;
        } else if ((GameData.GDI.getInventoryAmount(recipe.um1, true) + GameData.GDI.getInventoryAmount(recipe.um1, false)) < recipe.am1
                || (GameData.GDI.getInventoryAmount(recipe.um2, true) + GameData.GDI.getInventoryAmount(recipe.um2, false)) < recipe.am2
                || (GameData.GDI.getInventoryAmount(recipe.um3, true) + GameData.GDI.getInventoryAmount(recipe.um3, false)) < recipe.am3)
            enough = false;
        return enough;
    }

    /**
     * Re-points selectedRecipe at the current recipe object with the same output id. Every
     * recipe's output has a case, and switch labels must be distinct constants, so the mapping is
     * one to one. An output id without a case would leave selectedRecipe unchanged.
     */
    private void updateSelectRecipe() {
        switch (selectedRecipe.out) {
            case GameData.BACKPACK:
                selectedRecipe = backpackRecipe;
                break;
            case GameData.WATER_BOTTLE:
                selectedRecipe = waterBottleRecipe;
                break;
            case GameData.MAKESHIFT_SAW:
                selectedRecipe = makeshiftSawRecipe;
                break;
            case GameData.SMOKING_TOOL:
                selectedRecipe = smokingToolRecipe;
                break;
            case GameData.AXE:
                selectedRecipe = axeRecipe;
                break;
            case GameData.METAL_AXE:
                selectedRecipe = metalAxeRecipe;
                break;
            case GameData.FIRE_PLOUGH:
                selectedRecipe = firePloughRecipe;
                break;
            case GameData.HAMMOCK:
                selectedRecipe = hammockRecipe;
                break;
            case GameData.SPEAR:
                selectedRecipe = spearRecipe;
                break;
            case GameData.FISHING_TOOL:
                selectedRecipe = fishingRodRecipe;
                break;
            case GameData.ROPE:
                selectedRecipe = ropeRecipe;
                break;
            case GameData.ANIMAL_TRAP:
                selectedRecipe = animalTrapRecipe;
                break;
            case GameData.FISH_TRAP:
                selectedRecipe = fishTrapRecipe;
                break;
            case GameData.CHARCOAL:
                selectedRecipe = charcoalRecipe;
                break;
            case GameData.LONG_STICK:
                selectedRecipe = longStickRecipe;
                break;
            case GameData.SKINNING_KNIFE:
                selectedRecipe = skinningKnifeRecipe;
                break;
            case GameData.BOW_DRILL:
                selectedRecipe = bowDrillRecipe;
                break;
            case GameData.TORCH:
                selectedRecipe = torchRecipe;
                break;
            case GameData.MAKESHIFT_RAFT:
                selectedRecipe = makeshiftRaftRecipe;
                break;
            case GameData.SIEVE:
                selectedRecipe = sieveRecipe;
                break;
            case GameData.PINE_BOARD:
                selectedRecipe = pineBoardRecipe;
                break;
            case GameData.NATURAL_GLUE:
                selectedRecipe = naturalGlueRecipe;
                break;
            case GameData.WOOD_PLANK:
                selectedRecipe = woodPlankRecipe;
                break;
            case GameData.HEATING_POT:
                selectedRecipe = heatingPotRecipe;
                break;
        }
    }

    /**
     * Argument order is: time, three (material id, amount) pairs, output id, output amount,
     * needFire, tool id, text. A missing second material is -1 with the remaining pair values 0. A
     * missing third is -1 with amount 0. Example: pine board uses 1 pine tree trunk and 2 natural glue,
     * takes 45 time units, yields 2 pine boards and needs the makeshift saw. Tool ids are other recipes'
     * output ids, such as the makeshift saw and the heating pot.
     */
    private void initializeRecipe() {
        // Each recipe's time is both what timePass spends and how long a needed fire must last.
        // The fire plough has one input and no tool.
        firePloughRecipe = new recipe(15, GameData.HARDWOOD, 2, -1, 0, 0, 0, GameData.FIRE_PLOUGH, 1, false, -1, getString(R.string.firePloughRecipe));
        smokingToolRecipe = new recipe(60, GameData.HARDWOOD, 4, GameData.REED, 4, GameData.SHARP_STONE, 1, GameData.SMOKING_TOOL, 1, false, -1, getString(R.string.smokingToolRecipe));
        // The axe and the spear use the same three inputs; the axe takes 2 reed over 30 time, the
        // spear 1 reed over 20.
        axeRecipe = new recipe(30, GameData.HARDWOOD, 1, GameData.SHARP_STONE, 1, GameData.REED, 2, GameData.AXE, 1, false, -1, getString(R.string.axeRecipe));
        ropeRecipe = new recipe(15, GameData.TREE_BARK, 2, -1, 0, 0, 0, GameData.ROPE, 1, false, -1, getString(R.string.ropeRecipe));
        spearRecipe = new recipe(20, GameData.HARDWOOD, 1, GameData.SHARP_STONE, 1, GameData.REED, 1, GameData.SPEAR, 1, false, -1, getString(R.string.spearRecipe));
        // The long stick made by longStickRecipe is an input here, which is why unlocking the rod
        // also unlocks the long stick.
        fishingRodRecipe = new recipe(45, GameData.LONG_STICK, 1, GameData.ROPE, 1, GameData.REED, 1, GameData.FISHING_TOOL, 1, false, -1, getString(R.string.fishingRodRecipe));
        // Charcoal is one of four recipes that need fire, with the water bottle, heating pot and
        // natural glue. Each needs the fire to last at least its time, for example 120 for the
        // water bottle.
        charcoalRecipe = new recipe(10, GameData.WOOD, 1, -1, 0, 0, 0, GameData.CHARCOAL, 1, true, -1, getString(R.string.charcoalRecipe));
        animalTrapRecipe = new recipe(45, GameData.HARDWOOD, 3, GameData.REED, 3, -1, 0, GameData.ANIMAL_TRAP, 1, false, -1, getString(R.string.animalTrapRecipe));
        fishTrapRecipe = new recipe(75, GameData.HARDWOOD, 2, GameData.ROPE, 2, GameData.REED, 3, GameData.FISH_TRAP, 1, false, -1, getString(R.string.fishTrapRecipe));
        // Crafting this also raises maxCapacity in craft, and setVisibilityPage3 turns it off
        // while one is held.
        backpackRecipe = new recipe(150, GameData.ANIMAL_SKIN, 4, GameData.HARDWOOD, 2, GameData.REED, 8, GameData.BACKPACK, 1, false, -1, getString(R.string.backpackRecipe));
        // The hammock and the backpack are the two recipes that use animal skin, which is why
        // their unlocks also unlock the skinning knife.
        hammockRecipe = new recipe(180, GameData.ANIMAL_SKIN, 8, GameData.ROPE, 4, GameData.REED, 8, GameData.HAMMOCK, 1, false, -1, getString(R.string.hammockRecipe));
        skinningKnifeRecipe = new recipe(20, GameData.SHARP_STONE, 2, GameData.REED, 1, -1, 0, GameData.SKINNING_KNIFE, 1, false, -1, getString(R.string.skinningKnifeRecipe));
        bowDrillRecipe = new recipe(60, GameData.HARDWOOD, 4, GameData.REED, 2, GameData.ROPE, 1, GameData.BOW_DRILL, 1, false, -1, getString(R.string.bowDrillRecipe));
        // The torch and the pine board yield 2 per craft; every other recipe yields 1.
        torchRecipe = new recipe(5, GameData.WOOD, 1, GameData.TINDER, 1, -1, 0, GameData.TORCH, 2, false, -1, getString(R.string.torchRecipe));
        waterBottleRecipe = new recipe(120, GameData.PURE_CLAY, 3, -1, 0, 0, 0, GameData.WATER_BOTTLE, 1, true, -1, getString(R.string.waterBottleRecipe));
        // The makeshift raft takes the longest, 240 time, using 12 hardwood, 15 reed and 6 rope.
        makeshiftRaftRecipe = new recipe(240, GameData.HARDWOOD, 12, GameData.REED, 15, GameData.ROPE, 6, GameData.MAKESHIFT_RAFT, 1, false, -1, getString(R.string.makeshiftRaftRecipe));
        sieveRecipe = new recipe(60, GameData.HARDWOOD, 3, GameData.REED, 3, GameData.TREE_BARK, 4, GameData.SIEVE, 1, false, -1, getString(R.string.sieveRecipe));
        heatingPotRecipe = new recipe(75, GameData.PURE_CLAY, 3, -1, 0, 0, 0, GameData.HEATING_POT, 1, true, -1, getString(R.string.heatingPotRecipe));
        // The saw is the tool for the pine board and the wood plank, and craft applies its wear.
        makeshiftSawRecipe = new recipe(120, GameData.SHARP_SCRAP_METAL, 4, GameData.HARDWOOD, 4, GameData.REED, 4, GameData.MAKESHIFT_SAW, 1, false, -1, getString(R.string.makeshiftSawRecipe));
        metalAxeRecipe = new recipe(90, GameData.SHARP_SCRAP_METAL, 3, GameData.HARDWOOD, 2, GameData.REED, 3, GameData.METAL_AXE, 1, false, -1, getString(R.string.metalAxeRecipe));
        pineBoardRecipe = new recipe(45, GameData.PINE_TREE_TRUNK, 1, GameData.NATURAL_GLUE, 2, -1, 0, GameData.PINE_BOARD, 2, false, GameData.MAKESHIFT_SAW, getString(R.string.pineBoardRecipe));
        // Natural glue needs both a fire lasting 10 and the heating pot, whose wear craft applies.
        // The glue then feeds the pine board and the wood plank.
        naturalGlueRecipe = new recipe(10, GameData.PINE_RESIN, 1, -1, 0, 0, 0, GameData.NATURAL_GLUE, 1, true, GameData.HEATING_POT, getString(R.string.naturalGlueRecipe));
        woodPlankRecipe = new recipe(20, GameData.HARDWOOD, 2, GameData.REED, 3, GameData.NATURAL_GLUE, 1, GameData.WOOD_PLANK, 1, false, GameData.MAKESHIFT_SAW, getString(R.string.woodPlankRecipe));
        // The long stick takes 2 hardwood and 1 reed over 10 time, and it feeds the fishing rod.
        longStickRecipe = new recipe(10, GameData.HARDWOOD, 2, GameData.REED, 1, -1, 0, GameData.LONG_STICK, 1, false, -1, getString(R.string.longStickRecipe));
    }

    /**
     * Listener callback. It finds the status bar fragment by its layout id and asks it to redraw;
     * onStart calls it after a craft's time has passed.
     */
    @Override
    public void updateStatusBarFragment() {
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    /**
     * Same as above, for the clock fragment.
     */
    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    /**
     * Leaves the crafting screen. It resets the page and clears selectedRecipe so the next entry
     * takes the fresh-entry path. It then opens the screen for the current location's
     * placeLotteryNumber. The three fruit tree numbers share one screen, and so do the three
     * hunting field numbers.
     */
    @Override
    public void backButton(View v) {
        currentPage = 1;
        selectedRecipe = null;

        Intent i = new Intent();
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.LAKE:
                i = new Intent(this, Lake.class);
                break;
            case GameData.FOREST:
                i = new Intent(this, Forest.class);
                break;
            case GameData.FRUIT_TREES_3:
            case GameData.FRUIT_TREES_1:
            case GameData.FRUIT_TREES_2:
                i = new Intent(this, FruitTree.class);
                break;
            case GameData.HUNTING_FEILD_1:
            case GameData.HUNTING_FEILD_2:
            case GameData.HUNTING_FEILD_3:
                i = new Intent(this, HuntingField.class);
                break;
            case GameData.PINE_FOREST:
                i = new Intent(this, PineForest.class);
                break;
            case GameData.GAME_CAMP:
                i = new Intent(this, GameCamp.class);
                break;
            case GameData.SHIP_WRECK:
                i = new Intent(this, Shipwreck.class);
                break;
        }
        // Reorders an existing instance of the destination screen to the front instead of adding a
        // new one.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Fixed description of one craft plus the mutable recipeOn flag. The fields are public and are
     * read directly by the activity.
     */
    public static class recipe {
        // um = material id, am = amount used; um2/um3 == -1 means no such material; toolNeeded == -1 means no tool
        public final int time, um1, am1, um2, am2, um3, am3;
        /**
         * Output item id and how many are produced. out also indexes inventoryText and is the key
         * used by updateSelectRecipe.
         */
        public final int out, oam;
        /**
         * When true, the current location's fire must last at least time.
         */
        public final boolean needFire;
        /**
         * The tool is not removed by a craft. Only the saw's and the pot's durability are changed,
         * in craft.
         */
        public final int toolNeeded;
        public final String recipeText;
        /**
         * Written by setRecipeButtonVisibility, setVisibilityPage3 and the return path after a
         * craft. Read to decide whether the craft button is shown.
         */
        public boolean recipeOn;

        /**
         * Parameters follow the field order, and no values are checked.
         */
        public recipe(int time, int um1, int am1, int um2, int am2, int um3, int am3,
                      int out, int oam, boolean needFire, int toolNeeded, String recipeText) {
            this.time = time;
            this.um1 = um1;
            this.am1 = am1;
            this.um2 = um2;
            this.am2 = am2;
            this.um3 = um3;
            this.am3 = am3;
            this.out = out;
            this.oam = oam;
            this.needFire = needFire;
            this.toolNeeded = toolNeeded;
            this.recipeText = recipeText;
        }
    }
}
