/*
 * Lets the player stock a camp store with water barrels, smoked meat, dried fruit and water, or
 * take food and water back out; every count lives in the shared GameData.GDI object. Each
 * selection handler shows a requirement text, records the choice in selectedButton, and shows the
 * perform button only if updateAllViews last set that action's flag. perform then acts on the
 * recorded choice and calls updateAllViews again. Crafting a barrel instead spends materials,
 * passes game time and hands off to LoadingPage. The flags start false, so onStart must run
 * updateAllViews before any selection can show the perform button.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class FoodAndSupplies extends SharedMethod
        implements StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener,BackButtonFragment.OnFragmentInteractionListener {
    /**
     * The seven action buttons get their icon and text colour from updateAllViews; performButton
     * is the one shared confirm button that runs the selected action.
     */
    private Button performButton,craftAndFillWaterBarrel,fillSmokedMeat,fillDriedFruit,fillWater,takeSmokedMeat,
            takeDriedFruit,takeWater;
    private TextView waterBarrelInPlaceText,smokedMeatInPlaceText,driedFruitInPlaceText,waterInPlaceText,requirementTextview;
    /**
     * Holds the label set by the most recent selection handler, and perform switches on it. It is
     * null until one handler has run, so perform relies on performButton being hidden until a
     * selection is made.
     */
    private String selectedButton;
    /**
     * Each flag is written only by updateAllViews and read by the matching selection handler and
     * by perform to decide whether performButton stays visible.
     */
    private boolean craftAndFillWaterBarrelOn,fillSmokedMeatOn,fillDriedFruitOn,fillWaterOn,takeSmokedMeatOn,
            takeDriedFruitOn,takeWaterOn;
    /**
     * Water storage is capped by barrel capacity: with 2 barrels, filling is allowed only while
     * waterInPlace is below 2*5 = 10. The cap of 4 barrels gives the same 20 as
     * MAX_WATER_IN_PLACE.
     */
    private static final int WATER_EACH_BARREL_CAN_HOLD =5;
    private static final int MAX_WATER_BARREL_IN_PLACE =4, MAX_TOTAL_SMOKED_MEAT_IN_PLACE =80,
            MAX_DRIED_FRUIT_IN_PLACE =20,MAX_WATER_IN_PLACE =20;
    /**
     * Crafting one barrel costs 5 planks and 4 glue, taken from the backpack first and then from
     * storage.
     */
    private static final int NATURAL_GLUE_WATER_BARREL_NEED =4, WOOD_PLANK_WATER_BARREL_NEED =5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_and_supplies);

        //initialise all the buttons.
        craftAndFillWaterBarrel = findViewById(R.id.craftAndFillWaterBarrel);
        fillSmokedMeat = findViewById(R.id.fillSmokedMeat);
        fillDriedFruit = findViewById(R.id.fillDriedFruit);
        fillWater = findViewById(R.id.fillWater);
        takeSmokedMeat = findViewById(R.id.takeSmokedMeat);
        takeDriedFruit = findViewById(R.id.takeDriedFruit);
        takeWater = findViewById(R.id.takeWater);


        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
        waterBarrelInPlaceText = findViewById(R.id.waterBarrelInPlaceText);
        smokedMeatInPlaceText = findViewById(R.id.smokedMeatInPlaceText);
        driedFruitInPlaceText = findViewById(R.id.driedFruitInPlaceText);
        waterInPlaceText = findViewById(R.id.waterInPlaceText);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputes the flags each time the activity becomes visible, including on return from
        // LoadingPage, so changes made elsewhere in GameData are reflected. The requirement text
        // and perform button are then hidden so no earlier selection appears still active,
        // although selectedButton keeps its old value.
        updateAllViews();
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * All seven selection handlers follow this pattern: the requirement text is always shown, even
     * when the action is unavailable, so the player can read why it cannot be done.
     */
    public void craftAndFillWaterBarrel(View view){
        if (craftAndFillWaterBarrelOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftAndFillWaterBarrelRqm);
        selectedButton = "craft and fill water barrel";
    }

    public void fillSmokedMeat(View view){
        if (fillSmokedMeatOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillSmokedMeatRqm);
        selectedButton = "fill smoked meat";
    }

    public void fillDriedFruit(View view){
        if (fillDriedFruitOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillDriedFruitRqm);
        selectedButton = "fill dried fruit";
    }

    public void fillWater(View view){
        if (fillWaterOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillWaterInFoodSuppliesRqm);
        selectedButton = "fill water";
    }

    public void takeSmokedMeat(View view){
        if (takeSmokedMeatOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.takeSmokedMeatRqm);
        selectedButton = "take smoked meat";
    }

    public void takeDriedFruit(View view){
        if (takeDriedFruitOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.takeDriedFruitRqm);
        selectedButton = "take dried fruit";
    }

    public void takeWater(View view){
        if (takeWaterOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.takeWaterRqm);
        selectedButton = "take water";
    }

    public void perform(View view){

        // Each case string must match exactly the value assigned by its selection handler; an
        // unmatched value does nothing except play the click sound.
        switch (selectedButton){
            case "craft and fill water barrel":
                String extraInfo ="";
                Bundle extras = new Bundle();

                // No amount check is made here because updateAllViews only enables crafting when
                // the backpack and storage together hold enough of both materials.
                useAmountInBackpackBeforeStorage(GameData.WOOD_PLANK,WOOD_PLANK_WATER_BARREL_NEED);
                useAmountInBackpackBeforeStorage(GameData.NATURAL_GLUE,NATURAL_GLUE_WATER_BARREL_NEED);

                // The saw must wear down before the barrel is counted, so the break notice can be
                // added to extraInfo for the loading page.
                GameData.GDI.makeshiftSawDurability = GameData.GDI.updateInventoryDurability(GameData.MAKESHIFT_SAW,
                        GameData.GDI.makeshiftSawDurability, GameData.MAKESHIFT_SAW_MAX_DURABILITY);
                // A durability result of MAKESHIFT_SAW_MAX_DURABILITY is treated as the saw breaking, and the break notice
                // is added to the loading page text.
                if (GameData.GDI.makeshiftSawDurability==GameData.MAKESHIFT_SAW_MAX_DURABILITY){
                    extraInfo += getString(R.string.makeshiftSawBreakMsg)+"\n\n";
                }

                // The barrel is counted at once, before LoadingPage is shown, so updateAllViews in
                // onStart already sees it when the player comes back.
                GameData.GDI.waterBarrelInPlace++;

                String[] timePassMsg;
                // Advances the game clock by the same 90 passed later as timeNeeded. Index 0 of
                // the result is forwarded as timePassMsg and index 1 as deathReason.
                timePassMsg = GameData.GDI.timePass(90, 1.0, 1.0, 1.0, this);


                String msgToShow = getString(R.string.craftedWaterBarrelMsg)+"\n";

                Intent intent = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.craftingWaterBarrel));
                // className is forwarded to LoadingPage along with the other extras.
                extras.putString("className", "FoodAndSupplies");
                extras.putInt("timeNeeded", 90);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg",timePassMsg[0]);
                extras.putString("deathReason",timePassMsg[1]);

                intent.putExtras(extras);
                // With FLAG_ACTIVITY_REORDER_TO_FRONT an existing LoadingPage instance in the task
                // is brought forward instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                break;
            case "fill smoked meat":
                // One unit comes from the backpack when it holds any, otherwise from storage, the
                // false argument. updateAllViews only enables filling when anyThisFoodAvailable
                // reports some.
                if (GameData.GDI.anyThisFoodInBackpack(GameData.SMOKED_MEAT)){
                    GameData.GDI.setFoodAmount(GameData.SMOKED_MEAT,true,-1);
                }else GameData.GDI.setFoodAmount(GameData.SMOKED_MEAT,false,-1);
                GameData.GDI.smokedMeatInPlace++;
                updateAllViews();
                // The button is only ever hidden here, never shown, because it was already visible
                // for the action to run. For example, at 79 smoked meat one more fill reaches the
                // cap of 80, the flag turns false and the button disappears.
                if (!fillSmokedMeatOn) performButton.setVisibility(View.INVISIBLE);
                break;
            case "fill dried fruit":
                if (GameData.GDI.anyThisFoodInBackpack(GameData.DRIED_FRUIT)){
                    GameData.GDI.setFoodAmount(GameData.DRIED_FRUIT,true,-1);
                }else GameData.GDI.setFoodAmount(GameData.DRIED_FRUIT,false,-1);
                GameData.GDI.driedFruitInPlace++;
                updateAllViews();
                if (!fillDriedFruitOn) performButton.setVisibility(View.INVISIBLE);
                break;
            case "fill water":
                if (GameData.GDI.anyThisFoodInBackpack(GameData.SAFE_WATER)){
                    GameData.GDI.setFoodAmount(GameData.SAFE_WATER,true,-1);
                }else GameData.GDI.setFoodAmount(GameData.SAFE_WATER,false,-1);
                GameData.GDI.waterInPlace++;
                updateAllViews();
                if (!fillWaterOn) performButton.setVisibility(View.INVISIBLE);
                break;
            case "take smoked meat":
                // Taking always moves one unit from the camp store into the backpack. The take
                // flag requires a count above zero, so the count cannot go below zero through this
                // screen.
                GameData.GDI.smokedMeatInPlace--;
                GameData.GDI.setFoodAmount(GameData.SMOKED_MEAT,true,1);
                updateAllViews();
                if (!takeSmokedMeatOn) performButton.setVisibility(View.INVISIBLE);
                break;
            case "take dried fruit":
                GameData.GDI.driedFruitInPlace--;
                GameData.GDI.setFoodAmount(GameData.DRIED_FRUIT,true,1);
                updateAllViews();
                if (!takeDriedFruitOn) performButton.setVisibility(View.INVISIBLE);
                break;
            case "take water":
                // As with the other take actions, the count is lowered before the backpack is
                // credited, and updateAllViews then hides the button once the store is empty.
                GameData.GDI.waterInPlace--;
                GameData.GDI.setFoodAmount(GameData.SAFE_WATER,true,1);
                updateAllViews();
                if (!takeWaterOn) performButton.setVisibility(View.INVISIBLE);
                break;
        }
        // A new player is created for each click and released in its completion listener, so every
        // tap plays the sound without holding its resources afterwards.
        final MediaPlayer mediaPlayer = MediaPlayer.create(this,R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    //this will check through backpack storage before home.
    private void useAmountInBackpackBeforeStorage(int itemIndexNumber,int amount){
        // Example: needing 5 planks with 3 in the backpack takes all 3 from the backpack and the
        // other 5-3 = 2 from storage. The caller must ensure the combined amount is enough.
        if (GameData.GDI.getInventoryAmount(itemIndexNumber,true)>=amount){
            GameData.GDI.setInventoryAmount(itemIndexNumber,true,-amount);
        }else {
            int amountInBackpack = GameData.GDI.getInventoryAmount(itemIndexNumber,true);
            GameData.GDI.setInventoryAmount(itemIndexNumber,true,-amountInBackpack);
            GameData.GDI.setInventoryAmount(itemIndexNumber,false,-(amount-amountInBackpack));
        }
    }

    private void updateAllViews(){
        boolean allDone = true;
        // Crafting also needs the player at camp, the makeshift saw available, and enough of each
        // material across the backpack and storage combined.
        if (GameData.GDI.waterBarrelInPlace>=MAX_WATER_BARREL_IN_PLACE){
            craftAndFillWaterBarrelOn = false;
            craftAndFillWaterBarrel.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_check_black_24dp,0,0);
            craftAndFillWaterBarrel.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }else if (GameData.GDI.currentLocation==GameData.GDI.locationCamp &&
                GameData.GDI.anyThisInventoryAvailable(GameData.MAKESHIFT_SAW) &&
                GameData.GDI.getInventoryAmount(GameData.WOOD_PLANK,true)
                        +GameData.GDI.getInventoryAmount(GameData.WOOD_PLANK,false)>=
                        WOOD_PLANK_WATER_BARREL_NEED &&
                GameData.GDI.getInventoryAmount(GameData.NATURAL_GLUE,true)
                        +GameData.GDI.getInventoryAmount(GameData.NATURAL_GLUE,false)>=
                        NATURAL_GLUE_WATER_BARREL_NEED){
            craftAndFillWaterBarrelOn = true;
            craftAndFillWaterBarrel.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_water_barrel_3_f,0,0);
            craftAndFillWaterBarrel.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));

        }else {
            craftAndFillWaterBarrelOn = false;
            craftAndFillWaterBarrel.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_water_barrel_3_f_o,0,0);
            craftAndFillWaterBarrel.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        // Smoked meat and dried fruit can be filled only at camp and only while below their caps
        // of 80 and 20.
        if (GameData.GDI.smokedMeatInPlace>=MAX_TOTAL_SMOKED_MEAT_IN_PLACE){
            fillSmokedMeatOn = false;
            fillSmokedMeat.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_check_black_24dp,0,0);
            fillSmokedMeat.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisFoodAvailable(GameData.SMOKED_MEAT) && GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            fillSmokedMeatOn = true;
            fillSmokedMeat.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_raw_meat_2_f,0,0);
            fillSmokedMeat.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            fillSmokedMeatOn = false;
            fillSmokedMeat.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_raw_meat_2_f_o,0,0);
            fillSmokedMeat.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        if (GameData.GDI.driedFruitInPlace>=MAX_DRIED_FRUIT_IN_PLACE){
            fillDriedFruitOn = false;
            fillDriedFruit.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_check_black_24dp,0,0);
            fillDriedFruit.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisFoodAvailable(GameData.DRIED_FRUIT) && GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            fillDriedFruitOn = true;
            fillDriedFruit.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fruit_2_f,0,0);
            fillDriedFruit.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            fillDriedFruitOn = false;
            fillDriedFruit.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fruit_2_f_o,0,0);
            fillDriedFruit.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        if (GameData.GDI.waterInPlace>=MAX_WATER_IN_PLACE){
            fillWaterOn = false;
            fillWater.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_check_black_24dp,0,0);
            fillWater.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisFoodAvailable(GameData.SAFE_WATER) &&
                GameData.GDI.waterInPlace<GameData.GDI.waterBarrelInPlace*WATER_EACH_BARREL_CAN_HOLD &&
                GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            fillWaterOn = true;
            fillWater.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fill_water_2_f,0,0);
            fillWater.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            fillWaterOn = false;
            fillWater.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fill_water_2_f_o,0,0);
            fillWater.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        // The take actions have no cap branch; they only need the player at camp and at least one
        // unit stored.
        if (GameData.GDI.smokedMeatInPlace>0 && GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            takeSmokedMeatOn = true;
            takeSmokedMeat.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_raw_meat_2_f,0,0);
            takeSmokedMeat.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            takeSmokedMeatOn = false;
            takeSmokedMeat.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_raw_meat_2_f_o,0,0);
            takeSmokedMeat.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        if (GameData.GDI.driedFruitInPlace>0 && GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            takeDriedFruitOn = true;
            takeDriedFruit.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fruit_2_f,0,0);
            takeDriedFruit.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            takeDriedFruitOn = false;
            takeDriedFruit.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fruit_2_f_o,0,0);
            takeDriedFruit.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }
        if (GameData.GDI.waterInPlace>0 && GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            takeWaterOn = true;
            takeWater.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fill_water_2_f,0,0);
            takeWater.setTextColor(ContextCompat.getColor(this,R.color.buttonOnColour));
        }else {
            takeWaterOn = false;
            takeWater.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_fill_water_2_f_o,0,0);
            takeWater.setTextColor(ContextCompat.getColor(this,R.color.buttonOffColour));
        }

        // Counts are shown as current over cap, such as "3/20" for water.
        waterBarrelInPlaceText.setText(GameData.GDI.waterBarrelInPlace+"/"+MAX_WATER_BARREL_IN_PLACE);
        smokedMeatInPlaceText.setText(GameData.GDI.smokedMeatInPlace+"/"+MAX_TOTAL_SMOKED_MEAT_IN_PLACE);
        driedFruitInPlaceText.setText(GameData.GDI.driedFruitInPlace+"/"+MAX_DRIED_FRUIT_IN_PLACE);
        waterInPlaceText.setText(GameData.GDI.waterInPlace+"/"+MAX_WATER_IN_PLACE);

        // allDone becomes true only when all four counts have reached their caps. Any single count
        // below its cap leaves it false.
        if ((GameData.GDI.waterBarrelInPlace<MAX_WATER_BARREL_IN_PLACE) ||
                (GameData.GDI.smokedMeatInPlace<MAX_TOTAL_SMOKED_MEAT_IN_PLACE) ||
                (GameData.GDI.driedFruitInPlace<MAX_DRIED_FRUIT_IN_PLACE) ||
                (GameData.GDI.waterInPlace<MAX_WATER_IN_PLACE)) allDone = false;
        // The result is stored in GameData for other screens to read.
        GameData.GDI.foodAndSuppliesDone = allDone;

        // The fragments are refreshed after every state change, because perform reaches them only
        // through this method.
        updateDayTimeFragment();
        updateStatusBarFragment();

    }

    @Override
    public void updateStatusBarFragment() {
        // The fragment is looked up by its layout ID on each call and cast to its concrete type
        // before its view is refreshed.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override //when back button pressed, do this.
    public void backButton(View view) {
        // Returns to EscapeRaft, bringing an existing instance forward instead of starting
        // another.
        Intent intent = new Intent(this, EscapeRaft.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
