package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.util.IXMLDataType;

/**
 * This class represents a DTD attribute type.
 */
public class AttType implements IAttType {
    /**
     * Keyword i has the data type name IXMLDataType.dataTypes[i].
     */
    static final String keywords[] = {"CDATA","ID","IDREF","IDREFS","ENTITY","ENTITIES",
                                      "NMTOKEN","NMTOKENS"};

    String content = null;
    String dataType = null;
    IEnumeratedType enumType = null;

    /**
     * Reads the leading type keyword, or hands an enumeration or NOTATION to EnumeratedType.
     * Whitespace after the type is dropped from the content left for the default declaration.
     */
    public AttType(String content) {
        int len = content.length();
        int s, e;

        for( s = 0; s < len && Character.isWhitespace(content.charAt(s)); s++ );
        for( e = s; e < len && !Character.isWhitespace(content.charAt(e)) && content.charAt(e) != '('; e++ );
        String keyword = content.substring(s, e);

        if(keyword.length() == 0 || keyword.equals("NOTATION")){
            enumType = new EnumeratedType(content.substring(s));
            if(enumType.getType() == IEnumeratedType.NOTATIOIN)
                dataType = IXMLDataType.dataTypes[IXMLDataType.XML_NOTATION];
            else
                dataType = IXMLDataType.dataTypes[IXMLDataType.XML_ENUMERATION];
            this.content = enumType.getContent();
            return;
        }

        for(int i = 0; i < keywords.length; i++){
            if(keywords[i].equals(keyword))
                dataType = IXMLDataType.dataTypes[i];
        }
        if(dataType == null)
            throw new DTDException("Syntax error in AttType: "+content);

        for( ; e < len && Character.isWhitespace(content.charAt(e)); e++ );
        this.content = content.substring(e);
    }

    public String getContent() {
        return content;
    }

    public IEnumeratedType getEnumType() {
        return enumType;
    }

    public String getDataType() {
        return dataType;
    }
}
