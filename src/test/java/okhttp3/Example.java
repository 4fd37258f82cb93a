/*
 * Runs an HTTP request for each URL given on the command line under a TraceContext bound to the
 * thread, and offers helpers that the tests reuse. call gives a Request to an anonymous RealCall
 * and puts the real work in the static OriginMethod.origin slot. send, the usual work, builds a
 * Sent request, copies its headers onto an HttpURLConnection and turns the status line into a
 * Response. build also goes through that slot: it stores a lambda that creates the Sent and
 * expects Request.Builder.build to return the result. The slot is one static field for all
 * callers, so each call sees only what was stored last before it.
 */
package okhttp3;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.internal.connection.RealCall;

import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;

public class Example {
    /**
     * The request keeps its own URL and a copy of the builder's headers, taken when the
     * constructor runs, so headers added to builder.headers after that do not appear in it.
     */
    static class Sent extends Request {
        final HttpUrl url;
        final Headers headers;

        Sent(Builder builder, HttpUrl url) {
            super(builder);
            this.url = url;
            headers = builder.headers.build();
        }

        public HttpUrl url() {
            return url;
        }
    }

    public static void main(String[] urls) {
        // With mtid 42 the thread counts as inside a transaction, and every URL below runs under
        // this same context.
        TraceContext ctx = new TraceContext();
        ctx.mtid = 42;
        TraceContextManager.local.set(ctx);
        for (String url : urls) {
            try {
                // The lambda runs send only when the call invokes it; an IOException for one URL
                // is printed and the loop goes on to the next.
                call(url, () -> send(url));
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }

    static Sent build(String url) {
        Request.Builder builder = new Request.Builder();
        // A new Headers.Builder is assigned here because the Sent constructor builds its copy of
        // the headers from builder.headers.
        builder.headers = new Headers.Builder();
        // The Sent is created only when this lambda runs, not here, so it sees any headers put on
        // the builder before then; the cast below needs builder.build to return a Sent.
        OriginMethod.origin = () -> new Sent(builder, HttpUrl.get(url));
        return (Sent) builder.build();
    }

    static Response call(String url, OriginMethod.Origin original) throws IOException {
        Request req = build(url);
        // This must come after build, which overwrites OriginMethod.origin with its own lambda; in
        // the other order execute would see that lambda instead of original.
        OriginMethod.origin = original;
        return new RealCall() {
            // request() is overridden so that execute works on req.
            public Request request() {
                return req;
            }
        }.execute();
    }

    static Response send(String url) throws IOException {
        Sent req = build(url);
        System.out.print(req.headers);
        HttpURLConnection con = (HttpURLConnection) req.url.url().openConnection();
        // Headers.get gives the last value for a name and setRequestProperty replaces any earlier
        // one, so a repeated header is sent once, with its last value.
        for (String name : req.headers.names()) {
            con.setRequestProperty(name, req.headers.get(name));
        }
        // getResponseCode makes the connection and sends the request; the protocol is fixed at
        // HTTP/1.1 whatever the server used.
        return new Response.Builder().request(req).protocol(Protocol.HTTP_1_1)
                .code(con.getResponseCode()).message(con.getResponseMessage()).build();
    }
}
