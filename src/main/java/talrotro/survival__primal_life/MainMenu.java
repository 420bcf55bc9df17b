/*
 * Runs the game's main menu: it sets up the ad SDKs, loads the coin count, and decides whether a
 * saved game can be continued. onStart checks the main save file first and the backup only when
 * the main one is unusable. It stores the result in two static flags, which the new-game and
 * continue handlers read later. Starting a new game builds a fresh GameData.GDI and writes it to
 * the sleep, main and backup save files before opening the next screen. Continuing reads the death
 * flag, then loads GDI and opens the screen that matches the saved location's lottery number.
 */
package talrotro.survival__primal_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jirbo.adcolony.AdColony;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * As a Serializable activity, its non-transient instance fields are part of Java serialization.
 * The save files written here hold GameData.GDI and a Boolean, not this object.
 */
public class MainMenu extends AppCompatActivity implements Serializable{

    /**
     * Fetched in onCreate from the shared analytics instance for this context.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * True when the main save file could not be opened or deserialized, or held null. It is
     * recomputed on every onStart, so it reflects the files as they were when the menu last became
     * visible.
     */
    private static boolean needToUseBackupSave;
    /**
     * Only written when needToUseBackupSave is true. Every reader tests it together with
     * needToUseBackupSave being true, so a value left over from an earlier onStart never decides
     * anything on its own.
     */
    private static boolean anySavedGame;

