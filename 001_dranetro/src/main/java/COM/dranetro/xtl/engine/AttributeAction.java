package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * Produces a name="value" pair inside a parent's start tag. Its execute writes nothing, so a
 * parent that runs every child in its content pass does not repeat the attribute.
 */
public class AttributeAction extends XTLAction
	implements IXTLKeywords
{
	private String name=null;

    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		// Only records the context. Output happens solely in executeAttributeAction.
		xmlContext=context;

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected AttributeAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		// Set the Action Type.
		this.actionType=ATTRIBUTE_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new AttributeAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Name.
		this.name=  
			this.xtlElement.getAttribute
			( this.xtl.getXSLPrefix()+xtlKeywords[ 33 ] );

		// Children compile after the name is read, and their output becomes the value.
		super.compile();

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newAttributeAction //
	////////////////////////////////////////////

	public static AttributeAction newAttributeAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new AttributeAction( xtl, actionElement, parentAction );

	}//newAttributeAction(IXTLProcessor,++)

	////////////////////////////////////////
	// METHOD: executeAttributeAction    //
	////////////////////////////////////////

    /**
     *         Executes the attribute action.
     *         That is, perform all actions contained with this action, and then
     *         write out the result.
     *
     *         @param context             Current context of the XML source tree.
     *         @param outputStream Renders output w/ methods out.write(string,char,int).
     */
	public void executeAttributeAction( IXMLDOMNode context, 
										IXMLOutputStream outputStream )
	{
		// Store the Current Context.
		this.xmlContext = context;

		// Write ' name="'.
		outputStream.write( 32 );
		outputStream.write( this.name );
		outputStream.write( "=\"" );

		// Execute Child Attribute Actions first.
		super.executeAttributeAction( context, 
									  outputStream );

		// Then execute the children to produce the value.
		super.execute( context, 
					   outputStream );

		// Whatever the children wrote, in both passes, lies between the quotes opened above.
		outputStream.write( 34 );

		outputStream.flush();

	}//executeAttributeAction(IXMLDOMNode,IXMLOutputStream)

}//class AttributeAction
