import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The title, loading and intro (skipped with a tap) lead to the main menu. */
public class StartTest
{
    @Test
    public void reachesTheMainMenu() throws Exception
    {
        Emulator.start();
        assertEquals(40, Emulator.screen());
        assertTrue((Boolean) Emulator.get(GameCanvas2.class, null, "aborted"));
    }
}
