package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.ObjectOutputStream;

/**
 * Spends coins for the "purpose" extra: "continue" (from ContinueAfterDead) revives the player,
 * "cheat" (from InGameMenu) refills the status bars. Nothing in the game grants coins, so paying
 * is refused unless the balance covers the price.
 */
public class PayForCoins extends AppCompatActivity implements BackButtonFragment.OnFragmentInteractionListener {

    public static final int CONTINUE_PRICE = 100;
    public static final int CHEAT_PRICE = 50;

    private TextView coinBalance;
    private TextView coinPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_coins);
        coinBalance = findViewById(R.id.coinBalance);
        coinPrice = findViewById(R.id.coinPrice);
    }

    // reused through REORDER_TO_FRONT: keep the latest intent so its purpose is used
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        coinBalance.setText(getString(R.string.coinBalanceLabel) + ": " + GameData.getCurrentCoinNumber());
        coinPrice.setText(getString(isCheat() ? R.string.cheatPriceLabel : R.string.continuePriceLabel) + ": " + getPrice());
    }

    // immersive mode rebuild
    @Override
    public void onResume() {
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }

    // Back returns to the screen that opened this one, as the back button does
    @Override
    public void onBackPressed() {
        backButton(null);
    }

    private boolean isCheat() {
        return "cheat".equals(getIntent().getStringExtra("purpose"));
    }

    private int getPrice() {
        return isCheat() ? CHEAT_PRICE : CONTINUE_PRICE;
    }

    public void pay(View view) {
        if (GameData.getCurrentCoinNumber() < getPrice()) {
            GameData.showSystemMsg(getString(R.string.notEnoughCoinsMsg), this);
            return;
        }
        GameData.setCurrentCoinNumber(GameData.getCurrentCoinNumber() - getPrice());
        // same form MainMenu reads: one serialized Integer in the private file "coinNumber"
        try {
            ObjectOutputStream coinNumberStream = new ObjectOutputStream(openFileOutput("coinNumber", MODE_PRIVATE));
            coinNumberStream.writeObject(Integer.valueOf(GameData.getCurrentCoinNumber()));
            coinNumberStream.close();
        } catch (Exception e) {
        }
        if (isCheat()) {
            GameData.GDI.hydration = GameData.MAX_HYDRATION;
            GameData.GDI.stamina = GameData.MAX_STAMINA;
            GameData.GDI.calories = GameData.MAX_CALORIES;
            GameData.GDI.vitamin = GameData.MAX_VITAMIN;
            GameData.GDI.lowHydration = false;
            GameData.GDI.lowStamina = false;
            GameData.GDI.noStamina = false;
            GameData.GDI.lowCalories = false;
            backButton(view);
        } else {
            ContinueAfterDead.continueGameAfterDead(this);
        }
    }

    /**
     * Returns to the screen that opened this one. InGameMenu gets no extras, so its onNewIntent
     * keeps the intent holding classToGoBack.
     */
    public void backButton(View view) {
        Intent intent = new Intent(this, isCheat() ? InGameMenu.class : ContinueAfterDead.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
}
