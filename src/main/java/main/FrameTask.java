package main;

import java.util.TimerTask;

/**
 * One frame of the game, scheduled by GameCanvas.startTimer. The game moves only while running,
 * alive and in play mode; the screen is repainted on every frame.
 */
final class FrameTask extends TimerTask
{
	private GameCanvas game;
	
	FrameTask(GameCanvas game)
	{
		this.game=game;
	}
	
	public void run()
	{
		if(GameCanvas.running&&GameCanvas.alive&&GameCanvas.controlMode==GameCanvas.modePlay)
		{
			game.background.update();
			game.player.update();
			game.hud.update();
			
			for(int count=0;count<game.laneCount;count++)
				game.lanes[count].update();
		}
		
		game.requestRepaint();
	}
}
