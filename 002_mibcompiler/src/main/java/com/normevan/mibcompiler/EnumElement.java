/*
 * Parses one enumerated value written as label(number) and keeps its label and number; text that
 * is malformed in either part becomes a SyntaxError rather than a runtime exception.
 */
package com.normevan.mibcompiler;

import java.io.Serializable;

/**
 * One named value of an Enum, read from text such as "up(1)".
 */
public class EnumElement implements Serializable {
    static final long serialVersionUID = -3702815349720853169L;
    private String label;
    private int number;

    /**
     * For "up(1)" paren is 2, so the label is "up" and the number 1; a missing '(' or ')' gives
     * index -1, so substring throws.
     */
    EnumElement(String element) throws SyntaxError {
        int paren = element.indexOf('(');
        try {
            label = element.substring(0, paren).trim();
            number = Integer.parseInt(element.substring(paren + 1, element.indexOf(')')).trim());
        } catch (StringIndexOutOfBoundsException e) {
            throw new SyntaxError("Missing '(' or ')' in " + element);
        } catch (NumberFormatException e) {
            throw new SyntaxError("Not a number in " + element);
        }
    }

    public String getLabel() {
        return label;
    }

    public int getNumber() {
        return number;
    }
}
