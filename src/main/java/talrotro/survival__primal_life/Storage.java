/*
 * Runs the screen where the player stocks a storage build with wood planks, long sticks, reed and
 * rope up to fixed goals, then crafts it in steps. Each selection handler shows that action's
 * requirement text, records the choice in selectedButton, and shows the perform button only when
 * the matching flag is on. perform applies the recorded choice to the shared GameData.GDI counters
 * and calls updateAllViews, which recomputes every flag, icon and counter from that shared state.
 * A craft step passes game time and hands off to LoadingPage; the back button returns to Raft.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The listener interfaces let the status bar, day/time and back button fragments call back into
 * this activity; updateAllViews also drives the first two directly after every change.
 */
public class Storage extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener ,
        DayTimeFragment.OnFragmentInteractionListener
        ,BackButtonFragment.OnFragmentInteractionListener {

    /**
     * Show each material's "placed/goal" count, rewritten on every updateAllViews call.
     */
    private TextView woodPlankInPlaceText;
    private TextView longStickInPlaceText;
    private TextView reedInPlaceText;
    private TextView ropeInPlaceText;

    /**
     * Each button is paired with an On flag that only updateAllViews sets; the selection handlers
     * read the flag to decide whether perform may be offered.
     */
    private Button fillWoodPlank;
    private boolean fillWoodPlankOn;
    private Button fillLongStick;
    private boolean fillLongStickOn;
    private Button fillReed;
    private boolean fillReedOn;
    private Button fillRope;
    private boolean fillRopeOn;

    private Button craftStorage;
    private boolean craftStorageOn;

    private TextView requirementTextview;
    private Button performButton;

    /**
     * Holds the label of the last selected action, which perform switches on. It is only set by
     * the five selection handlers, and perform is only visible after one of them ran, so a click
     * on perform always finds a matching label.
     */
    private String selectedButton;

    /**
     * Shows how many craft steps are done out of MAX_CRAFT_STORAGE_PROGRESS.
     */
    private ProgressBar craftStorageProgressBar;

    /**
     * Goals for each material; once a stored count reaches its goal, its button turns to a check
     * mark and can no longer be performed.
     */
    private final static int MAX_WOOD_PLANK_IN_PLACE = 8;
    private final static int MAX_LONG_STICK_IN_PLACE = 6;
    private final static int MAX_REED_IN_PLACE = 10;
    private final static int MAX_ROPE_IN_PLACE = 8;
    public final static int MAX_CRAFT_STORAGE_PROGRESS = 3;//a constant that indicates max task progress taken.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        fillWoodPlank = findViewById(R.id.fillWoodPlank);
        fillLongStick = findViewById(R.id.fillLongStick);
        fillReed = findViewById(R.id.fillReed);
        fillRope = findViewById(R.id.fillRope);
        craftStorage = findViewById(R.id.craftStorage);
        woodPlankInPlaceText = findViewById(R.id.woodPlankInPlaceText);
        longStickInPlaceText = findViewById(R.id.longStickInPlaceText);
        reedInPlaceText = findViewById(R.id.reedInPlaceText);
        ropeInPlaceText = findViewById(R.id.ropeInPlaceText);
        craftStorageProgressBar = findViewById(R.id.craftStorageProgressBar);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
        // The bar's maximum must match the constant that updateAllViews compares
        // craftStorageProgress against, so a full bar means crafting is complete.
        craftStorageProgressBar.setMax(MAX_CRAFT_STORAGE_PROGRESS);
        GameData.useImmersiveModeSticky(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when this activity is brought back to the front, for example after
        // LoadingPage, so the views are rebuilt from GameData.GDI each time to reflect changes
        // made elsewhere.
        updateAllViews();
        // Hiding both views forces the player to pick an action again; selectedButton keeps its
        // old label, but perform cannot be clicked until it is visible again.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The requirement text is shown even when the action is unavailable, so the player can read
     * why; only the perform button depends on fillWoodPlankOn.
     */
    public void fillWoodPlank(View view) {
        if (fillWoodPlankOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillWoodPlankRqm);
        // The label must match the case string in perform exactly, or the click would fall through
        // the switch and only play the sound.
        selectedButton = "fill wood plank";

    }

    public void fillLongStick(View view) {
        if (fillLongStickOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillLongStickRqm);
        selectedButton = "fill long stick";

    }

    public void fillReed(View view) {
        if (fillReedOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillReedRqm);
        selectedButton = "fill reed";

    }

    public void fillRope(View view) {
        if (fillRopeOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillRopeRqm);
        selectedButton = "fill rope";

    }

    /**
     * Same pattern as the fill handlers, but craftStorageOn is only true once all four materials
     * reach their goals and the player is at camp.
     */
    public void craftStorage(View view) {
        if (craftStorageOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftThePartRqm);
        selectedButton = "craft storage";
    }

    /**
     * Each fill branch removes one item, adds one to the stored count, then refreshes so the flags
     * are recalculated before deciding whether perform stays visible.
     */
    public void perform(View view) {
        switch (selectedButton) {
            case "fill wood plank":
                // One is taken from the backpack when it has any, otherwise the call with false is
                // used instead.
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.WOOD_PLANK)){//if there is any wood plank in backpack
                    GameData.GDI.setInventoryAmount(GameData.WOOD_PLANK,true,-1);//minus 1
                }else{//if there is no wood plank in backpack
                    GameData.GDI.setInventoryAmount(GameData.WOOD_PLANK,false,-1);//minus 1
                }
                // Example: at 7 of 8 planks this makes 8, updateAllViews then sets fillWoodPlankOn
                // to false and the next check hides perform, so the count cannot pass the goal
                // through this screen.
                GameData.GDI.storageWoodPlankInPlace++;//add 1
                updateAllViews();
                // Checked after updateAllViews, so it sees the flag for the new count, including
                // when the last item of that kind was used up.
                if (!fillWoodPlankOn) {//if now you can't fill wood plank
                    performButton.setVisibility(View.INVISIBLE);//set perform button to invisible
                }
                break;
            case "fill long stick":
                // Same split as the wood plank case, with the boolean telling setInventoryAmount
                // whether the backpack holds one.
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.LONG_STICK)){//if there is any long stick in backpack
                    GameData.GDI.setInventoryAmount(GameData.LONG_STICK,true,-1);//minus 1
                }else{//if there is no long stick in backpack
                    GameData.GDI.setInventoryAmount(GameData.LONG_STICK,false,-1);//minus 1
                }
                GameData.GDI.storageLongStickInPlace++;
                updateAllViews();
                if (!fillLongStickOn) {//if now you can't fill long stick
                    performButton.setVisibility(View.INVISIBLE);//set perform button to invisible
                }
                break;
            case "fill reed":
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.REED)){//if there is any reed in backpack
                    GameData.GDI.setInventoryAmount(GameData.REED,true,-1);//minus 1
                }else{//if there is no reed in backpack
                    GameData.GDI.setInventoryAmount(GameData.REED,false,-1);//minus 1
                }
                GameData.GDI.storageReedInPlace++;
                updateAllViews();
                if (!fillReedOn) {//if now you can't fill reed
                    performButton.setVisibility(View.INVISIBLE);//set perform button to invisible
                }
                break;
            case "fill rope":
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.ROPE)){//if there is any rope in backpack
                    GameData.GDI.setInventoryAmount(GameData.ROPE,true,-1);//minus 1
                }else{//if there is no rope in backpack
                    GameData.GDI.setInventoryAmount(GameData.ROPE,false,-1);//minus 1
                }
                GameData.GDI.storageRopeInPlace++;
                updateAllViews();
                if (!fillRopeOn) {//if now you can't fill rope
                    performButton.setVisibility(View.INVISIBLE);//set perform button to invisible
                }
                break;
            // Unlike the fill cases, this branch does not refresh views here; the new progress
            // shows when onStart runs on return.
            case "craft storage":
                String extraInfo = "";
                Bundle extras = new Bundle();
                // The 180 passed here matches the timeNeeded sent to LoadingPage; the returned
                // array supplies the message in index 0 and a death reason in index 1.
                String []timePassMsg=GameData.GDI.timePass(180, 1, 1, 1,this);
                // Each completed craft adds one step; with a maximum of 3, the third craft fills
                // the bar and updateAllViews then marks crafting done with a check.
                GameData.GDI.craftStorageProgress+=1;
                // The trailing newline separates this message from whatever the loading screen
                // appends after it.
                String msgToShow =getString(R.string.storageProgressOneMsg)+"\n";
                Intent intent = new Intent(Storage.this, LoadingPage.class);
                extras.putString("actionName",getString(R.string.craftingStorage));
                // className tells LoadingPage which screen started the action; timeNeeded,
                // msgToShow, extraInfo, timePassMsg and deathReason carry the results of this
                // step.
                extras.putString("className","Storage");
                extras.putInt("timeNeeded",180);

                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg",timePassMsg[0]);
                extras.putString("deathReason",timePassMsg[1]);
                intent.putExtras(extras);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoadingPage instance in the
                // task forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }
        //SOUND
        MediaPlayer mp = MediaPlayer.create(Storage.this, R.raw.click);
        // A new player is created on every perform click, and releasing it on completion frees it
        // once the click sound ends.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }

    /**
     * Recomputes every On flag and icon from GameData.GDI. For each material, reaching the goal
     * wins over availability, then availability at camp turns it on, otherwise it is shown as off.
     * The result is the single source the handlers and perform rely on.
     */
    private void updateAllViews() {
        // The goal check comes first so a finished material shows the check mark even if more of
        // it is available.
        if(GameData.GDI.storageWoodPlankInPlace>=MAX_WOOD_PLANK_IN_PLACE){//if storage wood plank in place reached goal
            fillWoodPlankOn =false;
            fillWoodPlank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillWoodPlank.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisInventoryAvailable(GameData.WOOD_PLANK)&&GameData.GDI.currentLocation==GameData.GDI.locationCamp){//if could see wood plank
            fillWoodPlankOn =true;
            fillWoodPlank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wood_plank_2_f, 0, 0);
            fillWoodPlank.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }else{//if could not see wood plank
            fillWoodPlankOn =false;
            fillWoodPlank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wood_plank_2_f_o, 0, 0);
            fillWoodPlank.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        if(GameData.GDI.storageLongStickInPlace>=MAX_LONG_STICK_IN_PLACE){//if storage long stick in place reached goal
            fillLongStickOn =false;
            fillLongStick.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillLongStick.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisInventoryAvailable(GameData.LONG_STICK)&&GameData.GDI.currentLocation==GameData.GDI.locationCamp){//if could see long stick
            fillLongStickOn =true;
            fillLongStick.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_long_stick_2_f, 0, 0);
            fillLongStick.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }else{//if could not see long stick
            fillLongStickOn =false;
            fillLongStick.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_long_stick_2_f_o, 0, 0);
            fillLongStick.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        if(GameData.GDI.storageReedInPlace>=MAX_REED_IN_PLACE){//if storage reed in place reached goal
            fillReedOn =false;
            fillReed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisInventoryAvailable(GameData.REED)&&GameData.GDI.currentLocation==GameData.GDI.locationCamp){//if could see reed
            fillReedOn =true;
            fillReed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reed_3_f, 0, 0);
            fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }else{//if could not see reed
            fillReedOn =false;
            fillReed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reed_3_f_o, 0, 0);
            fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        if(GameData.GDI.storageRopeInPlace>=MAX_ROPE_IN_PLACE){//if storage rope in place reached goal
            fillRopeOn =false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }else if (GameData.GDI.anyThisInventoryAvailable(GameData.ROPE)&&GameData.GDI.currentLocation==GameData.GDI.locationCamp){//if could see rope
            fillRopeOn =true;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rope_3_f, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }else{//if could not see rope
            fillRopeOn =false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rope_3_f_o, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        // Crafting is shown done once progress reaches 3, whatever the material counts are.
        if(GameData.GDI.craftStorageProgress>= MAX_CRAFT_STORAGE_PROGRESS){
            craftStorageOn =false;
            craftStorage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            craftStorage.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }else if(GameData.GDI.storageWoodPlankInPlace>=MAX_WOOD_PLANK_IN_PLACE
                &&GameData.GDI.storageLongStickInPlace>=MAX_LONG_STICK_IN_PLACE
                &&GameData.GDI.storageReedInPlace>=MAX_REED_IN_PLACE
                &&GameData.GDI.storageRopeInPlace>=MAX_ROPE_IN_PLACE
                &&GameData.GDI.currentLocation==GameData.GDI.locationCamp){
            // Reached only when every material is at its goal, for example 8 planks, 6 sticks, 10
            // reed and 8 rope, and the player is at camp.
            craftStorageOn =true;
            craftStorage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_storage_1_f, 0, 0);
            craftStorage.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }else{
            craftStorageOn =false;
            craftStorage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_storage_1_f_o, 0, 0);
            craftStorage.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        // Example: with 5 planks stored this shows "5/8".
        woodPlankInPlaceText.setText(GameData.GDI.storageWoodPlankInPlace +"/"+MAX_WOOD_PLANK_IN_PLACE);
        longStickInPlaceText.setText(GameData.GDI.storageLongStickInPlace +"/"+MAX_LONG_STICK_IN_PLACE);
        reedInPlaceText.setText(GameData.GDI.storageReedInPlace +"/"+MAX_REED_IN_PLACE);
        ropeInPlaceText.setText(GameData.GDI.storageRopeInPlace +"/"+MAX_ROPE_IN_PLACE);
        craftStorageProgressBar.setProgress(GameData.GDI.craftStorageProgress);
        // The fragments are refreshed last so they reflect any inventory or time change made
        // before this call.
        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    @Override
    public void updateStatusBarFragment() {
        //refresh fragment (menu bar) gameObject
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        // The fragment is looked up by its layout id on each call rather than kept in a field.
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        //refresh fragment (day count and time count) gameObject
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        // Redraws the day count and time, which timePass in a craft step can change.
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void backButton(View v){
        // The reorder flag returns to an existing Raft screen in the task if there is one, rather
        // than starting a new instance.
        Intent intent = new Intent(this, Raft.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
