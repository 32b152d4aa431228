package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * It is to represent an <xsl:otherwise> action in the
 * <xsl:choose> <xsl:when> </xsl:choose> syntax
 * @see XTLAction
 */
public class OtherwiseAction extends XTLAction implements	IXTLKeywords
{
/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */
	
public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	// There is no condition of its own: every call runs the children against the same context.
	// Unlike most actions, it does not record the context here.
	super.execute(xmlContext,out);
}
/**
 * Construct an OtherwiseAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * OtherwiseAction represents.
 * @param parentAction the XTLAction that this OtherwiseAction is a child of.
 */
protected OtherwiseAction(	IXTLProcessor xtl,
					IXMLDOMElement xtlElement, 
					IXTLAction parentAction)
{
	actionType=OTHERWISE_ACTION;
	this.xtlElement=xtlElement;
	this.xtl=xtl;
	this.parentAction=parentAction;
}

public void compile()
{
	super.compile();
}

/**
 Creates an OtherwiseAction object from an XTLElement in the pattern tree.
 * @param xtl an XTLProcessor that will perform this action.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by the &lt;xsl:otherwise&gt; element in the pattern tree.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @return       an OtherwiseAction object, to be processed by XTLRunTime
 */

public static OtherwiseAction newOtherwiseAction(IXTLProcessor xtl,
										IXMLDOMElement xtlElement,
										IXTLAction parentAction)
{
// A null element is reported as XTLProcessException, not NullPointerException.
if(xtlElement == null)
	throw new XTLProcessException("Null parameter.");
else return(new OtherwiseAction(xtl,xtlElement,parentAction));
}

}
