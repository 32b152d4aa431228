package COM.dranetro.xql.query;

/** 
 * The exception thrown in the event of an XQL Query related exception.
 */
public class XQLQueryException extends RuntimeException {
	
	/**
	 * Default Constructor
	 */
	public XQLQueryException() {
		
	}
	
	/**
	 * Constructor of object of type XQLQueryException
	 * @param message The string message to be stored by this exception.
	 */
	public XQLQueryException(String message) {
		// Unchecked, so query construction and evaluation can throw it without throws clauses.
		super(message);
	}

}
