package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLNodeQuery;

import org.w3c.dom.Node;

/**
 * Applies templates to each node picked by the select pattern. Nested templates are tried first,
 * then the processor's global templates. A node that neither list matches produces no output.
 */
public class ApplyTemplatesAction extends XTLAction
	implements IXTLKeywords
{
	private String selectPattern = null;
	private String orderCriteria = null;

    /**
     *         Sets attributes of the enclosing <xsl:element> .
     *
     *         @param context             Current context of the XML source tree.
     *         @param outputStream Renders output w/ methods out.write(string,char,int).
     */
	public void executeAttributeAction( IXMLDOMNode context, 
									    IXMLOutputStream outputStream )
	{		
		xmlContext = context;

		// Select the Children of the Context per the "select" Pattern.
		IXMLDOMNodeList selectedNodes=null;
		// This path selects and orders in one call on the context node. execute instead parses the
		// pattern on every call and sorts only when an order is given.
		selectedNodes=
			context.selectNodes( selectPattern, 
								 orderCriteria );

		// Get "Templates".
		IXTLActionList templates=null;
		templates=xtl.getTemplates();

		boolean found=false;
		IXMLDOMNode current=null;
		current=selectedNodes.nextNode();
		while(current!=null)
		{
			found=false;

			// First, Search the Child of the <xsl:apply-templates>...<xsl:value> 
			// <xsl:template> Actions.
			if(this.childActions!=null)
			{
				// found decides whether the global list is consulted, so a matching nested
				// template hides every global one for this node.
				found=
					_findAttributeTemplate
					( this.childActions, 
					  current, 
					  outputStream );
			}

			// Default to Globally Declared Templates.
			if( !found &&
				templates!=null )
			{
				// The result is ignored: with no global match the node is skipped silently.
				_findAttributeTemplate
				( templates, 
				  current, 
				  outputStream );
			}

			// Get Next Node in Sort Pattern Order.
			current=selectedNodes.nextNode();
		}

		outputStream.flush();

	}//executeAttributeAction(IXMLDOMNode,IXMLOutputStream)


    /*
     *         Executes the action.
     *         @param context             Current context of the XML source tree.
     *         @param outputStream Renders output w/ methods out.write(string,char,int).
     */
	public void execute( IXMLDOMNode context, 
						 IXMLOutputStream outputStream )
	{
		xmlContext = context;
		
		// Select the Children of the Context per the "select" Pattern.
		IXQLParser parser = null;
		// A new parser and query are built on every call, so each context node gets its own query
		// state.
		parser = XQLParser.createXQLParser();

		IXQLNodeQuery query = null;
		try
		{
			// Parse failures surface as XTLProcessException carrying only the message, and the
			// stack trace is printed first. The cast assumes the pattern parses to a node query.
			query = 
				( IXQLNodeQuery ) parser.getQuery( selectPattern );
			// Both setters run before the first nextNode call below.
			query.setXTLAction( this );
			query.setContext( context );
		}
		catch( Exception e )
		{
			e.printStackTrace();

			throw new XTLProcessException( e.getMessage() );
		}

		// Get "Templates".
		IXTLActionList templates=null;
		templates=xtl.getTemplates();

		// Only a null order reads nodes straight from the query. Any non-null value, even an empty
		// one, goes through sortNodes.
		if( orderCriteria==null )
		{
			boolean found=false;
			IXMLDOMNode current=null;
			current=query.nextNode();
			while( current!=null )
			{
				found=false;

				// First, Search the Child of the <xsl:apply-templates>...<xsl:value> 
				// <xsl:template> Actions.
				if( this.childActions!=null )
				{
					found=
						this._findTemplate
						( this.childActions, 
						  current, 
						  outputStream );
				}

				// Default to Globally Declared Templates.
				if( !found &&
					templates!=null )
				{
					this._findTemplate
					( templates, 
					  current, 
					  outputStream );
				}

				// Get Next Node.
				current=query.nextNode();
			}
		}
		else
		{
			IXMLDOMNodeList selectedNodes=null;
			selectedNodes=
				XQLParser.sortNodes
				( query, 
				  orderCriteria );

			boolean found=false;
			IXMLDOMNode current=null;
			current=selectedNodes.nextNode();
			while( current!=null )
			{
				found=false;

				// First, Search the Child of the <xsl:apply-templates>...<xsl:value> 
				// <xsl:template> Actions.
				if( this.childActions!=null )
				{
					found=
						_findTemplate
						( this.childActions, 
						  current, 
						  outputStream );
				}

				// Default to Globally Declared Templates.
				if( !found &&
					templates!=null )
				{
					_findTemplate
					( templates, 
					  current, 
					  outputStream );
				}

				// Get Next Node.
				current=selectedNodes.nextNode();
			}
		}

	}//execute(IXMLDOMNode,IXMLOutputStream)

    ////////////////////////////////////////////////////////////////
    // ILLEGAL (PROTOTYPE) CONSTRUCTOR                            //
    ////////////////////////////////////////////////////////////////

	protected ApplyTemplatesAction( IXTLProcessor xtl, 
						  IXMLDOMElement actionElement,
						  IXTLAction parentAction )
	{
		super();

		actionType=APPLY_TEMPLATES_ACTION;

		// And, Cache the XTL Object.
		this.xtl=xtl;
			
		// Cache the XTL Element Node. 
		this.xtlElement=actionElement;
			
		// Cache the Parent Action.
		this.parentAction=parentAction;
			
	}//new ApplyTemplatesAction(IXTLProcessor,...)

	////////////////////////////////////////
	// METHOD: compile                    //
	////////////////////////////////////////

	public void compile()
	{
		// Select.
		//
		this.selectPattern= 
			this.xtlElement.getAttribute
			( this.xtl.getXSLPrefix()
				+xtlKeywords[ 22 ] );
		// A missing or empty select falls back to "*".
		if( this.selectPattern==null || 
			this.selectPattern.length()==0 )
		{
			// Default.
			//
			this.selectPattern="*";
		}

		// Order.
		//
		this.orderCriteria= 
			this.xtlElement.getAttribute
			( this.xtl.getXSLPrefix()
				+xtlKeywords[ 31 ] );

		// Compile the Children.
		//
		if( this.xtlElement.hasChildNodes() )
		{
			// Compile the nested templates.
			//
			this._compileTemplates( this.xtlElement );

		}

	}//compile()

	////////////////////////////////////
	// METHOD: _findAttributeTemplate //
	////////////////////////////////////

	protected boolean _findAttributeTemplate( IXTLActionList testActions, 
								 IXMLDOMNode context, 
								 IXMLOutputStream outputStream )
	{
		// Same search as _findTemplate, except the chosen template runs through
		// executeAttributeAction instead of execute.
		boolean templateFound=false;
		// The list is scanned from last to first, so a later template wins over an earlier one
		// that also matches.
		int length = testActions.getLength();
		ITemplateAction testAction = null;
		for( int index=length-1;
			 index>=0;
			 --index )
		{
			// A match pattern whose text equals the select pattern is accepted before matches() is
			// evaluated. The first hit ends the scan.
			testAction = (ITemplateAction) testActions.item( index );

			// Get the Match Pattern.
			String matchPattern = testAction.getMatchPattern();

			// Match on String? Compare MatchPatterns.
			if( matchPattern!=null && matchPattern.equals( this.selectPattern ) )
			{
				testAction.executeAttributeAction( context, 
											outputStream );

				templateFound = true;
				break;
			}

			// Test the Action.
			if( testAction.matches( context ) )
			{
				testAction.executeAttributeAction( context, 
											outputStream );

				templateFound = true;
				break;
			}
		}

		return templateFound;

	}//_findAttributeTemplate(IXTLActionList,IXMLDOMNode,IXMLOutputStream)

	////////////////////////////////////////
	// METHOD: _compileTemplates          //
	////////////////////////////////////////

	protected final void _compileTemplates( IXMLDOMElement templatesElement )
	{
		// Instantiate List; a nested container adds its templates to the same list.
		if( this.childActions == null )
			this.childActions = new XTLActionList();

		// Loop <xsl:template>.
		IXMLDOMNodeList templateNodes = 
			( IXMLDOMNodeList ) templatesElement.getChildNodes();		
		// The list keeps a cursor, so reset it to start the walk at the first child.
		templateNodes.reset();
		Node templateNode=templateNodes.nextNode();

		// Only element children are considered. Text, comments and elements with other base names
		// are ignored.
		while( templateNode != null )
		{
			// Process <xsl:xxx> Templates.
			if( templateNode.getNodeType() == 
									org.w3c.dom.Node.ELEMENT_NODE )
			{
				// Cast it to IXMLDOMElement.
				IXMLDOMElement templateAction = 
					( IXMLDOMElement ) templateNode;
					
				// Convert this Element into and XTL Action.
				String baseName = templateAction.getBaseName();

				// <xsl:template>
				//
				if( baseName.equals( xtlKeywords[ 1 ] ) )
				{
					// Create Action.
					IXTLAction newTemplate = 
										TemplateAction.newTemplateAction
														( this.xtl, 
														  templateAction,
														  this );

					// Compile Template.
					newTemplate.compile();

					// Add this Template to the list.
					this.childActions.addAction( newTemplate );
				}

				// Container element: collect the templates it holds.
				//
				else if( baseName.equals( xtlKeywords[ 2 ] ) )
				{
					this._compileTemplates( templateAction );

				}
			}
			
			// Grab the next Node.
			templateNode = templateNodes.nextNode();

		}//while:templateNode.

	}//_compileTemplates(IXMLDOMElement)

	////////////////////////////////////////
	// METHOD: _findTemplate              //
	////////////////////////////////////////

	protected boolean _findTemplate( IXTLActionList testActions, 
								 IXMLDOMNode context, 
								 IXMLOutputStream outputStream )
	{
		// Templates run with execute here, and the first one that matches stops the search.
		boolean templateFound=false;
		int length = testActions.getLength();
		ITemplateAction testAction = null;
		for( int index=length-1;
			 index>=0;
			 --index )
		{
			testAction = (ITemplateAction) testActions.item( index );

			// Get the Match Pattern.
			String matchPattern = testAction.getMatchPattern();

			// Match on String? Compare MatchPatterns.
			if( matchPattern!=null && matchPattern.equals( this.selectPattern ) )
			{
				testAction.execute( context, 
									outputStream );

				templateFound = true;
				break;
			}

			// Test the Action.
			if( testAction.matches( context ) )
			{
				testAction.execute( context, 
									outputStream );

				templateFound = true;
				break;
			}
		}

		return templateFound;

	}//_findTemplate(IXTLActionList,IXMLDOMNode,IXMLOutputStream)

	////////////////////////////////////////////////////
	// STATIC FACTORY METHOD: newApplyTemplatesAction //
	////////////////////////////////////////////////////

	public static ApplyTemplatesAction newApplyTemplatesAction
									( IXTLProcessor xtl, 
									  IXMLDOMElement actionElement,
									  IXTLAction parentAction )
	{
		// Only the element is checked; xtl and parentAction may be null.
		if ( actionElement == null )
		{
			throw new XTLProcessException( "Null parameter." );
		}

		return new ApplyTemplatesAction( xtl, actionElement, parentAction );

	}//newApplyTemplatesAction(IXTLProcessor,++)

}//class ApplyTemplatesAction
