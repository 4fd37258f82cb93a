// Stand-in for the agent's record of one HTTP call step.
package valvadex.agent.api.trace;

public class HttpCallSpec {
    public String driver, host, url, parameter;
    public int port;
    public long stepId;
    long start;
}
