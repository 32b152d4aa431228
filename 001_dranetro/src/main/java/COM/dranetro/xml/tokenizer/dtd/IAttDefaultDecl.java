/*
 * Lists the three attribute default kinds with their keywords; ElementDecl compares getType with
 * REQUIRED and FIXED and uses getValue as the default value.
 */
package COM.dranetro.xml.tokenizer.dtd;

/**
 * This interface represents a DTD attribute default declaration.
 */
public interface IAttDefaultDecl {
    public static final int REQUIRED    = 0x0000;
    public static final int IMPLIED     = 0x0001;
    public static final int FIXED       = 0x0002;

    public static final String _REQUIRED = "#REQUIRED";
    public static final String _IMPLIED  = "#IMPLIED";
    public static final String _FIXED    = "#FIXED";

    public String getValue();
    public String getContent();

    public int getType();
}
