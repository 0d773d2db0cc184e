import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game. It shows the menu, creates the play screen when a game is
 * first started, and keeps the winners list.
 */
public class CricketSudoku extends MIDlet
{

    public Display display;
    public PuzzleCanvas gameCanvas;
    public MenuCanvas menuCanvas;
    public ScoreBoard scoreBoard;

    public void startApp()
    {
        display = Display.getDisplay(this);
        menuCanvas = new MenuCanvas(this);
        // The winners list is read back from its RecordStore.
        scoreBoard = new ScoreBoard();
        showMenu();
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        if (gameCanvas != null)
        {
            // This ends the frame loop.
            gameCanvas.gameThread = null;
        }
        notifyDestroyed();
    }

    public void showMenu()
    {
        display.setCurrent(menuCanvas);
    }

    /**
     * Draws s with the given anchor (0 is top-left) and colour, cut to what fits in width pixels.
     */
    public void drawString(String s, Graphics g, int x, int y, int anchor, int width, int colour)
    {
        Font font = g.getFont();
        int length = s.length();
        while ((length > 0) && (font.substringWidth(s, 0, length) > width))
        {
            length--;
        }
        g.setColor(colour);
        g.drawString(s.substring(0, length), x, y, anchor);
    }

    /**
     * A time earns a place while a place is still empty, or when it is faster than the slowest
     * kept time.
     */
    public boolean calculateTopers(int seconds)
    {
        return (scoreBoard.count < 5) || (seconds < scoreBoard.times[4]);
    }

    /**
     * Puts the winner in its place, fastest first, drops the slowest and saves the list.
     */
    public void updateRecord(String name, int seconds)
    {
        int k = (scoreBoard.count < 5) ? scoreBoard.count++ : 4;
        while ((k > 0) && (scoreBoard.times[k - 1] > seconds))
        {
            scoreBoard.names[k] = scoreBoard.names[k - 1];
            scoreBoard.times[k] = scoreBoard.times[k - 1];
            k--;
        }
        scoreBoard.names[k] = name;
        scoreBoard.times[k] = seconds;
        scoreBoard.save();
    }
}
