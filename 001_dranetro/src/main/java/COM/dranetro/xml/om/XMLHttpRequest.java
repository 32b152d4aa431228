package COM.dranetro.xml.om;

import HTTPClient.AuthorizationInfo;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends HTTP requests and gives access to the response.
 */
public class XMLHttpRequest implements IXMLHttpRequest, Runnable {
	/**
	 * The variable that maintains the state of the object. Can 
	 * take values 0-not initialized, 1-open has been called, 
	 * 2-send has been called, 4-data retrieved
	 */
	volatile int readyState;
	
	HTTPConnection connection=null;
	volatile HTTPResponse response=null;
	String file=null;
	String method;
	InputStream reqStream, respStream;
	int requestLen;
	Vector headerList;
	boolean async=false;

public XMLHttpRequest() {
	super();
	readyState = 0;
}

/**
 * Requires open() first, since connection is null before then.
 */
public void abort() 
{
	connection.stop();
}

public void setRequestHeader(String header, String value) 
{
	if (headerList == null)
		headerList = new Vector();
	headerList.addElement(new NVPair(header,value));
}

/**
 * Any exception, including a bad URL or a null method, is printed and thrown as an XMLDOMException,
 * and readyState does not become 1.
 */
public void open(String method,String url, boolean async,String user, String password)
{
	headerList = null;
	try
	{
		URL requestURL = new URL(url);
		file = requestURL.getFile();
		connection = new HTTPConnection(requestURL.getHost(),requestURL.getPort());
		connection.setContext(requestURL);
		setAsync(async);
		this.method = method.toUpperCase();
		if (user != null)
		{
			if (password == null)
				password = "";
			// Sets a process-wide handler. Each open() with a user wraps the handler that was set
			// before it.
			AuthorizationInfo.setAuthHandler(new MyAuthHandler(AuthorizationInfo.getAuthHandler(),user,password));
		}
	}catch(Exception ex)
	{
		ex.printStackTrace();
		throw new XMLDOMException(ex.getMessage());
	}
	readyState = 1;
		
}

/**
 * This must be set to true if the call is made asynchronously and 
 * else the default must be false.
 */
public void setAsync(boolean async) {
	this.async = async;
}

public boolean getAsync() {
	return async;
}

public  String getAllResponseHeaders(){
	StringBuffer responseHeaders = new StringBuffer();
	
	if(response != null){
		try {
			Enumeration e = response.listHeaders();

			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				responseHeaders.append(name).append(": ").append(response.getHeader(name)).append("\r\n");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	return responseHeaders.toString();
}

public String getResponseHeader(String header) {

	String responseHeader = null;
	
	if(response != null){
		try {
			responseHeader = response.getHeader(header);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	return responseHeader;
}

public int getReadyState() {

	return readyState;
}

public byte[] getResponseBody() {

	byte[] body = null;
	
	if(response != null){
		try {
			body = response.getData();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//reading the body completes the request
	readyState = 4;

	return body;
}

public String getResponseText() {
	// Decodes with the platform default charset. A null body gives null.
	byte[] body = getResponseBody();
	return body == null ? null : new String(body);
}

public static void main(String[] args)
{
	String domain= "".toUpperCase();
	String password= "PASSWORD";
	String xml = 
	"<cmx version="+'"'+"1.0"+'"'+">"+"\r\n"+
		"<request action="+'"'+"login"+'"'+">"+"\r\n"+
			"<object class="+'"'+"user"+'"'+">"+"\r\n"+
    			"<attrib name="+'"'+"domain"+'"'+" value="+'"'+domain+'"'+"/>"+"\r\n"+
    			"<attrib name="+'"'+"loginName"+'"'+" value="+'"'+"admin"+'"'+"/>"+"\r\n"+
    			"<attrib name="+'"'+"password"+'"'+" value="+'"'+password+'"'+"/>"+"\r\n"+
			"</object>"+"\r\n"+
		"</request>"+"\r\n"+
	"</cmx>"+"\r\n";
	XMLHttpRequest request = new XMLHttpRequest();
	request.open("POST","http://cmx-server.example/servlet/cmx",false,null,null);
	request.send(xml);
	String str = request.getResponseText();

	System.out.println(""+str);

}

public int getStatus() {

	int status = 0;
	
	if(response != null){
		try {
			status = response.getStatusCode();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	return status;
}

public String getStatusText() {

	String status = null;
	
	if(response != null){
		try {
			status = response.getReasonLine();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	return status;
}

public InputStream getResponseStream() {

	InputStream instream=null;
	
	if(response != null){
		try {
			instream = response.getInputStream();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	return instream;
}
public IXMLDOMDocument getResponseXML()
{
	Document doc = new Document();
	doc.loadFromInputStream(getResponseStream());
	return doc;
}

// Runnable interface method
public void run()
{
	readyState= 2;
	ByteArrayOutputStream out = new ByteArrayOutputStream(requestLen);

	// Copies in 4096-byte chunks until read returns -1. The body goes out as one byte array, which
	// HTTPClient can send again after a 401 (a streamed body it cannot).
	byte[] buf = new byte[4096];
	try
	{
		int len = reqStream.read(buf);

		while (len != -1)
		{
			out.write(buf,0,len);
			len = reqStream.read(buf);
		}
		out.close();
	}catch(Exception ex)
	{
		ex.printStackTrace();
	}
	try
	{
		// On failure, response keeps its previous value (null at first).
		response = connection.ExtensionMethod(method,file,out.toByteArray(),getRequestHeaders()); // Send HTTP request and get reply headers
		// Waits for the whole reply and keeps it, so that every accessor reads the same body.
		response.getData();
	}catch(Exception ex)
	{
		ex.printStackTrace();
	}
	readyState = 4;

}

public void send(IXMLDOMDocument doc) 
{
	String xml = doc.getXML();
	// Encodes with the platform default charset.
	byte[] data = xml.getBytes();
	send(data);
}
public void send(String str) 
{
	send(str.getBytes());
}
public void send(byte[] data) 
{
	requestLen = data.length;
	send(new ByteArrayInputStream(data));
}
public void send(InputStream instream)
{
	reqStream = instream;
	// Async: send returns at once and response stays unset until the request completes on the new
	// thread, where run() sets readyState to 4 once the reply has come.
	if (getAsync()) // async
{
		Thread t = new Thread(this);
		t.start();
	} else // sync
	{
		run();
	}

}

/**
 * Returns null when no header was set since open().
 */
NVPair[] getRequestHeaders() {
	NVPair[] headers = null;
	
	if( headerList != null) {
		headers = new NVPair[headerList.size()];
		headerList.copyInto(headers);
	}
	
	return headers;
}
}
