// Stand-in for the CMX server at http://cmx-server.example/servlet/cmx, which
// COM.dranetro.xml.om.XMLHttpRequest's main posts its login request to.
package cmxstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Listens on 127.0.0.1 at the port given as the only argument and answers each
 * request to /servlet/cmx with status 200 and the XML it received.
 * Reach it by running the client with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port.
 */
public class CmxServer
{
    public static void main(String[] args) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/servlet/cmx", CmxServer::echo);
        server.start();
    }

    static void echo(HttpExchange exchange) throws java.io.IOException
    {
        byte[] xml = exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, xml.length);
        OutputStream out = exchange.getResponseBody();
        out.write(xml);
        out.close();
    }
}
