/*
 * Runs the hunting screen: on each start it shows one-time discovery and unlock messages, then
 * refreshes the three fragments, and each hunt button resolves one hunt against the field chosen
 * by the current location's number. performHunting rolls the catch, updates shared GameData.GDI
 * state (food, field animal count, trap timers, torch and spear), advances game time by 60, and
 * hands every result message to LoadingPage through a Bundle. All state lives in the GameData.GDI
 * singleton, so changes made here are seen by other screens and by the saved game.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HuntingField extends SharedMethod implements ButtonsFragment.OnFragmentInteractionListener,
        StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener {

    /**
     * When a field's animalLeft drops to exactly this value after a catch, the scarcity message is
     * shown and the field's untriggered traps have their trigger time doubled; the check is an
     * equality, so it fires once per field.
     */
    public static final int SCARCE_ANIMAL_BENCHMARK = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunting_field);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateWhenEnterThePage();
    }

    /**
     * The unlock flags are set as soon as the dialogs are shown, not when they are closed, so each
     * message appears once only. The spear unlock message is chained into the first dialog's
     * dismiss listener so the two never overlap. The else-if means at most one field-discovery
     * message per visit.
     */
    private void updateWhenEnterThePage() {
        if (!GameData.GDI.spearUnlocked) {
            AlertDialog dialog = GameData.GDI.showPlainMsg(getString(R.string.discoverHuntingFieldMsg), this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameData.GDI.showPlainMsg(getString(R.string.spearUnlockMsg), HuntingField.this);
                }
            });
            GameData.GDI.spearUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(1);
        }
        if (!GameData.GDI.discoverSecondHuntingFieldDone && GameData.GDI.huntingFieldDiscovered == 2) {
            GameData.GDI.showPlainMsg(getString(R.string.discoverAnotherHuntingFieldMsg), this);
            GameData.GDI.discoverSecondHuntingFieldDone = true;
        } else if (!GameData.GDI.discoverThirdHuntingFieldDone && GameData.GDI.huntingFieldDiscovered == 3) {
            GameData.GDI.showPlainMsg(getString(R.string.discoverAnotherHuntingFieldMsg), this);
            GameData.GDI.discoverThirdHuntingFieldDone = true;
        }
        updateAllViews();
    }

    /**
     * The fragments are looked up in the layout set in onCreate, so this must run after
     * setContentView.
     */
    private void updateAllViews() {
        updateButtonsFragment();
        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    public void hunting(View v) {
        // Any other value does nothing.
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.HUNTING_FEILD_1:
                performHunting(GameData.GDI.fieldOne, false);
                break;
            case GameData.HUNTING_FEILD_2:
                performHunting(GameData.GDI.fieldTwo, false);
                break;
            case GameData.HUNTING_FEILD_3:
                performHunting(GameData.GDI.fieldThree, false);
                break;
            default:
                break;
        }
    }

    /**
     * Same field selection as hunting, but the catch roll is doubled, which makes a successful
     * hunt less likely.
     */
    public void huntingLowAnimal(View v) {
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.HUNTING_FEILD_1:
                performHunting(GameData.GDI.fieldOne, true);
                break;
            case GameData.HUNTING_FEILD_2:
                performHunting(GameData.GDI.fieldTwo, true);
                break;
            case GameData.HUNTING_FEILD_3:
                performHunting(GameData.GDI.fieldThree, true);
                break;
            default:
                break;
        }
    }


    public void trap(View v) {
        Intent animalTrapIntent = new Intent(this, AnimalTrap.class);
        animalTrapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(animalTrapIntent);
    }

    /**
     * chance starts in [0,1) and a catch needs it below 0.9 after scaling. Traced: by day a normal
     * hunt succeeds when the roll is below 0.9 (90%). At night without a torch it is tripled, so
     * the roll must be below 0.3. The low-animal option doubles it, so the roll must be below 0.45
     * by day, or below 0.15 at night without a torch.
     */
    private void performHunting(GameData.WhichField whichField, boolean isLowAnimal) {
        String msgToShow = "";
        String extraInfo = "";
        double chance = Math.random();

        Bundle bundle = new Bundle();
        boolean useTorch;
        // A torch counts only at night, when one is in the backpack and the current location has
        // its fire on.
        if (!GameData.GDI.sunlightOn && GameData.GDI.anyThisInventoryInBackpack(GameData.TORCH) && GameData.GDI.currentLocation.fireOn) {
            useTorch = true;
        } else {
            useTorch = false;
        }
        if (!GameData.GDI.sunlightOn && !useTorch) {
            chance *= 3;
        }
        if (isLowAnimal){
            chance *= 2;
        }
        if (chance < 0.9) {
            GameData.GDI.setFoodAmount(GameData.DEAD_RABBIT, true, 1);
            GameData.GDI.addSpoilTimeData(GameData.DEAD_RABBIT, -1);
            msgToShow += getString(R.string.gotDeadRabbitMsg);
            // animalLeft is lowered only on a successful catch; the zero and scarcity checks below
            // run right after it.
            whichField.animalLeft -= 1;
            // unlock bait and trap
            if (!GameData.GDI.baitAndTrapsUnlocked) {
                extraInfo += getString(R.string.baitAndTrapsUnlockedMsg) + "\n\n";
                GameData.GDI.baitAndTrapsUnlocked = true;
                GameData.GDI.setCraftingAlertIcon(2);
            }
            if (whichField.animalLeft == 0) {
                extraInfo += getString(R.string.showNoMoreAnimalMsg) + "\n\n";
            }
            // animals scarce: untriggered traps take twice as long
            if (whichField.animalLeft == SCARCE_ANIMAL_BENCHMARK) {
                extraInfo += getString(R.string.showAnimalScarceMsg) + "\n\n";
                for (int i = 0; i < whichField.trapArrayList.size(); i++) {
                    if (!whichField.trapArrayList.get(i).trapTriggered) {
                        whichField.trapArrayList.get(i).timeToTriggered *= 2;
                    }
                }
            }
        } else {
            msgToShow += getString(R.string.gotNothing);
        }
        // use torch
        if (!GameData.GDI.sunlightOn) {
            if (useTorch) {
                bundle.putString("torchUsed", getString(R.string.usedTorchMsg));
                GameData.GDI.setInventoryAmount(GameData.TORCH, true, -1);
            } else {
                bundle.putString("torchUsed", getString(R.string.needLightSourceMsg));
            }
        }
        // unlock torch
        if (!GameData.GDI.sunlightOn && !GameData.GDI.torchUnlocked) {
            extraInfo += getString(R.string.torchUnlockMsg) + "\n\n";
            GameData.GDI.torchUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(2);
        }
        // spear durability
        GameData.GDI.spearDurability = GameData.GDI.updateInventoryDurability(GameData.SPEAR, GameData.GDI.spearDurability, GameData.SPEAR_MAX_DURABILITY);
        if (GameData.GDI.spearDurability == GameData.SPEAR_MAX_DURABILITY) {
            extraInfo += getString(R.string.spearBreakMsg) + "\n\n";
        }
        // 60 is the same time cost later passed as timeNeeded. Element 0 of the result becomes the
        // time-pass text and element 1 the death reason.
        String[] timePassMsg = GameData.GDI.timePass(60, 1, 1, 1, this);
        Intent loadingPageIntent = new Intent(this, LoadingPage.class);
        bundle.putString("actionName", getString(R.string.hunting));
        bundle.putString("className", "HuntingField");
        bundle.putInt("timeNeeded", 60);
        bundle.putString("msgToShow", msgToShow);
        bundle.putString("extraInfo", extraInfo);
        bundle.putString("timePassMsg", timePassMsg[0]);
        bundle.putString("deathReason", timePassMsg[1]);
        loadingPageIntent.putExtras(bundle);
        loadingPageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(loadingPageIntent);
    }

    @Override
    public void updateStatusBarFragment() {
        // The cast assumes the layout's statusBarFragment is a StatusBarFragment; if it is absent,
        // the lookup returns null and the update call fails.
        StatusBarFragment targetFragment = (StatusBarFragment) getSupportFragmentManager().
                findFragmentById(R.id.statusBarFragment);
        targetFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment targetFragment = (DayTimeFragment) getSupportFragmentManager().
                findFragmentById(R.id.dayTimeFragment);
        targetFragment.updateDayTimeView();
    }

    @Override
    public void updateButtonsFragment() {
        ButtonsFragment targetFragment = (ButtonsFragment) getSupportFragmentManager().
                findFragmentById(R.id.buttonsFragment);
        targetFragment.updateButtons();
    }
}
