package com.normevan.mibcompiler;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Vector;

/**
 * This class is another a helper class for parsing
 * SNMP SMI MIBs and its formatters.  It represents
 * a range for an integer type;  either as a lower
 * limit or <code>low</code> and an upper limit of 
 * <code>high</code>.
 *
 * <P>Sometimes, only the lower limit is specified,
 * such as a single valued specification in the
 * parentheses following an <code>INTEGER</code>.
 * In those situations, the <code>high</code>
 * instance variable is <code>null</code> and the
 * <code>isSingleValue</code> method returns
 * <code>true</code>.
 *
 * @see java.io.Serializable
 */
public class Range implements Serializable
{
    /**
     * Compiler generated <code>ObjectStreamClass.suid</code>.  See the
     * java.io.ObjectStreamClass.suid entry in the Java Object Serialization Specification.
     * 
     */
    static final long serialVersionUID = 3378999368282604129L;

    /**
     * Never null once constructed; a null high marks a single-value range.
     */
    private BigInteger low;
    private BigInteger high;


    /** Constructs a range with only one value. */
    public Range( BigInteger low )
        throws IllegalArgumentException
    {
        this.low = low;
        // Rejecting null here lets isInRange compare against low without its own null check.
        if ( low == null ) 
            throw new IllegalArgumentException( "Range: value can't be null" );
    }


    /** Constructs a range.  The high must be at least as big as low. */
    public Range( BigInteger low, BigInteger high )
        throws IllegalArgumentException
    {
        if ( low == null ) 
            throw new IllegalArgumentException( "Range: low can't be null" );
        if ( high == null ) 
            throw new IllegalArgumentException( "Range: high can't be null" );
        // Equal bounds are accepted, so "5..5" builds a two-bound range for which isSingleValue
        // returns false.
        if ( high.compareTo( low ) < 0 ) 
            throw new IllegalArgumentException( 
                     new StringBuffer( "Range: high(" )
                                          .append( high )
                                          .append( ") must not be less than low(" )
                                          .append( low ).append( ")" )
                                              .toString() );

        this.low = low;
        this.high = high;
    }


    /** Returns the upper bound for this range. */
    public BigInteger getHigh()
    { return high; }


    /** Returns the lower bound for this range. */
    public BigInteger getLow()
    { return low; }


    /**
     * Returns the range's single value, otherwise -1.
     */
    public static int getSingleValue( Range[] ranges )
    {
        // An array that is null, empty, holds several ranges or holds one low..high range yields
        // -1. intValue keeps only the low 32 bits of larger values.
        if ( hasSingleValue( ranges ) )
            return ranges[ 0 ].getLow().intValue();
        else
            return -1;
    }


    /**
     * Returns <code>true</code> if this is just a single 
     * range value, otherwise <code>false</code>.
     */
    public static boolean hasSingleValue( Range ranges[] )
    { return ( ( ranges != null ) && ( ranges.length == 1 ) && ranges[ 0 ].isSingleValue() ); }


    /**
     * Returns <code>true</code> if the long value is within the
     * range.
     */
    public boolean isInRange( long value )
    { return isInRange( BigInteger.valueOf( value ) ); }


    /**
     * Returns <code>true</code> if the BigInteger is within the
     * range.
     */
    public boolean isInRange( BigInteger value )
    {
        boolean inRange = false;

        if ( value != null ) 
        {
            // A single-value range matches only that exact value; otherwise both bounds are
            // inclusive.
            if ( high != null )
                inRange = ( ( value.compareTo( low ) >= 0 ) && ( value.compareTo( high ) <= 0 ) );
            else
                inRange = ( low.equals( value ) );
        }

        return inRange;
    }


    /**
     * Helper method to verify if a given value is permitted in the
     * provided ranges.
     */
    public static boolean isInRanges( Range ranges[], long value )
    {
        boolean acceptedRange = false;

        // A null array accepts no value at all.
        if ( ranges != null )
            for ( int i = 0; i < ranges.length; i++ )
                if ( ranges[ i ].isInRange( value ) )
                {
                    acceptedRange = true;
                    break;
                }

        return acceptedRange;
    }


    /**
     * Returns true if this range only contains a single value.
     * In other words, no upper bound is set.
     */
    public boolean isSingleValue()
    { return ( high == null ); }


