package fly.fish.othersdk;

/**
 * Whether the game shows the floating ball.
 */
public class Asdk {
    private static boolean hasBall;

    public static void setHasball(boolean hasBall) {
        Asdk.hasBall = hasBall;
    }
}
