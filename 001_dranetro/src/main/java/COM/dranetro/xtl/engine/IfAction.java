package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLQuery;

/**
 * This is the class that represents an xsl:if action in the XTL stylesheet.
 *
 * @see XTLAction, IXTLAction
 */

public class IfAction extends XTLAction implements	IConditionalAction,
													IXTLKeywords
{
	private String testPattern=null;
	/**
	 * True only when the condition came from the match attribute. It is then tested as a pattern,
	 * not evaluated as an expression.
	 */
	private boolean backwardSupport=false;
	public boolean isTrue(IXMLDOMNode xmlContext)
	{
		// Null here means compile found neither test nor select. The match attribute is read on
		// the first call; after that testPattern is set and this is skipped.
		if (testPattern == null)
		{
			testPattern=xtlElement.getAttribute(xtl.getXSLPrefix()+
												xtlKeywords[MATCH]);

			// Neither test, select nor match gives a usable value, so the action cannot run.
			if(testPattern == null ||
				testPattern.length()==0)
					throw new XTLProcessException("Must specify test pattern in <xsl:if>");
			else 
				backwardSupport=true; // testPattern means the match pattern,
									  // not an expression, which should be matched.
		}
		IXQLParser parser=XQLParser.
							createXQLParser();
		// A match pattern is tested against the context node. Otherwise the test is evaluated as a
		// boolean expression.
		if(backwardSupport)
			return(parser.matches(xmlContext,testPattern));
		else
		{
			IXQLQuery query=parser.getQuery(testPattern);
			query.setXTLAction(this);
			return(query.isBooleanTrue(xmlContext));
		}
	}

/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */

public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	this.xmlContext=xmlContext;
	// Children run against the same context node, and only when the test holds.
	if(isTrue(xmlContext))
			super.execute(xmlContext,out);
	return; 
}

/**
 * The attributes inside are written only when the test holds.
 * @see IXTLAction#executeAttributeAction(IXMLDOMNode,IXMLOutputStream)
 */
public void executeAttributeAction(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	this.xmlContext=xmlContext;
	if(isTrue(xmlContext))
			super.executeAttributeAction(xmlContext,out);
}
/**
 * Construct an IfAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * XTLAction represents.
 * @param parentAction the XTLAction that this XTLAction is a child of.
 */
protected IfAction(	IXTLProcessor xtl,
					IXMLDOMElement xtlElement, 
					IXTLAction parentAction)
{
	this.actionType=IF_ACTION;
	this.xtl=xtl;
	this.xtlElement=xtlElement;
	this.parentAction=parentAction;
}

public void compile()
{
	testPattern=xtlElement.
					getAttribute(xtl.getXSLPrefix()+
				 			xtlKeywords[TEST]);
	// Only a null test falls back to select.
	if(testPattern == null )
		testPattern=xtlElement.
						getAttribute(xtl.getXSLPrefix()+
							xtlKeywords[SELECT]);
	super.compile();
}
/**
 * Creates an IfAction object from an XTLElement in the pattern tree.
 *
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by the &lt;xsl:if&gt; element in the pattern tree.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @return the new IfAction instance
 * @see XTLProcessor
 */

public static IfAction newIfAction(IXTLProcessor xtl, 
	IXMLDOMElement xtlElement, 
	IXTLAction parentAction)
{
	// This factory throws XTLProcessException on null, where several others throw
	// NullPointerException.
	if(xtlElement == null)
		throw new XTLProcessException("Null parameter.");
	else return(new IfAction(xtl,xtlElement,parentAction));
}

}
