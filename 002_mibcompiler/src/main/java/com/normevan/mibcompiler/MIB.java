/*
 * Holds everything a compiler registers while parsing one MIB source: nodes, enums, sequences,
 * types and trap types. Each kind sits in a name-keyed Hashtable plus a Vector that keeps parse
 * order. finishCompilation must run after parsing. It resolves every node's OID into nodesByOID,
 * then indexes trap types by key and into a sorted vector, and the OID lookups, trap lookups and
 * enterprise queries read those indexes. readObject restores trap collections that are absent from
 * a stream and converts String-keyed OID maps to OID keys.
 */
package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MIB is a parsed MIB representation.
 *
 */
public class MIB implements Serializable {
    /**
     * Fixed so that serialized MIBs stay readable; readObject copes with streams where later
     * fields are null.
     */
    static final long serialVersionUID = 1289455268809519486L;

    private String mibName;
    private Hashtable nodes;
    private Vector nodesInParseOrder;
    /**
     * Filled only by resolveAllOIDs, keyed by each node's resolved OID; it stays empty until
     * finishCompilation runs.
     */
    private Hashtable nodesByOID;
    private Vector enums;
    private Hashtable sequences;
    private Vector sequencesInParseOrder;
    private Hashtable types;
    private Vector typesInParseOrder;
    /**
     * Keyed by TrapType.getKey() and filled in resolveAllTraps; lookupTrap hands this map to
     * TrapType.findTrap.
     */
    private Hashtable trapTypes;            //the map used during lookup
    private Hashtable trapTypesByName;      //keyed by trap name
    private Vector trapTypesInParseOrder;
    /**
     * Kept in order by TrapType.addTrapToSortedVector; getTrapEnterprises relies on that order to
     * group enterprises.
     */
    private Vector sortedTrapTypes;

    private MIBCompiler compiler;
    private String source;

    /**
     * Leaves every collection null, so none of the add or lookup methods can be used on an
     * instance built this way.
     */
    protected MIB() {}

    MIB(MIBCompiler compiler, String mibName, String source)
        throws SyntaxError
    {
        this.mibName = mibName;
        // The compiler receives this MIB before its collections exist, so addMIB sees a partly
        // built object.
        compiler.addMIB(this);
        this.source = source;
        nodes = new Hashtable();
        nodesInParseOrder = new Vector();
        nodesByOID = new Hashtable();
        enums = new Vector();
        sequences = new Hashtable();
        sequencesInParseOrder = new Vector();
        types = new Hashtable();
        typesInParseOrder = new Vector();
        trapTypes = new Hashtable();
        trapTypesByName = new Hashtable();
        trapTypesInParseOrder = new Vector();
        sortedTrapTypes = new Vector();
        // The constructor calls addMIB through the parameter, so assigning the field last does not
        // affect that call.
        this.compiler = compiler;
    }

    void addEnum(Enum enumeration) {
        enums.addElement(enumeration);
    }

    /**
     * Root form: the node's id is the last arc of the full OID, with an empty parent name and a
     * null parent OID. For example, OID 1.3.6 gives id 6.
     */
    MIBNode addNode(String name, OID oid) throws SyntaxError {
        return addNodeToMIB(new MIBNode(this, name, "", null,
                                        oid.getAt(oid.length() - 1), oid));
    }

    /**
     * Child form: the node is placed by parent name and id, and its OID is worked out later by
     * resolveOID in finishCompilation.
     */
    MIBNode addNode(String name, String parent, OID oid, int id) throws SyntaxError {
        return addNodeToMIB(new MIBNode(this, name, parent, oid, id, null));
    }

    private MIBNode addNodeToMIB(MIBNode node) throws SyntaxError {
        // put runs before the check, so the map already holds the newer node when the duplicate is
        // reported.
        Object result = nodes.put(node.getName(), node);
        if (result != null) {
            compiler.syntaxError("Duplicate node name: " + node.getName());
        }
        nodesInParseOrder.addElement(node);
        return node;
    }

