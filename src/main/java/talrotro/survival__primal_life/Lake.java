/*
 * Runs the lake screen. A first visit shows two discovery messages and unlocks the fishing rod.
 * Each fishing attempt settles its outcome at once, then hands the messages and elapsed time to
 * LoadingPage. Catches follow a counter in GameData.GDI: below 4, every attempt succeeds, and the
 * attempt after the fourth catch resets it and succeeds with even odds. Every attempt wears the
 * fishing tool and passes 60 to timePass, caught or not.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Lake extends SharedMethod implements ButtonsFragment.OnFragmentInteractionListener,
        StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //第一次到當前地點時，跳出訊息
        if (!GameData.GDI.fishingRodUnlocked) {
            // The second message is shown from the first dialog's dismiss listener, so the two
            // appear one after the other.
            AlertDialog plainMsg = GameData.GDI.showPlainMsg(getString(R.string.discoverLakeMsg), this);
            plainMsg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameData.GDI.showPlainMsg(getString(R.string.fishingRodUnlockMsg), Lake.this);
                }
            });
            // The flag is set at once rather than on dismiss, so the messages are not queued again
            // on a later start.
            GameData.GDI.fishingRodUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(1);
        }
        // Fragments are refreshed on every start, including returns through
        // FLAG_ACTIVITY_REORDER_TO_FRONT.
        updateAllViews();
    }

    private void updateAllViews() {
        updateButtonsFragment();
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    public void fishing(View view) {
        String msgToShow = "", extraInfo = "";
        Bundle extras = new Bundle();
        extras.putString("toolUsed", getString(R.string.usedBaitMsg));
        // Drawn on every attempt but read only on the reset branch.
        double chance = Math.random();
        if (GameData.GDI.fishingCounter < 4)
            msgToShow += gotFish();
        else {
            //每釣上4隻魚之後會有機率失敗
            GameData.GDI.fishingCounter = 0;
            // Trace: a counter of 4 becomes 0. A draw of 0.3 then catches and sets it to 1, which
            // leaves three sure catches before the next roll. A draw of 0.7 catches nothing and
            // leaves it at 0, which leaves four.
            if (chance < 0.5)
                msgToShow += gotFish();
            else {//釣魚失敗回復一格魚餌
                // gotFish is not called on this branch, so no bait is used and no fish is added.
                msgToShow = getString(R.string.foundNothing) + "\n" + getString(R.string.takeBaitBackMsg) + "\n";
            }
        }
        // Durability is updated on every attempt, caught or not, and the returned value replaces
        // the stored one.
        GameData.GDI.fishingRodDurability = GameData.GDI.updateInventoryDurability(GameData.FISHING_TOOL, GameData.GDI.fishingRodDurability, GameData.FISHING_ROD_MAX_DURABILITY);
        // A durability value equal to FISHING_ROD_MAX_DURABILITY after the update is when the rod-broken message is shown.
        if (GameData.GDI.fishingRodDurability == GameData.FISHING_ROD_MAX_DURABILITY)
            extraInfo += getString(R.string.fishingRodBreakMsg) + "\n\n";

        // timePass returns two strings: index 0 goes out as timePassMsg and index 1 as
        // deathReason.
        String[] timePassMsg = GameData.GDI.timePass(60, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.fishing));
        extras.putString("className", "Lake");
        // Matches the 60 passed to timePass above.
        extras.putInt("timeNeeded", 60);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Uses one bait, adds one dead fish with its spoil-time entry, and counts the
     * kill.
     */
    private String gotFish() {
        // This counter drives the four-catch rule in fishing.
        GameData.GDI.fishingCounter++;
        GameData.GDI.setFoodAmount(GameData.BAIT, true, -1);
        GameData.GDI.setFoodAmount(GameData.DEAD_FISH, true, 1);
        GameData.GDI.addSpoilTimeData(GameData.DEAD_FISH, -1);//要加入spoilTime陣列
        GameData.GDI.fishKill++;
        // Each message ends with a newline so it can be joined with others in msgToShow.
        return getString(R.string.gotDeadFishMsg) + "\n";
    }

    public void lakeSide(View view) {
        Intent intent = new Intent(this, LakeSide.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void updateStatusBarFragment() {
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void updateButtonsFragment() {
        ButtonsFragment buttonsFragment = (ButtonsFragment) getSupportFragmentManager().findFragmentById(R.id.buttonsFragment);
        buttonsFragment.updateButtons();
    }
}
