import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts CricketSudoku in headless MicroEmulator, as a phone would, and waits on it.
 */
public final class HeadlessPhone
{

    public static CricketSudoku start()
    {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "640", "360", "CricketSudoku"});
        CricketSudoku midlet = (CricketSudoku) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
        return midlet;
    }

    /**
     * Starts the MIDlet, chooses Play in its menu and waits for the frame loop.
     */
    public static PuzzleCanvas play()
    {
        CricketSudoku midlet = start();
        midlet.menuCanvas.keyPressed(-5);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        // The frame loop sets startTime when it starts, so tests wait until it sleeps between frames.
        waitFor(() -> midlet.gameCanvas.gameThread.getState() == Thread.State.TIMED_WAITING);
        return midlet.gameCanvas;
    }

    public static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting");
            }
            sleep(10);
        }
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException exc)
        {
            throw new AssertionError(exc);
        }
    }

    /**
     * The first cell from "from" on that is empty in the puzzle.
     */
    public static int emptyCell(PuzzleCanvas canvas, int from)
    {
        int k = from;
        while (canvas.puzzle[k] != 0)
        {
            k++;
        }
        return k;
    }

    /**
     * Fills the board by the 0 key, which leaves cells 79 and 80, then types their digits.
     */
    public static void finishByKeys(PuzzleCanvas canvas)
    {
        canvas.keyPressed(48);
        for (int k = 79; k < 81; k++)
        {
            canvas.selRow = 8;
            canvas.selCol = k % 9;
            canvas.keyPressed(48 + canvas.solution[k]);
        }
    }
}
