public final class Stubs
{

    public Stubs() { }

    /**
     * No-op; calling it has no effect.
     */
    public static void setLevel(int level)
    {
    }

    public static void reset()
    {
    }
}
