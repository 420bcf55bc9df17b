/*
 * Covers the raft parts that are filled and then crafted (Deck, Mast, Sail and Storage) and the
 * Paddle screen. Each is reached from Shelter through the EscapeRaft hub to Raft. Materials are
 * placed with give(item, backpack, storage) and read with inv(item, true) for the backpack and
 * inv(item, false) for storage. The result of EscapeRaftTest.fill is compared to the count that
 * went in. Every crafting step runs through LoadingPage and comes back as a fresh screen, and
 * progress is read from both GameData and the screen's ProgressBar so the two are seen to agree.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static talrotro.survival__primal_life.EscapeRaftTest.fill;
import static talrotro.survival__primal_life.EscapeRaftTest.icon;
import static talrotro.survival__primal_life.EscapeRaftTest.performShown;
import static talrotro.survival__primal_life.EscapeRaftTest.shelter;

import android.app.Activity;
import android.widget.ProgressBar;

import org.junit.Test;

/**
 * The raft's parts: materials filled one at a time to their caps, then the part crafted step by
 * step through the loading page (Deck, Mast, Sail, Storage), and the paddles.
 */
public class RaftPartsTest extends GameHost {

    /**
     * Item numbers passed to give and inv; only the items these tests use are named.
     */
    private static final int ROPE = 10, REED = 19, LONG_STICK = 21, ANIMAL_SKIN = 22,
            PINE_TREE_TRUNK = 30, PINE_BOARD = 31, NATURAL_GLUE = 32, WOOD_PLANK = 34;

    /** A new game with the camp shelter built and the raft unlocked; returns the Raft screen. */
    private static Raft raft() {
        Shelter shelter = shelter();
        tap(shelter, R.id.escapeRaft);
        EscapeRaft hub = next(shelter, EscapeRaft.class);
        tap(hub, R.id.raft);
        return next(hub, Raft.class);
    }

    /**
     * Opens one part's screen from Raft by tapping its button.
     */
    private static <T extends Activity> T part(Raft raft, int button, Class<T> screen) {
        tap(raft, button);
        return next(raft, screen);
    }

    /** One crafting step through the loading page; returns the screen it comes back to. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T craft(T screen, int button, int action) {
        // Both bars are topped up before every step, so a run of up to six steps starts each one
        // from full.
        GameData.GDI.hydration = GameData.MAX_HYDRATION;
        GameData.GDI.calories = GameData.MAX_CALORIES;
        tap(screen, button);
        tap(screen, R.id.performButton);
        LoadingPage loading = next(screen, LoadingPage.class);
        // The loading page names the action as the crafting string plus " ...", which confirms
        // that the intended craft started.
        assertEquals(screen.getString(action) + " ...", text(loading, R.id.actionName));
        // The unchecked cast holds because the class passed is the screen's own runtime class.
        return finishLoading(loading, (Class<T>) screen.getClass());
    }

    /**
     * Reads the bar's current value, as opposed to its max.
     */
    private static int progress(Activity screen, int bar) {
        return ((ProgressBar) screen.findViewById(bar)).getProgress();
    }

