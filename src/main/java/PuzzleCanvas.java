/*
 * Runs a touch- and key-driven Sudoku game on a fixed 640x360 logical screen. loadPuzzle reads one
 * 81-digit record from two text resources, turns the characters into values, rearranges the grid
 * at random and fills boardloc (the working board), puzzle (the givens) and solution. Taps become
 * key codes handed to keyPressed, which edits the board or moves between states kept in shared
 * boolean flags such as paused, askingSolution, showingSolution, lost, winning, solved, qualifies
 * and showingWinners. A background thread ticks every 20 ms: it updates the timer, checks for a
 * finished board, runs the win delay, submits the score and repaints. paint reads the same flags
 * and draws the screen each one calls for, and a TextBox collects a name that commandAction hands
 * to the midlet.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Runnable lets the canvas drive its own game thread, and CommandListener receives the Enter
 * command of the name TextBox.
 */
public final class PuzzleCanvas extends GameCanvas implements Runnable, CommandListener
{

    /**
     * Digit 1 to 9 being placed; keyPressed sets it from the key code before the conflict checks
     * read it.
     */
    public byte selectedDigit = 0;
    /**
     * Column (0 to 2) of the 3x3 box holding the selected cell, worked out in keyPressed as selCol
     * / 3.
     */
    public byte boxCol = 0;
    /**
     * Row (0 to 2) of the 3x3 box holding the selected cell, worked out as selRow / 3.
     */
    public byte boxRow = 0;
    /**
     * Board index (row * 9 + col) of a cell already holding the digit being placed; the last check
     * that finds a match sets it.
     */
    public byte conflictIndex = 0;
    /**
     * Row of the conflicting cell, conflictIndex / 9, read by paint while flashing.
     */
    public byte conflictRow = 0;
    /**
     * Column of the conflicting cell, conflictIndex % 9.
     */
    public byte conflictCol = 0;
    /**
     * Counts paint calls during a conflict blink; paint clears flashing when it reaches 40.
     */
    public byte flashFrame = 0;
    /**
     * Selected row 0 to 8; arrow keys wrap it with modulo 9 and taps set it from the cell hit
     * test.
     */
    public int selRow = 0;
    /**
     * Selected column 0 to 8, kept in range the same way as selRow.
     */
    public int selCol = 0;
    //xOffset
    public int cellX = 154;
    //yOffset
    public int cellY = 36;
    /**
     * Number of the record chosen from the puzzle files; each record is 81 bytes, so it sets the
     * skip offset.
     */
    public int puzzleIndex = 0;
    /**
     * Solve time in whole seconds, saved for the name entry that commandAction passes on.
     */
    public int finalScore = 0;
    /**
     * Counts game-loop ticks, first during the winning delay (past 30) and then on the win screen
     * (up to 50).
     */
    public int frameCounter = 0;
    /**
     * Set false by any conflict check and set back to true after each placement attempt.
     */
    public boolean noConflict = true;
    public boolean paused = false;
    /**
     * checkSolved sets it only briefly and hands off to winning; after the win delay, true means
     * the win screen is up until submitScore clears it.
     */
    public boolean solved;
    public boolean lost = false;
    /**
     * When set, the next resume restarts the timer at zero instead of skipping the pause length.
     */
    public boolean resetTimer;
    /**
     * While set, keyPressed and pointerPressed ignore all input and paint blinks the conflicting
     * digit.
     */
    public boolean flashing = false;
    public boolean showingSolution = false;
    /**
     * Result of midlet.calculateTopers; while true paint hands the display to nameBox and taps are
     * ignored.
     */
    public boolean qualifies = false;
    public boolean showingWinners = false;
    public boolean restartPrompt = false;
    public boolean timedOut = false;
    public boolean askingSolution = false;
    public boolean winning = false;
    /**
     * Millisecond base of the play timer; pauses push it later so paused time is not counted.
     */
    public long startTime;
    public long seconds;
    public long minutes;
    public long hours;
    /**
     * Holds the time a pause began; resume briefly reuses it to hold the pause length.
     */
    public long pauseStart;
    public Image gameplayImage;
    public Image menuImage;
    public Image winImage;
    public Image loseImage;
    public Image pauseImage;
    public Image solutionImage;
    public Image askSolutionImage;
    public Image yesImage;
    public Image noImage;
    public Image okImage;
    public Image touchImage;
    public Image restartImage;
    public Image tryAgainImage;
    public Image exitImage;
    public Image winnersImage;
    /**
     * Working board of 81 cells in row-major order (index row * 9 + col); 0 marks an empty cell.
     */
    public byte boardloc[];
    public Random random;
    public CricketSudoku midlet;
    public Thread gameThread;
    public Command enterCommand;
    public Image digitImages[];
    public TextBox nameBox;
    public int screenWidth;
    public int screenHeight;
    /**
     * Givens of the current puzzle; a cell nonzero here cannot take a player's digit.
     */
    public byte puzzle[];
    /**
     * Digits of the finished grid in the same layout as boardloc, drawn when the solution is
     * shown.
     */
    public byte solution[];
    /**
     * Progress through the alternating tap sequence on the right edge; an even count expects the
     * upper band, an odd count the lower one.
     */
    public byte tapCount;