    void addSequence(SequenceType sequence) throws SyntaxError {
        Object result = sequences.put(sequence.getName(), sequence);
        if (result != null) {
            compiler.syntaxError("Duplicate sequence name: " + sequence.getName());
        }
        sequencesInParseOrder.addElement(sequence);
    }

    void addTrapType(TrapType trapType) throws SyntaxError {
        Object result = trapTypesByName.put(trapType.getName(), trapType);
        if (result != null) {
            compiler.syntaxError("Duplicate trap type name: " + trapType.getName());
        }
        trapTypesInParseOrder.addElement(trapType);
    }

    void addType(TypeInterface type) throws SyntaxError {
        Object result = types.put(type.getName(), type);
        if (result != null) {
            compiler.syntaxError("Duplicate type name: " + type.getName());
        }
        typesInParseOrder.addElement(type);
    }

    /**
     * Exact match only; nodesByOID is empty before finishCompilation.
     */
    private MIBNode findExactOID(OID oid) {
        return (MIBNode)nodesByOID.get(oid);
    }

    /**
     * Until this runs, lookupOID, lookupTrap and the sorted trap queries find nothing.
     */
    void finishCompilation() throws SyntaxError {
        resolveAllOIDs();
        resolveAllTraps();
    }

    MIBCompiler getCompiler() { return compiler; }

    public Enum[] getEnums() {
        Enum[] retval = new Enum[enums.size()];
        enums.copyInto(retval);
        return retval;
    }

    /**
     * Get the name of the MIB
     */
    public String getName() {
        return mibName;
    }

    /**
     * Get all nodes in this MIB.
     *
     * @return MIBNode[] with the nodes defined in this MIB, in parse order.
     */
    public MIBNode[] getNodes() {
        MIBNode[] mibNodes = new MIBNode[nodesInParseOrder.size()];
        nodesInParseOrder.copyInto(mibNodes);
        return mibNodes;
    }

    Reporter getReporter() { return compiler.getReporter(); }

    SequenceType getSequence(String name) {
        return (SequenceType)sequences.get(name);
    }

    /**
     * Linear scan in parse order; the first sequence that lists the element wins, and null means
     * no sequence claims it.
     */
    SequenceType getSequenceFromElement(String elementName) {
        for (Enumeration e = sequencesInParseOrder.elements();
            e.hasMoreElements();) {
            SequenceType candidate = (SequenceType)e.nextElement();
            if (candidate.getSequenceElement(elementName) != null) {
                return candidate;
            }
        }
        return null;
    }

    public SequenceType[] getSequences() {
        SequenceType[] retval = new SequenceType[sequencesInParseOrder.size()];
        sequencesInParseOrder.copyInto(retval);
        return retval;
    }

    public String getSource() {
        return source;
    }

    /**
     * Get an array with all nodes that define trap types.
     * @return array with enterprise <tt>MIBNode</tt>s
     * @see getTrapTypesForEnterprise
     */
    public MIBNode[] getTrapEnterprises() {
        // The empty OID acts as the "no previous enterprise" marker, so the first trap always
        // starts a group unless its enterprise is itself empty.
        Vector enterprises = new Vector();
        OID lastEnterprise = new OID();     //an empty oid
        for (Enumeration e = sortedTrapTypes.elements();
            e.hasMoreElements();) {
            TrapType trapType = (TrapType) e.nextElement();
            OID enterprise = trapType.getEnterprise();
            // Only the previous trap is compared, so this yields one entry per enterprise only
            // because sortedTrapTypes keeps equal enterprises adjacent.
            if (!lastEnterprise.equals(enterprise)) {
                enterprises.addElement(trapType.getEnterpriseNode());
                lastEnterprise = enterprise;
            }
        }
        MIBNode[] retval = new MIBNode[enterprises.size()];
        enterprises.copyInto(retval);
        return retval;
    }

