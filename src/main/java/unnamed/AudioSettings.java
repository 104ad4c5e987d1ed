package unnamed;

/**
 * Audio preference holder for sound and music toggles.
 */
public final class AudioSettings {

    public static boolean musicOn = true;

    public static boolean soundOn = true;

    /**
     * Synchronized so two concurrent toggles each take effect.
     */
    public static synchronized void toggleMusic() {
        musicOn = !musicOn;
    }

    public static synchronized void toggleSound() {
        soundOn = !soundOn;
    }
}
