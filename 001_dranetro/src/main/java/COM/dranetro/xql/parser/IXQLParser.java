/*
 * Declares the parser contract: testing a node against a pattern, selecting one node or a list of
 * nodes from a context by expression, optionally ordered, and compiling a query string.
 */
package COM.dranetro.xql.parser;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xql.query.IXQLQuery;

public interface IXQLParser
{
	public boolean matches(IXMLDOMNode node, String pattern);
	public IXMLDOMNode selectSingleNode(IXMLDOMNode context, String expression);
	public IXQLQuery getQuery(String query);  
	public IXMLDOMNodeList selectNodes(IXMLDOMNode context, String expression, String orderBy);
	public IXMLDOMNodeList selectNodes(IXMLDOMNode context, String expression);
}
