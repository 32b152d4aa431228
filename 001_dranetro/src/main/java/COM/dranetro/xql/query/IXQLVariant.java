package COM.dranetro.xql.query;

import COM.dranetro.xml.util.IXMLDataType;

/**
 * <b>DataChannel</b> XQL interface for queries evaluating to a single data value.<br><br>
 */
public interface IXQLVariant extends IXQLQuery
{

	/**
     * Returns the data value of this query.
     * @return An <I>IXMLDataType</I> object containing the result of the evaluation;
     * <I>null</I> if the result does not exists in this scope.
     */
    public IXMLDataType getValue();
}
