package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

//a simple page without DayTime or StatusBar fragments
public class ReminderOpenSound extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_open_sound);
    }

    //keep the latest intent so its extras are passed on
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that continueGame forwards the extras of the latest
        // launch, not the first one.
        setIntent(intent);
    }

    /**
     * Passes the extras this screen received on to StartNewGame without changing them.
     */
    public void continueGame(View view) {
        //go to start new game
        final Intent intent = new Intent(this, StartNewGame.class);
        //Packs extras
        intent.putExtras(getIntent().getExtras());
        //bring an existing instance to the front instead of creating a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
