// Stand-in for the agent's tracer of HTTP call steps.
package valvadex.agent.api.trace;

import valvadex.agent.Logger;

public class TxHttpC {
    public static String last;

    public static Object startHttpCall(HttpCallSpec spec) {
        spec.start = System.currentTimeMillis();
        return spec;
    }

    public static void endHttpc(Object stat, int code, String message, Throwable thr) {
        if (stat == null) {
            return;
        }
        HttpCallSpec s = (HttpCallSpec) stat;
        last = s.driver + " " + s.host + ":" + s.port + " " + s.url + " ?" + s.parameter + " step " + s.stepId
                + ": " + code + " " + message + " " + thr + " " + (System.currentTimeMillis() - s.start) + "ms";
        Logger.println("HTTPC", 10, last);
    }
}
