/*
 * Plays the opening story of a new game and then hands over to the camp screen. Views are bound
 * once in onCreate. Each onStart fades in the storm background, plays a storm sound after a short
 * delay, shows the first story line two seconds after the fade ends, and shows the skip button
 * only when the starting intent asks for it. Each tap on continue advances GDI.startGameStoryPhase
 * from 0 to 4, mostly through delayed text changes. Both phase 4 and the skip button bring
 * GameCamp to the front.
 */
package talrotro.survival__primal_life;

import static talrotro.survival__primal_life.GameData.GDI;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class StartNewGame extends SharedMethod {
    private ImageView stormBackground;
    private TextView startGameStoryText;
    private Button continueStory;
    private Button skip;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * the main thread. The delayed runnables below therefore run on the UI thread and may change
     * views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new_game);

        // These views are bound only here; onStart and continueStory use them without further null
        // checks.
        stormBackground = findViewById(R.id.stormBackground);
        startGameStoryText = findViewById(R.id.startGameStoryText);
        continueStory = findViewById(R.id.continueStory);
        skip = findViewById(R.id.skip);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // onStart reads the skip flag from getIntent(), so storing the newest intent makes a
        // reused instance follow the latest caller's flag. Resume in the in-game menu sends no
        // extras; that intent is not kept.
        if (intent.getExtras() != null) setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs every time the activity becomes visible again, so the fade-in, the delayed
        // first line and the storm sound all replay when the user returns.
        Animation stormAnim = AnimationUtils.loadAnimation(this, R.anim.start_game_fade_in);
        stormAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 2000 ms wait starts only when the fade ends, so the first line and the
                // continue button appear about the animation's length plus 2 seconds after
                // onStart.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameStoryText.setText(".........\n.........\n\nWhere am I...?\nAn island?");
                        continueStory.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stormBackground.startAnimation(stormAnim);

        // The storm sound is timed from onStart, 500 ms later, and does not depend on the
        // animation listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playStormSound();
            }
        }, 500);

        // getBoolean returns false for a missing key, so a bundle without this extra hides the
        // button. INVISIBLE keeps the button's layout space.
        Bundle bundle_check = getIntent().getExtras();
        if (bundle_check.getBoolean("can skip animation")){
            skip.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call creates a new player that releases itself in its own completion listener. No field
     * keeps it, so overlapping calls each play in full.
     */
    private void playStormSound(){
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.start_game_old3);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * The phase counter lives in the shared GDI data, not in this activity, so story progress
     * survives the activity being recreated. In phases 0 to 2 the button is hidden until the
     * delayed runnable shows it again, so a single tap cannot skip past the pending text.
     */
    public void continueStory(View view){
        switch(GDI.startGameStoryPhase) {
            case 0:
                continueStory.setVisibility(View.INVISIBLE);
                startGameStoryText.setText(".........\n.........");
                GDI.startGameStoryPhase++;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameStoryText.setText("Damn...\nI knew I shouldn’t go that far with that crappy old boat...\n\nNow I am trapped on this stranded island alone,\nwith almost no supplies...");
                        continueStory.setVisibility(View.VISIBLE);
                    }
                }, 2000);
                break;
            case 1:
                continueStory.setVisibility(View.INVISIBLE);
                startGameStoryText.setText("Shit...\n\n\n.........\n.........");
                GDI.startGameStoryPhase++;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameStoryText.setText("OK, enough regretting.\n\nBetter find a way to survive here.\nLet me look for a place for shelter first.");
                        continueStory.setVisibility(View.VISIBLE);
                    }
                }, 2500);
                break;
            // Phase 2 also plays the travel sound and waits longest, 3200 ms, before showing the
            // shelter text.
            case 2:
                continueStory.setVisibility(View.INVISIBLE);
                startGameStoryText.setText("");
                GDI.startGameStoryPhase++;

                MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.travel);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGameStoryText.setText("This is a good place here! It seems quite safe.\nAnd I saw a lot of birds around here, maybe I can search for their bird eggs here when I need food later...");
                        continueStory.setVisibility(View.VISIBLE);
                    }
                }, 3200);
                break;
            // Phase 3 has no delay and leaves the button visible, so the next tap goes straight to
            // phase 4. A phase above 4 matches no case and a tap does nothing.
            case 3:
                startGameStoryText.setText("OK, let me build a simple Shelter here first.\nThen see what I should do to survive...");
                GDI.startGameStoryPhase++;
                break;
            case 4:
                // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing GameCamp in this task to the
                // front instead of creating a new one. The phase is left at 4, so if this screen
                // is shown again, one tap goes to the camp.
                Intent intent = new Intent(StartNewGame.this, GameCamp.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }
    }

    /**
     * Setting the phase to 4 marks the story as finished for continueStory, and the camp is then
     * opened exactly as in phase 4.
     */
    public void skipAnimation(View view){
        GDI.startGameStoryPhase = 4;
        Intent intent = new Intent(StartNewGame.this, GameCamp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
