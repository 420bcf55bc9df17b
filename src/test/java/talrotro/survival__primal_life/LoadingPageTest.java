/*
 * Exercises LoadingPage through GameHost's helpers. Some cases build the page straight from a
 * seven-extra intent with loading(); others reach it by tapping an action on a real camp from
 * newGameAtCamp(). idle() moves the looper clock so the bar's end and the OK button's appearance
 * can be checked at exact milliseconds. clips() is drained before an action so only that action's
 * sound is compared. Returns are checked through the next started intent's component and flags,
 * and the last test pauses and stops a controller, then feeds it the Resume intent, to copy the
 * system bringing a stopped screen forward.
 */
package talrotro.survival__primal_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The loading page an action opens: its text, bar, sound, result pages and return; death; and
 * Back then Resume on the loading page and the opening story.
 */
public class LoadingPageTest extends GameHost {

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; the view must exist in
     * the layout, since a null from findViewById would throw here.
     */
    private static boolean shown(android.app.Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A loading page opened with the seven extras every caller puts. */
    private static ActivityController<LoadingPage> loading(String action, int timeNeeded, String tool,
                                                           String extraInfo, String timePassMsg,
                                                           String deathReason, String className) {
        // Every key is put even when its value is null or empty, and msgToShow is always "result",
        // which the paging test expects as the first text once the bar ends.
        Bundle b = new Bundle();
        b.putString("actionName", action);
        b.putInt("timeNeeded", timeNeeded);
        b.putString("toolUsed", tool);
        b.putString("msgToShow", "result");
        b.putString("extraInfo", extraInfo);
        b.putString("timePassMsg", timePassMsg);
        b.putString("deathReason", deathReason);
        b.putString("className", className);
        Intent intent = new Intent().putExtras(b);
        // setup() runs create, start and resume, so the clip has already played and the bar's
        // timers are posted when this returns; callers still need idle() to let those timers fire.
        return Robolectric.buildActivity(LoadingPage.class, intent).setup();
    }

    @Test
    public void searchingForEggsPlaysItsSoundThenPagesTheResultAndReturnsToCamp() {
        GameCamp camp = newGameAtCamp();
        // These presets make this the search that exhausts the eggs and leave hydration and
        // stamina low, so the finding page is followed by "No more Bird Eggs" and then both low
        // warnings.
        GameData.GDI.searchBirdEggsCounter = 4;
        GameData.GDI.hydration = 20.5;
        GameData.GDI.stamina = 20.5;
        // Drains the clips from the menu and story screens so the next comparison holds only the
        // search's own sound.
        clips();
        tap(camp, R.id.searchForEggs);
        LoadingPage loading = next(camp, LoadingPage.class);
        assertEquals(camp.getString(R.string.searching) + " ...", text(loading, R.id.actionName));
        // With no tool the tool line is just a newline.
        assertEquals("\n", text(loading, R.id.toolUsed));
        assertEquals(List.of(R.raw.search_egg), clips());
        // Searching takes 30 minutes, which is in the 3500 ms band, so 300 + 3400 ms is still
        // before the bar's end: the bar shows and OK does not; 200 ms more is past it.
        idle(300 + 3400);
        assertTrue(shown(loading, R.id.progressBar));
        assertFalse(shown(loading, R.id.OK));
        idle(200);
        assertFalse(shown(loading, R.id.progressBar));
        assertTrue(shown(loading, R.id.OK));
        assertTrue(text(loading, R.id.msgToShow).startsWith("Found "));
        tap(loading, R.id.OK);
        assertEquals("No more Bird Eggs", text(loading, R.id.msgToShow));
        tap(loading, R.id.OK);
        assertEquals(camp.getString(R.string.lowHydrationMsg), text(loading, R.id.msgToShow));
        tap(loading, R.id.OK);
        assertEquals(camp.getString(R.string.lowStaminaMsg), text(loading, R.id.msgToShow));
        // No screen is started while pages remain; only the OK after the last page sends the
        // player back to the camp.
        assertNull(shadowOf(loading).getNextStartedActivity());
        tap(loading, R.id.OK);
        next(loading, GameCamp.class);
    }

    @Test
    public void theBarLastsByTimeNeededBand() {
        // Each pair is a timeNeeded at a band edge and its bar length in ms: 29 gives 1000, 30
        // through 119 give 3500, 120 through 299 give 5300, and 300 gives 7500.
        int[][] bands = {{29, 1000}, {30, 3500}, {119, 3500}, {120, 5300}, {299, 5300}, {300, 7500}};
        for (int[] band : bands) {
            LoadingPage page = loading("Resting", band[0], null, "", "", "", "Shelter").get();
            // The check straddles each end by 40 ms. For 120 that is OK still hidden at 300 + 5300
            // − 40 = 5560 ms, then shown at 5640 ms.
            idle(300 + band[1] - 40);
            assertFalse("timeNeeded " + band[0], shown(page, R.id.OK));
            idle(80);
            assertTrue("timeNeeded " + band[0], shown(page, R.id.OK));
        }
    }

    @Test
    public void eachActionThatTheGameSendsPlaysItsSound() {
        // Each row holds an action string id, a timeNeeded, a tool string id or "", and the
        // expected raw clip, where null means no sound at all. Paired rows sit where the same
        // action moves to a longer clip, such as travelling at 119 and 120, or where the tool
        // chooses the clip.
        Object[][] cases = {
                {R.string.travelling, 119, "", R.raw.travel}, {R.string.travelling, 120, "", R.raw.travel_6s},
                {R.string.upgrading, 119, "", R.raw.crafting_3s}, {R.string.upgrading, 299, "", R.raw.crafting_5s},
                {R.string.upgrading, 300, "", R.raw.crafting_9s_2},
                {R.string.resting, 60, "", R.raw.sleep_6s}, {R.string.sleeping, 480, "", R.raw.sleep_9s_2},
                {R.string.builderingShelter, 120, "", R.raw.build_shelter},
                {R.string.crafting, 29, R.string.craftWithSawMsg, R.raw.saw_1s},
                {R.string.crafting, 30, R.string.craftWithSawMsg, R.raw.saw_3s},
                {R.string.crafting, 29, R.string.craftWithHeatingPotMsg, R.raw.crafting_1s},
                {R.string.crafting, 119, "", R.raw.crafting_3s}, {R.string.crafting, 120, "", R.raw.crafting_5s},
                {R.string.craftingWaterBarrel, 60, "", R.raw.saw_3s},
                {R.string.makingFireWithFirePlough, 30, "", R.raw.make_fire2},
                {R.string.makingFireWithBowDrill, 10, "", R.raw.bow_drill},
                {R.string.cooking, 30, "", R.raw.cook2}, {R.string.purifingClaySoil, 10, "", R.raw.sieve_clay},
                {R.string.boilingWater, 30, "", R.raw.boil2},
                {R.string.slicingDeadRabbit, 30, "", R.raw.cutting_meat2},
                {R.string.guttingDeadFish, 30, "", R.raw.cutting_meat2},
                {R.string.settingUpFishTrap, 30, "", R.raw.set_fish_trap},
                {R.string.collectingWood, 60, "", R.raw.collect_wood_3s},
                {R.string.collectingPineResin, 15, "", R.raw.collect_wood_1s},
                {R.string.logging, 60, "", R.raw.collect_wood_3s}, {R.string.fishing, 60, "", R.raw.fishing2},
                {R.string.collectingImpureClaySoil, 30, "", R.raw.clay}, {R.string.foraging, 60, "", R.raw.foraging2},
                {R.string.hunting, 60, "", R.raw.hunting}, {R.string.searching, 30, "", R.raw.search_egg},
                {R.string.searchingShipWreck, 60, "", R.raw.click},
                {R.string.craftingDeck, 60, "", R.raw.crafting_5s}, {R.string.craftingSail, 60, "", R.raw.crafting_5s},
                {R.string.craftingFireTray, 60, "", R.raw.crafting_5s},
                {R.string.craftingStorage, 60, "", R.raw.crafting_5s},
                {R.string.craftingPaddle, 60, "", R.raw.crafting_3s},
                {R.string.craftingSailPieces, 60, "", R.raw.crafting_3s},
                {R.string.craftingMast, 60, "", R.raw.crafting_5s},
                {R.string.settingUpAnimalTrap, 30, "", null}, {R.string.collectingFruit, 30, "", null}};
        // The menu screen only serves as a Context to turn string ids into the texts the page
        // matches.
        MainMenu context = open(MainMenu.class, null);
        for (Object[] c : cases) {
            String action = context.getString((Integer) c[0]);
            // The tool goes in as text, so the saw and heating pot rows select their clip from the
            // tool line alone.
            String tool = c[2] instanceof Integer ? context.getString((Integer) c[2]) : "";
            // Drained for each case because loading() plays the clip during setup, without any
            // idle().
            clips();
            loading(action, (Integer) c[1], tool, "", "", "", "Shelter");
            assertEquals(action + " " + c[1], c[3] == null ? List.of() : List.of(c[3]), clips());
        }
    }

    @Test
    public void okShowsExtraInfoThenEachPageThenReturnsToTheCallersScreen() {
        // timeNeeded 10 is in the 1000 ms band, so idle(1400) is past the 300 ms lead and the bar.
        LoadingPage page = loading("Resting", 10, "axe", "extra", "A\n\nB\n\n", "", "Shelter").get();
        assertEquals("axe\n", text(page, R.id.toolUsed));
        idle(1400);
        assertEquals("result", text(page, R.id.msgToShow));
        // Extra info is paged first, then timePassMsg split at each blank line into A and B; the
        // trailing blank line makes no empty page, since the next OK already leaves.
        String[] pages = {"extra", "A", "B"};
        for (String expected : pages) {
            tap(page, R.id.OK);
            assertEquals(expected, text(page, R.id.msgToShow));
        }
        tap(page, R.id.OK);
        assertEquals(Shelter.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Each className the game sends, paired with the screen the page returns to; "Camp" and
        // "GameCamp" both lead to the camp.
        Object[][] returns = {{"GameCamp", GameCamp.class}, {"Camp", GameCamp.class}, {"Forest", Forest.class},
                {"HuntingField", HuntingField.class}, {"Animal Trap", AnimalTrap.class}, {"Lake", Lake.class},
                {"LakeSide", LakeSide.class}, {"PineForest", PineForest.class}, {"FruitTree", FruitTree.class},
                {"ShipWreck", Shipwreck.class}, {"Crafting", Crafting.class}, {"Fire", Fire.class},
                {"Make Fire", MakeFire.class}, {"PrepareFood", PrepareFood.class}, {"Deck", Deck.class},
                {"Mast", Mast.class}, {"Paddle", Paddle.class}, {"Sail", Sail.class}, {"Storage", Storage.class},
                {"FoodAndSupplies", FoodAndSupplies.class}, {"SOSSignalMaker", SOSSignalMaker.class}};
        for (Object[] r : returns) {
            page = loading("Resting", 10, null, "", "", "", (String) r[0]).get();
            idle(1400);
            tap(page, R.id.OK);
            Intent back = shadowOf(page).getNextStartedActivity();
            assertEquals((String) r[0], ((Class<?>) r[1]).getName(), back.getComponent().getClassName());
            // The flags must equal REORDER_TO_FRONT and nothing else, so the caller's existing
            // screen is brought back rather than a new one stacked.
            assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        }
    }

    @Test
    public void aFireThatCatchesPlaysTheFireSound() {
        GameCamp camp = newGameAtCamp();
        // These presets let the plough be tried up to 30 times without running out.
        GameData.GDI.inventoryNumber[6][1] = 3;
        GameData.GDI.inventoryNumber[17][1] = 40;
        GameData.GDI.firePloughDurability = 10;
        tap(camp, R.id.fire);
        Fire fire = next(camp, Fire.class);
        tap(fire, R.id.makeFire);
        MakeFire makeFire = next(fire, MakeFire.class);
        int caught = 0;
        // Stops at the first fire that catches; each earlier try must play no clip when its bar
        // ends.
        for (int i = 0; i < 30 && caught == 0; i++) {
            tap(makeFire, R.id.firePlough);
            tap(makeFire, R.id.performButton);
            LoadingPage loading = next(makeFire, LoadingPage.class);
            // The test tells success from the return screen: only a caught fire names Fire.
            boolean success = loading.getIntent().getStringExtra("className").equals("Fire");
            clips();
            // 3900 ms is past the 3500 ms band, so the fire clip, if any, has played by now.
            idle(300 + 3600);
            assertEquals(success ? List.of(R.raw.fire4) : List.of(), clips());
            if (success) caught++;
        }
        // Exactly one catch is expected, so a catch must come within the 30 tries; the loop ends
        // after it.
        assertEquals(1, caught);
    }

    @Test
    public void resumeAfterBackOnTheLoadingPageOrTheStoryBringsThemBack() {
        GameCamp camp = newGameAtCamp();
        tap(camp, R.id.searchForEggs);
        // The started intent is built into a controller by hand, rather than with next(), so this
        // test can later pause, stop and restart that same page.
        ActivityController<LoadingPage> page = Robolectric.buildActivity(LoadingPage.class,
                shadowOf(camp).getNextStartedActivity()).setup();
        String action = text(page.get(), R.id.actionName);
        // On these screens Back opens the in-game menu, which resumeThroughTheMenu expects as the
        // next screen.
        page.get().onBackPressed();
        resumeThroughTheMenu(page);
        assertEquals(action, text(page.get(), R.id.actionName));
        // After the resume, the bar posted before Back still completes within 300 + 3600 ms.
        idle(300 + 3600);
        assertTrue(shown(page.get(), R.id.OK));

        // With this extra the story shows its skip button; finding it after the resume shows that
        // the same instance came back.
        Intent story = new Intent().putExtra("can skip animation", true);
        ActivityController<StartNewGame> storyPage = Robolectric.buildActivity(StartNewGame.class, story).setup();
        storyPage.get().onBackPressed();
        resumeThroughTheMenu(storyPage);
        assertTrue(shown(storyPage.get(), R.id.skip));
    }

    /** Back opened the menu; Resume brings the screen to the front again as the system does. */
    private static void resumeThroughTheMenu(ActivityController<? extends SharedMethod> screen) {
        // The screen is paused and stopped only after the menu starts, as the system does when the
        // menu covers it. The Resume intent then arrives through newIntent, restart and resume,
        // the steps a screen reordered to the front goes through.
        InGameMenu menu = next(screen.get(), InGameMenu.class);
        screen.pause().stop();
        tap(menu, R.id.resumeGame);
        Intent resume = shadowOf(menu).getNextStartedActivity();
        // Resume must name the screen's own class, or the wrong screen would be restarted.
        assertEquals(screen.get().getClass().getName(), resume.getComponent().getClassName());
        screen.newIntent(resume).restart().resume();
    }
}
