package com.normevan.mibcompiler;

import java.io.EOFException;
import java.io.IOException;

/**
 * Skips a macro definition, "NAME MACRO ::= BEGIN ... END"; its body is not parsed.
 */
class Macro extends Handler {
    boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError
    {
        if (!compiler.getLatest(1).equals("MACRO")) {
            return false;
        }
        compiler.getReporter().info("Ignoring MACRO " + compiler.getLatest());
        compiler.advance(2);
        while (!compiler.getLatest().equals("END")) {
            compiler.advance();
        }
        compiler.advance();
        return true;
    }
}
