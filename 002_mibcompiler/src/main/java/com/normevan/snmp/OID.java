package com.normevan.snmp;

import java.io.Serializable;

/**
 * An SNMP object identifier: a sequence of non-negative arcs such as 1.3.6.1.2.1. Equality and
 * hash code go by value, so an OID can key a Hashtable.
 */
public class OID implements Serializable, Cloneable {
    static final long serialVersionUID = 6150127420823364112L;
    private int[] arcs;
    private int length;

    public OID() {
        arcs = new int[8];
        length = 0;
    }

    /**
     * Reads the dotted form that toString writes, or a single number. Anything else, such as the
     * name "mib-2", gives an empty OID; no exception is thrown.
     */
    public OID(String oid) {
        this();
        try {
            int start = 0;
            int dot;
            while ((dot = oid.indexOf('.', start)) != -1) {
                append(Integer.parseInt(oid.substring(start, dot)));
                start = dot + 1;
            }
            append(Integer.parseInt(oid.substring(start)));
        } catch (NumberFormatException efmt) {
            length = 0;
        }
    }

    public void append(int arc) {
        if (length == arcs.length) {
            int[] temp = new int[length * 2];
            System.arraycopy(arcs, 0, temp, 0, length);
            arcs = temp;
        }
        arcs[length++] = arc;
    }

    public void append(OID oid) {
        for (int i = 0; i < oid.length; ++i) {
            append(oid.arcs[i]);
        }
    }

    public Object clone() {
        try {
            OID copy = (OID) super.clone();
            copy.arcs = (int[]) arcs.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof OID)) {
            return false;
        }
        OID other = (OID) o;
        if (other.length != length) {
            return false;
        }
        for (int i = 0; i < length; ++i) {
            if (other.arcs[i] != arcs[i]) {
                return false;
            }
        }
        return true;
    }

    public int getAt(int index) {
        if (index >= length) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return arcs[index];
    }

    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = hash * 31 + arcs[i];
        }
        return hash;
    }

    public int length() {
        return length;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(arcs[i]);
        }
        return sb.toString();
    }

    /**
     * Removes the last count arcs; removing more arcs than there are leaves an empty OID.
     */
    public void trim(int count) {
        length = (count < length) ? length - count : 0;
    }
}
