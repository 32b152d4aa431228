// Stand-in for FESI.jslib.JSException of the FESI JavaScript interpreter (not served by any
// registry); the script engine behind it is Mozilla Rhino.
package FESI.jslib;

/**
 * A script error. Checked, so callers catch it.
 */
public class JSException extends Exception
{
    public JSException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
