/*
 * Builds the in-game action panel for whatever location the player is at, reading and sometimes
 * changing the shared GameData.GDI state. onCreateView wires the buttons that open other screens
 * and shows the fixed buttons for the forest, shipwreck and lake. It then calls updateButtons,
 * which sets each alert icon from unlock and acknowledgement flags and, for the cached location
 * number, switches each available and unavailable button pair. The shelter button builds the camp
 * shelter on its first tap, saves the game twice and hands off to LoadingPage. The host activity
 * must implement OnFragmentInteractionListener, or attaching fails.
 */
package talrotro.survival__primal_life;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ButtonsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ButtonsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ButtonsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Found in onCreateView. The update methods switch pairs such as collecting and noCollecting,
     * or hunting, huntingLowAnimal and noHunting, so that one button of each pair or trio shows.
     */
    private Button fire, crafting, shelter, travel, food, searchForEggs, foraging, logging, collectWood, collecting, noCollecting,
            hunting, huntingLowAnimal, noHunting, fishing, noFishing, lakeSide, searchTheWreck,
            collectFuel, noCollectFuel, noLogging, collectPineResin, noCollectPineResin, trap;
    /**
     * Each icon marks an unlock or trap event whose alert flag in GameData.GDI is not yet done.
     */
    private ImageView fireAlertIcon, craftingAlertIcon, shelterAlertIcon, travelAlertIcon, animalTrapAlertIcon, fishTrapAlertIcon;
    /**
     * Filled by setRequirementText with what the location's first or second action needs.
     */
    private TextView buttonOneRequirement, buttonTwoRequirement;
    /**
     * Shown at the camp only while the shelter is not yet built.
     */
    private TableRow firstTimeRow;
    /**
     * Cached copy of the location's placeLotteryNumber, refreshed in onCreateView and onStart;
     * updateButtons branches on this copy, not on GameData.GDI directly.
     */
    private int currentLocationNUmber;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so it must
     * stay.
     */
    public ButtonsFragment() {
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ButtonsFragment.
     */
    public static ButtonsFragment newInstance(String param1, String param2) {
        ButtonsFragment fragment = new ButtonsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_buttons, container, false);

        // Fire, crafting, food, inventory and travel only open their screens and change no game
        // state here.
        fire = view.findViewById(R.id.fire);
        fire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Fire.class);
                startActivity(intent);
            }
        });

        crafting = view.findViewById(R.id.crafting);
        crafting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Crafting.class);
                startActivity(intent);
            }
        });

        shelter = view.findViewById(R.id.shelter);
        shelter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button builds the shelter once and opens the Shelter screen on every
                // later tap.
                if (GameData.GDI.whetherBuiltCampShelterYet) {
                    Intent intent = new Intent(getActivity(), Shelter.class);
                    startActivity(intent);
                } else {
                    String msgToShow = "", extraInfo = "";
                    Bundle extras = new Bundle();

                    // The flag is set before the saves below, so both saved files record the
                    // shelter as built.
                    GameData.GDI.whetherBuiltCampShelterYet = true;
                    msgToShow += getString(R.string.builtShelter);

                    extraInfo += getString(R.string.afterBuildShelterMsg);

                    // 120 matches the timeNeeded extra below. Index 0 of the result becomes
                    // timePassMsg and index 1 becomes deathReason for LoadingPage.
                    String[] timePassMsg = GameData.GDI.timePass(120, 1.0, 1.0, 1.0, getActivity());

                    try {
                        // sleepSavedGame is the snapshot that
                        // ContinueAfterDead.continueGameAfterDead later reloads after a death;
                        // latestSavedGame receives the same state.
                        FileOutputStream sleepSavedGame = getActivity().openFileOutput("sleepSavedGame", Context.MODE_PRIVATE);
                        ObjectOutputStream sleepGameData = new ObjectOutputStream(sleepSavedGame);
                        sleepGameData.writeObject(GameData.GDI);
                        sleepSavedGame.close();
                        FileOutputStream latestSavedGame = getActivity().openFileOutput("latestSavedGame", Context.MODE_PRIVATE);
                        ObjectOutputStream latestGameData = new ObjectOutputStream(latestSavedGame);
                        latestGameData.writeObject(GameData.GDI);
                        latestSavedGame.close();
                    }
                    catch (Exception save) { }
                    // LoadingPage gets the action name, the class name "GameCamp", the 120 time
                    // units and the messages to show.
                    Intent intent = new Intent(getActivity(), LoadingPage.class);
                    extras.putString("actionName", getString(R.string.builderingShelter));
                    extras.putString("className", "GameCamp");
                    extras.putInt("timeNeeded", 120);
                    extras.putString("msgToShow", msgToShow);
                    extras.putString("extraInfo", extraInfo);
                    extras.putString("timePassMsg", timePassMsg[0]);
                    extras.putString("deathReason", timePassMsg[1]);
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            }
        });

        food = view.findViewById(R.id.food);
        food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Food.class);
                startActivity(intent);
            }
        });

        // Kept local because nothing outside this listener touches the inventory button.
        Button inventory = view.findViewById(R.id.inventory);
        inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Inventory.class);
                startActivity(intent);
            }
        });

        travel = view.findViewById(R.id.travel);
        travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Travel.class);
                startActivity(intent);
            }
        });

        // These lookups must come before the switch and updateButtons below, which dereference the
        // fields.
        searchForEggs = view.findViewById(R.id.searchForEggs);
        firstTimeRow = view.findViewById(R.id.firstTimeRow);
        foraging = view.findViewById((R.id.foraging));
        collectWood = view.findViewById(R.id.collectWood);
        collecting = view.findViewById((R.id.collecting));
        noCollecting = view.findViewById((R.id.noCollecting));
        hunting = view.findViewById((R.id.hunting));
        huntingLowAnimal = view.findViewById((R.id.huntingLowAnimal));
        noHunting = view.findViewById((R.id.noHunting));
        trap = view.findViewById(R.id.trap);
        fishing = view.findViewById(R.id.fishing);
        noFishing = view.findViewById(R.id.noFishing);
        lakeSide = view.findViewById(R.id.lakeSide);
        searchTheWreck = view.findViewById(R.id.searchTheWreck);
        collectFuel = view.findViewById(R.id.collectFuel);
        noCollectFuel = view.findViewById(R.id.noCollectFuel);
        logging = view.findViewById(R.id.logging);
        noLogging = view.findViewById(R.id.noLogging);
        collectPineResin = view.findViewById((R.id.collectPineResin));
        noCollectPineResin = view.findViewById((R.id.noCollectPineResin));
        fireAlertIcon = view.findViewById(R.id.fireAlertIcon);
        craftingAlertIcon = view.findViewById(R.id.craftingAlertIcon);
        shelterAlertIcon = view.findViewById(R.id.shelterAlertIcon);
        travelAlertIcon = view.findViewById(R.id.travelAlertIcon);
        animalTrapAlertIcon = view.findViewById(R.id.animalTrapAlertIcon);
        fishTrapAlertIcon = view.findViewById(R.id.fishTrapAlertIcon);
        buttonOneRequirement = view.findViewById(R.id.buttonOneRequirement);
        buttonTwoRequirement = view.findViewById(R.id.buttonTwoRequirement);

        // This switch handles only buttons that do not depend on later state. The other locations
        // are switched in updateButtons.
        currentLocationNUmber = GameData.GDI.currentLocation.placeLotteryNumber;
        switch (currentLocationNUmber) {
            case GameData.FOREST:
                foraging.setVisibility(View.VISIBLE);
                // The requirement text takes its width from the fire button.
                setRequirementText(buttonOneRequirement, R.string.foragingRqm, fire.getWidth());
                collectWood.setVisibility(View.VISIBLE);
                setRequirementText(buttonTwoRequirement, R.string.collectWoodRqm, fire.getWidth());
                break;
            case GameData.SHIP_WRECK:
                searchTheWreck.setVisibility(View.VISIBLE);
                setRequirementText(buttonOneRequirement, R.string.searchShipWreckRqm, fire.getWidth());
                break;
            case GameData.LAKE:
                lakeSide.setVisibility(View.VISIBLE);
                break;
        }

        // Runs once the view references exist; the host can call it again later to refresh the
        // panel.
        updateButtons();

        return view;
    }

    /**
     * TextView.setWidth takes pixels, so the label is sized to the pixel width passed in.
     */
    private void setRequirementText(TextView rqm, int textResId, int width) {
        rqm.setText(textResId);
        rqm.setVisibility(View.VISIBLE);
        rqm.setWidth(width);
    }

    /**
     * Forwards to the host's updateButtonsFragment; does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.updateButtonsFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks up a location change made on another screen, such as Travel, before the next
        // updateButtons.
        currentLocationNUmber = GameData.GDI.currentLocation.placeLotteryNumber;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here means any attached host implements the listener.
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
        // Cleared so a detached fragment cannot call back into the old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void updateButtonsFragment();
    }

    /**
     * Recomputes every alert icon from GameData.GDI and then the buttons of the cached location.
     * It can run many times, and each pass sets each icon VISIBLE or GONE again.
     */
    public void updateButtons() {
        if (GameData.GDI.craftingAlertOn) {
            craftingAlertIcon.setVisibility(View.VISIBLE);
        } else {
            craftingAlertIcon.setVisibility(View.GONE);
        }

        // Two unlocks share the fire icon. For example, smokingToolUnlocked true with
        // smokingButtonsUnlockAlertDone false shows it even if the bait alert is done.
        if ((!GameData.GDI.smokingButtonsUnlockAlertDone && GameData.GDI.smokingToolUnlocked)
                || (!GameData.GDI.makeBaitButtonsUnlockAlertDone && GameData.GDI.baitAndTrapsUnlocked)) {
            fireAlertIcon.setVisibility(View.VISIBLE);
        }
        else {
            fireAlertIcon.setVisibility(View.GONE);
        }

        // The storm upgrade has two done flags: one for when it is seen at the camp and one for
        // elsewhere. The two are told apart by a reference comparison of currentLocation with
        // locationCamp.
        if ((!GameData.GDI.bedUpgradeUnlockAlertDone && GameData.GDI.bedUpgradeAndHammockUnlocked)
                || (!GameData.GDI.shelterStormUpgradeUnlockAlertDone && GameData.GDI.currentLocation == GameData.GDI.locationCamp
                && GameData.GDI.shelterStormUpgradeUnlocked)
                || (!GameData.GDI.shelterStormUpgradeUnlockOutOfCampAlertDone && GameData.GDI.currentLocation != GameData.GDI.locationCamp
                && GameData.GDI.shelterStormUpgradeUnlocked)
                || (!GameData.GDI.escapeRaftButtonUnlockAlertDone && GameData.GDI.escapeRaftUnlocked)) {
            shelterAlertIcon.setVisibility(View.VISIBLE);
        }
        else {
            shelterAlertIcon.setVisibility(View.GONE);
        }

        // The travel icon tracks only the shipwreck unlock.
        if (!GameData.GDI.shipWreckUnlockAlertDone && GameData.GDI.shipWreckUnlocked) {
            travelAlertIcon.setVisibility(View.VISIBLE);
        }
        else {
            travelAlertIcon.setVisibility(View.GONE);
        }

        // The forest has no case because its buttons are only set once in onCreateView. Numbers
        // outside 0 to 10 change nothing. FRUIT_TREES_3 reads fruitLeft3, FRUIT_TREES_1 reads fruitLeft1 and FRUIT_TREES_2 reads
        // fruitLeft2.
        switch (currentLocationNUmber) {
            case GameData.LAKE:
                updateLakeVisibility();
                break;

            case GameData.FRUIT_TREES_3:
                updateFruitTreeVisibility(GameData.GDI.fruitLeft3);
                break;
            // Each hunting field passes its own WhichField object, so one method serves all three
            // fields.
            case GameData.HUNTING_FEILD_1:
                updateHuntingFieldVisibility(GameData.GDI.fieldOne);
                break;
            case GameData.HUNTING_FEILD_2:
                updateHuntingFieldVisibility(GameData.GDI.fieldTwo);
                break;
            case GameData.HUNTING_FEILD_3:
                updateHuntingFieldVisibility(GameData.GDI.fieldThree);
                break;
            case GameData.FRUIT_TREES_1:
                updateFruitTreeVisibility(GameData.GDI.fruitLeft1);
                break;
            case GameData.FRUIT_TREES_2:
                updateFruitTreeVisibility(GameData.GDI.fruitLeft2);
                break;
            case GameData.PINE_FOREST:
                updatePineForestVisibility();
                break;

            case GameData.GAME_CAMP:
                updateGameCampVisibility();
                break;

            case GameData.SHIP_WRECK:
                updateShipWreckVisibility();
                break;
        }

    }

    /**
     * Before the shelter exists, the camp offers only the build action and first-time row;
     * afterwards travel and crafting appear and the button text changes.
     */
    private void updateGameCampVisibility() {
        if (GameData.GDI.whetherBuiltCampShelterYet) {
            travel.setVisibility(View.VISIBLE);
            crafting.setVisibility(View.VISIBLE);
            shelter.setText(R.string.shelter);
            firstTimeRow.setVisibility(View.GONE);


            // The egg search shows while the counter is below 5: with 4 the button and its
            // requirement show, with 5 both are hidden.
            if (GameData.GDI.searchBirdEggsCounter < 5) {
                searchForEggs.setVisibility(View.VISIBLE);
                setRequirementText(buttonOneRequirement, R.string.searchForEggsRqm, fire.getWidth());
            }
            else {
                searchForEggs.setVisibility(View.GONE);
                buttonOneRequirement.setVisibility(View.GONE);
            }
        }
        else {
            // INVISIBLE, unlike GONE, keeps the layout space of the hidden buttons.
            travel.setVisibility(View.INVISIBLE);
            crafting.setVisibility(View.INVISIBLE);
            shelter.setText(R.string.buildShelter);
            firstTimeRow.setVisibility(View.VISIBLE);
        }
    }

    private void updateHuntingFieldVisibility(GameData.WhichField whichField) {
        // Hunting needs the spear. More than 5 animals shows the normal button, 1 to 5
        // shows the low-animal variant, and 0 or no item shows noHunting.
        if (GameData.GDI.anyThisInventoryInBackpack(GameData.SPEAR) && whichField.animalLeft > HuntingField.SCARCE_ANIMAL_BENCHMARK) {
            hunting.setVisibility(View.VISIBLE);
            huntingLowAnimal.setVisibility(View.GONE);
            noHunting.setVisibility(View.GONE);
        }
        else if (GameData.GDI.anyThisInventoryInBackpack(GameData.SPEAR) && whichField.animalLeft <= HuntingField.SCARCE_ANIMAL_BENCHMARK && whichField.animalLeft > 0) {
            hunting.setVisibility(View.GONE);
            huntingLowAnimal.setVisibility(View.VISIBLE);
            noHunting.setVisibility(View.GONE);
        }
        else {
            hunting.setVisibility(View.GONE);
            huntingLowAnimal.setVisibility(View.GONE);
            noHunting.setVisibility(View.VISIBLE);
        }
        // The hunting requirement text is shown whichever of the three buttons is visible.
        setRequirementText(buttonOneRequirement, R.string.huntingRqm, fire.getWidth());

        // When baitAndTrapsUnlocked is false, the trap button and its icon are left as they are.
        if (GameData.GDI.baitAndTrapsUnlocked) {
            trap.setVisibility(View.VISIBLE);

            // The icon shows for an unacknowledged trap unlock or for this field's
            // trapTiggeredAlertOn. The field's flag is read here and left unchanged.
            if (!GameData.GDI.animalTrapButtonUnlockAlertDone || whichField.trapTiggeredAlertOn) {
                animalTrapAlertIcon.setVisibility(View.VISIBLE);
            }
            else {
                animalTrapAlertIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateFruitTreeVisibility(int fruitLeftVariable) {
        // A count of 0 or below shows noCollecting; 1 or more shows collecting.
        if (fruitLeftVariable > 0) {
            collecting.setVisibility(View.VISIBLE);
            noCollecting.setVisibility(View.GONE);
        }
        else {
            collecting.setVisibility(View.GONE);
            noCollecting.setVisibility(View.VISIBLE);
        }
        setRequirementText(buttonOneRequirement, R.string.collectFruitRqm, fire.getWidth());
    }

    private void updateLakeVisibility() {
        // Fishing requires both the fishing rod and bait. If either is missing, noFishing
        // is shown instead.
        if (GameData.GDI.anyThisInventoryInBackpack(GameData.FISHING_TOOL) && GameData.GDI.anyThisFoodInBackpack(GameData.BAIT)) {
            fishing.setVisibility(View.VISIBLE);
            noFishing.setVisibility(View.GONE);
        } else {
            fishing.setVisibility(View.GONE);
            noFishing.setVisibility(View.VISIBLE);
        }
        setRequirementText(buttonOneRequirement, R.string.fishingRqm, fire.getWidth());

        // The unlock check runs first, and a triggered trap can then turn the icon back on. The
        // triggered flag is cleared right after, so that alert shows on a single refresh.
        if (GameData.GDI.baitAndTrapsUnlocked) {
            if (!GameData.GDI.fishTrapButtonUnlockAlertDone) {
                fishTrapAlertIcon.setVisibility(View.VISIBLE);
            } else {
                fishTrapAlertIcon.setVisibility(View.INVISIBLE);
            }

            if (GameData.GDI.fishTrapTiggeredAlertOn) {
                fishTrapAlertIcon.setVisibility(View.VISIBLE);
                GameData.GDI.fishTrapTiggeredAlertOn = false;
            }
        }
    }

    private void updateShipWreckVisibility() {
        // While collectFuelUnlocked is false, no fuel button or second requirement is changed.
        if (GameData.GDI.collectFuelUnlocked) {
            if (GameData.GDI.anyThisInventoryInBackpack(GameData.WATER_BOTTLE)) {
                collectFuel.setVisibility(View.VISIBLE);
                noCollectFuel.setVisibility(View.GONE);
            } else {
                collectFuel.setVisibility(View.GONE);
                noCollectFuel.setVisibility(View.VISIBLE);
            }
            // This label takes its width from the food button instead of the fire button.
            setRequirementText(buttonTwoRequirement, R.string.collectDieselRqm, food.getWidth());
        }
    }

    private void updatePineForestVisibility() {
        // The metal axe gates both logging and resin collection together.
        if (GameData.GDI.anyThisInventoryInBackpack(GameData.METAL_AXE)) {
            logging.setVisibility(View.VISIBLE);
            noLogging.setVisibility(View.GONE);
            collectPineResin.setVisibility(View.VISIBLE);
            noCollectPineResin.setVisibility(View.GONE);
        }
        else {
            logging.setVisibility(View.GONE);
            noLogging.setVisibility(View.VISIBLE);
            collectPineResin.setVisibility(View.GONE);
            noCollectPineResin.setVisibility(View.VISIBLE);
        }
        setRequirementText(buttonOneRequirement, R.string.loggingRqm, fire.getWidth());
        setRequirementText(buttonTwoRequirement, R.string.collectPineResinRqm, food.getWidth());
    }

}
