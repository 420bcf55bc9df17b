/*
 * Lets the player try to light a fire with a fire plough or, once unlocked, a bow drill. onStart
 * works out which methods are usable from the shared GameData.GDI state (tool and tinder, storm,
 * location wind block) and hides the requirement text and perform button. Tapping a method shows
 * its requirements, and shows perform only if that method is usable. perform spends tinder,
 * advances game time, wears the tool, rolls for success, updates the location's fire and passes
 * the results to LoadingPage in extras. LoadingPage then returns to Fire on success or here on
 * failure, using className.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Implements the listener interfaces of its three fragments; the status bar and day time fragments
 * are refreshed through the two update methods below.
 */
public class MakeFire extends SharedMethod
        implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener {

    private Button firePlough;
    private Button bowDrill;
    private TextView makeFireWithBowDrillTime;
    private TextView requirementTextview;
    private Button performButton;
    /**
     * firePloughOn and bowDrillOn are set by updateAllViews and decide whether the selection
     * methods show the perform button.
     */
    private boolean firePloughOn;
    private boolean bowDrillOn;

    /**
     * Set only by the two selection methods and read by perform; the perform button stays hidden
     * on each visit until one of them has run, so it is set before perform can be tapped.
     */
    private String selectedButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_fire);

        firePlough = findViewById(R.id.firePlough);
        bowDrill = findViewById(R.id.bowDrill);
        makeFireWithBowDrillTime = findViewById(R.id.makeFireWithBowDrillTime);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.getDrawable().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Runs on every visit, including returns through REORDER_TO_FRONT, so inventory, storm and
     * location changes are reflected before any choice is made.
     */
    protected void onStart() {
        super.onStart();

        updateAllViews();
        // Hiding both here means each visit starts with no method shown as chosen, even if
        // selectedButton kept an earlier value.
        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    private void updateAllViews() {
        // The fire plough is on when the fire plough and tinder (the tinder used in perform) are
        // available, and there is either no storm or the location blocks wind.
        if (GameData.GDI.anyThisInventoryAvailable(GameData.FIRE_PLOUGH) && GameData.GDI.anyThisInventoryAvailable(GameData.TINDER)&&
                (!GameData.GDI.stormOn || GameData.GDI.currentLocation.campfireWindBlock)) {

            // Usable and unusable states differ in icon variant and text colour, so the player can
            // see which method works before tapping it.
            firePlough.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fireplow_3_f, 0, 0);
            firePlough.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));

            firePloughOn = true;
        } else {

            firePlough.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fireplow_3_f_o, 0, 0);
            firePlough.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));

            firePloughOn = false;
        }

        // The bow drill controls are made visible here once unlocked, and nothing here hides them;
        // the on/off rule matches the fire plough's, with BOW_DRILL in place of FIRE_PLOUGH.
        if (GameData.GDI.bowDrillUnlocked){
            bowDrill.setVisibility(View.VISIBLE);
            makeFireWithBowDrillTime.setVisibility(View.VISIBLE);
            if (GameData.GDI.anyThisInventoryAvailable(GameData.BOW_DRILL) && GameData.GDI.anyThisInventoryAvailable(GameData.TINDER)&&
                (!GameData.GDI.stormOn || GameData.GDI.currentLocation.campfireWindBlock)) {

                bowDrill.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bow_drill_3_f, 0, 0);
                bowDrill.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));

                bowDrillOn = true;
            } else {

                bowDrill.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bow_drill_3_f_o, 0, 0);
                bowDrill.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));

                bowDrillOn = false;
            }
        }

        //status bar fragment
        updateStatusBarFragment();
        //day time fragment
        updateDayTimeFragment();
    }

    /**
     * Bound to the fire plough button. The requirement text is shown whether or not the method is
     * usable, so the player can see what is missing; perform is shown only when firePloughOn is
     * true.
     */
    public void makeFireWithFirePlough(View view) {
        if(firePloughOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.makeFireWithFirePloughRqm);

        selectedButton = "fire plough";
    }

    public void makeFireWithBowDrill(View view) {
        if(bowDrillOn) performButton.setVisibility(View.VISIBLE);
        else performButton.setVisibility(View.INVISIBLE);
        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.makeFireWithBowDrillRqm);

        selectedButton = "bow drill";
    }

    /**
     * Bound to the perform button. The storm check is repeated so that, in a storm at a location
     * without a wind block, only a message is shown and no time, tinder or durability is spent.
     */
    public void perform(View view) {
        //storm on and the location windblock is off
        if (GameData.GDI.stormOn && !GameData.GDI.currentLocation.campfireWindBlock){
            GameData.GDI.showPlainMsg(getString(R.string.cannotMakeFireInStormMsg), MakeFire.this);

        } else {
            switch (selectedButton) {
                // Time passes first, so the time-pass messages (first result) and the death reason
                // (second result) exist before LoadingPage is launched. Tinder is taken from the
                // backpack if any is there, otherwise from the other inventory. Tinder and
                // durability are spent whatever the roll.
                case "fire plough":
                    // Each extraInfo entry ends with a blank line, so several notes stay apart on
                    // the single page LoadingPage shows for them.
                    String msgToShow = "";
                    String extraInfo = "";
                    Bundle extras = new Bundle();
                    //time pass
                    String[] timePassMsg = GameData.GDI.timePass(30, 1.0, 1.0, 1.0, this);
                    //reduce one tinder from inventory or backPack
                    if (GameData.GDI.anyThisInventoryInBackpack(GameData.TINDER))
                        GameData.GDI.setInventoryAmount(GameData.TINDER, true, -1);
                    else
                        GameData.GDI.setInventoryAmount(GameData.TINDER, false, -1);
                    //tool info
                    extras.putString("toolUsed", getString(R.string.usedTinderMsg));
                    //update fire plough durability if it got broke add extra info
                    GameData.GDI.firePloughDurability = GameData.GDI.updateInventoryDurability(
                            GameData.FIRE_PLOUGH, GameData.GDI.firePloughDurability, GameData.FIRE_PLOUGH_MAX_DURABILITY);
                    // The break message is added when the returned durability equals FIRE_PLOUGH_MAX_DURABILITY, the same
                    // value passed in as the third argument.
                    if (GameData.GDI.firePloughDurability == GameData.FIRE_PLOUGH_MAX_DURABILITY) extraInfo += getString(R.string.firePloughBreakMsg) + "\n\n";
                    //update bow drill unlock counter
                    GameData.GDI.bowDrillUnlockCounter++;
                    //success msg
                    if (Math.random() < 0.75) { //success
                        //current location fireOn is true and fire to last plus 10
                        GameData.GDI.currentLocation.fireOn = true;
                        // fireToLast grows by 10 on each success, so lighting a fire that is
                        // already burning extends it; for example 5 becomes 15.
                        GameData.GDI.currentLocation.fireToLast = GameData.GDI.currentLocation.fireToLast + 10;
                        // Must stay exactly the success text plus one line break, since
                        // LoadingPage compares against that text to play the fire sound.
                        msgToShow += getString(R.string.success) + "\n";
                        //set class name
                        extras.putString("className", "Fire");
                    } else { //fail
                        // The unlock check runs only on failure, but the counter rises on every
                        // attempt; for example success, success, failure unlocks the bow drill on
                        // the third attempt.
                        msgToShow += getString(R.string.fail) + "\n";
                        //unlock bow drill once the fire plough counter reaches 3
                        if (!GameData.GDI.bowDrillUnlocked && GameData.GDI.bowDrillUnlockCounter >= 3){
                            // bowDrillUnlocked guards this block, so the unlock message and alert
                            // icon are given once.
                            extraInfo += getString(R.string.bowDrillUnlockMsg) + "\n\n";
                            GameData.GDI.bowDrillUnlocked = true;
                            //set craft alert icon
                            GameData.GDI.setCraftingAlertIcon(3);
                        }
                        //set class name
                        extras.putString("className", "Make Fire");
                    }
                    //go to loading page
                    Intent intent = new Intent(this, LoadingPage.class);
                    // These keys match what LoadingPage reads; timeNeeded 30 gives a 3.5 s bar
                    // there.
                    extras.putString("actionName", getString(R.string.makingFireWithFirePlough));
                    extras.putInt("timeNeeded", 30);
                    extras.putString("msgToShow", msgToShow);
                    extras.putString("extraInfo", extraInfo);
                    extras.putString("timePassMsg", timePassMsg[0]);
                    extras.putString("deathReason", timePassMsg[1]);
                    intent.putExtras(extras);
                    // REORDER_TO_FRONT may reuse an existing LoadingPage; its onNewIntent keeps
                    // this intent because it has extras, so the new action is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                // Same steps as the fire plough, but time passes by 10 instead of 30, the success
                // chance is 0.95 instead of 0.75, and there is no unlock counter.
                case "bow drill":
                    String msgToShow1 = "";
                    String extraInfo1 = "";
                    Bundle extras1 = new Bundle();
                    //time pass
                    String[] timePassMsg1 = GameData.GDI.timePass(10, 1.0, 1.0, 1.0, this);
                    //reduce one tinder from inventory or backPack
                    if (GameData.GDI.anyThisInventoryInBackpack(GameData.TINDER))
                        GameData.GDI.setInventoryAmount(GameData.TINDER, true, -1);
                    else
                        GameData.GDI.setInventoryAmount(GameData.TINDER, false, -1);
                    //tool info
                    extras1.putString("toolUsed", getString(R.string.usedTinderMsg));
                    //update bow drill durability if it got broke add extra info
                    GameData.GDI.bowDrillDurability = GameData.GDI.updateInventoryDurability(
                            GameData.BOW_DRILL, GameData.GDI.bowDrillDurability, GameData.BOW_DRILL_MAX_DURABILITY);
                    // Same break check as the fire plough: the break message is added when the
                    // returned durability equals BOW_DRILL_MAX_DURABILITY.
                    if (GameData.GDI.bowDrillDurability == GameData.BOW_DRILL_MAX_DURABILITY) extraInfo1 += getString(R.string.bowDrillBreakMsg) + "\n\n";
                    //success msg
                    if (Math.random() < 0.95) { //success
                        //current location fireOn is true and fire to last plus 10
                        GameData.GDI.currentLocation.fireOn = true;
                        GameData.GDI.currentLocation.fireToLast = GameData.GDI.currentLocation.fireToLast + 10;
                        msgToShow1 += getString(R.string.success) + "\n";
                        //set class name
                        extras1.putString("className", "Fire");
                    } else { //fail
                        msgToShow1 += getString(R.string.fail) + "\n";
                        //set class name
                        extras1.putString("className", "Make Fire");
                    }
                    //go to loading page
                    Intent intent1 = new Intent(this, LoadingPage.class);
                    extras1.putString("actionName", getString(R.string.makingFireWithBowDrill));
                    // 10 is under 30, so LoadingPage runs its shortest bar, 1 s.
                    extras1.putInt("timeNeeded", 10);
                    extras1.putString("msgToShow", msgToShow1);
                    extras1.putString("extraInfo", extraInfo1);
                    extras1.putString("timePassMsg", timePassMsg1[0]);
                    extras1.putString("deathReason", timePassMsg1[1]);
                    intent1.putExtras(extras1);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent1);
                    break;
            }
        }

    }


    /**
     * Precondition: the layout holds a StatusBarFragment with this id, since the result is cast
     * and used without a check.
     */
    public void updateStatusBarFragment() {
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    /**
     * Returns to the Fire screen, reusing its instance if one is in the task.
     */
    public void backButton(View view) {
        Intent intent = new Intent(this, Fire.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
