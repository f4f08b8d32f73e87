import javax.microedition.lcdui.Graphics;

public class Renderer
{

    public Renderer() { }

    /**
     * Does nothing; no polygon is filled.
     */
    public void fillPolygon(int xPoints[], int xOffset, int yPoints[], int yOffset, int pointCount, int argbColor)
    {
    }

    /**
     * Static, so every Renderer shares one Graphics target.
     */
    public static Graphics graphics;
}
