// Stand-in for the agent's logger.
package valvadex.agent;

public class Logger {
    public static void println(String id, int interval, Object message) {
        System.err.println("[" + id + "] " + message);
    }
}
