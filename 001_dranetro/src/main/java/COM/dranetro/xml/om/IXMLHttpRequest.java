package COM.dranetro.xml.om;

import java.io.InputStream;

/**
 * To post data to and from a HTTP server,
 * 1. Initialize the request using the open method.
 * 2. Add one or more request headers using the setRequestHeader method.
 * 3. Send the request using the send method.
 * 4. Use the getResponseHeader method to retrieve information from the response headers.
 */
public interface IXMLHttpRequest
{
    /**
     * The same five ready-state values as IXMLDOMDocument, 0 to 4, returned by getReadyState. The
     * order of the calls follows the class comment: open, then setRequestHeader, then send, then
     * reading the response.
     */
    public static final int UNINITIALIZED = 0;
    public static final int LOADING        = 1;
    public static final int LOADED        = 2;
    public static final int INTERACTIVE = 3;
    public static final int COMPLETED    = 4;
    /**
     * Adds a custom HTTP header to the request.
     *
     * @param bstrHeader Name of the HTTP header to be assigned a value.
     * @param bstrValue  Specifies the value to be assigned to the HTTP header.
     */
    public void setRequestHeader(String bstrHeader, String bstrValue);

    /**
     * Initializes an XMLHTTP request and specifies the method, URL, user, and password for the request.
     *
     * @param bstrMethod    The HTTP method used to open the connection as "GET" or "POST" etc.
     * @param bstrUrl       The URL for the request.
     * @param varAsync  Specifies whether the call is asynchronous or not.
     * @param bstrUser      Contains a username for authentication.
     * @param bstrPassword  Contains a password for authentication.
     */
    public void open(String bstrMethod, String bstrUrl, boolean varAsync, String bstrUser, String bstrPassword);

    /**
     * Returns value for a HTTP header from a response string.
     *
     * @param bstrHeader The name of the HTTP header value to be retrieved.
     * @return String value from the specified HTTP header.
     */
    public String getResponseHeader(String bstrHeader);


    /**
     * Returns the readyState
     * @return Ready state.(UNINITIALIZED,LOADING,LOADED,INTERACTIVE,COMPLETED)
     */
    public int getReadyState();


    /**
     * Returns the response body of data.
     *
     * @return byte array of the response body.
     */
    public byte[] getResponseBody();


    /**
     * Returns the response entity body as a stream.
     *
     * @return Read stream for the response entity body.
     */
    public java.io.InputStream getResponseStream();


    /**
     * Returns the response as an XML document.
     *
     * @return The response data from the specified HTTP method
     */
    public IXMLDOMDocument getResponseXML();


    /**
     * Stops or cancels HTTP request process that started with the send method.
     */

    public void abort();


    /**
     * The status response of the HTTP request.
     *
     * @return integer response status.
     */
    public int getStatus();


    /**
     * Sends an HTTP request to the server.
     *
     * @param varBody Content or payload of the HTTP request to post.
     */
    public void send(String varBody);

    /**
     * Sends an HTTP request to the server.
     *
     * @param varBody Content or payload of the HTTP request to post.
     */
    public void send(InputStream varBody);


    /**
     * Sends an HTTP request to the server.
     *
     * @param varBody Content or payload of the HTTP request to post.
     */
    public void send(IXMLDOMDocument varBody);


    /**
     * Sends an HTTP request to the server.
     *
     * @param varBody Content or payload of the HTTP request to post.
     */
    public void send(byte[] varBody);


    /**
     * Retrieves all response headers for a request.
     *
     * @return All headers.
     */
    public String getAllResponseHeaders();

    /**
     * Returns the status text of the HTTP response.
     *
     * @return the status text.
     */
    public String getStatusText();

    /**
     * Returns the responseText field.
     *
     * @return Response text information.
     */

    public String getResponseText();
}
