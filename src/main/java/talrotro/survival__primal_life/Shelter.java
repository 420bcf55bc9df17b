/*
 * Runs the shelter screen of the survival game, reading and changing the shared GameData.GDI state
 * so the player can rest, sleep, build shelter upgrades, draw stored rain water or start the
 * escape ending. Each onStart rebuilds button visibility from the unlock flags, the built flags
 * and the current inventory. Tapping an option records it in selectedButton and reveals either
 * performButton or the upgrade button. perform and upgrade then change stamina or consume
 * materials, advance game time through timePass, and hand every resulting message to LoadingPage
 * in a Bundle. Sleeping also writes the game state to private files as auto-saves.
 */
package talrotro.survival__primal_life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The overrides for the three fragment listener interfaces are updateStatusBarFragment,
 * updateDayTimeFragment and backButton near the end of the class.
 */
public class Shelter extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {

    private RelativeLayout wholePageRelativeLayout;
    /**
     * Most upgrades come as a pair: the plain button shows when the materials suffice and its
     * no-prefixed twin shows when they do not, and the visibility methods show at most one of each
     * pair. Nothing here ever hides rest or sleep. upgrade and performButton are the two action
     * buttons, revealed only after an option is tapped.
     */
    private Button rest, sleep, bedUpgrade, windproofLeanTo, undergroundStorage, rainCollector, rainStorage, campfireWindBlock, campfireRainCover, escapeRaft, noBedUpgrade, noWindproofLeanTo, noUndergroundStorage, noRainCollector, noRainStorage, noCampfireWindBlock, noCampfireRainCover, upgrade, performButton, takeWaterButton;
    private ImageView bedUpgradeAlertIcon, rainCollectorAlertIcon, campfireUpgradeAlertIcon, storageUpgradeAlertIcon, escapeRaftAlertIcon;
    private TextView bedUpgradeTime, rainCollectorUpgradeTime, campfireUpgradeTime, storageUpgradeTime, storedWaterText, requirementTextview, upgradeDescription;
    /**
     * Key of the option last tapped, read by the switches in perform and upgrade. It is null until
     * the first tap, while both action buttons are still hidden. The no-prefixed handlers leave it
     * unchanged, but they also hide both action buttons, so a stale value cannot be acted on from
     * their panel.
     */
    private String selectedButton;
    /**
     * Static, so every Shelter instance shares it. updateAllViews recomputes it on each refresh
     * once the raft is unlocked, and only escapeRaft reads it.
     */
    private static boolean endGameOn;

    /**
     * upgrade() reports these as timeNeeded.
     */
    private static final int BED_UPGRADE_TIME = 180, RAIN_COLLECTOR_TIME = 90, RAIN_STORAGE_TIME = 180, CAMPFIRE_WINDBLOCK_TIME = 90, CAMPFIRE_RAIN_COVER_TIME = 90, WINDPROOF_LEANTO_TIME = 360, UNDERGROUND_STORAGE_TIME = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up once per Activity instance here. onStart, which can run many times
        // on the same instance, only reuses these references.
        setContentView(R.layout.activity_shelter);

        // find view by IDs
        rest = findViewById(R.id.rest);
        sleep = findViewById(R.id.sleep);

        bedUpgrade = findViewById(R.id.bedUpgrade);
        windproofLeanTo = findViewById(R.id.windproofLeanTo);
        undergroundStorage = findViewById(R.id.undergroundStorage);
        rainCollector = findViewById(R.id.rainCollector);
        rainStorage = findViewById(R.id.rainStorage);
        campfireWindBlock = findViewById(R.id.campfireWindBlock);
        campfireRainCover = findViewById(R.id.campfireRainCover);
        escapeRaft = findViewById(R.id.escapeRaft);

        noBedUpgrade = findViewById(R.id.noBedUpgrade);
        noWindproofLeanTo = findViewById(R.id.noWindproofLeanTo);
        noUndergroundStorage = findViewById(R.id.noUndergroundStorage);
        noRainCollector = findViewById(R.id.noRainCollector);
        noRainStorage = findViewById(R.id.noRainStorage);
        noCampfireWindBlock = findViewById(R.id.noCampfireWindBlock);
        noCampfireRainCover = findViewById(R.id.noCampfireRainCover);

        bedUpgradeTime = findViewById(R.id.bedUpgradeTime);
        rainCollectorUpgradeTime = findViewById(R.id.rainCollectorUpgradeTime);
        campfireUpgradeTime = findViewById(R.id.campfireUpgradeTime);
        storageUpgradeTime = findViewById(R.id.storageUpgradeTime);
        storedWaterText = findViewById(R.id.storedWaterText);

        upgradeDescription = findViewById(R.id.upgradeDescription);
        upgrade = findViewById(R.id.upgrade);

        bedUpgradeAlertIcon = findViewById(R.id.bedUpgradeAlertIcon);
        rainCollectorAlertIcon = findViewById(R.id.rainCollectorAlertIcon);
        campfireUpgradeAlertIcon = findViewById(R.id.campfireUpgradeAlertIcon);
        storageUpgradeAlertIcon = findViewById(R.id.storageUpgradeAlertIcon);
        escapeRaftAlertIcon = findViewById(R.id.escapeRaftAlertIcon);

        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
        takeWaterButton = findViewById(R.id.takeWaterButton);

        wholePageRelativeLayout = findViewById(R.id.wholePageRelativeLayout);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the page becomes visible, including when an Intent with
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings this existing instance back after LoadingPage.
        // That is how the page picks up the state left by each action.
        updateDayTimeFragment();
        updateStatusBarFragment();

