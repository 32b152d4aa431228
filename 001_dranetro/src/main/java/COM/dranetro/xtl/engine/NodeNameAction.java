package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * This is the class that represents an xsl:node-name action
 * in the XTL stylesheet.
 * @see XTLAction, IXTLAction
 */

public class NodeNameAction extends XTLAction implements	IXTLKeywords
{
/**
 * Creates an NodeNameAction that may be used to write the name of a source node
 * to an output stream.
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by &lt;xsl:node-name&gt; element in the pattern tree.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @return       an NodeNameAction object, to be processed by XTLRunTime
 */
public static NodeNameAction newNodeNameAction(IXTLProcessor xtl,
											IXMLDOMElement xtlElement,
											IXTLAction parentAction)
{
	// A null element is rejected before construction.
	if(xtlElement == null)
		throw new NullPointerException();
	   else return(new NodeNameAction(xtl, 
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
	// Writes the context node's name and flushes. Child actions are never executed.
	out.write(xmlContext.getNodeName());
	out.flush();
}
/**
 * Construct an NodeNameAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * NodeNameAction represents.
 * @param parentAction the XTLAction that this NodeNameAction is a child of.
 */
protected NodeNameAction(IXTLProcessor xtl,
						IXMLDOMElement xtlElement, 
						IXTLAction parentAction)
{
	actionType=NODE_NAME_ACTION;
	this.xtlElement=xtlElement;
	this.xtl=xtl;
	this.parentAction=parentAction;
}

public void compile()
{
	// No attributes are read; only the base compile runs.
	super.compile();
} 
}
