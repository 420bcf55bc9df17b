/*
 * Shows the player's hydration, stamina, calories and vitamin values from the shared GDI game data
 * as progress bars with numbers and labels. onCreateView binds the views, sets each bar's maximum
 * and fills them. onStart fills them again, and updateStatusBar is public so other code can
 * refresh them. Low, no-stamina and sick flags in GDI turn the matching label red with warning
 * text. The vitamin row stays hidden until GDI.vitaminBarTriggered is set. A sick help icon opens
 * an explanation message.
 */
package talrotro.survival__primal_life;

import static talrotro.survival__primal_life.GameData.GDI;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusBarFragment extends Fragment {
    private ProgressBar hydrationProgressBar, staminaProgressBar, caloriesProgressBar, vitaminProgressBar;
    private TextView hydrationBarName, hydrationBarNumber, staminaBarName, staminaBarNumber, caloriesBarName, caloriesBarNumber, vitaminBarName, vitaminBarNumber;
    private ImageButton sickHelpIcon;

    /**
     * This holds the host activity, cast in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public static StatusBarFragment newInstance() {
        StatusBarFragment fragment = new StatusBarFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_bar, container, false);

        hydrationProgressBar = view.findViewById(R.id.hydrationProgressBar);
        hydrationBarName = view.findViewById(R.id.hydrationBarName);
        hydrationBarNumber = view.findViewById(R.id.hydrationBarNumber);
        // Hydration, stamina and vitamin are percentages out of 100. Calories use a maximum of
        // 6000 and are shown as a raw count without "%".
        hydrationProgressBar.setMax(100);

        staminaProgressBar = view.findViewById(R.id.staminaProgressBar);
        staminaBarName = view.findViewById(R.id.staminaBarName);
        staminaBarNumber = view.findViewById(R.id.staminaBarNumber);
        staminaProgressBar.setMax(100);

        caloriesProgressBar = view.findViewById(R.id.caloriesProgressBar);
        caloriesBarName = view.findViewById(R.id.caloriesBarName);
        caloriesBarNumber = view.findViewById(R.id.caloriesBarNumber);
        caloriesProgressBar.setMax(6000);

        vitaminProgressBar = view.findViewById(R.id.vitaminProgressBar);
        vitaminBarName = view.findViewById(R.id.vitaminBarName);
        vitaminBarNumber = view.findViewById(R.id.vitaminBarNumber);
        vitaminProgressBar.setMax(100);

        sickHelpIcon = view.findViewById(R.id.sickHelpIcon);
        // The vitamin row starts GONE until the flag is set. updateStatusBar can reveal it later,
        // but nothing here hides it again.
        if(!GDI.vitaminBarTriggered){
            vitaminProgressBar.setVisibility(View.GONE);
            vitaminBarName.setVisibility(View.GONE);
            vitaminBarNumber.setVisibility(View.GONE);
        }

        // Filling the bars before returning the view means the correct values appear on the first
        // frame.
        updateStatusBar();
        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Refreshing on every start picks up any GDI changes made while the fragment was stopped.
        updateStatusBar();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; otherwise attaching fails with a RuntimeException
        // naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Call this only after onCreateView has bound the views and while the fragment is attached,
     * because the colours are read through getActivity(). The int casts truncate: hydration 73.9
     * gives progress 73 and the text "73%", and calories 4500.7 gives 4500 of 6000. ProgressBar
     * clamps progress to its range, but the text shows the raw truncated value.
     */
    public void updateStatusBar(){
        //Updating hydration bar
        hydrationProgressBar.setProgress((int) GDI.hydration);
        hydrationBarNumber.setText(String.valueOf((int) GDI.hydration) + "%");

        //Updating stamina bar
        staminaProgressBar.setProgress((int) GDI.stamina);
        staminaBarNumber.setText(String.valueOf((int) GDI.stamina) + "%");

        //Updating calories bar
        caloriesProgressBar.setProgress((int) GDI.calories);
        caloriesBarNumber.setText(String.valueOf((int) GDI.calories));

        //Updating vitamin bar
        vitaminProgressBar.setProgress((int) GDI.vitamin);
        vitaminBarNumber.setText(String.valueOf((int) GDI.vitamin) + "%");

        // The visibility check means the three vitamin views are switched on only once, the first
        // time the flag is seen.
        if(GDI.vitaminBarTriggered && vitaminProgressBar.getVisibility() != View.VISIBLE){
            vitaminProgressBar.setVisibility(View.VISIBLE);
            vitaminBarName.setVisibility(View.VISIBLE);
            vitaminBarNumber.setVisibility(View.VISIBLE);
        }

        if(GDI.lowCalories){
            caloriesBarName.setText(R.string.lowCaloriesName);
            caloriesBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.warningRed));
        } else {
            caloriesBarName.setText(R.string.caloriesBarName);
            caloriesBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        if(GDI.lowHydration){
            hydrationBarName.setText(R.string.lowHydrationName);
            hydrationBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.warningRed));
        } else {
            hydrationBarName.setText(R.string.hydrationBarName);
            hydrationBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        // lowStamina is checked first, so when both flags are true the low label wins. The
        // no-stamina label shows only when lowStamina is false.
        if(GDI.lowStamina){
            staminaBarName.setText(R.string.lowStaminaName);
            staminaBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.warningRed));
        } else if (GDI.noStamina){
            staminaBarName.setText(R.string.noStaminaName);
            staminaBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.warningRed));
        } else {
            staminaBarName.setText(R.string.staminaBarName);
            staminaBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }

        // Sickness replaces the vitamin label. The click listener is set again on each update,
        // which replaces the previous one with the same behaviour.
        if(GDI.sick) {
            vitaminBarName.setText(R.string.sickName);
            vitaminBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.warningRed));


            sickHelpIcon.setVisibility(View.VISIBLE);
            sickHelpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GDI.showPlainMsg(getActivity().getString(R.string.sicknessExplainMsg), getActivity());
                }
            });
        } else{
            vitaminBarName.setText(R.string.vitaminBarName);
            vitaminBarName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            sickHelpIcon.setVisibility(View.GONE);

        }
    }


    /**
     * Hosts must implement this interface to attach. It declares the single callback
     * updateStatusBarFragment.
     */
    public interface OnFragmentInteractionListener {
        void updateStatusBarFragment();
    }
}
