// Stand-in for the agent's context of the transaction on a thread.
package valvadex.agent.trace;

import java.lang.management.ManagementFactory;
import java.util.concurrent.atomic.AtomicLong;

public class TraceContext {
    private static final AtomicLong callerStepIds = new AtomicLong();
    public long mtid, txid, httpc_stepId;
    public String service = "";

    public static String transferPOID() {
        return ManagementFactory.getRuntimeMXBean().getName();
    }

    public static long getNextCallerStepId() {
        return callerStepIds.incrementAndGet();
    }

    public String transferSPEC_URL1() {
        return service;
    }

    public String transferMTID_CALLERTX(long stepId) {
        return mtid + "," + txid + "," + stepId;
    }

    public String trasferMTID_TRACEPARENT(long stepId) {
        return mtid == 0 ? null : String.format("00-%032x-%016x-01", mtid, stepId);
    }
}
