import java.lang.reflect.Field;
import java.util.Enumeration;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: runs the MIDlet in MicroEmulator without a window (one MIDlet a JVM, so one test class
 * a start) and drives it as a player does, through the emulator's keypad and touch screen.
 */
final class Emulator
{
    private Emulator() { }

    /** Starts the MIDlet, taps the intro away and waits for the main menu. */
    static void start() throws Exception
    {
        Headless.main(new String[] { "--appclassloader", "system", "Start" });
        waitFor(() -> screen() == 1 || screen() == 2, 20000);
        tap(120, 120);
        waitFor(() -> screen() == 40 && GameCanvas2.buttonImages != null, 20000);
    }

    static int screen() throws Exception
    {
        return menu("screen");
    }

    /** A private static int of GameCanvas2: screen, selection, cursorRow. */
    static int menu(String name) throws Exception
    {
        return ((Integer) get(GameCanvas2.class, null, name)).intValue();
    }

    static Object get(Class<?> type, Object owner, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Presses and releases a button of the device: UP, DOWN, LEFT, RIGHT, SELECT, SOFT1, SOFT2, 0-9. */
    static void press(String name) throws Exception
    {
        press(name, 150);
    }

    static void press(String name, long settleMillis) throws Exception
    {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Enumeration<?> e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton button = (J2SEButton) e.nextElement();
            if (button.getName().equals(name)) {
                input.buttonPressed(button, '\0');
                input.buttonReleased(button, '\0');
                Thread.sleep(settleMillis);
                return;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A private field of the game (GameCanvas2.game). */
    static Object game(String name) throws Exception
    {
        return get(GameCanvas.class, GameCanvas2.game, name);
    }

    static void waitState(int state) throws Exception
    {
        waitFor(() -> GameCanvas.gameState == state, 60000);
    }

    /** From the "ready" state of a sprint or hurdles race: the start and the countdown, up to the run. */
    static void startRace() throws Exception
    {
        press("SELECT");
        waitFor(() -> GameCanvas2.game.countdown == 3, 10000);
        press("SELECT");
    }

    /** From the attempt's title of a jump or throw: runs up to the given distance and presses the action key. */
    static void attempt(int distance) throws Exception
    {
        press("SELECT");
        runUpTo(distance);
        press("5");
    }

    /** Waits out the second in which a result stands, then presses on. */
    static void next() throws Exception
    {
        Thread.sleep(1100);
        press("SELECT");
    }

    /** Presses the key of the lit lane (1, 2 or 3) and waits a moment for the next one to light. */
    static void pressLitLane() throws Exception
    {
        int lane = GameCanvas2.game.lane;
        if (touch && lane >= 0) {
            tap(new int[] { 30, 135, 220 }[lane], 225, 40);
        } else {
            press(String.valueOf(lane + 1), 40);
        }
    }

    /** Whether the lanes are pressed on the touch screen's three buttons rather than the keys 1, 2, 3. */
    static boolean touch;

    /** Runs, pressing the lit lane, until the athlete has come the given distance or the run ends. */
    static void runUpTo(int distance) throws Exception
    {
        int running = GameCanvas.gameState;
        long end = System.currentTimeMillis() + 60000;
        while (GameCanvas.gameState == running && GameCanvas2.game.distance < distance) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still running in state " + running);
            }
            pressLitLane();
        }
    }

    static void tap(int x, int y) throws Exception
    {
        tap(x, y, 150);
    }

    static void tap(int x, int y, long settleMillis) throws Exception
    {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        input.pointerPressed(x, y);
        input.pointerReleased(x, y);
        Thread.sleep(settleMillis);
    }

    /** Lets the emulator's event thread and the game's threads take the last input in. */
    static void settle() throws InterruptedException
    {
        Thread.sleep(150);
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition, long millis) throws Exception
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
