import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The play timer: its carries, and what a pause, Try again, Restart and a resume do to it.
 */
public class TimerTest
{

    @Test
    public void timerCarriesAtSixtyAndSurvivesPausesAndTryAgain()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        CricketSudoku midlet = canvas.midlet;

        // Across the carry into the first minute and the first hour, no reading is 60.
        long[] elapsed = {59500L, 3599500L};
        for (int n = 0; n < elapsed.length; n++)
        {
            canvas.startTime = System.currentTimeMillis() - elapsed[n];
            long end = System.currentTimeMillis() + 1200;
            while (System.currentTimeMillis() < end)
            {
                assertTrue(canvas.seconds < 60);
                assertTrue(canvas.minutes < 60);
                HeadlessPhone.sleep(2);
            }
            assertEquals(1, (n == 0) ? canvas.minutes : canvas.hours);
        }

        // Try again after the shown solution, resumed by a key, starts from zero.
        canvas.keyPressed(-6);
        HeadlessPhone.sleep(1500);
        canvas.keyPressed(-6);
        canvas.keyPressed(-7);
        canvas.keyPressed(42);
        canvas.keyPressed(-4);
        HeadlessPhone.sleep(100);
        assertEquals(0, canvas.hours * 3600 + canvas.minutes * 60 + canvas.seconds);

        // Restart from the winners list of a running game, when the time did not qualify.
        midlet.scoreBoard.count = 5;
        HeadlessPhone.finishByKeys(canvas);
        HeadlessPhone.waitFor(() -> canvas.showingWinners);
        canvas.keyPressed(42);

        // A later pause, with a tap to resume, keeps the time.
        canvas.startTime = System.currentTimeMillis() - 5500;
        HeadlessPhone.sleep(100);
        canvas.pointerPressed(610, 330);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
        HeadlessPhone.sleep(1500);
        midlet.menuCanvas.keyPressed(-5);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == canvas);
        canvas.pointerPressed(300, 200);
        HeadlessPhone.sleep(100);
        assertEquals(5, canvas.hours * 3600 + canvas.minutes * 60 + canvas.seconds);
    }
}
