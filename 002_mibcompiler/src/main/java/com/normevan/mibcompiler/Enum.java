/*
 * Holds the named values of one enumerated INTEGER in the order addElement receives them;
 * getElements hands out a fresh array.
 */
package com.normevan.mibcompiler;

import java.io.Serializable;
import java.util.Vector;

/**
 * The named values of an enumerated INTEGER, such as { up(1), down(2) }.
 */
public class Enum implements Serializable {
    static final long serialVersionUID = 2848185924318741316L;
    private String name;
    private Vector elements;

    Enum(String name) {
        this.name = name;
        elements = new Vector();
    }

    void addElement(EnumElement element) {
        elements.addElement(element);
    }

    public EnumElement[] getElements() {
        // Copying into a new array keeps callers from changing the stored Vector through the
        // result.
        EnumElement[] retval = new EnumElement[elements.size()];
        elements.copyInto(retval);
        return retval;
    }

    public String getName() {
        return name;
    }
}
