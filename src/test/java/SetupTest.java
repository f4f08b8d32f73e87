/*
 * Sets the player count and the first player's name on setup screen 52, then checks that both
 * reach the started race and that the name is saved after the settings ints in the playman2
 * record.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** The player count and the names typed by multi-tap on the setup screen of a single event. */
public class SetupTest
{
    @Test
    public void countAndNamesAreSetAndReachTheRace() throws Exception
    {
        Emulator.start();
        Emulator.press("SELECT");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("SELECT");
        assertEquals(52, Emulator.screen());
        Object setup = Start.canvas;
        // LEFT wraps the count to 10; after RIGHT, a tap at (200, 70) leaves it at 2.
        Emulator.press("DOWN");
        Emulator.press("LEFT");
        assertEquals(10, Emulator.get(GameCanvas2.class, setup, "playerCount"));
        Emulator.press("RIGHT");
        Emulator.tap(200, 70);
        assertEquals(2, Emulator.get(GameCanvas2.class, setup, "playerCount"));

        Emulator.press("DOWN");
        Emulator.press("SELECT");
        // Multi-tap: 2 twice types b, 3 types d, SOFT2 deletes it and 6 types m, so SELECT stores
        // bm.
        for (String key : new String[] { "2", "2", "3", "SOFT2", "6" }) {
            Emulator.press(key);
        }
        Emulator.press("SELECT");
        assertEquals("bm", GameCanvas2.playerNames[0]);
        // SELECT reopens the name, 9 appends w, and UP leaves the field with bmw stored without a
        // SELECT.
        Emulator.press("SELECT");
        Emulator.press("9");
        Emulator.press("UP");
        assertEquals("bmw", GameCanvas2.playerNames[0]);

        Emulator.press("UP");
        Emulator.press("UP");
        Emulator.press("SELECT");
        Emulator.waitFor(() -> GameCanvas.gameState == 110, 5000);
        assertEquals(2, GameCanvas2.game.playerCount);
        assertEquals("bmw", GameCanvas2.game.playerNames[0]);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(GameCanvas2.readRecord("playman2")));
        // The record holds settings.length ints before the first name, and readUTF must find bmw.
        for (int i = 0; i < GameCanvas2.settings.length; i++) {
            saved.readInt();
        }
        assertEquals("bmw", saved.readUTF());
    }
}
