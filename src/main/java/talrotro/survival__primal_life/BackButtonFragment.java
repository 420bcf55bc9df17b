/*
 * Inflates a single back button and forwards its clicks to the hosting activity through
 * OnFragmentInteractionListener. onAttach takes the host as the listener and onDetach clears it,
 * so clicks reach the host only while the fragment is attached.
 */
package talrotro.survival__primal_life;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Shows one back button. The host activity must implement OnFragmentInteractionListener, otherwise
 * attaching throws. The button only calls the host's backButton: each screen navigates itself.
 */
public class BackButtonFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_back_button, container, false);
        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach, which runs before onCreateView. It is therefore
                // non-null for clicks made while the fragment is attached. The clicked view is
                // passed on unchanged.
                mListener.backButton(v);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Dropping the reference keeps the detached fragment from holding on to the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void backButton(View view);
    }
}