    /**
     * Get an array of all trap types defined in this MIB
     * The array is in parse order.
     * @return array, of 0 length if none.
     */
    public TrapType[] getTrapTypes() {
        TrapType[] retval = new TrapType[trapTypesInParseOrder.size()];
        trapTypesInParseOrder.copyInto(retval);
        return retval;
    }

    /**
     * Get an array of all trap types for the given enterprise in
     * this MIB.
     * The array is sorted.
     * @return array, of 0 length if none.
     */
    public TrapType[] getTrapTypesForEnterprise(MIBNode node) {
        Vector traps = new Vector();
        for (Enumeration e = sortedTrapTypes.elements();
            e.hasMoreElements();) {
            TrapType trapType = (TrapType) e.nextElement();
            // Compares node identity, whereas the OID overload below uses equals on the enterprise
            // OID.
            if (node == trapType.getEnterpriseNode()) {
                traps.addElement(trapType);
            }
        }
        TrapType[] retval = new TrapType[traps.size()];
        traps.copyInto(retval);
        return retval;
    }

    /**
     * Get an array of all trap types for the given enterprise in
     * this MIB.
     * The array is sorted.
     * @return array, of 0 length if none.
     */
    public TrapType[] getTrapTypesForEnterprise(OID oid) {
        Vector traps = new Vector();
        for (Enumeration e = sortedTrapTypes.elements();
            e.hasMoreElements();) {
            TrapType trapType = (TrapType) e.nextElement();
            if (oid.equals(trapType.getEnterprise())) {
                traps.addElement(trapType);
            }
        }
        TrapType[] retval = new TrapType[traps.size()];
        traps.copyInto(retval);
        return retval;
    }

    /**
     * Get an array of all trap types defined in this MIB
     * The array is sorted.
     * @return array, maybe 0 length if none.
     */
    public TrapType[] getTrapTypesSorted() {
        TrapType[] retval = new TrapType[sortedTrapTypes.size()];
        sortedTrapTypes.copyInto(retval);
        return retval;
    }

    TypeInterface getType(String name) {
        return (TypeInterface)types.get(name);
    }

    public TypeInterface[] getTypes() {
        TypeInterface[] retval = new TypeInterface[typesInParseOrder.size()];
        typesInParseOrder.copyInto(retval);
        return retval;
    }

    void importNode(MIBNode node) throws SyntaxError {
        addNodeToMIB(new MIBNode(this, node));
    }

    /**
     * Find a MIBNode with the given name.
     *
     * @param name the name of the node to return
     * @return the MIBNode with this name, or null if not found
     */
    public MIBNode lookup(String name) {
        return (MIBNode)nodes.get(name);
    }

    /**
     * Find the MIBNode for the given oid.
     *
     * @param oid the SNMP Object Identifier to look up
     * @return the MIBNode with this OID, or null if not found
     */
    public MIBNode lookupOID(OID oid) {
        // An exact match wins for any node, whether or not it has an object type.
        MIBNode retval = findExactOID(oid);
        if (retval != null) {
            return retval;
        }
        // Cloned so that trimming does not change the caller's OID.
        OID key = (OID)oid.clone();
        key.trim(1);
        // Walks up one arc at a time, and the first ancestor found decides the result. For
        // 1.3.6.1.4.1.9.5, if 1.3.6.1.4.1.9 is a column node, that node is returned; if it is any
        // other node, the search stops with null.
        while (key.length() > 0) {
            retval = findExactOID(key);
            if (retval != null) {
                if (retval.getObjectType() != null &&
                    retval.getObjectType().isSequenceElement()) {
                    return retval;
                }
                return null;
            }
            key.trim(1);
        }
        return null;
    }

