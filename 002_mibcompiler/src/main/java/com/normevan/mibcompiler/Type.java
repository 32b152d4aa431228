package com.normevan.mibcompiler;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

/**
 * A type assignment of the form:
 * <PRE>
 *      Name ::= syntax
 * </PRE>
 */
class Type
    extends Handler
    implements TypeInterface, Serializable
{
    /**
     * Compiler generated <code>ObjectStreamClass.suid</code>.  See the
     * java.io.ObjectStreamClass.suid entry in the Java Object Serialization Specification.
     * 
     */
    static final long serialVersionUID = 5147458991751905668L;

    /** Type name. */
    private String name = null;

    /** Syntax information for the Type, if any. */
    private String syntax = null;

    /**
     * If the type is defined as an enumerated data type, then this
     * will have them.
     */
    private Enum enumeration = null;

    /**
     * If specified, the starting point for a range.  This
     * will be a String representation since it may be a
     * reference to a constant.
     */
    private String rangeStart = null;

    /**
     * If specified, the ending point for a range.  This
     * will be a String representation since it may be a
     * reference to a constant.
     */
    private String rangeEnd = null;

    /**
     * If there are one or more ranges, this will be a
     * non-<code>null</code> value with the instances.
     */
    private Range[] ranges = null;


    /**
     * Constructs an empty Type instance.
     */
    Type()
    { /* Do nothing. */ }


    /**
     * Copies the parsed fields out of the Syntax. The Syntax itself is not kept.
     */
    Type( String name, Syntax syntax )
    {
        this.name = name;
        this.syntax = syntax.getSyntax();
        enumeration = syntax.getEnum();
        rangeStart = syntax.getRangeStart();
        rangeEnd = syntax.getRangeEnd();
        ranges = syntax.getRanges();
    }

    private void createType( MIBCompiler compiler, String name )
            throws EOFException, IOException, SyntaxError
    {
        // Unlike TextualConvention, the enum here takes the type name itself, with no "Enum"
        // suffix.
        Type type = new Type( name, new Syntax( compiler.parseSyntax(), name, compiler ) );
        compiler.getReporter().debug( new StringBuffer( String.valueOf( name ) ).append( " ::= " ).append( type.getSyntax() ).toString() );
        compiler.getMIB().addType( type );

        // The enumeration is registered with the MIB on its own, after the type.
        if ( type.getEnum() != null )
            compiler.getMIB().addEnum( type.getEnum() );
    }


    /** Returns whatever <code>com.normevan.mibcompiler.Enum</code> was extracted from SYNTAX line. */
    public Enum getEnum()
    { return enumeration; }


    /** 
     * Returns the name of any enumeration found on the SYNTAX line,
     * otherwise null.
     */
    public String getEnumName()
    { return ( ( enumeration != null ) ? enumeration.getName() : null ); }


    /** Returns the name of the type. */
    public String getName()
    { return name; }


    /** Returns the end of any single range, otherwise null. */
    public String getRangeEnd()
    { return rangeEnd; }


    /** Returns the beginning of any single range, otherwise null. */
    public String getRangeStart()
    { return rangeStart; }


    /** Returns any ranges associated with the type. */
    public Range[] getRanges()
    { return ranges; }


    /**
     * Returns the syntax associated with the type.
     */
    public String getSyntax()
    { return syntax; }


    /**
     * Handles a "Name ::= syntax" assignment, whether or not the
     * "::=" is attached to the name.
     */
    boolean handle( MIBCompiler compiler )
        throws EOFException, IOException, SyntaxError
    {
        boolean handled = false;

        String latest = compiler.getLatest();
        // Covers "Name::=" written as one token: "Foo::=" becomes the name "Foo", and one advance
        // skips it.
        if ( latest.endsWith( "::=" ) )
        {
            compiler.advance();
            createType( compiler, latest.substring( 0, latest.length() - 3 ) );
            handled = true;
        }
        else if ( compiler.getLatest( 1 ).equals( "::=" ) )
        {
            // Covers "Name ::=" as two tokens; advance(2) moves past both.
            compiler.advance( 2 );
            createType( compiler, latest );
            handled = true;
        }

        return handled;
    }


    /** Returns a representation of this instance. */
    public String toString()
    { return name; }
}
