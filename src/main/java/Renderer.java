import javax.microedition.lcdui.Graphics;

public class Renderer
{

    public Renderer() { }

    /**
     * Does nothing; no pixels are copied.
     */
    public void copyPixels(int source[], int sx, int target[], int dstIdx, int count, int stride)
    {
    }

    /**
     * Static, so every Renderer shares one Graphics target.
     */
    public static Graphics graphics;
}
