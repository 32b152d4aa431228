package com.normevan.mibcompiler;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

/**
 * A TEXTUAL-CONVENTION is a shorthand notation (macro for
 * those familiar with ASN.1) for defining a type in terms
 * of an existing syntax, optionally with a display hint,
 * status, description and reference.
 *
 * <P>Below is an example of a TEXTUAL-CONVENTION.</P>
 *
 * <PRE>
 * -- An Ethernet MAC [IEEE 802] address; may be multicast, if applied
 * -- to an Ethernet interface
 * MacAddress ::= TEXTUAL-CONVENTION
 *     DISPLAY-HINT "1x-"
 *     STATUS       current
 *     DESCRIPTION
 *                  "Represents an IEEE 802 MAC address represented
 *                  in the `canonical' order defined by IEEE 802.1a,
 *                  i.e., as if it were transmitted least significant bit
 *                  first, even though 802.5 (in contrast to other
 *                  802.x protocols) requires MAC addresses to be
 *                  transmitted most significant bit first."
 *     SYNTAX       OCTET STRING (6)
 * </PRE>
 *
 * <P>Once created, the above "MacAddress" can be used as the
 * SYNTAX of an object instead of <code>OCTET STRING</code>.</P>
 *
 * @see com.normevan.mibcompiler.MIB
 */