    public PuzzleCanvas(CricketSudoku midlet)
    {
        // Passing false keeps ordinary key events, so keyPressed receives every key code.
        super(false);
        this.setFullScreenMode(true);

        this.midlet = midlet;
        // The layout works on this fixed logical size; paint centres it on the real display with
        // translate.
        screenWidth = 640;
        screenHeight = 360;

        // The thread is only created here; it is started at the end of the constructor, after the
        // first puzzle is loaded.
        this.gameThread = new Thread(this);
        this.random = new Random();
        this.boardloc = new byte[81];
        digitImages = new Image[9];
        puzzle = new byte[81];
        solution = new byte[81];
        enterCommand = new Command("Enter", Command.OK, 0);
        // Names are limited to 10 characters.
        nameBox = new TextBox("Enter Your Name", "Name", 10, TextField.ANY);
        nameBox.addCommand(enterCommand);
        nameBox.setCommandListener(this);
        // Any exception while loading images is swallowed, so an image whose load fails stays
        // null.
        try
        {
            gameplayImage = Image.createImage("/res/gameplay.png");
            menuImage = Image.createImage("/res/bgmenu.png");
            winImage = Image.createImage("/res/win.png");
            loseImage = Image.createImage("/res/lose.png");
            pauseImage = Image.createImage("/res/pause.png");
            solutionImage = Image.createImage("/res/solution.png");
            askSolutionImage = Image.createImage("/res/doyouwantsol.png");
            yesImage = Image.createImage("/res/yes.png");
            noImage = Image.createImage("/res/no.png");
            okImage = Image.createImage("/res/ok.png");
            touchImage = Image.createImage("/res/touchtocontinue.png");
            restartImage = Image.createImage("/res/restart.png");
            tryAgainImage = Image.createImage("/res/tryagain.png");
            exitImage = Image.createImage("/res/exit.png");
            winnersImage = Image.createImage("/res/winnerslist.png");

            for (int i = 0; i < 9; i++)
            {
                // File i holds the picture for digit i + 1, as paint looks up digitImages[value -
                // 1].
                digitImages[i] = Image.createImage("/res/" + i + ".png");
            }
        }
        catch (Exception exc)
        {
        }
        // Loading before the thread starts means the first run-loop tick already sees a full board
        // and a set startTime.
        loadPuzzle();
        // From here run executes on the new thread and shares every field with the event
        // callbacks.
        gameThread.start();
    }

    public final void showNotify()
    {
    }

    /**
     * Records when the canvas was hidden so that resume can leave the hidden time out of the
     * timer.
     */
    public final void hideNotify()
    {
        pauseStart = System.currentTimeMillis();
        paused = true;
    }

    /**
     * Turns a tap into the key code the same action uses, so keyPressed holds all the state
     * changes; which regions count depends on the current state flags, checked in order.
     */
    public final void pointerPressed(int x, int y)
    {
        // Taps are ignored during a conflict blink, the win delay and the win screen.
        if (flashing || winning || solved)
        {
            return;
        }

        //ten taps alternating above and below the middle of the right edge fill in the solution
        if((tapCount%2) == 0)
        {
            // The upper band is x above 490 and y between 143 and 180 (screen middle 180, minus
            // 37); a tap anywhere else resets the count.
            if((x > (screenWidth-150) && y < (screenHeight>>1) && y > ((screenHeight>>1)-37)))
            {
                tapCount++;
               if(10 == tapCount)
               {
                   tapCount = 0;
                   // The tenth tap in the sequence takes the same path as KEY_NUM0 and ends the
                   // tap handling.
                   keyPressed(KEY_NUM0);
                   return;
               }
            }
            else
            {
                tapCount = 0;
            }
        }
        else
        {
            // The lower band is x above 490 and y between 180 and 217; taps must alternate upper,
            // lower, upper and so on.
            if((x > (screenWidth-150) && y > (screenHeight>>1) && y < ((screenHeight>>1)+37)))
            {
               tapCount++;
               if(10 == tapCount)
               {
                   tapCount = 0;
                   keyPressed(KEY_NUM0);
                   return;
               }
            }
            else
            {
                tapCount = 0;
            }
        }
        
        
        // The winners list has two buttons along the bottom 60 pixels: the left 135 pixels send
        // the restart key and the right 135 pixels the exit key.
        if (showingWinners)
        {
            if ((x > 0) && (x < 135) && (y > (screenHeight - 60)) && y < screenHeight)//restart
            {
                keyPressed(-6);
            }
            if ((x > (screenWidth - 135)) && (x < screenWidth) && (y > (screenHeight - 60)) && (y < screenHeight))//exit
            {
                keyPressed(-7);
            }
            
            return;
        }


        // Console tracing of the state flags for each tap.
        System.out.println("anyKey:" + paused);
        System.out.println("reset:" + restartPrompt);
        System.out.println("viewSolution:" + askingSolution);
        // While the game is paused, and no prompt is open, any tap only resumes play.
        if ((paused) && (!restartPrompt) && (!askingSolution))
        {
            resume();
            return;
        }
        // While the name box is pending, taps on the canvas are dropped.
        if (qualifies)
        {
            return;
        }
        if (solved)
        {
            if ((x > 0) && (x < 135) && (y > (screenHeight - 60)) && y < screenHeight)//restart
            {
                keyPressed(-6);
            }
            if ((x > (screenWidth - 135)) && (x < screenWidth) && (y > (screenHeight - 60)) && (y < screenHeight))//exit
            {
                keyPressed(-7);//exit
            }
            return;
        }
        // On the loss screen the left (try again) button is 170 pixels wide, wider than on the
        // other screens.
        if (lost)
        {
            if ((x > 0) && (x < 170) && (y > (screenHeight - 60)) && y < screenHeight)//restart
            {
                keyPressed(-6);
            }
            if ((x > (screenWidth - 135)) && (x < screenWidth) && (y > (screenHeight - 60)) && (y < screenHeight))//exit
            {
                keyPressed(-7);//exit
            }
            return;
        }
        // The left button answers yes (-6) and the right button answers no (-7) to the solution
        // prompt.
        if(askingSolution)//viewing solution asked
        {
            if ((x > 0) && (x < 135) && (y > (screenHeight - 60)) && y < screenHeight)//yes
            {
                keyPressed(-6);//yes
            }
            if ((x > (screenWidth - 135)) && (x < screenWidth) && (y > (screenHeight - 60)) && (y < screenHeight))//no
            {
                keyPressed(-7);//no
            }
            return;
        }

         // While the solution is on screen, only the bottom-right OK button responds.
         if (showingSolution)//showing solution button
        {
            if ((x > (screenWidth - 135)) && (x < screenWidth) && (y > (screenHeight - 60)) && y < screenHeight)//ok
            {
                keyPressed(-7);//ok
            }
            return;
        }

        //Board Cell Handle
        int j = 0;
        // Hit test over the 3x3 blocks: block k starts at x = 137 + k * 113 and block j at y = 20
        // + j * 110, and each cell spans 34 pixels with strict bounds. For example, a tap at (180,
        // 60) falls in block (0, 0) at cell offset (1, 1), which selects row 1, column 1.
        for (j = 0; j < 3; j++)
        {
            int blockX;
            for (int k = 0; k < 3; k++)
            {
                blockX = 137 + k * 113;
                int blockY = 20 + j * 110;
                for (int k1 = 0; k1 < 3; k1++)
                {
                    for (int l1 = 0; l1 < 3; l1++)
                    {
                        if (x <= blockX + l1 * 34 || x >= blockX + l1 * 34 + 34 || y <= blockY + k1 * 34 || y >= blockY + k1 * 34 + 34)
                        {
                            continue;
                        }
                        // A hit only moves the selection and returns, so a tap on a cell never
                        // places a digit.
                        selRow = j * 3 + k1;
                        selCol = k * 3 + l1;
                        return;
                    }
                }

            }

        }

        //Digit Selection Handle
        if (x > 23 && x < 103)//one
        {
            // The digit palette is a vertical strip x 24 to 102 cut into bands of about 39 pixels
            // from the top down to digit 9 at the bottom. Each band sends the matching KEY_NUM
            // code, which places that digit on the selected cell if that cell is empty in puzzle.
            if (x > 23 && x < 103 && y > 0 && y <= 46)//one
            {
                selectedDigit = 1;
                keyPressed(KEY_NUM1);
            }
            if (x > 23 && x < 103 && y > 46 && y <= 86)//two
            {
                selectedDigit = 2;
                keyPressed(KEY_NUM2);
            }
            if (x > 23 && x < 103 && y > 86 && y <= 123)//three
            {
                selectedDigit = 3;
                keyPressed(KEY_NUM3);
            }
            if (x > 23 && x < 103 && y > 123 && y <= 162)//four
            {
                selectedDigit = 4;
                keyPressed(KEY_NUM4);
            }
            if (x > 23 && x < 103 && y > 162 && y <= 201)//five
            {
                selectedDigit = 5;
                keyPressed(KEY_NUM5);
            }
            if (x > 23 && x < 103 && y > 201 && y <= 239)//six
            {
                selectedDigit = 6;
                keyPressed(KEY_NUM6);
            }
            if (x > 23 && x < 103 && y > 239 && y <= 278)//seven
            {
                selectedDigit = 7;
                keyPressed(KEY_NUM7);
            }
            if (x > 23 && x < 103 && y > 278 && y <= 317)//eight
            {
                keyPressed(KEY_NUM8);
            }
            if (x > 23 && x < 103 && y > 317 && y <= screenHeight)//nine
            {
                keyPressed(KEY_NUM9);
            }
        }
        //Solve Button Handle
        if (x > (screenWidth - 150) && x < (screenWidth) && y > (screenHeight - 125) && y < (screenHeight - 75))//solve
        {
            keyPressed(-6);//solve
            if (!showingSolution)
            {
                promptSolution();
            }
        }
        //Pause Button Handle
        if (x > (screenWidth - 80) && x < (screenWidth) && y > (screenHeight - 60) && y < (screenHeight))//pause
        {

            keyPressed(-7);//pause
        }

    }

