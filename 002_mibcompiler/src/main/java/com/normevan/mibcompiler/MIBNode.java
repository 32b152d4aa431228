package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.Serializable;

/**
 * A named node of the OID tree. It is defined either by an absolute OID or by a parent name and a
 * relative OID (or just its id); the OID is resolved when its MIB finishes compiling.
 */
public class MIBNode implements Serializable {
    static final long serialVersionUID = -1491823660398734532L;
    private MIB mib;
    private String name;
    private String parentName;
    private OID relative;
    private int id;
    private OID absolute;
    /**
     * Null until resolveOID succeeds.
     */
    private OID oid;
    private Details details;

    /**
     * With an absolute OID the parent name is empty and relative is null. Otherwise relative, if
     * not null, holds the arcs below the parent, ending with id.
     */
    MIBNode(MIB mib, String name, String parentName, OID relative, int id, OID absolute) {
        this.mib = mib;
        this.name = name;
        this.parentName = parentName;
        this.relative = relative;
        this.id = id;
        this.absolute = absolute;
    }

    /**
     * The copy an importing MIB keeps of a node of another MIB. It shares the details and keeps
     * the OID already resolved there.
     */
    MIBNode(MIB mib, MIBNode node) {
        this(mib, node.name, node.parentName, node.relative, node.id, node.absolute);
        oid = node.oid;
        details = node.details;
    }

    public String getFullName() {
        return mib.getName() + "::" + name;
    }

    public MIB getMIB() {
        return mib;
    }

    public String getName() {
        return name;
    }

    /**
     * Null before the OID is resolved.
     */
    public OID getOID() {
        return oid;
    }

    /**
     * The details when they are an ObjectType, else null.
     */
    public ObjectType getObjectType() {
        if (details instanceof ObjectType) {
            return (ObjectType) details;
        }
        return null;
    }

    /**
     * Returns the OID, resolving it first if needed, or null when the parent can't be found. The
     * parent is looked up in this node's MIB first, then in all MIBs of the compiler. The details
     * then adjust the result, e.g. a scalar gets its instance arc .0.
     */
    OID resolveOID() {
        if (oid != null) {
            return oid;
        }
        OID result;
        if (absolute != null) {
            result = (OID) absolute.clone();
        } else {
            MIBNode parent = mib.lookup(parentName);
            if (parent == null) {
                parent = mib.getCompiler().lookup(parentName);
            }
            if ((parent == null) || (parent.resolveOID() == null)) {
                return null;
            }
            result = (OID) parent.getOID().clone();
            if (relative != null) {
                result.append(relative);
            } else {
                result.append(id);
            }
        }
        if (details != null) {
            details.adjustOID(result);
        }
        oid = result;
        return oid;
    }

    void setDetails(Details details) {
        this.details = details;
    }

    /**
     * The name and the OID, or the parent and id while the OID is unresolved.
     */
    public String toString() {
        if (oid != null) {
            return name + " " + oid;
        }
        if (absolute != null) {
            return name + " { " + absolute + " }";
        }
        return name + " { " + parentName + " " + ((relative != null) ? relative.toString() : "" + id) + " }";
    }
}