    /**
     * Transient, so Java serialization skips the view. It is bound in onCreate and recoloured in
     * onStart.
     */
    private transient Button continueGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        continueGame = findViewById(R.id.continueGame);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //init adMob
        MobileAds.initialize(getApplicationContext(), "ADMOB_APP_ID_PLACEHOLDER");
        // Configured once here. onResume and onPause then resume and pause AdColony in step with
        // this activity's lifecycle.
        AdColony.configure(this, "version:1.1,store:google", "ADCOLONY_APP_ID_PLACEHOLDER", "ADCOLONY_ZONE_ID_PLACEHOLDER");
        try {
            // The coin count is stored as a single serialized object. The (int) cast unboxes it as
            // an Integer.
            FileInputStream coinNumber = openFileInput("coinNumber");
            ObjectInputStream coinNumberStream = new ObjectInputStream(coinNumber);
            GameData.setCurrentCoinNumber((int) coinNumberStream.readObject());
            coinNumber.close();
        }catch (Exception e) {
            // Any failure falls back to 0 coins: a missing file on first launch, a broken stream,
            // or a wrong object type.
            GameData.setCurrentCoinNumber(0);
        }
    }

    @Override
    protected void onStart (){
        super.onStart();
        try {
            FileInputStream latestSavedGame = openFileInput("latestSavedGame");
            ObjectInputStream latestGameData = new ObjectInputStream(latestSavedGame);
            // A main save counts as usable only if the file opens, deserializes, and its top
            // object is non-null. Reaching the catch marks it unusable too.
            needToUseBackupSave = latestGameData.readObject() == null;
            latestSavedGame.close();
            //quick check to see if saved game loaded
        }catch (Exception e){
            needToUseBackupSave = true;
        }
        //main save unusable: check whether the backup holds a game
        if (needToUseBackupSave) {
            try {
                // Same test on the backup file. For example, main file missing and backup holding
                // a game gives needToUseBackupSave = true and anySavedGame = true.
                FileInputStream latestSavedGame = openFileInput("latestSavedGameBackup");
                ObjectInputStream latestGameData = new ObjectInputStream(latestSavedGame);
                anySavedGame = latestGameData.readObject() != null;
                latestSavedGame.close();
            } catch (Exception e) {
                anySavedGame = false;
            }
        }
        // The colour only shows whether continuing is possible. Clicks still reach continueGame,
        // which checks the same two flags and does nothing when neither save is usable.
        if ((!needToUseBackupSave) || anySavedGame){
            continueGame.setTextColor(ContextCompat.getColor(this, R.color.mainThemeColour));
        }else{
            continueGame.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        GameData.useImmersiveModeSticky(this);
        AdColony.resume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        AdColony.pause();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {}

    /**
     * Click handler for the new-game button. It starts immediately when no usable save exists;
     * otherwise it first asks for confirmation, because startNewGame overwrites the main, backup
     * and sleep saves.
     */
    public void newGame(View view){

        // True only when the main save is unusable and the backup holds no game, as set by the
        // last onStart.
        if (needToUseBackupSave && !anySavedGame){
            startNewGame();
        }else {
            AlertDialog plainMsg;
            AlertDialog.Builder plainMsgBuilder;
            // From API 23 up the Material alert theme is used; older versions use the Holo
            // dark theme.
            if (Build.VERSION.SDK_INT > 22) {
                plainMsgBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                plainMsgBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            }
            plainMsgBuilder.setMessage("You will lose the current saved game. Sure?");
            plainMsgBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startNewGame();
                }
            });
            plainMsgBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GameData.useImmersiveModeSticky(MainMenu.this);
                }
            });
            // AlertDialog buttons also dismiss the dialog, so this listener runs after Yes, after
            // No and after a cancel. Immersive mode is restored in every case.
            plainMsgBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GameData.useImmersiveModeSticky(MainMenu.this);
                }
            });
            plainMsg = plainMsgBuilder.create();
            plainMsg.show();
        }
    }

    /**
     * Builds a fresh game state and saves it to every save slot. It then opens ReminderOpenSound,
     * telling it whether this device had any usable save before.
     */
    private void startNewGame(){
        // Must run before the writes below, since each of them serializes GameData.GDI as
        // initNewGame leaves it.
        initNewGame();
        try {
            //reseting sleeping record
            FileOutputStream sleepSavedGame = openFileOutput("sleepSavedGame", MODE_PRIVATE);
            ObjectOutputStream sleepGameData = new ObjectOutputStream(sleepSavedGame);
            sleepGameData.writeObject(GameData.GDI);
            sleepSavedGame.close();

            // The main and backup files get identical copies. The next onStart then finds a usable
            // game in either one.
            FileOutputStream latestSavedGame = openFileOutput("latestSavedGame", MODE_PRIVATE);
            ObjectOutputStream latestGameData = new ObjectOutputStream(latestSavedGame);
            latestGameData.writeObject(GameData.GDI);
            latestSavedGame.close();
            //Backup
            FileOutputStream latestSavedGameBackup = openFileOutput("latestSavedGameBackup", MODE_PRIVATE);
            ObjectOutputStream latestGameDataBackup = new ObjectOutputStream(latestSavedGameBackup);
            latestGameDataBackup.writeObject(GameData.GDI);
            latestSavedGameBackup.close();
            //reseting death record
            FileOutputStream deathStatus = openFileOutput("deathStatus", MODE_PRIVATE);
            ObjectOutputStream whetherDead = new ObjectOutputStream(deathStatus);
            // The autoboxed Boolean false is what continueGame later reads and casts to boolean to
            // decide between resuming and the death screen.
            whetherDead.writeObject(false);
            deathStatus.close();
        }catch (Exception e){}
        Intent intent = new Intent(MainMenu.this, ReminderOpenSound.class);
        Bundle extras = new Bundle();
        // Uses the flags from the last onStart, which still describe the files before this
        // overwrite. On a first launch with no save files, both reads fail and the extra is false.
        if (needToUseBackupSave && !anySavedGame){
            extras.putBoolean("can skip animation", false);
        }else{
            extras.putBoolean("can skip animation", true);
        }
        intent.putExtras(extras);
        // If an instance of the target activity is already in this task, it is brought to the
        // front rather than a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Click handler for the continue button. The main save is tried when onStart found it usable;
     * the backup is tried only when the main one failed and the backup held a game. When neither
     * holds, nothing happens.
     */
    public void continueGame(View view){
        if(!needToUseBackupSave){
            //data saved loaded successfully
            try{
                // The death flag is checked before the save is loaded. A dead player always goes
                // to ContinueAfterDead, whatever the save file holds.
                FileInputStream deathStatus = openFileInput("deathStatus");
                ObjectInputStream whetherDead = new ObjectInputStream(deathStatus);
                if ((boolean)whetherDead.readObject()){
                    //show dead message
                    Intent intent = new Intent (MainMenu.this, ContinueAfterDead.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else {
                    FileInputStream latestSavedGame = openFileInput("latestSavedGame");
                    ObjectInputStream latestGameData = new ObjectInputStream(latestSavedGame);
                    // Replaces the shared game state with the saved one. The switch below and the
                    // screen it opens both read this object.
                    GameData.GDI = (GameData.GameDataInstance) latestGameData.readObject();
                    latestSavedGame.close();
                    // The switch below replaces this empty intent. It stays empty only when the
                    // lottery number matches no case.
                    Intent intent = new Intent();
                    // placeLotteryNumber picks the screen to resume. The three hunting fields open the
                    // hunting field, the lake, forest, pine forest, camp and shipwreck their own screens,
                    // and the three fruit tree places the fruit tree. These values match the indexes
                    // of locationNameArray set in initNewGame. Any other value leaves the intent
                    // with no target.
                    switch (GameData.GDI.currentLocation.placeLotteryNumber) {
                        case GameData.HUNTING_FEILD_1:
                        case GameData.HUNTING_FEILD_2:
                        case GameData.HUNTING_FEILD_3:
                            intent = new Intent(MainMenu.this, HuntingField.class);
                            break;
                        case GameData.LAKE:
                            intent = new Intent(MainMenu.this, Lake.class);
                            break;
                        case GameData.FOREST:
                            intent = new Intent(MainMenu.this, Forest.class);
                            break;
                        case GameData.SHIP_WRECK:
                            intent = new Intent(MainMenu.this, Shipwreck.class);
                            break;
                        case GameData.GAME_CAMP:
                            intent = new Intent(MainMenu.this, GameCamp.class);
                            break;
                        case GameData.PINE_FOREST:
                            intent = new Intent(MainMenu.this, PineForest.class);
                            break;
                        case GameData.FRUIT_TREES_3:
                        case GameData.FRUIT_TREES_1:
                        case GameData.FRUIT_TREES_2:
                            intent = new Intent(MainMenu.this, FruitTree.class);
                            break;
                    }
                    // The same reorder-to-front flag as elsewhere, so a screen already in the task
                    // is reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                // Closed only after the branch above finishes. The flag stream stays open while
                // the save is read.
                deathStatus.close();
            }catch (Exception e) {
                // Any failure in this branch, such as a missing death file or an unexpected object
                // type, shows this message instead of changing screens.
                GameData.showSystemMsg("first load fail", this);
            }
        }else if (anySavedGame){
            try {
                // Same steps as the branch above, reached when the main save was unusable but the
                // backup held a non-null object.
                FileInputStream deathStatus = openFileInput("deathStatus");
                ObjectInputStream whetherDead = new ObjectInputStream(deathStatus);
                if ((boolean) whetherDead.readObject()) {
                    //show dead message
                    Intent intent = new Intent(MainMenu.this, ContinueAfterDead.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    // Reads the backup file, which startNewGame and other saves keep beside the
                    // main one.
                    FileInputStream latestSavedGame = openFileInput("latestSavedGameBackup");
                    ObjectInputStream latestGameData = new ObjectInputStream(latestSavedGame);
                    GameData.GDI = (GameData.GameDataInstance) latestGameData.readObject();
                    latestSavedGame.close();
                    Intent intent = new Intent();
                    // Same location-to-screen mapping as in the main-save branch. Java requires
                    // each case label to be a compile-time constant, so the GameData values must
                    // stay static final.
                    switch (GameData.GDI.currentLocation.placeLotteryNumber) {
                        case GameData.HUNTING_FEILD_1:
                        case GameData.HUNTING_FEILD_2:
                        case GameData.HUNTING_FEILD_3:
                            intent = new Intent(MainMenu.this, HuntingField.class);
                            break;
                        case GameData.LAKE:
                            intent = new Intent(MainMenu.this, Lake.class);
                            break;
                        case GameData.FOREST:
                            intent = new Intent(MainMenu.this, Forest.class);
                            break;
                        case GameData.SHIP_WRECK:
                            intent = new Intent(MainMenu.this, Shipwreck.class);
                            break;
                        case GameData.GAME_CAMP:
                            intent = new Intent(MainMenu.this, GameCamp.class);
                            break;
                        case GameData.PINE_FOREST:
                            intent = new Intent(MainMenu.this, PineForest.class);
                            break;
                        case GameData.FRUIT_TREES_3:
                        case GameData.FRUIT_TREES_1:
                        case GameData.FRUIT_TREES_2:
                            intent = new Intent(MainMenu.this, FruitTree.class);
                            break;
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                // A failure in this branch falls to the empty catch below, so no message is shown
                // and no screen opens.
                deathStatus.close();
            }catch (Exception e) {}
        }
    }

    /**
     * Sends the user to the launcher's home screen. This activity is not finished, so the task
     * stays in the background and can come back via onStart.
     */
    public void exitGame(View view){
        //go to home screen
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed to launch the home activity into its own task from here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Fills a brand-new GameData.GDI with the starting stats, tools, inventory, food tables and
     * map. Only startNewGame calls it, right before that state is saved.
     */
    private void initNewGame (){
        // Any earlier game state held in GDI is dropped here. Everything below writes into the new
        // object.
        GameData.GDI = new GameData.GameDataInstance();
        GameData.GDI.hydration = 65;
        GameData.GDI.stamina = 70;
        GameData.GDI.calories = 4500;
        GameData.GDI.vitamin = GameData.MAX_VITAMIN;
        GameData.GDI.day = 1;
        //7:00am = 420 minate
        GameData.GDI.time = 420;
        GameData.GDI.maxCapacity = GameData.INITIAL_MAX_CAPACITY;
        GameData.GDI.noStamina = false;
        GameData.GDI.lowStamina = false;
        GameData.GDI.lowHydration = false;
        GameData.GDI.lowCalories = false;
        GameData.GDI.sick=false;
        GameData.GDI.recoveryStart=false;
        GameData.GDI.sunlightOn = true;
        GameData.GDI.isFirstStorm = true;
        GameData.GDI.nextStormCountDown = 14400;
        //Field info
        GameData.GDI.fieldOne = new GameData.WhichField();
        // Each of the three hunting fields starts with the same count, 20, and its own lottery
        // number.
        GameData.GDI.fieldOne.animalLeft =20;
        // The field lottery numbers HUNTING_FEILD_1 to HUNTING_FEILD_3 are the values the continue switch maps to the hunting
        // field screen.
        GameData.GDI.fieldOne.locationLotteryNumber = GameData.HUNTING_FEILD_1;
        GameData.GDI.fieldTwo = new GameData.WhichField();
        GameData.GDI.fieldTwo.animalLeft =20;
        GameData.GDI.fieldTwo.locationLotteryNumber = GameData.HUNTING_FEILD_2;
        GameData.GDI.fieldThree = new GameData.WhichField();
        GameData.GDI.fieldThree.animalLeft = 20;
        GameData.GDI.fieldThree.locationLotteryNumber = GameData.HUNTING_FEILD_3;
        // The three fruit-left counters all start at 30.
        GameData.GDI.fruitLeft1 = 30;
        GameData.GDI.fruitLeft2 = 30;
        GameData.GDI.fruitLeft3 = 30;
        // The fish-trap list starts empty but non-null.
        GameData.GDI.fishTrapArrayList = new ArrayList<>();
        //crafting tools
        GameData.GDI.firePloughDurability = GameData.FIRE_PLOUGH_MAX_DURABILITY;
        GameData.GDI.bowDrillDurability = GameData.BOW_DRILL_MAX_DURABILITY;
        GameData.GDI.cookingToolDurability = GameData.COOKING_TOOL_MAX_DURABILITY;
        GameData.GDI.smokingToolDurability = GameData.SMOKING_TOOL_MAX_DURABILITY;
        GameData.GDI.axeDurability = GameData.AXE_MAX_DURABILITY;
        GameData.GDI.spearDurability = GameData.SPEAR_MAX_DURABILITY;
        GameData.GDI.fishingRodDurability = GameData.FISHING_ROD_MAX_DURABILITY;
        GameData.GDI.skinningKnifeDurability = GameData.SKINNING_KNIFE_MAX_DURABILITY;
        GameData.GDI.metalAxeDurability = GameData.METAL_AXE_MAX_DURABILITY;
        GameData.GDI.makeshiftSawDurability = GameData.MAKESHIFT_SAW_MAX_DURABILITY;
        GameData.GDI.heatingPotDurability = GameData.HEATING_POT_MAX_DURABILITY;
        GameData.GDI.sieveDurability = GameData.SIEVE_MAX_DURABILITY;
        // 37 name/description pairs. Their order is the row order used by inventoryNumber on the
        // next line.
        GameData.GDI.inventoryText = new String [][] {{getString(R.string.backpackName),getString(R.string.backpackDescription)}, {getString(R.string.waterBottleName),getString(R.string.waterBottleDescription)}, {getString(R.string.makeshiftSawName), getString(R.string.makeshiftSawDescription)}, {getString(R.string.smokingToolName), getString(R.string.smokingToolDescription)}, {getString(R.string.axeName), getString(R.string.axeDescription)}, {getString(R.string.metalAxeName), getString(R.string.metalAxeDescription)}, {getString(R.string.firePloughName), getString(R.string.firePloughDescription)}, {getString(R.string.hammockName), getString(R.string.hammockDescription)}, {getString(R.string.spearName), getString(R.string.spearDescription)}, {getString(R.string.fishingRodName), getString(R.string.fishingRodDescription)}, {getString(R.string.ropeName), getString(R.string.ropeDescription)}, {getString(R.string.animalTrapName), getString(R.string.animalTrapDescription)}, {getString(R.string.fishTrapName), getString(R.string.fishTrapDescription)}, {getString(R.string.woodName), getString(R.string.woodDescription)}, {getString(R.string.charcoalName), getString(R.string.charcoalDescription)}, {getString(R.string.sharpScrapMetalName), getString(R.string.sharpScrapMetalDescription)}, {getString(R.string.sharpStoneName), getString(R.string.hardStoneDescription)}, {getString(R.string.tinderName), getString(R.string.tinderDescription)}, {getString(R.string.hardWoodName), getString(R.string.hardWoodDescription)}, {getString(R.string.reedName), getString(R.string.reedDescription)}, {getString(R.string.treeBarkName), getString(R.string.treeBarkDescription)}, {getString(R.string.longStickName), getString(R.string.longStickDescription)}, {getString(R.string.animalSkinName), getString(R.string.animalSkinDescription)}, {getString(R.string.skinningKnifeName), getString(R.string.skinningKnifeDescription)}, {getString(R.string.bowDrillName), getString(R.string.bowDrillDescription)}, {getString(R.string.torchName), getString(R.string.torchDescription)}, {getString(R.string.impureClaySoilName),getString(R.string.impureClaySoilDescription)}, {getString(R.string.pureClayName), getString(R.string.pureClayDescription)}, {getString(R.string.makeshiftRaftName), getString(R.string.makeshiftRaftDescription)}, {getString(R.string.sieveName), getString(R.string.sieveDescription)}, {getString(R.string.pineTreeTrunkName), getString(R.string.pineTreeTrunkDescription)}, {getString(R.string.pineBoardName),getString(R.string.pineBoardDescription)}, {getString(R.string.naturalGlueName), getString(R.string.naturalGlueDescription)}, {getString(R.string.pineResinName),getString(R.string.pineResinDescription)}, {getString(R.string.woodPlankName), getString(R.string.woodPlankDescription)}, {getString(R.string.dieselName), getString(R.string.dieselDescription)}, {getString(R.string.heatingPotName), getString(R.string.heatingPotDescription)}};
        // 37 rows, one per entry of inventoryText at the same index. Each row has three values,
        // the last two starting at 0.
        GameData.GDI.inventoryNumber = new int[][] {{0,0,0},{2,0,0},{10,0,0},{6,0,0},{3,0,0},{6,0,0},{2,0,0},{12,0,0},{4,0,0},{6,0,0},{1,0,0},{8,0,0},{8,0,0},{2,0,0},{2,0,0},{2,0,0},{1,0,0},{1,0,0},{2,0,0},{1,0,0},{1,0,0},{4,0,0},{2,0,0},{2,0,0},{4,0,0},{1,0,0},{1,0,0},{1,0,0},{40,0,0},{4,0,0},{40,0,0},{15,0,0},{2,0,0},{1,0,0},{4,0,0},{2,0,0},{2,0,0}};
        // 20 name/description pairs, paired by index with the 20 rows of foodNumber.
        GameData.GDI.foodText = new String[][]{{getString(R.string.deadRabbitName), getString(R.string.deadRabbitDescription)},{getString(R.string.rawMeatName), getString(R.string.rawMeatDescription)},{getString(R.string.cookedMeatName), getString(R.string.cookedMeatDescription)},{getString(R.string.smokedMeatName),getString(R.string.smokedMeatDescription)},{getString(R.string.spoiledMeatName),getString(R.string.spoiledMeatDescription)},{getString(R.string.deadFishName),getString(R.string.deadFishDescription)},{getString(R.string.emergencyFoodName), getString(R.string.emergencyFoodDescription)},{getString(R.string.chocolateBarName), getString(R.string.chocolateBarDescription)},{getString(R.string.spoiledDeadRabbitName), getString(R.string.spoiledDeadRabbitDescription)},{getString(R.string.spoiledDeadFishName),getString(R.string.spoiledDeadFishDescription)},{getString(R.string.fruitName),getString(R.string.fruitDescription)},{getString(R.string.driedFruitName), getString(R.string.driedFruitDescription)},{getString(R.string.spoiledFruitName),getString(R.string.spoiledFruitDescription)},{getString(R.string.baitName),getString(R.string.baitDescription)},{getString(R.string.bottleOfWaterName),getString(R.string.bottleOfWaterDescription)},{getString(R.string.bottleOfUnsafeWaterName), getString(R.string.bottleOfUnsafeWaterDescription)},{getString(R.string.herbName),getString(R.string.herbDescription)},{getString(R.string.birdEggsName), getString(R.string.birdEggsDescription)},{getString(R.string.cookedBirdEggsName),getString(R.string.cookedBirdEggsDescription)},{getString(R.string.spoiledBirdEggsName),getString(R.string.spoiledBirdEggsDescription)}};
        // Each food row holds nine integers. The trailing comment gives the row's index in
        // foodNumber.
        ArrayList<Integer> deadAnimalNumber = new ArrayList<>(Arrays.asList(8, 0, 0, 0, 0, 0, 0, 1, 600));      //0
        ArrayList<Integer> rawMeatNumber = new ArrayList<>(Arrays.asList(2, 0, 0, 150, 0, 0, 1, 1, 360));       //1
        ArrayList<Integer> cookedMeatNumber = new ArrayList<>(Arrays.asList(2,0,0,300,0,0,1,1,600));            //2
        ArrayList<Integer> smokedMeatNumber = new ArrayList<>(Arrays.asList(2,0,0,250,0,0,1,0,0));              //3
        ArrayList<Integer> spoiledMeatNumber = new ArrayList<>(Arrays.asList(2,0,0,0,0,0,0,0,0));               //4
        ArrayList <Integer> deadFishNumber = new ArrayList<>(Arrays.asList(6, 0, 0, 0, 0, 0, 0, 1, 600));       //5
        ArrayList<Integer> emergencyFood1Number = new ArrayList<>(Arrays.asList(3,3,0,500,0,0,1,0,0));         //6
        ArrayList<Integer> emergencyFood2Number = new ArrayList<>(Arrays.asList(1,3,0,150,0,0,1,0,0));         //7
        ArrayList<Integer> spoiledDeadRabbitNumber = new ArrayList<>(Arrays.asList(8,0,0,0,0,0,0,0,0));         //8
        ArrayList<Integer> spoilDeadFishNumber = new ArrayList<>(Arrays.asList(6, 0, 0, 0, 0, 0, 0, 0, 0));     //9
        ArrayList<Integer> fruitNumber = new ArrayList<>(Arrays.asList(2, 0, 0, 50, 15, 5, 1, 1, 4320));        //10
        ArrayList<Integer> driedFruitNumber = new ArrayList<>(Arrays.asList(2, 0, 0, 50, 10, 0, 1, 0, 0));      //11
        ArrayList<Integer> spoiledFruitNumber = new ArrayList<>(Arrays.asList(2, 0, 0, 0, 0, 0, 0, 0, 0));      //12
        ArrayList<Integer> baitNumber = new ArrayList<>(Arrays.asList(1, 0, 0, 0, 0, 0, 0, 0, 0));              //13
        ArrayList<Integer> waterNumber = new ArrayList<>(Arrays.asList(3, 2, 0, 0, 0, 25, 1, 0, 0));            //14
        ArrayList<Integer> unsafeWaterNumber = new ArrayList<>(Arrays.asList(3, 0, 0, 0, 0, 25, 1, 0, 0));      //15
        ArrayList<Integer> herbNumber = new ArrayList<>(Arrays.asList(1, 0, 0, 0, 15, 0, 1, 0, 0));             //16
        ArrayList<Integer> birdEggsNumber = new ArrayList<>(Arrays.asList(1, 0, 0, 100, 0, 0, 1, 1, 4320));     //17
        ArrayList<Integer> cookedBirdEggsNumber = new ArrayList<>(Arrays.asList(1, 0, 0, 200, 0, 0, 1, 1, 480));//18
        ArrayList<Integer> spoiledBirdEggsNumber = new ArrayList<>(Arrays.asList(1, 0, 0, 0, 0, 0, 0, 0, 0));   //19
        // The list order sets each row's index, from 0 for deadAnimalNumber to 19 for
        // spoiledBirdEggsNumber. Moving an entry changes which foodText pair and which
        // foodSpoiledVersionTable slot it matches.
        GameData.GDI.foodNumber = new ArrayList<>(Arrays.asList(deadAnimalNumber, rawMeatNumber, cookedMeatNumber, smokedMeatNumber, spoiledMeatNumber, deadFishNumber, emergencyFood1Number, emergencyFood2Number, spoiledDeadRabbitNumber, spoilDeadFishNumber, fruitNumber, driedFruitNumber, spoiledFruitNumber, baitNumber, waterNumber, unsafeWaterNumber, herbNumber, birdEggsNumber, cookedBirdEggsNumber, spoiledBirdEggsNumber));
        //Location Info
        GameData.GDI.locationCamp = new GameData.GameDataInstance.location(new int[]{0,1},true);
        GameData.GDI.locationShipWreck = new GameData.GameDataInstance.location(new int[]{0},true);
        // GAME_CAMP and SHIP_WRECK are among the values continueGame maps to screens.
        GameData.GDI.locationCamp.placeLotteryNumber = GameData.GAME_CAMP;
        GameData.GDI.locationShipWreck.placeLotteryNumber = GameData.SHIP_WRECK;
        GameData.GDI.location1 = new GameData.GameDataInstance.location(new int[]{1},false);
        GameData.GDI.location2 = new GameData.GameDataInstance.location(new int[]{1,2},false);
        GameData.GDI.location3 = new GameData.GameDataInstance.location(new int[]{1},false);
        GameData.GDI.location4 = new GameData.GameDataInstance.location(new int[]{2},false);
        GameData.GDI.location5 = new GameData.GameDataInstance.location(new int[]{2,3},false);
        GameData.GDI.location6 = new GameData.GameDataInstance.location(new int[]{2},false);
        GameData.GDI.location7 = new GameData.GameDataInstance.location(new int[]{4},false);
        GameData.GDI.location8 = new GameData.GameDataInstance.location(new int[]{4},false);
        GameData.GDI.location9 = new GameData.GameDataInstance.location(new int[]{4},false);
        // A fresh game starts at the camp, so continuing right after a new game opens GameCamp
        // (lottery number GAME_CAMP).
        GameData.GDI.currentLocation = GameData.GDI.locationCamp;
        // Eleven entries in a fixed order: camp, shipwreck, then location1 to location9. The
        // locations are shared objects, so currentLocation and locationCamp refer to the same one.
        // Java serialization keeps that sharing when GDI is written in one writeObject call.
        GameData.GDI.locationArray = new GameData.GameDataInstance.location [] {GameData.GDI.locationCamp, GameData.GDI.locationShipWreck, GameData.GDI.location1, GameData.GDI.location2, GameData.GDI.location3, GameData.GDI.location4, GameData.GDI.location5, GameData.GDI.location6, GameData.GDI.location7, GameData.GDI.location8, GameData.GDI.location9};
        //Lottery Part
        //Location1
        ArrayList <Integer> randomArray = new ArrayList<>(Arrays.asList(GameData.LAKE, GameData.FOREST, GameData.HUNTING_FEILD_1));
        // Deals three values to three locations without repeats. For example, if nextInt(3)
        // returns 1, location1 gets FOREST and the list shrinks to [LAKE, HUNTING_FEILD_1]. If
        // nextInt(2) then returns 0, location2 gets LAKE, and location3 takes the last value,
        // HUNTING_FEILD_1.
        int randomIndex1 = new Random().nextInt(randomArray.size());
        GameData.GDI.location1.placeLotteryNumber = randomArray.get(randomIndex1);
        //processing randomArray
        randomArray.remove(randomIndex1);
        //Location2
        randomIndex1 = new Random().nextInt(randomArray.size());
        // The list now has two values, so nextInt(2) picks index 0 or 1.
        GameData.GDI.location2.placeLotteryNumber = randomArray.get(randomIndex1);
        //processing randomArray
        randomArray.remove(randomIndex1);
        //Location3
        GameData.GDI.location3.placeLotteryNumber = randomArray.get(0);
        //same method for location4, 5, 6
        ArrayList <Integer> randomArray2 = new ArrayList<>(Arrays.asList(GameData.FRUIT_TREES_2, GameData.HUNTING_FEILD_2, GameData.FRUIT_TREES_1));
        // Same draw for locations 4 to 6, over their own three values. Each group's values go only
        // to that group's locations.
        int randomIndex2 = new Random().nextInt(randomArray2.size());
        GameData.GDI.location4.placeLotteryNumber = randomArray2.get(randomIndex2);
        randomArray2.remove(randomIndex2);
        randomIndex2 = new Random().nextInt(randomArray2.size());
        GameData.GDI.location5.placeLotteryNumber = randomArray2.get(randomIndex2);
        randomArray2.remove(randomIndex2);
        GameData.GDI.location6.placeLotteryNumber = randomArray2.get(0);
        //same method for location7, 8, 9
        ArrayList <Integer> randomArray3 = new ArrayList<>(Arrays.asList(GameData.HUNTING_FEILD_3, GameData.FRUIT_TREES_3, GameData.PINE_FOREST));
        // The last group deals its three values to locations 7 to 9. Across all three groups, each
        // of the nine lottery values is used exactly once.
        int randomIndex3 = new Random().nextInt(randomArray3.size());
        GameData.GDI.location7.placeLotteryNumber = randomArray3.get(randomIndex3);
        randomArray3.remove(randomIndex3);
        randomIndex3 = new Random().nextInt(randomArray3.size());
        GameData.GDI.location8.placeLotteryNumber = randomArray3.get(randomIndex3);
        randomArray3.remove(randomIndex3);
        GameData.GDI.location9.placeLotteryNumber = randomArray3.get(0);
        //creating a table for food spoil version....
        GameData.GDI.foodSpoiledVersionTable = new int [GameData.GDI.foodNumber.size()];
        // Maps a fresh food's index to the index of its spoiled form. For example, the raw, cooked
        // and smoked meat slots all point to SPOILED_MEAT.
        GameData.GDI.foodSpoiledVersionTable[GameData.DEAD_RABBIT] = GameData.SPOILED_DEAD_RABBIT;
        GameData.GDI.foodSpoiledVersionTable[GameData.RAW_MEAT] = GameData.SPOILED_MEAT;
        GameData.GDI.foodSpoiledVersionTable[GameData.COOKED_MEAT] = GameData.SPOILED_MEAT;
        GameData.GDI.foodSpoiledVersionTable[GameData.SMOKED_MEAT] = GameData.SPOILED_MEAT;
        GameData.GDI.foodSpoiledVersionTable[GameData.DEAD_FISH] = GameData.SPOILED_DEAD_FISH;
        GameData.GDI.foodSpoiledVersionTable[GameData.FRUIT] = GameData.SPOILED_FRUIT;
        GameData.GDI.foodSpoiledVersionTable[GameData.DRIED_FRUIT] = GameData.SPOILED_FRUIT;
        GameData.GDI.foodSpoiledVersionTable[GameData.BIRD_EGGS] = GameData.SPOILED_BIRD_EGGS;
        GameData.GDI.foodSpoiledVersionTable[GameData.COOKED_BIRD_EGGS] = GameData.SPOILED_BIRD_EGGS;
        // Eleven localized location names, built from string resources for the current locale when
        // the game is created.
        GameData.GDI.locationNameArray = new String []{
                getString(R.string.lakeName),
                getString(R.string.forestName),
                getString(R.string.fruitTree3Name),
                getString(R.string.huntingField1Name),
                getString(R.string.huntingField2Name),
                getString(R.string.huntingField3Name),
                getString(R.string.fruitTree1Name),
                getString(R.string.fruitTree2Name),
                getString(R.string.pineForestName),
                getString(R.string.campName),
                getString(R.string.shipWreckName)};
    }
}