    public final void pointerReleased(int x, int y)
    {
    }

    /**
     * Central input handler: taps end up here too. It first handles the winners list and paused
     * states, then picks actions by key code, and last places a digit after row, column and box
     * conflict checks.
     */
    public final void keyPressed(int keyCode)
    {
        if (flashing || winning || solved)
        {
            return;
        }
        // On the winners list only the exit keys (-7, pound) and restart keys (-6, star) act;
        // every other key is consumed.
        if (showingWinners)
        {
            if ((-7 == keyCode) || (KEY_POUND == keyCode)) //if cmd/exit
            {
                showingWinners = false;
                // Clearing gameThread makes run exit at its next check, since the loop continues
                // only while gameThread is the running thread.
                gameThread = null;
                midlet.destroyApp(true);
            }
            if ((-6 == keyCode) || (KEY_STAR == keyCode))//if cmd/restart
            {
                // Restart loads a new puzzle and clears the win and name-entry flags so the run
                // loop goes back to normal play.
                loadPuzzle();
                qualifies = false;
                solved = false;
                showingWinners = false;
                timedOut = false;
                frameCounter = 0;
                // A running game already restarted its timer in loadPuzzle; a paused one restarts
                // it when play resumes.
                resetTimer = paused;
            }
            return;
        }
        // While the game is paused, any key only resumes play and is otherwise consumed.
        if ((paused) && (!restartPrompt) && (!askingSolution))
        {
            resume();
            return;
        }
        //Handle user actions
        switch (keyCode)
        {
            // The exit branch checks the states in priority order: restart prompt, win screen,
            // solution view, solution prompt, loss screen, and otherwise it leaves for the menu.
            case -7:

            case KEY_POUND: // exit
                if (showingWinners)
                {
                    showingWinners = false;
                    gameThread = null;
                    midlet.destroyApp(true);
                }
                if (restartPrompt)
                {
                    restartPrompt = false;
                }
                else
                {
                    if (solved)
                    {
                        solved = false;
                        frameCounter = 0;
                        gameThread = null;
                        midlet.destroyApp(true);
                    }
                    else
                    {
                        // Closing the shown solution counts as a loss, so the next screen is the
                        // loss screen with try again and exit.
                        if (showingSolution)
                        {
                            lost = true;
                            showingSolution = false;
                        }
                        else
                        {
                            if (askingSolution)
                            {
                                askingSolution = false;
                            }
                            else
                            {
                                if (lost)
                                {
                                    gameThread = null;
                                    midlet.destroyApp(true);
                                }
                                else
                                {
                                    // Switches to the menu screen and sets three of its fields on
                                    // midlet.menuCanvas.
                                    midlet.showMenu();
                                    midlet.menuCanvas.menuState = 1;
                                    midlet.menuCanvas.selectedIndex = 0;
                                    midlet.menuCanvas.scrollOffset = 0;
                                }
                            }
                        }
                    }
                }
                break;

            // The restart branch, in priority order: new puzzle from the winners list or win
            // screen, restart after a loss, confirm the solution prompt, or open the prompt in
            // ordinary play.
            case -6: //left soft key
            case -5:

            case KEY_STAR: // restart
                if (showingWinners)
                {
                    loadPuzzle();
                    qualifies = false;
                    solved = false;
                    showingWinners = false;
                    timedOut = false;
                    frameCounter = 0;
                }
                else
                {
                    if (solved)
                    {
                        // A restart from the win screen starts running at once, since loadPuzzle
                        // has just reset startTime.
                        loadPuzzle();
                        solved = false;
                        frameCounter = 0;
                        timedOut = false;
                    }
                    else
                    {
                        if (lost)
                        {
                            // After a loss, a fresh puzzle starts paused with resetTimer set, so
                            // the timer begins at zero when a tap or key resumes play.
                            lost = false;
                            loadPuzzle();
                            paused = true;
                            resetTimer = true;
                        }
                        else
                        {
                            if (askingSolution)
                            {
                                // Showing the solution also clears paused, but run still skips
                                // updateTimer while showingSolution is set, so the timer stays
                                // frozen.
                                showingSolution = true;
                                askingSolution = false;
                                paused = false;
                            }
                            else
                            {
                                if (!showingSolution)
                                {
                                    promptSolution();
                                }
                            }
                        }
                    }
                }
                break;
            case -4: // RIGHT
                // Moves right and wraps, so column 8 goes to 0.
                selCol = (selCol + 1) % 9;
                break;

            case -3: // LEFT
                // Adding 8 modulo 9 steps back one without going negative; column 0 goes to 8.
                selCol = (selCol + 8) % 9;
                break;

            case -2: // DOWN
                // Moves down and wraps, so row 8 goes to 0.
                selRow = (selRow + 1) % 9;
                break;

            case -1: // UP
                // Moves up the same way, so row 0 goes to 8.
                selRow = (selRow + 8) % 9;
                break;

            case KEY_NUM0: // debug feature
                // Copies solution values into the working board; the run loop's next checkSolved
                // then judges the board.
                for (int i1 = 0; i1 < 79; i1++)
                {
                    boardloc[i1] = solution[i1];
                }
                System.out.println("solutionArray[79]:" + solution[79]);
                System.out.println("solutionArray[80]:" + solution[80]);
                break;

            default:
                break;

        }

        // A digit is placed only on a cell that is empty in puzzle, so givens can never be
        // overwritten. Codes in 49-122 that no case matches are ignored.
        if ((keyCode >= KEY_NUM1) && (keyCode <= 122) && (puzzle[(selRow * 9 + selCol)] == 0))
        {
            // Each KEY_NUM code, together with the other code listed beside it, picks its digit;
            // any other code in the range returns without touching the board.
            switch (keyCode)
            {

                case 116:
                case KEY_NUM2:
                    selectedDigit = 2;
                    break;

                case 121:
                case KEY_NUM3:
                    selectedDigit = 3;
                    break;

                case 102:
                case KEY_NUM4:
                    selectedDigit = 4;
                    break;

                case 103:
                case KEY_NUM5:
                    selectedDigit = 5;
                    break;

                case 104:
                case KEY_NUM6:
                    selectedDigit = 6;
                    break;

                case 118:
                case KEY_NUM7:
                    selectedDigit = 7;
                    break;

                case 98:
                case KEY_NUM8:
                    selectedDigit = 8;
                    break;

                case 110:
                case KEY_NUM9:
                    selectedDigit = 9;
                    break;

                case 114:
                case KEY_NUM1:
                    selectedDigit = 1;
                    break;

                default:
                    return;
            }

            // Console trace of the digit about to be checked.
            System.out.println("temp" + selectedDigit);
            //check for row conflict
            for (int j = 0; j < 9; j++)
            {
                // Scans the selected row; the first match stops the scan and marks that cell, e.g.
                // row 4 with a match at j = 7 gives index 43.
                if (selectedDigit == boardloc[(selRow * 9 + j)])
                {
                    //row conflict
                    noConflict = false;
                    // Index of the matching cell in the selected row.
                    conflictIndex = (byte) ((j) + (9 * selRow));
                    break;
                }
            }
            //check for column conflict
            for (int k = 0; k < 9; k++)
            {
                // Scans the selected column the same way; a match here replaces any row conflict
                // as the one to flash.
                if (selectedDigit == boardloc[(k * 9 + selCol)])
                {
                    noConflict = false;
                    conflictIndex = (byte) (selCol + (9 * k));
                    break;
                }
            }
            //check submatrix conflict
            boxCol = (byte) (selCol / 3);
            // Together with boxCol this picks the 3x3 box; for row 4, column 7 the box is boxRow
            // 1, boxCol 2, covering rows 3 to 5 and columns 6 to 8, whose first cell is index 33.
            boxRow = (byte) (selRow / 3);
            //for 3x3 box indicated
            for (int l = 0; l < 3; l++)
            {
                for (int i2 = 0; i2 < 3; i2++)
                {

                    // The break leaves only the inner loop, so the scan goes on over later box
                    // columns and a later match overwrites conflictIndex.
                    if (selectedDigit == boardloc[(boxCol * 3 + l + 9 * (boxRow * 3 + i2))])
                    {
                        noConflict = false;
                        conflictIndex = (byte) ((boxCol * 3 + l) + (9 * (boxRow * 3 + i2)));
                        break;
                    }

                }
            }

            // A digit is stored only when no row, column or box cell already holds it; otherwise
            // the board is left as it was and a blink starts.
            if (noConflict)
            {
                boardloc[(selRow * 9 + selCol)] = selectedDigit;
            }
            else
            {
                // flashing makes paint blink the conflicting digit and blocks input until paint
                // clears it.
                flashing = true;
                flashFrame = 0;
                // Splits the index into a cell position, e.g. 43 gives row 4, column 7.
                conflictCol = (byte) (conflictIndex % 9);
                conflictRow = (byte) (conflictIndex / 9);
            }
            // Resets the flag so the next placement starts out conflict-free.
            noConflict = true;
        }
    }

