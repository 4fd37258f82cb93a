/*
 * When tracing is on and the thread's trace context holds a pending HTTP call step, adds trace
 * headers to the request builder and then runs the original build. The step id is kept on the
 * builder, and the Request constructor copies it into the built request. The context's pending
 * step is then cleared, so each step is used by one build only. Any failure in the header logic is
 * logged, and the original build still runs.
 */
package okhttp3;

import valvadex.agent.Logger;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.conf.ConfMTrace;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;

@Weaving
public abstract class Request {
    public long stepId ;
    public abstract HttpUrl url();
    public void weaveTest(){
    }

    Request(Builder builder) {
        stepId = builder.stepId;
    }

    @Weaving
    public static class Builder {
        Headers.Builder headers;
        private long stepId;
        private boolean isFirstCall=true;
        public Request build() {
            // Reset here so that a reused builder does not carry the step id of an earlier build;
            // it stays zero unless the caller-header branch sets it.
            stepId=0;
            try {
                if (ConfMTrace.mtrace_enabled && headers != null) {
                    TraceContext ctx = TraceContextManager.getLocalContext();
                    // A zero httpc_stepId means no step is pending, so no headers are added and
                    // nothing is cleared.
                    if (ctx != null && ctx.httpc_stepId != 0) {
                        headers.add(ConfMTrace._trace_mtrace_poid_key, TraceContext.transferPOID());

                        if (ConfMTrace.stat_mtrace_enabled) {
                            headers.add(ConfMTrace._trace_mtrace_spec_key1, ctx.transferSPEC_URL1());
                        }
                        if (ConfMTrace.mtid_mtrace_enabled && ctx.mtid != 0) {
                            stepId= ctx.httpc_stepId;
                            headers.add(ConfMTrace._trace_mtrace_caller_key, ctx.transferMTID_CALLERTX(stepId));
                        }
                        if (ConfMTrace.mtrace_traceparent_enabled) {
                            // stepId is still zero here when the caller-header branch was skipped.
                            String traceparent = ctx.trasferMTID_TRACEPARENT(stepId);
                            if(traceparent != null){
                                headers.add(ConfMTrace._trace_mtrace_traceparent_key, traceparent);
                            }
                        }

                        // the pending call step is consumed by this request
                        ctx.httpc_stepId = 0;
                    }

                }
            }catch (Throwable e){
                Logger.println("OKHTTP3-4.4", 10, e);
            }
            // Any exception from the original build is not caught here.
            return (Request)OriginMethod.call();
        }
    }
}
