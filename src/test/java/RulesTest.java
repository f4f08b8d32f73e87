/*
 * Calls the game's rule methods directly while the MIDlet runs: record insertion, row building and
 * loading, time and score formatting, and lane and energy handling. The record tables are changed
 * in place, so later steps in this class see these entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game rests on: the record tables, the result formats, the lanes and the energy. */
public class RulesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void recordTablesRankMarkAndPersist() throws Exception
    {
        // Table 1 ranks the lowest time first: 9000 takes place 0, while 70000 ranks nowhere and
        // returns -1.
        assertEquals(0, GameCanvas.insertRecord(1, 9000, "fast"));
        assertEquals(-1, GameCanvas.insertRecord(1, 70000, "slow"));
        // Rows use four cells each; the new entry's time shows as 09:00 with NEW in its mark cell,
        // and rows[7], row 1's mark cell, stays empty.
        String[] rows = GameCanvas.buildRecordRows(1);
        assertEquals("fast \ufffd", rows[1]);
        assertEquals("09:00", rows[2]);
        assertEquals("NEW", rows[3]);
        assertEquals("", rows[7]);
        // The new first time is also copied into settings[48].
        assertEquals(9000, GameCanvas2.settings[48]);

        // Table 2 ranks the highest first: 190 takes place 1, 10 is rejected, and place 2 then
        // holds 185.
        assertEquals(1, GameCanvas.insertRecord(2, 190, "far"));
        assertEquals(-1, GameCanvas.insertRecord(2, 10, "near"));
        assertEquals("far", GameCanvas.recordNames[2][1]);
        assertEquals(185, GameCanvas.recordScores[2][2]);

        // currentTable is reset to -1 before loadRecords; the reloaded table must still hold the
        // insert, with the former leader 60000 now in place 1.
        GameCanvas.currentTable = -1;
        GameCanvas.loadRecords(1);
        assertEquals("fast", GameCanvas.recordNames[1][0]);
        assertEquals(9000, GameCanvas.recordScores[1][0]);
        assertEquals(60000, GameCanvas.recordScores[1][1]);
    }

    @Test
    public void timesAndDistancesAreFormatted()
    {
        // Times are in milliseconds: 65432 shows as 1:05:43 and 9070 as 09:07, without minutes.
        // Scores are in hundredths: 5 shows as 0.05.
        assertEquals("1:05:43", GameCanvas.formatTime(65432));
        assertEquals("09:07", GameCanvas.formatTime(9070));
        assertEquals("0.05", GameCanvas.formatScore(5));
        assertEquals("12.34", GameCanvas.formatScore(1234));
    }

    @Test
    public void litLaneAddsEnergyAnotherHalvesItAndTheDrainHasAFloor()
    {
        GameCanvas game = GameCanvas2.game;
        synchronized (game) {
            // Pressing the lit lane 1 raises 300 to 450, moves the light and clears pressedLane to
            // -1; pressing 2 while lane 0 is lit halves 450 to 225 and records 2 as pressed.
            game.lane = 1;
            game.energy = 300;
            game.pressLane(1);
            assertEquals(450, game.energy);
            assertNotEquals(1, game.lane);
            assertEquals(-1, game.pressedLane);

            game.lane = 0;
            game.pressLane(2);
            assertEquals(225, game.energy);
            assertEquals(1, game.lane);
            assertEquals(2, game.pressedLane);

            // With the lane lit for 10 s, the drain takes 2000 down to its floor of 100; with lane
            // -1 it leaves energy untouched.
            game.laneChangeTime = GameCanvas.gameTime - 10000;
            game.energy = 2000;
            game.applyEnergyDrain();
            assertEquals(100, game.energy);
            game.lane = -1;
            game.energy = 2000;
            game.applyEnergyDrain();
            assertEquals(2000, game.energy);
        }
    }
}