    /**
     * Handles Enter on the name box: stores the name and finalScore through midlet.updateRecord,
     * moves to the winners list and shows midlet.gameCanvas again.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == enterCommand)
        {
            midlet.updateRecord(nameBox.getString(), finalScore);
            // Clearing solved and setting showingWinners makes the run loop idle and paint draw
            // the high-score table.
            solved = false;
            showingWinners = true;
            flashing = false;
            midlet.display.setCurrent(midlet.gameCanvas);
            return;
        }

    }

    /**
     * Picks a random record, converts its characters to digit values, and may rearrange the
     * three-row bands or turn the grid half a turn before copying the result into puzzle and
     * resetting the timer. Any exception is swallowed, which leaves the arrays as far as they got.
     */
    public final void loadPuzzle()
    {
        try
        {
            // Each file is a run of 81-character records, one character per cell; the two files
            // hold matching records at the same offset.
            InputStream in = getClass().getResourceAsStream("/Pro.txt");
            InputStream ans = getClass().getResourceAsStream("/Ans.txt");

            // Picks one of 28 records; for example, record 3 starts after 3 * 81 = 243 bytes.
            puzzleIndex = Math.abs(random.nextInt()) % 28;
            in.skip(puzzleIndex * 81);
            in.read(boardloc, 0, 81);

            ans.skip(puzzleIndex * 81);
            ans.read(solution, 0, 81);


            // The shuffle writes into solution while reading the original order, so the unshuffled
            // values are kept here; puzzle plays the same part for boardloc.
            byte[] solutionCopy = new byte[81];

            for (int i = 0; i < 81; i++)
            {
                // Subtracting the character '0' turns each ASCII digit into its value, so '7'
                // becomes 7 and '0' becomes the empty marker 0.
                solution[i] -= '0';
                solutionCopy[i] = solution[i];
            }

            for (int i = 0; i < 81; i++)
            {
                boardloc[i] -= '0';
                // puzzle now holds the original board, which the band moves below read from while
                // writing boardloc.
                puzzle[i] = boardloc[i];
            }
            int secno = 0;
            
            // The outer choice does not affect the result, since every case draws secno the same
            // way; values 0 to 3 pick a rearrangement and any other value keeps the order.
            int puzNo = Math.abs(random.nextInt()) % 5;
            switch (puzNo)
            {
                case 0:
                    secno = Math.abs(random.nextInt()) % 5;
                    break;
                case 1:
                    secno = Math.abs(random.nextInt()) % 5;
                    break;
                case 2:
                    secno = Math.abs(random.nextInt()) % 5;
                    break;
                case 3:
                    secno = Math.abs(random.nextInt()) % 5;
                    break;
                case 4:
                    secno = Math.abs(random.nextInt()) % 5;
                    break;
                default:
                    break;
            }
            

            //rearrange the three-row bands or mirror the whole grid
            switch (secno)
            {
                // Rows 0 to 2 move to the bottom band and rows 3 to 8 move up, giving band order
                // 1, 2, 0. Moving whole bands keeps every row, column and box intact, so a valid
                // grid stays valid.
                case 0:
                    int i1 = 0;
                    for (int j = 54; i1 < 27; j++)
                    {
                        boardloc[j] = puzzle[i1];
                        solution[j] = solutionCopy[i1];
                        i1++;
                    }
                    int l = 27;
                    for (int k = 0; l < puzzle.length; k++)
                    {
                        boardloc[k] = puzzle[l];
                        solution[k] = solutionCopy[l];
                        l++;
                    }
                    break;
                case 1:
                    // Band 1 goes to the bottom, band 2 to the top and band 0 to the middle,
                    // giving band order 2, 0, 1.
                    i1 = 27;
                    int k1 = 54;
                    while (i1 < 54)
                    {
                        boardloc[k1] = puzzle[i1];
                        solution[k1] = solutionCopy[i1];
                        i1++;
                        k1++;
                    }
                    i1 = 54;
                    int j3 = 0;
                    while (i1 < puzzle.length)
                    {
                        boardloc[j3] = puzzle[i1];
                        solution[j3] = solutionCopy[i1];
                        i1++;
                        j3++;
                    }
                    i1 = 0;
                    k1 = 27;
                    while (i1 < 27)
                    {
                        boardloc[k1] = puzzle[i1];
                        solution[k1] = solutionCopy[i1];
                        i1++;
                        k1++;
                    }
                    break;
                case 2:
                    // Band 2 goes to the top and bands 0 and 1 move down one band, which also
                    // gives band order 2, 0, 1.
                    i1 = 54;
                    int i2 = 0;
                    while (i1 < puzzle.length)
                    {
                        boardloc[i2] = puzzle[i1];
                        solution[i2] = solutionCopy[i1];
                        i1++;
                        i2++;
                    }
                
                    for (i1 = 0; i1 < 54; i1++)
                    {
                        boardloc[i1 + 27] = puzzle[i1];
                        solution[i1 + 27] = solutionCopy[i1];
                    }
                    break;
                case 3:
                    // Swapping each cell i with 80 - i reverses the board in place, turning the
                    // grid half a turn; for example, cell 0 trades with cell 80, and cell 40, the
                    // centre, stays put.
                    i1 = 0;
                    do
                    {
                        if (i1 >= 41)
                        {
                            break;
                        }
                        byte boardTemp = boardloc[i1];
                        byte solutionTemp = solution[i1];
                        boardloc[i1] = boardloc[80 - i1];
                        solution[i1] = solution[80 - i1];
                        boardloc[80 - i1] = boardTemp;
                        solution[80 - i1] = solutionTemp;
                        i1++;
                    }
                    while (true);
                    break;                
                default:
                    break;
            }
            // Refreshes puzzle from the rearranged board so the givens match the layout the player
            // sees.
            for (int i = 0; i < 81; i++)
            {
                puzzle[i] = boardloc[i];
            }
            ans.close();
            in.close();

            // Starts the timer for the new puzzle; a caller that wants the timer to start later
            // sets paused and resetTimer after this call.
            startTime = System.currentTimeMillis();
            hours = 0;
            seconds = 0;
            minutes = 0;
        }
        catch (Exception exc)
        {
        }
    }

