import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
    @Test
    public void reachesTheMainMenu() throws Exception
    {
        Emulator.start();
        assertEquals(40, Emulator.screen());
    }
}
