/*
 * Shows the game-over screen with the cause of death and the day reached, records the death in a
 * private file, and offers to continue or quit. The cause arrives as the deathReason extra.
 * onNewIntent stores each new intent so that an instance brought forward by REORDER_TO_FRONT reads
 * the latest one.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

public class GameOver extends AppCompatActivity {

    private TextView gameOverReasonText;
    private TextView gameOverDayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);
        gameOverReasonText = findViewById(R.id.gameOverReasonText);
        gameOverDayText = findViewById(R.id.gameOverDayText);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }

    /**
     * Left empty so the back button does nothing here and the player must pick continue or quit.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onStart() {
        super.onStart();
        checkDeathReason();
        gameOverDayText.setText("Day " + String.valueOf(GameData.GDI.day));
        try {

            // Writes a serialized true to the app-private deathStatus file on every start. Any
            // exception is caught, and the screen still shows.
            FileOutputStream deathStatus = openFileOutput("deathStatus", MODE_PRIVATE);

            ObjectOutputStream whetherDead = new ObjectOutputStream(deathStatus);

            whetherDead.writeObject(true);

            whetherDead.close();

        } catch(Exception e) {}

    }

    public void continueGame(View view){
        Intent intent = new Intent(this, ContinueAfterDead.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void quitGame(View view){
        Intent intent = new Intent(this, MainMenu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Only the hydration and calories reasons change the text. Any other value leaves the layout's
     * default reason text.
     */
    private void checkDeathReason(){
        String deathReason = getIntent().getStringExtra("deathReason");
        if(deathReason.equals("hydration")) gameOverReasonText.setText(R.string.dieOfHydrationText);
        if(deathReason.equals("calories")) gameOverReasonText.setText(R.string.dieOfStarvationText);
    }
}
