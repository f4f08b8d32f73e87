/*
 * Plays three practice rounds: round 0 on the touch lane buttons, round 1 a replay abandoned
 * through the pause menu, round 2 on the keys, followed by destroying the MIDlet. Finally it
 * checks that no record store was written and that table 1 still starts with 60000.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A practice sprint (run once on the touch screen's lane buttons), its prompt, and nothing saved. */
public class PracticeTest
{
    @Test
    public void practiceRunsPlaysAgainAndReturnsWithoutSaving() throws Exception
    {
        Emulator.start();
        for (int round = 0; round < 3; round++) {
            // Rounds 0 and 2 enter practice from the menu through screen 50 into state 1110; round
            // 1 starts from the prompt that round 0 left on screen 39, where SELECT plays again.
            if (round != 1) {
                Emulator.press("SELECT");
                Emulator.press("DOWN");
                Emulator.press("DOWN");
                Emulator.press("SELECT");
                assertEquals(50, Emulator.screen());
                Emulator.press("SELECT");
                Emulator.waitFor(() -> GameCanvas.gameState == 110, 5000);
                Emulator.press("SELECT");
                assertEquals(1110, GameCanvas.gameState);
            }
            Emulator.press("SELECT");
            assertEquals(111, GameCanvas.gameState);
            Emulator.startRace();
            assertEquals(113, GameCanvas.gameState);
            if (round == 1) {
                // the race played again, left through the pause menu: the main menu still asks before exiting
                Emulator.press("SOFT2");
                Emulator.press("DOWN");
                Emulator.press("SELECT");
                Emulator.waitFor(() -> Emulator.screen() == 40, 5000);
                Emulator.press("SOFT2");
                assertEquals(34, Emulator.screen());
                assertSame(Start.midlet, MIDletBridge.getCurrentMIDlet());
                Emulator.press("DOWN");
                Emulator.press("SELECT");
                assertEquals(40, Emulator.screen());
                continue;
            }
            // Only round 0 taps the lanes; touch is a static field, so resetting it in later
            // rounds keeps runUpTo on the keys.
            Emulator.touch = round == 0;
            Emulator.runUpTo(Integer.MAX_VALUE);
            assertEquals(114, GameCanvas.gameState);
            assertTrue(GameCanvas2.game.resultScore > 0);
            // A result stands for about a second before SELECT is taken, the same wait that
            // Emulator.next uses.
            Thread.sleep(1100);
            Emulator.press("SELECT");
            assertEquals(39, Emulator.screen());
            // Destroying the app must not create a record store; DOWN then moves the prompt off
            // play again, so the SELECT after the loop returns to the menu.
            if (round == 2) {
                ((Start) Start.midlet).destroyApp(false);
                assertNull(RecordStore.listRecordStores());
                Emulator.press("DOWN");
            }
        }
        Emulator.press("SELECT");
        Emulator.waitFor(() -> Emulator.screen() == 40, 5000);
        // settings[4] at 0 and table 1 still led by 60000 show that practice stored neither
        // progress nor a record.
        assertEquals(0, GameCanvas2.settings[4]);
        GameCanvas.loadRecords(1);
        assertEquals(60000, GameCanvas.recordScores[1][0]);
    }
}
