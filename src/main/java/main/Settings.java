package main;

public final class Settings
{
	/**
	 * Off: enemies always scroll. On: they scroll only while the player is active.
	 */
	public static boolean autoScroll=false;
}
