/*
 * Shows the game's day, clock time, remaining fire time, a sun or moon icon, a storm icon and the
 * coin count, all read from the shared GameData.GDI state. onAttach requires the host activity to
 * implement the listener interface. onCreateView binds the views and draws them once, and the host
 * calls updateDayTimeView to redraw after the game state changes.
 */
package talrotro.survival__primal_life;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DayTimeFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void updateDayTimeFragment();
    }

    // the references for Android Studio
    private TextView dayText;
    private TextView timeText;
    private TextView fireText;
    private ImageView sunlightIcon;
    private ImageView stormIcon;
    private TextView currentCoinNumberText;

    private OnFragmentInteractionListener mListener;

    public DayTimeFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, so the result is the same as calling the empty constructor.
     */
    public static DayTimeFragment newInstance(String param1, String param2) {
        DayTimeFragment fragment = new DayTimeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_day_time, container, false);

        dayText = view.findViewById(R.id.dayText);
        timeText = view.findViewById(R.id.timeText);
        fireText = view.findViewById(R.id.fireText);
        sunlightIcon = view.findViewById(R.id.sunlightIcon);
        stormIcon = view.findViewById(R.id.stormIcon);

        currentCoinNumberText = view.findViewById(R.id.currentCoinNumberText);

        // This must run after the findViewById calls, because updateDayTimeView dereferences every
        // view field and they are null until this method has run.
        updateDayTimeView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // rather than later on a null listener.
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

    public void updateDayTimeView() {
        dayText.setText("Day " + String.valueOf(GameData.GDI.day) + "  ");
        // time holds minutes, split into zero-padded hours and minutes, so 605 shows as "10:05".
        timeText.setText(String.format("%02d",GameData.GDI.time/60)+ ":"
                + String.format("%02d",GameData.GDI.time%60));

        // Deal with fireText
        if (GameData.GDI.currentLocation.fireOn) {  // fire on
            // Unlike the clock, the minutes here are not padded, so fireToLast 125 shows as
            // "2h5m".
            fireText.setText("Fire: " + String.valueOf(GameData.GDI.currentLocation.fireToLast/60) +
                    "h" + String.valueOf(GameData.GDI.currentLocation.fireToLast%60) + "m");
            // At 30 minutes or less left, the text turns dark red, and it turns back once the
            // value rises above 30.
            if (GameData.GDI.currentLocation.fireToLast <= 30) {  // change to red colour
                fireText.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkRed));
            }
            else {  // change it back to the normal fire on colour
                fireText.setTextColor(ContextCompat.getColor(getActivity(), R.color.fireOnColour));
            }
        }
        else {  // fire off
            fireText.setText("Fire: " + "OFF");
            fireText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        }

        // Deal with the sunlight icon
        if (GameData.GDI.sunlightOn) {
            sunlightIcon.setImageResource(R.drawable.ic_sun_2);
        }
        else {
            sunlightIcon.setImageResource(R.drawable.ic_moon_2);
        }

        // Deal with the storm icon
        if (GameData.GDI.stormOn) {  // storm on
            stormIcon.setVisibility(View.VISIBLE);
        }
        else {  // storm off
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so neighbouring
            // views do not shift when a storm starts or stops.
            stormIcon.setVisibility(View.INVISIBLE);
        }

        // The current number of coins in Inventory
        currentCoinNumberText.setText("X " + String.valueOf(GameData.getCurrentCoinNumber()));

    }

}
