/*
 * Plays a game to the end to check the name prompt and the winners screen. It then calls
 * calculateTopers and updateRecord directly and reloads a fresh ScoreBoard to check what was
 * saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The winners list: a won game takes a name, and the list keeps the five fastest in a RecordStore.
 */
public class WinnersTest
{

    @Test
    public void wonGameAsksNameAndShowsItOnList()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        CricketSudoku midlet = canvas.midlet;
        // While fewer than five places are won, any time qualifies, so the name box is expected.
        HeadlessPhone.finishByKeys(canvas);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == canvas.nameBox);
        canvas.nameBox.setString("Ann");
        // Calling commandAction directly stands for pressing Enter in the name box.
        canvas.commandAction(canvas.enterCommand, canvas.nameBox);
        HeadlessPhone.waitFor(() -> midlet.display.getCurrent() == canvas);
        assertTrue(canvas.showingWinners);
        assertEquals("Ann", midlet.scoreBoard.names[0]);
        assertEquals(canvas.finalScore, midlet.scoreBoard.times[0]);

        // 42 starts a fresh puzzle and clears the winners screen.
        canvas.keyPressed(42);
        assertFalse(canvas.showingWinners);
        assertFalse(canvas.qualifies);
        assertArrayEquals(canvas.puzzle, canvas.boardloc);
    }

    @Test
    public void rankingKeepsFiveFastestAndSavesThem()
    {
        CricketSudoku midlet = HeadlessPhone.start();
        ScoreBoard board = midlet.scoreBoard;
        assertTrue(midlet.calculateTopers(9999));
        midlet.updateRecord("e", 50);
        midlet.updateRecord("c", 30);
        midlet.updateRecord("a", 10);
        midlet.updateRecord("d", 40);
        // Four entries leave the fifth place at its default.
        assertEquals("---", board.names[4]);
        assertTrue(midlet.calculateTopers(9999));
        // Inserting b at 20 starts at k 4 and shifts e, d and c down one place. It stops at k 1
        // because times[0], 10, is not above 20.
        midlet.updateRecord("b", 20);
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e"}, board.names);
        assertArrayEquals(new int[] {10, 20, 30, 40, 50}, board.times);

        // A full list takes only a time faster than its slowest, which it then drops.
        assertFalse(midlet.calculateTopers(51));
        // A tie with the slowest time does not qualify, since the test is strictly less.
        assertFalse(midlet.calculateTopers(50));
        assertTrue(midlet.calculateTopers(49));
        // With the list full, k starts at 4, so e's place is overwritten. The shifting stops at k
        // 1, after 40, 30 and 20 move down.
        midlet.updateRecord("f", 15);
        assertArrayEquals(new String[] {"a", "f", "b", "c", "d"}, board.names);
        assertArrayEquals(new int[] {10, 15, 20, 30, 40}, board.times);

        // A new ScoreBoard reads the saved record back from the store.
        ScoreBoard saved = new ScoreBoard();
        assertArrayEquals(board.names, saved.names);
        assertArrayEquals(board.times, saved.times);
    }
}
