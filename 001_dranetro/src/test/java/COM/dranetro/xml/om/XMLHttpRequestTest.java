package COM.dranetro.xml.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HTTPClient.Codecs;
import HTTPClient.DefaultAuthHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends requests through XMLHttpRequest to a server on 127.0.0.1 the way a caller does.
 */
public class XMLHttpRequestTest
{
    private static HttpServer server;
    private static String base;
    private static CountDownLatch arrived = new CountDownLatch(1);
    private static CountDownLatch never = new CountDownLatch(1);

    @BeforeClass
    public static void startServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Echoes the body and reports the method and the X-Req header.
        server.createContext("/echo", XMLHttpRequestTest::echo);
        server.createContext("/auth", ex -> {
            String expected = "Basic " + Codecs.base64Encode("joe:secret");
            if (expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
                echo(ex);
            else {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cmx\"");
                ex.sendResponseHeaders(401, -1);
                ex.close();
            }
        });
        // Takes the request and never answers.
        server.createContext("/hang", ex -> {
            arrived.countDown();
            try { never.await(); } catch (InterruptedException e) { }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer()
    {
        never.countDown();
        server.stop(0);
    }

    private static void echo(HttpExchange ex) throws IOException
    {
        byte[] body = ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.getResponseHeaders().set("X-Method", ex.getRequestMethod());
        ex.getResponseHeaders().set("X-Echo", String.valueOf(ex.getRequestHeaders().getFirst("X-Req")));
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @Test
    public void postWithHeaderGivesStatusHeadersTextAndXML()
    {
        XMLHttpRequest req = new XMLHttpRequest();
        req.open("post", base + "/echo", false, null, null);
        assertEquals(IXMLHttpRequest.LOADING, req.getReadyState());
        req.setRequestHeader("X-Req", "42");
        req.send("<reply><item>1</item></reply>");
        assertEquals(IXMLHttpRequest.COMPLETED, req.getReadyState());

        assertEquals(200, req.getStatus());
        assertEquals("OK", req.getStatusText());
        assertEquals("POST", req.getResponseHeader("X-Method"));
        assertEquals("42", req.getResponseHeader("X-Echo"));
        String all = req.getAllResponseHeaders();
        assertTrue(all, all.contains("X-echo: 42\r\n") && all.contains("Content-type: text/xml\r\n"));
        // The XML, then the text, then the XML again: each reads the whole reply.
        Document doc = (Document) req.getResponseXML();
        assertEquals("reply", doc.getDocumentElement().getNodeName());
        assertEquals("1", doc.getDocumentElement().getFirstChild().getFirstChild().getNodeValue());
        assertEquals("<reply><item>1</item></reply>", req.getResponseText());
        assertEquals("reply", ((Document) req.getResponseXML()).getDocumentElement().getNodeName());

        // A new open() starts a request without the header set for the one before.
        req.open("POST", base + "/echo", false, null, null);
        req.send("<a/>");
        assertEquals("null", req.getResponseHeader("X-Echo"));

        // A URL without a scheme is refused at open.
        try
        {
            new XMLHttpRequest().open("POST", "127.0.0.1/echo", false, null, null);
            fail();
        }
        catch (XMLDOMException e)
        {
        }
    }

    // send returns while the body is still unwritten: only another thread can be reading it. readyState
    // becomes COMPLETED when the reply has come.
    @Test(timeout = 10000)
    public void asyncSendRunsOnItsOwnThread() throws Exception
    {
        PipedOutputStream body = new PipedOutputStream();
        XMLHttpRequest req = new XMLHttpRequest();
        req.open("POST", base + "/echo", true, null, null);
        req.send(new PipedInputStream(body));
        body.write("<late/>".getBytes("UTF-8"));
        body.close();
        while (req.getReadyState() != IXMLHttpRequest.COMPLETED)
            Thread.sleep(10);
        assertEquals("<late/>", req.getResponseText());
    }

    // Without abort, the request would wait for an answer that never comes; aborted, it completes
    // with no status.
    @Test(timeout = 10000)
    public void abortStopsAWaitingRequest() throws Exception
    {
        XMLHttpRequest req = new XMLHttpRequest();
        req.open("POST", base + "/hang", true, null, null);
        req.send("<a/>");
        arrived.await();
        req.abort();
        while (req.getReadyState() != IXMLHttpRequest.COMPLETED)
            Thread.sleep(10);
        assertEquals(0, req.getStatus());
        assertNull(req.getResponseText());
    }

    @Test
    public void basicAuthenticationUsesTheUserGivenToOpen()
    {
        // No console prompt from the library's own handler.
        DefaultAuthHandler.setAuthorizationPrompter(null);
        XMLHttpRequest req = new XMLHttpRequest();
        req.open("POST", base + "/auth", false, null, null);
        req.send("<a/>");
        assertEquals(401, req.getStatus());

        // A refused password is not sent over and over: the caller gets the 401.
        req = new XMLHttpRequest();
        req.open("POST", base + "/auth", false, "joe", "wrong");
        req.send("<a/>");
        assertEquals(401, req.getStatus());

        req = new XMLHttpRequest();
        req.open("POST", base + "/auth", false, "joe", "secret");
        req.send("<a/>");
        assertEquals(200, req.getStatus());
        assertEquals("<a/>", req.getResponseText());
    }
}
