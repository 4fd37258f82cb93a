/*
 * Wraps a synchronous execute so that each call is recorded as an outbound HTTP call. It starts a
 * call spec with the URL's host, port, path and encoded query, runs the original execute, and
 * always ends the call with the response status or the thrown error. When the thread has a trace
 * context, a fresh caller step id is stored there as httpc_stepId, the pending step that
 * Request.Builder.build reads and clears.
 */
package okhttp3.internal.connection;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import valvadex.agent.Logger;
import valvadex.agent.api.trace.HttpCallSpec;
import valvadex.agent.api.trace.TxHttpC;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;

@Weaving
public abstract class RealCall {
    public abstract Request request();

    public Response execute() throws IOException {
        Request req = request();
        Response resp = null;
        Object stat = null;
        Throwable thr = null;
        try {
            if (req != null) {
                // Failures while building the spec are only logged, so the real call still runs;
                // stat then stays null.
                try {
                    TraceContext ctx = TraceContextManager.getLocalContext();

                    HttpUrl u = req.url();

                    HttpCallSpec spec = new HttpCallSpec();
                    spec.driver = "OkHttp3";
                    spec.host = u.host();
                    spec.port = u.port();
                    spec.url = u.uri().getPath();
                    if (u.encodedQuery() != null) {
                        spec.parameter = u.encodedQuery();
                    }
                    if (ctx != null) {
                        spec.stepId = TraceContext.getNextCallerStepId();
                        ctx.httpc_stepId = spec.stepId;
                    }
                    stat=TxHttpC.startHttpCall(spec);
                }catch (Throwable t){
                    try {Logger.println("OKHTTP3-4.4", 10, t.getMessage());}catch (Throwable e){}
                }

            }

            resp=(Response)OriginMethod.callIOException();

        } catch(Throwable e){
            // The error is kept for endHttpc and rethrown unchanged.
            thr = e;
            throw e;
        } finally{
            try {
                // Runs on success and on failure; with no response, for example when the call
                // throws, the code is 0 and the message null.
                TxHttpC.endHttpc(stat, resp != null ? resp.code() : 0, resp != null ? resp.message() : null, thr);
            }catch (Throwable t){
                try {Logger.println("OKHTTP3-4.4", 10, t.getMessage());}catch (Throwable e){}
            }
        }
        return resp;
    }
}
