package COM.dranetro.xql.query;

/**
 * <b>DataChannel</b> XQL implementation class for Boolean operation.
 * This is a common interface designed for all Boolean query.<br><br>
 */
public interface IXQLBoolean extends IXQLQuery {

	/**
     * Evaluates the value of this function object.
     * @return <I>boolean</I> value.
     */
    public boolean getValue();
}
