/*
 * Runs the fire screen: making a fire or adding fuel, boiling water, cooking meat or eggs, and,
 * once the smoking tool is unlocked, smoking meat and drying fruit. The four food buttons do not
 * act at once; each records its action in selectedButton, shows a requirement text and shows the
 * perform button only if the matching flag set by updateAllViews is true, and perform then
 * switches on that string. Boiling and cooking change amounts in GameData.GDI, advance game time
 * through timePass and hand the results to LoadingPage in a Bundle, while smoking and drying queue
 * an entry in currentLocation.foodBeingSmoked and stay on this screen with a dialog.
 * updateAllViews must run before a selection so the flags match the current fire and stock.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Fire extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener{
    /**
     * Passed both to timePass and as timeNeeded in the LoadingPage extras, so the clock advance
     * and the loading screen use the same amount.
     */
    private final static int COOKING_TIME = 5;

    private Button makeFire;
    private Button addFuel;
    private Button boilWater;
    private Button clickCook;
    private TextView requirementTextview;
    private Button performButton;
    private Button clickSmoke;
    private Button dryFruit;
    /**
     * Stays null until one of the four selection handlers runs; perform switches on it, so it must
     * be set first, and onStart hides the perform button, which keeps that order.
     */
    private String selectedButton;
    private TextView smokeMeatTimeText;
    private TextView dryFruitTimeText;
    /**
     * These four flags are written only by updateAllViews and read by the selection handlers to
     * decide whether the perform button appears.
     */
    private boolean cookMeatOn;
    private boolean boilWaterOn;
    private boolean smokeMeatOn;
    private boolean dryFruitOn;
    /**
     * Alert icons marking newly unlocked buttons; their visibility is decided in updateAllViews.
     */
    private ImageView prepareFoodAlertIcon;
    private ImageView smokeAlertIcon;
    private ImageView dryFruitAlertIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire);

        makeFire = findViewById(R.id.makeFire);
        addFuel = findViewById(R.id.addFuel);
        boilWater = findViewById(R.id.boilWater);
        clickCook = findViewById(R.id.clickCook);
        clickSmoke = findViewById(R.id.clickSmoke);
        dryFruit = findViewById(R.id.dryFruit);
        prepareFoodAlertIcon = findViewById(R.id.prepareFoodAlertIcon);
        smokeAlertIcon = findViewById(R.id.smokeAlertIcon);
        dryFruitAlertIcon = findViewById(R.id.dryFruitAlertIcon);
        requirementTextview = findViewById(R.id.requirementTextview);
        smokeMeatTimeText = findViewById(R.id.smokeMeatTimeText);
        dryFruitTimeText = findViewById(R.id.dryFruitTimeText);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Works depth first: each child is visited before removeAllViews runs on its parent, so every
     * descendant has its background callback cleared and any ImageView bitmap set to null.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        updateAllViews();

        // Hidden after every refresh so a choice left over from an earlier visit cannot be
        // performed without selecting again, even though selectedButton keeps its old value.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    private void updateAllViews() {
        // Exactly one of the two fire buttons is shown; GONE also frees its layout space for the
        // other.
        if (GameData.GDI.currentLocation.fireOn) {
            makeFire.setVisibility(View.GONE);
            addFuel.setVisibility(View.VISIBLE);
        } else {
            makeFire.setVisibility(View.VISIBLE);
            addFuel.setVisibility(View.GONE);
        }

        // Boiling needs a lit fire and unsafe water that anyThisFoodAvailable reports; otherwise
        // the off drawable and colour are shown and boilWaterOn is false.
        if (GameData.GDI.currentLocation.fireOn && GameData.GDI.anyThisFoodAvailable(GameData.UNSAFE_WATER)) {
            boilWater.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_boil_water_4_f, 0, 0);
            boilWater.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            boilWaterOn = true;
        } else {
            boilWater.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_boil_water_4_f_o, 0, 0);
            boilWater.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            boilWaterOn = false;
        }

        // Cooking is enabled by either raw meat or bird eggs, matching perform, which tries eggs
        // first and falls back to meat.
        if (GameData.GDI.currentLocation.fireOn && (GameData.GDI.anyThisFoodAvailable(GameData.RAW_MEAT) ||
                GameData.GDI.anyThisFoodAvailable(GameData.BIRD_EGGS))) {
            clickCook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cook_2_f, 0, 0);
            clickCook.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            cookMeatOn = true;
        } else {
            clickCook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cook_2_f_o, 0, 0);
            clickCook.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            cookMeatOn = false;
        }

        // When the tool is still locked this block is skipped, so the smoking buttons keep their
        // layout visibility and smokeMeatOn and dryFruitOn stay at their last value, false by
        // default.
        if (GameData.GDI.smokingToolUnlocked) {
            clickSmoke.setVisibility(View.VISIBLE);
            dryFruit.setVisibility(View.VISIBLE);
            smokeMeatTimeText.setVisibility(View.VISIBLE);
            dryFruitTimeText.setVisibility(View.VISIBLE);

            // The fireToLast threshold equals the 360 stored with each entry queued in
            // foodBeingSmoked; raw meat and a smoking tool in inventory are also required.
            if (GameData.GDI.currentLocation.fireToLast >= 360 && GameData.GDI.anyThisFoodAvailable(GameData.RAW_MEAT) &&
                    GameData.GDI.anyThisInventoryAvailable(GameData.SMOKING_TOOL)) {
                clickSmoke.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_smoke_3_f, 0, 0);
                clickSmoke.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                smokeMeatOn = true;
            } else {
                clickSmoke.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_smoke_3_f_o, 0, 0);
                clickSmoke.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                smokeMeatOn = false;
            }

            // Drying fruit checks the same fire threshold and the same smoking tool, with fruit in
            // place of raw meat.
            if (GameData.GDI.currentLocation.fireToLast >= 360 && GameData.GDI.anyThisFoodAvailable(GameData.FRUIT) &&
                    GameData.GDI.anyThisInventoryAvailable(GameData.SMOKING_TOOL)) {
                dryFruit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fruit_2_f, 0, 0);
                dryFruit.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                dryFruitOn = true;
            } else {
                dryFruit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fruit_2_f_o, 0, 0);
                dryFruit.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                dryFruitOn = false;
            }

            // The icons appear on the first refresh that finds smoking unlocked; the flag is set
            // at once, so the next refresh, from onStart or from perform, hides them.
            if (!GameData.GDI.smokingButtonsUnlockAlertDone) {
                smokeAlertIcon.setVisibility(View.VISIBLE);
                dryFruitAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.smokingButtonsUnlockAlertDone = true;
            } else {
                smokeAlertIcon.setVisibility(View.INVISIBLE);
                dryFruitAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The prepare-food icon shows only while bait and traps are unlocked and their alert is
        // not yet done; unlike the smoking alert, this method never sets that flag itself.
        if (GameData.GDI.makeBaitButtonsUnlockAlertDone || !GameData.GDI.baitAndTrapsUnlocked) {
            prepareFoodAlertIcon.setVisibility(View.INVISIBLE);
        } else {
            prepareFoodAlertIcon.setVisibility(View.VISIBLE);
        }

        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    public void makeFire(View v) {
        // Starts the PlayStormSound service before opening MakeFire; boilWater is the handler here
        // that stops it.
        Intent ss = new Intent(this, PlayStormSound.class);
        startService(ss);

        Intent i = new Intent(this, MakeFire.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    public void addFuel(View v) {
        Intent i = new Intent(this, AddFuel.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Selection handler pattern shared with clickCook, clickSmoke and dryFruit: show or hide
     * perform from the flag, show the requirement text, and record the action string that perform
     * matches.
     */
    public void boilWater(View v) {
        if (boilWaterOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }

        Intent ss = new Intent(this, PlayStormSound.class);
        stopService(ss);

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.boilWaterRqm);
        selectedButton = "boil water";
    }

    /**
     * Opens PrepareFood directly, without the select-then-perform step the other food actions use.
     */
    public void prepareFood(View v) {
        Intent i = new Intent(this, PrepareFood.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    public void clickCook(View v) {
        if (cookMeatOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.cookMeatRqm);
        selectedButton = "cook meat";
    }

    public void clickSmoke(View v) {
        if (smokeMeatOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.smokeMeatRqm);
        selectedButton = "smoke meat";
    }

    public void dryFruit(View v) {
        if (dryFruitOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.dryFruitRqm);
        selectedButton = "dry fruit";
    }

    public void perform(View v) {
        // The case labels must match the strings written by the selection handlers exactly; any
        // other value falls through the switch and nothing happens.
        switch (selectedButton) {
            case "boil water":
                String msgToShow = "";
                String extraInfo = "";
                Bundle extras = new Bundle();
                // One unsafe water becomes one safe water, taken from the backpack when it holds
                // any and otherwise from the store selected by the false argument.
                if (GameData.GDI.anyThisFoodInBackpack(GameData.UNSAFE_WATER)) {
                    GameData.GDI.setFoodAmount(GameData.UNSAFE_WATER, true, -1);
                    GameData.GDI.setFoodAmount(GameData.SAFE_WATER, true, 1);
                } else {
                    GameData.GDI.setFoodAmount(GameData.UNSAFE_WATER, false, -1);
                    GameData.GDI.setFoodAmount(GameData.SAFE_WATER, false, 1);
                }
                msgToShow += getString(R.string.gotSafeWater) + "\n";

                // timePass returns a pair: index 0 is the time-passing message and index 1 the
                // death reason, both forwarded unchanged to LoadingPage.
                String[] timePassMsg = GameData.GDI.timePass(COOKING_TIME, 1.0, 1.0, 1.0, this);

                // Time has already advanced and amounts are already changed before LoadingPage
                // opens; the extras only carry text and the time value for display.
                Intent i = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.boilingWater));
                extras.putString("className", "Fire");
                extras.putInt("timeNeeded", COOKING_TIME);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                i.putExtras(extras);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case "cook meat":
                msgToShow = "";
                extraInfo = "";
                extras = new Bundle();
                boolean whetherCookEgg = false;
                // Bird eggs are cooked first, up to three at a time
                if (GameData.GDI.anyThisFoodAvailable(GameData.BIRD_EGGS)) {
                    cookOneBirdEggs();
                    whetherCookEgg = true;
                    // Worked case: with two eggs the first cook leaves one, the check finds one
                    // left, the second cook leaves none, and the two-egg message is used. With
                    // five eggs, three are cooked, two remain, and raw meat is untouched.
                    if (!GameData.GDI.anyThisFoodAvailable(GameData.BIRD_EGGS)) {
                        msgToShow += getString(R.string.gotOneCookedBirdEggsMsg) + "\n";
                    } else {
                        cookOneBirdEggs();
                        if (!GameData.GDI.anyThisFoodAvailable(GameData.BIRD_EGGS)) {
                            msgToShow += getString(R.string.gotTwoCookedBirdEggsMsg) + "\n";
                        } else {
                            cookOneBirdEggs();
                            msgToShow += getString(R.string.gotThreeCookedBirdEggsMsg) + "\n";
                        }
                    }
                } else {
                    // Raw meat is taken from the backpack first, using the same true/false and
                    // -1/-2 argument pairing as cookOneBirdEggs so amounts and spoil-time data
                    // stay in step.
                    if (GameData.GDI.anyThisFoodInBackpack(GameData.RAW_MEAT)) {
                        GameData.GDI.setFoodAmount(GameData.RAW_MEAT, true, -1);
                        GameData.GDI.setFoodAmount(GameData.COOKED_MEAT, true, 1);
                        GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -1, true);
                        GameData.GDI.addSpoilTimeData(GameData.COOKED_MEAT, -1);
                        msgToShow += getString(R.string.gotCookedMeatMsg) + "\n";
                    } else {
                        GameData.GDI.setFoodAmount(GameData.RAW_MEAT, false, -1);
                        GameData.GDI.setFoodAmount(GameData.COOKED_MEAT, false, 1);
                        GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -2, true);
                        GameData.GDI.addSpoilTimeData(GameData.COOKED_MEAT, -2);
                        msgToShow += getString(R.string.gotCookedMeatMsg) + "\n";
                    }
                }

                timePassMsg = GameData.GDI.timePass(COOKING_TIME, 1.0, 1.0, 1.0, this);

                // Only cooking meat, not eggs, unlocks the smoking tool; setting the flag here
                // makes the unlock message and crafting alert appear once.
                if (!GameData.GDI.smokingToolUnlocked && !whetherCookEgg) {
                    extraInfo += getString(R.string.smokingToolUnlockMsg) + "\n\n";
                    GameData.GDI.smokingToolUnlocked = true;

                    GameData.GDI.setCraftingAlertIcon(1);
                }

                i = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.cooking));
                extras.putString("className", "Fire");
                extras.putInt("timeNeeded", COOKING_TIME);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                i.putExtras(extras);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
            case "smoke meat":
                // Smoking passes no game time and skips LoadingPage; the meat is removed now and
                // the result is queued at the current location.
                if (GameData.GDI.anyThisFoodInBackpack(GameData.RAW_MEAT)) {
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, true, -1);
                    GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -1, true);
                } else {
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, false, -1);
                    GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -2, true);
                }

                // Each queued entry is an int pair: the resulting food id and 360, the same value
                // the smoke and dry buttons require of fireToLast.
                GameData.GDI.currentLocation.foodBeingSmoked.add(new int[]{GameData.SMOKED_MEAT, 360});

                // Durability of the smoking tool goes through updateInventoryDurability with SMOKING_TOOL_MAX_DURABILITY. A
                // stored value equal to SMOKING_TOOL_MAX_DURABILITY brings up the break message when the dialog closes.
                GameData.GDI.smokingToolDurability = GameData.GDI.updateInventoryDurability(GameData.SMOKING_TOOL,
                        GameData.GDI.smokingToolDurability, GameData.SMOKING_TOOL_MAX_DURABILITY);

                // Follow-up messages wait for this dialog to close: the break message if
                // durability now equals the maximum, then the charcoal unlock once, after which
                // immersive mode is applied again.
                final AlertDialog smokeStartedDialog = GameData.GDI.showPlainMsg(getString(R.string.smokeMeatStartedMsg), this);
                smokeStartedDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (GameData.GDI.smokingToolDurability == GameData.SMOKING_TOOL_MAX_DURABILITY) {
                            GameData.GDI.showPlainMsg(getString(R.string.smokingToolBreakMsg), Fire.this);
                        }
                        if (!GameData.GDI.charcoalUnlocked) {
                            GameData.GDI.showPlainMsg(getString(R.string.charcoalUnlockMsg), Fire.this);
                            GameData.GDI.charcoalUnlocked = true;

                            GameData.GDI.setCraftingAlertIcon(3);
                        }

                        GameData.useImmersiveModeSticky(Fire.this);
                        dialog.dismiss();
                    }
                });

                // Each click creates its own MediaPlayer and releases it when playback completes,
                // so repeated clicks do not keep players alive.
                MediaPlayer clickSound = MediaPlayer.create(this, R.raw.click);
                clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                clickSound.start();

                // Refreshing after the stock change recomputes smokeMeatOn; if smoking is no
                // longer possible the perform button and requirement text are hidden, and
                // otherwise they stay up for another go.
                updateAllViews();

                if (!smokeMeatOn) {
                    performButton.setVisibility(View.INVISIBLE);
                    requirementTextview.setVisibility(View.INVISIBLE);
                }
                break;
            case "dry fruit":
                // Same flow as smoking meat, but without a durability update or follow-up dialogs
                // after the start message.
                if (GameData.GDI.anyThisFoodInBackpack(GameData.FRUIT)) {
                    GameData.GDI.setFoodAmount(GameData.FRUIT, true, -1);
                    GameData.GDI.removeSpoilTimeData(GameData.FRUIT, -1, true);
                } else {
                    GameData.GDI.setFoodAmount(GameData.FRUIT, false, -1);
                    GameData.GDI.removeSpoilTimeData(GameData.FRUIT, -2, true);
                }

                GameData.GDI.currentLocation.foodBeingSmoked.add(new int[]{GameData.DRIED_FRUIT, 360});

                GameData.GDI.showPlainMsg(getString(R.string.dryFruitStartedMsg), Fire.this);

                MediaPlayer clickSound2 = MediaPlayer.create(this, R.raw.click);
                clickSound2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                clickSound2.start();

                updateAllViews();

                if (!dryFruitOn) {
                    performButton.setVisibility(View.INVISIBLE);
                    requirementTextview.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Converts one bird egg to a cooked bird egg, taking it from the backpack when it holds one and from the
     * other store otherwise. Spoil-time data is kept in step with the amounts.
     */
    private void cookOneBirdEggs() {
        if (GameData.GDI.anyThisFoodInBackpack(GameData.BIRD_EGGS)) {
            GameData.GDI.setFoodAmount(GameData.BIRD_EGGS, true, -1);
            GameData.GDI.setFoodAmount(GameData.COOKED_BIRD_EGGS, true, 1);
            GameData.GDI.removeSpoilTimeData(GameData.BIRD_EGGS, -1, true);
            GameData.GDI.addSpoilTimeData(GameData.COOKED_BIRD_EGGS, -1);
        } else {
            GameData.GDI.setFoodAmount(GameData.BIRD_EGGS, false, -1);
            GameData.GDI.setFoodAmount(GameData.COOKED_BIRD_EGGS, false, 1);
            GameData.GDI.removeSpoilTimeData(GameData.BIRD_EGGS, -2, true);
            GameData.GDI.addSpoilTimeData(GameData.COOKED_BIRD_EGGS, -2);
        }
    }

    @Override
    public void updateStatusBarFragment() {
        StatusBarFragment sbf = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        sbf.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dtf = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dtf.updateDayTimeView();
    }

    @Override
    public void backButton(View v) {
        Intent i = new Intent();
        // Returns to the screen for the current location. Several locations share a screen: the three fruit-tree places,
        // and the three hunting fields.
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
        // The flag is set after the switch so it applies to whichever location screen was chosen.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }
}
