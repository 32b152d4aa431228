package com.normevan.mibcompiler;

import java.io.Serializable;

/**
 * Represents a parsed SMI syntax section.
 */
class Syntax implements Serializable
{
    /**
     * Compiler generated <code>ObjectStreamClass.suid</code>.  See the
     * java.io.ObjectStreamClass.suid entry in the Java Object Serialization Specification.
     * 
     */
    static final long serialVersionUID = -6944943848100127795L;

    /**
     * If this entry defines a new enumeration type, the enum will be
     * placed into this instance variable.  Otherwise, it will be null.
     */
    private com.normevan.mibcompiler.Enum enumeration = null;

    /**
     * If a single <code>begin..end</code> range is found, its end
     * will be stored here.
     */
    private String rangeEnd = null;

    /**
     * If a single <code>begin..end</code> range is found, its beginning
     * will be stored here.
     */
    private String rangeStart = null;

    /**
     * If the syntax contains a valid <code>(ranges)</code> block,
     * it will be stored here.
     */
    private Range[] ranges;

    /**
     * The base syntax including any ranges and enumerations used.
     */
    private String syntax;


    /**
     * Construct an instance by parsing the syntax.  The syntaxName parameter 
     * is the name given to any enum created for an enumerated INTEGER.
     */
    Syntax( String syntax, String syntaxName, MIBCompiler compiler )
        throws SyntaxError
    { parse( syntax, syntaxName, compiler ); }


    /** Returns the enumeration parsed, if any, otherwise null. */
    Enum getEnum()
    { return enumeration; }


    /**
     * Null unless the syntax holds exactly one low..high range with no '|'.
     */
    String getRangeEnd()
    { return rangeEnd; }


    String getRangeStart()
    { return rangeStart; }


    Range[] getRanges()
    { return ranges; }


    String getSyntax()
    { return syntax; }


    /** 
     * Helper method to parse the syntax and its embedded
     * enumerations and range (if any).
     */
    private void parse( String blockString, String syntaxName, MIBCompiler compiler )
        throws SyntaxError
    {
        int begin;

        syntax = blockString;
        // '{' is checked before '(', so the "(1)" inside "INTEGER { up(1), down(2) }" is read as
        // enum element text, never as a range.
        begin = blockString.indexOf( '{' );
        if ( begin != -1 )
        {
            // Enums are only relevant for INTEGER types.  Any other type
            // with a '{ }' block keeps its syntax unchanged.
            if ( compiler.baseSyntax( blockString ).startsWith( "INTEGER" ) )
            {
                // Keeps only the base type, e.g. "INTEGER" from "INTEGER { up(1) }".
                syntax = blockString.substring( 0, begin ).trim();
                enumeration = new com.normevan.mibcompiler.Enum( syntaxName );

                int beginElement = begin + 1;
                int end;
                // Each comma-separated piece, such as "up(1)", becomes one element. A missing '}'
                // takes the rest of the string as the last element.
                while ( ( end = blockString.indexOf( ',', beginElement ) ) != -1 )
                {
                    enumeration.addElement( new EnumElement( blockString.substring( beginElement, end ).trim() ) );
                    beginElement = end + 1;
                }

                if ( ( end = blockString.indexOf( '}', beginElement ) ) != -1 )
                {
                    enumeration.addElement( new EnumElement( blockString.substring( beginElement, end ).trim() ) );
                }
                else
                    enumeration.addElement( new EnumElement( blockString.substring( beginElement ).trim() ) );
            }
        }
        else
        {
            begin = blockString.indexOf( '(' );
            if ( begin != -1 )
            {
                // Passes the text from the first '(' onward. parseRanges then narrows it to the
                // last '(' and first ')'.
                ranges = Range.parseRanges( blockString.substring( begin ) );

                // The parsing of this is limited for the time being.  If we can
                // parse out a single "begin..end" then create it, otherwise, just
                // parse out and construct the "Range" object.
                if ( blockString.indexOf( '|' ) != -1 )
                    // We can't handle multiple ranges for start or end, that's up
                    // to the discretion of the user of this class to dig out the
                    // ranges and use them appropriately.
                    return; 

                syntax = blockString.substring( 0, begin ).trim();

                // And only if there are both a begin and an end do we interpret
                // these as the start and end ranges.
                int end;
                // For "Integer32 (0..255)", rangeStart becomes "0" and rangeEnd "255". The nested
                // form "(SIZE (0..255))" gives the same values.
                if ( ( end = blockString.indexOf( "..", begin ) ) != -1 )
                {
                    rangeStart = blockString.substring( 0, end ); 
                    rangeEnd = blockString.substring( end + 2 ); 

                    int startParen;
                    if ( ( startParen = rangeStart.lastIndexOf( '(' ) ) != -1 )
                        rangeStart = rangeStart.substring( startParen + 1 ).trim();

                    int endParen;
                    if ( ( endParen = rangeEnd.indexOf( ')' ) ) != -1 )
                        rangeEnd = rangeEnd.substring( 0, endParen ).trim();
                }
            }
        }
    }
}
