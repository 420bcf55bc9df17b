/*
 * Lets the player set an animal trap in the current hunting field or collect one from it. onStart
 * first resolves the field from the current location, then updateAllViews styles the two action
 * buttons and records setTrapOn, retrieveTrapOn and emptyTrapsOnly. Tapping an action button shows
 * its requirement text and stores selectedButton. perform then branches on that string, changes
 * the shared GameData.GDI state and the field's trap list, advances game time, and opens
 * LoadingPage with the result messages packed into extras. Collecting an untriggered trap first
 * asks for confirmation and then runs performRetrieveEmptyTrap.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimalTrap extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {
    private Button setTrap, retrieveTrap, performButton;
    private TextView requirementTextview;
    private ImageView retrieveTrapAlertIcon;
    /**
     * Set in onStart from the current location; the switch has no default, so a location matching
     * none of the three fields leaves the previous value in place.
     */
    private GameData.WhichField currentField;
    /**
     * Holds one of the three strings that perform switches on; only setTrap and retrieveTrap
     * assign it.
     */
    private String selectedButton;
    /**
     * Computed by updateAllViews; the first two decide whether performButton appears for a choice,
     * and emptyTrapsOnly picks which retrieve branch runs.
     */
    private boolean setTrapOn, retrieveTrapOn, emptyTrapsOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal_trap);

        setTrap = findViewById(R.id.setTrap);
        retrieveTrap = findViewById(R.id.retrieveTrap);
        retrieveTrapAlertIcon = findViewById(R.id.retrieveTrapAlertIcon);
        requirementTextview = findViewById(R.id.requirementTextview);
        performButton = findViewById(R.id.performButton);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must run before updateAllViews, which reads currentField.trapArrayList.
        findOutCurrentField();

        updateAllViews();

        // Both stay hidden until an action button is tapped again, because onStart runs each time
        // the activity comes back from LoadingPage.
        requirementTextview.setVisibility(View.INVISIBLE);

        performButton.setVisibility(View.INVISIBLE);

        GameData.GDI.animalTrapButtonUnlockAlertDone = true;
    }

    private void findOutCurrentField(){
        switch (GameData.GDI.currentLocation.placeLotteryNumber){
            case GameData.HUNTING_FEILD_1:
                currentField = GameData.GDI.fieldOne;
                break;
            case GameData.HUNTING_FEILD_2:
                currentField = GameData.GDI.fieldTwo;
                break;
            case GameData.HUNTING_FEILD_3:
                currentField = GameData.GDI.fieldThree;
                break;
        }
    }

    public void setTrap(View view){
        // The choice is stored even when the action is unavailable, but perform cannot be reached
        // then because its button stays hidden.
        if(setTrapOn){
            performButton.setVisibility(View.VISIBLE);
        }else{
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.setTrapRqm);

        selectedButton = "set trap";
    }

    public void retrieveTrap(View view){
        if(retrieveTrapOn){
            performButton.setVisibility(View.VISIBLE);
        }else{
            performButton.setVisibility(View.INVISIBLE);
        }

        requirementTextview.setVisibility(View.VISIBLE);
        requirementTextview.setText(R.string.nothingRqm);

        // When emptyTrapsOnly is true, no trap in the field has triggered, so retrieving only
        // returns an unused trap and its bait.
        if(emptyTrapsOnly){
            selectedButton = "retrieve empty trap";
        }else{
            selectedButton = "retrieve trap";
        }
    }

    public void perform(View view){
        switch (selectedButton){
            case "set trap":
                String msgToShow = "", extraInfo = "";
                Bundle extras = new Bundle();

                //计算各种数值

                //通用，消耗鱼饵、减少时间
                //物品消失
                GameData.GDI.setInventoryAmount(GameData.ANIMAL_TRAP, true, -1);

                //食物消失
                GameData.GDI.setFoodAmount(GameData.BAIT, true, -1);
                extras.putString("toolUsed", getString(R.string.usedBaitMsg));

                //主要数值，setTrap设置陷阱用时10分钟
                String[] timePassMsg = GameData.GDI.timePass(10, 1.0, 1.0, 1.0, AnimalTrap.this);

                // Trap is an inner class of the field, so it is created through currentField;
                // drawTrapTrigger supplies its trigger time.
                currentField.trapArrayList.add(currentField.new Trap(drawTrapTrigger(currentField)));

                //通用，窗口内容
                msgToShow += getString(R.string.animalTrapSetMsg) + "\n";

                Intent intent = new Intent(this, LoadingPage.class);

                //往下一个页面传递的数据
                //打包进加载页面数据
                extras.putString("actionName", getString(R.string.settingUpAnimalTrap));
                extras.putString("className","Animal Trap");
                extras.putInt("timeNeeded", 10);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);

                intent.putExtras(extras);

                // REORDER_TO_FRONT brings an existing LoadingPage in the task to the front instead
                // of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                break;
            case "retrieve trap":
                msgToShow = "";
                extraInfo = "";
                extras = new Bundle();

                //计算各种数值

                //找出哪个陷阱触发了机关
                int highestTimeAfterTriggered = 0, indexOfTrapToRetrieve = 0;
                for(int i=0; i<currentField.trapArrayList.size(); i++){
                    if(currentField.trapArrayList.get(i).trapTriggered){
                        if(currentField.trapArrayList.get(i).timeAfterTriggered > highestTimeAfterTriggered){
                            highestTimeAfterTriggered = currentField.trapArrayList.get(i).timeAfterTriggered;
                            indexOfTrapToRetrieve = i;
                        }
                    }
                }

                //得到兔子，或者兔子已经腐烂
                if(currentField.trapArrayList.get(indexOfTrapToRetrieve).trappedAnimalSpoiled){
                    msgToShow += getString(R.string.trappedAnimalSpoiledMsg1) + getString(R.string.deadRabbitName)
                            + getString(R.string.trappedAnimalSpoiledMsg2) + "\n";
                }else{
                    GameData.GDI.setFoodAmount(GameData.DEAD_RABBIT, true, 1);
                    GameData.GDI.addSpoilTimeData(GameData.DEAD_RABBIT, -1);
                    msgToShow += getString(R.string.gotDeadRabbitMsg) + "\n";
                }

                //现在的动物更少了
                currentField.animalLeft -= 1;
                //如果动物只有5只了，陷阱时间加乘
                //如果变成为0了，显示无动物了
                if(currentField.animalLeft == HuntingField.SCARCE_ANIMAL_BENCHMARK){
                    extraInfo += getString(R.string.showAnimalScarceMsg) + "\n\n";

                    //所有没有开启的陷阱的触发时间都加倍
                    for(int i=0; i<currentField.trapArrayList.size(); i++){
                        if(!currentField.trapArrayList.get(i).trapTriggered){
                            currentField.trapArrayList.get(i).timeToTriggered *= 2;
                        }
                    }
                }
                if(currentField.animalLeft == 0){
                    extraInfo += getString(R.string.showNoMoreAnimalMsg) + "\n\n";
                }

                //取回陷阱或者不
                if(Math.random() < 0.857){
                    GameData.GDI.setInventoryAmount(GameData.ANIMAL_TRAP, true, 1);
                    msgToShow += getString(R.string.animalTrapRetrievedMsg) + "\n";
                }else{
                    extraInfo += getString(R.string.animalTrapBreakMsg) + "\n\n";
                }

                //删除contain已经触发机关的陷阱
                currentField.trapArrayList.remove(indexOfTrapToRetrieve);

                //取掉触发的陷阱后，若没有其他触发的陷阱，提示应该关掉。
                currentField.trapTiggeredAlertOn = false;
                for(int i=0; i<currentField.trapArrayList.size(); i++){
                    if(currentField.trapArrayList.get(i).trapTriggered){
                        currentField.trapTiggeredAlertOn = true;
                        break;
                    }
                }

                //统计变量，兔子已击杀数额增加
                GameData.GDI.trapKill++;

                //主要数值，release trap和retrieve
                timePassMsg = GameData.GDI.timePass(5, 1.0, 1.0, 1.0, AnimalTrap.this);

                intent = new Intent(this, LoadingPage.class);

                //往下一个页面传递的数据
                //打包进加载页面数据
                extras.putString("actionName", getString(R.string.retrievingAnimalTrap));
                extras.putString("className","Animal Trap");
                extras.putInt("timeNeeded", 5);
                extras.putString("msgToShow", msgToShow);
                extras.putString("extraInfo", extraInfo);
                extras.putString("timePassMsg", timePassMsg[0]);
                extras.putString("deathReason", timePassMsg[1]);

                intent.putExtras(extras);

                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case "retrieve empty trap":
                AlertDialog.Builder confirmMsg;
                // API 23 and later use the Material alert theme; older versions use the Holo dark
                // theme.
                if(Build.VERSION.SDK_INT > 22){
                    confirmMsg = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                }else{
                    confirmMsg = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
                }
                confirmMsg.setMessage(R.string.confirmRetrieveEmptyTrapMsg);
                confirmMsg.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No state changes happen until the player confirms; choosing No leaves
                        // the trap and inventory untouched.
                        performRetrieveEmptyTrap(currentField);
                    }
                });
                confirmMsg.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //啥也不做，等同于关了
                    }
                });
                AlertDialog confirm  = confirmMsg.create();
                confirm.show();
                break;
        }

        //通用
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp){
                mp.release();
            }
        });
        mediaPlayer.start();
        // Refreshes the fragments after the GameData changes; in the empty-trap branch this runs
        // before the dialog is answered.
        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    /**
     * Returns a trigger time in minutes. 1440 * chance, with chance in [0, 1), truncates to
     * 0–1439, so the result is 1440–2879. For example, chance 0.5 gives 720 + 1440 = 2160.
     */
    private int drawTrapTrigger(GameData.WhichField whichField){
        double chance = Math.random();

        //trigger time 在1 days到2 days之间
        int timeToTriggered =  (int) (1440 * chance) + 1440;

        // The less-or-equal test doubles every trap set once the field is at or below the scarcity
        // benchmark, so 2160 becomes 4320.
        if(whichField.animalLeft <= HuntingField.SCARCE_ANIMAL_BENCHMARK){
            timeToTriggered = timeToTriggered * 2;
        }
        return timeToTriggered;
    }

    /**
     * Undoes setTrap: gives back the animal trap and the bait and removes the trap furthest from triggering.
     */
    private void performRetrieveEmptyTrap(GameData.WhichField whichField){
        // extraInfo stays empty on this path but is still sent so LoadingPage gets the same keys
        // as the other actions.
        String msgToShow = "", extraInfo = "";
        Bundle extras = new Bundle();

        GameData.GDI.setInventoryAmount(GameData.ANIMAL_TRAP, true, 1);
        GameData.GDI.setFoodAmount(GameData.BAIT, true, 1);

        msgToShow += getString(R.string.animalTrapRetrievedMsg) + "\n"
                + getString(R.string.gotBaitBackMsg) + "\n";

        //触发时间最长的那一个
        int highestTimeToTriggered = 0, indexOfTrapToRetrieve = 0;
        for(int i=0; i<whichField.trapArrayList.size(); i++){
           if(whichField.trapArrayList.get(i).timeToTriggered > highestTimeToTriggered){
            highestTimeToTriggered = whichField.trapArrayList.get(i).timeToTriggered;
            indexOfTrapToRetrieve = i;
           }
        }
        // This path is offered only when updateAllViews found no triggered trap, so
        // trapTiggeredAlertOn is not recomputed here.
        whichField.trapArrayList.remove(indexOfTrapToRetrieve);

        //主要数值，release trap和retrieve
        String[] timePassMsg = GameData.GDI.timePass(5, 1.0, 1.0, 1.0, AnimalTrap.this);

        Intent intent = new Intent(this, LoadingPage.class);

        //往下一个页面传递的数据
        //打包进加载页面数据
        extras.putString("actionName", getString(R.string.retrievingAnimalTrap));
        extras.putString("className","Animal Trap");
        extras.putInt("timeNeeded", 5);
        extras.putString("msgToShow", msgToShow);
        extras.putString("extraInfo", extraInfo);
        extras.putString("timePassMsg", timePassMsg[0]);
        extras.putString("deathReason", timePassMsg[1]);

        intent.putExtras(extras);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        //通用
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp){
                mp.release();
            }
        });
        mediaPlayer.start();

        // Started after the sound so the click begins before the screen changes.
        startActivity(intent);
    }

    /**
     * Styles each action button as on or off and sets the flags that setTrap and retrieveTrap
     * read.
     */
    private void updateAllViews(){
        // Setting a trap needs at least one animal trap and one bait, the same ones setTrap
        // consumes.
        if(GameData.GDI.anyThisInventoryInBackpack(GameData.ANIMAL_TRAP) && GameData.GDI.anyThisFoodInBackpack(GameData.BAIT)){
            setTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_animal_trap_2_f, 0, 0);
            setTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            setTrapOn = true;
        }else{
            setTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_animal_trap_2_o, 0, 0);
            setTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            setTrapOn = false;
        }

        // Retrieval is enabled whenever the field holds any trap; the label then shows whether a
        // triggered trap or only an empty one will be taken.
        if(!currentField.trapArrayList.isEmpty()){
            retrieveTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_retrieve_animal_trap_3_f, 0, 0);
            retrieveTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
            retrieveTrapOn = true;

            if (ifAnyTrapTriggeredInCurrentLocation()){
                emptyTrapsOnly = false;
                retrieveTrap.setText(R.string.retrieveTriggeredTrap);
            }else{
                emptyTrapsOnly = true;
                retrieveTrap.setText(R.string.retrieveEmptyTrap);
            }
        }else{
            retrieveTrap.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_retrieve_animal_trap_4_f_o, 0, 0);
            retrieveTrap.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
            retrieveTrap.setText(R.string.retrieveTrap);
            retrieveTrapOn = false;
        }

        // Uses the flag stored on the field, which perform keeps up to date, rather than scanning
        // the trap list.
        if(currentField.trapTiggeredAlertOn){
            retrieveTrapAlertIcon.setVisibility(View.VISIBLE);
        }else{
            retrieveTrapAlertIcon.setVisibility(View.INVISIBLE);
        }

        updateDayTimeFragment();
        updateStatusBarFragment();
    }

    /**
     * Returns true on the first triggered trap; a null list counts as having none.
     */
    private boolean ifAnyTrapTriggeredInCurrentLocation(){
        if(currentField.trapArrayList != null){
            for(int i=0; i<currentField.trapArrayList.size(); i++){
                if(currentField.trapArrayList.get(i).trapTriggered){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    public void updateStatusBarFragment(){
        // Looks up the fragment by id on each call and casts it to its concrete type.
        StatusBarFragment statusBarFragment = (StatusBarFragment)getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    public void updateDayTimeFragment(){
        DayTimeFragment dayTimeFragment = (DayTimeFragment)getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    /**
     * Goes back to HuntingField, reusing an existing instance in the task if there is one.
     */
    public void backButton(View view){
        Intent intent = new Intent(this, HuntingField.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
