package COM.dranetro.xql.query;

/**
 * <i>IXQLFilterQuery</i> interface adds a condition filter query behavior to
 * the <i>IXQLSet</i> interface: it has all the behavior of <i>IXQLSet</i> with an
 * extra filter clause to filter the sequence of objects.<br><br>
 */
public interface IXQLFilterQuery extends IXQLSet {

	/**
     * Returns the filter expression query which is an <i>IXQLQuery</i> object,
     * bound to this object.
     * @return An <i>IXQLQuery</i> object which owns this filter; null if there
     * is no filter object as yet.
     */
    public IXQLQuery getFilter();

	/**
     * Sets the filter expression query bounding this object to the specified
     * <i>IXQLQuery</i> object.
     * @param iFilter An <i>IXQLQuery</i> object bound to this object.
     */
    public void setFilter(IXQLQuery iFilter);
}
