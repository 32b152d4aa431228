package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * Writes an element named by its name attribute or, failing that, by an element context.
 */
public class ElementAction extends XTLAction
	implements IXTLKeywords
{
	private String name=null;
    private StringBuffer attributeBuffer=new StringBuffer();

    /**
     *	Executes the action.
     *	<xsl:element> must write <foo / > tags whether or not it is a null element.
	 *
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;
		String name=this.name;

		// Without a name, take the name of the context element.
		//
		if (name == null)
		{
			// Only an element context supplies the name. For other node types the name stays as
			// read at compile time.
			if(context.getNodeType()==IXMLDOMNode.ELEMENT_NODE)
			{
				name=context.getNodeName();
			}
		}
		
		// Opening tag.
		outputStream.write( 60 );
		outputStream.write( name );

		// With no child actions, the empty-element form is written and nothing follows it.
		if ( this.childActions == null )
		{
			// Closing Bracket.
			outputStream.write( 32 );
			outputStream.write( 47 );
			outputStream.write( 62 );
		}
		else
		{

			// Process childActions.
			//
			int length = this.childActions.getLength();
			short actionType;
			IXTLAction action=null;

			// Loop.
			//
			for( int Loop = 0; Loop < length; Loop++ )
			{
				// Get Action, and Action Type.
				//
				action = 
					this.childActions.item( Loop );
				// Default, element and copy actions (types 0, 15, 11) are left to the content
				// pass. All other children write into the open start tag.
				actionType = action.getActionType();

				// If NOT DefaultActions, and NOT ElementActions AND NOT
				// CopyActions.
				if
				(
					actionType != DEFAULT_ACTION &&
					actionType != ELEMENT_ACTION &&
					actionType != COPY_ACTION
				)
				{
					action.executeAttributeAction
						( context, outputStream );
				}
			}

			// Close the start tag.
			//
            outputStream.write( 62 );

			// Loop.
			//
			for( int Loop = 0; Loop < length; Loop++ )
			{
				// Get Action.
				//
				action = 
					this.childActions.item( Loop );
				// Every child runs again here, attribute actions included. AttributeAction.execute
				// writes nothing, so attributes are not duplicated.
				action.execute( context, outputStream );
			}
	
            outputStream.write( 60 );
            outputStream.write( 47 );
			outputStream.write( name );
			// Unlike most actions here, no flush follows.
			outputStream.write( 62 );
		}

	}//execute(IXMLDOMNode,IXMLOutputStream)

	////////////////////////////////////////////////////////////////
	// ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
	////////////////////////////////////////////////////////////////

	protected ElementAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=ELEMENT_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new ElementAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Get the Name Attribute Value.
		//
		this.name= 
			this.xtlElement.getAttribute
			( this.xtl.getXSLPrefix()+xtlKeywords[ 33 ] );

		// Compile the children.
		//
		super.compile();

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newElementAction //
	////////////////////////////////////////////

	public static ElementAction newElementAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new ElementAction( xtl, actionElement, parentAction );

	}//newElementAction(IXTLProcessor,++)

}//class ElementAction
