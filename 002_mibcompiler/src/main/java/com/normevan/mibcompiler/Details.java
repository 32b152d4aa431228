package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

/**
 * What a definition adds to its MIBNode.
 */
interface Details {
    /**
     * Called by MIBNode.resolveOID with the node's newly resolved OID, which may be changed in
     * place.
     */
    void adjustOID(OID oid);
}
