package com.normevan.mibcompiler;

import java.io.EOFException;
import java.io.IOException;

/**
 * One kind of definition in a MIB module. MIBCompiler.parseBody offers each definition to its
 * handlers in turn.
 */
abstract class Handler {
    /**
     * Peeks with getLatest(n) to see whether the definition at the current word is this
     * handler's. Returns false without consuming anything if not, and true once the whole
     * definition is consumed.
     */
    abstract boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError;

    /**
     * True for macro and keyword names that this handler parses itself; IMPORTS skips them.
     */
    boolean isKnownImport(String symbol) {
        return false;
    }
}
