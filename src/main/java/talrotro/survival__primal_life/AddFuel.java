/*
 * Lets the player feed the fire at the current location with wood, or with charcoal once it is
 * unlocked. Tapping a fuel button shows that fuel's requirement text, records the choice in
 * selectedButton, and shows the perform button only if that fuel is in stock. perform then adds
 * burn time to currentLocation.fireToLast, with less time during a storm without rain cover, and
 * caps the total at 720. It takes one unit from the backpack first, or otherwise from the other
 * store. After each change the fuel buttons, the day-time fragment and the status bar fragment are
 * refreshed.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Adds wood (GameData.WOOD) or charcoal (GameData.CHARCOAL) to the fire at the current location. Tapping a fuel
 * shows its requirement text and selects it. The perform button appears only when that fuel is
 * available.
 */
public class AddFuel extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {
    /**
     * Holds one of the two case strings that perform switches on. The perform button is invisible
     * until a fuel tap sets this field, so by the time perform is reachable the field is set.
     */
    private String selectedButton;
    /**
     * These flags mirror stock as last computed by updateWoodViews and updateCharcoalViews, and
     * they decide whether the perform button may appear.
     */
    private boolean addWoodOn;
    private boolean addCharcoalOn;

    private Button addWood;
    private Button addCharcoal;
    private TextView addCharcoalTime;
    private TextView requirementTextview;
    private Button performButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fuel);

        addWood = findViewById(R.id.addWood);
        addCharcoal = findViewById(R.id.addCharcoal);
        addCharcoalTime = findViewById(R.id.addCharcoalTime);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateWoodViews();
        updateCharcoalViews();
        // Every visit starts with no fuel selected, so a selection from a previous visit is not
        // shown with stale stock.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    //=======================================================================================================================
    //onClick methods

    public void addWood(View view){
        // Tapping an empty fuel still shows its requirement text, but it keeps the perform button
        // hidden.
        if (addWoodOn) {
            performButton.setVisibility(View.VISIBLE);
        }
        else {
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.addWoodRqm);
        selectedButton = "add wood";
    }

    public void addCharcoal(View view){
        if (addCharcoalOn) {
            performButton.setVisibility(View.VISIBLE);
        }
        else {
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.addCharcoalRqm);
        selectedButton = "add charcoal";
    }
    
    //=======================================================================================================================
    //perform methods

    public void perform(View view){
        switch (selectedButton){
            case "add wood":
                // During a storm, an uncovered fire gains less time: 45 with a wind block and 18
                // without, against 90 in normal conditions.
                if (GameData.GDI.stormOn && !GameData.GDI.currentLocation.campfireRainCover){
                    if (GameData.GDI.currentLocation.campfireWindBlock){ //half
                        GameData.GDI.currentLocation.fireToLast += 45;
                    }
                    else {
                        GameData.GDI.currentLocation.fireToLast += 18;
                    }
                }
                else { //normal value
                    GameData.GDI.currentLocation.fireToLast += 90;
                }

                // The cap keeps fireToLast at most 720. For example, 680 + 90 = 770 is stored as
                // 720, so adding fuel to a nearly full fire wastes part of it.
                if(GameData.GDI.currentLocation.fireToLast > 720){
                    GameData.GDI.currentLocation.fireToLast = 720;
                }

                // One wood is taken from the backpack if it holds any, and otherwise from the
                // store selected by passing false.
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.WOOD)){
                    GameData.GDI.setInventoryAmount(GameData.WOOD, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.WOOD, false, -1);
                }

                //re init wood button views
                updateWoodViews();
                //refresh and reset
                if (!addWoodOn) {
                    // This branch runs only when updateWoodViews found no wood left. While stock
                    // remains, the selection stays open so the player can add again at once.
                    performButton.setVisibility(View.INVISIBLE);
                    requirementTextview.setVisibility(View.INVISIBLE);
                }
                break;
            case "add charcoal":
                // Charcoal follows the same rules with double the values: 90 or 36 during a storm
                // without cover, and 180 in normal conditions, under the same 720 cap.
                if (GameData.GDI.stormOn && !GameData.GDI.currentLocation.campfireRainCover){
                    if (GameData.GDI.currentLocation.campfireWindBlock){ //half
                        GameData.GDI.currentLocation.fireToLast += 90;
                    }
                    else {
                        GameData.GDI.currentLocation.fireToLast += 36;
                    }
                }
                else { //normal value
                    GameData.GDI.currentLocation.fireToLast += 180;
                }

                if(GameData.GDI.currentLocation.fireToLast > 720){
                    GameData.GDI.currentLocation.fireToLast = 720;
                }

                if (GameData.GDI.anyThisInventoryInBackpack(GameData.CHARCOAL)){
                    GameData.GDI.setInventoryAmount(GameData.CHARCOAL, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.CHARCOAL, false, -1);
                }

                //re init charcoal button views
                updateCharcoalViews();
                //refresh and reset
                if (!addCharcoalOn){
                    performButton.setVisibility(View.INVISIBLE);
                    requirementTextview.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }

        //sound FX
        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.fire4);
        // A new player is created on each perform and releases itself once playback ends, so
        // repeated taps do not keep finished players open. The sound plays even if no case
        // matched.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp){
                mp.release();
            }
        });
        mediaPlayer.start();

        // The fire time and inventory have changed, so both fragments are redrawn.
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    //=======================================================================================================================
    //other methods

    private void updateWoodViews(){
        // A coloured icon with on-colour text means wood is available, and the outline icon with
        // off-colour text means none is. The result is also stored in addWoodOn.
        if (GameData.GDI.anyThisInventoryAvailable(GameData.WOOD)){
            addWood.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wood_7_f, 0, 0);
            addWood.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            addWoodOn = true;
        }
        else {
            addWood.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wood_7_f_o, 0, 0);
            addWood.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            addWoodOn = false;
        }
    }

    private void updateCharcoalViews(){
        // While charcoal is locked, nothing here changes, so the charcoal views keep their layout
        // visibility and addCharcoalOn keeps its last value, which starts false.
        if (GameData.GDI.charcoalUnlocked){
            addCharcoal.setVisibility(View.VISIBLE);
            addCharcoalTime.setVisibility(View.VISIBLE);

            if (GameData.GDI.anyThisInventoryAvailable(GameData.CHARCOAL)){
                addCharcoal.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_charcoal_2_f, 0, 0);
                addCharcoal.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                addCharcoalOn = true;
            }
            else {
                addCharcoal.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_charcoal_2_f_o, 0, 0);
                addCharcoal.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                addCharcoalOn = false;
            }
        }
    }

    @Override
    public void updateStatusBarFragment(){
        // The cast and call assume the layout holds a StatusBarFragment with this id.
        StatusBarFragment sbf = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        sbf.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment(){
        DayTimeFragment dtf = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dtf.updateDayTimeView();
    }

    @Override
    public void backButton(View view) {
        //move back to fire screen
        Intent intent = new Intent(this, Fire.class);
        // Reordering brings the existing Fire screen forward instead of stacking a new one.
        intent.setFlags(intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
