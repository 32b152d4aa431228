package COM.dranetro.xml.om;

import HTTPClient.AuthSchemeNotImplException;
import HTTPClient.AuthorizationHandler;
import HTTPClient.AuthorizationInfo;
import HTTPClient.Codecs;
import HTTPClient.NVPair;
import HTTPClient.Response;
import HTTPClient.RoRequest;
import HTTPClient.RoResponse;

import java.io.IOException;

/**
 * Answers a Basic challenge with the user and password given to XMLHttpRequest.open,
 * and hands everything else to the handler it wraps.
 */
public class MyAuthHandler implements AuthorizationHandler {
	AuthorizationHandler previous;
	String user;
	String password;

public MyAuthHandler(AuthorizationHandler previous, String user, String password) {
	this.previous = previous;
	this.user = user;
	this.password = password;
}

public AuthorizationInfo getAuthorization(AuthorizationInfo challenge, RoRequest req, RoResponse resp)
	throws AuthSchemeNotImplException, IOException
{
	if (challenge.getScheme().equalsIgnoreCase("Basic"))
	{
		String cookie = Codecs.base64Encode(user + ":" + password);
		NVPair[] headers = req.getHeaders();
		// A request that already carried this user and password was refused: give up (the caller
		// gets the 401) rather than sending them again.
		for (int i = 0; i < headers.length; i++)
			if (headers[i].getValue().equals("Basic " + cookie))
				return null;
		return new AuthorizationInfo(challenge.getHost(),challenge.getPort(),challenge.getScheme(),
			challenge.getRealm(),cookie);
	}
	return previous.getAuthorization(challenge,req,resp);
}

public AuthorizationInfo fixupAuthInfo(AuthorizationInfo info, RoRequest req, AuthorizationInfo challenge, RoResponse resp)
	throws AuthSchemeNotImplException, IOException
{
	return previous.fixupAuthInfo(info,req,challenge,resp);
}

public void handleAuthHeaders(Response resp, RoRequest req, AuthorizationInfo prev, AuthorizationInfo prxy)
	throws IOException
{
	previous.handleAuthHeaders(resp,req,prev,prxy);
}

public void handleAuthTrailers(Response resp, RoRequest req, AuthorizationInfo prev, AuthorizationInfo prxy)
	throws IOException
{
	previous.handleAuthTrailers(resp,req,prev,prxy);
}
}
