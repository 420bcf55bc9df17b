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
 * Deck building screen. Four materials are filled one unit at a time up to their caps, then the
 * deck is crafted in MAX_CRAFT_DECK_PROGRESS steps. All counts live in GameData.GDI, so leaving
 * the screen keeps progress.
 */
public class Deck extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {


    // the references for Android Studio
    private Button fillPineTreeTrunk;
    private Button fillPineBoard;
    private Button fillNaturalGlue;
    private Button fillRope;
    private Button craftDeck;
    private TextView requirementTextview;
    private Button performButton;

    private TextView pineTreeTrunkInPlaceText;
    private TextView pineBoardInPlaceText;
    private TextView naturalGlueInPlaceText;
    private TextView ropeInPlaceText;
    private ProgressBar craftDeckProgressBar;
    /**
     * Craft steps needed. Each step costs 180 minutes, so a full deck takes 6 x 180 = 1080
     * minutes.
     */
    public static final int MAX_CRAFT_DECK_PROGRESS = 6;

    // if the buttons are on and can be clicked
    private boolean fillPineTreeTrunkOn;
    private boolean fillPineBoardOn;
    private boolean fillNaturalGlueOn;
    private boolean fillRopeOn;
    private boolean craftDeckOn;

    // save the last selected button (not necessarily ON or OFF)
    private String selectedButton;

