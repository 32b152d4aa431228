package COM.dranetro.xml.tokenizer.dtd;

/**
 * This class represents an error in a DTD or in a document validated against it.
 */
public class DTDException extends RuntimeException {
    public DTDException(String msg) {
        super(msg);
    }
}
