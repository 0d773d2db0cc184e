/*
 * Starts the MIDlet in a headless emulator and drives the menu and play screen by calling their
 * key and tap handlers directly. The tests check the puzzle, boardloc and solution arrays, the
 * selection and the screen shown. They also follow the game state through the solution prompt,
 * pause and resume, exit and the 0-key fill.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The MIDlet, its menu and the play screen, driven through their key and tap handlers.
 */
public class GameTest
{

    @Test
    public void startShowsMenuAndPlayTapLoadsPuzzle()
    {
        CricketSudoku midlet = HeadlessPhone.start();
        // State 0 means the menu offers Play rather than Resume.
        assertEquals(0, midlet.menuCanvas.menuState);
        // A tap on "Play".
        midlet.menuCanvas.pointerPressed(320, 160);
        // The tap at (320, 160) falls inside the first item's box, x 241 to 399 and y 143 to 177.
        // Since menuState is 0, choose(0) builds a new PuzzleCanvas.
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        PuzzleCanvas canvas = midlet.gameCanvas;
        int givens = 0;
        for (int k = 0; k < 81; k++)
        {
            givens += (canvas.puzzle[k] != 0) ? 1 : 0;
        }
        // A loaded puzzle must give at least 17 digits, and before any entry boardloc equals
        // puzzle.
        assertTrue(givens > 16);
        assertArrayEquals(canvas.puzzle, canvas.boardloc);
    }

    @Test
    public void playMovesSelectionAndEntersDigits()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        // Keys -3 and -4 move the column and -1 and -2 the row. The asserts expect each move to
        // wrap between 0 and 8.
        canvas.keyPressed(-3);
        assertEquals(8, canvas.selCol);
        canvas.keyPressed(-4);
        assertEquals(0, canvas.selCol);
        canvas.keyPressed(-1);
        assertEquals(8, canvas.selRow);
        canvas.keyPressed(-2);
        assertEquals(0, canvas.selRow);
        // The tap at (200, 60) is expected to select row 1, column 1.
        canvas.pointerPressed(200, 60);
        assertEquals(1, canvas.selRow);
        assertEquals(1, canvas.selCol);

        // A digit by key into an empty cell.
        int cell = HeadlessPhone.emptyCell(canvas, 0);
        // Cell indexes run row by row, so cell 12 is row 1, column 3.
        canvas.selRow = cell / 9;
        canvas.selCol = cell % 9;
        // A letter that maps to no digit, before any digit was chosen, places nothing.
        canvas.keyPressed('a');
        assertEquals(0, canvas.boardloc[cell]);
        assertFalse(canvas.flashing);
        // Key code 48 is '0', so 48 plus a digit is that digit's key; a solution of 7 sends 55.
        canvas.keyPressed(48 + canvas.solution[cell]);
        assertEquals(canvas.solution[cell], canvas.boardloc[cell]);

        // A digit by tap on the digit column, whose bands are about 39 px high from the top.
        cell = HeadlessPhone.emptyCell(canvas, cell + 1);
        canvas.selRow = cell / 9;
        canvas.selCol = cell % 9;
        int[] bands = {23, 66, 104, 142, 181, 220, 258, 297, 338};
        // Entry d-1 is a y inside digit d's band, so a solution of 5 taps at (60, 181).
        canvas.pointerPressed(60, bands[canvas.solution[cell] - 1]);
        assertEquals(canvas.solution[cell], canvas.boardloc[cell]);

        // A given cell refuses any digit.
        int given = 0;
        // A given cell must exist, since the first test expects more than 16.
        while (canvas.puzzle[given] == 0)
        {
            given++;
        }
        canvas.selRow = given / 9;
        canvas.selCol = given % 9;
        // puzzle % 9 + 1 always differs from the given digit: a given 9 sends 1, and a given 4
        // sends 5.
        canvas.keyPressed(48 + canvas.puzzle[given] % 9 + 1);
        assertEquals(canvas.puzzle[given], canvas.boardloc[given]);
        assertFalse(canvas.flashing);