        // update the whole page when user enters Shelter page
        updateWhenEnterPage();
    }


    /**
     * Returns the page to its no-selection state. Visibilities are first derived from game state;
     * then the two action buttons and the requirement text are hidden, so nothing can run until an
     * option is tapped again.
     */
    private void updateWhenEnterPage(){
        updateAllViews();
        // hide these three views until an option is selected
        upgrade.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles three independent unlock flags: the bed upgrade, the storm upgrade group and the
     * escape raft. A feature whose flag is still false is not touched, so its views keep their
     * layout defaults. Each newly unlocked feature shows its alert icon only on the first pass
     * after unlock, because the matching AlertDone flag is set in that same pass and every later
     * pass takes the else branch.
     */
    private void updateAllViews(){

        // for upgradeBed and Hammock
        if (GameData.GDI.bedUpgradeAndHammockUnlocked) {
            // The bed upgrade is offered only at camp, so elsewhere its whole column is hidden.
            // INVISIBLE keeps a view's space in the layout, while GONE collapses it.
            if (GameData.GDI.currentLocation != GameData.GDI.locationCamp) {
                bedUpgrade.setVisibility(View.GONE);
                noBedUpgrade.setVisibility(View.INVISIBLE);
                bedUpgradeTime.setVisibility(View.INVISIBLE);
                bedUpgradeAlertIcon.setVisibility(View.GONE);
            } else {
                // While the bed is unbuilt, the material check picks which button of the pair
                // shows. Once it is built, both buttons go and only the reserved space of the time
                // text and noBedUpgrade remains.
                if (!GameData.GDI.bedUpgrade) {
                    bedUpgradeTime.setVisibility(View.VISIBLE);
                    if (checkBedUprageEnoughMaterial()) {
                        bedUpgrade.setVisibility(View.VISIBLE);
                        noBedUpgrade.setVisibility(View.GONE);
                    } else {
                        bedUpgrade.setVisibility(View.GONE);
                        noBedUpgrade.setVisibility(View.VISIBLE);
                    }
                } else {
                    bedUpgrade.setVisibility(View.GONE);
                    noBedUpgrade.setVisibility(View.INVISIBLE);
                    bedUpgradeTime.setVisibility(View.INVISIBLE);

                }

                // The icon is shown only on the first camp visit after the unlock. Setting
                // bedUpgradeUnlockAlertDone in this pass hides it on every later refresh.
                if (!GameData.GDI.bedUpgradeUnlockAlertDone && GameData.GDI.bedUpgradeAndHammockUnlocked) {
                    bedUpgradeAlertIcon.setVisibility(View.VISIBLE);
                    GameData.GDI.bedUpgradeUnlockAlertDone = true;
                } else {
                    bedUpgradeAlertIcon.setVisibility(View.GONE);
                }
            }
        }


        // for all the other 5 kinds of shelter upgrades

        if (GameData.GDI.shelterStormUpgradeUnlocked){

            // Away from camp only the campfire pair stays live, because its built flags are read
            // from currentLocation and each location has its own campfire. The rain and storage
            // upgrades use game-wide flags and are offered only at camp, so their views are hidden
            // here.
            if (GameData.GDI.currentLocation != GameData.GDI.locationCamp){
                // if it is not camp
                setCampFireUpgradeVisibility();
                rainCollectorUpgradeTime.setVisibility(View.INVISIBLE);
                rainCollector.setVisibility(View.GONE);
                noRainCollector.setVisibility(View.GONE);
                rainStorage.setVisibility(View.GONE);
                noRainStorage.setVisibility(View.INVISIBLE);
                storedWaterText.setVisibility(View.INVISIBLE);
                storageUpgradeTime.setVisibility(View.INVISIBLE);
                windproofLeanTo.setVisibility(View.INVISIBLE);
                noWindproofLeanTo.setVisibility(View.GONE);
                undergroundStorage.setVisibility(View.GONE);
                noUndergroundStorage.setVisibility(View.GONE);


                // The out-of-camp alert has its own done flag, separate from the camp one. A later
                // camp visit therefore still shows all three icons once.
                if (!GameData.GDI.shelterStormUpgradeUnlockOutOfCampAlertDone && GameData.GDI.shelterStormUpgradeUnlocked){
                    // out of camp, only the campfire upgrade alert icon is shown
                    campfireUpgradeAlertIcon.setVisibility(View.VISIBLE);
                    GameData.GDI.shelterStormUpgradeUnlockOutOfCampAlertDone = true;
                }else{
                    rainCollectorAlertIcon.setVisibility(View.GONE);
                    campfireUpgradeAlertIcon.setVisibility(View.GONE);
                    storageUpgradeAlertIcon.setVisibility(View.GONE);
                }

            }else{
                // Each helper sets only its own group of views, so the order of these three calls
                // does not matter.
                setRainCollectorVisibility();
                setCampFireUpgradeVisibility();
                setStorageUpgradeVisibility();

                if (!GameData.GDI.shelterStormUpgradeUnlockAlertDone && GameData.GDI.shelterStormUpgradeUnlocked){
                    // show the alert icons for the newly unlocked upgrades
                    rainCollectorAlertIcon.setVisibility(View.VISIBLE);
                    campfireUpgradeAlertIcon.setVisibility(View.VISIBLE);
                    storageUpgradeAlertIcon.setVisibility(View.VISIBLE);
                    GameData.GDI.shelterStormUpgradeUnlockAlertDone = true;
                }else{
                    rainCollectorAlertIcon.setVisibility(View.GONE);
                    campfireUpgradeAlertIcon.setVisibility(View.GONE);
                    storageUpgradeAlertIcon.setVisibility(View.GONE);
                }
            }
        }

        if (GameData.GDI.escapeRaftUnlocked){
            escapeRaft.setVisibility(View.VISIBLE);

            // The raft alert works like the others: it is shown once and then hidden for good.
            if (!GameData.GDI.escapeRaftButtonUnlockAlertDone && GameData.GDI.escapeRaftUnlocked){
                escapeRaftAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.escapeRaftButtonUnlockAlertDone = true;
            }else{
                escapeRaftAlertIcon.setVisibility(View.GONE);
            }

            // end game missions
            if (GameData.GDI.raftDone && GameData.GDI.foodAndSuppliesDone && GameData.GDI.SOSSignalMakerDone) {
                endGameOn = true;
                // text change on the bottom nav button (escapeRaft)
                escapeRaft.setText(R.string.escapeIsland);
            }else{
                endGameOn = false;
                escapeRaft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_escape_raft_3_f, 0, 0);
            }

        }

    }


    /**
     * Steps through a two-stage chain: the rain collector first, then rain storage. The
     * stored-water counter appears from the collector stage on, with capacity 2 before storage and
     * 7 after, the same totals takeWater writes. Once both are built, noRainStorage stays visible
     * as the way into the take-water panel, because its handler shows takeWaterButton.
     */
    private void setRainCollectorVisibility(){
        if (!GameData.GDI.rainCollector){
            rainCollectorUpgradeTime.setVisibility(View.VISIBLE);

            if (checkRainCollectorEnoughMaterial()){
                rainCollector.setVisibility(View.VISIBLE);
                noRainCollector.setVisibility(View.GONE);
                rainStorage.setVisibility(View.GONE);
                noRainStorage.setVisibility(View.GONE);
            }else{
                rainCollector.setVisibility(View.GONE);
                noRainCollector.setVisibility(View.VISIBLE);
                rainStorage.setVisibility(View.GONE);
                noRainStorage.setVisibility(View.GONE);
            }
        }else{

            if (!GameData.GDI.rainStorage){
                // for upgrade Rain Storage time text
                rainCollectorUpgradeTime.setVisibility(View.VISIBLE);
                // The same time view serves the second stage; only its string is swapped.
                rainCollectorUpgradeTime.setText(R.string.rainStorageUpgradeTime);

                // set the stored rain unit collected text
                storedWaterText.setText(GameData.GDI.rainUnitCollected + "/2");
                storedWaterText.setVisibility(View.VISIBLE);

                // set upgrade rain storage button visibility
                if (checkRainStorageEnoughMaterial()){
                    rainCollector.setVisibility(View.GONE);
                    noRainCollector.setVisibility(View.GONE);
                    rainStorage.setVisibility(View.VISIBLE);
                    noRainStorage.setVisibility(View.GONE);
                }else{
                    rainCollector.setVisibility(View.GONE);
                    noRainCollector.setVisibility(View.GONE);
                    rainStorage.setVisibility(View.GONE);
                    noRainStorage.setVisibility(View.VISIBLE);
                }
            }else{
                // Both stages are built, so no upgrade is left. The counter switches to the larger
                // capacity of 7.
                rainCollectorUpgradeTime.setVisibility(View.INVISIBLE);
                rainCollector.setVisibility(View.GONE);
                noRainCollector.setVisibility(View.GONE);
                rainStorage.setVisibility(View.GONE);
                noRainStorage.setVisibility(View.VISIBLE);
                storedWaterText.setText(GameData.GDI.rainUnitCollected + "/7");
                storedWaterText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Same two-stage pattern for the campfire, first the wind block and then the rain cover. The
     * flags are read from currentLocation, so a location with neither built starts again at the
     * wind block. When both are built, noCampfireRainCover goes INVISIBLE rather than GONE,
     * keeping its slot in the layout.
     */
    private void setCampFireUpgradeVisibility(){
        if (!GameData.GDI.currentLocation.campfireWindBlock){
            campfireUpgradeTime.setVisibility(View.VISIBLE);
            if (checkCampfireWindBlockEnoughMaterial()){
                campfireWindBlock.setVisibility(View.VISIBLE);
                noCampfireWindBlock.setVisibility(View.GONE);
                campfireRainCover.setVisibility(View.GONE);
                noCampfireRainCover.setVisibility(View.GONE);
            }else{
                campfireWindBlock.setVisibility(View.GONE);
                noCampfireWindBlock.setVisibility(View.VISIBLE);
                campfireRainCover.setVisibility(View.GONE);
                noCampfireRainCover.setVisibility(View.GONE);
            }
        }else if (!GameData.GDI.currentLocation.campfireRainCover){
            campfireUpgradeTime.setVisibility(View.VISIBLE);
            if (checkCampfireRainCoverEnoughMaterial()){
                campfireWindBlock.setVisibility(View.GONE);
                noCampfireWindBlock.setVisibility(View.GONE);
                campfireRainCover.setVisibility(View.VISIBLE);
                noCampfireRainCover.setVisibility(View.GONE);
            }else{
                campfireWindBlock.setVisibility(View.GONE);
                noCampfireWindBlock.setVisibility(View.GONE);
                campfireRainCover.setVisibility(View.GONE);
                noCampfireRainCover.setVisibility(View.VISIBLE);
            }
        }else{
            campfireUpgradeTime.setVisibility(View.INVISIBLE);
            campfireWindBlock.setVisibility(View.GONE);
            noCampfireWindBlock.setVisibility(View.GONE);
            campfireRainCover.setVisibility(View.GONE);
            noCampfireRainCover.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Two-stage chain for storage, first the windproof lean-to and then underground storage, using
     * game-wide flags. When both are built, windproofLeanTo is set INVISIBLE so its slot still
     * takes space.
     */
    private void setStorageUpgradeVisibility(){
        if (!GameData.GDI.windproofLeanTo){
            storageUpgradeTime.setVisibility(View.VISIBLE);

             if (checkWindproofLeanToEnoughMaterial()){
                windproofLeanTo.setVisibility(View.VISIBLE);
                noWindproofLeanTo.setVisibility(View.GONE);
                undergroundStorage.setVisibility(View.GONE);
                noUndergroundStorage.setVisibility(View.GONE);
            }else{
                windproofLeanTo.setVisibility(View.GONE);
                noWindproofLeanTo.setVisibility(View.VISIBLE);
                undergroundStorage.setVisibility(View.GONE);
                noUndergroundStorage.setVisibility(View.GONE);
            }
        }else {
            if (!GameData.GDI.undergroundStorage){
                storageUpgradeTime.setVisibility(View.VISIBLE);
                // The time view is reused for the second stage by swapping its string.
                storageUpgradeTime.setText(R.string.undergroundStorageUpgradeTime);

                if (checkUndergroundStorageEnoughMaterial()){
                    windproofLeanTo.setVisibility(View.GONE);
                    noWindproofLeanTo.setVisibility(View.GONE);
                    undergroundStorage.setVisibility(View.VISIBLE);
                    noUndergroundStorage.setVisibility(View.GONE);
                }else{
                    windproofLeanTo.setVisibility(View.GONE);
                    noWindproofLeanTo.setVisibility(View.GONE);
                    undergroundStorage.setVisibility(View.GONE);
                    noUndergroundStorage.setVisibility(View.VISIBLE);
                }

            }else{
                storageUpgradeTime.setVisibility(View.INVISIBLE);
                windproofLeanTo.setVisibility(View.INVISIBLE);
                noWindproofLeanTo.setVisibility(View.GONE);
                undergroundStorage.setVisibility(View.GONE);
                noUndergroundStorage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selection handlers only rearrange the panel and record the choice; game state changes only
     * when performButton or upgrade is tapped. rest and sleep reveal performButton and hide
     * upgrade, and the upgrade handlers do the reverse.
     */
    public void rest(View view){
        performButton.setVisibility(View.VISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.restRqm);

        upgradeDescription.setVisibility(View.INVISIBLE);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "rest";
    }

    public void sleep(View view){
        performButton.setVisibility(View.VISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.sleepRqm);

        upgradeDescription.setVisibility(View.INVISIBLE);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "sleep";
    }

    /**
     * The upgrade button is revealed only through this plain button, which
     * setRainCollectorVisibility-style checks show only when the materials suffice.
     */
    public void bedUpgrade(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.bedUpgradeRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.bedUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "bedUpgrade";
    }

    /**
     * It leaves takeWaterButton as it is. That button is shown only by the rain storage handlers,
     * whose buttons appear only once the collector is built and this button is gone.
     */
    public void rainCollector(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.rainCollectorRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.rainCollectorUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);

        selectedButton = "rainCollector";
    }

    public void rainStorage(View view){
        performButton.setVisibility(View.GONE);

        // With storage already built, no upgrade panel is shown and selectedButton keeps its
        // previous value, so upgrade cannot act on rain storage twice.
        if (GameData.GDI.rainStorage){
            requirementTextview.setVisibility(View.INVISIBLE);
            upgradeDescription.setVisibility(View.INVISIBLE);
            upgrade.setVisibility(View.INVISIBLE);
        }else{
            requirementTextview.setVisibility(View.VISIBLE);
            requirementTextview.setText(R.string.rainStorageRqm);

            upgradeDescription.setVisibility(View.VISIBLE);
            upgradeDescription.setText(R.string.rainStorageUpgradeDescription);
            upgrade.setVisibility(View.VISIBLE);
            selectedButton = "rainStorage";
        }

        // pre-draw the take water button
        takeWaterButton.setVisibility(View.VISIBLE);
        // The button stays visible even with no water, and its text colour is the only cue.
        // takeWater does nothing when the count is zero.
        if (GameData.GDI.rainUnitCollected > 0){
            takeWaterButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour) );
        }else{
            takeWaterButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour) );
        }
    }

    public void campfireWindBlock(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.campfireWindBlockRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.campfireWindBlockUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "campfireWindBlock";
    }

    public void campfireRainCover(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.campfireRainCoverRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.campfireRainCoverUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "campfireRainCover";
    }

    public void windproofLeanTo(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.windproofLeanToRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.windproofLeanToUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "windproofLeanTo";
    }

    public void undergroundStorage(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.undergroundStorageRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.undergroundStorageUpgradeDescription);
        upgrade.setVisibility(View.VISIBLE);
        takeWaterButton.setVisibility(View.INVISIBLE);

        selectedButton = "undergroundStorage";
    }


    // the upgrade button is hidden if these buttons are pressed because requirements are not met.
    public void noBedUpgrade(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.bedUpgradeRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.bedUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }

    public void noRainCollector(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.rainCollectorRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.rainCollectorUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Once rain storage is built, setRainCollectorVisibility leaves this button visible, so it
     * becomes the way into the take-water panel. Like the other no-prefixed handlers, it keeps
     * upgrade hidden.
     */
    public void noRainStorage(View view){
        performButton.setVisibility(View.GONE);

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.rainStorageRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.rainStorageUpgradeDescription);
        upgrade.setVisibility(View.GONE);

        // pre-draw the take water button
        takeWaterButton.setVisibility(View.VISIBLE);
        if (GameData.GDI.rainUnitCollected > 0){
            takeWaterButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour) );
        }else{
            takeWaterButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour) );
        }
    }

    public void noCampfireWindBlock(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.campfireWindBlockRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.campfireWindBlockUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }

    public void noCampfireRainCover(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.campfireRainCoverRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.campfireRainCoverUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }

    public void noWindproofLeanTo(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.windproofLeanToRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.windproofLeanToUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }

    public void noUndergroundStorage(View view){
        performButton.setVisibility(View.GONE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.undergroundStorageRqm);

        upgradeDescription.setVisibility(View.VISIBLE);
        upgradeDescription.setText(R.string.undergroundStorageUpgradeDescription);
        upgrade.setVisibility(View.GONE);
        takeWaterButton.setVisibility(View.INVISIBLE);
    }


    // fill one empty water bottle with one unit of stored rain water
    public void takeWater(View view){
        if (GameData.GDI.rainUnitCollected > 0){
            // Trades one empty water bottle for one bottled water on the same side: the backpack if it holds
            // any empty water bottle, otherwise storage. The rain unit is used only once an empty water bottle is known to
            // be available.
            if (GameData.GDI.anyThisInventoryAvailable(GameData.WATER_BOTTLE)){
                GameData.GDI.rainUnitCollected --;
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.WATER_BOTTLE)){
                    GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, true, -1);
                    GameData.GDI.setFoodAmount(GameData.SAFE_WATER, true, 1);
                }else{
                    GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, false, -1);
                    GameData.GDI.setFoodAmount(GameData.SAFE_WATER, false, 1);
                }

                if (GameData.GDI.rainUnitCollected <= 0){
                    // make the font colour on this button gray
                    takeWaterButton.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour) );
                }

                // The denominator matches the capacity shown by setRainCollectorVisibility: 7 with
                // rain storage and 2 without. Example: with storage and 3 units, filling one
                // bottle leaves the text 2/7.
                if (GameData.GDI.rainStorage){
                    storedWaterText.setText(GameData.GDI.rainUnitCollected + "/7");
                }else{
                    storedWaterText.setText(GameData.GDI.rainUnitCollected + "/2");
                }


            }else{
                // Nothing is consumed on this path, so the rain unit count stays as it was.
                GameData.GDI.showPlainMsg("No Empty Water Bottle", this);
            }
            // or else, won't take the water
        }

    }


    // escape from the island
    public void escapeRaft(View view){

        // Once the end-game missions are done, the player must confirm before leaving. Otherwise
        // the button just opens the raft page.
        if (endGameOn){
            AlertDialog plainMsg;
            AlertDialog.Builder plainMsgBuilder;
            // API levels above 22 get the Material alert dialog theme; older ones fall back to the
            // Holo dark theme constant.
            if (android.os.Build.VERSION.SDK_INT > 22) {
                plainMsgBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            }else {
                plainMsgBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            }
            plainMsgBuilder.setMessage("You are ready to sail back home now. Sure?");
            // Inside the anonymous listener classes below, this means the listener, so the
            // Activity is kept in a final local for them to use.
            final Activity shelter = this;
            plainMsgBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // fade out the page, then go to the end game page
                   Animation endGame = AnimationUtils.loadAnimation(shelter,R.anim.fade_out_a_page);
                   endGame.setAnimationListener(new Animation.AnimationListener() {
                       @Override
                       public void onAnimationStart(Animation animation) {

                       }

                       @Override
                       public void onAnimationEnd(Animation animation) {
                           // Navigation waits for the fade to finish, so EndGamePage starts only
                           // after the page has faded out.
                           Intent intent = new Intent(shelter, EndGamePage.class);
                           intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                           shelter.startActivity(intent);

                       }

                       @Override
                       public void onAnimationRepeat(Animation animation) {

                       }
                   });
                    // The fade is attached before the layout is hidden, so the visibility change
                    // plays as the fade-out. The layout stays INVISIBLE after the animation ends.
                    wholePageRelativeLayout.setAnimation(endGame);
                    wholePageRelativeLayout.setVisibility(View.INVISIBLE);

                }
            });
            plainMsgBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both No and the dismiss listener call useImmersiveModeSticky. Pressing a
                    // dialog button also dismisses the dialog, so on this path the call runs
                    // twice.
                    GameData.useImmersiveModeSticky(shelter);
                }
            });

            plainMsgBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameData.useImmersiveModeSticky(shelter);
                }
            });
            plainMsg = plainMsgBuilder.create();
            plainMsg.show();
        }else{
            // Before the missions are all done, the button opens the EscapeRaft page.
            // FLAG_ACTIVITY_REORDER_TO_FRONT reuses an instance of that page already in the task
            // instead of creating a new one.
            Intent intent = new Intent(this, EscapeRaft.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

    }




    // perform button triggered actions, fixed time consumption is set but could be overlapped by death reasons in the timePass method
    public void perform(View view){

        // Applies rest or sleep, then always opens LoadingPage with the outcome. performButton is
        // revealed only by the rest and sleep handlers, so those are the two cases. The adjusted t
        // is what gets reported as timeNeeded.
        String msgToShow = "", extraInfo = "";
        String[] timePassMsg = new String[2];
        int t = 0;
        Bundle extras = new Bundle();

        switch (selectedButton){
            case "rest":
                // The gain is capped at MAX_STAMINA just below.
                GameData.GDI.stamina += 8;
                msgToShow += getString(R.string.recoverLittleStaminaMsg) + "\n";
                if (GameData.GDI.stamina > GameData.MAX_STAMINA){
                    GameData.GDI.stamina = GameData.MAX_STAMINA;
                }

                // set condition on lowStamina status and noStamina status
                if (GameData.GDI.stamina >= GameData.LOW_STAMINA_BENCHMARK) {
                    GameData.GDI.lowStamina = false;
                    GameData.GDI.noStamina = false;
                }else if (GameData.GDI.stamina > 0) {
                    GameData.GDI.noStamina = false;
                }

                // A tired player's action takes less time. The compound int /= double narrows the
                // result back to int by truncation: 180 becomes 90 with noStamina or 120 with
                // lowStamina, and sickness divides again, for example 180 → 120 → 80.
                t = 180;
                if (GameData.GDI.noStamina ){
                    t /= 2;
                }else if (GameData.GDI.lowStamina) {
                    t /= 1.5;
                }

                if (GameData.GDI.sick){
                    // time is divided if player is sick
                    t /= 1.5;
                }

                // timePass returns two strings. Index 0 is sent to LoadingPage as timePassMsg, and
                // index 1 as deathReason.
                timePassMsg = GameData.GDI.timePass(t, 0.5, 0,0.5, this);

                // vitamin bar should trigger always after rest, trigger condition: day >= 5
                if (!GameData.GDI.vitaminBarTriggered && GameData.GDI.day >= 5){
                    GameData.GDI.vitaminBarTriggered = true;
                    extraInfo += getString(R.string.triggerVitaminBarBySleepMsg) + "\n\n";
                }
                extras.putString("actionName", getString(R.string.resting));
                break;

            case "sleep":
                // whether slept in current page (not rest)
                GameData.GDI.whetherSlept = true;

                // At camp a built bed outranks the hammock, and the hammock counts wherever it is available.
                // Away from camp only the backpack amount of the hammock counts. Stamina gains are 40 /
                // 35 / 30 at camp and 35 / 25 elsewhere.
                if (GameData.GDI.currentLocation == GameData.GDI.locationCamp){
                    if (GameData.GDI.bedUpgrade){
                        GameData.GDI.stamina += 40;
                        msgToShow += getString(R.string.sleepInCampWithUpgradeMsg) + "\n";

                    }else if (GameData.GDI.anyThisInventoryAvailable(GameData.HAMMOCK)){
                        GameData.GDI.stamina += 35;
                        msgToShow += getString(R.string.sleepInCampWithHammockMsg) + "\n";
                    }else{
                        GameData.GDI.stamina += 30;

                        // Only sleeps with neither the bed upgrade nor the hammock advance the counter.
                        // The third such sleep unlocks the bed upgrade and hammock and raises
                        // crafting alert 3. After that the counter is no longer touched.
                        if (!GameData.GDI.bedUpgradeAndHammockUnlocked){
                            GameData.GDI.bedUpgradeAndHammockUnlockCounter ++;
                            if (GameData.GDI.bedUpgradeAndHammockUnlockCounter >= 3){
                                extraInfo += getString(R.string.bedUpgradeAndHammockUnlockMsg) + "\n\n";
                                GameData.GDI.bedUpgradeAndHammockUnlocked = true;
                                GameData.GDI.setCraftingAlertIcon(3);
                            }
                        }
                        msgToShow += getString(R.string.sleepInCampWithoutUpgradeMsg) + "\n";
                    }
                }else{
                    if (GameData.GDI.getInventoryAmount(GameData.HAMMOCK, true) > 0 ){
                        GameData.GDI.stamina += 35;
                        msgToShow += getString(R.string.sleepOutOfCampWithHammockMsg) + "\n";
                    }else{
                        GameData.GDI.stamina += 25;

                        if (!GameData.GDI.bedUpgradeAndHammockUnlocked){
                            GameData.GDI.bedUpgradeAndHammockUnlockCounter ++;
                            if (GameData.GDI.bedUpgradeAndHammockUnlockCounter >= 3){
                                extraInfo += getString(R.string.bedUpgradeAndHammockUnlockMsg) + "\n\n";
                                GameData.GDI.bedUpgradeAndHammockUnlocked = true;
                                GameData.GDI.setCraftingAlertIcon(3);
                            }
                        }
                        msgToShow += getString(R.string.sleepOutOfCampWithoutHammockMsg) + "\n";
                    }
                }

                // The cap comes after every branch, so the largest gain of 40 still cannot push
                // stamina past MAX_STAMINA.
                if (GameData.GDI.stamina > GameData.MAX_STAMINA){
                    GameData.GDI.stamina = GameData.MAX_STAMINA;
                }

                // set condition on lowStamina status and noStamina status
                if (GameData.GDI.stamina >= GameData.LOW_STAMINA_BENCHMARK) {
                    GameData.GDI.lowStamina = false;
                    GameData.GDI.noStamina = false;
                }else if (GameData.GDI.stamina > 0) {
                    GameData.GDI.noStamina = false;
                }

                // Same scaling as rest: 480 becomes 240 when out of stamina or 320 when low.
                // Sickness divides by 1.5 again, for example 320 → 213 after truncation.
                t = 480;
                if (GameData.GDI.noStamina ){
                    t /= 2;
                }else if (GameData.GDI.lowStamina) {
                    t /= 1.5;
                }

                if (GameData.GDI.sick){
                    // time is divided if player is sick
                    t /= 1.5;
                }

                timePassMsg = GameData.GDI.timePass(t, 0.5 ,0,0.5, this);

                // vitamin bar should trigger always after sleep, trigger condition: day >= 5
                if (!GameData.GDI.vitaminBarTriggered && GameData.GDI.day >= 5){
                    GameData.GDI.vitaminBarTriggered = true;
                    extraInfo += getString(R.string.triggerVitaminBarBySleepMsg) + "\n";
                }

                extras.putString("actionName", getString(R.string.sleeping));

                //  autoSaving after sleep if the player did not die
                if (timePassMsg[1].equals("")){
                    try{
                        // Both files get the same snapshot inside one try block, so a failure
                        // while writing sleepSavedGame also skips latestSavedGame. Errors are
                        // swallowed and the sleep goes on.
                        FileOutputStream sleepSavedGame = openFileOutput("sleepSavedGame", Context.MODE_PRIVATE);
                        ObjectOutputStream sleepGameData = new ObjectOutputStream(sleepSavedGame);
                        sleepGameData.writeObject(GameData.GDI);
                        sleepSavedGame.close();

                        FileOutputStream latestSavedGame = openFileOutput("latestSavedGame", Context.MODE_PRIVATE);
                        ObjectOutputStream latestGameData = new ObjectOutputStream(latestSavedGame);
                        latestGameData.writeObject(GameData.GDI);
                        latestSavedGame.close();

                    }catch (Exception e) {
                        // Do nothing, fine anyway
                    }

                    // if latestSavedGame can be read back, also save a backup of it
                    boolean savedGameIsFine;
                    try {
                        // Reading latestSavedGame back shows whether it deserializes before a
                        // backup is made. Any exception, such as a missing or truncated file,
                        // counts as not fine and leaves the earlier backup file untouched.
                        FileInputStream latestSavedGameCheckerInput = openFileInput("latestSavedGame");
                        ObjectInputStream latestSavedGameChecker = new ObjectInputStream(latestSavedGameCheckerInput);
                        if (latestSavedGameChecker.readObject() != null) { // GDI != null when app retrieves save content...
                            savedGameIsFine = true;
                        }else {
                            savedGameIsFine = false;
                        }
                        // close when check completes
                        latestSavedGameCheckerInput.close();
                    } catch (Exception e) {
                        savedGameIsFine = false;
                    }
                    if (savedGameIsFine){
                        // save a backup of the latest auto-saved game data
                        try{
                            // The backup is serialized again from GameData.GDI rather than copied
                            // from the checked file. Nothing between the two writes changes that
                            // object.
                            FileOutputStream latestSavedGame = openFileOutput("latestSavedGameBackup", Context.MODE_PRIVATE);
                            ObjectOutputStream latestGameData = new ObjectOutputStream(latestSavedGame);
                            latestGameData.writeObject(GameData.GDI);
                            latestSavedGame.close();
                        }catch (Exception e) {
                            // Do nothing, fine anyway.
                        }
                    }
                }

                break;
        }

        // after timePass, report time consumption
        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("className", "Shelter");
        extras.putInt("timeNeeded", t);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }


    // perform upgrades
    public void upgrade(View view){
        // The upgrade button is revealed only by handlers whose material check passed, so each
        // case runs after its check. Each case consumes materials, sets the built flag and
        // advances time by its fixed constant.
        String msgToShow = "", extraInfo = "";
        String[] timePassMsg = new String[2];
        Bundle extras = new Bundle();

        switch(selectedButton){
            case "bedUpgrade":
                timePassMsg = upgradeBed();
                msgToShow += getString(R.string.bedUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", BED_UPGRADE_TIME);
                break;
            case "rainCollector":
                timePassMsg = upgradeRainCollector();
                msgToShow += getString(R.string.rainCollectorUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", RAIN_COLLECTOR_TIME);
                break;
            case "rainStorage":
                timePassMsg = upgradeRainStorage();
                msgToShow += getString(R.string.rainStorageUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", RAIN_STORAGE_TIME);
                break;
            case "campfireWindBlock":
                // campFireWindBlockUpgraded is game-wide, while the wind block itself is per
                // location, so only the first wind block raises totalUpgradeDone. First build: the
                // flag is false and the increment below adds 1. A later build at another location:
                // the flag is true, so this −1 and the +1 below net to 0. The rain cover case
                // works the same way.
                if (GameData.GDI.campFireWindBlockUpgraded) {
                    GameData.GDI.totalUpgradeDone--;
                }
                GameData.GDI.campFireWindBlockUpgraded = true;
                timePassMsg = upgradeCampfireWindBlock();
                msgToShow += getString(R.string.campfireWindBlockUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", CAMPFIRE_WINDBLOCK_TIME);
                break;
            case "campfireRainCover":
                if (GameData.GDI.campFireRainCoverUpgraded) {
                    GameData.GDI.totalUpgradeDone--;
                }
                GameData.GDI.campFireRainCoverUpgraded = true;
                timePassMsg = upgradeCampfireRainCover();
                msgToShow += getString(R.string.campfireRainCoverUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", CAMPFIRE_RAIN_COVER_TIME);
                break;
            case "windproofLeanTo":
                timePassMsg = upgradeWindproofLeanTo();
                msgToShow += getString(R.string.windproofLeanToUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", WINDPROOF_LEANTO_TIME);
                break;
            case "undergroundStorage":
                timePassMsg = upgradeUndergroundStorage();
                msgToShow += getString(R.string.undergroundStorageUpgradedMsg) + "\n";
                extras.putInt("timeNeeded", UNDERGROUND_STORAGE_TIME);
                break;
        }

        // Counted once per call. The campfire cases above cancel it for repeat builds of the same
        // kind.
        GameData.GDI.totalUpgradeDone ++;


        Intent intent = new Intent(this, LoadingPage.class);
        extras.putString("actionName", getString(R.string.upgrading));
        extras.putString("className", "Shelter");
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }


    /**
     * Takes from the backpack first and the rest from storage. Example: 6 animal skins needed with
     * 4 in the backpack removes 4 there and 2 from storage. It does no check of its own, so the
     * matching check method must already have confirmed the combined total.
     */
    private void useAmountInBackpackBeforeStorage(int itemIndexNumber, int amount){
        if (GameData.GDI.getInventoryAmount(itemIndexNumber, true) >= amount){
            GameData.GDI.setInventoryAmount(itemIndexNumber,true, -amount);
        }else{
            int amountInBackpack = GameData.GDI.getInventoryAmount(itemIndexNumber, true);
            GameData.GDI.setInventoryAmount(itemIndexNumber,true, -amountInBackpack);
            GameData.GDI.setInventoryAmount(itemIndexNumber,false, -(amount-amountInBackpack));
        }
    }


    private String[] upgradeBed(){
        useAmountInBackpackBeforeStorage(GameData.ANIMAL_SKIN, 6);

        GameData.GDI.bedUpgrade = true;

        return GameData.GDI.timePass(BED_UPGRADE_TIME, 1, 1, 1, this);
    }

    /**
     * Backpack and storage amounts are added, so either place, or both, can supply the 6 skins
     * that upgradeBed takes.
     */
    private boolean checkBedUprageEnoughMaterial(){
        return ( GameData.GDI.getInventoryAmount(GameData.ANIMAL_SKIN, true) + GameData.GDI.getInventoryAmount(GameData.ANIMAL_SKIN, false) >= 6 );
    }


    private String[] upgradeRainCollector(){
        useAmountInBackpackBeforeStorage(GameData.TREE_BARK, 7);
        useAmountInBackpackBeforeStorage(GameData.HARDWOOD, 2);
        useAmountInBackpackBeforeStorage(GameData.REED, 5);

        GameData.GDI.rainCollector= true;

        return GameData.GDI.timePass(RAIN_COLLECTOR_TIME, 1, 1, 1, this);
    }

    /**
     * The counts must equal what upgradeRainCollector takes: 7 tree bark, 2 hardwood and 5 reed.
     * That way the consumption never asks for more than this check confirmed.
     */
    private boolean checkRainCollectorEnoughMaterial(){
        return ( GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) + GameData.GDI.getInventoryAmount(GameData.TREE_BARK, false) >= 7 && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) + GameData.GDI.getInventoryAmount(GameData.HARDWOOD, false) >= 2&& GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= 5);
    }


    private String[] upgradeRainStorage(){
        useAmountInBackpackBeforeStorage(GameData.PURE_CLAY, 12);

        GameData.GDI.rainStorage= true;

        return GameData.GDI.timePass(RAIN_STORAGE_TIME, 1, 1, 1, this);
    }

    private boolean checkRainStorageEnoughMaterial(){
        // Besides 12 pure clay, the current location's fireToLast must be at least 180.
        // upgradeRainStorage checks the fire but does not consume it.
        return ( GameData.GDI.getInventoryAmount(GameData.PURE_CLAY, true) + GameData.GDI.getInventoryAmount(GameData.PURE_CLAY, false) >= 12 && GameData.GDI.currentLocation.fireToLast >= 180);
    }


    private String[] upgradeCampfireWindBlock(){
        useAmountInBackpackBeforeStorage(GameData.TREE_BARK, 3);
        useAmountInBackpackBeforeStorage(GameData.HARDWOOD, 6);
        useAmountInBackpackBeforeStorage(GameData.REED, 8);

        // Stored on currentLocation, so the wind block counts only for the campfire of the
        // location where it was built.
        GameData.GDI.currentLocation.campfireWindBlock= true;

        return GameData.GDI.timePass(CAMPFIRE_WINDBLOCK_TIME, 1, 1, 1, this);
    }

    private boolean checkCampfireWindBlockEnoughMaterial(){
        // At camp, storage amounts also count. Elsewhere only the backpack counts, so the backpack
        // alone covers the cost and useAmountInBackpackBeforeStorage never takes from storage
        // while away from camp.
        if ( GameData.GDI.currentLocation == GameData.GDI.locationCamp ) {
            return (GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) + GameData.GDI.getInventoryAmount(GameData.TREE_BARK, false) >= 3 && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) + GameData.GDI.getInventoryAmount(GameData.HARDWOOD, false) >= 6 && GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= 8);
        }else{
            return (GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) >= 3 && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) >=6 && GameData.GDI.getInventoryAmount(GameData.REED, true) >= 8);
        }
    }


    private String[] upgradeCampfireRainCover(){
        useAmountInBackpackBeforeStorage(GameData.TREE_BARK, 4);
        useAmountInBackpackBeforeStorage(GameData.HARDWOOD, 8);
        useAmountInBackpackBeforeStorage(GameData.REED, 8);

        GameData.GDI.currentLocation.campfireRainCover= true;

        return GameData.GDI.timePass(CAMPFIRE_RAIN_COVER_TIME, 1, 1, 1, this);
    }

    /**
     * Same camp and away rule as the wind block check, with the amounts upgradeCampfireRainCover
     * takes: 4 tree bark, 8 hardwood and 8 reed.
     */
    private boolean checkCampfireRainCoverEnoughMaterial(){
        if ( GameData.GDI.currentLocation == GameData.GDI.locationCamp ) {
            return (GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) + GameData.GDI.getInventoryAmount(GameData.TREE_BARK, false) >= 4 && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) + GameData.GDI.getInventoryAmount(GameData.HARDWOOD, false) >= 8 && GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= 8);
        }else {
            return (GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) >= 4 && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) >= 8 && GameData.GDI.getInventoryAmount(GameData.REED, true) >= 8);
        }
    }


    /**
     * The largest material cost among these upgrades: five kinds, each drawn from the backpack
     * before storage.
     */
    private String[] upgradeWindproofLeanTo(){
        useAmountInBackpackBeforeStorage(GameData.TREE_BARK, 10);
        useAmountInBackpackBeforeStorage(GameData.LONG_STICK, 8);
        useAmountInBackpackBeforeStorage(GameData.HARDWOOD, 12);
        useAmountInBackpackBeforeStorage(GameData.ROPE, 4);
        useAmountInBackpackBeforeStorage(GameData.REED, 8);

        GameData.GDI.windproofLeanTo= true;

        return GameData.GDI.timePass(WINDPROOF_LEANTO_TIME, 1, 1, 1, this);
    }

    /**
     * Each of the five materials must reach its count across backpack and storage. These are the
     * same amounts upgradeWindproofLeanTo takes.
     */
    private boolean checkWindproofLeanToEnoughMaterial(){
        return ( GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) + GameData.GDI.getInventoryAmount(GameData.TREE_BARK, false) >= 10
                && GameData.GDI.getInventoryAmount(GameData.LONG_STICK, true) + GameData.GDI.getInventoryAmount(GameData.LONG_STICK, false) >= 8
                && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) + GameData.GDI.getInventoryAmount(GameData.HARDWOOD, false) >= 12
                && GameData.GDI.getInventoryAmount(GameData.ROPE, true) + GameData.GDI.getInventoryAmount(GameData.ROPE, false) >= 4
                && GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= 8);
    }


    /**
     * Six kinds of material are consumed, and setStorageUpgradeVisibility offers this upgrade only
     * after the lean-to is built.
     */
    private String[] upgradeUndergroundStorage(){
        useAmountInBackpackBeforeStorage(GameData.SHARP_STONE, 5);
        useAmountInBackpackBeforeStorage(GameData.LONG_STICK, 4);
        useAmountInBackpackBeforeStorage(GameData.HARDWOOD, 6);
        useAmountInBackpackBeforeStorage(GameData.TREE_BARK, 8);
        useAmountInBackpackBeforeStorage(GameData.ROPE, 4);
        useAmountInBackpackBeforeStorage(GameData.REED, 8);

        GameData.GDI.undergroundStorage= true;

        return GameData.GDI.timePass(UNDERGROUND_STORAGE_TIME, 1, 1, 1, this);
    }

    /**
     * The amounts match upgradeUndergroundStorage one for one, including 5 sharp stones.
     */
    private boolean checkUndergroundStorageEnoughMaterial(){
        return ( GameData.GDI.getInventoryAmount(GameData.SHARP_STONE, true) + GameData.GDI.getInventoryAmount(GameData.SHARP_STONE, false) >= 5
                && GameData.GDI.getInventoryAmount(GameData.LONG_STICK, true) + GameData.GDI.getInventoryAmount(GameData.LONG_STICK, false) >= 4
                && GameData.GDI.getInventoryAmount(GameData.HARDWOOD, true) + GameData.GDI.getInventoryAmount(GameData.HARDWOOD, false) >= 6
                && GameData.GDI.getInventoryAmount(GameData.TREE_BARK, true) + GameData.GDI.getInventoryAmount(GameData.TREE_BARK, false) >= 8
                && GameData.GDI.getInventoryAmount(GameData.ROPE, true) + GameData.GDI.getInventoryAmount(GameData.ROPE, false) >= 4
                && GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= 8);
    }


    @Override
    public void updateStatusBarFragment(){
        // The fragment is found by its id in this page's layout, and the cast expects that id to
        // hold a StatusBarFragment. onStart calls this before refreshing the page.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment(){
        // Same lookup as the status bar, for the day and time fragment declared in this page's
        // layout.
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void backButton(View view){
        Intent intent = new Intent();
        // placeLotteryNumber picks the page to return to: the three fruit tree places share FruitTree, and the three hunting
        // fields share HuntingField. Any other value leaves the empty Intent from above with no target.
        switch (GameData.GDI.currentLocation.placeLotteryNumber){
            case GameData.LAKE:
                intent = new Intent(this, Lake.class);
                break;
            case GameData.FOREST:
                intent = new Intent(this, Forest.class);
                break;
            case GameData.FRUIT_TREES_3:
            case GameData.FRUIT_TREES_1:
            case GameData.FRUIT_TREES_2:
                intent = new Intent(this, FruitTree.class);
                break;
            case GameData.HUNTING_FEILD_1:
            case GameData.HUNTING_FEILD_2:
            case GameData.HUNTING_FEILD_3:
                intent = new Intent(this, HuntingField.class);
                break;
            case GameData.PINE_FOREST:
                intent = new Intent(this, PineForest.class);
                break;
            case GameData.GAME_CAMP:
                intent = new Intent(this, GameCamp.class);
                break;
            case  GameData.SHIP_WRECK:
                intent = new Intent(this, Shipwreck.class);
                break;
        }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the location page forward
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private GoogleApiClient client;

    @Override
    public void onStop() {
        super.onStop();
    }
}
