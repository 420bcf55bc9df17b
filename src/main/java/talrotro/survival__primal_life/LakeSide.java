/*
 * Drives the lakeside screen. onStart calls updateAllViews, which reads the shared GameData.GDI
 * state to style the water, clay-purifying and trap buttons as on or off and to set flags. A tap
 * on an action button stores its choice in selectedButton and shows its requirement text, and
 * perform then carries out that choice. Filling water finishes in place. The clay and trap actions
 * change GameData.GDI, call timePass and hand the resulting messages to LoadingPage through Intent
 * extras, and retrieving an untriggered trap first asks for confirmation in a dialog. Fragment
 * callbacks refresh the status bar and day-time views, and the back button returns to Lake.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Implements the three fragment listener interfaces so the status bar, day-time and back-button
 * fragments can call into this screen.
 */
public class LakeSide extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {

    private Button fillWaterBottle;
    private Button collectImpureClaySoil;
    private Button purifyClaySoil;
    private Button setFishTrap;
    private Button retrieveFishTrap;

    private ImageView setTrapAlertIcon;
    private ImageView retrieveFishTrapAlertIcon;
    private TextView setTrapTime;
    private TextView retrieveTrapTime;

    private TextView requirementTextview;
    private Button performButton;

    /**
     * Set by updateAllViews from backpack contents; the selection handlers read them to decide
     * whether the perform button appears.
     */
    private boolean fillWaterOn;
    private boolean purifyClayOn;

    /**
     * True when traps have been placed but none is triggered; it chooses which retrieve path the
     * handler selects.
     */
    private boolean emptyFishTrapsOnly;
    private boolean setFishTrapOn;
    private boolean retrieveFishTrapOn;

