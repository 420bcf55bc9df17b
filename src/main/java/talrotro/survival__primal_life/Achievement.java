/*
 * Shows the first page of achievements, with four goals read from the shared game state in
 * GameData.GDI. Each goal has a count label and a trophy image: a met goal gets a green count and
 * the filled trophy, and an unmet one gets a red count and the outline trophy. Views are bound
 * once in onCreate. The values are rewritten in onStart, so they are fresh whenever the screen
 * becomes visible. The continue button moves on to Achievement2.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Achievement extends AppCompatActivity {
    /**
     * The labels and images pair by number, one pair per goal, and updateAllView always sets both
     * members of a pair together.
     */
    TextView resultNumber1;
    TextView resultNumber2;
    TextView resultNumber3;
    TextView resultNumber4;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);

        resultNumber1 = findViewById(R.id.resultNumber1);
        resultNumber2 = findViewById(R.id.resultNumber2);
        resultNumber3 = findViewById(R.id.resultNumber3);
        resultNumber4 = findViewById(R.id.resultNumber4);

        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);
        image4 = findViewById(R.id.image4);
    }

    /**
     * Refreshing here rather than in onCreate matters because continueGame reorders existing
     * screens to the front, which calls onStart again without a new onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateAllView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersive mode is reapplied on every resume.
        GameData.useImmersiveModeSticky(this);
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    //======================================================================================================================
    //other methods
    private void updateAllView(){
        // This goal counts down to zero: animalLeft is summed over the three fields, so 12 + 0 + 3
        // shows "15/70" in red, and only a sum of 0 or less earns the trophy.
        resultNumber1.setText(String.valueOf(GameData.GDI.fieldOne.animalLeft + GameData.GDI.fieldTwo.animalLeft + GameData.GDI.fieldThree.animalLeft) + "/70");
        if (GameData.GDI.fieldOne.animalLeft + GameData.GDI.fieldTwo.animalLeft + GameData.GDI.fieldThree.animalLeft <= 0){
            resultNumber1.setTextColor(ContextCompat.getColor(this, R.color.green));
            image1.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber1.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image1.setImageResource(R.drawable.ic_silver_trophy_o);
        }
        // The other three goals are met at or above their threshold, so a fishKill of 99 shows
        // "99/100" in red and 100 turns it green.
        resultNumber2.setText(String.valueOf(GameData.GDI.fishKill) + "/100");
        if (GameData.GDI.fishKill >= 100){
            resultNumber2.setTextColor(ContextCompat.getColor(this, R.color.green));
            image2.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber2.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image2.setImageResource(R.drawable.ic_silver_trophy_o);
        }
        resultNumber3.setText(String.valueOf(GameData.GDI.trapKill) + "/100");
        if (GameData.GDI.trapKill >= 100){
            resultNumber3.setTextColor(ContextCompat.getColor(this, R.color.green));
            image3.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber3.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image3.setImageResource(R.drawable.ic_silver_trophy_o);
        }
        resultNumber4.setText(String.valueOf(GameData.GDI.totalSmokedFood) + "/250");
        if (GameData.GDI.totalSmokedFood >= 250){
            resultNumber4.setTextColor(ContextCompat.getColor(this, R.color.green));
            image4.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber4.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image4.setImageResource(R.drawable.ic_silver_trophy_o);
        }
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing Achievement2 forward instead of stacking a
     * new copy, and its onStart then reloads its values.
     */
    public void continueGame(View view){
        Intent intent = new Intent(this, Achievement2.class);
        intent.setFlags(intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
