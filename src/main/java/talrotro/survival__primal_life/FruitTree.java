/*
 * Runs a fruit tree location screen, where each collection takes two or three fruit from the tree
 * at the current location and sends the result to LoadingPage. Three trees keep separate remaining
 * counts, fruitLeft1 to fruitLeft3, chosen by the location's placeLotteryNumber, so emptying one
 * tree leaves the others untouched. Each start redraws the fragments and shows one-time discovery
 * messages based on how many trees have been discovered. Collected fruit is added as food with one
 * spoil-time entry per piece.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

@SuppressWarnings("ALL")
public class FruitTree extends SharedMethod implements ButtonsFragment.OnFragmentInteractionListener,
StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_tree);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateWhenEnterThePage();
    }

    private void updateWhenEnterThePage() {
        updateAllView();
        // The first-tree message shows once, when exactly one tree is known. If the vitamin bar
        // has not been triggered yet, its message is chained to the dismissal of the first dialog
        // so the two do not open together. The status bar is redrawn after these flags change.
        if (!GameData.GDI.discoverFirstFruitTreeDone && GameData.GDI.fruitTreeDiscovered == 1) {
            GameData.GDI.discoverFirstFruitTreeDone = true;
            AlertDialog plainMsg = GameData.GDI.showPlainMsg(getString(R.string.discoverFruitTreeMsg), this);
            if (!GameData.GDI.vitaminBarTriggered) {
                GameData.GDI.vitaminBarTriggered = true;
                plainMsg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GameData.GDI.showPlainMsg(getString(R.string.
                                triggerVitaminBarByDiscoverFruitTreeMsg), FruitTree.this);
                    }
                });
            }
            updateStatusBarFragment();
        }
        // This check is separate from the first-tree block, while the second- and third-tree
        // checks exclude each other. fruitTreeDiscovered can only equal one of 2 or 3 at a time,
        // and each flag stops its own message from repeating.
        if(!GameData.GDI.discoverSecondFruitTreeDone && GameData.GDI.fruitTreeDiscovered == 2) {
            GameData.GDI.showPlainMsg(getString(R.string.discoverAnotherFruitTreeMsg), this);
            GameData.GDI.discoverSecondFruitTreeDone = true;
        }
        else if(!GameData.GDI.discoverThirdFruitTreeDone && GameData.GDI.fruitTreeDiscovered == 3) {
            GameData.GDI.showPlainMsg(getString(R.string.discoverAnotherFruitTreeMsg), this);
            GameData.GDI.discoverThirdFruitTreeDone = true;
        }
    }

    private void updateAllView() {
        updateDayTimeFragment();
        updateStatusBarFragment();
        updateButtonsFragment();
    }

    /**
     * Handler for the collect button. A coin flip asks for two or three fruit, which collectFruit
     * limits to what the current tree has left. The all-gone check runs after collecting, so the
     * notice already appears on the trip that empties the tree.
     */
    public void collecting(View view) {
        String msgToShow = "";
        String extraInfo = "";
        Bundle extras = new Bundle();
        if (Math.random() < 0.5) msgToShow += collectFruit(2);
        else msgToShow += collectFruit(3);
        // Places FRUIT_TREES_3, FRUIT_TREES_1 and FRUIT_TREES_2 map to fruitLeft3, fruitLeft1 and fruitLeft2. Any other
        // number yields no fruit and an empty message. The "all gone" notice repeats on every
        // later collection from an empty tree.
        switch (GameData.GDI.currentLocation.placeLotteryNumber){
            case GameData.FRUIT_TREES_3:
                if(GameData.GDI.fruitLeft3 == 0) extraInfo += getString(R.string.allFruitGoneMsg) + "\n\n";
                break;
            case GameData.FRUIT_TREES_1:
                if(GameData.GDI.fruitLeft1 == 0) extraInfo += getString(R.string.allFruitGoneMsg) + "\n\n";
                break;
            case GameData.FRUIT_TREES_2:
                if(GameData.GDI.fruitLeft2 == 0) extraInfo += getString(R.string.allFruitGoneMsg) + "\n\n";
                break;
        }
        String[] timePassMsg = GameData.GDI.timePass(15, 1.0, 1.0, 1.0, this);
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.collectingFruit));
        extras.putString("className", "FruitTree");
        extras.putInt("timeNeeded", 15);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        // A new click sound is created on every tap and released in its own completion callback,
        // so each player frees its resources once the clip ends.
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

    /**
     * Adds up to fruitToCollect fruit from the current tree and returns the message line. If the
     * tree holds fewer, it gives what remains. For example, with fruitLeft1 at 1 and a request of
     * 3, one fruit is added, one spoil entry is made, fruitLeft1 becomes 0 and the message shows
     * 1. A tree already at 0 yields a message showing 0.
     */
    private String collectFruit(int fruitToCollect){
        String msgToShow = "";
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.FRUIT_TREES_3:
                if (GameData.GDI.fruitLeft3 >= fruitToCollect) {
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, fruitToCollect);
                    for (int i = 0; i < fruitToCollect; i++) {
                        // addSpoilTimeData is called once per fruit with -1, so the spoil-time
                        // entries stay in step with the number of fruit added.
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft3 -= fruitToCollect;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitToCollect) + "\n";
                } else {
                    // fruitCollected saves the count for the message. The spoil loop runs before
                    // the field is zeroed because it uses that same field as its bound.
                    int fruitCollected = GameData.GDI.fruitLeft3;
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, GameData.GDI.fruitLeft3);
                    for (int i = 0; i < GameData.GDI.fruitLeft3; i++) {
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft3 = 0;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitCollected) + "\n";
                }
                break;
            case GameData.FRUIT_TREES_1:
                if (GameData.GDI.fruitLeft1 >= fruitToCollect) {
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, fruitToCollect);
                    for (int i = 0; i < fruitToCollect; i++) {
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft1 -= fruitToCollect;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitToCollect) + "\n";
                } else {
                    int fruitCollected = GameData.GDI.fruitLeft1;
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, GameData.GDI.fruitLeft1);
                    for (int i = 0; i < GameData.GDI.fruitLeft1; i++) {
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft1 = 0;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitCollected) + "\n";
                }
                break;
            case GameData.FRUIT_TREES_2:
                if (GameData.GDI.fruitLeft2 >= fruitToCollect) {
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, fruitToCollect);
                    for (int i = 0; i < fruitToCollect; i++) {
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft2 -= fruitToCollect;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitToCollect) + "\n";
                } else {
                    int fruitCollected = GameData.GDI.fruitLeft2;
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, GameData.GDI.fruitLeft2);
                    for (int i = 0; i < GameData.GDI.fruitLeft2; i++) {
                        GameData.GDI.addSpoilTimeData(GameData.FRUIT, -1);
                    }
                    GameData.GDI.fruitLeft2 = 0;
                    msgToShow = getString(R.string.gotFruitMsg) + String.valueOf(fruitCollected) + "\n";
                }
                break;
        }
        return msgToShow;
    }

    /**
     * Each update method finds its fragment by id in this layout and tells it to redraw. The casts
     * assume the layout declares those fragments.
     */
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
