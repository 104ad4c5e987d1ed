/*
 * Starts one headless phone for the whole class and shares its Midlet, canvas and player through
 * statics, so the tests run in name order and each test meets whatever state the one before left,
 * such as Input.touch or controlMode. Most tests start with newGame, which stops the timer so that
 * only frames() advances the game. output() captures what an action prints, which is how the tests
 * observe ads and sound, since the stub ad network and Sound only print. test11 ends the MIDlet,
 * so test12 checks a Sound of its own and not the game.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.AudioSettings;
import unnamed.Enemy;
import unnamed.Lane;
import unnamed.Prefs;
import unnamed.ScoreCounter;
import unnamed.ScreenUtil;
import unnamed.Sound;
import unnamed.SpriteAnimator;

/**
 * What the game does, one test each, in the order a player meets it: the Midlet runs in
 * MicroEmulator's headless phone, the test drives the canvas's own handlers and steps the frames.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	private static Midlet midlet;
	private static GameCanvas game;
	private static SpriteAnimator player;
	
	@BeforeClass
	public static void startPhone() throws Exception
	{
		// The record stores live in memory, and the MIDlet is loaded by the system class loader,
		// so the ScreenUtil.ready polled below is the same field that startApp sets.
		Headless.main(new String[]{"--rms","memory","--appclassloader","system","main.Midlet"});
		// Waits at most 400 × 50 ms, which is 20 seconds; if startApp is still running then,
		// test01's first assertion fails.
		for(int wait=0;!ScreenUtil.ready&&wait<400;wait++)
			Thread.sleep(50);
		midlet=(Midlet)MIDletBridge.getCurrentMIDlet();
		game=(GameCanvas)Display.getDisplay(midlet).getCurrent();
		player=game.player;
		// The test owns the frames.
		game.stopTimer();
	}
	
	private static void newGame(boolean touch)
	{
		// controlMode must be modePlay or FrameTask only repaints.
		Input.touch=touch;
		GameCanvas.controlMode=GameCanvas.modePlay;
		game.resetGame();
		// resetGame leaves the timer running (test08 stops it after each restart for the same
		// reason).
		game.stopTimer();
	}
	
	private static void frames(int count)
	{
		// Each frame runs on the test thread, updating and repainting exactly as one timer tick
		// would.
		for(int frame=0;frame<count;frame++)
			new FrameTask(game).run();
	}
	
	/** Clears the road: hidden enemies never collide. The lanes place new ones after 44 frames. */
	private static void hideEnemies()
	{
		for(int lane=0;lane<game.laneCount;lane++)
			for(int slot=0;slot<game.lanes[lane].count;slot++)
			{
				game.lanes[lane].vehicles[slot].sprite.setVisible(false);
				game.lanes[lane].birds[slot].sprite.setVisible(false);
				game.lanes[lane].trucks[slot].sprite.setVisible(false);
				game.lanes[lane].animals[slot].sprite.setVisible(false);
				game.lanes[lane].animals[slot].altSprite.setVisible(false);
			}
	}
	
	/**
	 * Counts slots rather than sprites, so the result is at most lane.count; altSprite is not
	 * checked.
	 */
	private static int visibleEnemies(Lane lane)
	{
		int visible=0;
		for(int slot=0;slot<lane.count;slot++)
			if(lane.vehicles[slot].sprite.isVisible()||lane.birds[slot].sprite.isVisible()||lane.trucks[slot].sprite.isVisible()||lane.animals[slot].sprite.isVisible())
				visible++;
		return visible;
	}
	
	/** Holds a key on a new game's cleared road until the player stops; gives {posX, posY}. */
	private static int[] hold(int key)
	{
		newGame(false);
		hideEnemies();
		game.keyPressed(key);
		int lastX,lastY,frame=0;
		do
		{
			lastX=player.posX;
			lastY=player.posY;
			frames(1);
		}
		while((player.posX!=lastX||player.posY!=lastY)&&++frame<40);
		game.keyReleased(key);
		return new int[]{player.posX,player.posY};
	}
	
	private static String output(Runnable action,boolean errors)
	{
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		// The stream is restored in finally, so a failing action cannot leave output captured for
		// later tests.
		PrintStream original=errors?System.err:System.out;
		if(errors)
			System.setErr(new PrintStream(bytes,true));
		else System.setOut(new PrintStream(bytes,true));
		try
		{
			action.run();
		}
		finally
		{
			if(errors)
				System.setErr(original);
			else System.setOut(original);
		}
		return bytes.toString();
	}
	
	@Test
	public void test01StartShowsHelpWithSpritesScaledToTheScreen()
	{
		assertTrue(ScreenUtil.ready);
		assertEquals(GameCanvas.stateGame,GameCanvas.state);
		assertTrue(GameCanvas.controlMode!=GameCanvas.modePlay);
		assertEquals(ScreenUtil.screenWidth,game.background.sprite.getWidth());
		assertEquals(ScreenUtil.screenHeight,game.background.sprite.getHeight());
		// The player is scaled to a tenth of the screen width, and each vehicle to a fifth.
		assertEquals((int)(ScreenUtil.screenWidth*0.1),player.frameSprite.getWidth());
		assertEquals((int)(ScreenUtil.screenWidth*0.2),game.lanes[0].vehicles[0].sprite.getWidth());
		
		// Scaling 2×1 to 7×3: pixel 14 is row 2, column 0, taking source x 0*2/7 = 0 (the red
		// one); pixel 20 is column 6, taking source x 6*2/7 = 1 (the green one); every row reads
		// source row y*1/3 = 0.
		Image scaled=ScreenUtil.scaleImage(Image.createRGBImage(new int[]{0x80FF0000,0xFF00FF00},2,1,true),7,3);
		int[] pixels=new int[21];
		scaled.getRGB(pixels,0,7,0,0,7,3);
		assertEquals(7,scaled.getWidth());
		assertEquals(3,scaled.getHeight());
		assertEquals(0x80FF0000,pixels[14]);
		assertEquals(0xFF00FF00,pixels[20]);
		
		// A start that fails part way says why.
		Prefs.save("highScore","x");
		String errors=output(new Runnable(){public void run(){game.loadImages();}},true);
		// Restored at once so that later loads parse a valid number.
		Prefs.save("highScore","0");
		assertTrue(errors.contains("NumberFormatException"));
	}
	
	@Test
	public void test02KeyOrTapLeavesHelpForPlay()
	{
		// Kept so the tap check can start from the same help mode.
		int help=GameCanvas.controlMode;
		Input.touch=false;
		game.keyReleased(Canvas.KEY_NUM5);
		assertEquals(GameCanvas.modePlay,GameCanvas.controlMode);
		
		GameCanvas.controlMode=help;
		Input.touch=true;
		game.pointerReleased(ScreenUtil.screenWidth/2,ScreenUtil.screenHeight/2);
		assertEquals(GameCanvas.modePlay,GameCanvas.controlMode);
	}
	
	@Test
	public void test03KeypadMovesThePlayerWithinTheScreen()
	{
		newGame(false);
		hideEnemies();
		int x=player.posX;
		game.keyPressed(Canvas.KEY_NUM6);
		frames(2);
		// Two frames give 10 pixels, so a held key moves 5 pixels a frame; after release the
		// position holds.
		assertEquals(x+10,player.posX);
		game.keyReleased(Canvas.KEY_NUM6);
		frames(2);
		assertEquals(x+10,player.posX);
		
		int width=player.movingSprite.getWidth(),height=player.movingSprite.getHeight();
		int right=hold(Canvas.KEY_NUM6)[0]+width;
		// Each bound is checked to within one 5-pixel step of its limit; the top limit is the ad
		// strip's height, not 0.
		assertTrue(right<=ScreenUtil.screenWidth&&right>ScreenUtil.screenWidth-5);
		int left=hold(Canvas.KEY_NUM4)[0];
		assertTrue(left>=0&&left<5);
		int top=hold(Canvas.KEY_NUM2)[1];
		assertTrue(top>=Midlet.V_Advert_H&&top<Midlet.V_Advert_H+5);
		int bottom=hold(Canvas.KEY_NUM8)[1]+height;
		assertTrue(bottom<=ScreenUtil.screenHeight&&bottom>ScreenUtil.screenHeight-5);
	}
	
	@Test
	public void test04TouchDragsThePlayerAndLiftingEndsTheGame()
	{
		newGame(true);
		hideEnemies();
		game.pointerPressed(80,150);
		assertTrue(player.active);
		game.pointerDragged(60,120);
		// Dragging centres the sprite on the pointer, here 60 minus half its width.
		assertEquals(60-player.frameSprite.getWidth()/2,player.posX);
		assertEquals(120-player.frameSprite.getHeight()/2,player.posY);
		
		game.pointerReleased(60,120);
		// Lifting starts a countdown of player.duration frames: the game is still alive after
		// duration-1 frames and ends on the last one.
		frames(player.duration-1);
		assertTrue(GameCanvas.alive);
		frames(1);
		assertFalse(GameCanvas.alive);
		assertFalse(player.active);
	}
	
	@Test
	public void test05LanesPlaceMoveAndRespawnEnemies()
	{
		newGame(false);
		Lane first=game.lanes[0],second=game.lanes[1];
		assertTrue(first.pattern!=second.pattern);
		
		// Lane 1's pattern 9 moves its own vehicles, not lane 0's.
		second.pattern=9;
		// spawn(0,0) is repeated until it picks pattern 1, which places three vehicles at 1/8, 1/2
		// and 7/8 of the width.
		do
			first.spawn(0,0);
		while(first.pattern!=1);
		int w=ScreenUtil.screenWidth;
		assertEquals(w/8,first.vehicles[0].x);
		assertEquals(w/2,first.vehicles[1].x);
		assertEquals(7*w/8,first.vehicles[2].x);
		frames(1);
		assertEquals(w/8-5,first.vehicles[0].x);
		// Starting from row y 0, one frame moves vehicle 0 5 pixels left and 5 down.
		assertEquals(5,first.vehicles[0].y);
		
		hideEnemies();
		// Counting the frame above, the 44th frame after the spawn is the one that places new
		// enemies.
		frames(42);
		assertEquals(0,visibleEnemies(first));
		frames(1);
		assertTrue(visibleEnemies(first)>0);
		
		// A new pattern never matches the other lane's, and a bump past 10 wraps to 0.
		for(int side=0;side<2;side++)
			for(int other=0;other<=10;other+=5)
				for(int spawn=0;spawn<300;spawn++)
				{
					game.lanes[1-side].pattern=other;
					game.lanes[side].spawn(0,side);
					assertTrue(game.lanes[side].pattern!=other&&game.lanes[side].pattern>=0&&game.lanes[side].pattern<=10);
				}
	}
	
	@Test
	public void test06HitStopsThePlayerThenEndsTheGame()
	{
		newGame(true);
		hideEnemies();
		game.pointerPressed(80,150);
		game.pointerDragged(80,150);
		// Two score ticks pass with the player held down.
		frames(2*game.hud.tickInterval);
		
		Enemy enemy=game.lanes[0].vehicles[0];
		enemy.sprite.setVisible(true);
		enemy.sprite.setFrame(0);
		enemy.x=player.posX;
		// The vehicle sits exactly on the player; the collision is checked during paint, which is
		// why paint is called before the assertions.
		enemy.y=player.posY;
		// This machine has no sound device: asking for the crash shows as the media player's error.
		assertTrue(output(new Runnable(){public void run(){game.paint(Image.createImage(ScreenUtil.screenWidth,ScreenUtil.screenHeight).getGraphics());}},true).contains("Sound 4"));
		assertTrue(player.hit);
		// elapsed starts again from 0 on a hit, so the full duration follows.
		assertEquals(0,player.elapsed);
		
		frames(player.duration);
		assertFalse(GameCanvas.alive);
		assertTrue(GameCanvas.state!=GameCanvas.stateGame);
		// Two ticks before the hit, one more during the countdown.
		assertEquals(3,ScoreCounter.lastScore);
		// Game over hides every enemy; Enemy.place shows them again.
		assertEquals(0,visibleEnemies(game.lanes[0]));
	}
	
	@Test
	public void test07DistanceRisesAndTheBestIsKept() throws Exception
	{
		RecordStore.deleteRecordStore("highScore");
		// With the store deleted, getString returns "" and the new game starts from a best of 0.
		assertEquals("",Prefs.getString("highScore"));
		newGame(true);
		assertEquals(0,ScoreCounter.highScore);
		
		hideEnemies();
		frames(game.hud.tickInterval);
		assertEquals(0,ScoreCounter.score);
		game.pointerPressed(80,150);
		// Score ticks only while the player is active: it stays at 0 without a press and first
		// becomes 1 exactly tickInterval frames after the press.
		frames(game.hud.tickInterval-1);
		assertEquals(0,ScoreCounter.score);
		frames(1);
		assertEquals(1,ScoreCounter.score);
		
		newGame(true);
		assertEquals(0,ScoreCounter.score);
		// Starting a new game stored the last score of 1 as the best.
		assertEquals(1,ScoreCounter.highScore);
	}
	
	@Test
	public void test08KeyOrTapOnTheBillboardStartsANewGame()
	{
		for(int tap=0;tap<2;tap++)
		{
			newGame(false);
			player.reset();
			// Runs out the countdown with no input, leaving the billboard up.
			frames(player.duration);
			assertTrue(GameCanvas.state!=GameCanvas.stateGame);
			
			if(tap==0)
				game.keyPressed(Canvas.KEY_NUM5);
			else game.pointerReleased(80,150);
			// The restart from the billboard starts the timer again.
			game.stopTimer();
			assertEquals(GameCanvas.stateGame,GameCanvas.state);
			assertTrue(GameCanvas.alive);
			assertEquals(0,ScoreCounter.score);
			assertTrue(visibleEnemies(game.lanes[0])>0);
		}
	}
	
	@Test
	public void test09PauseStopsTheFramesUntilResumed()
	{
		newGame(false);
		Enemy enemy=game.lanes[0].vehicles[0];
		int y=enemy.y;
		// Key code -6 pauses and -2 resumes, judged by whether vehicle 0 moves its 5 pixels.
		game.keyPressed(-6);
		frames(3);
		assertFalse(GameCanvas.running);
		assertEquals(y,enemy.y);
		game.keyPressed(-2);
		frames(1);
		assertEquals(y+5,enemy.y);
		
		int iconX=1,iconY=ScreenUtil.screenHeight-1;
		// The bottom-left pixel toggles pause: the first release stops the frames, the second
		// resumes them.
		game.pointerReleased(iconX,iconY);
		frames(3);
		assertEquals(y+5,enemy.y);
		game.pointerReleased(iconX,iconY);
		assertTrue(GameCanvas.running);
	}
	
	@Test
	public void test10AdIsFocusedAndClicked()
	{
		newGame(false);
		// While the game runs, 5 prints nothing; after -1 stops it, 5 clicks the ad and the stub
		// prints, and so does a tap inside the ad strip.
		assertEquals("",output(new Runnable(){public void run(){game.keyPressed(Canvas.KEY_NUM5);}},false));
		game.keyPressed(-1);
		assertFalse(GameCanvas.running);
		assertTrue(output(new Runnable(){public void run(){game.keyPressed(Canvas.KEY_NUM5);}},false).length()>0);
		assertTrue(output(new Runnable(){public void run(){game.pointerReleased(80,Midlet.V_Advert_H/2);}},false).length()>0);
	}
	
	@Test
	public void test11BackReleasesTheImagesAndLeaves()
	{
		newGame(false);
		// -7 leads to clearCache: the sprites are released and the MIDlet ends, so the bridge no
		// longer returns it.
		game.keyPressed(-7);
		assertNull(game.background.sprite);
		assertNull(game.lanes[0].vehicles[0].sprite);
		assertNotSame(midlet,MIDletBridge.getCurrentMIDlet());
	}
	
	@Test
	public void test12SoundHonoursTheAudioSettings()
	{
		final Sound sound=new Sound();
		Runnable music=new Runnable(){public void run(){sound.play(1);}};
		Runnable crash=new Runnable(){public void run(){sound.play(4);}};
		// Each toggle is undone straight away; while a setting is off, play returns before
		// reaching the media player, so nothing is printed.
		AudioSettings.toggleMusic();
		assertEquals("",output(music,true));
		AudioSettings.toggleMusic();
		// This machine has no sound device: reaching the media player shows as its error.
		assertTrue(output(music,true).contains("Sound 1"));
		AudioSettings.toggleSound();
		assertEquals("",output(crash,true));
		AudioSettings.toggleSound();
		assertTrue(output(crash,true).contains("Sound 4"));
	}
}
