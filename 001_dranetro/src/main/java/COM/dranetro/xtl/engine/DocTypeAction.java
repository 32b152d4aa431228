package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * Writes a document type declaration from the name, system and public values read at compile time.
 */
public class DocTypeAction extends XTLAction
	implements IXTLKeywords
{
	protected String name = null;
	protected String systemID = null;
	protected String publicID = null;

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newDocTypeAction //
	////////////////////////////////////////////

	public static DocTypeAction newDocTypeAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new DocTypeAction( xtl, actionElement, parentAction );

	}//newDocTypeAction(IXTLProcessor,++)

	////////////////////////////////////////
	// METHOD: execute                    //
	////////////////////////////////////////

    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;

		// Write:
		//
		// <!DOCTYPE name PUBLIC "publicID" "systemID"> or <!DOCTYPE name SYSTEM "systemID">
		//
		outputStream.write( "<!DOCTYPE " );
		// After compile this name is never null or empty, because compile throws otherwise.
		outputStream.write( this.name );

		// Any of these could be null.
		//
		if( this.publicID != null )
		{
			outputStream.write( 32 );
			outputStream.write( IXTLKeywords.xtlKeywords[ 35 ] );
			outputStream.write( " \"" );
			outputStream.write( this.publicID );
			outputStream.write( 34 );
		}

		if( this.systemID != null )
		{
			// After a public identifier the system literal follows without its keyword.
			outputStream.write( 32 );
			if( this.publicID == null )
				outputStream.write( IXTLKeywords.xtlKeywords[ 34 ] + " " );
			outputStream.write( 34 );
			outputStream.write( this.systemID );
			outputStream.write( 34 );
		}
		outputStream.write( 62 );

		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected DocTypeAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=DOCTYPE_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new DocTypeAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Children of the element are not compiled; only these attributes matter.
		String name, sysID, pubID;
		// These attributes are read without the XSL prefix, unlike in the other actions in this
		// package.
		name = this.xtlElement.getAttribute( IXTLKeywords.xtlKeywords[ 33 ] );
		if( name == null || name.length() == 0 )
		{
			// A missing or empty name stops compilation.
			throw new XTLProcessException( "Must specify 'name' in <xsl:doctype ...>" );
		}
		this.name = name;

		sysID = this.xtlElement.getAttribute( IXTLKeywords.xtlKeywords[ 34 ] );
		pubID = this.xtlElement.getAttribute( IXTLKeywords.xtlKeywords[ 35 ] );

		// Leave empty identifiers out of the declaration.
		this.systemID = ( sysID != null && sysID.length() > 0 ) ? sysID : null;
		this.publicID = ( pubID != null && pubID.length() > 0 ) ? pubID : null;

	}//compile()

}//class DocTypeAction