    /**
     * The enterprise must match a node exactly before the generic and specific numbers are checked
     * by TrapType.findTrap.
     */
    TrapType lookupTrap(OID oid, int generic, int specific) {
        if (oid != null) {
            MIBNode enterpriseNode = findExactOID(oid);
            if (enterpriseNode != null) {
                return TrapType.findTrap(trapTypes, enterpriseNode, generic, specific);
            }
        }
        return null;
    }

    public TrapType lookupTrap(String name) {
        return (TrapType)trapTypesByName.get(name);
    }

    public TrapType lookupTrapType(OID oid, int generic, int specific) {
        TrapType retval = lookupTrap(oid, generic, specific);
        if (retval != null) {
            return retval;
        } else {
            // With no matching defined trap, a generic trap type is built from the generic number
            // and OID.
            return TrapType.getGenericTrapType(generic, oid);
        }
    }

    /**
     * Streams lacking the trap collections leave them null after defaultReadObject, so they are
     * recreated empty.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (trapTypes == null) {
            trapTypes = new Hashtable();
        }
        if (trapTypesByName == null) {
            trapTypesByName = new Hashtable();
        }
        if (trapTypesInParseOrder == null) {
            trapTypesInParseOrder = new Vector();
        }
        if (sortedTrapTypes == null) {
            sortedTrapTypes = new Vector();
        }
        // Must run after defaultReadObject, because it inspects the restored nodesByOID.
        upgrade_nodesByOID();
    }

    private void resolveAllOIDs() throws SyntaxError {
        for (Enumeration e = nodesInParseOrder.elements();
            e.hasMoreElements();) {
            MIBNode node  = (MIBNode)e.nextElement();
            // Every node in parse order must resolve, and an OID shared by two nodes is reported
            // after the second put.
            if (node.resolveOID() == null) {
                compiler.syntaxError("Unresolved OID for " + node.getFullName());
            }
            Object dup = nodesByOID.put(node.getOID(), node);
            if (dup != null) {
                compiler.syntaxError(node.getFullName() + " has duplicate OID: " +
                                     node.getOID());
            }
        }
    }

    /**
     * Needs resolveAllOIDs first, since each trap's enterprise must be known before its key and
     * sort position are used.
     */
    private void resolveAllTraps() throws SyntaxError {
        for (Enumeration e = trapTypesInParseOrder.elements();
            e.hasMoreElements();) {
            TrapType trapType = (TrapType)e.nextElement();
            if (trapType.getEnterprise() == null) {
                compiler.syntaxError("Unresolved enterprise OID for " + trapType.getName());
            }
            // A clash in the key map and a clash in the sorted vector are reported separately.
            Object dup = trapTypes.put(trapType.getKey(), trapType);
            if (dup != null) {
                compiler.syntaxError("Duplicate trap type key: " + trapType.getName());
            }
            dup = TrapType.addTrapToSortedVector(sortedTrapTypes, trapType);
            if (dup != null) {
                compiler.syntaxError("Duplicate trap type: " + trapType.getName());
            }
        }
    }

    public String toString() {
        return mibName;
    }

    private void upgrade_nodesByOID() {
        if (nodesByOID.isEmpty()) {
            return;
        }
        // Only the first key's type is checked, so the map is assumed to hold all String keys or
        // all OID keys.
        Object firstKey = nodesByOID.keys().nextElement();
        if (!(firstKey instanceof String)) {
            return;
        }

        Hashtable oidCache = new Hashtable(nodesByOID.size());
        for (Enumeration keys = nodesByOID.keys();
             keys.hasMoreElements();) {
            String oidStr = (String)keys.nextElement();
            MIBNode oidNode = (MIBNode)nodesByOID.get(oidStr);
            if (oidNode == null) {
                throw new NullPointerException(this + " bad upgrade " + oidStr);
            }
            // Each String key is parsed into an OID, and the new map replaces the old one only
            // after every entry has been converted.
            oidCache.put(new OID(oidStr), oidNode);
        }
        nodesByOID = oidCache;
    }
}