    /**
     * Key for perform's switch. Only the selection handlers set it, so one of them must run before
     * perform.
     */
    private String selectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake_side);

        // Views are looked up once here; onStart refreshes their state each time the screen is
        // shown again.
        fillWaterBottle = findViewById(R.id.fillWaterBottle);
        collectImpureClaySoil = findViewById(R.id.collectImpureClaySoil);
        purifyClaySoil = findViewById(R.id.purifyClaySoil);
        setFishTrap = findViewById(R.id.setFishTrap);
        retrieveFishTrap = findViewById(R.id.retrieveFishTrap);

        setTrapAlertIcon = findViewById(R.id.setTrapAlertIcon);
        retrieveFishTrapAlertIcon = findViewById(R.id.retrieveFishTrapAlertIcon);
        setTrapTime = findViewById(R.id.setTrapTime);
        retrieveTrapTime = findViewById(R.id.retrieveTrapTime);

        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An existing instance brought back to the front skips onCreate but still runs onStart, so
        // the buttons are restyled from current game state here and the last selection's
        // requirement text and perform button are hidden.
        updateAllViews();
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    private void updateAllViews() {
        // Filling only needs a water bottle in the backpack; each off state uses the drawable name
        // with an _o suffix.
        if (GameData.GDI.anyThisInventoryInBackpack(GameData.WATER_BOTTLE)) {
            fillWaterBottle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fill_water_2_f, 0, 0);
            fillWaterBottle.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            fillWaterOn = true;
        } else {
            fillWaterBottle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fill_water_2_f_o, 0, 0);
            fillWaterBottle.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            fillWaterOn = false;
        }
        // Purifying needs both impure clay soil and a sieve.
        if (GameData.GDI.anyThisInventoryInBackpack(GameData.IMPURE_CLAY_SOIL) && GameData.GDI.anyThisInventoryInBackpack(GameData.SIEVE)) {
            purifyClaySoil.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sieve_3_f, 0, 0);
            purifyClaySoil.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            purifyClayOn = true;
        } else {
            purifyClaySoil.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sieve_3_f_o, 0, 0);
            purifyClaySoil.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            purifyClayOn = false;
        }

        // Trap controls are only touched once traps are unlocked; otherwise setFishTrapOn and
        // retrieveFishTrapOn keep their earlier values, false on a fresh instance.
        if (GameData.GDI.baitAndTrapsUnlocked) {
            setFishTrap.setVisibility(View.VISIBLE);
            retrieveFishTrap.setVisibility(View.VISIBLE);
            setTrapTime.setVisibility(View.VISIBLE);
            retrieveTrapTime.setVisibility(View.VISIBLE);

            // Setting a trap needs a fish trap item and bait; bait is checked as food, not as
            // inventory.
            if (GameData.GDI.anyThisInventoryInBackpack(GameData.FISH_TRAP) && GameData.GDI.anyThisFoodInBackpack(GameData.BAIT)) {
                setFishTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fish_trap_1_f, 0, 0);
                setFishTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                setFishTrapOn = true;
            } else {
                setFishTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fish_trap_1_f_o, 0, 0);
                setFishTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                setFishTrapOn = false;
            }
            // Retrieval is possible whenever any trap has been placed; the label and the later
            // switch branch depend on whether one of them has triggered.
            if (!(GameData.GDI.fishTrapArrayList.isEmpty())) {
                retrieveFishTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fish_trap_1_f, 0, 0);
                retrieveFishTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                retrieveFishTrapOn = true;

                if (!(ifAnyTrapTriggeredInCurrentLocation())) {
                    emptyFishTrapsOnly = true;
                    retrieveFishTrap.setText(R.string.retrieveEmptyFishTrap);
                } else {
                    emptyFishTrapsOnly = false;
                    retrieveFishTrap.setText(R.string.retrieveTriggeredFishTrap);
                }

            } else {
                retrieveFishTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fish_trap_1_f_o, 0, 0);
                retrieveFishTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                retrieveFishTrap.setText(R.string.retrieveFishTrap);
                retrieveFishTrapOn = false;
            }

            // The unlock alert shows only on the first refresh after unlocking, and the done flag
            // is stored at once so later refreshes hide it. The retrieve icon is then set again
            // from the triggered-trap flag below, so on that first refresh it stays visible only
            // if a trap has triggered.
            if (!(GameData.GDI.fishTrapButtonUnlockAlertDone)) {
                setTrapAlertIcon.setVisibility(View.VISIBLE);
                retrieveFishTrapAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.fishTrapButtonUnlockAlertDone = true;
            } else {
                setTrapAlertIcon.setVisibility(View.INVISIBLE);
                retrieveFishTrapAlertIcon.setVisibility(View.INVISIBLE);
            }

            if (GameData.GDI.fishTrapTiggeredAlertOn) {
                retrieveFishTrapAlertIcon.setVisibility(View.VISIBLE);
            } else {
                retrieveFishTrapAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Both fragments are refreshed on every call, whether or not traps are unlocked.
        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    /**
     * Scans every placed trap in fishTrapArrayList and stops at the first triggered one. An empty
     * list returns false, and so does a list whose traps are all untriggered.
     */
    private boolean ifAnyTrapTriggeredInCurrentLocation() {
        for (int i = 0; i < GameData.GDI.fishTrapArrayList.size(); i++) {
            if (GameData.GDI.fishTrapArrayList.get(i).fishTrapTriggered) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each selection handler shows the perform button only when the matching flag from the last
     * updateAllViews is on, but always shows the requirement text.
     */
    public void fillWaterBottle(View view) {
        if (fillWaterOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillWaterRqm);
        selectedButton = "fill water";
    }

    /**
     * Collecting clay has no requirement, so perform is shown unconditionally.
     */
    public void collectImpureClaySoil(View view) {
        performButton.setVisibility(View.VISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.nothingRqm);
        selectedButton = "collect clay";
    }

    public void purifyClaySoil(View view) {
        if (purifyClayOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.purifyClaySoilRqm);
        selectedButton = "purify clay";
    }

    public void setFishTrap(View view) {
        if (setFishTrapOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.setFishTrapRqm);
        selectedButton = "set fish trap";
    }

    public void retrieveFishTrap(View view) {
        if (retrieveFishTrapOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.nothingRqm);
        // emptyFishTrapsOnly, set during updateAllViews, sends perform to the confirmation dialog
        // instead of the triggered-trap branch.
        if (emptyFishTrapsOnly) {
            selectedButton = "retrieve empty fish trap";
        } else {
            selectedButton = "retrieve fish trap";
        }
    }

    /**
     * Runs the action last picked by a selection handler. Every branch except filling water
     * changes state, calls timePass with the same first argument as its timeNeeded extra and
     * starts LoadingPage with the messages. The empty-trap branch does this through
     * confirmedRetrievingEmptyTrap after confirmation.
     */
    public void perform(View view) {
        switch (selectedButton) {
            case "fill water":
                // Every water bottle is converted at once: with 3 bottles, the empty water bottles drop
                // by 3 and unsafe water rises by 3.
                int waterBottleCount = GameData.GDI.getInventoryAmount(GameData.WATER_BOTTLE, true);
                GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, true, -waterBottleCount);
                GameData.GDI.setFoodAmount(GameData.UNSAFE_WATER, true, waterBottleCount);

                // Filling does not leave the screen, so the views are refreshed here directly.
                // Hiding the perform button and requirement text afterwards stops a repeat fill
                // with the stale selection.
                GameData.GDI.showPlainMsg(getString(R.string.FillWaterMsg), this);

                updateAllViews();
                performButton.setVisibility(View.INVISIBLE);
                requirementTextview.setVisibility(View.INVISIBLE);

                // A new player is created for each fill and released in its own completion
                // listener, so overlapping fills each free their player.
                MediaPlayer mediaPlayer1 = MediaPlayer.create(LakeSide.this, R.raw.water2);
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mediaPlayer1.start();

                break;

            case "collect clay":
                String msgToShow2 = "";
                String extraInfo2 = "";
                Bundle b2 = new Bundle();

                // One impure clay soil is added per collection, whatever the backpack holds.
                GameData.GDI.setInventoryAmount(GameData.IMPURE_CLAY_SOIL, true, 1);

                msgToShow2 += getString(R.string.foundImpureClaySoilMsg) + "\n";

                // The first collection unlocks sieve and water bottle crafting once; the unlock
                // note goes in extraInfo rather than msgToShow.
                if (!(GameData.GDI.sieveAndWaterBottleUnlocked)) {
                    extraInfo2 += getString(R.string.sieveAndWaterBottleUnlockMsg) + "\n\n";
                    GameData.GDI.sieveAndWaterBottleUnlocked = true;
                    GameData.GDI.setCraftingAlertIcon(2);
                }

                // Index 0 of the returned array becomes the timePassMsg extra and index 1 becomes
                // deathReason.
                String[] timePassMsg2 = GameData.GDI.timePass(10, 1, 1, 1, this);

                // LoadingPage receives the action name, this screen's class name, the same 10
                // passed to timePass as timeNeeded, and both message strings; REORDER_TO_FRONT
                // reuses an existing LoadingPage instance in the task.
                Intent selectToLoadingPage2 = new Intent(this, LoadingPage.class);
                b2.putString("actionName", getString(R.string.collectingImpureClaySoil));
                b2.putString("className", "LakeSide");
                b2.putInt("timeNeeded", 10);
                b2.putString("msgToShow", msgToShow2);
                b2.putString("extraInfo", extraInfo2);
                b2.putString("timePassMsg", timePassMsg2[0]);
                b2.putString("deathReason", timePassMsg2[1]);
                selectToLoadingPage2.putExtras(b2);
                selectToLoadingPage2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(selectToLoadingPage2);
                break;

            case "purify clay":
                String msgToShow3 = "";
                String extraInfo3 = "";
                Bundle b3 = new Bundle();

                // One impure soil is traded for one pure clay; this branch is reachable only after
                // purifyClayOn found soil and a sieve at the last refresh.
                GameData.GDI.setInventoryAmount(GameData.IMPURE_CLAY_SOIL, true, -1);
                GameData.GDI.setInventoryAmount(GameData.PURE_CLAY, true, 1);

                msgToShow3 += getString(R.string.gotPureClayMsg) + "\n";

                // The updated durability is written back to sieveDurability, with the maximum
                // passed alongside.
                GameData.GDI.sieveDurability = GameData.GDI.updateInventoryDurability(GameData.SIEVE, GameData.GDI.sieveDurability, GameData.SIEVE_MAX_DURABILITY);
                // A sieve durability of exactly SIEVE_MAX_DURABILITY after the update is treated as the sieve having
                // broken.
                if (GameData.GDI.sieveDurability == GameData.SIEVE_MAX_DURABILITY) {
                    extraInfo3 += getString(R.string.sieveBreakMsg) + "\n";
                }

                String[] timePassMsg3 = GameData.GDI.timePass(30, 1, 1, 1, this);

                Intent selectToLoadingPage3 = new Intent(this, LoadingPage.class);
                b3.putString("actionName", getString(R.string.purifingClaySoil));
                b3.putString("className", "LakeSide");
                b3.putInt("timeNeeded", 30);
                b3.putString("msgToShow", msgToShow3);
                b3.putString("extraInfo", extraInfo3);
                b3.putString("timePassMsg", timePassMsg3[0]);
                b3.putString("deathReason", timePassMsg3[1]);
                selectToLoadingPage3.putExtras(b3);
                selectToLoadingPage3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(selectToLoadingPage3);
                break;

            case "set fish trap":
                String msgToShow4 = "";
                String extraInfo4 = "";
                Bundle b4 = new Bundle();

                // The trap item and one bait are consumed; only this branch sends the toolUsed
                // extra.
                GameData.GDI.setInventoryAmount(GameData.FISH_TRAP, true, -1);
                GameData.GDI.setFoodAmount(GameData.BAIT, true, -1);
                b4.putString("toolUsed", getString(R.string.usedBaitMsg));

                String[] timePassMsg4 = GameData.GDI.timePass(10, 1, 1, 1, this);

                // The new trap gets a random value from 1440 to 2879: Math.random() in [0,1) times
                // 1440 truncates to 0..1439, then 1440 is added. For example, 0.5 gives 720 + 1440
                // = 2160.
                GameData.GDI.fishTrapArrayList.add(new GameData.fishTrap((int) (Math.random() * 1440) + 1440));

                msgToShow4 += getString(R.string.fishTrapSetMsg) + "\n";

                Intent selectToLoadingPage4 = new Intent(this, LoadingPage.class);
                b4.putString("actionName", getString(R.string.settingUpFishTrap));
                b4.putString("className", "LakeSide");
                b4.putInt("timeNeeded", 10);
                b4.putString("msgToShow", msgToShow4);
                b4.putString("extraInfo", extraInfo4);
                b4.putString("timePassMsg", timePassMsg4[0]);
                b4.putString("deathReason", timePassMsg4[1]);
                selectToLoadingPage4.putExtras(b4);
                selectToLoadingPage4.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(selectToLoadingPage4);
                break;

            case "retrieve fish trap":
                String msgToShow5 = "";
                String extraInfo5 = "";
                Bundle b5 = new Bundle();

                // Picks the triggered trap with the largest timeAfterTriggered. The comparison is
                // strict and starts at 0, so ties keep the earlier index, and index 0 is used if
                // no triggered trap is above 0. Example: triggered traps at indices 1 and 3 with
                // values 5 and 12 select index 3.
                int highestTimeAfterTriggered5 = 0;
                int indexOfTrapToRetrieve5 = 0;
                for (int i = 0; i < GameData.GDI.fishTrapArrayList.size(); i++) {
                    if (GameData.GDI.fishTrapArrayList.get(i).fishTrapTriggered) {
                        if (GameData.GDI.fishTrapArrayList.get(i).timeAfterTriggered > highestTimeAfterTriggered5) {
                            highestTimeAfterTriggered5 = GameData.GDI.fishTrapArrayList.get(i).timeAfterTriggered;
                            indexOfTrapToRetrieve5 = i;
                        }
                    }
                }

                // A spoiled catch yields only a message; a fresh one adds one dead fish and
                // records spoil data for it.
                if (GameData.GDI.fishTrapArrayList.get(indexOfTrapToRetrieve5).trappedFishSpoiled) {
                    msgToShow5 += getString(R.string.trappedAnimalSpoiledMsg1) + getString(R.string.deadFishName) + getString(R.string.trappedAnimalSpoiledMsg2) + "\n";
                } else {
                    GameData.GDI.setFoodAmount(GameData.DEAD_FISH, true, 1);
                    GameData.GDI.addSpoilTimeData(GameData.DEAD_FISH, -1);

                    msgToShow5 += getString(R.string.gotDeadFishMsg) + "\n";
                }

                // The trap comes back with probability 0.857; otherwise it is lost and the break
                // note goes to extraInfo.
                if (Math.random() < 0.857) {
                    GameData.GDI.setInventoryAmount(GameData.FISH_TRAP, true, 1);
                    msgToShow5 += getString(R.string.fishTrapRetrievedMsg) + "\n";
                } else {
                    extraInfo5 += getString(R.string.fishTrapBreakMsg) + "\n\n";
                }

                // The trap is removed before the alert flag is rebuilt, so the flag stays on only
                // if a remaining trap is triggered.
                GameData.GDI.fishTrapArrayList.remove(indexOfTrapToRetrieve5);
                GameData.GDI.fishTrapTiggeredAlertOn = false;
                for (int i = 0; i < GameData.GDI.fishTrapArrayList.size(); i++) {
                    if (GameData.GDI.fishTrapArrayList.get(i).fishTrapTriggered) {
                        GameData.GDI.fishTrapTiggeredAlertOn = true;
                        break;
                    }
                }

                // Both kill counters rise even when the catch had spoiled.
                GameData.GDI.trapKill++;
                GameData.GDI.fishKill++;

                String[] timePassMsg5 = GameData.GDI.timePass(5, 1, 1, 1, this);

                Intent selectToLoadingPage5 = new Intent(this, LoadingPage.class);
                b5.putString("actionName", getString(R.string.retrievingFishTrap));
                b5.putString("className", "LakeSide");
                b5.putInt("timeNeeded", 5);
                b5.putString("msgToShow", msgToShow5);
                b5.putString("extraInfo", extraInfo5);
                b5.putString("timePassMsg", timePassMsg5[0]);
                b5.putString("deathReason", timePassMsg5[1]);
                selectToLoadingPage5.putExtras(b5);
                selectToLoadingPage5.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(selectToLoadingPage5);
                break;

            case "retrieve empty fish trap":
                AlertDialog.Builder confirmMsg;
                // API levels above 22 get the Material alert dialog theme, and older ones get the
                // Holo dark theme.
                if (Build.VERSION.SDK_INT > 22) {
                    confirmMsg = new AlertDialog.Builder(LakeSide.this,
                            android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    confirmMsg = new AlertDialog.Builder(LakeSide.this,
                            AlertDialog.THEME_HOLO_DARK);
                }
                confirmMsg.setMessage(R.string.confirmRetrieveEmptyTrapMsg);
                // Nothing changes until Yes is pressed; No only closes the dialog.
                confirmMsg.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int arg) {
                        confirmedRetrievingEmptyTrap();
                    }
                });
                confirmMsg.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int arg) {
                        //Do nothing
                    }
                });
                AlertDialog alert = confirmMsg.create();
                alert.show();
                break;
        }
    }

    /**
     * Handles a confirmed empty-trap retrieval. Both the trap and its bait go back to the
     * backpack, whereas the triggered path never returns bait.
     */
    private void confirmedRetrievingEmptyTrap() {
        String msgToShow5 = "";
        String extraInfo5 = "";
        Bundle b5 = new Bundle();

        GameData.GDI.setInventoryAmount(GameData.FISH_TRAP, true, 1);
        GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);
        msgToShow5 += getString(R.string.fishTrapRetrievedMsg) + "\n" + getString(R.string.gotBaitBackMsg) + "\n";

        int highestTimeAfterTriggered5 = 0;
        int indexOfTrapToRetrieve5 = 0;

        // Unlike the triggered path, this loop ignores fishTrapTriggered and picks the largest
        // timeAfterTriggered over all traps; when every value is 0, the trap at index 0 is
        // removed.
        for (int i = 0; i < GameData.GDI.fishTrapArrayList.size(); i++) {
            if (GameData.GDI.fishTrapArrayList.get(i).timeAfterTriggered > highestTimeAfterTriggered5) {
                highestTimeAfterTriggered5 = GameData.GDI.fishTrapArrayList.get(i).timeAfterTriggered;
                indexOfTrapToRetrieve5 = i;
            }
        }
        GameData.GDI.fishTrapArrayList.remove(indexOfTrapToRetrieve5);

        // No kill counters change here, and timeNeeded 5 matches the timePass argument.
        String[] timePassMsg5 = GameData.GDI.timePass(5, 1, 1, 1, this);

        Intent selectToLoadingPage5 = new Intent(this, LoadingPage.class);
        b5.putString("actionName", getString(R.string.retrievingFishTrap));
        b5.putString("className", "LakeSide");
        b5.putInt("timeNeeded", 5);
        b5.putString("msgToShow", msgToShow5);
        b5.putString("extraInfo", extraInfo5);
        b5.putString("timePassMsg", timePassMsg5[0]);
        b5.putString("deathReason", timePassMsg5[1]);
        selectToLoadingPage5.putExtras(b5);
        selectToLoadingPage5.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(selectToLoadingPage5);
    }

    @Override
    public void updateStatusBarFragment() {
        // The fragments are looked up by id on every call, so these callbacks need the layout set
        // in onCreate.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void backButton(View view) {
        // Returns to Lake, bringing an existing instance to the front instead of stacking a new
        // one.
        Intent LakeSideToLake = new Intent(this, Lake.class);
        LakeSideToLake.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(LakeSideToLake);
    }
}
