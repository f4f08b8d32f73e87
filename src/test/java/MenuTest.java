/*
 * Walks the main menu in a fixed order: every method shares one MIDlet started once in start(),
 * and each test begins where the previous one left the menu. NAME_ASCENDING keeps a_ through d_ in
 * that order. The last test ends the MIDlet, so no test can follow it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu and the screens it opens, the soft keys, the exit prompt. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void a_upAndDownSkipContinueWhileNothingIsSaved() throws Exception
    {
        // Selection starts at 1, and UP from 1 wraps to 5, so entry 0, the continue entry, is
        // skipped while nothing is saved.
        assertEquals(1, Emulator.menu("selection"));
        Emulator.press("UP");
        assertEquals(5, Emulator.menu("selection"));
        Emulator.press("DOWN");
        assertEquals(1, Emulator.menu("selection"));
        Emulator.press("DOWN");
        assertEquals(2, Emulator.menu("selection"));
        Emulator.press("UP");
        assertEquals(1, Emulator.menu("selection"));
        // Taps choose entries by their y position: 136 selects 3 and 100 selects 1, which leaves
        // selection at 1 for the next test.
        Emulator.tap(120, 136);
        assertEquals(3, Emulator.menu("selection"));
        Emulator.tap(120, 100);
        assertEquals(1, Emulator.menu("selection"));
    }

    @Test
    public void b_selectOpensEachEntryAndBackReturns() throws Exception
    {
        // These are the screens that entries 1 to 4 open, in order; odd entries are opened with
        // SOFT1 and even ones with SELECT, so both keys are covered.
        int[] opened = { 30, 35, 37, 31 };
        for (int entry = 1; entry <= 4; entry++) {
            assertEquals(entry, Emulator.menu("selection"));
            Emulator.press(entry % 2 == 0 ? "SELECT" : "SOFT1");
            assertEquals(opened[entry - 1], Emulator.screen());
            // Inside entry 2, DOWN and SELECT open record table 1 on screen 36 with Mr.G as the
            // first row's name; SOFT2 steps back one screen at a time.
            if (entry == 2) {
                Emulator.press("DOWN");
                Emulator.press("SELECT");
                assertEquals(36, Emulator.screen());
                assertEquals(1, Emulator.menu("recordTable"));
                assertEquals("Mr.G", GameCanvas.displayRows[1]);
                Emulator.press("SOFT2");
                assertEquals(35, Emulator.screen());
            }
            Emulator.press("SOFT2");
            assertEquals(40, Emulator.screen());
            assertEquals(entry, Emulator.menu("selection"));
            Emulator.press("DOWN");
        }
        // The loop leaves selection on entry 5, where the next test starts.
        assertEquals(5, Emulator.menu("selection"));
    }

    @Test
    public void c_helpPageAndAboutScroll() throws Exception
    {
        // Two UPs from 5 reach entry 3 and screen 37; SELECT there opens screen 38, where DOWN
        // moves to cursor row 1 and items is the very array helpPages[1].
        Emulator.press("UP");
        Emulator.press("UP");
        Emulator.press("SELECT");
        assertEquals(37, Emulator.screen());
        Emulator.press("SELECT");
        assertEquals(38, Emulator.screen());
        Emulator.press("DOWN");
        assertEquals(1, Emulator.menu("cursorRow"));
        assertSame(GameCanvas2.helpPages[1], Emulator.get(GameCanvas2.class, null, "items"));
        Emulator.press("SOFT2");
        assertEquals(37, Emulator.screen());
        Emulator.press("SOFT2");
        // DOWN to entry 4 opens screen 31; three DOWNs leave cursorRow at 2, so the cursor stops
        // there.
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        assertEquals(31, Emulator.screen());
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        assertEquals(2, Emulator.menu("cursorRow"));
        Emulator.press("SOFT2");
        assertEquals(40, Emulator.screen());
    }

    @Test
    public void d_exitPromptNoReturnsAndYesEndsTheMidlet() throws Exception
    {
        // SOFT2 on the menu opens the exit prompt on screen 34; DOWN and SELECT answer no and
        // return to 40.
        Emulator.press("SOFT2");
        assertEquals(34, Emulator.screen());
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        assertEquals(40, Emulator.screen());
        // Two SOFT2 presses in a row end back on screen 40 with the same MIDlet still current.
        Emulator.press("SOFT2");
        Emulator.press("SOFT2");
        assertEquals(40, Emulator.screen());
        assertSame(Start.midlet, MIDletBridge.getCurrentMIDlet());
        // UP and SELECT open the prompt again; SELECT on its default answer ends the MIDlet, which
        // shows as the bridge no longer returning Start.midlet.
        Emulator.press("UP");
        Emulator.press("SELECT");
        assertEquals(34, Emulator.screen());
        Emulator.press("SELECT");
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Start.midlet, 5000);
        assertNotSame(Start.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
