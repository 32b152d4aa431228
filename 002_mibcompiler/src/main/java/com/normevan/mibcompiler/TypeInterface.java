/*
 * Declares the accessors that Type and TextualConvention share, both filled from a parsed Syntax.
 */
package com.normevan.mibcompiler;

public interface TypeInterface
{
    public Enum getEnum();

    public String getEnumName();

    public String getName();

    public String getRangeEnd();

    /**
     * Null unless the syntax holds a single low..high range with no '|'.
     */
    public String getRangeStart();

    public Range[] getRanges();

    public String getSyntax();
}
