/*
 * Runs the sail-building screen, where a sail is made in four stages: craft sail pieces, place
 * reeds, place rope, then craft the sail itself in MAX_CRAFT_SAIL_PROGRESS timed steps. Tapping a
 * stage button only selects it: it shows the stage's requirement text and reveals performButton
 * when that stage's enabled flag is set. perform then acts on the remembered selection.
 * updateAllViews recomputes the enabled flags and button looks from the shared GameData.GDI
 * counters and inventory, and onStart calls it each time the screen becomes visible. Timed stages
 * hand off to LoadingPage, while reed and rope placement apply at once and refresh the screen in
 * place.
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

public class Sail extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {

    /**
     * Each sail piece uses 4 animal skins and 5 reeds. All 4 pieces therefore need 16 and 20,
     * and the reed stage takes another 12 reeds.
     */
    private static final int ANIMAL_SKIN_SAIL_PIECES_NEED = 4;
    private static final int REED_SAIL_PIECES_NEED = 5;

    /**
     * Four stage selectors plus the shared performButton, which stays hidden until the player
     * selects a stage that is enabled.
     */
    private Button craftAndFillSailPieces, fillReed, fillRope, craftSail, performButton;

    /**
     * One enabled flag per stage. Only updateAllViews writes them, and the selectors read them.
     * True means the stage is not finished, the player is at camp and the needed materials exist;
     * for craftSail it means all three other counters are full.
     */
    private boolean craftAndFillSailPiecesOn, fillReedOn, fillRopeOn, craftSailOn;

    private TextView requirementTextview, sailPiecesInPlaceText, reedInPlaceText, ropeInPlaceText;

    private ProgressBar craftSailProgressBar;

    /**
     * Key of the last tapped stage. perform switches on it, so it must be one of the four literal
     * strings the selector methods assign, and it stays null until one of them runs.
     */
    private String selectedButton;

    /**
     * Number of timed crafting steps. It is also the progress bar maximum, so each step fills one
     * third of the bar.
     */
    public static final int MAX_CRAFT_SAIL_PROGRESS = 3;

    /**
     * Targets for the three material counters. updateAllViews marks a stage done once its counter
     * reaches its target, and the sail itself needs all three reached.
     */
    private static final int MAX_REED_IN_PLACE = 12;
    private static final int MAX_ROPE_IN_PLACE = 8;
    private static final int MAX_SAIL_PIECES_IN_PLACE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sail);

        craftAndFillSailPieces = findViewById(R.id.craftAndFillSailPieces);
        fillReed = findViewById(R.id.fillReed);
        fillRope = findViewById(R.id.fillRope);
        craftSail = findViewById(R.id.craftSail);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
        sailPiecesInPlaceText = findViewById(R.id.sailPiecesInPlaceText);
        reedInPlaceText = findViewById(R.id.reedInPlaceText);
        ropeInPlaceText = findViewById(R.id.ropeInPlaceText);
        craftSailProgressBar = findViewById(R.id.craftSailProgressBar);

        // The bar's maximum is set once here; updateAllViews then sets its progress directly from
        // craftSailProgress.
        craftSailProgressBar.setMax(MAX_CRAFT_SAIL_PROGRESS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are refreshed on every start, not only on create, so counters changed while
        // LoadingPage was in front show up when this screen returns.
        updateAllViews();
        // The screen starts with nothing selected, and because performButton is hidden, perform
        // cannot run before a selector has set selectedButton.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Selects the sail-pieces stage. Like the other three selectors, it never changes game state;
     * it only decides whether performButton shows, using the flag from the last updateAllViews.
     */
    public void craftAndFillSailPieces(View view) {
        if(craftAndFillSailPiecesOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftAndFillSailPiecesRqm);

        selectedButton = "craft and fill sail pieces";
    }

    public void fillReed(View view) {
        if(fillReedOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillReedRqm);

        selectedButton = "fill reed";
    }

    public void fillRope(View view) {
        if(fillRopeOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillRopeRqm);

        selectedButton = "fill rope";
    }

    public void craftSail(View view) {
        if(craftSailOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftThePartRqm);

        selectedButton = "craft sail";
    }

    /**
     * Carries out the selected stage. Materials are used and counters raised here, before any
     * loading screen, so the game state already reflects the action while LoadingPage runs.
     */
    public void perform(View view) {
        String extraInfo;
        Bundle extras = new Bundle();
        switch (selectedButton){
            case "craft and fill sail pieces":

                extraInfo = "";

                // updateAllViews enables this stage only when backpack plus storage hold at least
                // 4 animal skins and 5 reeds, which the split withdrawal relies on.
                useAmountInBackpackBeforeStorage(GameData.ANIMAL_SKIN, ANIMAL_SKIN_SAIL_PIECES_NEED);
                useAmountInBackpackBeforeStorage(GameData.REED, REED_SAIL_PIECES_NEED);
                // One piece is added per perform, so four performs reach MAX_SAIL_PIECES_IN_PLACE,
                // and updateAllViews then shows the check icon.
                GameData.GDI.sailPiecesInPlace ++;

                // Advances game time by 90 for one sail piece. Element 0 of the returned array
                // goes out as timePassMsg and element 1 as deathReason.
                final String[] timePassMsg1 = GameData.GDI.timePass(90, 1.0, 1.0, 1.0, this);

                String msgToShow1 = getString(R.string.craftedSailPieceMsg) + "\n";

                Intent intent1 = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.craftingSailPieces));
                extras.putString("className", "Sail");
                extras.putInt("timeNeeded", 90);
                extras.putString("msgToShow", msgToShow1);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg1[0]);
                extras.putString("deathReason", timePassMsg1[1]);
                intent1.putExtras(extras);
                // Reorder-to-front brings an existing LoadingPage instance in the task forward
                // instead of stacking a new one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);


                break;
            case "fill reed":

                // Takes one from the backpack first and falls back to storage. The stage is
                // enabled only when anyThisInventoryAvailable(GameData.REED) held.
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.REED)){
                    GameData.GDI.setInventoryAmount(GameData.REED, true, -1);
                }
                else{
                    GameData.GDI.setInventoryAmount(GameData.REED, false, -1);
                }
                // Each tap places a single reed, so reaching 12 takes 12 separate performs, each
                // of which refreshes the views.
                GameData.GDI.sailReedInPlace ++;
                MediaPlayer mediaPlayer1 = MediaPlayer.create(this, R.raw.click);
                // The player releases itself when the click finishes, so each tap creates and
                // frees its own player.
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer1.start();

                // The refresh must come before the visibility check below so that fillReedOn
                // reflects the new count. For example, placing the 12th reed makes sailReedInPlace
                // 12 and fillReedOn false, so the button is hidden and a 13th reed cannot be
                // placed.
                updateAllViews();

                // This only hides the button; while the stage is still enabled, the button stays
                // visible for the next tap.
                if(!fillReedOn){
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;
            case "fill rope":

                // Uses the same backpack-first single-item withdrawal as for reeds. It is gated by
                // fillRopeOn, which updateAllViews sets only when
                // anyThisInventoryAvailable(GameData.ROPE) holds at camp.
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.ROPE)){
                    GameData.GDI.setInventoryAmount(GameData.ROPE, true, -1);
                }
                else{
                    GameData.GDI.setInventoryAmount(GameData.ROPE, false, -1);
                }
                GameData.GDI.sailRopeInPlace ++;
                MediaPlayer mediaPlayer2 = MediaPlayer.create(this, R.raw.click);
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer2.start();

                updateAllViews();

                // After the 8th rope, sailRopeInPlace reaches MAX_ROPE_IN_PLACE, fillRopeOn turns
                // false and the button is hidden.
                if(!fillRopeOn){
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;
            case "craft sail":

                extraInfo="";

                final String[] timePassMsg2;
                // Each sail step costs 120 units of game time, against 90 for a sail piece, and
                // LoadingPage gets the same value as timeNeeded.
                timePassMsg2 = GameData.GDI.timePass(120, 1.0, 1.0, 1.0, this);

                // Three performs take the counter from 0 to 3, after which updateAllViews shows
                // the check icon and disables the stage.
                GameData.GDI.craftSailProgress ++;

                String msgToShow2 = getString(R.string.sailProgressOneMsg) + "\n";

                Intent intent2 = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.craftingSail));
                extras.putString("className", "Sail");
                extras.putInt("timeNeeded", 120);
                extras.putString("msgToShow", msgToShow2);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg2[0]);
                extras.putString("deathReason", timePassMsg2[1]);
                intent2.putExtras(extras);
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent2);

                break;
        }

    }

    // Takes the amount from the backpack first and the rest from storage.
    private void useAmountInBackpackBeforeStorage(int itemIndexNumber, int amount){

        // Example: needing 4 skins with 1 in the backpack takes the else branch, removing 1 from
        // the backpack and 3 from storage. With 6 in the backpack, all 4 come from the backpack.
        if(GameData.GDI.getInventoryAmount(itemIndexNumber, true) >= amount) {
            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -amount);
        }
        else{
            // The backpack count is read once and used for both withdrawals, so the backpack is
            // emptied exactly and storage covers the difference.
            int amountInBackpack = GameData.GDI.getInventoryAmount(itemIndexNumber, true);
            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -amountInBackpack);
            GameData.GDI.setInventoryAmount(itemIndexNumber, false, -(amount - amountInBackpack));
        }

    }

    /**
     * Recomputes each stage from GameData.GDI into one of three states: done (check icon, off
     * colour, disabled), available (on icon and colour, enabled) or unavailable (off icon and
     * colour, disabled). A stage can only be available when currentLocation equals locationCamp.
     */
    private void updateAllViews() {

        // Completion is checked first, so a finished stage keeps its check icon even when the
        // player is away from camp.
        if(GameData.GDI.sailPiecesInPlace >= MAX_SAIL_PIECES_IN_PLACE){
            craftAndFillSailPiecesOn = false;
            craftAndFillSailPieces.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_check_black_24dp, 0, 0);
            craftAndFillSailPieces.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else{
            // Backpack and storage are counted together, so 2 plus 2 animal skins meets the need of
            // 4.
            if(GameData.GDI.currentLocation == GameData.GDI.locationCamp &&
                    GameData.GDI.getInventoryAmount(GameData.ANIMAL_SKIN, true) +
                            GameData.GDI.getInventoryAmount(GameData.ANIMAL_SKIN, false)
                            >= ANIMAL_SKIN_SAIL_PIECES_NEED && GameData.GDI.getInventoryAmount(GameData.REED, true) +
                    GameData.GDI.getInventoryAmount(GameData.REED, false)
                    >= REED_SAIL_PIECES_NEED){
                craftAndFillSailPiecesOn = true;
                craftAndFillSailPieces.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_sail_pieces_2_f, 0, 0);
                craftAndFillSailPieces.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            }
            else {
                craftAndFillSailPiecesOn = false;
                craftAndFillSailPieces.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_sail_pieces_2_f_o, 0, 0);
                craftAndFillSailPieces.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            }
        }

        if(GameData.GDI.sailReedInPlace >= MAX_REED_IN_PLACE){
            fillReedOn = false;
            fillReed.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_check_black_24dp, 0, 0);
            fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else{
            if(GameData.GDI.anyThisInventoryAvailable(GameData.REED) &&
                    GameData.GDI.currentLocation == GameData.GDI.locationCamp){
                fillReedOn = true;
                fillReed.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_reed_3_f, 0, 0);
                fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            }
            else {
                fillReedOn = false;
                fillReed.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_reed_3_f_o, 0, 0);
                fillReed.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            }
        }

        if(GameData.GDI.sailRopeInPlace >= MAX_ROPE_IN_PLACE){
            fillRopeOn = false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_check_black_24dp, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else{
            if(GameData.GDI.anyThisInventoryAvailable(GameData.ROPE) &&
                    GameData.GDI.currentLocation == GameData.GDI.locationCamp){
                fillRopeOn = true;
                fillRope.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_rope_3_f, 0, 0);
                fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            }
            else {
                fillRopeOn = false;
                fillRope.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_rope_3_f_o, 0, 0);
                fillRope.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            }
        }

        if(GameData.GDI.craftSailProgress >= MAX_CRAFT_SAIL_PROGRESS){
            craftSailOn = false;
            craftSail.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_check_black_24dp, 0, 0);
            craftSail.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        else{
            // The final stage needs all three counters at their targets: 4 pieces, 12 reeds and 8
            // ropes.
            if(GameData.GDI.sailPiecesInPlace >= MAX_SAIL_PIECES_IN_PLACE &&
                    GameData.GDI.sailReedInPlace >= MAX_REED_IN_PLACE && GameData.GDI.sailRopeInPlace >= MAX_ROPE_IN_PLACE
                    && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
                craftSailOn = true;
                craftSail.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_sail_pieces_2_f, 0, 0);
                craftSail.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            }
            else {
                craftSailOn = false;
                craftSail.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_sail_pieces_2_f_o, 0, 0);
                craftSail.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            }
        }

        // Each counter is shown as placed over target, for example "7/12" after seven reeds.
        sailPiecesInPlaceText.setText(GameData.GDI.sailPiecesInPlace + "/" + MAX_SAIL_PIECES_IN_PLACE);
        reedInPlaceText.setText(GameData.GDI.sailReedInPlace + "/" + MAX_REED_IN_PLACE);
        ropeInPlaceText.setText(GameData.GDI.sailRopeInPlace + "/" + MAX_ROPE_IN_PLACE);

        craftSailProgressBar.setProgress(GameData.GDI.craftSailProgress);

        // The fragments are refreshed here too, so the displayed time and status follow any change
        // made through perform.
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    @Override
    public void updateStatusBarFragment() {
        // The fragment is looked up by id in this activity's layout on every call rather than kept
        // in a field.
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
        // Leaves for Raft. With reorder-to-front, an existing Raft instance is brought forward
        // instead of a new one being created.
        Intent intent = new Intent(this, Raft.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

}
