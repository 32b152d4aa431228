package COM.dranetro.xtl.engine;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.util.IXMLOutputStream;

/**
 * This is the object that will perform any transformations specified on a DOM.
 * @see XTL, XCopy
 */
public interface IXTLProcessor
{
	public final static int SINGLETEMPLATE=0;
	public final static int STYLESHEETFRAGMENT=1;
	public final static int MULTIPLETEMPLATES=2;
	IXTLActionList getTemplates();
/**
 * Performs any transformations on a XML_DOMNode specified in the constructors and
 * sends the output to a stream.
 * @see XTL
 *
 * @param out an IXMLOutputStream to which the result of the process will be written.
 */
	void execute(IXMLOutputStream out);
/**
 * Compile the XTL pattern.
 * @see COM.dranetro.xtl.engine.IXTLAction
 *
 */
	void compile();
	void compileTemplate(IXMLDOMElement template);
	/**
	 * Actions concatenate this directly with a keyword, e.g. prefix + "select". Any ':' separator
	 * must therefore be part of the returned prefix.
	 */
	String getXSLPrefix();
}
