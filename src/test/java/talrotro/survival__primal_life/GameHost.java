package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of every game test: Robolectric plays the device. Sounds are made silent as on a
 * device, screens run through the game's own layouts, and one screen leads to the next as the
 * game starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {

    /** Every player the game has created since the last {@link #clips()}. */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void silenceSounds() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            try {
                shadow.setDataSource(DataSource.toDataSource("silence"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The clips the game played since the last call. */
    protected static List<Integer> clips() {
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceResId() != 0) played.add(p.getSourceResId());
        }
        players.clear();
        return played;
    }

    protected static GameData.GameDataInstance g() {
        return GameData.GDI;
    }

    protected static int inv(int item, boolean backpack) {
        return g().getInventoryAmount(item, backpack);
    }

    protected static int fd(int food, boolean backpack) {
        return g().getFoodAmount(food, backpack);
    }

    protected static void give(int item, boolean backpack, int n) {
        g().setInventoryAmount(item, backpack, n);
    }

    /** Puts that many of an item in the backpack and in the camp storage. */
    protected static void give(int item, int backpack, int storage) {
        give(item, true, backpack);
        give(item, false, storage);
    }

    /** Starts a screen as the system would, with the given intent (or none). */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that {@code from} started last, opened; it must be of the expected class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    protected static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to tap", view);
        view.performClick();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits out LoadingPage's bar, then taps OK until it leaves; returns where it went. */
    protected static <T extends Activity> T finishLoading(LoadingPage loading, Class<T> expected) {
        leaveLoading(loading);
        return next(loading, expected);
    }

    /** Waits out LoadingPage's bar, then taps OK until it leaves; returns the intent it sent. */
    protected static Intent leaveLoading(LoadingPage loading) {
        idle(8000);
        for (int i = 0; i < 20 && shadowOf(loading).peekNextStartedActivity() == null; i++) {
            tap(loading, R.id.OK);
        }
        return shadowOf(loading).peekNextStartedActivity();
    }

    /** Starts the game from the menu, as a player's first tap on New Game; returns the camp. */
    protected static GameCamp newGameAtCamp() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        tap(menu, R.id.newGame);
        ReminderOpenSound reminder = next(menu, ReminderOpenSound.class);
        tap(reminder, R.id.continueGame);
        StartNewGame story = next(reminder, StartNewGame.class);
        for (int phase = 0; phase <= 4; phase++) {
            idle(6000);
            tap(story, R.id.continueStory);
        }
        return next(story, GameCamp.class);
    }

    /** A new game whose camp shelter is built, by the first tap on Shelter at the camp. */
    protected static GameCamp newGameWithShelter() {
        GameCamp camp = newGameAtCamp();
        tap(camp, R.id.shelter);
        return finishLoading(next(camp, LoadingPage.class), GameCamp.class);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Draws the screen into target/screens/NAME.png, for a person to look at. */
    protected static void picture(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
