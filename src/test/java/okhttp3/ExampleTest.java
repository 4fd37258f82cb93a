/*
 * Checks, through Example.call, what a traced call records and which trace headers its request
 * gets, and that calls without a context, or that fail, still behave. answer takes the place of
 * the network send: it builds a Sent through Example.build, keeps it in sent and returns a 201
 * "Made" response, so no server is contacted. bind puts the context with mtid 42 on the thread
 * before each test.
 */
package okhttp3;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import valvadex.agent.api.trace.TxHttpC;
import valvadex.agent.trace.TraceContext;
import valvadex.agent.trace.TraceContextManager;

public class ExampleTest {
    static final String URL = "http://shop.test:8081/cart?id=7";
    TraceContext ctx = new TraceContext();
    Example.Sent sent;

    @Before
    public void bind() {
        ctx.mtid = 42;
        TraceContextManager.local.set(ctx);
    }

    Response answer() {
        sent = Example.build(URL);
        return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(201).message("Made").build();
    }

    @Test
    public void tracedCallRecordsTheStepAndSendsItsHeaders() throws IOException {
        assertEquals(201, Example.call(URL, this::answer).code());
        long step = sent.stepId;
        // last holds the driver, host:port, path, the query without its "?", the step id, then the
        // code, message and throwable; it ends with the elapsed milliseconds, which vary, so only
        // the start is compared.
        assertTrue(TxHttpC.last, TxHttpC.last.startsWith("OkHttp3 shop.test:8081 /cart ?id=7 step " + step + ": 201 Made null "));
        // The caller header is mtid, txid and step id; txid is never set, so it is 0.
        assertEquals("42,0," + step, sent.headers.get("x-valvadex-caller"));
        // For mtid 42 this is 30 zeros and then 2a, followed by the step as 16 hex digits.
        assertEquals(String.format("00-%032x-%016x-01", 42, step), sent.headers.get("traceparent"));
        // A build done outside any call gets no headers.
        assertEquals(0, Example.build(URL).headers.size());
    }

    @Test
    public void untracedAndFailedCalls() throws IOException {
        // Without a bound context the call still returns the response, but the request gets no
        // headers.
        TraceContextManager.local.remove();
        assertEquals("Made", Example.call(URL, this::answer).message());
        assertEquals(0, sent.headers.size());
        TraceContextManager.local.set(ctx);
        IOException refused = new IOException("refused");
        try {
            Example.call(URL, () -> {
                throw refused;
            });
            fail();
        } catch (IOException e) {
            assertSame(refused, e);
        }
        // A failed call is recorded with code 0, a null message and the exception's text,
        // "java.io.IOException: refused".
        assertTrue(TxHttpC.last, TxHttpC.last.contains(": 0 null " + refused));
    }
}
