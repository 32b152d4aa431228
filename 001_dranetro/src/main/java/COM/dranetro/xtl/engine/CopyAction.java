package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLNodeQuery;
import COM.dranetro.xql.query.IXQLQuery;

import java.util.StringTokenizer;
import java.util.Vector;

// <xsl:copy> Class.
//
public class CopyAction extends XTLAction
	implements IXTLKeywords
{
    /**
     * One query per comma-separated entry, parsed once at compile time and reused on every
     * execute.
     */
    private Vector attributeQueries = null;
    private StringBuffer attributeBuffer = null;

    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;

		short nodeType = context.getNodeType();
		String nodeName = context.getNodeName();
		IXTLAction action = null;
		short actionType = -1;
		int length, index;

		switch( nodeType )
		{
			case org.w3c.dom.Node.ELEMENT_NODE :

				// Write brackets and elementName.
				outputStream.write( 60 );
				outputStream.write( nodeName );

				// Write out the NodeSet rendered by XQL Patterns.
				if( this.attributeQueries != null )
				{
					length = attributeQueries.size();
					for( index = 0; index < length; index++ )
					{
						IXQLNodeQuery query = ( IXQLNodeQuery ) attributeQueries.elementAt( index );
						// The query object is shared across calls, so its context must be reset
						// before reading nodes.
						query.setContext( context );
							
						IXMLDOMNode node = query.nextNode();

						// Collect the attributes.
						while( node!=null )
						{
							outputStream.write( 32 );
							// Each selected node is written as its own XML, preceded by a space.
							node.getXML( outputStream );

							// Next
							node = query.nextNode();
						}
					}
				}

				// Process childActions.
				//
				if ( this.childActions == null )
				{
	                // With no child actions the element is closed in the short form, and no end
	                // tag is written.
	                outputStream.write( 32 );
	                outputStream.write( 47 );
					outputStream.write( 62 );
					break;
				}
				else
				{
					// Get length.
					length = this.childActions.getLength();

					// Loop.
					for( index = 0; index < length; index++ )
					{
						// Get Action, and Action Type.
						action = this.childActions.item( index );
						// First pass: children other than types 0, 15 and 11 write into the open
						// start tag. The second pass below runs every child with execute.
						actionType = action.getActionType();

						// If NOT DefaultActions, and NOT ElementActions AND NOT
						// CopyActions.
						if
						(
							actionType != 	DEFAULT_ACTION &&
							actionType != 	ELEMENT_ACTION &&
							actionType != 	COPY_ACTION
						)
						{
							action.executeAttributeAction
								( context, outputStream );
						}
					}
				}

				// Close the start tag.
				//
                outputStream.write( 62 );

				// Loop.
				for( index = 0; index < length; index++ )
				{
					// Get Action.
					//
					action = this.childActions.item( index );
					action.execute( context, outputStream );
				}

				// Write the end tag.
                outputStream.write( 60 );
                outputStream.write( 47 );
				outputStream.write( nodeName );
                outputStream.write( 62 );

				break;

			case org.w3c.dom.Node.ATTRIBUTE_NODE :
			case org.w3c.dom.Node.TEXT_NODE :
			case org.w3c.dom.Node.CDATA_SECTION_NODE :
			case org.w3c.dom.Node.ENTITY_REFERENCE_NODE :
			case org.w3c.dom.Node.COMMENT_NODE :
				// Write out Text or AttributeValue.
                context.getXML(outputStream);

				// After the node's own XML, child actions still run, so their output follows it.
				super.execute( context, outputStream );
				break;

			case org.w3c.dom.Node.PROCESSING_INSTRUCTION_NODE :
                outputStream.write( "<?" );
				outputStream.write( nodeName );
                outputStream.write( " " + context.getNodeValue() + "?>" );
				super.execute( context, outputStream );
				break;

			// Do Nothing on DOCUMENT_NODE, ENTITY_NODE, _NOTATION_NODE,
			// DOCUMENT_FRAGMENT_NODE or DOCUMENT_TYPE_NODE.
			default :
		}

		// Flush.
		//
		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected CopyAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=COPY_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new CopyAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// AttributeSets.
		//
		String attPattern = 
			this.xtlElement.getAttribute
			( this.xtl.getXSLPrefix() + xtlKeywords[ 32 ] );
		// A missing or empty attribute leaves attributeQueries null, and no extra attributes are
		// written.
		if( attPattern != null && attPattern.length() > 0 )
		{
			this.attributeQueries = new Vector();
			// Example: " @a , @b" gives tokens " @a " and " @b", which are trimmed to "@a" and
			// "@b". The tokenizer drops empty tokens; tokens of blanks only are skipped.
			StringTokenizer tokenizer = new StringTokenizer( attPattern, "," );
			String pattern = null;
			int nStart, nEnd;
			IXQLParser parser = null;

			while( tokenizer.hasMoreTokens() )
			{
				pattern = tokenizer.nextToken();
				if( pattern != null && pattern.trim().length() > 0 )
				{
					// Trim surrounding blanks.
					nStart = 0;
					// Only the space character is trimmed; tabs and newlines stay in the pattern.
					while( pattern.charAt( nStart ) == (char) 32 )
						++nStart;
				
					nEnd = pattern.length() - 1;
					while( pattern.charAt( nEnd ) == (char) 32 )
						--nEnd;

					pattern = pattern.substring( nStart, nEnd + 1 );
					parser = XQLParser.createXQLParser();
					IXQLQuery query = null;
					try
					{
						// A pattern that fails to parse aborts compile with XTLProcessException.
						// The stored query must be a node query, because execute casts it.
						query = parser.getQuery( pattern );
					}
					catch( Exception e )
					{
						e.printStackTrace();

						throw new XTLProcessException( e.getMessage() );
					}

					this.attributeQueries.addElement( query );
				}
			}
		}

		super.compile();

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newCopyAction //
	////////////////////////////////////////////

	public static CopyAction newCopyAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new CopyAction( xtl, actionElement, parentAction );

	}//newCopyAction(IXTLProcessor,++)

	////////////////////////////////////////
	// METHOD: collectAttributeActionResult//
	////////////////////////////////////////

    /**
     *         Collects the result of an attribute action.
     *         @param result   The result from an attribute action belonging
     *                    to a parent action.  In that way the parent action
     *                    can refer to it.
     */
	public void collectAttributeActionResult( String result )
	{
		attributeBuffer.append( result );

	}//collectAttributeActionResult(String)

}//class CopyAction