    /**
     * Resumes play after a pause, by tap or key. The pause length is added to startTime so the
     * timer skips it; for example, a 5000 ms pause moves startTime 5000 ms later. With resetTimer
     * set, the timer restarts from zero instead of continuing.
     */
    private void resume()
    {
        paused = false;
        // pauseStart now holds the pause length instead of its start time.
        pauseStart = System.currentTimeMillis() - pauseStart;
        startTime += pauseStart;
        if (resetTimer)
        {
            // With resetTimer set, the shift above is discarded and the timer starts again at zero
            // from this moment.
            startTime = System.currentTimeMillis();
            pauseStart = 0;
            minutes = 0;
            seconds = 0;
            hours = 0;
            resetTimer = false;
        }
    }

    /**
     * Opens the yes/no solution prompt and freezes the timer; pauseStart lets a later resume leave
     * the prompt time out of the timer.
     */
    private void promptSolution()
    {
        askingSolution = true;
        paused = true;
        pauseStart = System.currentTimeMillis();
    }

    /**
     * Game loop on the canvas thread, roughly 50 ticks a second. It moves through three phases:
     * play (timer and solved check), a winning delay of 31 ticks, and the win screen, which calls
     * submitScore once after 50 ticks.
     */
    public final void run()
    {
        startTime = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        do
        {
            // Stops the loop once gameThread is set to null or replaced.
            if (gameThread != thread)
            {
                break;
            }
            if (winning)
            {
                // solved stays false during the delay so paint keeps showing the board; after 31
                // ticks the win screen takes over.
                solved = false;
                frameCounter++;
                if (frameCounter > 30)
                {
                    // timedOut stops checkSolved from starting another win until a restart clears
                    // it.
                    timedOut = true;
                    solved = true;
                    winning = false;
                    flashing = false;
                    frameCounter = 0;
                }
            }
            else
            {
                if (!solved)
                {
                    if (!paused && !showingSolution && !lost && !askingSolution)
                    {
                        // The timer advances only during unpaused play with no prompt, solution or
                        // loss screen on top.
                        updateTimer();
                    }
                    if ((!solved) && (!timedOut))
                    {
                        checkSolved();
                    }
                }
                else
                {
                    frameCounter++;
                    if (!qualifies && frameCounter == 50)
                    {
                        frameCounter = 51;
                        submitScore();
                    }
                }
            }
            repaint();
            try
            {
                // The 20 ms sleep sets the tick rate that all frame counts here depend on.
                Thread.sleep(20L);
            }
            catch (Exception exception)
            {
            }
        }
        while (true);
    }

