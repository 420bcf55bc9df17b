/*
 * Runs the shipwreck location. The first visit shows a discovery message once. Each search may
 * yield sharp scrap metal and advances a search counter that unlocks the raft and, later, the
 * chance to find fuel. Collecting fuel trades a water bottle for diesel at once. Searches pass
 * game time and hand their results to LoadingPage, while updateAllView refreshes the three
 * fragments.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

/**
 * Shipwreck location: repeated searches give sharp scrap metal, unlock the makeshift raft and can reveal
 * fuel.
 */
public class Shipwreck extends SharedMethod implements ButtonsFragment.OnFragmentInteractionListener, StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipwreck);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag lives in the shared game data and is set right after the message, so the
        // discovery text appears only on the first start.
        if(!GameData.GDI.discoverShipWreckDone){
            GameData.GDI.showPlainMsg(getString(R.string.discoverShipWreckMsg), this);
            GameData.GDI.discoverShipWreckDone = true;
        }

        updateAllView();
    }

    private void updateAllView() {
        updateButtonsFragment();
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    public void searchTheWreck(View view) {

        String msgToShow = "", extraInfo = "";
        Bundle extras = new Bundle();

        // 85% chance of one sharp scrap metal in the backpack.
        if(Math.random() < 0.85){
            msgToShow = msgToShow + getString(R.string.foundSharpScrapMetalMsg) + "\n";
            GameData.GDI.setInventoryAmount(GameData.SHARP_SCRAP_METAL, true, 1);
        }
        else{
            msgToShow = getString(R.string.foundNothing) + "\n";
        }

        // The check uses the counter before this search's increment, so fuel can first be found on
        // the fourth search (counter already 3). After that, each search has a 40% chance until
        // fuel is unlocked.
        if(!GameData.GDI.collectFuelUnlocked && GameData.GDI.shipWreckSearchCounter >= 3 && Math.random() < 0.4){
            extraInfo = extraInfo + getString(R.string.discoverDieselMsg) + "\n\n";
            GameData.GDI.collectFuelUnlocked = true;
        }

        // Every search costs 60 units of game time whatever was found, and the same 60 goes to
        // LoadingPage as timeNeeded.
        final String[] timePassMsg = GameData.GDI.timePass(60, 1.0, 1.0, 1.0, this);

        // The counter stops at 3. The first search (counter 0) adds the first-search text, the
        // third (counter 2) unlocks the makeshift raft, and later searches leave the counter
        // unchanged.
        if(GameData.GDI.shipWreckSearchCounter < 3) {

            if (GameData.GDI.shipWreckSearchCounter == 0) {
                extraInfo = extraInfo + getString(R.string.searchShipWreckOnceMsg) + "\n";

            } else if (GameData.GDI.shipWreckSearchCounter == 2) {
                extraInfo = extraInfo + getString(R.string.searchShipWreckThirdMsgOne) + "\n";
                GameData.GDI.makeshiftRaftUnlocked = true;
                GameData.GDI.setCraftingAlertIcon(3);

            }
            GameData.GDI.shipWreckSearchCounter ++;
        }

        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.searchingShipWreck));
        extras.putString("className", "ShipWreck");
        extras.putInt("timeNeeded", 60);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);

        // Click sound; the player frees itself once playback completes.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void collectFuel(View view) {

        // Adds one diesel and removes one empty water bottle, both in the backpack.
        GameData.GDI.setInventoryAmount(GameData.DIESEL, true, 1);
        GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, true, -1);

        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        // Views refresh before the message, so the status bar already shows the new diesel and
        // bottle counts when it appears.
        updateAllView();

        GameData.GDI.showPlainMsg(getString(R.string.foundDieselMsg), this);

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
