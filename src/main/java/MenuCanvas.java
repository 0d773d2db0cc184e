import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu: "Play" before a game is started (menuState 0) or "Resume" while one is under way
 * (menuState 1), then "Exit". Items are 50 px apart from y 150 on the 640x360 layout.
 */
public final class MenuCanvas extends Canvas
{

    public int menuState = 0;
    public int selectedIndex = 0;
    /**
     * The first item drawn.
     */
    public int scrollOffset = 0;
    public String items[][] = {{"Play", "Exit"}, {"Resume", "Exit"}};
    public Image menuImage;
    public CricketSudoku midlet;

    public MenuCanvas(CricketSudoku midlet)
    {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        try
        {
            menuImage = Image.createImage("/res/bgmenu.png");
        }
        catch (Exception exc)
        {
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.translate((this.getWidth() - 640) / 2, (this.getHeight() - 360) / 2);
        g.drawImage(menuImage, 0, 0, 20);
        for (int k = scrollOffset; k < 2; k++)
        {
            int y = 150 + (k - scrollOffset) * 50;
            midlet.drawString(items[menuState][k], g, 320, y, Graphics.TOP | Graphics.HCENTER, 150, 0);
            if (k == selectedIndex)
            {
                g.drawRect(240, y - 8, 160, 36);
            }
        }
    }

    /**
     * UP (-1) and DOWN (-2) move the frame with wrap-around; FIRE (-5) or the left soft key (-6)
     * chooses the framed item.
     */
    public final void keyPressed(int i)
    {
        switch (i)
        {
            case -1: // UP
            case -2: // DOWN
                // With two items, either key moves the frame to the other one.
                selectedIndex = (selectedIndex + 1) % 2;
                break;
            case -5:
            case -6:
                choose(selectedIndex);
                break;
            default:
                break;
        }
        repaint();
    }

    public final void pointerPressed(int x, int y)
    {
        for (int k = scrollOffset; k < 2; k++)
        {
            int top = 142 + (k - scrollOffset) * 50;
            if ((x > 240) && (x < 400) && (y > top) && (y < top + 36))
            {
                selectedIndex = k;
                choose(k);
            }
        }
    }

    private void choose(int item)
    {
        if (item == 1)
        {
            midlet.destroyApp(true);
            return;
        }
        if (menuState == 0)
        {
            midlet.gameCanvas = new PuzzleCanvas(midlet);
        }
        midlet.display.setCurrent(midlet.gameCanvas);
    }
}
