/*
 * Shows the player's items in two tabs, one for the backpack and one for storage, and lets the
 * player act on one selected item. Both lists are rebuilt from GameData.GDI.inventoryNumber as
 * rows of {item index, unit size, amount}. Each list's adapter is created the first time that list
 * has rows. Tapping a row records selectedItem and whetherSelectedInBackpack, then shows the
 * buttons allowed for that item and the current location. Each action button changes the shared
 * amounts in GameData.GDI, plays a sound, then recomputes the carried load and rebuilds both
 * lists.
 */
package talrotro.survival__primal_life;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * Listens for three fragments; updateStatusBarFragment and updateDayTimeFragment below refresh the
 * fragments found in this activity's layout.
 */
public class Inventory extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener,
        BackButtonFragment.OnFragmentInteractionListener {
    /**
     * Index into inventoryNumber and inventoryText of the row last tapped, taken from element 0 of
     * that row's int[].
     */
    private int selectedItem;
    /**
     * Records which list selectedItem came from. throwAway and makeTinder use it to pick the side
     * whose amount changes, and each action uses it to decide whether the buttons stay visible.
     */
    private boolean whetherSelectedInBackpack;
    private Button throwAway, makeTinder, moveToBackpack, moveToStorage;
    private TextView inventoryDescription, inventorySizeText, totalSizeText;
    private ListView inventoryBackpackListView, inventoryStorageListView;
    /**
     * Each entry is {item index, INVENTORY_SIZE of the item, amount on that side}. The lists are
     * cleared and refilled in place, so the adapters built on them keep seeing the current rows.
     */
    private ArrayList<int[]> backpackListData = new ArrayList<>(), storageListData = new ArrayList<>();
    private InventoryBackpackAdapter inventoryBackpackAdapter;
    private InventoryStorageAdapter inventoryStorageAdapter;
    private TabHost inventoryTabHost;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        inventoryDescription = findViewById(R.id.inventoryDescription);
        throwAway = findViewById(R.id.throwAway);
        makeTinder = findViewById(R.id.makeTinder);
        moveToBackpack = findViewById(R.id.moveToBackpack);
        moveToStorage = findViewById(R.id.moveToStorage);
        inventoryBackpackListView = findViewById(R.id.inventoryBackpackListView);
        inventoryStorageListView = findViewById(R.id.inventoryStorageListView);
        inventorySizeText = findViewById(R.id.inventorySizeText);
        totalSizeText = findViewById(R.id.totalSizeText);
        // Capacity and lists are filled before the tab host is set up. onStart repeats both calls
        // so the screen also reflects changes made while another screen was in front.
        updateCapacity();
        updateBothList();
        inventoryTabHost = findViewById(R.id.inventoryTabHost);
        // setup() must run before tabs are added when the TabHost is found by id rather than
        // hosted by a TabActivity.
        inventoryTabHost.setup();
        //建立tab分頁
        TabHost.TabSpec backpackTab = inventoryTabHost.newTabSpec("backpackTab");
        backpackTab.setIndicator(getString(R.string.backpackTabName));
        // Each tab shows one of the two ListViews already in the layout, so switching tabs only
        // changes which list is visible.
        backpackTab.setContent(R.id.inventoryBackpackListView);
        inventoryTabHost.addTab(backpackTab);

        TabHost.TabSpec storageTab = inventoryTabHost.newTabSpec("storageTab");
        storageTab.setIndicator(getString(R.string.storageTabName));
        storageTab.setContent(R.id.inventoryStorageListView);
        inventoryTabHost.addTab(storageTab);

        //為選中的tab設定特別背景
        TabWidget inventoryTabWidget = inventoryTabHost.getTabWidget();
        for (int i = 0; i < inventoryTabWidget.getChildCount(); i++) {
            View v = inventoryTabWidget.getChildAt(i);
            TextView tv = v.findViewById(android.R.id.title);
            // A tab view without a title TextView keeps its default background.
            if (tv == null) {
                continue;
            }
            v.setBackgroundResource(R.drawable.tab_host_selector);
        }
        TabWidget tabWidget = inventoryTabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            TextView tv = tabWidget.getChildAt(i).findViewById(android.R.id.title);
            // Titles are set to white for every tab, selected or not; only the background from the
            // selector changes with selection.
            tv.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onDestroy() {
        // Either adapter may still be null here, since updateBothList creates each one only after
        // its list has had a row.
        super.onDestroy();
        //釋放adapter持有的activity
        if (inventoryBackpackAdapter != null) {
            inventoryBackpackAdapter.context = null;
        }
        if (inventoryStorageAdapter != null) {
            inventoryStorageAdapter.context = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateCapacity();
        updateBothList();
        updateDayTimeFragment();
        updateStatusBarFragment();
        // Any earlier selection is cleared from the screen, and the buttons stay hidden until a
        // row is tapped again.
        hideAllButtonsAndText();
    }

    /**
     * Hides the description and all four action buttons; only the two item click listeners make
     * them visible again.
     */
    private void hideAllButtonsAndText() {
        inventoryDescription.setVisibility(View.INVISIBLE);
        makeTinder.setVisibility(View.INVISIBLE);
        throwAway.setVisibility(View.INVISIBLE);
        moveToBackpack.setVisibility(View.INVISIBLE);
        moveToStorage.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from updateBothList while the backpack adapter is still null and its list has rows;
     * once the adapter is set, later rebuilds only notify it.
     */
    private void createInventoryBackpackAdapter() {
        inventoryBackpackAdapter = new InventoryBackpackAdapter(this, backpackListData);
        inventoryBackpackListView.setAdapter(inventoryBackpackAdapter);
        inventoryBackpackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes backpackListData, which holds the rows in the order shown, so
                // element 0 is the item index GameData uses.
                selectedItem = backpackListData.get(position)[0];
                whetherSelectedInBackpack = true;
                throwAway.setVisibility(View.VISIBLE);
                // Moving into the backpack applies only to stored items.
                moveToBackpack.setVisibility(View.INVISIBLE);
                inventoryDescription.setVisibility(View.VISIBLE);
                inventoryDescription.setText(GameData.GDI.inventoryText[selectedItem][GameData.INVENTORY_DESCRIPTION]);
                // Storage is reachable only at camp, so moving an item there is offered only when
                // the current location is the camp.
                if (GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
                    // The backpack can never be moved to storage.
                    if (selectedItem != GameData.BACKPACK)
                        moveToStorage.setVisibility(View.VISIBLE);
                    else moveToStorage.setVisibility(View.INVISIBLE);
                }
                // Only wood can be made into tinder.
                if (selectedItem == GameData.WOOD)
                    makeTinder.setVisibility(View.VISIBLE);
                else makeTinder.setVisibility(View.INVISIBLE);

            }
        });
    }

    private void createInventoryStorageAdapter() {
        inventoryStorageAdapter = new InventoryStorageAdapter(this, storageListData);
        inventoryStorageListView.setAdapter(inventoryStorageAdapter);
        inventoryStorageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same lookup as the backpack listener, but against storageListData.
                selectedItem = storageListData.get(position)[0];
                whetherSelectedInBackpack = false;
                moveToStorage.setVisibility(View.INVISIBLE);
                inventoryDescription.setVisibility(View.VISIBLE);
                inventoryDescription.setText(GameData.GDI.inventoryText[selectedItem][GameData.INVENTORY_DESCRIPTION]);
                // Away from camp, a stored item can still be read and, if it is wood, made into
                // tinder, but it cannot be moved or discarded.
                if (GameData.GDI.currentLocation == GameData.GDI.locationCamp) {
                    moveToBackpack.setVisibility(View.VISIBLE);
                    throwAway.setVisibility(View.VISIBLE);
                } else {
                    moveToBackpack.setVisibility(View.INVISIBLE);
                    throwAway.setVisibility(View.INVISIBLE);
                }
                if (selectedItem == GameData.WOOD)
                    makeTinder.setVisibility(View.VISIBLE);
                else makeTinder.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Draws storage rows. Each int[] becomes the item's name from inventoryText plus its size and
     * amount as plain numbers.
     */
    private class InventoryStorageAdapter extends ArrayAdapter<int[]> {
        private ArrayList<int[]> datalist;
        private Context context;

        public InventoryStorageAdapter(Context context, ArrayList<int[]> datalist) {
            // The layout id given here is not used for rows because getView inflates
            // activity_inventory_list itself. The base class keeps the list and sizes the view
            // from it.
            super(context, R.layout.activity_inventory, storageListData);
            this.context = context;
            this.datalist = datalist;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates its own row view and fills all three fields from datalist.
            View rowView = layoutInflater.inflate(R.layout.activity_inventory_list, parent, false);
            TextView name = rowView.findViewById(R.id.inventoryListName);
            // Element 0 selects the name from inventoryText; elements 1 and 2 are shown as
            // numbers.
            name.setText(GameData.GDI.inventoryText[datalist.get(position)[0]][GameData.INVENTORY_NAME]);
            TextView size = rowView.findViewById(R.id.inventoryListSize);
            size.setText((Integer.toString(datalist.get(position)[1])));
            TextView amount = rowView.findViewById(R.id.inventoryListAmount);
            amount.setText((Integer.toString(datalist.get(position)[2])));
            return rowView;
        }
    }

    /**
     * Draws backpack rows the same way the storage adapter does, over backpackListData.
     */
    private class InventoryBackpackAdapter extends ArrayAdapter<int[]> {
        private ArrayList<int[]> datalist;
        private Context context;

        public InventoryBackpackAdapter(Context context, ArrayList<int[]> datalist) {
            super(context, R.layout.activity_inventory, backpackListData);
            this.context = context;
            this.datalist = datalist;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = layoutInflater.inflate(R.layout.activity_inventory_list, parent, false);
            TextView name = rowView.findViewById(R.id.inventoryListName);
            name.setText(GameData.GDI.inventoryText[datalist.get(position)[0]][GameData.INVENTORY_NAME]);
            TextView size = rowView.findViewById(R.id.inventoryListSize);
            size.setText((Integer.toString(datalist.get(position)[1])));
            TextView amount = rowView.findViewById(R.id.inventoryListAmount);
            amount.setText((Integer.toString(datalist.get(position)[2])));
            return rowView;
        }
    }

    /**
     * Rebuilds both lists from inventoryNumber. A backpack amount above zero puts an item in the backpack
     * list and a storage amount above zero puts it in the storage list. The unit size is shown in
     * the row.
     */
    private void updateBothList() {
        // Clearing and refilling keeps the same list object that the adapter holds, so
        // notifyDataSetChanged is enough to redraw it.
        backpackListData.clear();
        for (int i = 0; i < GameData.GDI.inventoryNumber.length; i++) {
            if (GameData.GDI.inventoryNumber[i][GameData.INVENTORY_BACKPACK_AMOUNT] > 0)
                backpackListData.add(new int[]{i, GameData.GDI.inventoryNumber[i][GameData.INVENTORY_SIZE], GameData.GDI.getInventoryAmount(i, true)});
        }
        // notifyDataSetChanged throws NullPointerException while the adapter field is still null.
        // That case creates the adapter, but only once the list has a row, so an empty list leaves
        // the ListView without an adapter.
        try {
            inventoryBackpackAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {//adapter尚未建立時才建立
            if (!backpackListData.isEmpty()) {
                createInventoryBackpackAdapter();
            }
        }
        storageListData.clear();
        for (int i = 0; i < GameData.GDI.inventoryNumber.length; i++) {
            if (GameData.GDI.inventoryNumber[i][GameData.INVENTORY_STORAGE_AMOUNT] > 0)
                storageListData.add(new int[]{i, GameData.GDI.inventoryNumber[i][GameData.INVENTORY_SIZE], GameData.GDI.getInventoryAmount(i, false)});
        }
        // Storage uses the same lazy creation as the backpack, with the same rule that an empty
        // list creates nothing.
        try {
            inventoryStorageAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {//adapter尚未建立時才建立
            if (!storageListData.isEmpty()) {
                createInventoryStorageAdapter();
            }
        }
    }

    public void onStop() {
        super.onStop();
        // -1 matches no item index. onStart hides the buttons, so this value is not acted on
        // before a new row is tapped.
        selectedItem = -1;
    }

    /**
     * Only backpack amounts count toward the load: each food entry's FOOD_SIZE times its backpack
     * amount, plus each item's INVENTORY_SIZE times its backpack amount. For example, food of size
     * 2 held 3 times and an item of size 5 held 2 times give inventoryBurden 10 and a total of 16,
     * shown as "16 / maxCapacity".
     */
    private void updateCapacity() {
        int currentBurden, inventoryBurden;
        int foodListLength = GameData.GDI.foodNumber.size();
        int inventoryListLength = GameData.GDI.inventoryNumber.length;

        currentBurden = inventoryBurden = 0;

        for (int i = 0; i < foodListLength; i++)
            currentBurden += GameData.GDI.foodNumber.get(i).get(GameData.FOOD_SIZE) * GameData.GDI.getFoodAmount(i, true);
        for (int i = 0; i < inventoryListLength; i++)
            inventoryBurden += GameData.GDI.inventoryNumber[i][GameData.INVENTORY_SIZE] * GameData.GDI.getInventoryAmount(i, true);
        currentBurden += inventoryBurden;
        // The total is written to the shared game state as well as being shown here.
        GameData.GDI.usedCapacity = currentBurden;
        inventorySizeText.setText(getString(R.string.inventorySize) + ": " + inventoryBurden);
        totalSizeText.setText(getString(R.string.totalCapacity) + ": " + currentBurden + " / " + GameData.GDI.maxCapacity);
        // The text turns red only when the total is strictly above maxCapacity; exactly full stays
        // white.
        if (GameData.GDI.usedCapacity > GameData.GDI.maxCapacity) {
            totalSizeText.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
        } else {
            totalSizeText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

    }

    /**
     * Removes one unit from the side the item was picked from; the View parameter is not read.
     * Afterwards the buttons stay up only while units remain on that side, and for storage only
     * while at camp. For example, discarding the last of three backpack units hides them.
     */
    public void throwAway(View view) {
        if (whetherSelectedInBackpack)
            GameData.GDI.setInventoryAmount(selectedItem, true, -1);
        else GameData.GDI.setInventoryAmount(selectedItem, false, -1);
        // Discarding the backpack lowers maxCapacity by 90, so for example 200 becomes 110.
        if (selectedItem == GameData.BACKPACK)
            GameData.GDI.maxCapacity -= GameData.BACKPACK_CAPACITY;
        //判断選中的物品還有沒有剩餘，有的話不用隱藏按鈕
        if (!(whetherSelectedInBackpack && GameData.GDI.anyThisInventoryInBackpack(selectedItem)) && !(!whetherSelectedInBackpack &&
                GameData.GDI.anyThisInventoryInStorageAndCharacterInCamp(selectedItem)))
            hideAllButtonsAndText();
        // A player is created for each tap and releases itself when playback ends.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        // Capacity is recomputed before the lists are rebuilt, and both read the amounts just
        // changed above.
        updateCapacity();
        updateBothList();
    }

    /**
     * Offered only when the selected item is WOOD, as set by the click listeners.
     */
    public void makeTinder(View view) {
        if (whetherSelectedInBackpack) {
            GameData.GDI.setInventoryAmount(selectedItem, true, -1);
            // One selected item becomes two tinder, on the same side it came from.
            GameData.GDI.setInventoryAmount(GameData.TINDER, true, 2);
        } else {
            GameData.GDI.setInventoryAmount(selectedItem, false, -1);
            GameData.GDI.setInventoryAmount(GameData.TINDER, false, 2);
        }
        //判断選中的物品還有沒有剩餘，有的話不用隱藏按鈕
        if (!(whetherSelectedInBackpack && GameData.GDI.anyThisInventoryInBackpack(selectedItem)) && !(!whetherSelectedInBackpack &&
                GameData.GDI.anyThisInventoryInStorageAndCharacterInCamp(selectedItem)))
            hideAllButtonsAndText();
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.make_tinder);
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
     * Takes one stored unit into the backpack. whetherSelectedInBackpack is false here, so the
     * visibility check looks at what remains in storage.
     */
    public void moveToBackpack(View view) {
        GameData.GDI.setInventoryAmount(selectedItem, false, -1);
        GameData.GDI.setInventoryAmount(selectedItem, true, 1);
        //判断選中的物品還有沒有剩餘，有的話不用隱藏按鈕
        if (!(whetherSelectedInBackpack && GameData.GDI.anyThisInventoryInBackpack(selectedItem)) && !(!whetherSelectedInBackpack &&
                GameData.GDI.anyThisInventoryInStorageAndCharacterInCamp(selectedItem)))
            hideAllButtonsAndText();
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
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
     * Reverse of moveToBackpack. whetherSelectedInBackpack is true here, so the check looks at
     * what remains in the backpack.
     */
    public void moveToStorage(View view) {
        GameData.GDI.setInventoryAmount(selectedItem, true, -1);
        GameData.GDI.setInventoryAmount(selectedItem, false, 1);
        //判断選中的物品還有沒有剩餘，有的話不用隱藏按鈕
        if (!(whetherSelectedInBackpack && GameData.GDI.anyThisInventoryInBackpack(selectedItem)) && !(!whetherSelectedInBackpack &&
                GameData.GDI.anyThisInventoryInStorageAndCharacterInCamp(selectedItem)))
            hideAllButtonsAndText();
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.click);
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
        // The fragment is looked up by id in this activity's layout and cast, so it must be
        // present there for the call to succeed.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    public void updateDayTimeFragment() {
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }

    public void backButton(View view) {
        Intent intent = new Intent();
        // Maps the current place number to its screen. The three fruit tree places share FruitTree, and the three hunting
        // fields share HuntingField.
        switch (GameData.GDI.currentLocation.placeLotteryNumber) {
            case GameData.LAKE:
                intent = new Intent(this, Lake.class);
                break;
            case GameData.FOREST:
                intent = new Intent(this, Forest.class);
                break;
            case GameData.FRUIT_TREES_3:
            case GameData.FRUIT_TREES_1:
            case GameData.FRUIT_TREES_2:
                intent = new Intent(this, FruitTree.class);
                break;
            case GameData.HUNTING_FEILD_1:
            case GameData.HUNTING_FEILD_2:
            case GameData.HUNTING_FEILD_3:
                intent = new Intent(this, HuntingField.class);
                break;
            case GameData.PINE_FOREST:
                intent = new Intent(this, PineForest.class);
                break;
            case GameData.GAME_CAMP:
                intent = new Intent(this, GameCamp.class);
                break;
            case GameData.SHIP_WRECK:
                intent = new Intent(this, Shipwreck.class);
                break;
        }
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity
        // forward instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
