package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xql.parser.IXQLParser;
import COM.dranetro.xql.parser.XQLParser;
import COM.dranetro.xql.query.IXQLNodeQuery;

/**
 * This is the class that represents an xsl:for-each action in the XTL stylesheet.
 * @see XTLAction, IXTLAction
 */

public class ForEachAction extends XTLAction implements	IXTLKeywords
{
	private String selectPattern=null;
	private String orderCriteria=null;
/**
 * Creates an ForEachAction that may be used to enclose XTL actions to be
 * performed on a set of nodes.
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by an &lt;xsl:for-each&gt; element in the pattern tree.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @return       an ForEachAction object, to be processed by XTLRunTime
 */
public static ForEachAction newForEachAction(IXTLProcessor xtl,
											IXMLDOMElement xtlElement,
											IXTLAction parentAction)
{
	if(xtlElement == null)
		throw new NullPointerException();
	   else return(new ForEachAction(xtl, 
									xtlElement, 
									parentAction));
}
/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */
public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	this.xmlContext=xmlContext;
	// With no child actions, the select pattern is never parsed. The context is still recorded.
	if(childActions == null)		
		return;
	IXQLParser parser=XQLParser.createXQLParser();
	IXQLNodeQuery query=null;
	try
	{
		// A bad pattern or a failed cast is reported as an XTLProcessException carrying the
		// original message.
		query = (IXQLNodeQuery)parser.
							getQuery(selectPattern);
		query.setXTLAction(this);
		query.setContext(xmlContext);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		throw new XTLProcessException(e.getMessage());	
	}
	
	if (orderCriteria == null)
	{
		// Every selected node runs all child actions, with that node as their context.
		for(IXMLDOMNode node=query.nextNode();
			node != null;
			node=query.nextNode())
				super.execute(node,out);
	}
	else
	{
		// Only a null order-by skips sorting. Otherwise all nodes are sorted before any child
		// action runs.
		IXMLDOMNodeList sorted =
			XQLParser.sortNodes(query,orderCriteria);
			
		for (IXMLDOMNode node = sorted.nextNode();
			node != null;
			node = sorted.nextNode())
				super.execute(node,out);	
	}
	return; 
}
/**
 * Construct an ForEachAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * ForEachAction represents.
 * @param parentAction the XTLAction that this ForEachAction is a child of.
 */
protected ForEachAction(IXTLProcessor xtl, 
					IXMLDOMElement xtlElement, 
					IXTLAction parentAction)
{
	actionType=FOR_EACH_ACTION;
	this.xtl=xtl;
	this.xtlElement=xtlElement;
	this.parentAction=parentAction;
}

public void compile()
{
	selectPattern=xtlElement.
				getAttribute(xtl.getXSLPrefix()+
						xtlKeywords[SELECT]);
	// A missing or empty select means "node()".
	if ((selectPattern == null) || (selectPattern.length() == 0))
		selectPattern = "node()";		// indicates the default XTL value.
 		
	orderCriteria=xtlElement.
				getAttribute(xtl.getXSLPrefix()+
							xtlKeywords[ORDER_BY]);
	super.compile();
}

/**
 * Mirrors execute, but runs the children's attribute actions and does not record the context.
 */
public void executeAttributeAction(IXMLDOMNode xmlContext, 
									IXMLOutputStream out)
{
	if(childActions == null)		
		return;
	IXQLParser parser=XQLParser.createXQLParser();
	IXQLNodeQuery query=null;
	try
	{
		query = (IXQLNodeQuery)parser.
								getQuery(selectPattern);
		query.setXTLAction(this);
		query.setContext(xmlContext);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		throw new XTLProcessException(e.getMessage());	
	}
	
	if (orderCriteria == null)
	{
		for(IXMLDOMNode node = query.nextNode();
			node != null;
			node=query.nextNode())
				super.executeAttributeAction(node,out);
	}
	else
	{
		IXMLDOMNodeList sorted =
			XQLParser.sortNodes(query,orderCriteria);
			
		for (IXMLDOMNode node = sorted.nextNode();
			node != null;
			node=sorted.nextNode())
			super.executeAttributeAction(node, out);	
	}
	return; 
}

}