        // A digit already in the row is refused and flashes where it stands.
        int holder = -1;
        // Keeps the last pair where cell k is empty and cell j of the same row holds a digit. Here
        // k / 9 * 9 is the row's first cell, so k 20 scans cells 18 to 26.
        for (int k = 0; k < 81; k++)
        {
            for (int j = k / 9 * 9; j < k / 9 * 9 + 9; j++)
            {
                if ((canvas.boardloc[k] == 0) && (canvas.boardloc[j] != 0))
                {
                    cell = k;
                    holder = j;
                }
            }
        }
        canvas.selRow = cell / 9;
        canvas.selCol = cell % 9;
        canvas.keyPressed(48 + canvas.boardloc[holder]);
        assertEquals(0, canvas.boardloc[cell]);
        assertTrue(canvas.flashing);
        // The conflict cell may be any cell that holds the refused digit, not only holder.
        assertEquals(canvas.boardloc[holder], canvas.boardloc[canvas.conflictRow * 9 + canvas.conflictCol]);
        // The flash must end by itself within the five-second wait.
        HeadlessPhone.waitFor(() -> !canvas.flashing);
    }

    @Test
    public void solutionPromptLeadsToLossAndTryAgain()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        int cell = HeadlessPhone.emptyCell(canvas, 0);
        canvas.selRow = cell / 9;
        canvas.selCol = cell % 9;
        // One correct entry makes boardloc differ from puzzle, so the check after Try again shows
        // the old entries are gone.
        canvas.keyPressed(48 + canvas.solution[cell]);

        // The first -6 asks about the solution and the second shows it. -7 then moves to the lost
        // screen, and 42, the '*' key, loads a new puzzle in the paused state.
        canvas.keyPressed(-6);
        assertTrue(canvas.askingSolution);
        canvas.keyPressed(-6);
        assertTrue(canvas.showingSolution);
        assertFalse(canvas.askingSolution);
        canvas.keyPressed(-7);
        assertTrue(canvas.lost);
        assertFalse(canvas.showingSolution);
        canvas.keyPressed(42);
        assertFalse(canvas.lost);
        assertTrue(canvas.paused);
        // The new puzzle has none of the old entries.
        assertArrayEquals(canvas.puzzle, canvas.boardloc);
    }

    @Test
    public void pauseOpensMenuAndResumeComesBackPaused()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        CricketSudoku midlet = canvas.midlet;
        // The tap at (610, 330) leaves the game for the menu, which now offers Resume.
        canvas.pointerPressed(610, 330);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
        assertEquals(1, midlet.menuCanvas.menuState);
        assertEquals("Resume", midlet.menuCanvas.items[midlet.menuCanvas.menuState][0]);

        // In state 1, choose keeps the existing PuzzleCanvas instead of building a new one.
        midlet.menuCanvas.keyPressed(-5);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == canvas);
        assertSame(canvas, midlet.gameCanvas);
        assertTrue(canvas.paused);
        // The resuming key is consumed.
        canvas.keyPressed(-4);
        assertFalse(canvas.paused);
        assertEquals(0, canvas.selCol);
    }

    @Test
    public void exitFromMenuAndFromLostScreenEndsMidlet()
    {
        CricketSudoku midlet = HeadlessPhone.start();
        // DOWN moves the frame to Exit, and -6 chooses it, which calls destroyApp(true).
        midlet.menuCanvas.keyPressed(-2);
        midlet.menuCanvas.keyPressed(-6);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        PuzzleCanvas canvas = HeadlessPhone.play();
        canvas.keyPressed(-6);
        canvas.keyPressed(-6);
        canvas.keyPressed(-7);
        assertTrue(canvas.lost);
        // 35, the '#' key, exits from the lost screen; destroyApp clears gameThread to end the
        // frame loop.
        canvas.keyPressed(35);
        assertNull(canvas.gameThread);
        assertNotSame(canvas.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void zeroKeyCopiesSolutionUpToCell78()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        // A lone 0 key copies the solution into cells 0 to 78 and leaves the last two cells as
        // given.
        canvas.keyPressed(48);
        for (int k = 0; k < 79; k++)
        {
            assertEquals(canvas.solution[k], canvas.boardloc[k]);
        }
        assertEquals(canvas.puzzle[79], canvas.boardloc[79]);
        assertEquals(canvas.puzzle[80], canvas.boardloc[80]);
    }
}
