/*
 * Shows a menu of three escape tasks (raft, food and supplies, SOS signal maker), each opening its
 * own activity, plus a back button that returns to Shelter. Each time the screen starts, the
 * buttons are restyled from completion flags in the shared GameData.GDI instance, and the status
 * bar and day/time fragments are redrawn. Every navigation intent sets
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance of the target is brought forward instead
 * of a new one being stacked.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

public class EscapeRaft extends SharedMethod implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment.OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener{

    private Button raft;
    private Button foodAndSupplies;
    private Button SOSSignalMaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escape_raft);

        raft = findViewById(R.id.raft);
        foodAndSupplies = findViewById(R.id.foodAndSupplies);
        SOSSignalMaker = findViewById(R.id.SOSSignalMaker);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing here rather than in onCreate matters because reorder-to-front brings this
        // activity back without recreating it, so flags changed on another screen still show.
        updateAllViews();
    }

    public void raft(View v) {
        Intent i = new Intent(this, Raft.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    public void foodAndSupplies(View v) {
        Intent i = new Intent(this, FoodAndSupplies.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    public void SOSSignalMaker(View v) {
        Intent i = new Intent(this, SOSSignalMaker.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Only the food and supplies button has an else branch that restores its active icon and
     * colour; the raft and SOS buttons keep their layout styling until their flag turns true.
     */
    private void updateAllViews() {
        if (GameData.GDI.raftDone) {
            raft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            raft.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }
        if (GameData.GDI.foodAndSuppliesDone) {
            foodAndSupplies.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            foodAndSupplies.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            foodAndSupplies.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_food_and_supplies_1_f, 0, 0);
            foodAndSupplies.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        if (GameData.GDI.SOSSignalMakerDone) {
            SOSSignalMaker.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            SOSSignalMaker.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        }

        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    @Override
    public void updateStatusBarFragment() {
        // The layout must hold a StatusBarFragment with this id, since the looked-up fragment is
        // cast and used at once.
        StatusBarFragment sbf = (StatusBarFragment) getSupportFragmentManager().findFragmentById(R.id.statusBarFragment);
        sbf.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        DayTimeFragment dtf = (DayTimeFragment) getSupportFragmentManager().findFragmentById(R.id.dayTimeFragment);
        dtf.updateDayTimeView();
    }

    @Override
    public void backButton(View v) {
        Intent i = new Intent(this, Shelter.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }
}
