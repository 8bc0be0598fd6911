package launch;

/**
 * The tasks AppBootstrap runs at launch, once the analytics clients are started. Nothing in the
 * code adds one (the app's own setup runs from AppInitiator), so there is none to run.
 */
public final class LaunchTasks {

    private LaunchTasks() {
    }

    public static void run() {
    }
}
