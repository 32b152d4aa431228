// Stand-in for FESI.jslib.JSGlobalObject of the FESI JavaScript interpreter (not served by any
// registry); the script engine behind it is Mozilla Rhino.
package FESI.jslib;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

/**
 * The global scope of one evaluator.
 */
public class JSGlobalObject implements JSObject
{
    protected Scriptable scope;

    JSGlobalObject(Scriptable scope)
    {
        this.scope = scope;
    }

    /**
     * Enters a Rhino context for the current thread: interpreted, and Java strings, numbers and
     * booleans come back to scripts as script values.
     */
    static Context enter()
    {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        return cx;
    }

    /**
     * The script-side wrapper of object.
     */
    public Object makeObjectWrapper(Object object)
    {
        enter();
        try {
            return Context.javaToJS(object, scope);
        } finally {
            Context.exit();
        }
    }

    public void setMember(String name, Object value) throws JSException
    {
        enter();
        try {
            ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    public Object getMember(String name) throws JSException
    {
        enter();
        try {
            return toJava(ScriptableObject.getProperty(scope, name));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    public Object evalAsFunction(String text) throws JSException
    {
        Context cx = enter();
        try {
            // The body's variables and functions go to a scope of their own whose parent scope is
            // the global one, so names it does not declare are read and written there.
            Scriptable local = new NativeObject();
            local.setParentScope(scope);
            return toJava(cx.evaluateString(local, text, "evalAsFunction", 1, null));
        } catch (RhinoException e) {
            throw new JSException(e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    /**
     * A script value as a plain Java object: a whole number fitting an int becomes an Integer.
     */
    static Object toJava(Object value)
    {
        if (value == Scriptable.NOT_FOUND || value == Context.getUndefinedValue())
            return null;
        if (value instanceof Wrapper)
            return ((Wrapper) value).unwrap();
        if (value instanceof CharSequence)
            return value.toString();
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == (int) d)
                return Integer.valueOf((int) d);
            return Double.valueOf(d);
        }
        return value;
    }
}
