/*
 * Runs an invaders game on one canvas. Key presses drive a state machine through intro, play,
 * level complete, game over, total score and rank, and update advances one tick of play. Each
 * level is copied from levelConfigs into grid. The first four entries of grid give columns, rows,
 * fire threshold and shot slots, and the remaining entries give an alien kind per cell, where 0
 * means empty. Shots are kept as [x, y] pairs, and a parked y value marks a free slot. All drawing
 * goes to an offscreen buffer in render, and paint only copies that buffer to the screen.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Tickable extends Canvas implements CommandListener, ScreenListener {
    Display display;
    int width;
    int height;

    /**
     * commandAction shows this canvas again when it fires.
     */
    private static final Command okCommand = new Command("Ok",Command.OK,1);


    int formationOffset = 0;
    int playerOffset = 0;
	int direction=0; // 0 right, 1 left 
	/**
	 * Each row is {x, y}. A y of 12 or less means the slot is free, and update moves live shots up
	 * 3 pixels per tick.
	 */
	int[][] heroShots = new int[5][2];
	/**
	 * Each row is {x, y}. A y of height-3 or more, or exactly 0, marks a free slot, and live shots
	 * fall 3 pixels per tick.
	 */
	int[][] alienShots = new int[10][2];
	int frame = 0;
	int elapsed = 0;
	String status = "";
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	String infoText = new String("Level:1 Punkte:0");
		
	int formationY = 0;
	/**
	 * ticks counts only rightward moves of the formation. Every 6th such move lowers the formation
	 * by 2 pixels, and drawLevelComplete turns whatever remains below 50 into bonus points.
	 */
	int ticks = 0;
	int score = 0;
	int level =1;
	int lives = 3;
	int state = 0; // 0 intro, 1 game, 2 level complete, 3 gameover, 4 total score, 5 place
	int frameDelay = 60;
	/**
	 * Scales formationOffset into pixels for both drawing and hit tests.
	 */
	int cellSize = 1;
	String rank = "";
	
	
	/**
	 * The fixed seed 5 makes the alien fire sequence the same on every run.
	 */
	private static Random random = new Random(5);

	/**
	 * The >> operator binds tighter than &, so the result is bits 4 to 15 of the absolute value.
	 * It is always in 0..4095, even when abs returns a negative value for Integer.MIN_VALUE. With
	 * level 1's threshold of 4096, a roll never exceeds it, so aliens do not fire on that level.
	 */
	static int nextRandom() { return Math.abs(random.nextInt()) >> 4 & 0xFFF; } 




	boolean levelPaused = false;
	boolean gameOver = false;
	
	/**
	 * Holds a working copy of the current level. update clears cells as aliens die, so
	 * levelConfigs stays intact and loadLevel can reload any level from it.
	 */
	int[][] gridData = new int[1][100];
	int[] grid;
	
	public static Image logoImage;
	public static Image gameOverImage;
	public static Image levelFinishImage;
	public static Image[] alienImages = new Image[10];
	public static Image[] heroImages = new Image[3];
	public static Image alienShotImage;
	public static Image heroShotImage;

	// Buffer and Graphics used for double buffering
	Image buffer;
	Graphics bufferGraphics;
	Graphics paintGraphics; 
	
	ScoreStore nameProvider;
	
	
	private static final byte[][] titleGlyph = {
		{8, 5, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 0, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
		 1, 1, 1, 0, 0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 0, 0}
	};

	/**
	 * Each glyph starts with its width and height, followed by width*height pixel flags in row
	 * order, as read by drawGlyph.
	 */
	private static final byte[][] digitGlyphs = {
	{7, 8, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0},
	{7, 8, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
	{7, 8, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
	{7, 8, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0,
			0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0},
	{7, 8, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0,
			0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0},
	{7, 8, 0, 0, 1, 1, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1,
			0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
	{7, 8, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0,
			0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0},
	{7, 8, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1}
	};

	// per level: columns, rows, shot threshold, shot slots, then the alien grid
	private static final int[][] levelConfigs =
	{
	{0, 0, 0},
	{9, 2, 4096, 3, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0},
	{5, 4, 4095, 3, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 0, 1, 0},
	{5, 4, 4080, 2, 1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 2, 0, 1, 0, 2, 2, 2, 2, 2, 2},
	{8, 3, 4070, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 5, 3, 3, 5, 3, 3},
	{5, 4, 4000, 4, 0, 0, 2, 0, 0, 0, 2, 7, 2, 0, 0, 0, 8, 2, 0, 0, 0, 2, 0, 0},
	{5, 5, 4070, 2, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 2, 0, 0, 0, 2, 4, 0, 3, 0, 4, 0, 5, 0, 5, 0},
	{5, 5, 4000, 2, 0, 0, 0, 0, 0, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3, 0, 0, 0, 3, 0, 0},
	{5, 4, 3000, 2, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 6, 0, 0, 2, 2, 0, 0, 0, 5, 4},
	{8, 4, 2750, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 5, 3, 3, 5, 3,
		3},
	{5, 4, 2500, 2, 0, 0, 4, 0, 0, 0, 1, 0, 1, 0, 2, 0, 0, 0, 2, 4, 5, 2, 5, 4},
	{5, 1, 2000, 1, 4, 4, 1, 4, 4},
	{5, 1, 1750, 1, 0, 7, 0, 7, 0},
	{5, 4, 1500, 2, 0, 0, 4, 0, 0, 0, 1, 0, 1, 0, 2, 0, 0, 0, 2, 4, 5, 2, 5, 4},
	{5, 1, 2000, 1, 4, 4, 1, 4, 4},
	{5, 1, 1750, 1, 0, 7, 0, 7, 0},
	{5, 4, 1500, 2, 0, 0, 4, 0, 0, 0, 1, 0, 1, 0, 2, 0, 0, 0, 2, 4, 5, 2, 5, 4}
	};	



	/**
	 * All images load inside one try, so the first missing resource leaves that image and every
	 * later one null while construction continues. width, height and grid must be set before
	 * resetGame, because it parks alien shots at height and loadLevel writes into grid. The buffer
	 * then receives the logo for state 0.
	 */
	public Tickable(Display disp)
	{
		try {
		nameProvider = new ScoreStore();
		
		logoImage = Image.createImage("logo.png");
		gameOverImage = Image.createImage("gameover.png");
		levelFinishImage = Image.createImage("lf.png");


		
		alienImages[0]=Image.createImage("alien1.png");
		alienImages[1]=Image.createImage("alien1.png");
		alienImages[2]=Image.createImage("alien2.png");
		alienImages[3]=Image.createImage("alien3.png");
		alienImages[4]=Image.createImage("alien4.png");
		alienImages[5]=Image.createImage("alien5.png");
		alienImages[6]=Image.createImage("alien6.png");
		alienImages[7]=Image.createImage("alien7.png");
		alienImages[8]=Image.createImage("alien8.png");

		heroImages[2]=Image.createImage("hero2.png");
		heroImages[1]=Image.createImage("hero1.png");
		heroImages[0]=Image.createImage("hero.png");
		
		alienShotImage=Image.createImage("alienshoot.png");
		heroShotImage=Image.createImage("heroshoot.png");
		
		} catch (Exception ex)
		{
			System.out.println("1: Exception: "+ ex);
		}
		display = disp;

		width = this.getWidth();
		height = this.getHeight();
		grid = gridData[0];
		this.resetGame();
		
		
		buffer = Image.createImage(width,height);
		bufferGraphics = buffer.getGraphics();
        drawLogo(bufferGraphics);
	}
	
	/**
	 * Parks every alien shot at height and every hero shot at 0 so that all slots read as free. It
	 * then restores lives, score and level 1, but leaves offsets, direction and state unchanged.
	 */
	public void resetGame()
	{
		for (int i=0;i<10;i++) alienShots[i][1]= height; 
		for (int i=0;i<5;i++) heroShots[i][1]=0;
		lives = 3;		
		formationY = 0;
		ticks = 0;
		score = 0;
		level = 1;
		loadLevel();
		
	}
	
	/**
	 * Copies the four header values plus cols*rows cells; level 1 has 9*2 cells, so 22 values are
	 * copied. Entry 0 of levelConfigs is not read while level is at least 1, and levels past the
	 * last entry replay it.
	 */
	public void loadLevel()
	{
		int[] config = levelConfigs[Math.min(level, levelConfigs.length-1)];
		for (int i=0; i < (config[0]*config[1])+4; i++)
		{
			grid[i] = config[i];
		}
	}
		
	public void show() {
		display.setCurrent(this);
	}
    
	public void commandAction(Command c, Displayable s) {
		if (c == okCommand)	show();
    }	
	
	/**
	 * Waits on this object's monitor. A zero or negative delay becomes 1 ms, because wait(0) would
	 * block until notified.
	 */
	private synchronized void sleep(long millis) {
        if (millis <= 0L) millis = 1L;
        try {
            this.wait(millis);
        } catch (InterruptedException e) {}
    }
	
	public void keyPressed(int keyCode)
	{

		// Any key in state 0 starts play by handing frameDelay and this canvas to GameLoop.start.
		if (state == 0)
		{
			state = 1;
			GameLoop.start(frameDelay, this);	
			this.render();
			return;
		}

		
		if (state == 1) // game
		{
			// Keys 1, 4 and 7 move the ship 3 pixels left, and keys 3, 6 and 9 move it 3 pixels
			// right. playerOffset is measured from the screen centre.
			switch (keyCode) {
			case Canvas.KEY_NUM7:playerOffset -= 3; break;
			case Canvas.KEY_NUM9:playerOffset += 3; break;
			case Canvas.KEY_NUM4:playerOffset -= 3; break;
			case Canvas.KEY_NUM6:playerOffset += 3; break;
			case Canvas.KEY_NUM1:playerOffset -= 3; break;
			case Canvas.KEY_NUM3:playerOffset += 3; break;
			// Fires into the first free hero slot only, so a press does nothing while all five
			// shots are in flight. The shot starts at the ship's centre column, 17 pixels above
			// the bottom edge.
			case Canvas.KEY_NUM2:
				for (int i=0; i <5;i++)
				{
					if (heroShots[i][1] <= 12)
					{
						heroShots[i][0] = width/2+playerOffset;
						heroShots[i][1] = height-17;
						break;
					}
				}

				break;
			}
			return;
		}
		
		// Any key resumes play on the level that update already loaded, and zeroes ticks so the
		// bonus count starts over.
		if (state == 2) //levelcomplete
		{
			levelPaused = true;
			if (true != false)
			{
				state=1;	
				GameLoop.start(frameDelay, this);	
				ticks = 0;						
				levelPaused = false;
			}		
			this.render();
			return;
		}
		// Only key 5 leaves game over, moving to the score screen.
		if (state == 3)// game over
		{
			gameOver = true;
			if (true != false)
			{ 
				switch (keyCode) {
				case Canvas.KEY_NUM5:
				gameOver = false;
				state=4;
				render();
				break;
				}
			}
			return;
		}
		// Key 5 starts a fresh game. Key 0 sends the score and blocks this key handler until the
		// HTTP exchange ends, then keeps the reply as rank.
		if (state == 4) // score screen
		{
			switch (keyCode) {
			case Canvas.KEY_NUM5:
				resetGame();
				state=1;	
				GameLoop.start(frameDelay, this);	
				render();
				break;
			case Canvas.KEY_NUM0:
				rank = this.submitScore(score);
				state=5;
				render();
				break;
			}
			return;
		}
		if (state == 5) // place screen
		{
			switch (keyCode) {
			case Canvas.KEY_NUM5:
				resetGame();
				state=1;	
				GameLoop.start(frameDelay, this);	
				render();
				break;
			}
			return;
		}
	}
	
	
	/**
	 * One tick moves the formation, moves shots and resolves hits, lets at most one alien fire,
	 * checks for a loss, then renders. The formation sweeps formationOffset between 1 and 6.
	 */
	public void update() {

		switch (direction){
			case 0:
				if (formationOffset < 6)
				{
					formationOffset++;
				} else direction = 1;
				
				ticks++;
				if (ticks % 6 == 0)formationY += 2;
				break;
			case 1:
				if (formationOffset > 1)
				{
					formationOffset--;
				} else direction = 0;
				break;
		}
	
	
		// Shots above height-3 keep falling, while shots parked at height stay where they are.
		for (int i=0; i< 10;i++)
		{
			if (alienShots[i][1] < (height-3))
				alienShots[i][1]+=3;
		}
		
		int cols = grid[0]; // numcolumns in grid
		int rows =grid[1]; // numrows in grid
		int shotChance = grid[2]; // a random value above this lets an alien fire
		int shotSlots = grid[3]; // shotslots for alien shots
			
		// aliens left; stays 100 while no hero shot is in flight
		int aliensLeft = 100;
		for (int i =0; i <5; i++)
		{
			if (heroShots[i][1] > 12)
			{
				heroShots[i][1]-=3;
				// aliensLeft restarts at 0 for every flying shot, so the scan of the last live shot
				// decides the count. It reaches 0 only when that scan finds no alien left.
				aliensLeft = 0;
				for (int y=rows; y-->0; ) {
					for (int x=cols; x-->0; ) {
						if(grid[x+(y*cols)+4] !=0) {
							int gx = x*10+(formationOffset*cellSize);
							int gy = (y+1)*10+11+formationY;
							aliensLeft++;
							// The hit box starts at gx, is 7 pixels wide, and spans gy-9 to gy-3.
							// For cell (0,0) with formationOffset 3 and formationY 0, gx is 3 and
							// gy is 21, so a shot at x 3..9 and y 12..18 hits.
							if (heroShots[i][0] >= gx && heroShots[i][0] <gx+7 && heroShots[i][1] >gy-10 && heroShots[i][1]< gy-2)
							{
								grid[x+(y*cols)+4] =0;
								aliensLeft--;
								// Parking the shot at 0 stops it matching any further cell in this
								// scan, because every gy-10 is at least 11; one shot therefore
								// removes at most one alien.
								heroShots[i][1] = 0;
								score ++;
							}							 
						}
					}
				}
			}
		}
	
		// Once every cell is cleared, the next level is loaded immediately, state 2 shows the
		// summary, and the tick ends there.
		if (aliensLeft == 0)
		{
			level++;
			state = 2;
			this.loadLevel();
			formationY = 0;
			render();
			return;
		}
	
	
		// fired limits new alien shots to one per tick. For each living alien, every one of the
		// first shotSlots slots gets a roll, and the first roll above shotChance that finds a free
		// slot fires from that alien's column.
		int fired = 0;
		for (int y=rows; y-->0; ) 
		{
				for (int x=cols; x-->0; ) 
				{
					if(grid[x+(y*cols)+4] !=0) 
					{
						int gx = x*10+(formationOffset*cellSize);
						int gy = (y+1)*10+13+formationY;
						{
							for (int i=0; i<shotSlots;i++)
							{								 
								if ((nextRandom() > shotChance) && (fired == 0) )
								{
									if ((alienShots[i][1]>= (height-3)) || (alienShots[i][1]==0))
									{
										alienShots[i][0]= gx;
										alienShots[i][1]= gy;
										fired = 1;
									}
								}
							}
						}
					}
				}
		}
		
		
		// check for alienShot - hero collision
		for (int i=0;i<10;i++)
		{
			if (alienShots[i][1] < (height-3))
			{
				// Uses the same ship box that drawPlayer draws at. A hit parks the shot at height
				// and costs one life.
				int lx = (width/2)-5+playerOffset+1;
				int ly = height-15;
	
				if (alienShots[i][0] > lx && alienShots[i][0] <(lx+10) && alienShots[i][1] >ly && alienShots[i][1] <(ly+6))
				{
					alienShots[i][1] = height;
					lives--;
				}
			}
		}
		
		
		for (int y=rows; y-->0; ) 
		{
				for (int x=cols; x-->0; ) 
				{
					if(grid[x+(y*cols)+4] !=0) 
					{
						// Any alien row whose position passes height-12 ends the game, however
						// many lives remain.
						if (((y+1) *10+11+formationY) > (height-12))
						{
							state = 3;
						}
					}
				}
		}
		
		if (lives < 1) state = 3;
		
		render();
		
	}
	
	
	public void drawPlayer(Graphics g)
	{
		int lx = (width/2)-5+playerOffset+1;
		int ly = height-15;
		// Lives 1 to 3 pick heroImages[0..2], and more lives, from the ship bonus, keep
		// heroImages[2].
		g.drawImage(heroImages[Math.min(lives,3)-1],lx,ly,Graphics.TOP|Graphics.LEFT);
	}
	
		
	public void drawAliens(Graphics g)
	{
		int cols = grid[0]; // numcolumns in grid
		int rows =grid[1]; // numrows in grid
	
		for (int y=rows; y-->0; ) {
			for (int x=cols; x-->0; ) {
				// A cell's value indexes alienImages. Aliens are drawn 8 pixels above the y that
				// the hit test in update uses.
				if(grid[x+(y*cols)+4] !=0) {
					int gx = x*10+(formationOffset*cellSize);
					int gy = (y+1)*10+3+formationY;
					g.drawImage(alienImages[grid[x+(y*cols)+4]],gx,gy,Graphics.TOP|Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Reads the glyph's width and height, then plots a one-pixel line for each flag equal to 1.
	 * formationY is added so glyphs move down with the aliens.
	 */
	public void drawGlyph(Graphics g, int x, int y, int charNum)
	{
		
		byte[] ch = digitGlyphs[charNum];  
		byte w = ch[0];  // width of glyph
		byte h = ch[1];  // height of glyph
		
		for (int down=0;down< h;down++)
		{
			for(int across=0;across<w;across++)
			{
				int screenx = x + across;
				int screeny = y + down + formationY;
				if(ch[2+(down*w)+across] == 1)
					g.drawLine(screenx,screeny,screenx,screeny);
			}
		}
	}

	public void drawHeroShots(Graphics g)
	{
		for (int i=0; i <5;i++)
		{
			// Draws only shots below row 12, matching the free-slot rule used in keyPressed and
			// update.
			if (heroShots[i][1] > 12)
				g.drawImage(heroShotImage,heroShots[i][0], heroShots[i][1],Graphics.TOP|Graphics.LEFT);  
		} 
	}


	public void drawAlienShots(Graphics g)
	{
		for (int i=0; i <5;i++)
		{
			// Parked shots at height fail this test, so only shots in flight are drawn.
			if (alienShots[i][1] < height-6)
				g.drawImage(alienShotImage,alienShots[i][0], alienShots[i][1],Graphics.TOP|Graphics.LEFT);
		} 
	}




	public void drawLogo(Graphics g)
	{  

		try {
		g.drawImage(logoImage,(width-logoImage.getWidth())/2,0,Graphics.TOP|Graphics.LEFT);  
		}catch (Exception ex)
		{
			System.out.println("2:Exception: "+ ex);
		}
		
	}
	
	public void drawGameOver(Graphics g)
	{
		// 16777215 is 0xFFFFFF, which is white, so the screen is cleared before the image and the
		// prompt are drawn.
		g.setColor(16777215);
		g.fillRect(0,0,width,height); 
		try {
		g.drawImage(gameOverImage,(width-gameOverImage.getWidth())/2,0,Graphics.TOP|Graphics.LEFT);  
		}catch (Exception ex)
		{
			System.out.println("3:Exception: "+ ex);
		}
		g.setColor(0);		
		g.setFont(font);
		g.drawString("Press 5 for score", width/2, 40, Graphics.TOP|Graphics.HCENTER);
	}



	public void drawHighscoreScreen(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0,0,width,height); 
		g.setColor(0);		
		g.setFont(font);
		g.drawString("Your Place:", width/2, 10, Graphics.TOP|Graphics.HCENTER);
		// rank holds the raw server reply from submitScore, or the empty string if that call
		// failed.
		g.drawString(rank, width/2, 20, Graphics.TOP|Graphics.HCENTER);

				
		g.drawString("Press 5 for new game", width/2, 50, Graphics.TOP|Graphics.HCENTER);
	}

	
	public void drawTotalScore(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0,0,width,height); 
		g.setColor(0);		
		g.setFont(font);
		infoText = "Total Score:" + score;
		g.drawString(infoText, width/2, 10, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Press 5 start again", width/2, 25, Graphics.TOP|Graphics.HCENTER);
		g.drawString("Press 0 save score", width/2, 35, Graphics.TOP|Graphics.HCENTER);
		
	}
	
	/**
	 * Builds the request from the name returned by loadName(1) and the score. If opening that
	 * connection throws, a second request without the score is tried. Any later failure returns
	 * the empty string, because answer is set only after a full read and close.
	 */
	public String submitScore(int score)
	{
		String answer = "";
		StringBuffer buffer = new StringBuffer();
		try {
			HttpConnection httpConnection = null;
			try
			{
				httpConnection = (HttpConnection) Connector.open("http://www.games.example/wml/high/sethigh.pl?uname="+urlEncode(nameProvider.loadName(1))+"&points="+score );
			} catch (Exception e)
			{
				System.out.println("10:Exception: "+ e);
				e.printStackTrace();
				httpConnection = (HttpConnection) Connector.open("http://www.games.example/wml/high/sethigh.pl?uname" );
			}
			
			
			httpConnection.setRequestProperty("User-agent", "SiemensSl45iTestScript");
			DataInputStream dataInputStream = new DataInputStream(httpConnection.openInputStream());
			int length = (int) (httpConnection.getLength());
			String str;
			if (length != -1)
			{
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte[] chunk = new byte[512];
				int remaining = length;
				while (remaining > 0)
				{
					// read may return fewer bytes than asked, so remaining tracks what is still
					// owed. A length of 700, for example, takes at least two reads: 512, then 188.
					int n = dataInputStream.read(chunk, 0, Math.min(chunk.length, remaining));
					if (n == -1) throw new EOFException();
					received.write(chunk, 0, n);
					remaining -= n;
				}
				byte data[] = received.toByteArray(); // Read in data from this connection.
				str = new String(data);
				buffer.append(str);
			} else {
				StringBuffer chars = new StringBuffer();
				int ch;
				while ((ch = dataInputStream.read()) != -1)
				{
					// When the length is unknown, each byte becomes one char directly, unlike the
					// known-length path, which decodes through new String.
					chars.append((char) ch);
				}
				str = chars.toString();
				buffer.append(str);
			}
			
			httpConnection.close();
			answer = buffer.toString();
		} catch (Exception e)
		{
			System.out.println("4:Exception: "+ e);
		}
		return answer;
	}

	/**
	 * Percent-encodes each UTF-8 byte of s outside 0-9, A-Z and a-z, so that a name with a space or
	 * an & stays one query value.
	 */
	static String urlEncode(String s) throws java.io.UnsupportedEncodingException
	{
		StringBuffer out = new StringBuffer();
		byte[] bytes = s.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xFF;
			if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z')) out.append((char) b);
			else out.append('%').append(Integer.toHexString(b | 0x100).substring(1));
		}
		return out.toString();
	}
	
	
	/**
	 * Drawing here has side effects: it adds the bonus to score and, on every 6th level, a life,
	 * so each call grants them again. level was already incremented, so "Lev" shows the level just
	 * finished.
	 */
	public void drawLevelComplete(Graphics g)
	{
		g.setColor(16777215);
		g.fillRect(0,0,width,height); 
		try {
		g.drawImage(levelFinishImage,(width-levelFinishImage.getWidth())/2,0,Graphics.TOP|Graphics.LEFT);  
		}catch (Exception ex)
		{
			System.out.println("5:Exception: "+ ex);
		}
	
			
		g.setFont(font);
		g.setColor(0x00000000);
		infoText = "Lev:"+(level-1) + " Ship:"+(lives-1) +" Pt:"+score;
		g.drawString(infoText, width/2, 30, Graphics.TOP|Graphics.HCENTER);
		
		int bonus = 0;
		// Bonus is 50 minus ticks, floored at 0. For example, ticks of 20 gives 30 points, and 50
		// or more gives none.
		if ((50-ticks) > 0 ) bonus = (50-ticks);
		infoText = "Bonus: "+(bonus);
		score += bonus;
		g.drawString(infoText, width/2, 50, Graphics.TOP|Graphics.HCENTER);
		
		// Finishing level 5 makes level 6, and 6 % 6 is 0, so that completion earns an extra ship.
		if ((level%6) != 0)
		{
			g.drawString("key to start again", width/2, 60, Graphics.TOP|Graphics.HCENTER);		
		} else { //every 6th level new ship
			lives++;
			infoText = "ShipBonus: +1";
			g.drawString(infoText, width/2, 60, Graphics.TOP|Graphics.HCENTER);
			g.drawString("key to start again", width/2, 70, Graphics.TOP|Graphics.HCENTER);		
		}
	}


	// Update the offscreen image, then force the system to update the real screen
	public void render() {

		// Draws the frame for the current state into the buffer, then requests a repaint. No
		// branch draws anything for state values outside 0 to 5.
		if (state == 0)
		{
			drawLogo(bufferGraphics);	 
		}
		
		if (state == 1)
		{
			bufferGraphics.setColor(16777215);
			bufferGraphics.fillRect(0,0,width,height); 
			bufferGraphics.setColor(0);
			bufferGraphics.setFont(font);
			infoText = "Lev:"+level + "Shi:"+(lives-1)+"Pt:"+score;
			bufferGraphics.drawString(infoText, width/2, 0, Graphics.TOP|Graphics.HCENTER);
			drawPlayer(bufferGraphics);
			drawAliens(bufferGraphics);
			drawHeroShots(bufferGraphics);
			drawAlienShots(bufferGraphics);
	
					
		}
		
		if (state == 3)
		{
			drawGameOver(bufferGraphics);	 
			GameLoop.sleep(500);
			GameLoop.stop();
    		// Spins on the calling thread without sleeping until GameLoop.isStopped returns true.
    		while (!GameLoop.isStopped())
    		{ /* wait for the game loop */ 
    		} 
    		drawGameOver(bufferGraphics);	 
    		gameOver = true;
		}
		
		if (state == 2)
		{
			GameLoop.stop();
    		while (!GameLoop.isStopped())
    		{ /* wait for the game loop */ 
    		}
			drawLevelComplete(bufferGraphics);	 
			levelPaused = true;
		}
		
		if (state == 4)
		{
			this.drawTotalScore(bufferGraphics);
		}
		if (state == 5)
		{
			this.drawHighscoreScreen(bufferGraphics);
		}
		// repaint only queues a call to paint, which then copies the finished buffer.
		this.repaint();
    }


	// Paint the offscreen image on screen
	public void paint(Graphics graphics) {
		// Holds the lock on the Graphics object passed in while the buffer is copied.
		paintGraphics = graphics;
		synchronized (paintGraphics) {
		
		try {
			graphics.drawImage(buffer, 0, 0, Graphics.TOP|Graphics.LEFT);
		}catch (Exception ex)
		{
			System.out.println("6:Exception: "+ ex);
		}
		}
	}
  
}
