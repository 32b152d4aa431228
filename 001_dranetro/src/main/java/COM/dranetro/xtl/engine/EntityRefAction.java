package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * Writes an entity reference built from the name attribute.
 */
public class EntityRefAction extends XTLAction
	implements IXTLKeywords
{
	protected String name=null;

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
		// &name;
		//
		outputStream.write( 38 );
		// Example: name "nbsp" gives "&nbsp;".
		outputStream.write( this.name );
		outputStream.write( 59 );

		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected EntityRefAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=ENTITYREF_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new EntityRefAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// <xsl:entity-ref> has 'name' attribute.
		//
		this.name = this.xtlElement.getAttribute( this.xtl.getXSLPrefix() + 
			IXTLKeywords.xtlKeywords[ 33 ] );

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newEntityRefAction //
	////////////////////////////////////////////

	public static EntityRefAction newEntityRefAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new EntityRefAction( xtl, actionElement, parentAction );

	}//newEntityRefAction(IXTLProcessor,++)

}//class EntityRefAction
