package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;

/**
 * <b>DataChannel</b> XQL implementation specific query: date function.<br>
 * This function returns the date value of the node selected by the parameter
 * from each context node, in the date format detected for its text.<br>
 * <b>DataChannel</b> XQL implementation goes beyond the scope of XQL and we explicitly
 * add support for date manipulation query function in XQL.<br>
 * <I>DateFunction</I> is an <I>IXQLSet</I> implementation that returns a sequence of values.<br>
 * Syntax: <I>date(parameters...)</I> <br><br>
 */
public class DateFunction extends XQLSet {

	/** The pattern selecting the node which contains the date. */
	private String param = null;

	/** The evaluated value. */
	private IXMLDataType value = null;

	/** The local context. */
	private IXMLDOMNode localContext = null;

	/**
	 * Reset all pointers to point to the head of this query.
	 */
	public void reset() {
		// Only the cursor is cleared; parentQuery is left as it is.
		localContext = null;
	}

	/**
     * Creates a <I>DateFunction</I> query object. To create <I>DateFunction</I>
     * objects from outside use the static newDateFunction() function call.
     */
	protected DateFunction(IXQLNodeQuery query, String pattern) {
		queryType = DATE_CASTING_FUNCTION;
		parentQuery = query;
		param = pattern;
	}

	/**
     * Creates a <I>DateFunction</I> object corresponding to the query.
     * @param query THe <I>IXQLQuery</I> parent QUery object to this object.
	 * @param pattern THe parameter string which defines the data field.
     * @return A new <I>DateFunction</I> object.
     * @see COM.dranetro.xql.query.IXQLQuery
     */
	public static DateFunction newDateFunction(IXQLQuery query, String pattern) {
		// A query that is not an IXQLNodeQuery fails this cast with ClassCastException. A null
		// query is accepted, and then only the top context is read.
		return new DateFunction((IXQLNodeQuery)query, pattern);
	}
	
	/**
	 * The <I>isBooleanTrue(IXMLDOMNode node)</I> method always returns true
	 * irrespective of the value inside the <I>node</I> object.
	 * @param node An <I>IXMLDOMNode</I> object to be checked for its
	 * Boolean value.
	 * @return Always <I>true</I>.
	 */
	public boolean isBooleanTrue(IXMLDOMNode node) { return true; }

	/**
     * Returns the next evaluated date value in the query sequence.
     * @return An <I>IXMLDataType</I> object holding the date value; <I>null</I> if there
	 * are no more context nodes.
     */
	public IXMLDataType next() {
		// find the next selected node, and set it to be the localContext.
		if (localContext == null) return null;
		// The pattern is applied relative to each context node, and the format is detected for
		// each value separately. Values in one sequence may therefore carry different date types.
		IXMLDOMNode dateNode = localContext.selectSingleNode(this.param);
		// A context node without the date node yields no value, so the next one is tried.
		if (dateNode == null) {
			localContext = parentQuery == null ? null : parentQuery.nextNode();
			return next();
		}
		String dateText = dateNode.toString();
		int dataType = XMLDataType.getDateFormat(dateText);
		this.value = new XMLDataType(dataType, dateText);
		// set the localContext for the next request.
		localContext = parentQuery == null ? null : parentQuery.nextNode();
		return this.value;
	}

	/**
     * @see IXQLQuery#_clone()
     */
	public IXQLQuery _clone() {
		IXQLNodeQuery clonedQuery = parentQuery == null ? null : (IXQLNodeQuery)parentQuery._clone();
		DateFunction df = new DateFunction(clonedQuery, param);
		df.setContext(topContext);
		return df;
	}

	/**
     * Sets the query context.
     * @param topContext An input <I>IXMLDOMNode</I> object representing the query context.
     * @see COM.dranetro.xml.om.IXMLDOMNode
     */
	public void setContext(IXMLDOMNode topContext) {
		// must call reset here or else the reset() called later will mess up with
		// our localContext value.
		reset();

		this.topContext = topContext;
		
		if (parentQuery != null) {
			// The parent gets the same top context before its first nextNode call.
			parentQuery.setContext(topContext);
		}

		// Without a parent query the top context itself is the single node read.
		localContext = parentQuery == null ? this.topContext : parentQuery.nextNode();
	}
}
