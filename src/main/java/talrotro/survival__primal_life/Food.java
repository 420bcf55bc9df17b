/*
 * Runs the food screen: two tabs list the food held in the backpack and in camp storage, and
 * buttons let the player consume, throw away, pour out or move one unit of the selected food. All
 * game state lives in GameData.GDI; this activity copies it into five-int rows for display and
 * writes changes back through its setters. A row click stores the chosen food index and side in
 * selectedFood and whetherSelectedInBackpack and decides which buttons appear, and every button
 * handler then reads those two fields. Each handler ends with updateCapacity and updateBothList,
 * so the totals and both lists are rebuilt from the new state.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Implements the listener interfaces of the status bar, day-time and back button fragments; the
 * overrides near the end of the class refresh the first two and handle the back button.
 */
public class Food extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener,
        DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener {

    private ListView foodBackpackListView, foodStorageListView;
    /**
     * Rows built by updateBothList; each adapter holds the same list object, so clearing and
     * refilling these lists in place and then calling notifyDataSetChanged is what refreshes the
     * views.
     */
    private ArrayList<int[]> backpackListData = new ArrayList<>();
    private ArrayList<int[]> storageListData = new ArrayList<>();
    private TabHost foodTabHost;
    /**
     * These stay null until the matching list first has at least one row; updateBothList relies on
     * that null to decide when to create them.
     */
    private FoodBackpackAdapter foodBackpackAdapter;
    private FoodStorageAdapter foodStorageAdapter;
    private TextView foodDescription, foodSizeText, totalSizeText;
    /**
     * The row click listeners set which of these are visible for each selection, and
     * hideAllButtonsAndText resets them all to invisible.
     */
    private Button consume, throwAway, pourOut, moveToBackpack, moveToStorage;

    /**
     * Read by every action button and set only by a row click; the buttons that use it stay hidden
     * until a click has happened.
     */
    private int selectedFood; // 选则的食物编号
    /**
     * True when the selection came from the backpack list and false for storage; every handler
     * uses it to pick the side passed to GameData.GDI, except the two move handlers, which each
     * take from one fixed side.
     */
    private boolean whetherSelectedInBackpack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);

        foodDescription = findViewById(R.id.foodDescription);
        consume = findViewById(R.id.consume);
        throwAway = findViewById(R.id.throwAway);
        pourOut = findViewById(R.id.pourOut);
        moveToBackpack = findViewById(R.id.moveToBackpack);
        moveToStorage = findViewById(R.id.moveToStorage);


        foodBackpackListView = findViewById(R.id.foodBackpackListView);
        foodStorageListView = findViewById(R.id.foodStorageListView);
        foodSizeText = findViewById(R.id.foodSizeText);
        totalSizeText = findViewById(R.id.totalSizeText);

        // Labels and lists are filled before the tabs are set up; onStart, which follows onCreate,
        // runs the same refreshes again.
        updateCapacity();
        updateBothList();

        foodTabHost = findViewById(R.id.foodTabHost);
        // TabHost.setup must run before tabs are added when the TabHost is looked up by id rather
        // than hosted by a TabActivity.
        foodTabHost.setup();
        TabHost.TabSpec foodBackpackTabSpec = foodTabHost.newTabSpec("backpackTab");
        foodBackpackTabSpec.setIndicator(getString(R.string.backpackTabName));
        // Each tab shows one of the two list views already in the layout, so switching tabs only
        // changes which list is visible.
        foodBackpackTabSpec.setContent(R.id.foodBackpackListView);
        foodTabHost.addTab(foodBackpackTabSpec);
        TabHost.TabSpec foodStorageTabSpec = foodTabHost.newTabSpec("storageTab");
        foodStorageTabSpec.setIndicator(getString(R.string.storageTabName));
        foodStorageTabSpec.setContent(R.id.foodStorageListView);
        foodTabHost.addTab(foodStorageTabSpec);

        // 设置 Tab 字体样式
        TabWidget tabWidget = foodTabHost.getTabWidget();
        // Each child of the tab widget is one tab indicator, and its title TextView is recoloured
        // white.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 当 Activity 被销毁时，移除 foodBackpackAdapter 和 foodStorageAdapter 的 Context，使其在跳转后不再有效
        if (foodBackpackAdapter != null) {
            // The null checks matter because an adapter exists only once its list has held a row;
            // a screen that never showed food on one side has no adapter for it.
            foodBackpackAdapter.context = null;
        }
        if (foodStorageAdapter != null) {
            foodStorageAdapter.context = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the activity becomes visible again, so capacity, both lists and both
        // fragments are re-read from GameData.GDI.
        updateCapacity();

        updateBothList();

        updateDayTimeFragment();
        updateStatusBarFragment();

        // Any earlier selection is dropped, because the selected food may have been used up or
        // moved while the screen was hidden.
        hideAllButtonsAndText();
    }

    /**
     * Hides the description and all five action buttons; called whenever the current selection has
     * nothing left on its side, so no button can act on a food that is gone.
     */
    private void hideAllButtonsAndText() {
        foodDescription.setVisibility(View.INVISIBLE);
        consume.setVisibility(View.INVISIBLE);
        throwAway.setVisibility(View.INVISIBLE);
        pourOut.setVisibility(View.INVISIBLE);
        moveToBackpack.setVisibility(View.INVISIBLE);
        moveToStorage.setVisibility(View.INVISIBLE);
    }

    private void createFoodBackpackAdapter() {
        foodBackpackAdapter = new FoodBackpackAdapter(this, backpackListData);
        foodBackpackListView.setAdapter(foodBackpackAdapter);
        // A backpack row makes the backpack the active side and shows throwAway or pourOut, and
        // possibly consume, at any location; only moveToStorage depends on being at the camp.
        foodBackpackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are in ascending foodNumber index order, and column 0 maps a position back
                // to the food index. For example, if foods 2 and 5 are in the backpack, clicking
                // position 1 selects food 5.
                selectedFood = backpackListData.get(position)[0];
                whetherSelectedInBackpack = true;
                moveToBackpack.setVisibility(View.INVISIBLE);
                foodDescription.setVisibility(View.VISIBLE);
                foodDescription.setText(GameData.GDI.foodText[selectedFood][GameData.FOOD_DESCRIPTION]);
                // Storage is only reachable at the camp, so the move button is made visible only
                // when currentLocation is the camp.
                if (GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
                    moveToStorage.setVisibility(View.VISIBLE);
                }
                // Bottled water and unsafe water get pourOut instead of throwAway. consume is shown only when the FOOD_EDIBLE column
                // of foodNumber is 1.
                if (selectedFood != GameData.SAFE_WATER && selectedFood != GameData.UNSAFE_WATER) { // SAFE_WATER 和 UNSAFE_WATER 只能倒出，其余可丢弃
                    throwAway.setVisibility(View.VISIBLE);
                    pourOut.setVisibility(View.INVISIBLE);
                } else {
                    throwAway.setVisibility(View.INVISIBLE);
                    pourOut.setVisibility(View.VISIBLE);
                }
                // The FOOD_EDIBLE column of the food's foodNumber entry decides consume; an entry
                // with any other value there can only be discarded or moved.
                if(GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_EDIBLE) == 1) { //可食用
                    consume.setVisibility(View.VISIBLE);
                } else {
                    consume.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Storage rows are actionable only at the camp: away from it a click shows the description and
     * hides consume, throwAway and pourOut, while moveToBackpack is only made visible at the camp.
     */
    private void createFoodStorageAdapter() {
        foodStorageAdapter = new FoodStorageAdapter(this, storageListData);
        foodStorageListView.setAdapter(foodStorageAdapter);
        foodStorageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFood = storageListData.get(position)[0];
                whetherSelectedInBackpack = false;
                // The item is already in storage, so moving it there again is not offered.
                moveToStorage.setVisibility(View.INVISIBLE);
                foodDescription.setVisibility(View.VISIBLE);
                foodDescription.setText(GameData.GDI.foodText[selectedFood][GameData.FOOD_DESCRIPTION]);
                // Every action on a storage row sits inside this camp check, so away from the camp
                // nothing but the description is shown.
                if (GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
                    moveToBackpack.setVisibility(View.VISIBLE);
                    if(GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_EDIBLE) == 1) {
                        consume.setVisibility(View.VISIBLE);
                    } else {
                        consume.setVisibility(View.INVISIBLE);
                    }
                    if (selectedFood != GameData.SAFE_WATER && selectedFood != GameData.UNSAFE_WATER) { // SAFE_WATER 和 UNSAFE_WATER 只能倒出，其余可丢弃
                        throwAway.setVisibility(View.VISIBLE);
                        pourOut.setVisibility(View.INVISIBLE);
                    } else {
                        throwAway.setVisibility(View.INVISIBLE);
                        pourOut.setVisibility(View.VISIBLE);
                    }
                } else {
                    consume.setVisibility(View.INVISIBLE);
                    throwAway.setVisibility(View.INVISIBLE);
                    pourOut.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Rebuilds both row lists by scanning every food index in order, so row order follows
     * foodNumber order and each food appears at most once per side.
     */
    private void updateBothList() {

        // 更新背包物品列表
        backpackListData.clear();
        for (int i = 0; i < GameData.GDI.foodNumber.size(); i++) {
            // Backpack rows are chosen by anyThisFoodInBackpack, and their amount is then read
            // through getFoodAmount(i, true).
            if (GameData.GDI.anyThisFoodInBackpack(i)) {
                if (GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SPOILABLE) == 1) {
                    // Each row is laid out as [foodNumber index, size, amount on this side,
                    // calories, spoil time or -1], and both adapters read it in that order. Only
                    // foods whose FOOD_SPOILABLE column is 1 carry a spoil time, taken from FOOD_SPOIL_DATA.
                    backpackListData.add(new int[]{i,
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE),
                            GameData.GDI.getFoodAmount(i, true),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_CALORIES),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SPOIL_DATA)});
                }
                else {
                    backpackListData.add(new int[]{i,
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE),
                            GameData.GDI.getFoodAmount(i, true),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_CALORIES),
                            -1});
                }
            }
        }
        // On the first refresh foodBackpackAdapter is still null, so this call throws
        // NullPointerException and the catch creates the adapter instead. If the list is still
        // empty no adapter is made and the next refresh tries again; once it exists, later
        // refreshes only notify it.
        try {
            foodBackpackAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) { //第一次新创建列表adapter
            if(!backpackListData.isEmpty()) {
                createFoodBackpackAdapter();
            }
        }


        // 更新食物存储列表
        storageListData.clear();
        for (int i = 0; i < GameData.GDI.foodNumber.size(); i++) {
            // Storage rows are picked straight from the FOOD_STORAGE_AMOUNT column of foodNumber, while backpack rows go
            // through anyThisFoodInBackpack.
            if (GameData.GDI.foodNumber.get(i).get(GameData.FOOD_STORAGE_AMOUNT) > 0) {
                // Same five-column row as the backpack, with the amount read from the storage side
                // through getFoodAmount(i, false).
                if (GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SPOILABLE) == 1) {
                    storageListData.add(new int[]{i,
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE),
                            GameData.GDI.getFoodAmount(i, false),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_CALORIES),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SPOIL_DATA)});
                }
                else {
                    storageListData.add(new int[]{i,
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE),
                            GameData.GDI.getFoodAmount(i, false),
                            GameData.GDI.foodNumber.get(i).get(GameData.FOOD_CALORIES),
                            -1});
                }
            }
        }
        // Same null-driven first creation as for the backpack adapter above.
        try {
            foodStorageAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) { //第一次新创建列表adapter
            if(!storageListData.isEmpty()) {
                createFoodStorageAdapter();
            }
        }

    }



    /**
     * Sums the backpack load and shows it against maxCapacity. Example: three units of a size-2
     * food give a foodBurden of 6; with 40 from inventory the label reads 46 / 50 in white, while
     * a total of 56 would read 56 / 50 in red.
     */
    private void updateCapacity() {
        int foodListLength = GameData.GDI.foodNumber.size();
        int inventoryListLength = GameData.GDI.inventoryNumber.length;
        int foodBurden = 0, currentBurden = 0;

        for (int i = 0; i < foodListLength; i++) {
            // Only the backpack side (true) is counted; food kept in storage adds nothing to the
            // load.
            foodBurden += GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE) * GameData.GDI.getFoodAmount(i, true);
        }
        for (int i = 0; i < inventoryListLength; i++) {
            // inventoryNumber is a two-dimensional array, unlike the food list; each item adds
            // INVENTORY_SIZE times its backpack amount.
            currentBurden += GameData.GDI.inventoryNumber[i][GameData.INVENTORY_SIZE] * GameData.GDI.getInventoryAmount(i, true);
        }

        currentBurden += foodBurden;

        // The colour check below reads this field rather than the local total, so the two always
        // agree.
        GameData.GDI.usedCapacity = currentBurden; // 更新变量，记录，方便查阅

        foodSizeText.setText(getString(R.string.foodSize) + ": " + foodBurden);
        totalSizeText.setText(getString(R.string.totalCapacity) + ": " + currentBurden + " / " + GameData.GDI.maxCapacity);
        // The comparison is strict, so a backpack that is exactly full, for example 50 / 50, still
        // shows white.
        if (GameData.GDI.usedCapacity > GameData.GDI.maxCapacity) {
            totalSizeText.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
        } else {
            totalSizeText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Consumes one unit from the chosen side: removes it, plays a sound, adds its calories,
     * hydration and vitamin, rolls for sickness or cures it, may start recovery, then refreshes
     * the screen. Unlike the other handlers it also calls updateStatusBarFragment, because the
     * status values change.
     */
    public void consume(View view) {

        // The two branches differ only in the side flag passed to GameData.GDI and in the value
        // given to removeSpoilTimeData: -1 for the backpack, -2 for storage.
        if (whetherSelectedInBackpack) {
            GameData.GDI.setFoodAmount(selectedFood, true, -1);
            // Eating and drinking are told apart by food index alone: the two water kinds play the
            // drink sound, every other food plays the eat sound.
            if (selectedFood != GameData.SAFE_WATER && selectedFood != GameData.UNSAFE_WATER) {
                // MediaPlayer.create returns a prepared player, and the completion listener
                // releases it when the sound ends, so each tap's player is freed after playing.
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.eat3);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            } else {
                // Consuming bottled water or unsafe water also adds one empty water bottle on the same side, just
                // as pourOut does.
                GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, true, 1);
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.drink3);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
            // 腐烂时间记录处理
            if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
                // Called only for foods whose FOOD_SPOILABLE column is 1, the same foods that
                // carry a spoil time in their list rows.
                GameData.GDI.removeSpoilTimeData(selectedFood, -1, true);
            }
        } else {
            GameData.GDI.setFoodAmount(selectedFood, false, -1);
            if (selectedFood != GameData.SAFE_WATER && selectedFood != GameData.UNSAFE_WATER) {
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.eat3);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            } else {
                GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, false, 1);
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.drink3);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
            // 腐烂时间记录处理
            if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
                GameData.GDI.removeSpoilTimeData(selectedFood, -2, true);
            }
        }

        // The FOOD_CALORIES, FOOD_HYDRATION and FOOD_VITAMIN columns of the eaten food add calories, hydration and vitamin. Calories are
        // capped at 6000, and hydration and vitamin at 100. The low flags are only cleared here,
        // never set, and only once the value passes 1200 calories or 20 hydration.
        GameData.GDI.calories += GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_CALORIES);
        // Example: 5800 calories plus a 400-calorie food gives 6200, which is cut back to
        // MAX_CALORIES.
        if (GameData.GDI.calories > GameData.MAX_CALORIES) {
            GameData.GDI.calories = GameData.MAX_CALORIES;
        }
        // Tested after capping; for example 1000 + 300 = 1300 clears lowCalories, while 1000 + 150
        // = 1150 leaves the flag as it was.
        if (GameData.GDI.calories > GameData.LOW_CALORIES_BENCHMARK) {
            GameData.GDI.lowCalories = false;
        }

        GameData.GDI.hydration += GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_HYDRATION);
        if (GameData.GDI.hydration > GameData.MAX_HYDRATION) {
            GameData.GDI.hydration = GameData.MAX_HYDRATION;
        }
        if (GameData.GDI.hydration > GameData.LOW_HYDRATION_BENCHMARK) {
            GameData.GDI.lowHydration = false;
        }

        // Vitamin has no low flag to clear here; its new value feeds the recovery check after the
        // switch.
        GameData.GDI.vitamin += GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_VITAMIN);
        if (GameData.GDI.vitamin > GameData.MAX_VITAMIN) {
            GameData.GDI.vitamin = GameData.MAX_VITAMIN;
        }

        // 致病 以及 特殊进食 部分
        switch (selectedFood) {

            case GameData.RAW_MEAT: // 致病几率 30%
                // Math.random() returns a value in [0, 1), so values below 0.3 occur 30% of the
                // time. A player who is already sick gets no new message.
                if (Math.random() < 0.3) {
                    if (!GameData.GDI.sick) {
                        GameData.GDI.sick = true;
                        // showPlainMsg returns the dialog it showed, so a dismiss listener can be
                        // attached to it.
                        AlertDialog alert = GameData.GDI.showPlainMsg(getString(R.string.getSickMsg), this);
                        // The vitamin bar message appears only for the first sickness, once the
                        // sickness dialog is closed, because vitaminBarTriggered is set before the
                        // listener is attached and is never reset in this class.
                        if (!GameData.GDI.vitaminBarTriggered) {
                            GameData.GDI.vitaminBarTriggered = true;
                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    GameData.GDI.showPlainMsg(getString(R.string.triggerVitaminBarByGetSickMsg), Food.this);
                                }
                            });
                        }
                    }
                }
                break;

            case GameData.UNSAFE_WATER: // 致病几率 15%
                // Same flow as for raw meat, with values below 0.15 making the player sick.
                if (Math.random() < 0.15) {
                    if (!GameData.GDI.sick) {
                        GameData.GDI.sick = true;
                        AlertDialog alert = GameData.GDI.showPlainMsg(getString(R.string.getSickMsg), this);
                            if (!GameData.GDI.vitaminBarTriggered) {
                                GameData.GDI.vitaminBarTriggered = true;
                                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        GameData.GDI.showPlainMsg(getString(R.string.triggerVitaminBarByGetSickMsg), Food.this);
                                    }
                                });
                            }
                    }
                }
                break;

            // The herb clears sickness and resets recovery. Because the recovery check below runs
            // after this switch, it then finds sick false and does not restart recovery.
            case GameData.HERB: // 治愈疾病
                // Curing happens only when sick; eating the herb while healthy just adds its
                // nutrients.
                if (GameData.GDI.sick) {
                    GameData.GDI.recoveryProgress = 0;
                    GameData.GDI.recoveryStart = false;
                    GameData.GDI.sick = false;
                    GameData.GDI.showPlainMsg(getString(R.string.recoverMsg), this);
                }
                break;

            default:
                break;
        }

        // 判定恢复
        if (GameData.GDI.sick) {
            // Recovery starts once per sickness: if vitamin now exceeds RECOVERY_BENCHMARK and
            // recovery has not begun, the counter is set to RECOVERY_TIME_NEEDED. This also
            // applies to a sickness caught by this same meal when vitamin is already above the
            // benchmark.
            if (GameData.GDI.vitamin > GameData.RECOVERY_BENCHMARK && !GameData.GDI.recoveryStart) {
                GameData.GDI.recoveryStart = true;
                GameData.GDI.recoveryProgress = GameData.RECOVERY_TIME_NEEDED;
            }
        }


        // && binds tighter than ||, so this reads as (a backpack selection with none left in the
        // backpack) or (a storage selection for which anyThisFoodInStorageAndCharacterInCamp is
        // false); either way the selected row can no longer be used, so the controls are hidden.
        if (whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInBackpack(selectedFood)
            || !whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInStorageAndCharacterInCamp(selectedFood)) {
            hideAllButtonsAndText();
        }

        // Totals and both lists are recomputed from GameData.GDI so the screen matches the change
        // just made; a food that no longer passes a side's row test drops out of that list.
        updateCapacity();
        updateBothList();

        updateStatusBarFragment();
    }

    /**
     * Discards one unit from the chosen side with no effect on calories, hydration, vitamin or
     * sickness; only spoilable foods update their spoil-time record, with -1 for the backpack and
     * -2 for storage as in consume.
     */
    public void throwAway(View view) {

        // 判断从背包还是存储里扔
        if (whetherSelectedInBackpack) {
            GameData.GDI.setFoodAmount(selectedFood, true, -1);
            // 腐烂时间记录处理
            if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
                GameData.GDI.removeSpoilTimeData(selectedFood, -1, true);
            }
        } else {
            GameData.GDI.setFoodAmount(selectedFood, false, -1);
            // 腐烂时间记录处理
            if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
                GameData.GDI.removeSpoilTimeData(selectedFood, -2, true);
            }
        }

        // Same hide rule as in consume.
        if (whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInBackpack(selectedFood)
                || !whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInStorageAndCharacterInCamp(selectedFood)) {
            hideAllButtonsAndText();
        }

        // Click sound, released on completion like the eating and drinking sounds.
        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        updateCapacity();
        updateBothList();
    }

    /**
     * Reached only for SAFE_WATER and UNSAFE_WATER, since the click listeners show pourOut for
     * those two alone. It removes one unit and adds one empty WATER_BOTTLE to the same side, with
     * no change to stats and no spoil-time call.
     */
    public void pourOut(View view) {
        if(whetherSelectedInBackpack) {
            GameData.GDI.setFoodAmount(selectedFood, true, -1);
            GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, true, 1);
        } else {
            GameData.GDI.setFoodAmount(selectedFood, false, -1);
            GameData.GDI.setInventoryAmount(GameData.WATER_BOTTLE, false, 1);
        }
        if (whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInBackpack(selectedFood)
                || !whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInStorageAndCharacterInCamp(selectedFood)) {
            hideAllButtonsAndText();
        }
        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        updateCapacity();
        updateBothList();
    }

    /**
     * Shown only for a storage selection at the camp, so whetherSelectedInBackpack is false here
     * and the hide check below tests the storage side; moving the last unit hides the controls.
     */
    public void moveToBackpack(View view) {

        // One unit moves as -1 on the storage side and +1 on the backpack side, so the food's
        // total across both sides stays the same.
        GameData.GDI.setFoodAmount(selectedFood, false, -1);
        GameData.GDI.setFoodAmount(selectedFood, true, 1);
        // 腐烂时间记录处理
        if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
            // The spoil record moves with the unit; this call passes -2 and true, while
            // moveToStorage passes -1 and false.
            GameData.GDI.moveSpoilTimeData(selectedFood, -2, true);
        }

        if (whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInBackpack(selectedFood)
                || !whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInStorageAndCharacterInCamp(selectedFood)) {
            hideAllButtonsAndText();
        }

        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        updateCapacity();
        updateBothList();
    }

    /**
     * Mirror of moveToBackpack for a backpack selection at the camp; moving the last unit out of
     * the backpack hides the controls.
     */
    public void moveToStorage(View view) {

        GameData.GDI.setFoodAmount(selectedFood, true, -1);
        GameData.GDI.setFoodAmount(selectedFood, false, 1);
        // 腐烂时间记录处理
        if (GameData.GDI.foodNumber.get(selectedFood).get(GameData.FOOD_SPOILABLE) == 1) {
            GameData.GDI.moveSpoilTimeData(selectedFood, -1, false);
        }

        if (whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInBackpack(selectedFood)
                || !whetherSelectedInBackpack && !GameData.GDI.anyThisFoodInStorageAndCharacterInCamp(selectedFood)) {
            hideAllButtonsAndText();
        }

        final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();

        updateCapacity();
        updateBothList();
    }

    @Override
    public void updateStatusBarFragment() {
        // Finds the status bar fragment placed in this activity's layout by its id and tells it to
        // update.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        // Same lookup for the day-time fragment, which onStart refreshes each time the screen is
        // shown.
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    @Override
    public void backButton(View view) {
        Intent intent = new Intent();
        // Picks the screen for the current location from its placeLotteryNumber; the three fruit
        // tree values share one screen, as do the three hunting field values.
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.LAKE:
                intent = new Intent(Food.this, Lake.class);
                break;
            case GameData.FOREST:
                intent = new Intent(Food.this, Forest.class);
                break;
            case GameData.FRUIT_TREES_3:
            case GameData.FRUIT_TREES_1:
            case GameData.FRUIT_TREES_2:
                intent = new Intent(Food.this, FruitTree.class);
                break;
            case GameData.HUNTING_FEILD_1:
            case GameData.HUNTING_FEILD_2:
            case GameData.HUNTING_FEILD_3:
                intent = new Intent(Food.this, HuntingField.class);
                break;
            case GameData.PINE_FOREST:
                intent = new Intent(Food.this, PineForest.class);
                break;
            case GameData.GAME_CAMP:
                intent = new Intent(Food.this, GameCamp.class);
                break;
            case GameData.SHIP_WRECK:
                intent = new Intent(Food.this, Shipwreck.class);
                break;
        }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance of that activity to
        // the front of the task instead of starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    // 添加 背包 列表项 adapter
    private class FoodBackpackAdapter extends ArrayAdapter<int[]> {
        /**
         * Keeps its own reference to the activity for inflating rows; onDestroy sets it to null.
         */
        private Context context;
        private ArrayList<int[]> datalist;

        /**
         * datalist is the same backpackListData object the activity clears and refills, so
         * notifyDataSetChanged sees the updated rows.
         */
        public FoodBackpackAdapter(Context context, ArrayList<int[]> datalist) {
            // 第二个参数是列表项布局的资源ID，第三个参数是数据的来源
            super(context, R.layout.activity_food, backpackListData);
            this.context = context;
            this.datalist = datalist;
        }

        /**
         * A new row view is inflated on every call and convertView is never reused; the five
         * TextViews are filled from the row's columns in order.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //初始化自定义视图
            View rowView;

            // 每次都重新加载列表项布局
            rowView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_food_list, parent, false);

            // 拿到list中的TextView的实例，并将动态数据放在TextView上
            TextView nameTextView = rowView.findViewById(R.id.foodListName);
            nameTextView.setText(GameData.GDI.foodText[datalist.get(position)[0]][GameData.FOOD_NAME]);
            TextView sizeTextView = rowView.findViewById(R.id.foodListSize);
            sizeTextView.setText(Integer.toString(datalist.get(position)[1]));
            TextView amountTextView = rowView.findViewById(R.id.foodListAmount);
            amountTextView.setText(Integer.toString(datalist.get(position)[2]));
            TextView caloriesTextView = rowView.findViewById(R.id.foodListCalories);
            caloriesTextView.setText(Integer.toString(datalist.get(position)[3]));
            TextView timeTextView = rowView.findViewById(R.id.foodListTimeToSpoil);
            if (datalist.get(position)[4] != -1) {
                // Column 4 holds the spoil value or -1. Integer division by 60 means 150 shows 2
                // and 59 shows 0, while foods without a spoil time show a dash.
                timeTextView.setText(Integer.toString(datalist.get(position)[4] / 60));
            } else {
                timeTextView.setText("-");
            }

            return rowView;
        }

    }

    // 添加 存储 列表项 adapter
    private class FoodStorageAdapter extends ArrayAdapter<int[]> {
        /**
         * Same role as in the backpack adapter; onDestroy clears this reference as well.
         */
        private Context context;
        private ArrayList<int[]> datalist;

        public FoodStorageAdapter(Context context, ArrayList<int[]> datalist) {
            // 第二个参数是列表项布局的资源ID，第三个参数是数据的来源
            super(context, R.layout.activity_food, storageListData);
            this.context = context;
            this.datalist = datalist;
        }

        /**
         * Same row layout and column reading as the backpack adapter's getView, applied to the
         * storage rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //初始化自定义视图
            View rowView;

            // 每次都重新加载列表项布局
            rowView = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listview_food_list, parent, false);

            // 拿到list中的TextView的实例，并将动态数据放在TextView上
            TextView nameTextView = rowView.findViewById(R.id.foodListName);
            nameTextView.setText(GameData.GDI.foodText[datalist.get(position)[0]][GameData.FOOD_NAME]);
            TextView sizeTextView = rowView.findViewById(R.id.foodListSize);
            sizeTextView.setText(Integer.toString(datalist.get(position)[1]));
            TextView amountTextView = rowView.findViewById(R.id.foodListAmount);
            amountTextView.setText(Integer.toString(datalist.get(position)[2]));
            TextView caloriesTextView = rowView.findViewById(R.id.foodListCalories);
            caloriesTextView.setText(Integer.toString(datalist.get(position)[3]));
            TextView timeTextView = rowView.findViewById(R.id.foodListTimeToSpoil);
            if (datalist.get(position)[4] != -1) {
                timeTextView.setText(Integer.toString(datalist.get(position)[4] / 60));
            } else {
                timeTextView.setText("-");
            }

            return rowView;
        }

    }

}
