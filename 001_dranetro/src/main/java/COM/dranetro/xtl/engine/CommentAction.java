package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * Wraps the output of its child actions in comment markers.
 */
public class CommentAction extends XTLAction
	implements IXTLKeywords
{
    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;

		outputStream.write( "<!--" );

		// Execute Child Attribute Actions first.
		//
		super.executeAttributeAction( context, 
									  outputStream );

		// Then execute the children to produce the comment text.
		super.execute( context, 
					   outputStream );

		// Output from the children's attribute pass and content pass both lands between the
		// markers.
		outputStream.write( "-->" );

		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected CommentAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=COMMENT_ACTION;

		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new CommentAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Just compile Children.
		//
		super.compile();

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newCommentAction //
	////////////////////////////////////////////

	public static CommentAction newCommentAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new NullPointerException();
		}

		return new CommentAction( xtl, actionElement, parentAction );

	}//newCommentAction(IXTLProcessor,++)

}//class CommentAction
