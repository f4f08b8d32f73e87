/*
 * Drives one player through all five events of a campaign with the Emulator helper, which presses
 * keys and taps in a headless MicroEmulator while the test reads the game's fields directly. Each
 * event follows the same pattern: wait for a gameState, press into it, run or attempt, then
 * compare the figure shown in currentScores with the game's own resultScore or currentResult. The
 * states move in blocks per event (110s, 120s, 130s, 140s, 150s). Every assertion relies on the
 * exact order of presses, so inserting or dropping one press shifts every later check.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A championship and the events' rules: one player through the five events of a championship, with a
 * foul in the long jump and the javelin, a hurdle hit, the standings after each event and table 0.
 */
public class ChampionshipTest
{
    /**
     * Reads the first entry of the game's private currentScores array by reflection; with one
     * player that is the only entry, so it is the figure compared against the game's result
     * fields.
     */
    private static int result() throws Exception
    {
        return ((int[]) Emulator.game("currentScores"))[0];
    }

    /** From the standings: on to the next event's title, through its high-score table if one is shown. */
    private static void nextEvent(int title) throws Exception
    {
        Emulator.press("SELECT");
        // Waits for whichever comes first, the title state or screen 36, so that no timeout occurs
        // when no table is shown.
        Emulator.waitFor(() -> GameCanvas.gameState == title || Emulator.screen() == 36, 10000);
        if (Emulator.screen() == 36) {
            Emulator.press("SELECT");
        }
        // After leaving screen 36 the title state may not be set yet, so it is awaited before the
        // final SELECT enters the event.
        Emulator.waitState(title);
        Emulator.press("SELECT");
    }

    @Test
    public void fiveEventsStandingsAndTheChampionshipTable() throws Exception
    {
        Emulator.start();
        // From the main menu the second SELECT must land on screen 53, and the third must put the
        // game into campaign mode (inCampaign).
        Emulator.press("SELECT");
        Emulator.press("SELECT");
        assertEquals(53, Emulator.screen());
        Emulator.press("SELECT");
        assertTrue(GameCanvas2.game.inCampaign);

        // State 110 is the first event's title; SELECT and then startRace take it through the
        // countdown into the run.
        Emulator.waitState(110);
        Emulator.press("SELECT");
        Emulator.startRace();
        // With Integer.MAX_VALUE as the distance, runUpTo can only stop once gameState leaves the
        // running state, that is, when the race is over.
        Emulator.runUpTo(Integer.MAX_VALUE);
        assertEquals(114, GameCanvas.gameState);
        assertEquals(GameCanvas2.game.resultScore, result());
        // settings[4] holds 12 after the first event's result and returns to 0 once the
        // championship is over.
        assertEquals(12, GameCanvas2.settings[4]);
        // next() waits out the second in which the result stands; the states then step 114, 115,
        // 116.
        Emulator.next();
        assertEquals(115, GameCanvas.gameState);
        Emulator.press("SELECT");
        assertEquals(116, GameCanvas.gameState);

        nextEvent(120);
        // A run with no distance limit never presses the action key, so the run ends on its own in
        // state 125 with a result of 0.
        Emulator.press("SELECT");
        Emulator.runUpTo(Integer.MAX_VALUE);
        assertEquals(125, GameCanvas.gameState);
        assertEquals(0, result());
        // The two remaining attempts stop at distance 100 and press 5; state 124 follows the key,
        // and state 126 shows a positive mark equal to currentResult.
        for (int attempt = 1; attempt <= 2; attempt++) {
            Emulator.next();
            assertEquals(121, GameCanvas.gameState);
            Emulator.attempt(100);
            assertEquals(124, GameCanvas.gameState);
            Emulator.waitState(126);
            assertEquals(GameCanvas2.game.currentResult, result());
            assertTrue(result() > 0);
        }
        Emulator.next();
        assertEquals(127, GameCanvas.gameState);
        Emulator.press("SELECT");
        assertEquals(128, GameCanvas.gameState);

        nextEvent(130);
        // The first throw presses 5 once and ends in 135, then 136 with 0; the next two differ
        // only by a second press of 5, which leads to 134 and 137 with a counted result.
        Emulator.attempt(145);
        assertEquals(135, GameCanvas.gameState);
        Emulator.waitState(136);
        assertEquals(0, result());
        for (int attempt = 1; attempt <= 2; attempt++) {
            Emulator.next();
            Emulator.attempt(145);
            Emulator.press("5");
            assertEquals(134, GameCanvas.gameState);
            Emulator.waitState(137);
            assertEquals(GameCanvas2.game.currentResult, result());
        }
        Emulator.next();
        Emulator.press("SELECT");
        assertEquals(139, GameCanvas.gameState);

        nextEvent(140);
        Emulator.startRace();
        GameCanvas game = GameCanvas2.game;
        synchronized (game) {
            // the first hurdle stands at the athlete's feet, the lanes do not drain
            game.velocity = 1803;
            game.lane = -1;
            game.energy = 800;
        }
        Emulator.waitFor(() -> game.hurdleHit[0] == 1, 2000);
        assertEquals(400, game.energy);
        // Pressing 5 is the jump; energy stays at 800 over the 300 ms because the lane is still
        // -1.
        Emulator.press("5");
        synchronized (game) {
            // a jump clears the second hurdle
            game.velocity = 4506;
            game.energy = 800;
        }
        Thread.sleep(300);
        assertEquals(0, game.hurdleHit[1]);
        assertEquals(800, game.energy);
        synchronized (game) {
            // With lane -1, pressLitLane would press key 0; lane 0 makes it press 1 again so the
            // run can be finished.
            game.lane = 0;
        }
        Emulator.runUpTo(Integer.MAX_VALUE);
        assertEquals(144, GameCanvas.gameState);
        assertEquals(game.resultScore, result());
        Emulator.next();
        Emulator.press("SELECT");
        assertEquals(146, GameCanvas.gameState);

        nextEvent(150);
        // Each of the three attempts runs to 35 and passes through 154 to 156 with the shown
        // result equal to currentResult; after the third, next() leaves the game in state 157.
        for (int attempt = 0; attempt < 3; attempt++) {
            Emulator.attempt(35);
            assertEquals(154, GameCanvas.gameState);
            Emulator.waitState(156);
            assertEquals(game.currentResult, result());
            Emulator.next();
        }
        assertEquals(157, GameCanvas.gameState);
        Emulator.press("SELECT");
        assertEquals(158, GameCanvas.gameState);
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 36, 10000);
        // Table 5 may be shown before table 0, and SELECT skips it; table 0 must then show NEW in
        // the first row's mark cell.
        if (Emulator.menu("recordTable") == 5) {
            Emulator.press("SELECT");
        }
        Emulator.waitFor(() -> Emulator.screen() == 36 && Emulator.menu("recordTable") == 0, 10000);
        assertEquals("NEW", GameCanvas.displayRows[3]);
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 40, 10000);
        // Back at screen 40, settings[4] is 0 again, as at the end of a single event.
        assertEquals(0, GameCanvas2.settings[4]);
    }
}
