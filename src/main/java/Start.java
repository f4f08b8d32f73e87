/*
 * MIDlet entry point that keeps itself and its Display in static fields, builds a GameCanvas2 and
 * shows it when the app starts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Start extends MIDlet
{

    public Start()
    {
        midlet = this;
        display = Display.getDisplay(this);
        try
        {
			canvas = new GameCanvas2(this);
        }
		catch(Exception _ex) { }
    }

    public void startApp()
    {
        display.setCurrent(canvas);
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional)
    {
		// Progress is saved only while GameCanvas2.loading is set and the game is not in demo
		// mode.
		if(GameCanvas2.loading && !GameCanvas2.game.demoMode)
		{
			GameCanvas2.game.saveProgress(-1, -1);
		}
        display.setCurrent(null);
    }

    public void quit()
    {
        // destroyApp runs first, so any save finishes before notifyDestroyed ends the app.
        destroyApp(false);
        notifyDestroyed();
    }

    public static Display display;
    public static Canvas canvas;
    public static MIDlet midlet;
}
