/*
 * A screen where the player crafts paddles at camp, up to two, each one costing long sticks, wood
 * planks, rope and reed. The craftAndFillPaddle handler shows the requirement and records the
 * selection. The perform handler then draws each material from the backpack first and storage
 * second, counts the paddle, passes game time and opens LoadingPage. updateAllViews enables the
 * action only at camp, when backpack plus storage together cover every material, and while fewer
 * than two paddles are placed.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Paddle extends SharedMethod implements
        StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener {
    /**
     * Two paddles complete this part; also the denominator of the "placed/max" label.
     */
    public static final int MAX_PADDLE_IN_PLACE = 2;

    /**
     * Per-paddle costs. The same constants feed both the availability check in updateAllViews and
     * the deductions in perform, so changing one value keeps the two in step.
     */
    private static final int WOOD_PLANK_PADDLE_NEED = 2;
    private static final int LONG_STICK_PADDLE_NEED = 2;
    private static final int ROPE_PADDLE_NEED = 3;
    private static final int REED_PADDLE_NEED = 4;

    private TextView requirementTextview;
    private Button performButton;
    private Button craftAndFillPaddle;

    /**
     * Holds the key perform switches on; it must match that case label exactly.
     */
    private String selectedButton; //传信息用

    private TextView PaddleInPlaceText;


    private boolean craftAndFillPaddleOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddle);

        craftAndFillPaddle = findViewById(R.id.craftAndFillPaddle);
        PaddleInPlaceText = findViewById(R.id.PaddleInPlaceText);

        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateAllViews();

        requirementTextview.setVisibility(View.INVISIBLE);
        performButton.setVisibility(View.INVISIBLE);
    }


    public void craftAndFillPaddle(View view) {
        if(craftAndFillPaddleOn){
            performButton.setVisibility(View.VISIBLE);
        }
        else{
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.craftAndFillPaddleRqm);

        selectedButton = "craft and fill paddle";
    }

    public void perform(View view) {
        // Only one key exists here, set by craftAndFillPaddle. The perform button stays hidden
        // until that handler has run.
        switch(selectedButton){
            case "craft and fill paddle":

                //计算时间，时间跳到下一个页面后再显示，为了更加真实
                String extraInfo = "";
                Bundle b = new Bundle();

                //优先先从背包里消耗资源，如果背包里资源不足再从仓库里补充
                useAmountInBackpackBeforeStorage(GameData.LONG_STICK, LONG_STICK_PADDLE_NEED);
                useAmountInBackpackBeforeStorage(GameData.WOOD_PLANK, WOOD_PLANK_PADDLE_NEED);
                useAmountInBackpackBeforeStorage(GameData.ROPE, ROPE_PADDLE_NEED);
                useAmountInBackpackBeforeStorage(GameData.REED, REED_PADDLE_NEED);

                // The paddle is counted before time passes, so it is already recorded when the
                // loading screen reports the outcome.
                GameData.GDI.paddleInPlace++;
                // The 90 here matches the timeNeeded value placed in the bundle below.
                String[] timePassMsg = GameData.GDI.timePass(90,1,1,1,this);

                String msgToShow;
                msgToShow = getString(R.string.paddleProgressOneMsg)+"\n";

                //加载下一个页面，进入时显示loading界面
                Intent i = new Intent(this, talrotro.survival__primal_life.LoadingPage.class);
                b.putString("actionName", getString(R.string.craftingPaddle));
                b.putString("className", "Paddle");
                b.putInt("timeNeeded", 90);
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
     * Takes the whole amount from the backpack when it holds enough, otherwise empties the
     * backpack and takes the rest from storage. Example: needing 3 rope with 1 in the backpack
     * removes 1 from the backpack and 2 from storage. The storage share stays covered only because
     * the action is enabled when backpack plus storage reach the need.
     */
    private void useAmountInBackpackBeforeStorage(int itemIndexNumber, int amount) {
        if(GameData.GDI.getInventoryAmount(itemIndexNumber, true) >= amount){
            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -1 * amount);
        }else{
            int amountInBackpack = GameData.GDI.getInventoryAmount(itemIndexNumber, true);
            GameData.GDI.setInventoryAmount(itemIndexNumber, true, -1 * amountInBackpack);
            GameData.GDI.setInventoryAmount(itemIndexNumber, false, -1 * (amount - amountInBackpack));
        }
    }


    /**
     * Three-way choice for the single action: the check icon once two paddles are placed, the on
     * look when at camp with enough combined stock, and otherwise the greyed icon.
     */
    private void updateAllViews() {
        if(GameData.GDI.paddleInPlace>=MAX_PADDLE_IN_PLACE){
            craftAndFillPaddleOn = false;
            craftAndFillPaddle.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_check_black_24dp, 0, 0);
            craftAndFillPaddle.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }
        else if(GameData.GDI.currentLocation == GameData.GDI.locationCamp
                && GameData.GDI.getInventoryAmount(GameData.LONG_STICK, true) + GameData.GDI.getInventoryAmount(GameData.LONG_STICK, false) >= LONG_STICK_PADDLE_NEED
                && GameData.GDI.getInventoryAmount(GameData.WOOD_PLANK, true) + GameData.GDI.getInventoryAmount(GameData.WOOD_PLANK, false) >= WOOD_PLANK_PADDLE_NEED
                && GameData.GDI.getInventoryAmount(GameData.ROPE, true) + GameData.GDI.getInventoryAmount(GameData.ROPE, false) >= ROPE_PADDLE_NEED
                && GameData.GDI.getInventoryAmount(GameData.REED, true) + GameData.GDI.getInventoryAmount(GameData.REED, false) >= REED_PADDLE_NEED) {
            craftAndFillPaddleOn = true;
            craftAndFillPaddle.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_paddle_2_f, 0, 0);
            craftAndFillPaddle.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOnColour));
        }
        else{
            craftAndFillPaddleOn = false;
            craftAndFillPaddle.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_paddle_2_f_o, 0, 0);
            craftAndFillPaddle.setTextColor(ContextCompat.getColor(this,
                    R.color.buttonOffColour));
        }
        // With one paddle placed the label reads "1/2".
        PaddleInPlaceText.setText(GameData.GDI.paddleInPlace+"/"+MAX_PADDLE_IN_PLACE);
        updateDayTimeFragment();
        updateStatusBarFragment();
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
        // Back returns to the Raft screen, reusing an existing instance if one is in the task.
        Intent i = new Intent(this, talrotro.survival__primal_life.Raft.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//若页面已在堆栈中则移到最前
        startActivity(i);
    }
}
