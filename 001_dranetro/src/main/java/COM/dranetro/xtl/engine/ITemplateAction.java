package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * This is the interface that represents an xsl:template action in the XTL stylesheet.
 * @see XTLAction, IXTLAction
 */

public interface ITemplateAction extends IXTLAction
{
/**
 * Performs the template matching prescribed by the template against the
 * node passed in.
 *
 * @param xmlContext the XMLDOMNode to be matched against
 * @return boolean value: return true if matched and false if not
 */
	boolean	matches(IXMLDOMNode xmlContext);
/**
 * Returns the match pattern for the template.
 * The pattern identifies the node set to which this template
 * applies.
 * @return the XQL pattern used in matching against a node set, using matches()
 */
	String	getMatchPattern();
}
