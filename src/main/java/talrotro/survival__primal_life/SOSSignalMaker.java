/*
 * Activity screen where the player stocks an SOS signal at the camp with a fire tray, diesel, a
 * bow drill, tinder and torches, keeping the placed counts in shared GameData.GDI fields.
 * updateAllViews sets each item button to one of three states: full (check icon), usable (on
 * colour) or unusable. It stores the result in the matching *On flag. Tapping an item button shows
 * its requirement text, shows performButton only if that flag is on, and records the choice in
 * selectedButton. perform then acts on that choice. Once every count reaches its maximum,
 * updateAllViews marks the signal maker done.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SOSSignalMaker extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {

    //the SOSSignalMaker could be build with 1 fire tray, 3 diesels, 1 bow drill, 10 tinders and 10 torches.

    private static final int MAX_FIRE_TRAY_IN_PLACE = 1;
    /**
     * Each maximum is both the threshold for the full state in updateAllViews and the denominator
     * of the "n/max" text, so two diesels placed shows "2/3" and a third turns the diesel button
     * into a check mark.
     */
    private static final int MAX_DIESEL_IN_PLACE = 3;
    private static final int MAX_BOW_DRILL_IN_PLACE = 1;
    private static final int MAX_TINDER_IN_PLACE = 10;
    private static final int MAX_TORCH_IN_PLACE = 10;

    //requirement
    private static final int PURE_CLAY_FIRE_TRAY_NEED = 6;

    //views
    private Button craftAndFillFireTray, fillDiesel, fillBowDrill, fillTinder, fillTorch;
    private TextView fireTrayInPlaceText, dieselInPlaceText, bowDrillInPlaceText, tinderInPlaceText, torchInPlaceText;
    private TextView requirementTextview;
    private Button performButton;

    /**
     * Only updateAllViews writes these flags and the click handlers only read them, so they
     * reflect inventory and counts as of the last refresh.
     */
    private boolean craftAndFillFireTrayOn, fillDieselOn, fillBowDrillOn, fillTinderOn, fillTorchOn;

    /**
     * The strings the handlers store here must match the case labels in perform exactly, or
     * perform does nothing but play the click sound.
     */
    private String selectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sossignal_maker);

        // Every view is bound here because updateAllViews, first called from onStart, writes to
        // all of them.
        craftAndFillFireTray = findViewById(R.id.craftAndFillFireTray);
        fillDiesel = findViewById(R.id.fillDiesel);
        fillBowDrill = findViewById(R.id.fillBowDrill);
        fillTinder = findViewById(R.id.fillTinder);
        fillTorch = findViewById(R.id.fillTorch);
        fireTrayInPlaceText = findViewById(R.id.fireTrayInPlaceText);
        dieselInPlaceText = findViewById(R.id.dieselInPlaceText);
        bowDrillInPlaceText = findViewById(R.id.bowDrillInPlaceText);
        tinderInPlaceText = findViewById(R.id.tinderInPlaceText);
        torchInPlaceText = findViewById(R.id.torchInPlaceText);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, not just the first, so counts changed elsewhere
        // (the fire tray is only counted before LoadingPage opens) are shown when the
        // reordered-to-front activity comes back.
        updateAllViews();

        // Hides any requirement and perform button left from an earlier visit; selectedButton
        // itself keeps its old value.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows performButton only when the flag computed by updateAllViews allows it, then shows this
     * item's requirement and selects it for perform. The next four handlers follow the same steps
     * for their own item.
     */
    public void craftAndFillFireTray (View view) {
        if (craftAndFillFireTrayOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else {performButton.setVisibility(View.INVISIBLE);}

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftAndFillFireTrayRqm);
        selectedButton = "craft and fill fire tray";
    }
    /**
     * Same steps as craftAndFillFireTray, gated by fillDieselOn.
     */
    public void fillDiesel (View view) {
        if (fillDieselOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else {performButton.setVisibility(View.INVISIBLE);}

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillDieselRqm);
        selectedButton = "fill diesel";
    }

    /**
     * Same steps, gated by fillBowDrillOn.
     */
    public void fillBowDrill (View view) {
        if (fillBowDrillOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else {performButton.setVisibility(View.INVISIBLE);}

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillBowDrillRqm);
        selectedButton = "fill bow drill";
    }

    /**
     * Same steps, gated by fillTinderOn.
     */
    public void fillTinder (View view) {
        if (fillTinderOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else {performButton.setVisibility(View.INVISIBLE);}

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillTinderRqm);
        selectedButton = "fill tinder";
    }

    /**
     * Same steps, gated by fillTorchOn.
     */
    public void fillTorch (View view) {
        if (fillTorchOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else {performButton.setVisibility(View.INVISIBLE);}

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillTorchRqm);
        selectedButton = "fill torch";
    }

    /**
     * Applies the action chosen by the last handler tap. The fire tray case hands off to
     * LoadingPage without refreshing views here. The other cases take one unit, refresh at once
     * and hide performButton if that item can no longer be placed.
     */
    public void perform (View view){
        switch(selectedButton){
            case "craft and fill fire tray":

                // Sent as an empty extra because this action has no extra information to report.
                String extraInfo = "";
                Bundle extras = new Bundle();
                // Clay is removed and the count raised before LoadingPage opens, so the tray
                // counts as placed whatever the loading screen shows.
                useAmountInBackpackBeforeStorage(GameData.PURE_CLAY, PURE_CLAY_FIRE_TRAY_NEED);
                GameData.GDI.SOSfireTrayInPlace ++;

                // 120 here and the timeNeeded extra below must stay equal so the loading screen
                // reports the same time that timePass was given. Element 0 is sent as timePassMsg
                // and element 1 as deathReason.
                String[] timePassMsg = GameData.GDI.timePass(120, 1.0, 1.0, 1.0, this);

                String msgToShow = getString(R.string.craftedFireTrayMsg) + "\n";
                Intent intent = new Intent(this, LoadingPage.class);

                extras.putString("actionName", getString(R.string.craftingFireTray));
                extras.putString("className", "SOSSignalMaker");
                extras.putInt("timeNeeded", 120);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                intent.putExtras(extras);
                // With this flag, an existing LoadingPage instance is brought forward rather than
                // a new one stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                break;

            case "fill diesel":
                // One unit is taken from the backpack when it holds any; otherwise the call with
                // false takes it from the other supply.
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.DIESEL)){
                    GameData.GDI.setInventoryAmount(GameData.DIESEL, true, -1);}
                else {GameData.GDI.setInventoryAmount(GameData.DIESEL, false, -1);}

                GameData.GDI.SOSdieselInPlace ++;
                // Recomputes fillDieselOn after the count changes. For example, with 2 diesels
                // placed this perform makes 3, the flag turns false and the next line hides the
                // button.
                updateAllViews();
                if (!fillDieselOn) {performButton.setVisibility(View.INVISIBLE);}
                break;

            case "fill bow drill":
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.BOW_DRILL)){
                    GameData.GDI.setInventoryAmount(GameData.BOW_DRILL, true, -1);}
                else {GameData.GDI.setInventoryAmount(GameData.BOW_DRILL, false, -1);}

                GameData.GDI.SOSbowDrillInPlace ++;
                updateAllViews();
                if (!fillBowDrillOn) {performButton.setVisibility(View.INVISIBLE);}
                break;

            case "fill tinder":
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.TINDER)){
                    GameData.GDI.setInventoryAmount(GameData.TINDER, true, -1);}
                else {GameData.GDI.setInventoryAmount(GameData.TINDER, false, -1);}

                GameData.GDI.SOStinderInPlace ++;
                updateAllViews();
                if (!fillTinderOn) {performButton.setVisibility(View.INVISIBLE);}
                break;

            case "fill torch":
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.TORCH)){
                    GameData.GDI.setInventoryAmount(GameData.TORCH, true, -1);}
                else {GameData.GDI.setInventoryAmount(GameData.TORCH, false, -1);}

                GameData.GDI.SOStorchInPlace ++;
                updateAllViews();
                if (!fillTorchOn) {performButton.setVisibility(View.INVISIBLE);}
                break;
        }

        // A click sound plays after every perform, fire tray included. Each player is released in
        // its own completion listener, so repeated taps do not keep old players.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();

            }
        });
        mediaPlayer.start();
    }

    /**
     * Takes the amount from the backpack first and the shortfall from storage. With a need of 6
     * and 4 in the backpack, it removes 4 there and 2 from storage; with 7 in the backpack, it
     * removes 6 and leaves storage alone. It relies on the caller having checked the combined
     * total, as updateAllViews does before enabling the fire tray.
     */
    private void useAmountInBackpackBeforeStorage(int itemIndexNumber, int amount) {

        if (GameData.GDI.getInventoryAmount(itemIndexNumber, true) >= amount) {

            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -amount);
        }
        else {
            int amountInBackpack = GameData.GDI.getInventoryAmount(itemIndexNumber, true);
            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -amountInBackpack);
            GameData.GDI.setInventoryAmount(itemIndexNumber, false, -(amount - amountInBackpack));
        }
    }

    private void updateAllViews(){
        //update buttons
        if (GameData.GDI.SOSfireTrayInPlace >= MAX_FIRE_TRAY_IN_PLACE){
            craftAndFillFireTrayOn = false;
            craftAndFillFireTray.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            craftAndFillFireTray.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else if (GameData.GDI.currentLocation == GameData.GDI.locationCamp
                && GameData.GDI.currentLocation.fireToLast >= 120//need to have fire lasting 2 hrs or will not perform
                && GameData.GDI.getInventoryAmount(GameData.PURE_CLAY, true)
                + GameData.GDI.getInventoryAmount(GameData.PURE_CLAY, false)
                >= PURE_CLAY_FIRE_TRAY_NEED){
            craftAndFillFireTrayOn = true;
            craftAndFillFireTray.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fire_tray_2_f, 0, 0);
            craftAndFillFireTray.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        else {
            craftAndFillFireTrayOn = false;
            craftAndFillFireTray.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fire_tray_2_f_o, 0, 0);
            craftAndFillFireTray.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }

        if (GameData.GDI.SOSdieselInPlace >= MAX_DIESEL_IN_PLACE){
            fillDieselOn = false;
            fillDiesel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillDiesel.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else if (GameData.GDI.anyThisInventoryAvailable(GameData.DIESEL)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillDieselOn = true;
            fillDiesel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_diesel_3_f, 0, 0);
            fillDiesel.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        else {
            fillDieselOn = false;
            fillDiesel.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_diesel_3_f_o, 0, 0);
            fillDiesel.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }

        if (GameData.GDI.SOSbowDrillInPlace >= MAX_BOW_DRILL_IN_PLACE){
            fillBowDrillOn = false;
            fillBowDrill.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillBowDrill.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else if (GameData.GDI.anyThisInventoryAvailable(GameData.BOW_DRILL)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillBowDrillOn = true;
            fillBowDrill.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bow_drill_3_f, 0, 0);
            fillBowDrill.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        else {
            fillBowDrillOn = false;
            fillBowDrill.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bow_drill_3_f_o, 0, 0);
            fillBowDrill.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }

        if (GameData.GDI.SOStinderInPlace >= MAX_TINDER_IN_PLACE){
            fillTinderOn = false;
            fillTinder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillTinder.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else if (GameData.GDI.anyThisInventoryAvailable(GameData.TINDER)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillTinderOn = true;
            fillTinder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tinder_2_f, 0, 0);
            fillTinder.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        else {
            fillTinderOn = false;
            fillTinder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tinder_2_f_o, 0, 0);
            fillTinder.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }

        if (GameData.GDI.SOStorchInPlace >= MAX_TORCH_IN_PLACE){
            fillTorchOn = false;
            fillTorch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillTorch.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else if (GameData.GDI.anyThisInventoryAvailable(GameData.TORCH)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillTorchOn = true;
            fillTorch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_torch_3_f, 0, 0);
            fillTorch.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        else {
            fillTorchOn = false;
            fillTorch.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_torch_3_f_o, 0, 0);
            fillTorch.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }


        //updata amount in place
        fireTrayInPlaceText.setText(GameData.GDI.SOSfireTrayInPlace + "/" + MAX_FIRE_TRAY_IN_PLACE);
        dieselInPlaceText.setText(GameData.GDI.SOSdieselInPlace + "/" + MAX_DIESEL_IN_PLACE);
        bowDrillInPlaceText.setText(GameData.GDI.SOSbowDrillInPlace + "/" + MAX_BOW_DRILL_IN_PLACE);
        tinderInPlaceText.setText(GameData.GDI.SOStinderInPlace + "/" + MAX_TINDER_IN_PLACE);
        torchInPlaceText.setText(GameData.GDI.SOStorchInPlace + "/" + MAX_TORCH_IN_PLACE);

        // Only sets the done flag and never clears it, so once all five counts reach their maxima
        // the flag stays true.
        if(GameData.GDI.SOSfireTrayInPlace >= MAX_FIRE_TRAY_IN_PLACE
                && GameData.GDI.SOSdieselInPlace >= MAX_DIESEL_IN_PLACE
                && GameData.GDI.SOSbowDrillInPlace >= MAX_BOW_DRILL_IN_PLACE
                && GameData.GDI.SOStinderInPlace >= MAX_TINDER_IN_PLACE
                && GameData.GDI.SOStorchInPlace >= MAX_TORCH_IN_PLACE){
            GameData.GDI.SOSSignalMakerDone = true;
        }


        // The time and status fragments are refreshed after every view update, so they follow each
        // placement.
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    /*****Fragment handling*****/
    @Override
    public void updateStatusBarFragment() {
        // Looks up the fragment by id on each call and casts it, so the layout must contain a
        // StatusBarFragment with this id.
        StatusBarFragment statusBarFragment = (StatusBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        // Same lookup for the day-time fragment, which must also exist in the layout.
        DayTimeFragment dayTimeFragment = (DayTimeFragment)
                getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void backButton(View view) {

        // Back always leads to EscapeRaft, reordering an existing instance to the front instead of
        // finishing this screen.
        Intent intent = new Intent(this, EscapeRaft.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

}
