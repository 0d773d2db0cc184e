/*
 * Loads puzzles over and over with a seeded Random. The same seed is replayed to predict which of
 * 28 records and 5 rearrangements each load should pick. Every load must keep the givens
 * consistent with a valid solution grid, and all 140 pairs must turn up within 10000 loads.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Pro.txt and Ans.txt as loadPuzzle reads them: every record under every rearrangement.
 */
public class PuzzleFilesTest
{

    @Test
    public void everyRecordAndRearrangementGivesValidPuzzle()
    {
        PuzzleCanvas canvas = HeadlessPhone.play();
        // The menu hides the board, so nothing paints it while this thread loads puzzles.
        canvas.keyPressed(-7);
        HeadlessPhone.waitFor(() -> !canvas.isShown());
        canvas.random = new Random(7);
        // The same seed replays loadPuzzle's three draws: the record, an unused one, the rearrangement.
        Random draws = new Random(7);
        // One flag per record and rearrangement pair, at record * 5 + rearrangement, so record 3
        // with rearrangement 2 is flag 17.
        boolean[] seen = new boolean[28 * 5];
        int left = seen.length;
        for (int load = 0; (left > 0) && (load < 10000); load++)
        {
            canvas.loadPuzzle();
            int record = Math.abs(draws.nextInt()) % 28;
            draws.nextInt();
            int rearrangement = Math.abs(draws.nextInt()) % 5;
            assertEquals(record, canvas.puzzleIndex);
            assertArrayEquals(canvas.puzzle, canvas.boardloc);
            for (int k = 0; k < 81; k++)
            {
                // Each given digit must match the solution in its cell.
                assertTrue((canvas.puzzle[k] == 0) || (canvas.puzzle[k] == canvas.solution[k]));
            }
            for (int unit = 0; unit < 9; unit++)
            {
                int row = 0;
                int column = 0;
                int box = 0;
                for (int k = 0; k < 9; k++)
                {
                    // Digits 1 to 9 set bits 1 to 9, so a complete unit gives 0x3FE. A repeated
                    // digit leaves a bit unset, and a 0 would set bit 0.
                    row |= 1 << canvas.solution[unit * 9 + k];
                    column |= 1 << canvas.solution[k * 9 + unit];
                    // unit / 3 * 3 is the box's top row and unit % 3 * 3 its left column. Unit 4
                    // at k 5 reads row 4, column 5.
                    box |= 1 << canvas.solution[(unit / 3 * 3 + k / 3) * 9 + unit % 3 * 3 + k % 3];
                }
                assertEquals(0x3FE, row);
                assertEquals(0x3FE, column);
                assertEquals(0x3FE, box);
            }
            if (!seen[record * 5 + rearrangement])
            {
                seen[record * 5 + rearrangement] = true;
                left--;
            }
        }
        assertEquals(0, left);
    }
}
