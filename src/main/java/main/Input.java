package main;

/**
 * How the player is moved: true on a touch screen, false on the keypad.
 */
public final class Input
{
	public static boolean touch;
}
