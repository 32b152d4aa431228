// Stand-in for FESI.jslib.JSObject of the FESI JavaScript interpreter (not served by any
// registry); the script engine behind it is Mozilla Rhino.
package FESI.jslib;

/**
 * A script object seen from Java.
 */
public interface JSObject
{
    /**
     * Makes value reachable from scripts under name; a Java object keeps its methods callable.
     */
    void setMember(String name, Object value) throws JSException;

    /**
     * The value under name as a plain Java object, null if there is none.
     */
    Object getMember(String name) throws JSException;

    /**
     * Runs text as a function body, its variables and functions kept to the call, and gives the
     * value of its last statement: a String, an Integer or a Double as the number is, a Boolean, the Java object
     * itself, or null for undefined.
     */
    Object evalAsFunction(String text) throws JSException;
}
