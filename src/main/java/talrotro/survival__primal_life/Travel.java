/*
 * Shows the island map where the player picks a destination and travels there, reading and
 * changing the shared game state in GameData.GDI. onCreate binds the views; each onStart
 * recomputes the carried load and every location's travel time from the current position, reveals
 * discovered places, greys out places a storm cuts off and rings the current location. Tapping a
 * location stores it in selectedLocation, moves the selection ring and shows its name and time;
 * only then does the travel button appear. travel checks the sea and storm rules,
 * checkCapacityAndPerformTravel checks the load, and performTravel updates the game state,
 * advances time and opens LoadingPage with the arrival messages.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * An activity that also listens to the status bar, day/time and back button fragments; the
 * overridden refresh methods are called from onStart too, so both bars show the state right after
 * capacity and travel times are recalculated.
 */
public class Travel extends SharedMethod implements
        StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener {

    /**
     * The destination picked on the map, held by reference to one of the eleven location objects
     * in GameData.GDI. It is null until a select handler runs and is set back to null by
     * performTravel, and travel and selectLocationButtonMethod read its fields without a null
     * check.
     */
    private GameData.GameDataInstance.location selectedLocation;

    /**
     * One button per map location; the public handlers of the same names store the matching GDI
     * location in selectedLocation.
     */
    private ImageButton selectLocation1;
    private ImageButton selectLocation2;
    private ImageButton selectLocation3;
    private ImageButton selectLocation4;
    private ImageButton selectLocation5;
    private ImageButton selectLocation6;
    private ImageButton selectLocation7;
    private ImageButton selectLocation8;
    private ImageButton selectLocation9;
    private ImageButton selectCamp;
    private ImageButton selectShipWreck;

    private Button travel;

    /**
     * Mist overlays for locations 1 to 9 only; the camp and ship wreck have none. A mist view is
     * hidden once its location is discovered.
     */
    private ImageView mist1;
    private ImageView mist2;
    private ImageView mist3;
    private ImageView mist4;
    private ImageView mist5;
    private ImageView mist6;
    private ImageView mist7;
    private ImageView mist8;
    private ImageView mist9;

    /**
     * Shown only on the first onStart after the ship wreck is unlocked, because setVisibility sets
     * shipWreckUnlockAlertDone at the same time.
     */
    private ImageView shipWreckAlertIcon;

    /**
     * Marks where the player stands; setCurrentLocationRing aligns it with the current location's
     * button on every onStart.
     */
    private ImageView currentLocationRing;
    /**
     * Marks the tapped destination; hidden on each onStart and moved onto a button by the select
     * handlers.
     */
    private ImageView selectedLocationRing;

    /**
     * Shows the selected place's name and, for a different place, its travel time.
     */
    private TextView travelInfo;

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound here, before onStart, whose helpers read them all.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);

        selectLocation1 = findViewById(R.id.selectLocation1);
        selectLocation2 = findViewById(R.id.selectLocation2);
        selectLocation3 = findViewById(R.id.selectLocation3);
        selectLocation4 = findViewById(R.id.selectLocation4);
        selectLocation5 = findViewById(R.id.selectLocation5);
        selectLocation6 = findViewById(R.id.selectLocation6);
        selectLocation7 = findViewById(R.id.selectLocation7);
        selectLocation8 = findViewById(R.id.selectLocation8);
        selectLocation9 = findViewById(R.id.selectLocation9);
        selectCamp = findViewById(R.id.selectCamp);
        selectShipWreck = findViewById(R.id.selectShipWreck);

        travel = findViewById(R.id.travel);

        mist1 = findViewById(R.id.mist1);
        mist2 = findViewById(R.id.mist2);
        mist3 = findViewById(R.id.mist3);
        mist4 = findViewById(R.id.mist4);
        mist5 = findViewById(R.id.mist5);
        mist6 = findViewById(R.id.mist6);
        mist7 = findViewById(R.id.mist7);
        mist8 = findViewById(R.id.mist8);
        mist9 = findViewById(R.id.mist9);

        shipWreckAlertIcon = findViewById(R.id.shipWreckAlertIcon);

        currentLocationRing = findViewById(R.id.currentLocationRing);

        selectedLocationRing = findViewById(R.id.selectedLocationRing);

        travelInfo = findViewById(R.id.travelInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The load is recomputed on each start and is not refreshed again while this screen stays
        // in front, so checkCapacityAndPerformTravel compares against this value.
        updateUsedCapacity();

        // Travel times depend on currentLocation, which performTravel changes, so they are rebuilt
        // on every start rather than once in onCreate.
        calculateAllTravelTime();
        updateDayTimeFragment();
        updateStatusBarFragment();
        // setVisibility ends by hiding the travel button, so no trip can start until a location is
        // tapped again.
        setVisibility();
        setCurrentLocationRing();
        // A fresh start has no selection shown, matching the fact that performTravel cleared
        // selectedLocation on the last trip.
        selectedLocationRing.setVisibility(View.GONE);

        // Shown once, on the first start past day 7; setting backpackUnlocked stops it repeating,
        // and the carry-too-much dialog in checkCapacityAndPerformTravel uses the same flag.
        if(!GameData.GDI.backpackUnlocked && GameData.GDI.day > 7){
            GameData.GDI.showPlainMsg(getString(R.string.backpackUnlockMsg) , this);
            GameData.GDI.backpackUnlocked = true;
            GameData.GDI.setCraftingAlertIcon(3);
        }
    }

    /**
     * Load is the sum of each food's and each inventory item's size multiplied by the amount
     * returned by getFoodAmount/getInventoryAmount with true. Empty lists add nothing, giving 0.
     */
    private void updateUsedCapacity(){
        // Food is a list of per-item lists and inventory a two-dimensional array, hence size() for
        // one and length for the other.
        int foodListLength = GameData.GDI.foodNumber.size();
        int inventoryListLength = GameData.GDI.inventoryNumber.length;

        int currentBurden = 0;

        // Example: one food of size 2 with amount 3 adds 6, and one inventory item of size 5 with
        // amount 1 adds 5, so usedCapacity becomes 11.
        for(int i= 0; i< foodListLength;i++){
            currentBurden += (GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE) * GameData.GDI.getFoodAmount(i, true));
        }

        for(int i= 0; i< inventoryListLength ;i++){
            currentBurden += (GameData.GDI.inventoryNumber[i][GameData.INVENTORY_SIZE] * GameData.GDI.getInventoryAmount(i,true));
        }

        GameData.GDI.usedCapacity = currentBurden;

    }

    /**
     * Writes travelTime into all eleven location objects, each measured from the same
     * currentLocation.
     */
    private void calculateAllTravelTime(){
        calculateOneTravelTime(GameData.GDI.location1);
        calculateOneTravelTime(GameData.GDI.location2);
        calculateOneTravelTime(GameData.GDI.location3);
        calculateOneTravelTime(GameData.GDI.location4);
        calculateOneTravelTime(GameData.GDI.location5);
        calculateOneTravelTime(GameData.GDI.location6);
        calculateOneTravelTime(GameData.GDI.location7);
        calculateOneTravelTime(GameData.GDI.location8);
        calculateOneTravelTime(GameData.GDI.location9);
        calculateOneTravelTime(GameData.GDI.locationCamp);
        calculateOneTravelTime(GameData.GDI.locationShipWreck);
    }

    /**
     * Finds the smallest absolute difference between any value in the current location's
     * coordinateGroup and any value in the target's. A shared value means a difference of 0 and
     * ends both loops at once. The search starts at 10, so a difference of 10 or more, or an empty
     * group on either side, leaves 10. The time is that difference plus one, in hours, stored as
     * minutes, so it ranges from 60 to 660.
     */
    private void calculateOneTravelTime(GameData.GameDataInstance.location location){
        int smallestDifference = 10;

        outerLoop :
        for(int currentSetSpot = 0; currentSetSpot < GameData.GDI.currentLocation.coordinateGroup.length ; currentSetSpot++){
            for(int targetSetSpot = 0; targetSetSpot < location.coordinateGroup.length; targetSetSpot++){
                // The target equal to the current location always shares values with itself,
                // giving the minimum of 60 minutes, though that time is never offered for travel.
                if(GameData.GDI.currentLocation.coordinateGroup[currentSetSpot] == location.coordinateGroup[targetSetSpot]) {
                    smallestDifference = 0;
                    break outerLoop;
                }else if(Math.abs(GameData.GDI.currentLocation.coordinateGroup[currentSetSpot]-location.coordinateGroup[targetSetSpot])<smallestDifference){
                    smallestDifference = Math.abs(GameData.GDI.currentLocation.coordinateGroup[currentSetSpot]-location.coordinateGroup[targetSetSpot]);
                }
            }
        }

        // Example: current group {3, 4} and target group {6, 8} give differences 3, 5, 2 and 4, so
        // the smallest is 2 and travelTime is (2 + 1) * 60 = 180, shown as 3hr 0min.
        location.travelTime = (smallestDifference+1)*60;
    }

    private void setVisibility(){

        //Set camp ImageView
        selectCamp.setImageResource(R.drawable.ic_location_camp);

        //Set shipWreck visibility
        if(!GameData.GDI.shipWreckUnlocked){
            // A locked ship wreck button is invisible, so it cannot be tapped and selectShipWreck
            // cannot run for it.
            selectShipWreck.setVisibility(View.INVISIBLE);
        }else {
            // First start after unlocking: the alert icon appears and the flag is set at once, so
            // the next start takes the else branch instead.
            if(!GameData.GDI.shipWreckUnlockAlertDone){
                shipWreckAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.shipWreckUnlockAlertDone = true;
                selectShipWreck.setVisibility(View.VISIBLE);

            }else {
                shipWreckAlertIcon.setVisibility(View.GONE);
                selectShipWreck.setVisibility(View.VISIBLE);
                // The wreck image is set only from the second start after unlocking; on the first,
                // the button keeps its current image.
                selectShipWreck.setImageResource(R.drawable.ic_location_ship_wreck_1);
            }
        }

        //Hide the mist of discovered places to reveal them
        if(GameData.GDI.location1.discovered){
            // Locations 1 to 6 are revealed whenever discovered; an undiscovered one keeps its
            // mist and current image.
            chooseLocationImageToShowAndHideMist(GameData.GDI.location1, selectLocation1, mist1);
        }
        if(GameData.GDI.location2.discovered){
            chooseLocationImageToShowAndHideMist(GameData.GDI.location2, selectLocation2, mist2);
        }
        if(GameData.GDI.location3.discovered){
            chooseLocationImageToShowAndHideMist(GameData.GDI.location3, selectLocation3, mist3);
        }
        if(GameData.GDI.location4.discovered){
            chooseLocationImageToShowAndHideMist(GameData.GDI.location4, selectLocation4, mist4);
        }
        if(GameData.GDI.location5.discovered){
            chooseLocationImageToShowAndHideMist(GameData.GDI.location5, selectLocation5, mist5);
        }
        if(GameData.GDI.location6.discovered){
            chooseLocationImageToShowAndHideMist(GameData.GDI.location6, selectLocation6, mist6);
        }
            // Locations 7 to 9 are only drawn when the raft is in place or a makeshift raft is in the
            // backpack. Without either, their buttons and mist are left as the layout defines
            // them.
            if(GameData.GDI.makeshiftRaftInPlace || GameData.GDI.anyThisInventoryInBackpack(GameData.MAKESHIFT_RAFT)) {
                if (GameData.GDI.location7.discovered) {
                    chooseLocationImageToShowAndHideMist(GameData.GDI.location7, selectLocation7, mist7);

                } else {
                    // Unlike locations 1 to 6, an undiscovered location 7 to 9 gets the
                    // undiscovered icon here while its mist stays.
                    selectLocation7.setImageResource(R.drawable.ic_location_undiscovered);
                }


                if (GameData.GDI.location8.discovered) {
                    chooseLocationImageToShowAndHideMist(GameData.GDI.location8, selectLocation8, mist8);

                } else {
                    selectLocation8.setImageResource(R.drawable.ic_location_undiscovered);
                }

                if (GameData.GDI.location9.discovered) {
                    chooseLocationImageToShowAndHideMist(GameData.GDI.location9, selectLocation9, mist9);

                } else {
                    selectLocation9.setImageResource(R.drawable.ic_location_undiscovered);
                }

            }


        // This runs after the images above are set, so the grey icon replaces any place image
        // already shown. Only images change here; the rule that stops a storm crossing is applied
        // again in travel.
        if(GameData.GDI.stormOn){

            // placeLotteryNumber FRUIT_TREES_3, HUNTING_FEILD_3 and PINE_FOREST mean the player is on the other island, so the
            // main-island places, camp and ship wreck are greyed out. Any other value greys out
            // locations 7 to 9.
            switch ( GameData.GDI.currentLocation.placeLotteryNumber ){
                //If located on another island
                case GameData.FRUIT_TREES_3: case GameData.HUNTING_FEILD_3: case GameData.PINE_FOREST : {
                    selectLocation1.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation2.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation3.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation4.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation5.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation6.setImageResource(R.drawable.ic_no_location_1);
                    selectCamp.setImageResource(R.drawable.ic_no_location_1);
                    selectShipWreck.setImageResource(R.drawable.ic_no_location_1);
                    break;

                }
                default:{
                    selectLocation7.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation8.setImageResource(R.drawable.ic_no_location_1);
                    selectLocation9.setImageResource(R.drawable.ic_no_location_1);
                }
            }

        }

        // The travel button comes back only through selectLocationButtonMethod, after a
        // destination has been picked.
        travel.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the mist and picks an icon by placeLotteryNumber. Values outside these cases, such as the game camp and the ship wreck,
     * leave the button's current image.
     */
    private void chooseLocationImageToShowAndHideMist(GameData.GameDataInstance.location location,
                                                      ImageButton selectLocation, ImageView mist){
        // The mist is hidden before the switch, so it disappears even when no case matches and the
        // image is left unchanged.
        mist.setVisibility(View.GONE);
        switch(location.placeLotteryNumber){
            case GameData.LAKE : {
                selectLocation.setImageResource(R.drawable.ic_location_lake_3);
                break;
            }
            case GameData.FOREST : {
                selectLocation.setImageResource(R.drawable.ic_location_forest_2);
                break;
            }
            case GameData.FRUIT_TREES_3 : case GameData.FRUIT_TREES_1 : case GameData.FRUIT_TREES_2: {
                selectLocation.setImageResource(R.drawable.ic_location_fruit_tree);
                break;
            }
            case GameData.HUNTING_FEILD_1 : case GameData.HUNTING_FEILD_2 : case GameData.HUNTING_FEILD_3 : {
                selectLocation.setImageResource(R.drawable.ic_location_hunting_field);
                break;
            }
            case GameData.PINE_FOREST :{
                selectLocation.setImageResource(R.drawable.ic_location_pine_forest);
                break;
            }
        }

    }

    /**
     * Builds new layout params each time, so rules left from an earlier start do not carry over.
     * Locations are compared by reference with currentLocation. If none match, the params carry no
     * rule, and RelativeLayout then places the ring at its top-start corner.
     */
    private void setCurrentLocationRing(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);



        if(GameData.GDI.currentLocation == GameData.GDI.location1){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation1);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation1);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location2){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation2);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation2);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location3){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation3);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation3);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location4){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation4);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation4);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location5){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation5);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation5);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location6){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation6);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation6);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location7){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation7);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation7);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location8){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation8);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation8);
        }else if(GameData.GDI.currentLocation == GameData.GDI.location9){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectLocation9);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation9);
        }else if(GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectCamp);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectCamp);
        }else if(GameData.GDI.currentLocation == GameData.GDI.locationShipWreck){
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.selectShipWreck);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectShipWreck);
        }

        currentLocationRing.setLayoutParams(layoutParams);
    }

    /**
     * Click handler for the travel button; it reads selectedLocation, so it depends on a select
     * handler having run first. With a raft, only a storm can block the trip, and only when it
     * crosses between the islands. Without a raft, any other-island destination is refused. Every
     * trip that passes these checks goes on to the load check.
     */
    public void travel (View v){

        // Stays false whenever no storm is on, so with a raft every destination passes this check.
        boolean cannotCrossTheSea = false;


        // With a raft in place or a makeshift raft carried, the sea may be crossed, but never during a
        // storm. Staying on the same side is still allowed in a storm.
        if(GameData.GDI.makeshiftRaftInPlace || GameData.GDI.anyThisInventoryInBackpack(GameData.MAKESHIFT_RAFT)){

            if(GameData.GDI.stormOn){

                // During a storm the sea between the islands cannot be crossed
                switch(GameData.GDI.currentLocation.placeLotteryNumber) {
                    //On another island
                    case GameData.FRUIT_TREES_3: case GameData.HUNTING_FEILD_3: case GameData.PINE_FOREST: {
                        // Example: standing at the pine forest in a storm and picking the lake
                        // falls to the default case, so cannotCrossTheSea becomes true and the
                        // storm message is shown instead of travelling.
                        switch (selectedLocation.placeLotteryNumber) {
                            case GameData.FRUIT_TREES_3: case GameData.HUNTING_FEILD_3: case GameData.PINE_FOREST: {
                                cannotCrossTheSea = false;
                                break;
                            }
                            default: {
                                cannotCrossTheSea = true;
                                break;
                            }

                        }
                        break;
                    }
                    //On main island
                    default: {
                        // Example: standing at the camp in a storm, picking hunting field 3 blocks
                        // the trip, while picking the lake leaves the flag false and goes on to
                        // the load check.
                        switch (selectedLocation.placeLotteryNumber) {
                            case GameData.FRUIT_TREES_3: case GameData.HUNTING_FEILD_3: case GameData.PINE_FOREST: {
                                cannotCrossTheSea = true;
                                break;
                            }
                            default: {
                                cannotCrossTheSea = false;
                                break;
                            }
                        }
                        break;
                    }
                }

            }


            // A refused trip changes nothing: selectedLocation, the current location and time all
            // stay as they were.
            if(cannotCrossTheSea){
                GameData.GDI.showPlainMsg(getString(R.string.cannotCrossSeaDuringStormMsg), this);
            }else {
                checkCapacityAndPerformTravel();
            }

        }else {
            // Without a raft in place or a makeshift raft carried, any destination on the other island is refused. Everything
            // else goes ahead.
            switch (selectedLocation.placeLotteryNumber) {
                case GameData.FRUIT_TREES_3: case GameData.HUNTING_FEILD_3: case GameData.PINE_FOREST: {
                    GameData.GDI.showPlainMsg(getString(R.string.cannotGoAsOnOtherIslandMsg), this);
                    break;
                }
                default: {
                    checkCapacityAndPerformTravel();
                    break;
                }
            }
        }

    }

    /**
     * A load equal to the maximum still travels; for example, with maxCapacity 20 a load of 20
     * travels and 21 shows the carry-too-much message. The dismiss listener then unlocks the
     * backpack, but only if it is still locked, so the unlock message can appear at most once
     * across this path and onStart.
     */
    private void checkCapacityAndPerformTravel(){

        if(GameData.GDI.maxCapacity >= GameData.GDI.usedCapacity){
            performTravel();
        }else{
            AlertDialog carryTooMuchAlert = GameData.GDI.showPlainMsg(getString(R.string.errorCarryTooMuchMsg), this);
            carryTooMuchAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(!GameData.GDI.backpackUnlocked){
                        GameData.GDI.showPlainMsg(getString(R.string.backpackUnlockMsg) , Travel.this);
                        GameData.GDI.backpackUnlocked = true;
                        GameData.GDI.setCraftingAlertIcon(3);
                    }
                }
            });

        }
    }

    private void performTravel(){
        // Message strings start empty so that a destination with no matching case below, or no
        // stored food, still passes empty strings to the loading screen.
        String msgToShow = "";
        String extraInfo = "";
        Intent i;
        Bundle extras = new Bundle();
        String className = "";

        // currentLocation is replaced first, so the discovery and stored-food steps below act on
        // the destination. destination holds that same location for the switch and the
        // travel time.
        GameData.GDI.currentLocation = selectedLocation;
        GameData.GameDataInstance.location destination = selectedLocation;

        // Cleared so that the next trip needs a fresh selection from the map.
        selectedLocation = null;


        // The fruit-tree and hunting-field counters go up only on the first arrival at such a
        // place. The lake, forest, pine forest, game camp and ship wreck change no counter.
        if(!GameData.GDI.currentLocation.discovered){

            switch (GameData.GDI.currentLocation.placeLotteryNumber){
                case GameData.FRUIT_TREES_3 : case GameData.FRUIT_TREES_1 : case GameData.FRUIT_TREES_2 :{
                    GameData.GDI.fruitTreeDiscovered++;
                    break;
                }
                case GameData.HUNTING_FEILD_1 : case GameData.HUNTING_FEILD_2 : case GameData.HUNTING_FEILD_3 :{
                    GameData.GDI.huntingFieldDiscovered++;
                    break;
                }
                case GameData.PINE_FOREST :{
                    break;
                }
            }

            // Set after the counters, so the next arrival at the same place skips the switch and
            // counts nothing.
            GameData.GDI.currentLocation.discovered = true;

        }

        //Check status of stored food first
        //Smoked meat
        if(GameData.GDI.currentLocation.storedSmokedFood[0] > 0){

            //Check if the stored food was spoiled by storm
            if(GameData.GDI.currentLocation.storedFoodSpoiled){
                //Smoked meat destroyed
                GameData.GDI.setFoodAmount(GameData.SPOILED_MEAT,true,GameData.GDI.currentLocation.storedSmokedFood[0]);
                // Zeroed in both branches so the same stock is not returned again on the next
                // arrival. Example: 4 stored and spoiled gives 4 spoiled meat and none kept in
                // store.
                GameData.GDI.currentLocation.storedSmokedFood[0] = 0;
                extraInfo += getString(R.string.smokedMeatDestroyedByStorm);

            }else {
                //Add back the smoked meat
                GameData.GDI.setFoodAmount(GameData.SMOKED_MEAT, true, GameData.GDI.currentLocation.storedSmokedFood[0]);
                GameData.GDI.currentLocation.storedSmokedFood[0] = 0;
                //Show msg: smoked meat finished.
                extraInfo += getString(R.string.smokedMeatFinishMsg);
            }
        }

        //Dried Fruit
        if(GameData.GDI.currentLocation.storedSmokedFood[2] > 0){

            //Check if the stored food was spoiled by storm
            if(GameData.GDI.currentLocation.storedFoodSpoiled){
                //Dried fruit destroyed
                GameData.GDI.setFoodAmount(GameData.SPOILED_FRUIT,true,GameData.GDI.currentLocation.storedSmokedFood[2]);
                GameData.GDI.currentLocation.storedSmokedFood[2] = 0;
                extraInfo += getString(R.string.driedFruitDestroyedByStorm);

            }else {
                //Add back the dried fruit
                GameData.GDI.setFoodAmount(GameData.DRIED_FRUIT, true, GameData.GDI.currentLocation.storedSmokedFood[2]);
                GameData.GDI.currentLocation.storedSmokedFood[2] = 0;
                //Show msg: dried fruit finished.
                extraInfo += getString(R.string.driedFruitFinishMsg);
            }
        }
        // Cleared only after both food checks, since both read it; it is cleared even when nothing
        // was stored.
        GameData.GDI.currentLocation.storedFoodSpoiled = false;


        // Uses the same location performTravel just stored in currentLocation. Each case sets the
        // screen name and arrival message. The three other-island places also place the raft on
        // the first crossing: one makeshift raft leaves the backpack and makeshiftRaftInPlace is
        // set, so later crossings take none.
        switch (destination.placeLotteryNumber){
            case GameData.LAKE: {

                className = "Lake";
                extras.putString("className", className);
                msgToShow += getString(R.string.arrived) + getString(R.string.lakeName);

                break;
            }
            case GameData.FOREST: {

                className = "Forest";
                extras.putString("className", className);
                msgToShow += getString(R.string.arrived) + getString(R.string.forestName);

                break;
            }
            case GameData.FRUIT_TREES_3: {

                //If makeshift raft is not in place yet
                if(!GameData.GDI.makeshiftRaftInPlace){
                    extraInfo+=getString(R.string.putMakeshiftRaftInPlaceMsg);
                    // The -1 removes one raft from the backpack, and the flag set next means only
                    // the first crossing takes one; travel already required either the flag or a
                    // raft in the backpack.
                    GameData.GDI.setInventoryAmount(GameData.MAKESHIFT_RAFT,true,-1);
                    GameData.GDI.makeshiftRaftInPlace = true;
                }

                msgToShow += getString(R.string.arrived) + getString(R.string.fruitTree3Name);

                className = "FruitTree";
                extras.putString("className", className);

                break;
            }
            case GameData.HUNTING_FEILD_1: {

                msgToShow += getString(R.string.arrived) + getString(R.string.huntingField1Name);

                className = "HuntingField";
                extras.putString("className", className);

                break;
            }
            case GameData.HUNTING_FEILD_2: {

                msgToShow += getString(R.string.arrived) + getString(R.string.huntingField2Name);

                className = "HuntingField";
                extras.putString("className", className);

                break;
            }
            case GameData.HUNTING_FEILD_3:{

                //If makeshift raft is not in place yet
                if(!GameData.GDI.makeshiftRaftInPlace){

                    GameData.GDI.setInventoryAmount(GameData.MAKESHIFT_RAFT,true,-1);
                    GameData.GDI.makeshiftRaftInPlace = true;
                    extraInfo+=(getString(R.string.putMakeshiftRaftInPlaceMsg));
                }


                msgToShow += getString(R.string.arrived) + getString(R.string.huntingField3Name);


                className = "HuntingField";
                extras.putString("className", className);

                break;
            }
            case GameData.FRUIT_TREES_1: {

                msgToShow += getString(R.string.arrived) + getString(R.string.fruitTree1Name);

                className = "FruitTree";
                extras.putString("className", className);

                break;
            }
            case GameData.FRUIT_TREES_2:{

                className = "FruitTree";
                extras.putString("className", className);

                msgToShow += getString(R.string.arrived) + getString(R.string.fruitTree2Name);



                break;
            }
            case GameData.PINE_FOREST: {

                if(!GameData.GDI.makeshiftRaftInPlace){
                    extraInfo+=getString(R.string.putMakeshiftRaftInPlaceMsg);
                    GameData.GDI.setInventoryAmount(GameData.MAKESHIFT_RAFT,true,-1);
                    GameData.GDI.makeshiftRaftInPlace = true;

                }


                msgToShow += getString(R.string.arrived) + getString(R.string.pineForestName);

                className = "PineForest";
                extras.putString("className", className);

                break;
            }
            case GameData.GAME_CAMP:{

                msgToShow += getString(R.string.arrived) + getString(R.string.campName);

                className = "Camp";
                extras.putString("className", className);

                break;
            }
            case GameData.SHIP_WRECK:{

                msgToShow += getString(R.string.arrived) + getString(R.string.shipWreckName);


                className = "ShipWreck";
                extras.putString("className", className);

                break;
            }
        }


        // Advances game time by the trip's minutes after the state changes above. Element 0 of the
        // returned array becomes the time-pass message and element 1 the death reason sent to the
        // loading screen.
        String[] timePassMsg = GameData.GDI.timePass((destination.travelTime),1.0,1.0,1.0, this);

        // The loading screen receives every result of the trip through the extras below.
        i = new Intent(this, LoadingPage.class);

        // These extras are what the loading screen receives. "className" was put in the switch
        // above and is absent for values without a case there.
        extras.putString("actionName", getString(R.string.travelling));
        extras.putInt("timeNeeded", destination.travelTime);
        extras.putString("msgToShow",msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);
        i.putExtras(extras);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoadingPage in this task to the front
        // instead of starting a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);

    }

    /**
     * Each select handler follows this pattern: store the GDI location, align the selection ring
     * with its own button through new layout params, show the ring, then update the travel button
     * and info text. Tapping another button just replaces the selection.
     */
    public void selectLocation1(View view){
        selectedLocation = GameData.GDI.location1;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation1);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation1);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation2(View view){
        selectedLocation = GameData.GDI.location2;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation2);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation2);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation3(View view){
        selectedLocation = GameData.GDI.location3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation3);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation3);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation4(View view){
        selectedLocation = GameData.GDI.location4;


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation4);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation4);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation5(View view){
        selectedLocation = GameData.GDI.location5;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation5);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation5);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation6(View view){
        selectedLocation = GameData.GDI.location6;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation6);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation6);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    /**
     * The handlers for locations 7 to 9 do not check for a raft or a storm; travel applies those
     * rules when the button is pressed.
     */
    public void selectLocation7(View view){
        selectedLocation = GameData.GDI.location7;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation7);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation7);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation8(View view){
        selectedLocation = GameData.GDI.location8;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation8);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation8);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    public void selectLocation9(View view){
        selectedLocation = GameData.GDI.location9;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectLocation9);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectLocation9);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    /**
     * The camp can always be selected; its button image is set in setVisibility on every start.
     */
    public void selectCamp(View view){
        selectedLocation = GameData.GDI.locationCamp;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectCamp);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectCamp);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }

    /**
     * Reachable only once the wreck is unlocked, because the button stays invisible before that.
     */
    public void selectShipWreck(View view){
        selectedLocation = GameData.GDI.locationShipWreck;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.selectShipWreck);
        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.selectShipWreck);
        selectedLocationRing.setLayoutParams(layoutParams);
        selectedLocationRing.setVisibility(View.VISIBLE);

        selectLocationButtonMethod();
    }


    /**
     * Locations are compared by reference. A different place shows the travel button and its time;
     * an undiscovered one shows ??? instead of its name. The current place hides the button and
     * shows only its name. Times are minutes split into hours and remainder, so 180 prints 3hr
     * 0min. Names are looked up in locationNameArray by placeLotteryNumber.
     */
    private void selectLocationButtonMethod(){

        if(selectedLocation != GameData.GDI.currentLocation){
            travel.setVisibility(View.VISIBLE);
            if(selectedLocation.discovered){
                travelInfo.setText(getString(R.string.selectedLocation)+ "  " +
                        GameData.GDI.locationNameArray[selectedLocation.placeLotteryNumber]+ "\n" +
                        getString(R.string.travelTime) + " " +
                        selectedLocation.travelTime/60 + "hr "
                        + selectedLocation.travelTime%60 + "min" );

            }else{
                travelInfo.setText(getString(R.string.selectedLocation)+ "  "  +
                        "???\n" +
                        getString(R.string.travelTime) + " "  +
                        selectedLocation.travelTime/60 + "hr "
                        + selectedLocation.travelTime%60 + "min" );

            }
            travelInfo.setVisibility(View.VISIBLE);

        }else{
            travel.setVisibility(View.INVISIBLE);
            travelInfo.setText(getString(R.string.selectedLocation)+ "  " +
                    GameData.GDI.locationNameArray[selectedLocation.placeLotteryNumber]);
            travelInfo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateStatusBarFragment(){
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();

    }
    @Override
    public void updateDayTimeFragment(){
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    /**
     * Back Button ////////////////////////////////////////////////////////////////////////////////
     */
    @Override
    public void backButton(View v){
        // Returns to the screen for the current location, chosen by placeLotteryNumber. The three hunting fields
        // share HuntingField; the three fruit tree places share FruitTree.
        Intent i = new Intent();

        switch (GameData.GDI.currentLocation.placeLotteryNumber){
            case GameData.LAKE: {
                i = new Intent(this, Lake.class);
                break;
            }
            case GameData.FOREST: {
                i = new Intent(this, Forest.class);
                break;
            }
            case GameData.FRUIT_TREES_3: {

                i = new Intent(this, FruitTree.class);
                break;
            }
            // Hunting field 3 has its own case but opens the same screen as fields 1 and 2.
            case GameData.HUNTING_FEILD_1: case GameData.HUNTING_FEILD_2: {
                i = new Intent(this, HuntingField.class);
                break;
            }
            case GameData.HUNTING_FEILD_3:{
                i = new Intent(this, HuntingField.class);
                break;
            }
            case GameData.FRUIT_TREES_1: {
                i = new Intent(this, FruitTree.class);
                break;
            }
            case GameData.FRUIT_TREES_2:{
                i = new Intent(this, FruitTree.class);
                break;
            }
            case GameData.PINE_FOREST: {
                i = new Intent(this, PineForest.class);
                break;
            }
            case GameData.GAME_CAMP:{
                i = new Intent(this, GameCamp.class);
                break;
            }
            case GameData.SHIP_WRECK:{
                i = new Intent(this, Shipwreck.class);
                break;
            }
        }

        // Reorders an existing screen for the location to the front instead of creating a new one;
        // the same flag is used when starting a trip.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Adds nothing to the platform's onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
