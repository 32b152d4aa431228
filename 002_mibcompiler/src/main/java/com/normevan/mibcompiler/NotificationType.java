package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Handler and details for SMIv2 NOTIFICATION-TYPE definitions:
 * <pre>
 * <i>name</i> NOTIFICATION-TYPE
 *     OBJECTS { <i>object</i>, ... }
 *     STATUS <i>status</i>
 *     DESCRIPTION "..."
 *     REFERENCE "..."
 *     ::= { <i>parent</i> <i>number</i> }
 * </pre>
 * The notification becomes a node; its clauses are read but not kept.
 */
class NotificationType extends Handler
    implements Details, Serializable
{
    static final long serialVersionUID = 8304476251943357160L;

    /**
     * A notification has no instances, so its OID stays as it is.
     */
    public void adjustOID(OID oid) {
    }

    boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError
    {
        if (!compiler.getLatest(1).equals("NOTIFICATION-TYPE")) {
            return false;
        }
        String name = compiler.getLatest();
        compiler.advance(2);
        while (!compiler.beginsWith("::=")) {
            if (compiler.beginsWith("OBJECTS")) {
                compiler.parseList();
            } else if (compiler.beginsWith("STATUS")) {
                compiler.advance();
            } else if (compiler.beginsWith("DESCRIPTION") ||
                       compiler.beginsWith("REFERENCE")) {
                compiler.parseTextProperty();
            } else {
                compiler.syntaxError("Meaning? " + compiler.getLatest());
            }
        }
        compiler.discardTo("{");
        compiler.createNode(name, "NOTIFICATION-TYPE");
        // No clause is kept, so this one instance can serve as the details of every
        // notification.
        compiler.getMIB().lookup(name).setDetails(this);
        return true;
    }

    boolean isKnownImport(String symbol) {
        return symbol.equals("NOTIFICATION-TYPE");
    }
}
