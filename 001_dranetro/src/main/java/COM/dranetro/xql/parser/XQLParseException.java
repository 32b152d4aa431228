/*
 * Unchecked parse error whose message can carry the scanner's current line and column. With an
 * offset, the column is moved back and the scanner's URL is added.
 */
package COM.dranetro.xql.parser;

import COM.dranetro.xml.util.IXMLInputScanner;

public class XQLParseException extends RuntimeException
{
	public XQLParseException ()
	{
	}

	public XQLParseException ( String s )
	{
		super ( s );
	}

	public XQLParseException ( String message, IXMLInputScanner scanner )
	{
		super ( message +
				" (line " + scanner.getLine () +
				", position " + scanner.getColumn () + ")" );
	}

	/**
	 * The offset is subtracted from the column: column 12 with offset 3 reports position 9.
	 */
	public XQLParseException ( String message, IXMLInputScanner scanner, int offset )
	{
		super ( message +
				" (line " + scanner.getLine () +
				", position " + ( scanner.getColumn () - offset ) +
				", " + scanner.getURL () + ")" );
	}
}
