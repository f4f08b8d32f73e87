/**
 * Accepts play and stop requests and ignores both, producing no sound.
 */
public final class Sound
{

    public Sound() { }

    /**
     * Any int, negative included, is accepted without checks.
     */
    public static void play(int sound)
    {
    }

    public static void stop()
    {
    }
}
