/*
 * Runs the camp screen. It plays the opening fade-in once at a set story phase, unlocks the ship
 * wreck after the first storm in daylight, and lets the player search for bird eggs. Egg searches
 * add food with one spoil entry per egg, advance time with timePass(30, ...) and hand the results
 * to LoadingPage.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class GameCamp extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
DayTimeFragment.OnFragmentInteractionListener, ButtonsFragment.OnFragmentInteractionListener {

    /**
     * Root layout of the page, kept so onStart can attach the fade-in animation to it.
     */
    private RelativeLayout wholePageRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_camp);
        wholePageRelativeLayout = findViewById(R.id.wholePageRelativeLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bumping the phase from 4 to 5 before animating makes the fade-in play only on the first
        // start in that phase.
        if(GameData.GDI.startGameStoryPhase == 4) {
            GameData.GDI.startGameStoryPhase += 1;
            Animation wholePageAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in_a_page);
            wholePageRelativeLayout.setAnimation(wholePageAnim);
        }
        // The ship wreck message waits until the first storm is over and it is daytime. Once
        // shown, shipWreckUnlocked keeps it from repeating.
        if(!GameData.GDI.shipWreckUnlocked && !GameData.GDI.isFirstStorm && GameData.GDI.sunlightOn) {
            GameData.GDI.showPlainMsg(getString(R.string.unlockShipWreckMsg), this);
            GameData.GDI.shipWreckUnlocked = true;
        }
        updateButtonsFragment();
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    /**
     * Handler for the egg search. A coin flip gives two or three eggs, each with its own
     * spoil-time entry. The counter rises on every search, and from the fifth search on the
     * no-more-eggs notice is appended while the eggs above are still added.
     */
    public void searchForEggs(View view){
        String msgToShow = "";
        String extraInfo = "";
        Bundle extras = new Bundle();
        if (Math.random() < 0.5) {
            GameData.GDI.setFoodAmount(GameData.BIRD_EGGS, true, 2);
            GameData.GDI.addSpoilTimeData(GameData.BIRD_EGGS, -1);
            GameData.GDI.addSpoilTimeData(GameData.BIRD_EGGS, -1);
            msgToShow += getString(R.string.gotBirdEggsTwoMsg);
        } else {
            GameData.GDI.setFoodAmount(GameData.BIRD_EGGS, true, 3);
            GameData.GDI.addSpoilTimeData(GameData.BIRD_EGGS, -1);
            GameData.GDI.addSpoilTimeData(GameData.BIRD_EGGS, -1);
            GameData.GDI.addSpoilTimeData(GameData.BIRD_EGGS, -1);
            msgToShow += getString(R.string.gotBirdEggsThreeMsg);
        }
        GameData.GDI.searchBirdEggsCounter++;
        if(GameData.GDI.searchBirdEggsCounter >= 5){
            extraInfo += "No more Bird Eggs";
        }
        String[] timePassMsg = GameData.GDI.timePass(30, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.searching));
        extras.putString("className", "GameCamp");
        extras.putInt("timeNeeded", 30);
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
