package COM.dranetro.xml.tokenizer.dtd;

/**
 * This interface represents a DTD attribute type.
 */
public interface IAttType {
    public String getContent();
    public IEnumeratedType getEnumType();
    /**
     * Name passed to XMLDataType.dataType2dt and to setDataType on the attribute node.
     */
    public String getDataType();
}
