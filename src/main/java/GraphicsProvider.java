import javax.microedition.lcdui.Graphics;

public class GraphicsProvider
{

    public GraphicsProvider() { }

    /**
     * Rebinds the one shared Renderer to target, returning the same instance on every call.
     */
    public static Renderer attachGraphics(Graphics target)
    {
        Renderer renderer = GraphicsProvider.renderer;
        renderer.graphics = target;
        return GraphicsProvider.renderer;
    }

    private static Renderer renderer = new Renderer();

}
