// Stand-in for FESI.jslib.JSUtil of the FESI JavaScript interpreter (not served by any
// registry); the script engine behind it is Mozilla Rhino.
package FESI.jslib;

import org.mozilla.javascript.Context;

public class JSUtil
{
    /**
     * A new global object with the standard objects and access to Java classes. The extension
     * names are not looked at: Rhino has Java access built in.
     */
    public static JSGlobalObject makeEvaluator(String[] extensions) throws JSException
    {
        Context cx = JSGlobalObject.enter();
        try {
            return new JSGlobalObject(cx.initStandardObjects());
        } finally {
            Context.exit();
        }
    }
}
