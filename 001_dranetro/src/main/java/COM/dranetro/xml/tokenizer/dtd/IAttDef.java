package COM.dranetro.xml.tokenizer.dtd;

/**
 * This interface represents a DTD attribute defenotion.
 */
public interface IAttDef {
    public IAttDefaultDecl getAttDefaultDecl();
    /**
     * Returns the text after this definition, or null when nothing follows.
     */
    public String getContent();
    public String getAttributeName();
    public IAttType getAttType();
}