public class TextualConvention
    extends Handler
    implements TypeInterface, Serializable
{
    /**
     * Compiler generated <code>ObjectStreamClass.suid</code>.  See the
     * java.io.ObjectStreamClass.suid entry in the Java Object Serialization Specification.
     * 
     */
    static final long serialVersionUID = -4616572379494568259L;

    /**
     * Codes returned by property(). UNKNOWN ends the clause loop in parse.
     */
    private static final int UNKNOWN = 0; 
    private static final int DISPLAY_HINT = 1; 
    private static final int STATUS = 2; 
    private static final int DESCRIPTION = 3; 
    private static final int REFERENCE = 4;
    private static final int SYNTAX = 5;

    /** If specified, the hint information for a display. */
    private String displayHint;

    /** Optional description for the TEXTUAL-CONVENTION. */
    private String description;

    /**
     * If the type is defined as an enumerated data type, then this
     * will have them.
     */
    private Enum enumeration = null;

    /** The name of the TEXTUAL-CONVENTION. */
    private String name;

    /** Optional reference information for the TEXTUAL-CONVENTION. */
    private String reference;

    /**
     * If specified, the ending point for a range.  This
     * will be a String representation since it may be a
     * reference to a constant.
     */
    private String rangeEnd = null;

    /**
     * If specified, the starting point for a range.  This
     * will be a String representation since it may be a
     * reference to a constant.
     */
    private String rangeStart = null;

    /**
     * If there are one or more ranges, this will be a
     * non-<code>null</code> value with the instances.
     */
    private Range[] ranges;

    /** Status information for the TEXTUAL-CONVENTION. */
    private String status = null;

    /**
     * The syntax represents a base ASN.1 type plus any refinement
     * information regarding the range of value for one of those
     * types.  In general, an array of Range objects will suffice
     * for the refined type information.
     */
    private String syntax = null;

    /**
     * Resolved lazily on the first call to asTextualConvention and then reused.
     */
    static Class textualConventionClass;

    /**
     * Create instance with nothing filled in.
     */
    TextualConvention()
    {
        // Every clause field starts null so parse can detect a second occurrence of the same
        // clause.
        displayHint = null;
        description = null;
        reference = null;
        name = null;
    }


    /**
     * Creates the named instance.
     */
    TextualConvention( String name )
    { this(); this.name = name; }


    /**
     * Helper method to verify and convert the parameter into
     * a TextualConvention or return null.
     */
    public static TextualConvention asTextualConvention( Object asObject )
    {
        // Compares exact classes, so an instance of a subclass yields null. A null argument throws
        // NullPointerException.
        return ( ( asObject.getClass() == ( textualConventionClass != null ? textualConventionClass : 
                        ( textualConventionClass = loadClass( "com.normevan.mibcompiler.TextualConvention" ) ) ) ) )?
                    (TextualConvention)asObject : null;
    }


    /**
     * A missing class is reported as NoClassDefFoundError, an unchecked error, so callers need no
     * checked exception.
     */
    static Class loadClass( String className )
    {
        try
        {   return Class.forName( className ); }
        catch( ClassNotFoundException e )
        {   throw new NoClassDefFoundError( e.getMessage() ); }
    }


    /** Returns the optional description. */
    public String getDescription()
    { return description; }


    /**
     * Returns the hint to be displayed, the various formatters
     * will determine how the hint is actually used.
     */
    public String getDisplayHint()
    { return displayHint; }


    /** Returns any enumeration found on SYNTAX line, otherwise null. */
    public com.normevan.mibcompiler.Enum getEnum()
    { return enumeration; }


    /** 
     * Returns the enumeration assigned, otherwise null.  The
     * enumeration name is constructed as TextualConventionNameEnum.
     */
    public String getEnumName()
    { return ( ( enumeration != null ) ? enumeration.getName() : null ); }


    /** Returns the name of this term. */
    public String getName()
    { return name; }


    /** Returns the end of any single range, otherwise null. */
    public String getRangeEnd()
    { return rangeEnd; }


    /** Returns the beginning of any single range, otherwise null. */
    public String getRangeStart()
    { return rangeStart; }


    /** Returns any ranges associated with this TEXTUAL-CONVENTION. */
    public Range[] getRanges()
    { return ranges; }


    /** Returns the optional REFERENCE. */
    public String getReference()
    { return reference; }


    /** Returns the status of this term. */
    public String getStatus()
    { return status; }


    /** Returns the SYNTAX for this TEXTUAL-CONVENTION. */
    public String getSyntax()
    { return syntax; }


    boolean handle( MIBCompiler compiler )
        throws EOFException, IOException, SyntaxError
    {
        boolean handled = false;

        // Matches "Name ::= TEXTUAL-CONVENTION": the name is the current token, and "::=" and the
        // keyword sit at offsets 1 and 2. advance(3) moves past all three.
        if ( ( compiler.getLatest( 1 ).equals( "::=" ) ) &&
             ( compiler.getLatest( 2 ).equals( "TEXTUAL-CONVENTION" ) ) )
        {
            TextualConvention convention = new TextualConvention( compiler.getLatest() );
            compiler.advance( 3 );
            convention.parse( compiler );
            // The convention is added to the MIB only after all its clauses have been parsed.
            compiler.getMIB().addType( convention );

            handled = true;
        }

        return handled;
    }


    /** Used to register imports for handle processing. */
    boolean isKnownImport( String symbol )
    { return symbol.equals( "TEXTUAL-CONVENTION" ); }


    private void parse( MIBCompiler compiler )
        throws EOFException, IOException, SyntaxError
    {
        boolean done = false;

        while ( ! done )
        {
            // Clauses may appear in any order. The loop ends at the first token that starts none
            // of the five known clauses.
            switch ( property( compiler ) )
            {
                case DISPLAY_HINT :
                    if ( displayHint != null )
                        compiler.syntaxError( new StringBuffer( "Duplicate DISPLAY-HINT in TEXTUAL-CONVENTION " )
                                .append( name ).toString() );
                    // This needs further validation, the defintion
                    // of the DISPLAY-HINT contents is rich.
                    displayHint = compiler.parseTextProperty();
                    break;

                case STATUS :
                    if ( status != null )
                        compiler.syntaxError( new StringBuffer( "Duplicate STATUS in TEXTUAL-CONVENTION " )
                                .append( name ).toString() );
                    // Only current, deprecated or obsolete are valid.
                    status = compiler.getLatest();
                    // The status token is consumed only when it is one of the three valid values.
                    if ( status.equals( "current" ) || status.equals( "deprecated" ) || status.equals( "obsolete" ) )
                    {
                        compiler.advance();
                        break;
                    }
                    compiler.syntaxError( new StringBuffer( String.valueOf( compiler.getLatest() ) )
                    .append( " isn't a valid status for TEXTUAL-CONVENTION " ).append( name ).toString() ); 
                    // An invalid status continues with DESCRIPTION handling.

                case DESCRIPTION :
                    if ( description != null )
                        compiler.syntaxError( new StringBuffer( "Duplicate DESCRIPTION in TEXTUAL-CONVENTION " )
                                .append( name ).toString() );
                    description = compiler.parseTextProperty();
                    break;

                case REFERENCE :
                    if ( reference != null )
                        compiler.syntaxError( new StringBuffer( "Duplicate REFERENCE in TEXTUAL-CONVENTION " )
                                .append( name ).toString() );
                    reference = compiler.parseTextProperty();
                    break;

                case SYNTAX :
                    if ( syntax != null )
                        compiler.syntaxError( new StringBuffer( "Duplicate SYNTAX in TEXTUAL-CONVENTION " )
                                .append( name ).toString() );

                    // The enum name is the convention name plus "Enum", e.g. "MacAddressEnum".
                    // String.valueOf turns a null name into "nullEnum".
                    Syntax syntaxInstance = new Syntax( compiler.parseSyntax(), 
                                                        new StringBuffer( String.valueOf( name ) ).append( "Enum" ).toString(),
                                                        compiler );

                    syntax = syntaxInstance.getSyntax();
                    enumeration = syntaxInstance.getEnum();
                    // The enumeration is registered with the MIB on its own, apart from the type.
                    if ( enumeration != null )
                        compiler.getMIB().addEnum( enumeration );

                    rangeStart = syntaxInstance.getRangeStart();
                    rangeEnd = syntaxInstance.getRangeEnd();
                    ranges = syntaxInstance.getRanges();
                    
                    break;
                        
                default :
                    done = true;
            }
        }
    }


    /**
     * Each clause keyword is tested in turn. Anything else returns UNKNOWN.
     */
    private int property( MIBCompiler compiler )
        throws EOFException, IOException
    {
        int property = UNKNOWN;

        if ( compiler.beginsWith( "DISPLAY-HINT" ) )
            property = DISPLAY_HINT;
        else if ( compiler.beginsWith( "STATUS" ) )
            property = STATUS;
        else if ( compiler.beginsWith( "DESCRIPTION" ) )
            property = DESCRIPTION;
        else if ( compiler.beginsWith( "REFERENCE" ) )
            property = REFERENCE;
        else if ( compiler.beginsWith( "SYNTAX" ) )
            property = SYNTAX;

        return property;
    }


    /** Returns a representation of this instance. */
    public String toString()
    { return name; }
}
