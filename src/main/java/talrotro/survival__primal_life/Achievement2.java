/*
 * Shows the second page of achievements, with four goals read from GameData.GDI and drawn in the
 * same green or red, filled or outline trophy style as the first page. The values are rewritten in
 * onStart on every visit, since the screens are reordered rather than recreated. Two goals are met
 * at or above a threshold. The other two are met only while a value stays low. The continue button
 * brings MainMenu to the front.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Achievement2 extends AppCompatActivity {
    /**
     * Each numbered label and image pair belongs to one goal in updateAllView.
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
        setContentView(R.layout.activity_achievement2);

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
     * Runs on each return to the front, so counts changed during play are shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateAllView();
    }

    @Override
    public void onResume() {
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    //======================================================================================================================
    //other methods
    private void updateAllView(){
        // The goal is met once totalCraft reaches 250, so 249 shows "249/250" in red.
        resultNumber1.setText(String.valueOf(GameData.GDI.totalCraft) + "/250");
        if (GameData.GDI.totalCraft >= 250){
            resultNumber1.setTextColor(ContextCompat.getColor(this, R.color.green));
            image1.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber1.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image1.setImageResource(R.drawable.ic_silver_trophy_o);
        }

            // The goal needs at least 7 in totalUpgradeDone.
            resultNumber2.setText(String.valueOf(GameData.GDI.totalUpgradeDone) + "/7");
            if (GameData.GDI.totalUpgradeDone >= 7) {
                resultNumber2.setTextColor(ContextCompat.getColor(this, R.color.green));
                image2.setImageResource(R.drawable.ic_silver_trophy_2);
            } else {
                resultNumber2.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
                image2.setImageResource(R.drawable.ic_silver_trophy_o);
            }

        // This goal is inverted and holds while day is 40 or less, so "40/40" is green and "41/40"
        // is red.
        resultNumber3.setText(String.valueOf(GameData.GDI.day) + "/40");
        if (GameData.GDI.day <= 40){
            resultNumber3.setTextColor(ContextCompat.getColor(this, R.color.green));
            image3.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber3.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image3.setImageResource(R.drawable.ic_silver_trophy_o);
        }

        // No target is appended here, so only the raw count shows, and it is green only at 0 or
        // below. A single spoiled item turns it red.
        resultNumber4.setText(String.valueOf(GameData.GDI.foodSpoiled));
        if (GameData.GDI.foodSpoiled <= 0){
            resultNumber4.setTextColor(ContextCompat.getColor(this, R.color.green));
            image4.setImageResource(R.drawable.ic_silver_trophy_2);
        }
        else {
            resultNumber4.setTextColor(ContextCompat.getColor(this, R.color.warningRed));
            image4.setImageResource(R.drawable.ic_silver_trophy_o);
        }
    }

    /**
     * Reordering brings an existing MainMenu forward instead of creating another one.
     */
    public void continueGame(View view){
        Intent intent = new Intent(this, MainMenu.class);
        intent.setFlags(intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
