/*
 * Lets the player turn a dead rabbit, a dead fish or raw meat into other food items by reading and
 * changing the shared game state in GameData.GDI. Each time the screen starts, updateAllViews
 * marks every option on or off by whether its source item is available, and the requirement text
 * and perform button are hidden. Tapping an option shows its requirement text, shows the perform
 * button only when that option is on, and records the choice in selectedButton. perform then
 * applies the recipe for that choice: the rabbit and fish recipes pass time and hand their results
 * to LoadingPage, while making bait stays on this screen and refreshes it in place.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PrepareFood extends SharedMethod
        implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment
        .OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener{

    /**
     * Three option buttons, plus one perform button that runs whichever option was tapped last.
     */
    private Button sliceDeadAnimal, gutDeadFish, makeBait, performButton;
    private TextView makeBaitRequiredTime, requirementTextview;
    private ImageView makeBaitAlertIcon;
    /**
     * Each flag mirrors the availability check in updateAllViews and decides whether tapping the
     * option shows the perform button; makeBaitOn is only assigned inside the unlock check, so
     * while bait is locked it keeps its last value, which starts as false.
     */
    private boolean sliceDeadAnimalOn, gutDeadFishOn, makeBaitOn;
    /**
     * Holds one of the exact strings that the switch in perform matches; it is null until an
     * option is tapped, and a switch on a null String throws NullPointerException, so perform
     * needs an option to have been tapped first.
     */
    private String selectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepare_food);

        // Views are looked up once here; onStart fills in their icons, colours and flags every
        // time the screen becomes visible.
        sliceDeadAnimal = findViewById(R.id.sliceDeadAnimal);
        gutDeadFish = findViewById(R.id.gutDeadFish);
        makeBait = findViewById(R.id.makeBait);
        makeBaitAlertIcon = findViewById(R.id.makeBaitAlertIcon);
        makeBaitRequiredTime = findViewById(R.id.makeBaitRequiredTime);

        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The refresh runs before the detail area is hidden, so a screen brought back to the front
        // shows current amounts and no selection; selectedButton keeps its old value, but perform
        // can't be tapped while its button is hidden.
        updateAllViews();

        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Each option is on when its source item is available, giving the normal icon, the on colour
     * and a true flag, and off otherwise, giving the _o icon, the off colour and a false flag.
     * This runs on every start and again after each bait is made; apart from the fragment
     * refreshes, the only state it changes outside this screen is the one-time alert flag.
     */
    private void updateAllViews() {
        if (GameData.GDI.anyThisFoodAvailable(GameData.DEAD_RABBIT)) {
            sliceDeadAnimal.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_slice_dead_rabbit_2_f, 0, 0);
            sliceDeadAnimal.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            sliceDeadAnimalOn = true;
        } else {
            sliceDeadAnimal.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_slice_dead_rabbit_2_f_o, 0, 0);
            sliceDeadAnimal.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            sliceDeadAnimalOn = false;
        }

        if (GameData.GDI.anyThisFoodAvailable(GameData.DEAD_FISH)) {
            gutDeadFish.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gut_dead_fish_2_f, 0, 0);
            gutDeadFish.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            gutDeadFishOn = true;
        } else {
            gutDeadFish.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gut_dead_fish_2_f_o, 0, 0);
            gutDeadFish.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            gutDeadFishOn = false;
        }

        // The bait option and its time label are shown only once bait and traps are unlocked, and
        // nothing here hides them again.
        if (GameData.GDI.baitAndTrapsUnlocked) {
            makeBait.setVisibility(View.VISIBLE);
            makeBaitRequiredTime.setVisibility(View.VISIBLE);
            if (GameData.GDI.anyThisFoodAvailable(GameData.RAW_MEAT)) {
                makeBait.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_prepare_food_2_f, 0, 0);
                makeBait.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
                makeBaitOn = true;
            } else {
                makeBait.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_prepare_food_2_f_o, 0, 0);
                makeBait.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
                makeBaitOn = false;
            }

            // The alert icon appears only on the first refresh after unlocking, because the flag
            // is set in the same step; the next onStart, or the refresh after making bait, hides
            // the icon.
            if (GameData.GDI.makeBaitButtonsUnlockAlertDone == false) {
                makeBaitAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.makeBaitButtonsUnlockAlertDone = true;
            } else {
                makeBaitAlertIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The fragments are refreshed last so they show amounts after any change made by perform.
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    /**
     * The requirement text is shown whether or not the option is on; only the perform button
     * depends on sliceDeadAnimalOn.
     */
    public void sliceDeadAnimal(View view) {
        if (sliceDeadAnimalOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.sliceDeadAnimalRqm);
        // This string must match its case label in perform character for character; the same holds
        // for the other two handlers.
        selectedButton = "slice dead rabbit";
    }

    public void gutDeadFish(View view) {
        if (gutDeadFishOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.gutDeadFishRqm);
        selectedButton = "gut dead fish";
    }

    public void makeBait(View view) {
        if (makeBaitOn) {
            performButton.setVisibility(View.VISIBLE);
        } else {
            performButton.setVisibility(View.INVISIBLE);
        }
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.makeBaitRqm);
        selectedButton = "make bait";
    }

    /**
     * Applies the recipe for selectedButton. Each recipe first asks whether the source item is in
     * the backpack. If it is, every amount change for the source item and raw meat uses true and
     * every spoil-time call uses code -1. If it is not, those calls use false and code -2. Any new
     * recipe should keep this pairing within each branch.
     */
    public void perform(View view) {
        String msgToShow = "";
        String extraInfo = "";
        Bundle extras;
        Intent intent;
        String[] timePassMsg;
        switch (selectedButton) {
            case "slice dead rabbit":
                msgToShow = "";
                extraInfo = "";
                // A fresh Bundle is used for each run, because the knife step may put toolUsed
                // into it before the shared extras are added below.
                extras = new Bundle();
                //check item amount in backpack
                if (GameData.GDI.anyThisFoodInBackpack(GameData.DEAD_RABBIT)) {
                    GameData.GDI.setFoodAmount(GameData.DEAD_RABBIT, true, -1);
                    //get 3 raw meat
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, true, 3);
                    //get 1 bait
                    GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);
                    //bookkeeping all food items in backpack spoil time data
                    //remove depend on involved perishable items spoil code
                    GameData.GDI.removeSpoilTimeData(GameData.DEAD_RABBIT, -1, true);
                    //add new data into raw meat spoil time
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);
                    // One addSpoilTimeData call is made for each piece of raw meat gained, so
                    // these three calls match the +3 amount above; changing the meat yield means
                    // changing the number of calls as well.
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);

                    // Messages build up line by line, and the knife step below may append one more
                    // line.
                    msgToShow = msgToShow + getString(R.string.gotRawMeatMsg) + "\n" +
                            getString(R.string.gotBaitMsgMsg) + "\n";
                    //use skinning knife
                    if (GameData.GDI.anyThisInventoryAvailable(GameData.SKINNING_KNIFE)) {
                        // With a skinning knife available, slicing also yields one animal skin and
                        // wears the knife once.
                        GameData.GDI.setInventoryAmount(GameData.ANIMAL_SKIN, true, 1);
                        msgToShow = msgToShow + getString(R.string.gotAnimalSkinMsg) + "\n";
                        extras.putString("toolUsed", getString(R.string.usedSkinningKnifeMsg));
                        // The returned value replaces the stored durability. A result equal to the
                        // third argument (SKINNING_KNIFE_MAX_DURABILITY) is treated as the knife breaking.
                        GameData.GDI.skinningKnifeDurability = GameData.GDI.updateInventoryDurability
                                (GameData.SKINNING_KNIFE, GameData.GDI.skinningKnifeDurability, GameData.SKINNING_KNIFE_MAX_DURABILITY);
                        // The break notice goes into extraInfo rather than msgToShow, so
                        // LoadingPage receives it as a separate extra.
                        if (GameData.GDI.skinningKnifeDurability == GameData.SKINNING_KNIFE_MAX_DURABILITY) {
                            extraInfo = extraInfo + getString(R.string.skinningKnifeBreakMsg) + "\n\n";
                        }
                    }
                } else {
                    // This branch has the same yields as the backpack branch above, but the source
                    // item and raw meat use false and spoil code -2.
                    GameData.GDI.setFoodAmount(GameData.DEAD_RABBIT, false, -1);
                    //get 3 raw meat
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, false, 3);
                    //get 1 bait
                    GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);
                    //remove spoil time data
                    GameData.GDI.removeSpoilTimeData(GameData.DEAD_RABBIT, -2, true);
                    //add bookkeeping for new perishing item
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);

                    msgToShow = msgToShow + getString(R.string.gotRawMeatMsg) + "\n" +
                            getString(R.string.gotBaitMsgMsg) + "\n";
                    //use skinning knife
                    if (GameData.GDI.anyThisInventoryAvailable(GameData.SKINNING_KNIFE)) {
                        GameData.GDI.setInventoryAmount(GameData.ANIMAL_SKIN, true, 1);
                        msgToShow = msgToShow + getString(R.string.gotAnimalSkinMsg) + "\n";
                        extras.putString("toolUsed", getString(R.string.usedSkinningKnifeMsg));
                        // The durability update and the break check below work exactly as they do
                        // in the backpack branch.
                        GameData.GDI.skinningKnifeDurability = GameData.GDI.updateInventoryDurability
                                (GameData.SKINNING_KNIFE, GameData.GDI.skinningKnifeDurability, GameData.SKINNING_KNIFE_MAX_DURABILITY);
                        if (GameData.GDI.skinningKnifeDurability == GameData.SKINNING_KNIFE_MAX_DURABILITY) {
                            extraInfo = extraInfo + getString(R.string.skinningKnifeBreakMsg) + "\n\n";
                        }
                    }
                }

                // Ten units of time pass here, and the two returned strings are forwarded under
                // timePassMsg and deathReason; timeNeeded below repeats the 10, so the two values
                // have to change together.
                timePassMsg = GameData.GDI.timePass(10, 1.0, 1.0, 1.0, this);
                //pass extras to next activity
                intent = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.slicingDeadRabbit));
                extras.putString("className", "PrepareFood");
                extras.putInt("timeNeeded", 10);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // Gutting follows the same flow as slicing but has no knife step, so extraInfo stays
            // empty and no toolUsed extra is set.
            case "gut dead fish":
                msgToShow = "";
                extraInfo = "";
                extras = new Bundle();
                if (GameData.GDI.anyThisFoodInBackpack(GameData.DEAD_FISH)) {
                    GameData.GDI.setFoodAmount(GameData.DEAD_FISH, true, -1);
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, true, 3);
                    GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);
                    //bookkeeping all food items in backpack spoil time data
                    //remove depend on involved perishable items spoil code
                    GameData.GDI.removeSpoilTimeData(GameData.DEAD_FISH, -1, true);
                    //add new data into raw meat spoil time
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);
                    // Again there are three spoil records, one for each of the three raw meat
                    // pieces added above.
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -1);
                } else {
                    GameData.GDI.setFoodAmount(GameData.DEAD_FISH, false, -1);
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, false, 3);
                    GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);
                    //remove spoil time data
                    GameData.GDI.removeSpoilTimeData(GameData.DEAD_FISH, -2, true);
                    //add bookkeeping for new perishing item
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);
                    GameData.GDI.addSpoilTimeData(GameData.RAW_MEAT, -2);
                }
                // Both branches yield the same items, so their messages are appended once, after
                // either branch.
                msgToShow = msgToShow + getString(R.string.gotRawMeatMsg) + "\n" +
                        getString(R.string.gotBaitMsgMsg) + "\n";

                timePassMsg = GameData.GDI.timePass(10, 1.0, 1.0, 1.0, this);
                //pass extras to next activity
                intent = new Intent(this, LoadingPage.class);
                extras.putString("actionName", getString(R.string.guttingDeadFish));
                extras.putString("className", "PrepareFood");
                extras.putInt("timeNeeded", 10);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // Making bait passes no time and opens no other screen: it changes amounts, shows a
            // message, plays a click and refreshes this screen.
            case "make bait":
                if (GameData.GDI.anyThisFoodInBackpack(GameData.RAW_MEAT)) {
                    // One raw meat gives two bait; the raw meat's spoil record is removed, and no
                    // spoil record is added for bait.
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, true, -1);
                    GameData.GDI.setFoodAmount(GameData.BAIT, true, 2);
                    //bookkeeping all food items in backpack spoil time data
                    //remove depend on involved perishable items spoil code
                    GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -1, true);
                } else {
                    GameData.GDI.setFoodAmount(GameData.RAW_MEAT, false, -1);
                    GameData.GDI.setFoodAmount(GameData.BAIT, false, 2);
                    //remove spoil time data
                    GameData.GDI.removeSpoilTimeData(GameData.RAW_MEAT, -2, true);
                }
                GameData.GDI.showPlainMsg(getString(R.string.gotBaitMsg), this);
                // The completion listener releases each click player once its playback ends, so a
                // new player per tap does not stay held.
                MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
                //refresh screen
                updateAllViews();
                //hide perform button if no material is left
                if (makeBaitOn == false) {
                    // updateAllViews has just recomputed makeBaitOn from the amount left after
                    // this use; for example, with one raw meat available in total, one use leaves
                    // none, the flag turns false and both views are hidden.
                    performButton.setVisibility(View.INVISIBLE);
                    requirementTextview.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    //------Fragment part----------------------------------------------------------
    @Override
    public void updateStatusBarFragment() {
        // The fragment is found by id in this layout and cast without a check, so the layout must
        // contain a StatusBarFragment with this id.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        // In the same way, the layout must contain a DayTimeFragment under this id.
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    //------Fragment part----------------------------------------------------------

    @Override
    public void backButton(View view) {
        //go to fire page
        final Intent intent = new Intent(this, Fire.class);
        //bring an existing instance to the front instead of creating a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
