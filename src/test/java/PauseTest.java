/*
 * Starts a race, pauses it two ways, then leaves through the pause menu's exit and reads back what
 * was saved. inGame, read by reflection, shows the race stopping and resuming while gameState
 * stays 113. The saved record is read as plain ints, so the checked value sits at a fixed offset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The pause menu, from the right soft key and from the canvas hidden; its exit saves progress. */
public class PauseTest
{
    private static boolean inGame() throws Exception
    {
        return ((Boolean) Emulator.get(GameCanvas2.class, null, "inGame")).booleanValue();
    }

    @Test
    public void pauseResumesAndItsExitSavesTheRace() throws Exception
    {
        Emulator.start();
        // This menu path enters a single event; state 113 after startRace is the run.
        Emulator.press("SELECT");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("SELECT");
        Emulator.press("SELECT");
        Emulator.waitState(110);
        Emulator.press("SELECT");
        Emulator.startRace();
        assertEquals(113, GameCanvas.gameState);

        Emulator.press("SOFT2");
        assertEquals(32, Emulator.screen());
        assertFalse(inGame());
        Emulator.press("SELECT");
        assertTrue(inGame());
        assertEquals(113, GameCanvas.gameState);

        // Showing another Displayable hides the canvas, which must open pause screen 32 by itself;
        // settle lets the canvas return before SELECT resumes.
        Start.display.setCurrent(new Form(""));
        Emulator.waitFor(() -> Emulator.screen() == 32, 5000);
        Start.display.setCurrent(Start.canvas);
        Emulator.settle();
        Emulator.press("SELECT");
        assertTrue(inGame());

        Emulator.press("SOFT2");
        Emulator.press("UP");
        Emulator.press("SELECT");
        assertEquals(34, Emulator.screen());
        // The store is deleted just before the confirming SELECT, so any record readRecord finds
        // was written by this exit.
        RecordStore.deleteRecordStore("playman2");
        Emulator.press("SELECT");
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Start.midlet, 5000);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameCanvas2.readRecord("playman2")));
        // Four ints are skipped; the fifth, which falls on settings[4] in the layout SetupTest
        // reads, must be 11.
        for (int i = 0; i < 4; i++) {
            saved.readInt();
        }
        assertEquals(11, saved.readInt());
    }
}
