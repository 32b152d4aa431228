package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

import org.w3c.dom.NamedNodeMap;

/**
 * Emits the stylesheet node it wraps, xtlNode, according to that node's type.
 */
public class DefaultAction extends XTLAction
	implements IXTLKeywords
{
    // Default Nodes.
    //
	private IXMLDOMNode xtlNode=null;

    // AttributeBuffer.
    //
    private StringBuffer attributeBuffer=null;

    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;

		IXMLDOMNode node=this.xtlNode;
		int nodeType=node.getNodeType();
		switch( nodeType )
		{
			case IXMLDOMNode.ELEMENT_NODE :

				// Without child actions, copy the node as it is.
				//
				if( this.childActions==null )
				{
					// The whole node, with its literal subtree, is copied as is.
					node.getXML( outputStream );
					break;
				}

				// Write Tag, and NodeName.
				//
				outputStream.write( 60 );
				// The tag name and attributes come from the stylesheet element, not from the
				// context node.
				outputStream.write( this.xtlElement.getNodeName() );

				// Write out the AttributeMap.
				//
				NamedNodeMap attributes=
					(IXMLDOMNamedNodeMap) this.xtlElement.getAttributes();

				IXMLDOMNode attribute=null;
				int length=attributes.getLength();
				// Every literal attribute is written before the child attribute actions add
				// theirs.
				for( int Loop=0; Loop<length; Loop++ )
				{
					attribute=
						(IXMLDOMNode) attributes.item( Loop );

					outputStream.write( 32 );
					attribute.getXML( outputStream );
				}

				short actionType;
				IXTLAction action=null;

				// Process childActions.
				//
				if ( this.childActions == null )
				{
	                outputStream.write( 32 );
	                outputStream.write( 47 );
					outputStream.write( 62 );
					break;
				}
				else
				{
					// Get length.
					//
					length = this.childActions.getLength();

					// Loop.
					//
					for( int Loop = 0; Loop < length; Loop++ )
					{
						// Get Action, and Action Type.
						//
						action = this.childActions.item( Loop );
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
							// The same two passes as ElementAction: attribute output first, then
							// the start tag closes and all children run.
							action.executeAttributeAction
								( context, outputStream );
						}
					}//for:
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
					action = this.childActions.item( Loop );
					action.execute( context, outputStream );
				}

                outputStream.write( 60 );
                outputStream.write( 47 );
				outputStream.write( this.xtlElement.getNodeName() );
                outputStream.write( 62 );

				break;

			case IXMLDOMNode.TEXT_NODE :
			case IXMLDOMNode.CDATA_SECTION_NODE :
				// Only the text value is written, not the node's XML form.
				outputStream.write( node.getText() );
				break;

			case IXMLDOMNode.ENTITY_REFERENCE_NODE :
				if ( node.getNodeName().equals( "apos" ) )
				{
					outputStream.write( "'" );
					break;
				}

				node.getXML( outputStream );
				break;

			case IXMLDOMNode.PROCESSING_INSTRUCTION_NODE :
			case IXMLDOMNode.COMMENT_NODE :
				node.getXML( outputStream );
				break;

			// Do NOT process DOCUMENT_NODE, ENTITY_NODE, _NOTATION_NODE,
			// DOCUMENT_FRAGMENT_NODE or DOCUMENT_TYPE_NODE directly.
			default:
		}
		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected DefaultAction( IXTLProcessor xtl, IXMLDOMNode xtlNode,
							 IXTLAction parentAction )
	{
		super();

		actionType=DEFAULT_ACTION;

		// xtlElement is only set in compile(), when the node is an element.
		//
		this.xtlNode=xtlNode;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new DefaultAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Only element nodes have children to compile.
		//
		if( this.xtlNode.getNodeType() == IXMLDOMNode.ELEMENT_NODE )
		{
			// Non-element nodes leave xtlElement null. They compile no children, and execute uses
			// the plain-copy cases for them.
			this.xtlElement=(IXMLDOMElement) this.xtlNode;
		}

		if( this.xtlElement != null )
		{
			// Compile child actions.
			//
			super.compile();
		}

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newDefaultAction //
	////////////////////////////////////////////

	public static DefaultAction newDefaultAction
									( IXTLProcessor xtl, 
									  IXMLDOMNode xtlNode,
									  IXTLAction parentAction )
	{
		if ( xtlNode == null )
		{
			throw new NullPointerException();
		}

		return new DefaultAction( xtl, xtlNode, parentAction );

	}//newDefaultAction(IXTLProcessor,++)

}//class DefaultAction