    /**
     * Recomputes the display fields from startTime, so pauses count only through the shifts resume
     * makes to startTime.
     */
    private void updateTimer()
    {
        // The elapsed time is split into hours, minutes and seconds, each carried at 60. For
        // example, 3725 s reads 1:2:5.
        long elapsed = (System.currentTimeMillis() - startTime) / 1000L;
        hours = elapsed / 3600L;
        minutes = elapsed / 60L % 60L;
        seconds = elapsed % 60L;
    }

    /**
     * Judges the board: first any empty cell means unfinished, then each row and each column must
     * hold every digit 1 to 9. A win starts the winning delay in run instead of leaving solved
     * set.
     */
    private void checkSolved()
    {
        try
        {
            boolean emptyFound = false;
            solved = true;
            for (int j = 0; j < 81; j++)
            {
                if (boardloc[j] == 0)
                {
                    solved = false;
                    emptyFound = true;
                    break;
                }
            }

            if (!emptyFound)
            {
                // Index 0 is never read, as this pass runs only when no cell is empty; each found
                // flag is cleared after checking so the next row starts fresh.
                boolean seen[] = new boolean[10];
                for (int k = 0; k < 9; k++)
                {
                    for (int j1 = 0; j1 < 9; j1++)
                    {
                        seen[boardloc[k * 9 + j1]] = true;
                    }

                    for (int k1 = 1; k1 < 10; k1++)
                    {
                        if (!seen[k1])
                        {
                            solved = false;
                            break;
                        }
                        seen[k1] = false;
                    }

                }

                for (int l = 0; l < 9; l++)
                {
                    for (int l1 = 0; l1 < 9; l1++)
                    {
                        // Same test down each column, reusing the seen array.
                        seen[boardloc[l1 * 9 + l]] = true;
                    }

                    for (int i2 = 1; i2 < 10; i2++)
                    {
                        if (!seen[i2])
                        {
                            solved = false;
                            break;
                        }
                        seen[i2] = false;
                    }

                }

            }
        }
        catch (Exception exception)
        {
            // A value outside 0 to 9 indexes past seen and throws; that counts as not solved.
            solved = false;
        }
        if (solved)
        {
            // solved is cleared again so run enters the winning branch on its next tick.
            winning = true;
            solved = false;
            frameCounter = 0;
        }
    }

    /**
     * Turns the timer into total seconds and asks the midlet whether it makes the high-score list;
     * for example, 0:12:5 gives 725. Without a place the winners list shows directly; with one,
     * paint opens the name box.
     */
    private void submitScore()
    {
        finalScore = (int) (hours * 3600L + minutes * 60L + seconds);
        qualifies = midlet.calculateTopers(finalScore);        
        if (!qualifies)
        {
            solved = false;
            showingWinners = true;
            System.out.println("getname fffffffffffffffffffffffffffffffffff");
            return;
        }

        solved = false;
    }

