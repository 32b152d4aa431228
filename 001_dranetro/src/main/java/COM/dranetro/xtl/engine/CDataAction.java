/*
 * Wraps the text of its stylesheet element in a CDATA section on output. The factory builds the
 * action, compile prepares its children through the base class, and execute writes the section and
 * flushes the stream.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

public class CDataAction extends XTLAction
	implements IXTLKeywords
{
    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		// Stores the context in the shared field before writing, as the other actions do.
		xmlContext=context;

		outputStream.write( "<![CDATA[" );
		// The section body is whatever toString of the stylesheet element returns; the source
		// context is not read here.
		outputStream.write( this.xtlElement.toString() );
		outputStream.write( "]]>" );

		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected CDataAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		// Element, copy and default actions compare this tag; since it is none of their three
		// skipped types, they call executeAttributeAction on it before closing their start tag.
		actionType=CDATA_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new CDataAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Just compile Children.
		super.compile();

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newCDataAction //
	////////////////////////////////////////////

	public static CDataAction newCDataAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		// Fails early with NullPointerException, so later code can rely on xtlElement being set.
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new CDataAction( xtl, actionElement, parentAction );

	}//newCDataAction(IXTLProcessor,++)

}//class CDataAction
