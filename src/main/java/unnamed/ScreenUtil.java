package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The cached screen size, image scaling, random numbers and the help screen's colours.
 */
public final class ScreenUtil {
	public static int screenWidth, screenHeight;
	/**
	 * Set once the game is built and its images are loaded; until then paint and input do nothing.
	 */
	public static boolean ready;
	public static int touchBackground = 0x2060C0, touchTextColor = 0xFFFFFF, keysBackground = 0x209040, keysTextColor = 0xFFFFFF, titleColor = 0xFFD000;
	private static Random random = new Random();

	public static void setScreenSize(int oldWidth, int oldHeight, int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Nearest-neighbour scaling that keeps the alpha channel.
	 */
	public static Image scaleImage(Image source, int width, int height) {
		int sourceWidth = source.getWidth(), sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	/**
	 * A number from low up to high - 1.
	 */
	public static int randomInt(int low, int high) {
		return low + random.nextInt(high - low);
	}
}
