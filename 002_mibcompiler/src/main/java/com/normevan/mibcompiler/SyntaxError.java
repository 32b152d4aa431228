package com.normevan.mibcompiler;

import java.util.Vector;

/**
 * A fault in a MIB module. Priorities: 1 general, 2 duplicate MIB, 3 missing import.
 */
public class SyntaxError extends Exception {
    static final long serialVersionUID = -2207341069538215630L;
    private int line;
    private Vector log;

    /**
     * log holds the lines around the fault, as MIBCompiler shows them.
     */
    public SyntaxError(int line, Vector log, String message, int priority) {
        super(message);
        this.line = line;
        this.log = log;
    }

    /**
     * A general fault with no position; MIBCompiler adds the position when it passes the
     * message on.
     */
    public SyntaxError(String message) {
        this(0, null, message, 1);
    }

    public int getLine() {
        return line;
    }

    public Vector getLog() {
        return log;
    }
}
