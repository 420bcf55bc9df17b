/*
 * Runs the forest location screen, where the player forages for reed, tree bark, herbs and sharp
 * stones, or collects wood and hardwood. Each action rolls random numbers and adds what it found
 * through GameData.GDI. It then applies the darkness, torch and axe rules and advances game time
 * with timePass(30, ...). Finally it hands all result text to LoadingPage in a Bundle. onStart
 * redraws the three fragments from the shared GameData.GDI state, and the fragment update methods
 * fulfil the listener interfaces so fragments can ask this activity to redraw them.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

@SuppressWarnings("ALL")
public class Forest extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
DayTimeFragment.OnFragmentInteractionListener, ButtonsFragment.OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateStatusBarFragment();
        updateDayTimeFragment();
        updateButtonsFragment();
        // The discoverForestDone flag makes the discovery message appear only on the first visit.
        // It is set right after showing, so later onStart calls, including returns from
        // LoadingPage, skip it.
        if(!GameData.GDI.discoverForestDone) {
            GameData.GDI.showPlainMsg(getString(R.string.discoverForestMsg), this);
            GameData.GDI.discoverForestDone = true;
        }
    }

    /**
     * Handler for the foraging button. Each of the four resources gets its own independent roll in
     * [0,1), so one trip can yield several items at once. In daylight the odds are: reed 30% for
     * one and 60% for two; tree bark about a third each for one and two; herb 3%; sharp stone 66%.
     */
    public void foraging(View view) {
        String msgToShow = "";
        String extraInfo = "";
        Bundle extras = new Bundle();
        double chanceReed = Math.random();
        double chanceTreeBark = Math.random();
        double chanceHerb = Math.random();
        double chanceSharpStone = Math.random();
        boolean useTorch;
        // A torch counts only when it is dark, one is in the backpack and the
        // current location's fire is on.
        if (!GameData.GDI.sunlightOn && GameData.GDI.anyThisInventoryInBackpack(GameData.TORCH) && GameData.GDI.
                currentLocation.fireOn) useTorch = true;
        else useTorch = false;
        // In the dark without a torch, finding anything is much less likely
        if (!(GameData.GDI.sunlightOn || useTorch)) {
            // Scaling the roll instead of the thresholds cuts every chance to a third. Reed one
            // now needs a raw roll below 0.1, and reed two one between 0.1 and 0.3. Any raw roll
            // of 0.3 or more reaches no threshold at all.
            chanceReed *= 3;
            chanceTreeBark *= 3;
            chanceHerb *= 3;
            chanceSharpStone *= 3;
        }
        if(chanceReed < 0.3) {
            GameData.GDI.setInventoryAmount(GameData.REED, true, 1);
            msgToShow += getString(R.string.foundReedOne) + "\n";
        }
        else if(0.3 < chanceReed && chanceReed < 0.9){
            GameData.GDI.setInventoryAmount(GameData.REED, true, 2);
            msgToShow += getString(R.string.foundReedTwoMsg) + "\n";
        }
        if(chanceTreeBark < 0.333){
            GameData.GDI.setInventoryAmount(GameData.TREE_BARK, true, 1);
            msgToShow += getString(R.string.foundTreeBarkOne) + "\n";
        }
        else if(0.333 < chanceTreeBark && chanceTreeBark < 0.666){
            GameData.GDI.setInventoryAmount(GameData.TREE_BARK, true, 2);
            msgToShow += getString(R.string.foundTreeBarkTwo) + "\n";
        }
        if(chanceHerb < 0.03){
            GameData.GDI.setFoodAmount(GameData.HERB, true, 1);
            msgToShow += getString(R.string.foundherb) + "\n";
        }
        if(chanceSharpStone < 0.66){
            GameData.GDI.setInventoryAmount(GameData.SHARP_STONE, true, 1);
            msgToShow += getString(R.string.foundSharpStoneOneMsg) + "\n";
        }
        // Each found item adds one line ending in a newline. The not-found text is used only when
        // every roll missed.
        if (msgToShow.isEmpty()) msgToShow += getString(R.string.foundNothing);
        // The torchUsed extra is written only at night, so daytime results carry no light-source
        // text. The torch is passed to setInventoryAmount with -1 only when it was counted for the
        // rolls above.
        if (!GameData.GDI.sunlightOn) {
            if (useTorch) {
                extras.putString("torchUsed", getString(R.string.usedTorchMsg));
                GameData.GDI.setInventoryAmount(GameData.TORCH, true, -1);
            } else extras.putString("torchUsed", getString(R.string.needLightSourceMsg));
        }
        // The first night-time foraging unlocks the torch recipe and sets crafting alert icon 2.
        // torchUnlocked keeps the notice from repeating.
        if (!GameData.GDI.sunlightOn && !GameData.GDI.torchUnlocked) {
            extraInfo += getString(R.string.torchUnlockMsg) + "\n\n";
            GameData.GDI.torchUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(2);
        }
        // timePass runs before the intent is built, so the game state has already advanced when
        // LoadingPage shows. Index 0 is the time message and index 1 the death reason, and both
        // are forwarded as extras.
        String[] timePassMsg = GameData.GDI.timePass(30, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.foraging));
        extras.putString("className", "Forest");
        extras.putInt("timeNeeded", 30);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        // REORDER_TO_FRONT brings an existing LoadingPage instance forward instead of stacking a
        // new one for each action.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Handler for the wood button. One roll decides wood and a second independent roll decides
     * hardwood. Both are tripled in the dark as in foraging, and carrying either axe switches to
     * the tool thresholds.
     */
    public void collectWood(View view) {
        String msgToShow = "";
        String extraInfo = "";
        Bundle extras = new Bundle();
        double chanceWood = Math.random();
        double chanceHardwood = Math.random();
        boolean useTorch;
        if (!GameData.GDI.sunlightOn && GameData.GDI.anyThisInventoryInBackpack(GameData.TORCH) && GameData.GDI.
                currentLocation.fireOn) useTorch = true;
        else useTorch = false;
        // In the dark without a torch, finding anything is much less likely
        if (!(GameData.GDI.sunlightOn || useTorch)) {
            chanceWood *= 3;
            chanceHardwood *= 3;
        }
        // With bare hands (neither axe nor metal axe) there is a 75% chance of one wood. With
        // an axe a roll below 0.6 gives one, below 0.8 gives two, below 0.9 gives three, and
        // anything higher gives none.
        if(!GameData.GDI.anyThisInventoryInBackpack(GameData.AXE) && !GameData.GDI.anyThisInventoryInBackpack(GameData.METAL_AXE)){
            if(chanceWood < 0.75){
                GameData.GDI.setInventoryAmount(GameData.WOOD, true, 1);
                msgToShow += getString(R.string.foundWoodOne) + "\n";
            }
        }
        else if(chanceWood < 0.6) {
            GameData.GDI.setInventoryAmount(GameData.WOOD, true, 1);
            msgToShow += getString(R.string.foundWoodOne) + "\n";
        }
        else if(0.6 <= chanceWood && chanceWood < 0.8){
            GameData.GDI.setInventoryAmount(GameData.WOOD, true, 2);
            msgToShow += getString(R.string.foundWoodTwo) + "\n";
        }
        else if(0.8 <= chanceWood && chanceWood < 0.9){
            GameData.GDI.setInventoryAmount(GameData.WOOD, true, 3);
            msgToShow += getString(R.string.foundWoodThree) + "\n";
        }
        // Hardwood by hand is a 75% chance of one. With an axe, a roll below 0.2 gives one, 0.2 up
        // to 0.9 gives two, and the top 10% gives none. In the dark any raw roll of 0.3 or more
        // finds no hardwood, and one hardwood with an axe needs a raw roll below about 0.067.
        if(!GameData.GDI.anyThisInventoryInBackpack(GameData.AXE)  && !GameData.GDI.anyThisInventoryInBackpack(GameData.METAL_AXE)){
            if ( 0 <= chanceHardwood && chanceHardwood < 0.75) {
                GameData.GDI.setInventoryAmount(GameData.HARDWOOD, true, 1);
                msgToShow += getString(R.string.foundHardwoodOne) + "\n";
            }
        }
        else if(chanceHardwood < 0.2) {
            GameData.GDI.setInventoryAmount(GameData.HARDWOOD, true, 1);
            msgToShow += getString(R.string.foundHardwoodOne) + "\n";
        }
        else if(0.2 <= chanceHardwood && chanceHardwood < 0.9){
            GameData.GDI.setInventoryAmount(GameData.HARDWOOD, true, 2);
            msgToShow += getString(R.string.foundHardwoodTwo) + "\n";
        }
        if (msgToShow.isEmpty()) msgToShow = getString(R.string.foundNothing);
        // When both axes are carried, the plain axe is the one named here and worn down below,
        // not the metal one.
        if(GameData.GDI.anyThisInventoryInBackpack(GameData.AXE)) extras.putString("toolUsed",
                getString(R.string.forageWithAxeMsg));
        else if(GameData.GDI.anyThisInventoryInBackpack(GameData.METAL_AXE)) extras.putString("toolUsed",
                getString(R.string.forageWithMetalAxeMsg));
        else extras.putString("toolUsed", getString(R.string.forageWithoutAxeMsg));
        if (!GameData.GDI.sunlightOn) {
            if (useTorch) {
                extras.putString("torchUsed", getString(R.string.usedTorchMsg));
                GameData.GDI.setInventoryAmount(GameData.TORCH, true, -1);
            } else extras.putString("torchUsed", getString(R.string.needLightSourceMsg));
        }
        // The first wood collection, day or night and with or without an axe, unlocks the axe
        // recipe and sets crafting alert icon 1. A first try in the dark adds the torch notice
        // below as well.
        if(!GameData.GDI.axeUnlocked){
            extraInfo += getString(R.string.axeUnlockMsg) + "\n\n";
            GameData.GDI.axeUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(1);
        }
        if (!GameData.GDI.sunlightOn && !GameData.GDI.torchUnlocked) {
            extraInfo += getString(R.string.torchUnlockMsg) + "\n\n";
            GameData.GDI.torchUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(2);
        }
        // updateInventoryDurability returns the new durability. A returned value equal to the
        // limit passed in (AXE_MAX_DURABILITY for the axe, METAL_AXE_MAX_DURABILITY for the metal axe) is reported as the axe breaking.
        if(GameData.GDI.anyThisInventoryInBackpack(GameData.AXE)) {
            GameData.GDI.axeDurability = GameData.GDI.updateInventoryDurability(GameData.AXE,
                    GameData.GDI.axeDurability, GameData.AXE_MAX_DURABILITY);
            if(GameData.GDI.axeDurability == GameData.AXE_MAX_DURABILITY) extraInfo += getString(R.string.axeBreakMsg) +
                    "\n\n";
        }
        else if(GameData.GDI.anyThisInventoryInBackpack(GameData.METAL_AXE)){
            GameData.GDI.metalAxeDurability = GameData.GDI.updateInventoryDurability(GameData.METAL_AXE,
                    GameData.GDI.metalAxeDurability, GameData.METAL_AXE_MAX_DURABILITY);
            if(GameData.GDI.metalAxeDurability == GameData.METAL_AXE_MAX_DURABILITY) extraInfo += getString(R.string.metalAxeBreakMsg) +
                    "\n\n";
        }
        String[] timePassMsg = GameData.GDI.timePass(30, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.collectingWood));
        extras.putString("className", "Forest");
        extras.putInt("timeNeeded", 30);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Looks up the status bar fragment declared in this layout by id and asks it to redraw from
     * game state. The cast relies on that id holding a StatusBarFragment.
     */
    @Override
    public void updateStatusBarFragment() {
        StatusBarFragment statusBarFragment = (StatusBarFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    /**
     * Same lookup-and-redraw pattern for the day and time fragment.
     */
    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    /**
     * Same lookup-and-redraw pattern for the action buttons fragment.
     */
    @Override
    public void updateButtonsFragment() {
        ButtonsFragment buttonsFragment = (ButtonsFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.buttonsFragment);
        buttonsFragment.updateButtons();
    }
}
