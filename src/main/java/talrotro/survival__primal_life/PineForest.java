package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Pine forest screen: with the metal axe, logging gives a pine tree trunk and resin collection
 * gives pine resin. Each action wears the metal axe, passes time and hands the result to
 * LoadingPage.
 */
public class PineForest extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
DayTimeFragment.OnFragmentInteractionListener, ButtonsFragment.OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pine_forest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The buttons are refreshed too, so they switch to the no* variants once the axe breaks.
        updateStatusBarFragment();
        updateDayTimeFragment();
        updateButtonsFragment();
    }

    public void logging(View view) {
        GameData.GDI.setInventoryAmount(GameData.PINE_TREE_TRUNK, true, 1);
        useMetalAxeAndPassTime(getString(R.string.gotPineTreeTrunkMsg) + "\n",
                getString(R.string.logging), 60);
    }

    public void collectPineResin(View view) {
        GameData.GDI.setInventoryAmount(GameData.PINE_RESIN, true, 1);
        useMetalAxeAndPassTime(getString(R.string.gotPineResinMsg) + "\n",
                getString(R.string.collectingPineResin), 15);
    }

    /**
     * Wears the metal axe as Forest.collectWood does, passes the given minutes and opens
     * LoadingPage. The same minutes go to timePass and timeNeeded.
     */
    private void useMetalAxeAndPassTime(String msgToShow, String actionName, int minutes) {
        String extraInfo = "";
        Bundle extras = new Bundle();
        extras.putString("toolUsed", getString(R.string.forageWithMetalAxeMsg));
        GameData.GDI.metalAxeDurability = GameData.GDI.updateInventoryDurability(GameData.METAL_AXE,
                GameData.GDI.metalAxeDurability, GameData.METAL_AXE_MAX_DURABILITY);
        if(GameData.GDI.metalAxeDurability == GameData.METAL_AXE_MAX_DURABILITY) extraInfo += getString(R.string.metalAxeBreakMsg) +
                "\n\n";
        String[] timePassMsg = GameData.GDI.timePass(minutes, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", actionName);
        extras.putString("className", "PineForest");
        extras.putInt("timeNeeded", minutes);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void updateStatusBarFragment() {
        StatusBarFragment statusBarFragment = (StatusBarFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void updateButtonsFragment() {
        ButtonsFragment buttonsFragment = (ButtonsFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.buttonsFragment);
        buttonsFragment.updateButtons();
    }
}
