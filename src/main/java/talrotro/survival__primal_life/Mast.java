/*
 * A screen where the player first loads pine tree trunks and ropes at camp, then crafts the mast
 * in two steps. Tapping an action button shows its requirement text and stores a key in
 * selectedButton. The perform handler then acts on that key: a fill deducts one item, bumps a
 * shared counter in GameData.GDI, plays a click and refreshes. A craft step advances the mast
 * progress, passes game time and opens LoadingPage. updateAllViews derives each action's on/off
 * flag and look from those shared counters, the inventory and whether the player is at camp.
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

public class Mast extends SharedMethod implements
        StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener {


    /**
     * Four trunks and six ropes must be placed before crafting is enabled. These limits are also
     * the denominators shown in the "placed/max" labels.
     */
    private static final int MAX_ROPE_IN_PLACE = 6;
    private static final int MAX_PINE_TREE_TRUNK_IN_PLACE = 4;
    /**
     * Two craft steps finish the mast; this is also the progress bar's maximum, so one step shows
     * a half-full bar.
     */
    public static final int MAX_CRAFT_MAST_PROGRESS = 2;


    private TextView requirementTextview;
    private Button performButton;
    private Button fillPineTreeTrunk;
    private Button fillRope;
    private Button craftMast;

    /**
     * Holds the key string that perform switches on, so each value assigned below must match a
     * case label there exactly.
     */
    private String selectedButton; //传信息用

    private TextView pineTreeTrunkInPlaceText;
    private TextView ropeInPlaceText;
    private ProgressBar craftMastProgressBar;

    /**
     * Recomputed by updateAllViews; the selection handlers read these to decide whether the
     * perform button may be shown.
     */
    private boolean fillPineTreeTrunkOn;
    private boolean fillRopeOn;
    private boolean craftMastOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mast);

        fillPineTreeTrunk = findViewById(R.id.fillPineTreeTrunk);
        fillRope = findViewById(R.id.fillRope);
        craftMast = findViewById(R.id.craftMast);
        pineTreeTrunkInPlaceText = findViewById(R.id.pineTreeTrunkInPlaceText);
        ropeInPlaceText = findViewById(R.id.ropeInPlaceText);
        craftMastProgressBar = findViewById(R.id.craftMastProgressBar);

        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);

        craftMastProgressBar.setMax(MAX_CRAFT_MAST_PROGRESS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again whenever this screen comes back to the front, for example after
        // LoadingPage or Raft, so counters changed elsewhere are picked up here. Hiding the
        // requirement text and perform button means an old selection cannot be acted on until the
        // player picks again.
        updateAllViews();

        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Each selection handler follows the same pattern: show perform only if that action's flag is
     * on, show its requirement text, and record the key for perform.
     */
    public void fillPineTreeTrunk(View view) {
        if(fillPineTreeTrunkOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.fillPineTreeTrunkRqm);

        selectedButton = "fill pine tree trunk";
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

    public void craftMast(View view) {
        if(craftMastOn) {
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftThePartRqm);

        selectedButton = "craft mast";
    }

    public void perform(View view) {
        switch(selectedButton){
            case "fill pine tree trunk":
                //先去背包里找，如果有的话优先用背包里的，没有再从储藏里拿
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.PINE_TREE_TRUNK)){
                    GameData.GDI.setInventoryAmount(GameData.PINE_TREE_TRUNK,true,-1);
                }
                else{
                    GameData.GDI.setInventoryAmount(GameData.PINE_TREE_TRUNK,false,-1);
                }
                // This counter lives on the shared GameData.GDI instance, so placed trunks stay
                // counted when the player leaves this screen.
                GameData.GDI.mastPineTreeTrunkInPlace++;

                //发出点击音效
                MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
                // Each click creates its own MediaPlayer and releases it once playback ends, so
                // repeated taps do not pile up players.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();//开始播放
                // Refreshing right after the increment lets the fourth trunk switch the button to
                // the check icon and clear its flag. Using the last available trunk clears the
                // flag the same way.
                updateAllViews();//更新界面

                //有些按钮在用后就禁止使用了，再按一次毫无意义，所以在按下后把执行键隐藏了
                if(!fillPineTreeTrunkOn) {
                    performButton.setVisibility(View.INVISIBLE);
                }
                break;
            case "fill rope":
                //先去背包里找，如果有的话优先用背包里的，没有再从储藏里拿
                if(GameData.GDI.anyThisInventoryInBackpack(GameData.ROPE)){
                    GameData.GDI.setInventoryAmount(GameData.ROPE,true,-1);
                }
                else{
                    GameData.GDI.setInventoryAmount(GameData.ROPE,false,-1);
                }
                // Counted separately from trunks; crafting needs this to reach MAX_ROPE_IN_PLACE.
                GameData.GDI.mastRopeInPlace++;

                // 发出点击音效
                MediaPlayer mediaPlayer2 = MediaPlayer.create(this, R.raw.click);
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer2.start();//开始播放
                updateAllViews();//更新界面

                //有些按钮在用后就禁止使用了，再按一次毫无意义，所以在按下后把执行键隐藏了
                if(!fillRopeOn) {
                    performButton.setVisibility(View.INVISIBLE);
                }
                break;
            case "craft mast":

                //计算时间，时间跳到下一个页面后再显示，为了更加真实
                String extraInfo = "";
                Bundle b = new Bundle();
                // Time is advanced before the loading screen opens; the first returned string goes
                // out as timePassMsg and the second as deathReason. The 120 here matches the
                // timeNeeded value put in the bundle below.
                String[] timePassMsg = GameData.GDI.timePass(120,1,1,1,this);

                //增加进度
                GameData.GDI.craftMastProgress++;

                String msgToShow;
                msgToShow = getString(R.string.mastProgressOneMsg)+"\n";

                //加载下一个页面，进入时显示loading界面
                Intent i = new Intent(this, talrotro.survival__primal_life.LoadingPage.class);
                b.putString("actionName", getString(R.string.craftingMast));
                // Names this screen to LoadingPage as a plain string, alongside the action title,
                // duration and messages.
                b.putString("className", "Mast");
                b.putInt("timeNeeded", 120);
                b.putString("msgToShow", msgToShow);
                b.putString("extraInfo", extraInfo);
                b.putString("timePassMsg",timePassMsg[0]);
                b.putString("deathReason",timePassMsg[1]);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//若页面已在堆栈中则移到最前
                startActivity(i);
                break;
        }

    }


    /**
     * Each of the three actions goes through the same three-way choice. If its goal is reached it
     * gets the check icon and off colour. If its inputs are ready and the player is at camp it is
     * turned on. Otherwise it gets the greyed icon. For example, with 4 trunks placed the trunk
     * button shows the check, whatever the inventory holds.
     */
    private void updateAllViews() {
        //PINE TREE TRUNK
        if(GameData.GDI.mastPineTreeTrunkInPlace>=MAX_PINE_TREE_TRUNK_IN_PLACE){
            fillPineTreeTrunkOn = false;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_check_black_24dp, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }
        else if(GameData.GDI.anyThisInventoryAvailable(GameData.PINE_TREE_TRUNK)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillPineTreeTrunkOn = true;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pine_tree_trunk_2_f, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOnColour));
        }
        else{
            fillPineTreeTrunkOn = false;
            fillPineTreeTrunk.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pine_tree_trunk_2_f_o, 0, 0);
            fillPineTreeTrunk.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }

        //ROPE
        if(GameData.GDI.mastRopeInPlace>=MAX_ROPE_IN_PLACE){
            fillRopeOn = false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_check_black_24dp, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }
        else if(GameData.GDI.anyThisInventoryAvailable(GameData.ROPE)
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            fillRopeOn = true;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_rope_3_f, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOnColour));
        }
        else{
            fillRopeOn = false;
            fillRope.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_rope_3_f_o, 0, 0);
            fillRope.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }

        //CRAFT MAST
        if(GameData.GDI.craftMastProgress>=MAX_CRAFT_MAST_PROGRESS){
            craftMastOn = false;
            craftMast.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_check_black_24dp, 0, 0);
            craftMast.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }
        else if(GameData.GDI.mastPineTreeTrunkInPlace>=MAX_PINE_TREE_TRUNK_IN_PLACE
                && GameData.GDI.mastRopeInPlace>=MAX_ROPE_IN_PLACE
                && GameData.GDI.currentLocation == GameData.GDI.locationCamp){
            craftMastOn = true;
            craftMast.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_mast_1_f, 0, 0);
            craftMast.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOnColour));
        }
        else{
            craftMastOn = false;
            craftMast.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_mast_1_f_o, 0, 0);
            craftMast.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }

        // With 3 trunks placed the label reads "3/4".
        pineTreeTrunkInPlaceText.setText(GameData.GDI.mastPineTreeTrunkInPlace+"/"+MAX_PINE_TREE_TRUNK_IN_PLACE);
        ropeInPlaceText.setText(GameData.GDI.mastRopeInPlace+"/"+MAX_ROPE_IN_PLACE);
        craftMastProgressBar.setProgress(GameData.GDI.craftMastProgress);

        // The status bar and day/time fragments are refreshed with the rest, so costs and time
        // changes show at once.
        updateStatusBarFragment();
        updateDayTimeFragment();
    }




    @Override
    public void updateStatusBarFragment() {
        // Assumes the layout holds a StatusBarFragment under this id; the cast and call rely on
        // it.
        StatusBarFragment statusBarFragment = (StatusBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }
    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }
    @Override
    public void backButton(View view) {
        // Back always leads to the Raft screen and brings an existing Raft instance forward rather
        // than stacking a new one.
        Intent i = new Intent(this, talrotro.survival__primal_life.Raft.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//若页面已在堆栈中则移到最前
        startActivity(i);
    }

}
