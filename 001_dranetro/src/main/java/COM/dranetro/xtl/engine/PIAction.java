package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * This is the class that represents an xsl:pi (processing instruction) action
 * in the XTL stylesheet.
 *
 * @see XTLAction, IXTLAction
 */

public class PIAction extends XTLAction implements	IXTLKeywords
{
	private String name = null;
/**
 * Creates an XTLAction that may be used to write a processing instruction
 * to an output stream.
 * @see COM.dranetro.xml.om.IXMLDOMElement
 * @param xtl an XTLProcessor that will perform this PIAction.
 * @param xtlElement a COM.dranetro.xml.om.IXMLDOMElement object that's pointed
 * to by the &lt;xsl:pi&gt; element in the pattern tree.
 * @param parentAction an XTLAction that's the parent of this XTLAction.
 * @return       an PIAction object, to be processed by XTLRunTime
 */
public static PIAction newPIAction(IXTLProcessor xtl,
											IXMLDOMElement xtlElement,
											IXTLAction parentAction)
{
	if(xtlElement == null)
		throw new NullPointerException();
	   else return(new PIAction(xtl, 
								xtlElement, 
								parentAction));
}
/**
 * @see IXTLAction#execute(IXMLDOMNode,IXMLOutputStream)
 */

public void execute(IXMLDOMNode xmlContext, 
					IXMLOutputStream out)
{
	// Output order is fixed: "<?", target name, a space, attribute action output, child output,
	// then "?>".
	this.xmlContext=xmlContext;
	out.write("<?");
	out.write(name);
	// The space is written even when nothing follows, giving e.g. "<?x ?>".
	out.write(' ');
	super.executeAttributeAction(xmlContext,out);
	super.execute(xmlContext,out);
	out.write("?>");
	out.flush();
}
/**
 * Construct an PIAction from an XTLElement and its parent XTLAction.
 * @see XTLProcessor
 * @param xtlElement the COM.dranetro.xml.om.IXMLDOMElement that this
 * PIAction represents.
 * @param parentAction the XTLAction that this PIAction is a child of.
 */
protected PIAction(	IXTLProcessor xtl,
						IXMLDOMElement xtlElement, 
						IXTLAction parentAction)
{
	actionType=PI_ACTION;
	this.xtlElement=xtlElement;
	this.xtl=xtl;
	this.parentAction=parentAction;
}

public void compile()
{
	// The target name comes from the prefixed name attribute. It stays null until compile runs.
	name =xtlElement.getAttribute(xtl.getXSLPrefix()+
				xtlKeywords[NAME]);
	super.compile();
}
}