    /**
     * Draws one frame from the state flags, checked in order: winners list, name entry, win
     * screen, loss screen, then the board with any prompt or solution view over it.
     */
    public final void paint(Graphics g)
    {

        g.setColor(0xFFFFFF);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        // Centres the 640x360 layout on the real display; for example, an 800x480 display shifts
        // it by (80, 60).
        g.translate((this.getWidth()-screenWidth)/2,(this.getHeight()-screenHeight)/2);


        g.drawImage(gameplayImage, 0, 0, 20);
        if (showingWinners)
        {
            g.drawImage(menuImage, 0, 0, 20);
            // Anchor 3 is HCENTER | VCENTER, so the image is centred on the point; anchor 20 is
            // TOP | LEFT.
            g.drawImage(winnersImage, (screenWidth >> 1), 116, 3);
            int l = 155;
            midlet.drawString("NAME", g, 208, l, 0, 640, 0);
            midlet.drawString("TIME", g, 378, l, 0, 640, 0);

            for (int k = 0; k < 5; k++)
            {
                // Score rows start at y 200 and step 27 pixels, so the inner loop puts row 2 at
                // 254.
                l = 155 + 45;
                for (int i1 = 0; i1 < k; i1++)
                {
                    l += 27;
                }

                midlet.drawString(midlet.scoreBoard.names[k], g, 208, l, 0, 640, 0);
                // Times are stored in seconds and shown as hours, minutes and seconds; 3725 gives
                // "1 : 2 : 5".
                String s = midlet.scoreBoard.times[k] / 3600 + " : " + midlet.scoreBoard.times[k] / 60 % 60 + " : " + midlet.scoreBoard.times[k] % 60;
                midlet.drawString(s, g, 378, l, 0, 640, 0);
            }

            g.drawImage(restartImage, 5, screenHeight - 26, 20);
            g.drawImage(exitImage, screenWidth - 75, screenHeight - 26, 20);
            return;
        }
        if (qualifies)
        {
            // Switches the display to the name box from inside paint; commandAction switches back
            // once the name is entered.
            midlet.display.setCurrent(nameBox);
            return;
        }
        if (solved)//show win
        {
            g.drawImage(menuImage, 0, 0, 20);
            g.drawImage(winImage, (screenWidth >> 1), (screenHeight >> 1), 3);
        }
        else
        {
            if (lost)//show lose
            {
                g.drawImage(menuImage, 0, 0, 20);
                g.drawImage(loseImage, (screenWidth >> 1), (screenHeight >> 1), 3);
                g.drawImage(tryAgainImage, 5, screenHeight - 26, 20);
                g.drawImage(exitImage, screenWidth - 75, screenHeight - 26, 20);
                return;
            }


            // White stays the current colour for the selection frame drawn further down.
            g.setColor(0xFFFFFF);
            if (askingSolution)
            {
                g.drawImage(menuImage, 0, 0, 20);
                g.drawImage(askSolutionImage, (screenWidth >> 1), (screenHeight >> 1), 3);
                g.drawImage(yesImage, 6, screenHeight - 26, 20);
                g.drawImage(noImage, screenWidth - 55, screenHeight - 26, 20);
            }
            else
            {
                if (showingSolution)
                {
                    g.drawImage(okImage, screenWidth - 55, screenHeight - 26, 20);
                }
                else
                {
                    g.drawImage(solutionImage, screenWidth - 148, screenHeight - 120, 20);
                    g.drawImage(pauseImage, screenWidth - 50, screenHeight - 50, 20);
                }

            }

            // Draws the player's board in play, or the solution when the solution view is on.
            for (int j = 0; j < 81; j++)//show each cell
            {
                if ((boardloc[j] != 0) && (!showingSolution) && (!askingSolution))
                {

                    // The long conditions test the column group: columns 3 to 5 use x 161, columns
                    // 6 to 8 use 167 and columns 0 to 2 use 154, which leaves wider gaps between
                    // 3x3 blocks. For example, j = 13 is column 4, so x is 161 + 4 * 35 = 301.
                    if ((((j > 2) && (j < 6)) || ((j > 11) && (j < 15)) || ((j > 20) && (j < 24)) || ((j > 29) && (j < 33)) || ((j > 38) && (j < 42)) || (((j > 47) && (j < 51)) || ((j > 56) && (j < 60)) || ((j > 65) && (j < 69)) || ((j > 74) && (j < 78)))))
                    {
                        cellX = 161;
                    }
                    else
                    {
                        if ((((j > 5) && (j <= 8)) || ((j > 14) && (j <= 17)) || ((j > 23) && (j <= 26)) || ((j > 32) && (j <= 35)) || ((j > 41) && (j <= 44)) || (((j > 50) && (j <= 53)) || ((j > 59) && (j <= 62)) || ((j > 68) && (j <= 71)) || ((j > 77) && (j <= 80)))))
                        {
                            cellX = 167;
                        }
                        else
                        {
                            cellX = 154;
                        }
                    }
                    // Rows 3 to 5 use y 41, rows 6 to 8 use 48 and rows 0 to 2 use 35; j = 13 is
                    // row 1, so y is 35 + 35 = 70.
                    if ((j > 26) && (j < 54))
                    {
                        cellY = 41;
                    }
                    else
                    {
                        if ((j > 53) && (j <= 80))
                        {
                            cellY = 48;
                        }
                        else
                        {
                            cellY = 35;
                        }
                    }

                    // Outside a blink every filled cell is drawn; during a blink the selected cell
                    // is left out here and the conflict cell is handled below.
                    if (!flashing || j != conflictRow * 9 + conflictCol)
                    {
                        if (flashing && j == selRow * 9 + selCol)
                        {
                            continue;
                        }
                        g.drawImage(digitImages[boardloc[j] - 1], cellX + j % 9 * 35, cellY + j / 9 * 35, 3);
                        continue;
                    }
                    //blink the conflicting digit in its own cell and in the selected cell
                    flashFrame++;
                    // Only the conflict cell reaches this code, so flashFrame rises once per frame
                    // and the blink ends after 40 frames.
                    if (flashFrame >= 40)
                    {
                        flashing = false;
                        flashFrame = 0;
                    }
                    // The digit shows during frames 1 to 10 and 21 to 30, giving two blinks.
                    if ((flashFrame > 0 && flashFrame <= 10) || (flashFrame > 20 && flashFrame <= 30))
                    {
                        g.drawImage(digitImages[boardloc[j] - 1], cellX + j % 9 * 35, cellY + j / 9 * 35, 3);

                        // The conflicting digit is also drawn at the selected cell, so the
                        // attempted digit blinks there even though the board did not store it.
                        int j1 = selRow * 9 + selCol;
                        if ((((j1 > 2) && (j1 < 6)) || ((j1 > 11) && (j1 < 15)) || ((j1 > 20) && (j1 < 24)) || ((j1 > 29) && (j1 < 33)) || ((j1 > 38) && (j1 < 42)) || (((j1 > 47) && (j1 < 51)) || ((j1 > 56) && (j1 < 60)) || ((j1 > 65) && (j1 < 69)) || ((j1 > 74) && (j1 < 78)))))
                        {
                            cellX = 161;
                        }
                        else
                        {
                            if ((((j1 > 5) && (j1 <= 8)) || ((j1 > 14) && (j1 <= 17)) || ((j1 > 23) && (j1 <= 26)) || ((j1 > 32) && (j1 <= 35)) || ((j1 > 41) && (j1 <= 44)) || (((j1 > 50) && (j1 <= 53)) || ((j1 > 59) && (j1 <= 62)) || ((j1 > 68) && (j1 <= 71)) || ((j1 > 77) && (j1 <= 80)))))
                            {
                                cellX = 167;
                            }
                            else
                            {
                                cellX = 154;
                            }
                        }
                        if ((j1 > 26) && (j1 < 54))
                        {
                            cellY = 41;
                        }
                        else
                        {
                            if ((j1 > 53) && (j1 <= 80))
                            {
                                cellY = 48;
                            }
                            else
                            {
                                cellY = 35;
                            }
                        }

                        g.drawImage(digitImages[boardloc[j] - 1], cellX + j1 % 9 * 35, cellY + j1 / 9 * 35, 3);
                    }
                    continue;
                }
                // In the solution view every cell shows its solution digit, placed with the same
                // offsets as the board.
                if (showingSolution)
                {

                    if ((((j > 2) && (j < 6)) || ((j > 11) && (j < 15)) || ((j > 20) && (j < 24)) || ((j > 29) && (j < 33)) || ((j > 38) && (j < 42)) || (((j > 47) && (j < 51)) || ((j > 56) && (j < 60)) || ((j > 65) && (j < 69)) || ((j > 74) && (j < 78)))))
                    {
                        cellX = 161;
                    }
                    else
                    {
                        if ((((j > 5) && (j <= 8)) || ((j > 14) && (j <= 17)) || ((j > 23) && (j <= 26)) || ((j > 32) && (j <= 35)) || ((j > 41) && (j <= 44)) || (((j > 50) && (j <= 53)) || ((j > 59) && (j <= 62)) || ((j > 68) && (j <= 71)) || ((j > 77) && (j <= 80)))))
                        {
                            cellX = 167;
                        }
                        else
                        {
                            cellX = 154;
                        }
                    }
                    if ((j > 26) && (j < 54))
                    {
                        cellY = 41;
                    }
                    else
                    {
                        if ((j > 53) && (j <= 80))
                        {
                            cellY = 48;
                        }
                        else
                        {
                            cellY = 35;
                        }
                    }
                    g.drawImage(digitImages[solution[j] - 1], cellX + j % 9 * 35, cellY + j / 9 * 35, 3);
                }
            }

            //timer
            if (!askingSolution)
            {
                // Timer text at a fixed spot on the right side of the screen, hidden while the
                // solution prompt is up.
                midlet.drawString("" + hours + ":" + minutes + ":" + seconds, g, 534, 186 + 2, 0, 640, 0);
            }
            //selection frame
            if (!showingSolution && !lost && !askingSolution)
            {
                // The selection frame's corner is 17 pixels up and left of the digit centre (e.g.
                // 154 - 137), which places a 35-pixel square around the cell.
                int k = selRow * 9 + selCol;
                if ((((k > 2) && (k < 6)) || ((k > 11) && (k < 15)) || ((k > 20) && (k < 24)) || ((k > 29) && (k < 33)) || ((k > 38) && (k < 42)) || (((k > 47) && (k < 51)) || ((k > 56) && (k < 60)) || ((k > 65) && (k < 69)) || ((k > 74) && (k < 78)))))
                {
                    cellX = 144;
                }
                else
                {
                    if ((((k > 5) && (k <= 8)) || ((k > 14) && (k <= 17)) || ((k > 23) && (k <= 26)) || ((k > 32) && (k <= 35)) || ((k > 41) && (k <= 44)) || (((k > 50) && (k <= 53)) || ((k > 59) && (k <= 62)) || ((k > 68) && (k <= 71)) || ((k > 77) && (k <= 80)))))
                    {
                        cellX = 150;
                    }
                    else
                    {
                        cellX = 137;
                    }
                }
                if ((k > 26) && (k < 54))
                {
                    cellY = 24;
                }
                else
                {
                    if ((k > 53) && (k <= 80))
                    {
                        cellY = 31;
                    }
                    else
                    {
                        cellY = 18;
                    }
                }
                g.drawRect(cellX + k % 9 * 35, cellY + k / 9 * 35, 35, 35);
            }

            // Paused overlay: a 346x27 black bar centred on x 300, with the touch-to-continue
            // image over it.
            if (paused && !askingSolution && !showingSolution)
            {
                g.setColor(0);
                g.fillRect((screenWidth >> 1) - 20 - 173, (screenHeight >> 1) - 13, 346, 27);
                g.drawImage(touchImage, (screenWidth >> 1) - 20, (screenHeight >> 1), 3);
            }
        }
    }
}
