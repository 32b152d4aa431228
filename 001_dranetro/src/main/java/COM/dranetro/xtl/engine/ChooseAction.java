package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 * Runs the branches of a choose, stopping at the first conditional child whose test is true.
 */
public class ChooseAction extends XTLAction
	implements IXTLKeywords
{
    /**
     *         Executes the action.
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext=context;

		// With no when or otherwise children, only the flush happens.
		if( this.childActions!=null )
		{
			// Run the first true conditional branch.
			int length=this.childActions.getLength();
			IXTLAction action=null;
			
			for( int Loop=0; Loop<length; Loop++ )
			{
				action=this.childActions.item( Loop );
				
				// Check the short Action Type, if Conditional.
				if( action.getActionType()==WHEN_ACTION )
				{
					// Type 9 children are tested in order. The first true one runs and the method
					// returns at once, skipping all later entries.
					if( ( (IConditionalAction) action ).isTrue( context ) )
					{
						action.execute( context, 
										outputStream );
						return;
					}
				}
				else
				{
					// Any child not of type 9 runs unconditionally when the loop reaches it.
					action.execute( context, 
									outputStream );
				}
			}//for:action.
		}

		outputStream.flush();

	}//execute(IXMLDOMNode,IXMLOutputStream)

    /**
     *         Writes the attributes of the branch that execute runs.
     */
	public void executeAttributeAction( IXMLDOMNode context, 
										IXMLOutputStream outputStream )
	{
		xmlContext=context;

		if( this.childActions!=null )
		{
			for( int Loop=0; Loop<this.childActions.getLength(); Loop++ )
			{
				IXTLAction action=this.childActions.item( Loop );

				// An otherwise, the only other child, comes last.
				if( action.getActionType()!=WHEN_ACTION ||
					( (IConditionalAction) action ).isTrue( context ) )
				{
					action.executeAttributeAction( context, 
												   outputStream );
					return;
				}
			}
		}

	}//executeAttributeAction(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected ChooseAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=CHOOSE_ACTION;
			
		// And, Cache the XTL Object.
		this.xtlElement=actionElement;
		this.xtl=xtl;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new ChooseAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Action created for each branch.
		IXTLAction newAction=null;

		// Loop <xsl:choose> Child Nodes.
		if( this.xtlElement.hasChildNodes() )
		{
			// Create XTLActionList.
			this.childActions=new XTLActionList();

			// Get Nodes.
			IXMLDOMNodeList nodes=
				( IXMLDOMNodeList ) this.xtlElement.getChildNodes();

			Enumeration enumeration=null;
			enumeration=nodes._newEnum();

			Object child=null;
			// Children after the first otherwise are never compiled, and elements with other base
			// names are skipped.
			while( enumeration.hasMoreElements() )
			{
				child=enumeration.nextElement();
				
				// Process <xsl:Xxx> Actions.
				if( ( (IXMLDOMNode) child ).getNodeType()==
									org.w3c.dom.Node.ELEMENT_NODE )
				{
					// Cast it to IXMLDOMElement.
					IXMLDOMElement element=
						( IXMLDOMElement ) child;
						
					// Convert this Element into and XTL Action.
					String baseName=element.getBaseName();

					// <xsl:when>
					if( baseName.equals( xtlKeywords[ 8 ] ) )
					{
						// Create Action.
						newAction=
							WhenAction.newWhenAction(
								this.xtl,
								element,
								this );

						// Compile the Action.
						newAction.compile();

						// Add this Action to the list.
						this.childActions.addAction( newAction );
					}

					// <xsl:otherwise>
					else if( baseName.equals( xtlKeywords[ 9 ] ) )
					{
						// Create Action.
						newAction=
							OtherwiseAction.newOtherwiseAction(
								this.xtl,
								element,
								this );

						// Compile the Action.
						newAction.compile();

						// Add this Action to the list.
						this.childActions.addAction( newAction );

						// STOP...
						break;
					}
				}
			}
		}

	}//compile()

	////////////////////////////////////////////
	// STATIC FACTORY METHOD: newChooseAction //
	////////////////////////////////////////////

	public static ChooseAction newChooseAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		if ( actionElement == null )
		{
			throw new XTLProcessException( "Null parameter." );
		}

		return new ChooseAction( xtl, actionElement, parentAction );

	}//newChooseAction(IXTLProcessor,++)

}//class ChooseAction
