/*
 * Shows a timed progress screen for a game action, then its result messages, then returns to the
 * screen that started it. Callers pass everything in intent extras, and onStart calls
 * updateWhenEnterThePage. That method reads the extras into fields, resets the views, plays an
 * action sound and, after 300 ms, starts a countdown whose length is bucketed from timeNeeded.
 * When the countdown ends, the page shows the result and the OK button, or opens GameOver if a
 * death reason was passed. Each OK tap steps through the extra info, then each time-pass message,
 * then goBackToThePage picks the return screen from className.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoadingPage extends SharedMethod {

    private ProgressBar progressBar;
    private TextView actionName;
    private TextView msgToShow;
    private TextView toolUsed;
    private Button OK;
    private AdView mAdView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity, the main thread, which lets the delayed Runnable touch views.
     */
    private Handler handler = new Handler();
    /**
     * Extras of the intent being shown; replaced on each onStart and read later by the timer, OK
     * and goBackToThePage.
     */
    private Bundle extras;
    /**
     * The static fields below are shared by every instance of this screen and keep their values
     * between visits; updateWhenEnterThePage sets them and OK reads them.
     */
    private static String action;
    private static String[] timePassMsg;
    /**
     * timePassMsgShowed counts the time-pass messages OK has already shown; showing stops once it
     * reaches timePassMsgtoShow.
     */
    private static int timePassMsgShowed;
    private static int timePassMsgtoShow;
    private static String toolUsedString;
    private static String torchUsedString;
    /**
     * True once the extra info has been shown on the current visit, so OK shows it at most once
     * per visit.
     */
    private static boolean checkedExtraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_page);

        progressBar = findViewById(R.id.progressBar);
        actionName = findViewById(R.id.actionName);
        toolUsed = findViewById(R.id.toolUsed);
        msgToShow = findViewById(R.id.msgToShow);
        OK = findViewById(R.id.OK);
        mAdView = findViewById(R.id.adView);

        // Builds a default ad request and loads it into the banner once, when the activity is
        // created, not on every visit.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Callers launch this screen with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance can
     * be reused. Without setIntent, getIntent() would keep returning the first launch intent and
     * the screen would show old extras. Resume in the in-game menu sends no extras; that intent
     * is not kept, so the current action is shown again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) setIntent(intent);
    }

    /**
     * Runs each time the screen becomes visible, including when a caller brings an existing
     * instance to the front, so every visit restarts the bar and sound from the current intent.
     */
    protected void onStart() {
        super.onStart();
        updateWhenEnterThePage();
    }
    
    /**
     * Precondition: the current intent has extras holding actionName, a non-null timePassMsg,
     * msgToShow, timeNeeded, deathReason, extraInfo and className; timePassMsg is read with
     * isEmpty, so it must be present even when empty.
     */
    private void updateWhenEnterThePage(){
        mAdView.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        extras = intent.getExtras();

        //get action name
        action = extras.getString("actionName");

        //set the boolean to false to get extra info
        checkedExtraInfo = false;
        //get time pass message array
        if (!extras.getString("timePassMsg").isEmpty()) {
            // Messages are separated by a blank line; for example "a\n\nb" gives two entries, so
            // OK shows two extra pages.
            timePassMsg = extras.getString("timePassMsg").split("\n\n");
            timePassMsgtoShow = timePassMsg.length;
            timePassMsgShowed = 0;
        //do not show timpass Msg
        }else{
            // A count of zero is enough to make OK skip the messages, since timePassMsgShowed is
            // never negative.
            timePassMsgtoShow = 0;
        }
        //get tool used if have or not
        if ((extras.getString("toolUsed") != null)&&(!extras.getString("toolUsed").equals(""))) {
            toolUsedString = extras.getString("toolUsed");
        }else{
            // A missing or empty tool becomes "", so the tool view then shows a line break
            // followed by the torch text.
            toolUsedString = "";
        }
        //get torch used if have or not
        if ((extras.getString("torchUsed") != null)&&(!extras.getString("torchUsed").equals(""))) {
            torchUsedString = extras.getString("torchUsed");
        }else{
            torchUsedString = "";
        }


        //set up views
        toolUsed.setText(toolUsedString+"\n"+torchUsedString);
        // For example an action "Cooking" is shown as "Cooking ..." while the bar runs.
        actionName.setText(action + " ...");
        msgToShow.setText(extras.getString("msgToShow"));
        progressBar.setProgress(0);

        progressBar.setVisibility(View.VISIBLE);
        actionName.setVisibility(View.VISIBLE);
        toolUsed.setVisibility(View.VISIBLE);
        // The result message and OK button stay hidden until the countdown finishes, so the player
        // cannot leave mid-action.
        msgToShow.setVisibility(View.GONE);
        OK.setVisibility(View.GONE);

        //start playing the sound
        selectSoundAndPlay();

        // Waits 300 ms before starting the countdown. The duration is bucketed from timeNeeded:
        // under 30 gives 1000 ms, under 120 gives 3500 ms, under 300 gives 5300 ms, otherwise 7500
        // ms. For example, timeNeeded 30 falls in the second bucket and runs 3.5 s, while 10 runs
        // 1 s.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (extras.getInt("timeNeeded") < 30) {
                    setProgressBar(1000);
                }else if (extras.getInt("timeNeeded") < 120) {
                    setProgressBar(3500);
                }else if (extras.getInt("timeNeeded") < 300) {
                    setProgressBar(5300);
                }else{
                    setProgressBar(7500);
                }
            }
        },300);
    }

    /**
     * Uses the duration in milliseconds as the bar maximum and ticks every 20 ms, setting progress
     * to the elapsed milliseconds; for example with 3500 and 1000 ms left, progress is 2500 of
     * 3500.
     */
    private void setProgressBar(final int millisecond) {
        progressBar.setMax(millisecond);
        progressBar.setProgress(0);
        new CountDownTimer(millisecond, 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                long elapsed = millisecond - millisUntilFinished;
                progressBar.setProgress((int) elapsed);
            }

            @Override
            public void onFinish() {
                // An empty deathReason means the player survived the time that passed; the string
                // must be non-null, so callers put it even when empty.
                if (extras.getString("deathReason").equals("")) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    actionName.setVisibility(View.GONE);
                    toolUsed.setVisibility(View.GONE);
                    msgToShow.setVisibility(View.VISIBLE);
                    OK.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the banner's space in the layout, so the
                    // other views do not shift.
                    mAdView.setVisibility(View.INVISIBLE);
                    // The fire sound plays only for the two fire-making actions and only when
                    // msgToShow is exactly the success string followed by one line break, which is
                    // how MakeFire builds a success message; a failure text never matches.
                    if (((action.equals(getString(R.string.makingFireWithBowDrill)))||
                            (action.equals(getString(R.string.makingFireWithFirePlough))))&&
                            (extras.getString("msgToShow").equals(getString(R.string.success) + "\n"))){
                        playFireSound();
                    }
                } else { //dead
                    // On death the result messages are skipped and GameOver receives the reason;
                    // REORDER_TO_FRONT reuses an existing GameOver instance if one is in the task.
                    Intent intent = new Intent(LoadingPage.this, GameOver.class);
                    intent.putExtra("deathReason", extras.getString("deathReason"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        }.start();
    }

    /**
     * Each call creates its own player and releases it in the completion listener, so each player
     * is freed once it finishes.
     */
    private void playFireSound(){
        MediaPlayer mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.fire4);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Picks a clip by matching the action against fixed English labels; some are further split by
     * timeNeeded so longer actions get longer clips. For example, Upgrading with 200 picks the 5 s
     * crafting clip, while the bar runs 5300 ms.
     */
    private void selectSoundAndPlay(){
        MediaPlayer mediaPlayer = null;
        //play sound
        switch (action){
            case "Traveling":
                if (extras.getInt("timeNeeded") < 120) {
                    mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.travel);
                }else{
                    mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.travel_6s);
                }
                break;
            case "Upgrading":
                if (extras.getInt("timeNeeded") < 120) {
                    mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_3s);
                }else if(extras.getInt("timeNeeded") <300){
                    mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_5s);
                }else{
                    mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_9s_2);
                }
                break;
            case "Resting":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.sleep_6s);
                break;
            case "Sleeping":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.sleep_9s_2);
                break;
            case "Building Shelter":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.build_shelter);
                break;
            case "Crafting":
                // The saw clips are chosen only when the tool text equals the saw crafting message
                // exactly, so this depends on the toolUsed extra set by the caller.
                if (toolUsedString.equals(getString(R.string.craftWithSawMsg))){
                    if (extras.getInt("timeNeeded") < 30) {
                        mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.saw_1s);
                    }else {
                        mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.saw_3s);
                    }
                }else{
                    if (extras.getInt("timeNeeded") < 30) {
                        mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_1s);
                    }else if(extras.getInt("timeNeeded") < 120){
                        mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_3s);
                    }else{
                        mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_5s);
                    }
                }
                break;
            case "Crafting Water Barrel":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.saw_3s);
                break;
            case "Making fire with Fire Plough":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.make_fire2);
                break;
            case "Making fire with Bow Drill":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.bow_drill);
                break;
            case "Cooking":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.cook2);
                break;
            case "Purifying Clay Soil":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.sieve_clay);
                break;
            case "Boiling Water":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.boil2);
                break;
            case "Slicing Dead Rabbit":
            case "Gutting Dead Fish":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.cutting_meat2);
                break;
            case "Setting Up Fish Trap":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.set_fish_trap);
                break;
            case "Collecting Wood":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.collect_wood_3s);
                break;
            case "Collecting Pine Resin":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.collect_wood_1s);
                break;
            case "Fishing":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.fishing2);
                break;
            case "Collecting Clay Soil":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.clay);
                break;
            case "Foraging":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.foraging2);
                break;
            case "Hunting":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.hunting);
                break;
            case "Searching":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.search_egg);
                break;
            case "Searching ship wreck":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.click);
                break;
            case "Logging":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.collect_wood_3s);
                break;
            case "Crafting Deck":
            case "Crafting Sail":
            case "Crafting Fire Tray":
            case "Crafting Storage":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_5s);
                break;
            case "Crafting Paddle":
            case "Crafting Sail Pieces":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_3s);
                break;
            case "Crafting Mast":
                mediaPlayer = MediaPlayer.create(LoadingPage.this, R.raw.crafting_5s);
                break;
        }
        // An action with no matching case leaves the player null; a new empty MediaPlayer is used
        // instead so the listener and start calls below have an object to act on.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        // The local reference is not kept, so this listener is where each player is released.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Bound to the OK button; each tap advances one step. The extra info comes first, once per
     * visit, then each time-pass message in order, then the return screen. For example, with
     * extraInfo "X" and timePassMsg "a\n\nb" the taps show X, a and b, and the fourth tap leaves.
     */
    public void OK(View view) {
        //show extra info if have
        if (!checkedExtraInfo&&(!extras.getString("extraInfo").isEmpty())){
            msgToShow.setText(extras.getString("extraInfo"));
            checkedExtraInfo = true;
        //show timepass Msg
        } else if (timePassMsgShowed < timePassMsgtoShow){
            msgToShow.setText(timePassMsg[timePassMsgShowed]);
            timePassMsgShowed++;
        } else{
            goBackToThePage();
        }
    }

    /**
     * Maps the className extra to the screen to return to; both "GameCamp" and "Camp" lead to
     * GameCamp, and "ShipWreck" leads to Shipwreck.
     */
    private void goBackToThePage(){
        Intent intent = new Intent();
        //go back to previous page
        switch (extras.getString("className")){
            case "GameCamp":
                intent = new Intent(LoadingPage.this, GameCamp.class);
                break;
            case "Forest":
                intent = new Intent(LoadingPage.this, Forest.class);
                break;
            case "HuntingField":
                intent = new Intent(LoadingPage.this, HuntingField.class);
                break;
            case "Animal Trap":
                intent = new Intent(LoadingPage.this, AnimalTrap.class);
                break;
            case "Lake":
                intent = new Intent(LoadingPage.this, Lake.class);
                break;
            case "LakeSide":
                intent = new Intent(LoadingPage.this, LakeSide.class);
                break;
            case "PineForest":
                intent = new Intent(LoadingPage.this, PineForest.class);
                break;
            case "FruitTree":
                intent = new Intent(LoadingPage.this, FruitTree.class);
                break;
            case "ShipWreck":
                intent = new Intent(LoadingPage.this, Shipwreck.class);
                break;
            case "Camp":
                intent = new Intent(LoadingPage.this, GameCamp.class);
                break;
            case "Crafting":
                intent = new Intent(LoadingPage.this, Crafting.class);
                break;
            case "Fire":
                intent = new Intent(LoadingPage.this, Fire.class);
                break;
            case "Make Fire":
                intent = new Intent(LoadingPage.this, MakeFire.class);
                break;
            case "PrepareFood":
                intent = new Intent(LoadingPage.this, PrepareFood.class);
                break;
            case "Shelter":
                intent = new Intent(LoadingPage.this, Shelter.class);
                break;
            case "Deck":
                intent = new Intent(LoadingPage.this, Deck.class);
                break;
            case "Mast":
                intent = new Intent(LoadingPage.this, Mast.class);
                break;
            case "Paddle":
                intent = new Intent(LoadingPage.this, Paddle.class);
                break;
            case "Sail":
                intent = new Intent(LoadingPage.this, Sail.class);
                break;
            case "Storage":
                intent = new Intent(LoadingPage.this, Storage.class);
                break;
            case "FoodAndSupplies":
                intent = new Intent(LoadingPage.this, FoodAndSupplies.class);
                break;
            case "SOSSignalMaker":
                intent = new Intent(LoadingPage.this, SOSSignalMaker.class);
                break;
        }
        // REORDER_TO_FRONT brings an existing instance of the target screen forward, so its
        // onStart runs again; for example MakeFire's onStart then recomputes its buttons.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