    @Test
    public void deckIsFilledFromBackpackThenStorageToItsCapsThenCraftedInSixSteps() {
        Raft raft = raft();
        // Trunks are split 6 in the backpack and 5 in storage against a cap of 10. Boards, glue
        // and rope are given at exactly what their fills take.
        give(PINE_TREE_TRUNK, 6, 5);
        give(PINE_BOARD, 0, 8);
        give(NATURAL_GLUE, 10, 0);
        give(ROPE, 15, 0);
        Deck deck = part(raft, R.id.deck, Deck.class);
        // With nothing placed yet, selecting the craft shows its requirement text and no perform
        // button.
        tap(deck, R.id.craftDeck);
        assertEquals(deck.getString(R.string.craftThePartRqm), text(deck, R.id.requirementTextview));
        assertFalse(performShown(deck));

        // The fill is selected once and performed six times. The six backpack trunks go in and
        // storage's five stay untouched, which gives 6/10.
        tap(deck, R.id.fillPineTreeTrunk);
        for (int i = 0; i < 6; i++) {
            tap(deck, R.id.performButton);
        }
        assertEquals(0, inv(PINE_TREE_TRUNK, true));
        assertEquals(5, inv(PINE_TREE_TRUNK, false));
        assertEquals("6/10", text(deck, R.id.pineTreeTrunkInPlaceText));
        // four more reach the cap of 10, one trunk is left over
        assertEquals(4, fill(deck, R.id.fillPineTreeTrunk));
        assertEquals(1, inv(PINE_TREE_TRUNK, false));
        // A material at its cap shows the check icon on its fill button.
        assertEquals(R.drawable.ic_check_black_24dp, icon(deck, R.id.fillPineTreeTrunk));
        assertEquals(8, fill(deck, R.id.fillPineBoard));
        assertEquals(10, fill(deck, R.id.fillNaturalGlue));
        // With three of the four materials in, the craft icon is the _f_o variant; it becomes _f
        // only after the rope fill.
        assertEquals(R.drawable.ic_deck_2_f_o, icon(deck, R.id.craftDeck));
        assertEquals(15, fill(deck, R.id.fillRope));
        assertEquals("15/15", text(deck, R.id.ropeInPlaceText));
        assertEquals(R.drawable.ic_deck_2_f, icon(deck, R.id.craftDeck));

        // Six steps raise craftDeckProgress and the bar together from 1 to 6, and 6 is also the
        // bar's max.
        for (int step = 1; step <= 6; step++) {
            deck = craft(deck, R.id.craftDeck, R.string.craftingDeck);
            assertEquals(step, GameData.GDI.craftDeckProgress);
            assertEquals(step, progress(deck, R.id.craftDeckProgressBar));
        }
        assertEquals(6, ((ProgressBar) deck.findViewById(R.id.craftDeckProgressBar)).getMax());
        assertEquals(R.drawable.ic_check_black_24dp, icon(deck, R.id.craftDeck));
        // Once complete, selecting the craft offers no perform button, and Raft shows the deck as
        // done.
        tap(deck, R.id.craftDeck);
        assertFalse(performShown(deck));
        tap(deck, R.id.backButton);
        assertEquals(R.drawable.ic_check_black_24dp, icon(next(deck, Raft.class), R.id.deck));
    }

    @Test
    public void mastIsWorkedOnlyAtCampThenCraftedInTwoSteps() {
        Raft raft = raft();
        give(PINE_TREE_TRUNK, 4, 0);
        give(ROPE, 0, 6);
        // At location1, away from camp, both fills place nothing: the trunk icon stays _f_o and
        // all 4 trunks stay in the backpack.
        GameData.GDI.currentLocation = GameData.GDI.location1;
        Mast mast = part(raft, R.id.mast, Mast.class);
        assertEquals(R.drawable.ic_pine_tree_trunk_2_f_o, icon(mast, R.id.fillPineTreeTrunk));
        assertEquals(0, fill(mast, R.id.fillPineTreeTrunk));
        assertEquals(0, fill(mast, R.id.fillRope));
        assertEquals(4, inv(PINE_TREE_TRUNK, true));

        // After moving to camp, Mast is left and reopened through Raft, and the same fills now
        // take 4 trunks and 6 rope.
        GameData.GDI.currentLocation = GameData.GDI.locationCamp;
        tap(mast, R.id.backButton);
        mast = part(next(mast, Raft.class), R.id.mast, Mast.class);
        assertEquals(4, fill(mast, R.id.fillPineTreeTrunk));
        assertEquals(6, fill(mast, R.id.fillRope));
        assertEquals("6/6", text(mast, R.id.ropeInPlaceText));
        // After one step the bar reads 1 and the icon is ic_mast_1_f; after the second,
        // craftMastProgress is 2 and the check shows.
        mast = craft(mast, R.id.craftMast, R.string.craftingMast);
        assertEquals(1, progress(mast, R.id.craftMastProgressBar));
        assertEquals(R.drawable.ic_mast_1_f, icon(mast, R.id.craftMast));
        mast = craft(mast, R.id.craftMast, R.string.craftingMast);
        assertEquals(2, GameData.GDI.craftMastProgress);
        assertEquals(R.drawable.ic_check_black_24dp, icon(mast, R.id.craftMast));
    }

