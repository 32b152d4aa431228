package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handler and details for SMIv1 TRAP-TYPE definitions:
 * <pre>
 * <i>name</i> TRAP-TYPE
 *     ENTERPRISE <i>enterprise</i>
 *     VARIABLES { <i>object</i>, ... }
 *     DESCRIPTION "..."
 *     REFERENCE "..."
 *     ::= <i>number</i>
 * </pre>
 * A defined trap has generic trap number 6 (enterpriseSpecific) and its number as specific trap
 * number. getGenericTrapType makes the trap types of the generic numbers 0 to 6.
 */
public class TrapType extends Handler
    implements Serializable
{
    static final long serialVersionUID = -5733512470637170251L;

    private static final int ENTERPRISE_SPECIFIC = 6;
    private static final String[] GENERIC_NAMES = {
        "coldStart", "warmStart", "linkDown", "linkUp",
        "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"
    };

    private String name = null;
    /**
     * The MIB and enterprise name of a defined trap; both null for a generic one.
     */
    private MIB mib = null;
    private String enterpriseName = null;
    /**
     * Looked up once, so that the same instance is returned each time.
     */
    private MIBNode enterpriseNode = null;
    /**
     * The enterprise of a generic trap type, which has no node.
     */
    private OID enterprise = null;
    private int generic;
    private int specific;

    TrapType() {}

    /**
     * Inserts trap into traps, which is kept sorted by enterprise OID and then number, so that
     * traps of one enterprise are adjacent. If traps already holds one with the same enterprise
     * OID and number, that one is returned and trap is not inserted; otherwise returns null.
     */
    static TrapType addTrapToSortedVector(Vector traps, TrapType trap) {
        for (int i = 0; i < traps.size(); ++i) {
            TrapType other = (TrapType) traps.elementAt(i);
            int order = compare(trap.getEnterprise(), other.getEnterprise());
            if (order == 0) {
                order = trap.specific - other.specific;
            }
            if (order == 0) {
                return other;
            }
            if (order < 0) {
                traps.insertElementAt(trap, i);
                return null;
            }
        }
        traps.addElement(trap);
        return null;
    }

    /**
     * Orders OIDs arc by arc; a prefix comes before the longer OID.
     */
    private static int compare(OID a, OID b) {
        for (int i = 0; (i < a.length()) && (i < b.length()); ++i) {
            if (a.getAt(i) != b.getAt(i)) {
                return (a.getAt(i) < b.getAt(i)) ? -1 : 1;
            }
        }
        return a.length() - b.length();
    }

    /**
     * Looks a trap up in a table keyed by getKey. Only generic number 6 can match a defined trap.
     */
    static TrapType findTrap(Hashtable traps, MIBNode enterprise, int generic, int specific) {
        return (TrapType) traps.get(makeKey(enterprise.getOID(), generic, specific));
    }

    /**
     * Returns the trap type of a generic trap number from 0 (coldStart) to 6
     * (enterpriseSpecific), or null for any other number. The enterprise may be null.
     */
    static TrapType getGenericTrapType(int generic, OID enterprise) {
        if ((generic < 0) || (generic > ENTERPRISE_SPECIFIC)) {
            return null;
        }
        TrapType trap = new TrapType();
        trap.name = GENERIC_NAMES[generic];
        trap.generic = generic;
        trap.enterprise = enterprise;
        return trap;
    }

    /**
     * The OID of the enterprise, or null while it is unresolved.
     */
    public OID getEnterprise() {
        if (getEnterpriseNode() != null) {
            return enterpriseNode.getOID();
        }
        return enterprise;
    }

    /**
     * The node named by ENTERPRISE, looked up in the trap's MIB and then in all MIBs; null if
     * not found and for a generic trap type.
     */
    public MIBNode getEnterpriseNode() {
        if ((enterpriseNode == null) && (mib != null)) {
            enterpriseNode = mib.lookup(enterpriseName);
            if (enterpriseNode == null) {
                enterpriseNode = mib.getCompiler().lookup(enterpriseName);
            }
        }
        return enterpriseNode;
    }

    /**
     * The key under which MIB finds this trap; valid once the enterprise is resolved.
     */
    String getKey() {
        return makeKey(getEnterprise(), generic, specific);
    }

    public String getName() {
        return name;
    }

    boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError
    {
        if (!compiler.getLatest(1).equals("TRAP-TYPE")) {
            return false;
        }
        TrapType trap = new TrapType();
        trap.name = compiler.getLatest();
        trap.mib = compiler.getMIB();
        trap.generic = ENTERPRISE_SPECIFIC;
        compiler.advance(2);
        // The clauses are read and, apart from ENTERPRISE and the number, not kept.
        for (;;) {
            if (compiler.beginsWith("ENTERPRISE")) {
                trap.enterpriseName = compiler.getLatest();
                compiler.advance();
            } else if (compiler.beginsWith("VARIABLES")) {
                compiler.parseList();
            } else if (compiler.beginsWith("DESCRIPTION")) {
                compiler.parseTextProperty();
            } else if (compiler.beginsWith("REFERENCE")) {
                compiler.parseTextProperty();
            } else if (compiler.beginsWith("::=")) {
                // beginsWith leaves the number current, whether "::=" was glued to it or not.
                OID number = new OID(compiler.getLatest());
                if (number.length() != 1) {
                    compiler.syntaxError("Invalid trap number: " + compiler.getLatest());
                }
                trap.specific = number.getAt(0);
                compiler.advance();
                break;
            } else {
                compiler.syntaxError("Meaning? " + compiler.getLatest());
            }
        }
        if (trap.enterpriseName == null) {
            compiler.syntaxError("Missing ENTERPRISE in TRAP-TYPE " + trap.name);
        }
        compiler.getMIB().addTrapType(trap);
        compiler.getReporter().debug("TRAP-TYPE added " + trap.name);
        return true;
    }

    boolean isKnownImport(String symbol) {
        return symbol.equals("TRAP-TYPE");
    }

    private static String makeKey(OID enterprise, int generic, int specific) {
        return enterprise + "/" + generic + "/" + specific;
    }
}
