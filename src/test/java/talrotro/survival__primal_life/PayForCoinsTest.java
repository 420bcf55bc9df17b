/*
 * Drives PayForCoins from both of its callers: the pay-to-continue choice after a death, and the
 * in-game menu's cheat. The tests check the price shown, the refusal when the balance is short,
 * and what a payment changes. Screens are chained with GameHost helpers: a tap starts an activity,
 * and next() returns the activity that tap started. Coins are set directly with
 * GameData.setCurrentCoinNumber. Saved values are read back through DeathAndContinueTest.read, so
 * both the in-memory balance and what was written to files are checked.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talrotro.survival__primal_life.DeathAndContinueTest.read;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Spending coins: paying to continue after a death, and the in-game menu's cheat. In play nothing
 * grants coins, so a test sets the balance to pay.
 */
public class PayForCoinsTest extends GameHost {

    /**
     * Builds a real sleep save before the death, so the revive has somewhere to return to.
     */
    @Test
    public void payingToContinueIsRefusedWithoutCoinsThenRevivesWhereThePlayerSlept() throws Exception {
        newGameWithShelter();
        // The player is at the pine forest and sleeps in the shelter there: the sleep save.
        for (GameData.GameDataInstance.location place : GameData.GDI.locationArray) {
            if (place.placeLotteryNumber == 8) GameData.GDI.currentLocation = place;
        }
        PineForest forest = open(PineForest.class, null);
        tap(forest, R.id.shelter);
        Shelter shelter = next(forest, Shelter.class);
        tap(shelter, R.id.sleep);
        tap(shelter, R.id.performButton);
        // Sleeping runs through the loading page, and finishLoading hands back a new Shelter
        // instance, so the variable must be replaced before the next taps.
        shelter = finishLoading(next(shelter, LoadingPage.class), Shelter.class);
        // With hydration at zero, the rest that follows ends in death, and dieLoading carries the
        // loading page on to GameOver.
        GameData.GDI.hydration = 0;
        tap(shelter, R.id.rest);
        tap(shelter, R.id.performButton);
        GameOver over = DeathAndContinueTest.dieLoading(shelter);
        tap(over, R.id.continueGame);
        ContinueAfterDead choice = next(over, ContinueAfterDead.class);

        tap(choice, R.id.payToContinue);
        PayForCoins pay = next(choice, PayForCoins.class);
        // Each line joins its label to the number with ": ". With no coins given the balance reads
        // 0, against a continue price of 100.
        assertEquals(pay.getString(R.string.coinBalanceLabel) + ": 0", text(pay, R.id.coinBalance));
        assertEquals(pay.getString(R.string.continuePriceLabel) + ": 100", text(pay, R.id.coinPrice));
        // A balance of 0 against 100 brings up the not-enough dialog and starts nothing. The
        // checks after it show that nothing was spent, no coinNumber file was written yet, and the
        // death flag is still saved.
        tap(pay, R.id.pay);
        assertEquals(pay.getString(R.string.notEnoughCoinsMsg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, GameData.getCurrentCoinNumber());
        assertFalse(new File(pay.getFilesDir(), "coinNumber").exists());
        assertEquals(true, read("deathStatus"));

        // 130 covers the price, so this tap revives at PineForest with hydration above zero. It
        // clears the saved death flag and leaves 130 - 100 = 30 coins, both in memory and in the
        // coinNumber file.
        GameData.setCurrentCoinNumber(130);
        tap(pay, R.id.pay);
        next(pay, PineForest.class);
        assertTrue(GameData.GDI.hydration > 0);
        assertEquals(false, read("deathStatus"));
        assertEquals(30, GameData.getCurrentCoinNumber());
        assertEquals(30, read("coinNumber"));
        // Zeroing the in-memory balance before MainMenu starts shows that the menu loads the 30
        // back from the file; Continue then reaches the place where the player slept.
        GameData.setCurrentCoinNumber(0);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(30, GameData.getCurrentCoinNumber());
        tap(menu, R.id.continueGame);
        next(menu, PineForest.class);
    }

    @Test
    public void theCheatRefillsTheBarsForCoinsAndResumeStillReturns() throws Exception {
        // Back at the camp starts InGameMenu, and the menu is built from that started intent so it
        // carries whatever extras the camp put in it.
        GameCamp camp = newGameAtCamp();
        camp.onBackPressed();
        ActivityController<InGameMenu> menu = Robolectric.buildActivity(InGameMenu.class,
                shadowOf(camp).getNextStartedActivity()).setup();
        tap(menu.get(), R.id.cheating);
        PayForCoins pay = next(menu.get(), PayForCoins.class);
        // The menu is paused and stopped as PayForCoins covers it, so the later newIntent and
        // restart act on a stopped activity.
        menu.pause().stop();
        assertEquals(pay.getString(R.string.cheatPriceLabel) + ": 50", text(pay, R.id.coinPrice));
        // Bars are set low and every low flag raised, so a refill has something visible to undo.
        GameData.GDI.hydration = 10;
        GameData.GDI.stamina = 0;
        GameData.GDI.calories = 100;
        GameData.GDI.vitamin = 5;
        GameData.GDI.lowHydration = GameData.GDI.lowStamina = GameData.GDI.noStamina = true;
        GameData.GDI.lowCalories = true;
        // Both 0 and 49 fall short of the price of 50. Each tap starts nothing, leaves hydration
        // at 10 and leaves the balance as it was set.
        for (int coins : new int[] {0, 49}) {
            GameData.setCurrentCoinNumber(coins);
            tap(pay, R.id.pay);
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertEquals(10, GameData.GDI.hydration, 0);
            assertEquals(coins, GameData.getCurrentCoinNumber());
        }

        // Exactly 50 is enough: every bar goes to its maximum, the four flags clear, and 50 - 50
        // leaves 0 in memory and in the file.
        GameData.setCurrentCoinNumber(50);
        tap(pay, R.id.pay);
        assertEquals(GameData.MAX_HYDRATION, GameData.GDI.hydration, 0);
        assertEquals(GameData.MAX_STAMINA, GameData.GDI.stamina, 0);
        assertEquals(GameData.MAX_CALORIES, GameData.GDI.calories, 0);
        assertEquals(GameData.MAX_VITAMIN, GameData.GDI.vitamin, 0);
        assertFalse(GameData.GDI.lowHydration || GameData.GDI.lowStamina || GameData.GDI.noStamina
                || GameData.GDI.lowCalories);
        assertEquals(0, GameData.getCurrentCoinNumber());
        assertEquals(0, read("coinNumber"));
        // After the cheat is paid, the screen starts InGameMenu instead of staying.
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(InGameMenu.class.getName(), back.getComponent().getClassName());
        // The menu is brought back to the front, as REORDER_TO_FRONT does on a device.
        menu.newIntent(back).restart().resume();
        // Resume still leads to GameCamp, so the menu kept its way back across the trip to
        // PayForCoins.
        tap(menu.get(), R.id.resumeGame);
        next(menu.get(), GameCamp.class);
    }

    /**
     * One PayForCoins instance is reused by a second caller, to check that it follows the newest
     * intent.
     */
    @Test
    public void aReusedPayScreenTakesTheNewPurposeAndBackReturnsToItsCaller() {
        newGameAtCamp();
        ContinueAfterDead choice = open(ContinueAfterDead.class, null);
        tap(choice, R.id.payToContinue);
        // Built as a controller so that the same instance can later receive newIntent and be
        // restarted.
        ActivityController<PayForCoins> pay = Robolectric.buildActivity(PayForCoins.class,
                shadowOf(choice).getNextStartedActivity()).setup();
        // With the continue purpose, back starts ContinueAfterDead, the screen that opened it.
        pay.get().onBackPressed();
        assertEquals(ContinueAfterDead.class.getName(),
                shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        pay.pause().stop();

        // The menu gets a classToGoBack extra naming GameCamp, as it would when coming from the
        // camp.
        Intent toMenu = new Intent(RuntimeEnvironment.getApplication(), InGameMenu.class)
                .putExtra("classToGoBack", GameCamp.class.getName());
        InGameMenu menu = open(InGameMenu.class, toMenu);
        tap(menu, R.id.cheating);
        // The stopped pay screen receives the cheat intent. The price line switching to the
        // cheat's 50 shows that the purpose comes from the newest intent, not the first.
        pay.newIntent(shadowOf(menu).getNextStartedActivity()).restart().resume();
        assertEquals(pay.get().getString(R.string.cheatPriceLabel) + ": 50", text(pay.get(), R.id.coinPrice));
        // Back now starts InGameMenu with no extras at all.
        tap(pay.get(), R.id.backButton);
        Intent back = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(InGameMenu.class.getName(), back.getComponent().getClassName());
        assertNull(back.getExtras());
    }
}
