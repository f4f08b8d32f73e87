/*
 * Plays a long jump for two players across three ordered tests that share one MIDlet: a_ starts it
 * and jumps once, b_ leaves through the pause menu and continues from the main menu, and c_ plays
 * the rest. results keeps each jump by player and attempt, so c_ can check that the standings keep
 * each player's best of three.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A single event and continue: a long jump for two players, left after the first jump, continued and played out. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SingleEventTest
{
    /**
     * Indexed as results[player][attempt].
     */
    private static final int[][] results = new int[2][3];

    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    private static int attempt() throws Exception
    {
        return ((Integer) Emulator.game("attempt")).intValue();
    }

    private static int player() throws Exception
    {
        return ((Integer) Emulator.game("playerIndex")).intValue();
    }

    /**
     * Player and attempt are read at state 126, before next() moves them on, so the mark lands in
     * the slot of the jump just made.
     */
    private static void jump() throws Exception
    {
        Emulator.attempt(100);
        Emulator.waitState(126);
        results[player()][attempt()] = GameCanvas2.game.currentResult;
    }

    @Test
    public void a_theFirstJumpIsSaved() throws Exception
    {
        Emulator.press("SELECT");
        // DOWN before the third SELECT picks the second event; on the setup screen DOWN, RIGHT and
        // UP raise the count to 2 before SELECT starts the event at state 120.
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("DOWN");
        Emulator.press("RIGHT");
        Emulator.press("UP");
        Emulator.press("SELECT");
        Emulator.waitState(120);
        Emulator.press("SELECT");
        jump();
        // These saved values are what b_ resumes from: it finds attempt 1 of player 0 with 2
        // players.
        assertEquals(12, GameCanvas2.settings[4]);
        assertEquals(1, GameCanvas2.settings[5]);
        assertEquals(0, GameCanvas2.settings[6]);
        assertEquals(2, GameCanvas2.settings[7]);
    }

    @Test
    public void b_continueResumesTheNextJump() throws Exception
    {
        // SOFT2 pauses, and DOWN with SELECT leave to the menu, where selection 0, the continue
        // entry, is now offered because progress was saved.
        Emulator.next();
        Emulator.press("SOFT2");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 40, 10000);
        assertEquals(0, Emulator.menu("selection"));
        Emulator.press("SELECT");
        Emulator.waitState(120);
        assertEquals(1, attempt());
        assertEquals(0, player());
        assertEquals(2, GameCanvas2.game.playerCount);
    }

    @Test
    public void c_playersJumpInTurnAndTheBestCounts() throws Exception
    {
        // Player 0 makes attempts 1 and 2; player 1 then starts at attempt 0, and settings[6]
        // follows to 1.
        Emulator.press("SELECT");
        jump();
        Emulator.next();
        jump();
        Emulator.next();
        assertEquals(1, player());
        assertEquals(0, attempt());
        assertEquals(1, GameCanvas2.settings[6]);
        // Player 1's three jumps end the event in state 127.
        for (int i = 0; i < 3; i++) {
            jump();
            Emulator.next();
        }
        assertEquals(127, GameCanvas.gameState);
        int[] best = (int[]) Emulator.game("currentScores");
        for (int p = 0; p < 2; p++) {
            assertEquals(Math.max(results[p][0], Math.max(results[p][1], results[p][2])), best[p]);
        }
        int[] rank = (int[]) Emulator.game("rankOrder");
        // rankOrder puts the higher best first, and player 0 on a tie.
        assertEquals(best[0] >= best[1] ? 0 : 1, rank[0]);

        // Both players' marks enter table 2, so exactly two rows show NEW in the fourth cell of
        // their four-cell row.
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 36, 10000);
        assertEquals(2, Emulator.menu("recordTable"));
        int fresh = 0;
        for (int row = 0; row < 10; row++) {
            fresh += "NEW".equals(GameCanvas.displayRows[row * 4 + 3]) ? 1 : 0;
        }
        assertEquals(2, fresh);
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 40, 10000);
        // Leaving the table ends the single event, and settings[4] is back to 0.
        assertEquals(0, GameCanvas2.settings[4]);
    }
}
