/*
 * Shows the five raft parts as buttons and opens the page of any part that is not yet finished. On
 * every start, updateAllViews compares each part's progress in GameData.GDI with the maximum
 * constant of that part's page class. A finished part gets a check icon, the off colour and a
 * false flag, while an unfinished part gets its own icon and a true flag. The click handlers
 * navigate only when the flag is true, and once all five flags are false the shared raftDone flag
 * is set.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

public class Raft extends SharedMethod
        implements StatusBarFragment.OnFragmentInteractionListener, DayTimeFragment
        .OnFragmentInteractionListener, BackButtonFragment.OnFragmentInteractionListener{

    private Button deck, mast, sail, storage, paddle;
    /**
     * A true flag means the part is still unfinished and its page can be opened.
     */
    private boolean deckOn, mastOn, sailOn, storageOn, paddleOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raft);

        // Buttons are looked up once here; their icons and flags are filled in by updateAllViews
        // on each start.
        deck = findViewById(R.id.deck);
        mast = findViewById(R.id.mast);
        sail = findViewById(R.id.sail);
        storage = findViewById(R.id.storage);
        paddle = findViewById(R.id.paddle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart means progress made on a part page shows up here when this screen
        // is brought back to the front.
        updateAllViews();
    }

    /**
     * Tapping a finished part does nothing because its flag is false; each of the other four
     * handlers follows the same rule.
     */
    public void deck(View view) {
        //goes to deck page
        if (deckOn == true) {
            Intent intent = new Intent(this, Deck.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public void mast(View view) {
        //goes to mast page
        if (mastOn == true) {
            Intent intent = new Intent(this, Mast.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public void sail(View view) {
        //goes to sail page
        if (sailOn == true) {
            Intent intent = new Intent(this, Sail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public void storage(View view) {
        //goes to storage page
        if (storageOn == true) {
            Intent intent = new Intent(this, Storage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public void paddle(View view) {
        //goes to paddle page
        if (paddleOn == true) {
            Intent intent = new Intent(this, Paddle.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    /**
     * Each check uses >=, so progress at or past the maximum counts as finished; for example, with
     * a maximum of 5, a progress of 4 leaves deckOn true, while 5 or 6 sets it false and shows the
     * check icon.
     */
    private void updateAllViews() {
        //deck part
        if (GameData.GDI.craftDeckProgress >= Deck.MAX_CRAFT_DECK_PROGRESS) {
            deckOn = false;
            deck.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            deck.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            deckOn = true;
            deck.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deck_2_f, 0, 0);
            deck.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }

        if (GameData.GDI.craftMastProgress >= Mast.MAX_CRAFT_MAST_PROGRESS) {
            mastOn = false;
            mast.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            mast.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            mastOn = true;
            mast.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mast_1_f, 0, 0);
            mast.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }

        if (GameData.GDI.craftSailProgress >= Sail.MAX_CRAFT_SAIL_PROGRESS) {
            sailOn = false;
            sail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            sail.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            sailOn = true;
            sail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sail_pieces_2_f, 0, 0);
            sail.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }

        if (GameData.GDI.craftStorageProgress >= Storage.MAX_CRAFT_STORAGE_PROGRESS) {
            storageOn = false;
            storage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            storage.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            storageOn = true;
            storage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_storage_1_f, 0, 0);
            storage.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }

        // The paddle is judged by how many are in place, measured against MAX_PADDLE_IN_PLACE,
        // rather than by a craft progress counter.
        if (GameData.GDI.paddleInPlace >= Paddle.MAX_PADDLE_IN_PLACE) {
            paddleOn = false;
            paddle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_check_black_24dp, 0, 0);
            paddle.setTextColor(ContextCompat.getColor(this, R.color.buttonOffColour));
        } else {
            paddleOn = true;
            paddle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_paddle_2_f, 0, 0);
            paddle.setTextColor(ContextCompat.getColor(this, R.color.buttonOnColour));
        }
        //check whether raft is done
        if (deckOn == false && mastOn == false && sailOn == false && storageOn == false && paddleOn == false) {
            // raftDone is only ever set to true here and never back to false, and only when all
            // five parts are finished on the same refresh.
            GameData.GDI.raftDone = true;
        }

        updateStatusBarFragment();
        updateDayTimeFragment();
    }

    //------Fragment part----------------------------------------------------------
    @Override
    public void updateStatusBarFragment() {
        // The cast result is used without a check, so the layout must contain a StatusBarFragment
        // with this id.
        StatusBarFragment statusBarFragment = (StatusBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.statusBarFragment);
        statusBarFragment.updateStatusBar();
    }

    @Override
    public void updateDayTimeFragment() {
        // Likewise, a DayTimeFragment must exist under this id.
        DayTimeFragment dayTimeFragment = (DayTimeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dayTimeFragment);
        dayTimeFragment.updateDayTimeView();
    }
    //------Fragment part----------------------------------------------------------

    @Override
    public void backButton(View view) {
        //go to raft escaping page
        final Intent intent = new Intent(this, EscapeRaft.class);
        //bring an existing instance to the front instead of creating a new one
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