    // max things needed to build a deck
    private static final int MAX_PINE_TREE_TRUNK_IN_PLACE = 10;
    private static final int MAX_PINE_BOARD_IN_PLACE = 8;
    private static final int MAX_NATURAL_GLUE_IN_PLACE = 10;
    private static final int MAX_ROPE_IN_PLACE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck);

        fillPineTreeTrunk = findViewById(R.id.fillPineTreeTrunk);
        fillPineBoard = findViewById(R.id.fillPineBoard);
        fillNaturalGlue = findViewById(R.id.fillNaturalGlue);
        fillRope = findViewById(R.id.fillRope);
        craftDeck = findViewById(R.id.craftDeck);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);

        pineTreeTrunkInPlaceText = findViewById(R.id.pineTreeTrunkInPlaceText);
        pineBoardInPlaceText = findViewById(R.id.pineBoardInPlaceText);
        naturalGlueInPlaceText = findViewById(R.id.naturalGlueInPlaceText);
        ropeInPlaceText = findViewById(R.id.ropeInPlaceText);
        craftDeckProgressBar = findViewById(R.id.craftDeckProgressBar);
        // Scale of the bar, so each craft step fills one sixth.
        craftDeckProgressBar.setMax(MAX_CRAFT_DECK_PROGRESS);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // update status bar, day time bar and the whole page
        updateAllViews();

        // keep the requirement texts invisible on start up
        requirementTextview.setVisibility(View.INVISIBLE);
        // Both stay hidden until a material or craft button is tapped.
        performButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Tapping only selects. The perform button appears only when the flag set by updateAllViews is
     * on, which is what keeps perform from taking a material that is missing or past its cap.
     */
    public void fillPineTreeTrunk(View v) {
        // deal with the performButton
        if (fillPineTreeTrunkOn) {  // enable to click
            performButton.setVisibility(View.VISIBLE);
        }
        else {  // unable to click
            performButton.setVisibility(View.INVISIBLE);
        }
        // set the requirement TextView
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillPineTreeTrunkRqm);

        selectedButton = "fill pine tree trunk";
    }

    public void fillPineBoard(View v) {
        // deal with the performButton
        if (fillPineBoardOn) {  // enable to click
            performButton.setVisibility(View.VISIBLE);
        }
        else {  // unable to click
            performButton.setVisibility(View.INVISIBLE);
        }
        // set the requirement TextView
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillPineBoardRqm);

        selectedButton = "fill pine board";
    }

    public void fillNaturalGlue(View v) {
        // deal with the performButton
        if (fillNaturalGlueOn) {  // enable to click
            performButton.setVisibility(View.VISIBLE);
        }
        else {  // unable to click
            performButton.setVisibility(View.INVISIBLE);
        }
        // set the requirement TextView
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillNaturalGlueRqm);

        selectedButton = "fill natural glue";
    }

    public void fillRope(View v) {
        // deal with the performButton
        if (fillRopeOn) {  // enable to click
            performButton.setVisibility(View.VISIBLE);
        }
        else {  // unable to click
            performButton.setVisibility(View.INVISIBLE);
        }
        // set the requirement TextView
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillRopeRqm);

        selectedButton = "fill rope";
    }

    public void craftDeck(View v) {
        // deal with the performButton
        if (craftDeckOn) {  // enable to click
            performButton.setVisibility(View.VISIBLE);
        }
        else {  // unable to click
            performButton.setVisibility(View.INVISIBLE);
        }
        // set the requirement TextView
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftThePartRqm);

        selectedButton = "craft deck";
    }

    public void perform(View v) {
        // Each fill case takes one unit, preferring the backpack, then adds it to the deck.
        // Availability and cap are not rechecked here; they rely on the perform button being shown
        // only while the matching flag is on.
        switch (selectedButton) {
            case "fill pine tree trunk":
                // fill the pine tree trunk
                // remove one "Pine Tree Trunk" from the backpack if there is any,
                // otherwise from the other inventory
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.PINE_TREE_TRUNK)) {
                    GameData.GDI.setInventoryAmount(GameData.PINE_TREE_TRUNK, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.PINE_TREE_TRUNK, false, -1);
                }

                // "fill" the pine tree trunk into the deck
                GameData.GDI.deckPineTreeTrunkInPlace += 1;

                // Must run before the check below, which reads the flag this call recomputes.
                updateAllViews();

                // Hides perform once the cap is reached or the material runs out, so a further tap
                // cannot overfill.
                if (!fillPineTreeTrunkOn) {
                    // disable the perform button
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;

            case "fill pine board":
                // fill the pine board
                // remove one "Pine Board" from the backpack if there is any,
                // otherwise from the other inventory
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.PINE_BOARD)) {
                    GameData.GDI.setInventoryAmount(GameData.PINE_BOARD, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.PINE_BOARD, false, -1);
                }

                // "fill" the pine board into the deck
                GameData.GDI.deckPineBoardInPlace += 1;

                updateAllViews();

                if (!fillPineBoardOn) {
                    // disable the perform button
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;

            case "fill natural glue":
                // fill the natural glue
                // remove one "Natural Glue" from the backpack if there is any,
                // otherwise from the other inventory
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.NATURAL_GLUE)) {
                    GameData.GDI.setInventoryAmount(GameData.NATURAL_GLUE, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.NATURAL_GLUE, false, -1);
                }

                // "fill" the natural glue into the deck
                GameData.GDI.deckNaturalGlueInPlace += 1;

                updateAllViews();

                if (!fillNaturalGlueOn) {
                    // disable the perform button
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;

            case "fill rope":
                // fill the rope
                // remove one rope from the backpack if there is any,
                // otherwise from the other inventory
                if (GameData.GDI.anyThisInventoryInBackpack(GameData.ROPE)) {
                    GameData.GDI.setInventoryAmount(GameData.ROPE, true, -1);
                }
                else {
                    GameData.GDI.setInventoryAmount(GameData.ROPE, false, -1);
                }

                // "fill" the rope into the deck
                GameData.GDI.deckRopeInPlace += 1;

                updateAllViews();

                if (!fillRopeOn) {
                    // disable the perform button
                    performButton.setVisibility(View.INVISIBLE);
                }

                break;

            case "craft deck":
                // craft the deck
                String extraInfo = "";

                // all the other parameters that will be passed to LoadingPage
                Bundle extras = new Bundle();

                // Calculate new hunger, thirst and sickness with time
                final String[] timePassMsg = GameData.GDI.timePass(180, 1.0, 1.0, 1.0, Deck.this);

                // Counted after time has passed; six of these finish the deck.
                GameData.GDI.craftDeckProgress += 1;

                // the message to show in the LoadingPage
                String msgToShow = getString(R.string.deckProgressOneMsg) + "\n";

                // pass the data to the LoadingPage
                Intent intent = new Intent(Deck.this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.craftingDeck));
                extras.putString("className", "Deck");
                // Matches the 180 minutes already passed to timePass.
                extras.putInt("timeNeeded", 180);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                intent.putExtras(extras);
                // Reuses an existing LoadingPage in the task instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                break;
        }

        // music for onclick here
        MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }

    /**
     * Sets each button to one of three states. The cap check comes first, so a full slot shows the
     * check mark even away from camp. Otherwise the button is on only if the material is available
     * and the current location is the camp.
     */
    private void updateAllViews() {
        // update all the buttons
        // set them either on or off
        if (GameData.GDI.deckPineTreeTrunkInPlace >= MAX_PINE_TREE_TRUNK_IN_PLACE) {  // turn off the button
            fillPineTreeTrunkOn = false;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        } else if (GameData.GDI.anyThisInventoryAvailable(GameData.PINE_TREE_TRUNK) &&
                GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
            // turn on the button
            // need to have the resource available AND
            // be in the Camp
            fillPineTreeTrunkOn = true;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_tree_trunk_2_f, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOnColour));
        } else {  // turn off the button
            // either there is no pine tree trunk available or
            // the current location is not the Camp
            fillPineTreeTrunkOn = false;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_tree_trunk_2_f_o, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        }

        if (GameData.GDI.deckPineBoardInPlace >= MAX_PINE_BOARD_IN_PLACE) {  // turn off the button
            fillPineBoardOn = false;
            fillPineBoard.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillPineBoard.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        } else if (GameData.GDI.anyThisInventoryAvailable(GameData.PINE_BOARD) &&
                GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
            // turn on the button
            // need to have the resource available AND
            // be in the Camp
            fillPineBoardOn = true;
            fillPineBoard.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_board_2_f, 0, 0);
            fillPineBoard.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOnColour));
        } else {  // turn off the button
            // either there is no pine board available or
            // the current location is not the Camp
            fillPineBoardOn = false;
            fillPineBoard.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_board_2_f_o, 0, 0);
            fillPineBoard.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        }

        if (GameData.GDI.deckNaturalGlueInPlace >= MAX_NATURAL_GLUE_IN_PLACE) {  // turn off the button
            fillNaturalGlueOn = false;
            fillNaturalGlue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillNaturalGlue.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        } else if (GameData.GDI.anyThisInventoryAvailable(GameData.NATURAL_GLUE) &&
                GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
            // turn on the button
            // need to have the resource available AND
            // be in the Camp
            fillNaturalGlueOn = true;
            fillNaturalGlue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_resin_8_f, 0, 0);
            fillNaturalGlue.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOnColour));
        } else {  // turn off the button
            // either there is no natural glue available or
            // the current location is not the Camp
            fillNaturalGlueOn = false;
            fillNaturalGlue.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_pine_resin_8_f_o, 0, 0);
            fillNaturalGlue.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        }

        if (GameData.GDI.deckRopeInPlace >= MAX_ROPE_IN_PLACE) {  // turn off the button
            fillRopeOn = false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        } else if (GameData.GDI.anyThisInventoryAvailable(GameData.ROPE) &&
                GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
            // turn on the button
            // need to have the resource available AND
            // be in the Camp
            fillRopeOn = true;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rope_3_f, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOnColour));
        } else {  // turn off the button
            // either there is no rope available or
            // the current location is not the Camp
            fillRopeOn = false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_rope_3_f_o, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        }


        // Crafting needs all four materials at their caps and being in camp. Once progress reaches
        // 6 it shows as done.
        if (GameData.GDI.craftDeckProgress >= MAX_CRAFT_DECK_PROGRESS) {  // turn off the button
            craftDeckOn = false;
            craftDeck.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            craftDeck.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        } else if (GameData.GDI.deckPineTreeTrunkInPlace >= MAX_PINE_TREE_TRUNK_IN_PLACE &&
                GameData.GDI.deckPineBoardInPlace >= MAX_PINE_BOARD_IN_PLACE &&
                GameData.GDI.deckNaturalGlueInPlace >= MAX_NATURAL_GLUE_IN_PLACE &&
                GameData.GDI.deckRopeInPlace >= MAX_ROPE_IN_PLACE &&
                GameData.GDI.currentLocation == GameData.GDI.locationCamp) {  // turn on the button
            craftDeckOn = true;
            craftDeck.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deck_2_f, 0, 0);
            craftDeck.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOnColour));
        } else {  // turn off the button
            craftDeckOn = false;
            craftDeck.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deck_2_f_o, 0, 0);
            craftDeck.setTextColor(ContextCompat.getColor(Deck.this, R.color.buttonOffColour));
        }

        // update all the TextViews related to what needed to craft the deck
        // Pine Tree Trunk in Place
        pineTreeTrunkInPlaceText.setText(GameData.GDI.deckPineTreeTrunkInPlace + "/" + MAX_PINE_TREE_TRUNK_IN_PLACE);
        // Pine Board in Place
        pineBoardInPlaceText.setText(GameData.GDI.deckPineBoardInPlace + "/" + MAX_PINE_BOARD_IN_PLACE);
        // Natural Glue in Place
        naturalGlueInPlaceText.setText(GameData.GDI.deckNaturalGlueInPlace + "/" + MAX_NATURAL_GLUE_IN_PLACE);
        // Rope in Place
        ropeInPlaceText.setText(GameData.GDI.deckRopeInPlace + "/" + MAX_ROPE_IN_PLACE);

        // update the craft deck progress
        craftDeckProgressBar.setProgress(GameData.GDI.craftDeckProgress);


        // update the DayTimeFragment
        updateDayTimeFragment();

        // update the current location status bar
        updateStatusBarFragment();

    }

    @Override  // update the status bar
    public void updateStatusBarFragment() {
        // Assumes activity_deck contains this fragment; the lookup is by layout id.
        StatusBarFragment fragmentSB = (StatusBarFragment) getSupportFragmentManager().
                findFragmentById(R.id.statusBarFragment);
        fragmentSB.updateStatusBar();
    }

    @Override  // update the DayTimeFragment
    public void updateDayTimeFragment() {
        DayTimeFragment frag = (DayTimeFragment) getSupportFragmentManager().
                findFragmentById(R.id.dayTimeFragment);
        frag.updateDayTimeView();
    }

    @Override
    public void backButton(View v) {
        // go back to Raft page
        Intent intent = new Intent(Deck.this, Raft.class);
        // Returns to Raft, reusing its existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

}
