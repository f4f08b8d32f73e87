/*
 * Stores the given Graphics in the static Renderer.graphics field and returns one shared Renderer
 * instance.
 */
import javax.microedition.lcdui.Graphics;

public class GraphicsProvider
{

    public GraphicsProvider() { }

    public static Renderer attachGraphics(Graphics target)
    {
        Renderer.graphics = target;
        return renderer;
    }

    private static Renderer renderer = new Renderer();

}
