/*
 * Declares the functions that XTL eval scripts can call on DOM nodes. EvalAction reads the name of
 * every public method here by reflection. Its compile() rewrites each occurrence of such a name in
 * a script as a call on "runtime.", so adding, renaming or removing a method changes how scripts
 * are rewritten. When a name is not followed by '(', the current node, theElement, is appended as
 * its only argument.
 */
package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;

import java.util.Date;

/**
 * Runtime functions available to XTL scripts, operating on
 * DOM nodes.
 *
 */
 public interface IXTLRunTime
{
	/**
	 * A script may name a single-node function bare: "depth;\n" becomes
	 * "runtime.depth(theElement);\n".
	 */
	public abstract String nodeName(IXMLDOMNode node);
	public abstract int depth(IXMLDOMNode node);
	/**
	 * Multi-argument functions like this one must be written with parentheses in a script. For
	 * these, only the name is rewritten, for example to runtime.ancestorChildNumber.
	 */
	public abstract int ancestorChildNumber(final String nodeName,final IXMLDOMNode node);
	public abstract int absoluteChildNumber(IXMLDOMNode child);
	public abstract int childNumber(IXMLDOMElement child); 
	public abstract String formatIndex(long number,String pattern);
	public abstract String formatNumber(double number,String pattern);
	public abstract String baseName(IXMLDOMNode node);
	public abstract String prefix(IXMLDOMNode node);
	public abstract String xml(IXMLDOMNode node);
	public abstract String text(IXMLDOMNode node);
	public abstract IXMLDOMNodeList childNodes(IXMLDOMNode node);
	public abstract IXMLDOMNode definition(IXMLDOMNode node);
	public abstract IXMLDOMNamedNodeMap attributes(IXMLDOMNode node);
	public abstract IXMLDOMNode parentNode(IXMLDOMNode child);
	public abstract IXMLDOMNode firstChild(IXMLDOMNode child);
	public abstract IXMLDOMNode lastChild(IXMLDOMNode child);
	public abstract IXMLDOMNode nextSibling(IXMLDOMNode child);
	public abstract IXMLDOMNode previousSibling(IXMLDOMNode child);
	public abstract IXMLDOMNode replaceChild(IXMLDOMNode parentNode,
							      IXMLDOMNode newChild,
							      IXMLDOMNode oldChild);
	public abstract IXMLDOMNode appendChild(IXMLDOMNode parentNode,IXMLDOMNode child); 
	public abstract IXMLDOMNode insertBefore(IXMLDOMNode parentNode,IXMLDOMNode newChild,IXMLDOMNode refChild);			       
	public abstract IXMLDOMNode cloneNode(IXMLDOMNode node,boolean deep);
	/**
	 * nodeType is a prefix of nodeTypeString. EvalAction sorts names longest first, so
	 * nodeTypeString is rewritten first, and the later nodeType match inside
	 * "runtime.nodeTypeString" is skipped because an identifier character follows it.
	 */
	public abstract short	nodeType(IXMLDOMNode node);
	public abstract String nodeTypeString(IXMLDOMNode node);
	public abstract IXMLDataType nodeTypedValue(IXMLDOMNode child); 
	public abstract String dataType(IXMLDOMNode child); 
	public abstract String nodeValue(IXMLDOMNode node);
	public abstract boolean hasChildNodes(IXMLDOMNode node);
// DOM Level 2
	public abstract String namespaceURI(IXMLDOMNode node);
// Document Methods
	public abstract IXMLDOMDocument ownerDocument(IXMLDOMNode node);
	public abstract boolean	specified(IXMLDOMNode child);
	public abstract String uniqueId(IXMLDOMNode child);
	public abstract void saveVariables(String[] names);
	public abstract void restoreVariables();
	public abstract IXMLDOMNode removeChild(IXMLDOMNode parent,IXMLDOMNode child);
	public abstract Date getVarDate();
}
