package talrotro.survival__primal_life;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

/**
 * Final story screen. Taps on continueStory step through GameData.GDI.endGameStoryPhase.
 */
public class EndGamePage extends AppCompatActivity {

    // the references for Android Studio
    private TextView endGameStoryText;
    private Button continueStory;

    /**
     * Created with the activity, so both post to the main thread and can touch views directly.
     */
    private Handler handler1 = new Handler();
    private Handler handler2 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_game_page);

        endGameStoryText = findViewById(R.id.endGameStoryText);
        continueStory = findViewById(R.id.continueStory);
    }

    @Override
    public void onStart(){
        super.onStart();


        // play a boat push sound
        MediaPlayer mp = MediaPlayer.create(this, R.raw.push_boat2);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();


        // Text and button appear 8 seconds after the sound starts. onStart runs each time the page
        // becomes visible, so this is posted again then, but only before the first tap: once the
        // story goes on, its own sequence owns the text and the button.
        if (GameData.GDI.endGameStoryPhase == 0) handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                endGameStoryText.setVisibility(View.VISIBLE);
                endGameStoryText.setText("Alright\nEnough caveman life already.\n\nTime to go back to civilization!\nSail on!");

                // show the go on button
                continueStory.setVisibility(View.VISIBLE);
            }
        }, 8000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // enter the immersive full screen mode
        GameData.useImmersiveModeSticky(EndGamePage.this);
    }


    /**
     * Back is ignored so the player cannot leave the ending sequence.
     */
    @Override // press back do nothing, equivalent to remove backButton
    public void onBackPressed() {

    }


    // deal with the progress of the end game story
    // progression means through clicking the button
    public void continueStory(View v) {
        // Phase 0 plays the rescue sequence and phase 1 opens Achievement; any other value does
        // nothing.
        switch (GameData.GDI.endGameStoryPhase) {
            case 0:
                endGameStoryText.setText("");
                continueStory.setVisibility(View.INVISIBLE);

                // Advanced right away, so the next tap, possible only once the button reappears,
                // opens Achievement.
                GameData.GDI.endGameStoryPhase += 1;

                Animation endGameTextStartFadeAnimation =
                        AnimationUtils.loadAnimation(EndGamePage.this, R.anim.end_game_text_fade);
                final Activity page = this;
                endGameTextStartFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // call the other animation
                        // play the saved by ship sound
                        playSavedByShipSound();

                        // After the first fade: wait 11 seconds, show the rescue text with a
                        // second fade, then the congratulations.
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endGameStoryText.setGravity(Gravity.CENTER_HORIZONTAL);
                                endGameStoryText.setText("You are saved by a cargo ship\n\nYou are back");
                                Animation endGameTextStartFadeOtherAnimation =
                                        AnimationUtils.loadAnimation(page, R.anim.end_game_text_fade);
                                endGameTextStartFadeOtherAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        showConGratPage();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                endGameStoryText.startAnimation(endGameTextStartFadeOtherAnimation);
                            }
                        }, 11000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                endGameStoryText.startAnimation(endGameTextStartFadeAnimation);


                endGameStoryText.setText("9 days later");
                endGameStoryText.setVisibility(View.INVISIBLE);
                break;

            case 1:
                // contain all the data needed to pass between pages
                Intent intent = new Intent(EndGamePage.this, Achievement.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            default:
                break;

        }
    }

    // set the congrats page
    // with animation
    private void showConGratPage() {
        // The congratulations appear 1.5 seconds after the second fade ends, followed by the
        // button for phase 1.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                endGameStoryText.setVisibility(View.VISIBLE);
                endGameStoryText.setText("Congratulation!\n" +
                        "You have escaped after surviving for " + String.valueOf(GameData.GDI.day) + " days");

                // show the go on button
                continueStory.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    // play the saved by ship sound
    private void playSavedByShipSound() {
        // play saved by ship sound
        MediaPlayer mp = MediaPlayer.create(this, R.raw.end_game_saved_by_ship);
        // Released when playback ends so each created player is freed.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }

}