    /**
     * Parses a String as a BigInteger.  If it begins with
     * a <code>'</code> and ends with <code>'H</code>, then 
     * the String is treated as a hexidecimal value. Similarly,
     * if it begins with a <code>'</code> and ends with a 
     * <code>'B</code> then it is treated as a binary value,
     * otherwise the normally expected decimal form applies.
     *
     * <ul>
     *     <li>10 &#151 decimal value - converts to 10</li>
     *     <li>'10'h &#151 hexidecimal value - converts to 16</li>
     *     <li>'10'b &#151 binary value - converts to 2</li>
     * </ul>
     */
    public static BigInteger parseBigInteger( String value )
        throws NumberFormatException
    {
        BigInteger returnValue = null;

        // Upper-casing makes the 'h and 'b suffixes case-insensitive. For example, " '1f'h "
        // becomes "'1F'H", the quote and the two-character suffix are stripped to leave "1F", and
        // that parses as 31.
        value = value.trim().toUpperCase();
        if ( value.startsWith( "'" ) )
        {
            if ( value.endsWith( "'H" ) )
                returnValue = new BigInteger( value.substring( 1, value.length() - 2 ), 16 );
            else if ( value.endsWith( "'B" ) )
                returnValue = new BigInteger( value.substring( 1, value.length() - 2 ), 2 );
        }
        // A leading quote with no 'H or 'B suffix falls through to decimal parsing, which throws
        // NumberFormatException on the quote.
        if ( returnValue == null )
            returnValue = new BigInteger( value );

        return returnValue;
    }
    

    /**
     * Same as parseBigInteger, but returns a long value.
     * This is necessary because ASN.1 allows definitions
     * as large as BigInteger but SMI limits them to long.
     * 
     * @see parseBigInteger
     *
     */
    public static long parseLong( String value )
        throws NumberFormatException
    { return parseBigInteger( value ).longValue(); }


    /** Parses a single range. */
    public static Range parseRange( String range )
        throws NumberFormatException
    {
        if ( range == null ) throw new NumberFormatException( "null string" );
        
        // Splits at the first "..", so "-5..10" gives low -5 and high 10. Surrounding spaces are
        // removed by parseBigInteger.
        int index = range.indexOf( ".." );
        if ( index != -1 )
        {
            BigInteger low = parseBigInteger( range.substring( 0, index ) );
            BigInteger high = parseBigInteger( range.substring( index + 2 ) );
        
            return new Range( low, high );
        }
        else
            return new Range( parseBigInteger( range ) );
    }


    /**
     * Parse and build up the array of ranges.
     */
    public static Range[] parseRanges( String rangesString )
        throws SyntaxError
    {
        Vector ranges = new Vector();
        // Uses the last '(' and the first ')', so "OCTET STRING (SIZE (0..255))" yields the inner
        // text "0..255".
        int begin = rangesString.lastIndexOf( '(' );
        if ( begin == -1 ) throw new SyntaxError( new StringBuffer( "Missing '(' in " ).append( rangesString ).toString() );
        begin++;
        int end = rangesString.indexOf( ')' );
        if ( end == -1 ) throw new SyntaxError( new StringBuffer( "Missing ')' in " ).append( rangesString ).toString() );
        // Empty parentheses "()" give end equal to begin and are rejected here.
        if ( end <= begin ) throw new SyntaxError( new StringBuffer( "Invalid ranges (" )
            .append( begin ).append( ", " ).append( end ).append( ") in " ).append( rangesString ).toString() );
  
        // NumberFormatException, and the IllegalArgumentException of a range whose high is below
        // its low, such as "5..1", become a SyntaxError.
        try
        {
            // Parse each range found between the parentheses, the values are
            // separated by '|' and the enclosing parentheses.
            int rangeEnd;
            // A '|' found after the closing ')' is ignored. For example, "(1 | 3..5)" yields the
            // two ranges 1 and 3..5.
            while ( ( ( rangeEnd = rangesString.indexOf( '|', begin ) ) != -1 ) && ( rangeEnd < end ) )
            {
                ranges.addElement( parseRange( rangesString.substring( begin, rangeEnd ) ) );
                begin = rangeEnd + 1;
            }
            ranges.addElement( parseRange( rangesString.substring( begin, end ) ) );

        }
        catch ( IllegalArgumentException e )
        { throw new SyntaxError( new StringBuffer( "Failed to parse " ).append( rangesString ).append( " because of " )
                .append( e ).toString() ); }

        Range[] allRanges =  new Range[ ranges.size() ];
        ranges.copyInto( allRanges );
        return allRanges;
    }


    /** Returns a String for this range. */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        // The output uses the same "low..high" form that parseRange accepts.
        buffer.append( low );
        if ( ! isSingleValue() )
        {
            buffer.append( ".." );
            buffer.append( high );
        }

        return buffer.toString();
    }


    /** Returns a represenation for an array of Range objects. */
    public static String toString( Range[] ranges )
    {
        // Returns null for a null array and an empty string for an empty one.
        String returnValue = null;
 
        if ( ranges != null )
        {
            StringBuffer buffer = new StringBuffer();
            if ( ranges.length > 0 )
            {
                buffer.append( ranges[ 0 ] );
                for ( int i = 1; i < ranges.length; i++ )
                    buffer.append( " | " ).append( ranges[ i ] );
            }
            returnValue = buffer.toString();
        }

        return returnValue;
    }
}
