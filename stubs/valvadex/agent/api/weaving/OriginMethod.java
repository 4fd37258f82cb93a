// Stand-in for the agent's call of the target's original method, which the host hands in.
package valvadex.agent.api.weaving;

import java.io.IOException;
import java.io.UncheckedIOException;

public class OriginMethod {
    public interface Origin {
        Object run() throws IOException;
    }

    public static Origin origin;

    public static Object call() {
        try {
            return callIOException();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Object callIOException() throws IOException {
        Origin method = origin;
        origin = null;
        return method.run();
    }
}