    @Test
    public void sailPiecesAreCraftedFromSkinsAndReedThenTheSailInThreeSteps() {
        Raft raft = raft();
        give(ANIMAL_SKIN, 1, 15);
        give(REED, 3, 29);
        give(ROPE, 8, 0);
        Sail sail = part(raft, R.id.sail, Sail.class);
        sail = craft(sail, R.id.craftAndFillSailPieces, R.string.craftingSailPieces);
        // the backpack's one skin and three from storage; the backpack's three reed and two more
        assertEquals(0, inv(ANIMAL_SKIN, true));
        // One piece therefore used four skins and five reed. Storage skins go 15 - 3 = 12 and
        // storage reed 29 - 2 = 27.
        assertEquals(12, inv(ANIMAL_SKIN, false));
        assertEquals(0, inv(REED, true));
        assertEquals(27, inv(REED, false));
        assertEquals("1/4", text(sail, R.id.sailPiecesInPlaceText));
        // Each further piece takes four skins and five reed from storage. That leaves skins at 12
        // - 3 × 4 = 0 and reed at 27 - 3 × 5 = 12, which the reed fill then places.
        for (int piece = 2; piece <= 4; piece++) {
            sail = craft(sail, R.id.craftAndFillSailPieces, R.string.craftingSailPieces);
        }
        assertEquals(R.drawable.ic_check_black_24dp, icon(sail, R.id.craftAndFillSailPieces));
        assertEquals(0, inv(ANIMAL_SKIN, false));
        assertEquals(12, fill(sail, R.id.fillReed));
        // With pieces and reed in, the sail craft shows the _f_o icon until the rope fill.
        assertEquals(R.drawable.ic_sail_pieces_2_f_o, icon(sail, R.id.craftSail));
        assertEquals(8, fill(sail, R.id.fillRope));
        for (int step = 1; step <= 3; step++) {
            sail = craft(sail, R.id.craftSail, R.string.craftingSail);
            assertEquals(step, progress(sail, R.id.craftSailProgressBar));
        }
        assertEquals(R.drawable.ic_check_black_24dp, icon(sail, R.id.craftSail));
        // Every reed and rope given was used, so none is left in either place.
        assertEquals(0, inv(REED, true) + inv(REED, false) + inv(ROPE, true));
    }

    @Test
    public void storageIsFilledWithFourMaterialsThenCraftedInThreeSteps() {
        Raft raft = raft();
        give(WOOD_PLANK, 8, 0);
        give(LONG_STICK, 2, 4);
        give(REED, 10, 0);
        give(ROPE, 0, 8);
        Storage storage = part(raft, R.id.storage, Storage.class);
        assertEquals(8, fill(storage, R.id.fillWoodPlank));
        // Long sticks come from both places, 2 + 4 = 6, which matches the 6/6 cap.
        assertEquals(6, fill(storage, R.id.fillLongStick));
        assertEquals(10, fill(storage, R.id.fillReed));
        // Three of four materials give the _f_o icon until the rope is filled.
        assertEquals(R.drawable.ic_storage_1_f_o, icon(storage, R.id.craftStorage));
        assertEquals(8, fill(storage, R.id.fillRope));
        assertEquals("6/6", text(storage, R.id.longStickInPlaceText));
        for (int step = 1; step <= 3; step++) {
            storage = craft(storage, R.id.craftStorage, R.string.craftingStorage);
            assertEquals(step, progress(storage, R.id.craftStorageProgressBar));
        }
        assertEquals(R.drawable.ic_check_black_24dp, icon(storage, R.id.craftStorage));
        // Every long stick and all of storage's rope is used.
        assertEquals(0, inv(LONG_STICK, true) + inv(LONG_STICK, false) + inv(ROPE, false));
    }

    @Test
    public void twoPaddlesAreCraftedEachWhenAllItsMaterialsAreAtHand() {
        Raft raft = raft();
        give(WOOD_PLANK, 1, 3);
        give(LONG_STICK, 4, 0);
        give(ROPE, 5, 0);
        give(REED, 0, 8);
        Paddle paddle = part(raft, R.id.paddle, Paddle.class);
        // From the counts left, one paddle takes two planks (the backpack's one and one from
        // storage), two long sticks, three rope and four reed.
        paddle = craft(paddle, R.id.craftAndFillPaddle, R.string.craftingPaddle);
        assertEquals("1/2", text(paddle, R.id.PaddleInPlaceText));
        assertEquals(0, inv(WOOD_PLANK, true));
        assertEquals(2, inv(WOOD_PLANK, false));
        assertEquals(2, inv(LONG_STICK, true));
        assertEquals(2, inv(ROPE, true));
        assertEquals(4, inv(REED, false));
        // two rope left, three needed
        assertEquals(R.drawable.ic_paddle_2_f_o, icon(paddle, R.id.craftAndFillPaddle));
        // With rope short, selecting the craft offers no perform button.
        tap(paddle, R.id.craftAndFillPaddle);
        assertFalse(performShown(paddle));

        // One rope added to storage makes three with the backpack's two. The screen is reopened
        // through Raft before the second paddle, which then uses up every plank, rope and reed
        // left.
        give(ROPE, 0, 1);
        tap(paddle, R.id.backButton);
        paddle = part(next(paddle, Raft.class), R.id.paddle, Paddle.class);
        paddle = craft(paddle, R.id.craftAndFillPaddle, R.string.craftingPaddle);
        assertEquals(2, GameData.GDI.paddleInPlace);
        assertEquals(R.drawable.ic_check_black_24dp, icon(paddle, R.id.craftAndFillPaddle));
        assertEquals(0, inv(ROPE, true) + inv(ROPE, false) + inv(WOOD_PLANK, false) + inv(REED, false));
    }
}
