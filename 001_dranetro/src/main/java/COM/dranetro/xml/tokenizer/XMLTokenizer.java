package COM.dranetro.xml.tokenizer;

import COM.dranetro.xml.util.IXMLInputScanner;
import COM.dranetro.xml.util.QStringBuffer;
import COM.dranetro.xml.util.XMLInputScanner;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;

/**
 * This is the base class for the various tokenizers and contains state information and
 * implementation common to all the tokenizers. Note this class uses one character of lookahead and
 * reads its input from IXMLInputScanner instances.
 */
public abstract class XMLTokenizer implements IXMLTokenizer, IXMLTokenType, IXMLErrors {

  // Initialize the predefined entity name value mapping
  public static final Hashtable predefinedEntityValues = new Hashtable();
  static {
    // Keys are entity names and values are the replacement characters. This table and
    // predefinedEntityNames must stay exact inverses of each other.
    predefinedEntityValues.put("amp", new Character('&'));
    predefinedEntityValues.put("lt", new Character('<'));
    predefinedEntityValues.put("gt", new Character('>'));
    predefinedEntityValues.put("quot", new Character('\"'));
    predefinedEntityValues.put("apos", new Character('\''));
  }

  // Initialize REVERSE mapping of predefined entity names
  public static final Hashtable predefinedEntityNames = new Hashtable();
  static {
    predefinedEntityNames.put(new Character('&'), "amp");
    predefinedEntityNames.put(new Character('<'), "lt");
    predefinedEntityNames.put(new Character('>'), "gt");
    predefinedEntityNames.put(new Character('\"'), "quot");
    predefinedEntityNames.put(new Character('\''), "apos");
  }

  protected String encoding = null;

  /** The standalone attribute for the document */
  protected boolean standalone = false;

  /** Flag telling the parser to preserve whitespaces for this document */
  protected boolean preserveWhiteSpace = false;

  /** This is set to true if parser is to perform validation */
  protected boolean validateOnParse = false;

  /** The current character scanner used by the tokenizer */
  protected IXMLInputScanner scanner = null;

  /** This represents an stack of scanners used in entity parsing. */
  protected Stack scanners = new Stack();

  /** The lookahead */
  protected int lookahead = -1;

  /** The current token */
  protected int token = -1;

  /** The current token context */
  protected int tokenContext = -145;

  /** Is the prolog over yet? */
  protected boolean prologOver = false;

  /** Does the document have a DTD? */
  protected boolean hasDTD = false;

  /** Are we parsing external entities */
  protected boolean parsingExternals = false;

  /** System Id of the DTD */
  protected String dtdSystemId = null;

  /** Public Id of the DTD */
  protected String dtdPublicId = null;

  /**
   * The reusable data store buffer used for accumulating characters for identifiers, keywords, etc.
   */
  protected QStringBuffer dataBuffer = new QStringBuffer();

  /** Used to accumulate whitespaces */
  protected QStringBuffer whitespaces = new QStringBuffer();

  /** Used to store trailing whitespaces at the end of the just read text */
  protected QStringBuffer trailingWhitespaces = new QStringBuffer();

  /**
   * This method reads the data for an entity value. It is passed the end quote which starts and
   * terminates the value.
   *
   * @exception TokenizerException
   */
  public String nextDataInQuotes(int quote) {
    dataBuffer.reset();
    // The caller passes the opening quote while it is still the lookahead; this skips it. The
    // closing quote is left as lookahead and is not consumed.
    advance();
    while (lookahead != quote) {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_QUOTED, String.valueOf((char) quote));
      }
      dataBuffer.append((char) lookahead);
      advance();
    }
    return dataBuffer.toString();
  }

  /**
   * This private method checks whether the string passed to it follows the next set of characters
   * coming from the underlying scanner.
   */
  protected final boolean _isComing(String prediction) {
    boolean isComing = false;
    // Sized for the longest keyword passed in; "<![CDATA[" needs 9 of the 16 slots.
    char comingBuffer[] = new char[16];
    int noOfChars = prediction.length();

    int i;
    for (i = 0; i < noOfChars; ++i) {
      comingBuffer[i] = (char) lookahead;
      if (comingBuffer[i] != prediction.charAt(i)) {
        break;
      }
      advance();
    }
    isComing = false;
    // A full match leaves i equal to the length. On a mismatch at position i, comingBuffer[i]
    // holds the current non-matching lookahead, so j runs up to i to push that character back too,
    // and lookahead returns to the first character. For example, "--" against input "-x" backs up
    // 'x' and sets lookahead to '-'. prediction must be non-empty and no longer than 16
    // characters.
    if (i == noOfChars && comingBuffer[i - 1] == prediction.charAt(i - 1)) {
      isComing = true;
    } else if (i > 0) {
      for (int j = 1; j <= i; ++j) {
        scanner.backup(comingBuffer[j]);
      }
      lookahead = comingBuffer[0];
    }
    return isComing;
  }

  /**
   * This method reads the nexts set of characters as an end tag's name.
   *
   * @exception TokenizerException
   */
  public String nextEndTagName() {
    dataBuffer.reset();
    while (!Character.isWhitespace((char) lookahead) && lookahead != '>') {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_END_TAG, dataBuffer.toString());
      }
      dataBuffer.append((char) lookahead);
      advance();
    }

    // Leaves lookahead on the '>' that closes the end tag.
    skipWhitespaces();
    return dataBuffer.toString();
  }

  /**
   * This function is used to read in the entity name for an entity in a reference which is used in
   * content or attribute value. Reading stops at the final ';'.
   */
  public String nextEntityReferenceName() {
    dataBuffer.reset();
    while (lookahead != ';' && !Character.isWhitespace((char) lookahead)) {
      if (lookahead == -1) {
        throw new TokenizerException(MISSING_ENTITY_NAME);
      }

      dataBuffer.append((char) lookahead);
      advance();
    }

    // Stopping on whitespace rather than ';' is an error: 47 when no name was read, otherwise 46.
    // On success, the ';' stays as lookahead.
    if (lookahead != ';') {
      if (dataBuffer.length() == 0) {
        throw new TokenizerException(MISSING_ENTITY_NAME, scanner, 1);
      }
      throw new TokenizerException(MISSING_SEMICOLON, scanner, 1);
    }

    return dataBuffer.toString();
  }

  public static void validateName(String name) {
    // An empty name passes, and only the first character is checked.
    if (name.length() > 0) {
      char initial = name.charAt(0);
      if (!Character.isLetter(initial) && initial != '_' && initial != ':') {
        throw new TokenizerException(BAD_NAME_START, name.charAt(0) + "");
      }
    }
  }

  /** This function is used to read the next character from the underlying input stream */
  public int advance() {
    lookahead = scanner.read();

    // When the current scanner runs dry, reading carries on from the scanner below it on the
    // stack. The loop repeats so that several nested scanners ending together are all unwound. -1
    // is returned only once no scanner is left, and scanner must be non-null on entry.
    while (lookahead == -1) {
      popScanner();
      if (scanner != null) {
        lookahead = scanner.read();
      } else {
        lookahead = -1;
        break;
      }
    }
    return lookahead;
  }

  public static void validateCharacterReference(boolean isHex, String name) {
    int noOfChars = name.length();
    if (isHex) {
      // The first two characters of a hex reference are not checked, only the digits after them. A
      // decimal reference is checked from its first character, and an empty one passes.
      for (int i = 2; i < noOfChars; ++i) {
        char ch = name.charAt(i);
        if (ch < '0'
            || ch > '9' && ch < 'A'
            || ch > 'F' && ch < 'a'
            || ch > 'f') {
          throw new TokenizerException(BAD_CHAR_REF);
        }
      }
      return;
    }

    for (int i = 0; i < noOfChars; ++i) {
      char ch = name.charAt(i);
      if (ch < '0' || ch > '9') {
        throw new TokenizerException(BAD_CHAR_REF);
      }
    }
  }

  /**
   * This method reads the next set of characters and returns the buffer. This is mostly used in
   * reading declarations and parameter entities.
   *
   * @exception TokenizerException
   */
  public String nextDeclData() {
    dataBuffer.reset();
    skipWhitespaces();

    // Here true means "not inside this kind of quote". A quote of one kind does not toggle the
    // other while inside it, and '>' ends the data only when both flags are true. For example, in
    // ENTITY a "x>y" the inner '>' is kept.
    boolean outsideSingleQuote = true, outsideDoubleQuote = true;
    while (lookahead != -1) {
      if (lookahead == '>' && outsideSingleQuote && outsideDoubleQuote) {
        break;
      }
      if (lookahead == '\"' && outsideSingleQuote) {
        outsideDoubleQuote = !outsideDoubleQuote;

      } else if (lookahead == '\'' && outsideDoubleQuote) {
        outsideSingleQuote = !outsideSingleQuote;
      }

      dataBuffer.append((char) lookahead);
      advance();
    }

    if (lookahead == -1) {
      throw new TokenizerException(UNEXPECTED_EOF);
    }
    return dataBuffer.toString();
  }

  /**
   * Reads the content of a conditional section up to its matching "]]>".
   *
   * @exception TokenizerException
   */
  public String nextConditionalData() {
    skipWhitespaces();
    advance();
    skipWhitespaces();

    boolean insideCDATA = false;

    // Clear the data buffer
    dataBuffer.reset();

    // Store the three lookahead chars
    int lookAhead1 = -1;
    // A three-character window: lookAhead1 and lookAhead2 trail lookahead, and only lookAhead1 is
    // appended. The terminator is therefore matched before any of it reaches the buffer.
    int lookAhead2 = -1;
    if (lookahead != -1) {
      lookAhead1 = lookahead;
      advance();
      if (lookahead != -1) {
        lookAhead2 = lookahead;
        advance();
      }
    }

    while (lookahead != -1) {
      // "<![" opens a nested section, so the next "]]>" closes that section rather than ending the
      // conditional section itself.
      if (lookAhead1 == '<' && lookAhead2 == '!' && lookahead == '[') {
        insideCDATA = true;

      }
      else if (lookAhead1 == ']' && lookAhead2 == ']' && lookahead == '>') {
        if (!insideCDATA) {
          advance();
          break;
        }
        insideCDATA = false;
      }

      dataBuffer.append((char) (lookAhead1));

      lookAhead1 = lookAhead2;
      lookAhead2 = lookahead;

      advance();
    }

    if (lookahead == -1) {
      throw new TokenizerException(UNEXPECTED_EOF);
    }

    return dataBuffer.toString();
  }

  /**
   * This function reads the next name from the declaration to the buffer e.g. in case of ELEMENT,
   * it is "xyz"
   *
   * @exception TokenizerException
   */
  public String nextDeclName() {
    validateFirstLetter(lookahead);
    dataBuffer.reset();
    skipWhitespaces();
    while (!Character.isWhitespace((char) lookahead) && lookahead != '>' && lookahead != '[') {
      if (lookahead == -1) {
        throw new TokenizerException(UNEXPECTED_EOF);
      }

      dataBuffer.append((char) lookahead);
      advance();
    }

    return dataBuffer.toString();
  }

  /**
   * This function is used to read the name for an attribute in a tag. Note after this is called,
   * the '=' of the attribute is consumed as well.
   *
   * @exception TokenizerException
   */
  public String nextAttributeName() {
    validateFirstLetter(lookahead);
    dataBuffer.reset();

    while (!Character.isWhitespace((char) lookahead) && lookahead != '=' && lookahead != '>') {
      if (lookahead == -1) {
        throw new TokenizerException(UNEXPECTED_EOF);
      }

      dataBuffer.append((char) lookahead);
      advance();
    }

    if (Character.isWhitespace((char) lookahead)) {
      skipWhitespaces();
    }

    // A name followed directly by the end of the tag, with no '=', is rejected.
    if (lookahead == '>') {
      throw new TokenizerException(MISSING_EQUALS, scanner);
    }

    // The '=' and any following whitespace are consumed, so lookahead ends on the opening quote of
    // the value.
    if (lookahead == '=') {
      advance();
      skipWhitespaces();
      if (lookahead != '\"' && lookahead != '\'') {
        // If attributes are not enclosed in quotes
        throw new TokenizerException(MISSING_QUOTES, scanner);
      }
    }

    return dataBuffer.toString();
  }

  public void validateFirstLetter(int someChar) {
    if (someChar == '_' || someChar == ':' || Character.isLetter((char) someChar)) {
      return;
    }
    throw new TokenizerException(BAD_NAME_START, scanner + "");
  }

  public String getWhitespaces() {
    return whitespaces.toString();
  }

  public boolean getStandalone() {
    return standalone;
  }

  /** This method reads the next set of characters as the target of a processing instruction. */
  public String nextPITarget() {
    validateFirstLetter(lookahead);
    dataBuffer.reset();
    // firstChar trails lookahead by one character, so "?>" can be recognised from the pair.
    int firstChar = lookahead;
    while (lookahead != -1) {
      advance();
      if (Character.isWhitespace((char) firstChar) || (firstChar == '?' && lookahead == '>')) {
        break;
      }

      dataBuffer.append((char) firstChar);
      firstChar = lookahead;
    }

    if (lookahead == -1) {
      throw new TokenizerException(EOF_IN_PI_TARGET, dataBuffer.toString());
    }

    // On a whitespace stop, that whitespace becomes the lookahead again, so the caller can skip
    // it. On "?>" the '?' stays consumed and lookahead is '>'.
    if (firstChar != '?') {
      scanner.backup(lookahead);
      lookahead = firstChar;
    }

    return dataBuffer.toString();
  }

  /** This method keeps scanning until an non-whitespace character is seen */
  public void skipWhitespaces() {
    // Holds only the most recent run of whitespace, which getWhitespaces returns.
    whitespaces.reset();
    while (lookahead == ' ' || lookahead == '\r' || lookahead == '\n' || lookahead == '\t') {
      whitespaces.append((char) lookahead);
      // Check if this is the end of the data
      if (lookahead == -1) {
        break;
      }
      advance();
    }
  }

  /** This method reads the nexts set of characters as the comments */
  public String nextCommentData() {
    dataBuffer.reset();

    // Store the three lookahead chars
    int lookAhead1 = -1;
    int lookAhead2 = -1;
    if (lookahead != -1) {
      lookAhead1 = lookahead;
      advance();
      if (lookahead != -1) {
        lookAhead2 = lookahead;
        advance();
      }
    }

    while (lookahead != -1) {
      // "--" is only allowed as the start of the closing "-->"; any other character after it
      // raises error 53.
      if (lookAhead1 == '-' && lookAhead2 == '-') {
        if (lookahead == '>') {
          advance();
          return dataBuffer.toString();
        } else {
          throw new TokenizerException(DOUBLE_HYPHEN_IN_COMMENT, scanner);
        }
      }
      dataBuffer.append((char) lookAhead1);

      lookAhead1 = lookAhead2;
      lookAhead2 = lookahead;

      advance();
    }

    if (lookAhead2 == '>' && lookAhead1 == '-') {
      return dataBuffer.toString();
    }
    throw new TokenizerException(UNTERMINATED_COMMENT);
  }

  /**
   * The Tokenizer is pull-based, i.e. the parser has to ask for the next token. This makes it
   * easier to write filters on token streams.
   */
  public int nextToken() {
    // Whitespace is skipped first, so getWhitespaces afterwards reports the whitespace that came
    // before this token.
    skipWhitespaces();
    token = (lookahead == -1) ? -1 : ((prologOver) ? _nextToken() : _nextTokenInProlog());
    return token;
  }

  /**
   * This method returns the scanners to their initial state, as if the scanner was just created.
   */
  public void reset() {
    // validateOnParse and parsingExternals keep their values across reset. The buffers are emptied
    // rather than replaced so that the same instances are reused.
    encoding = null;
    standalone = false;
    preserveWhiteSpace = false;

    // The current character scanner used by the tokenizer
    scanner = null;

    // This represents a stack of scanners used in entity parsing
    scanners = new Stack();

    // The lookahead
    lookahead = -1;

    // The current token
    token = -1;

    // The current token context
    tokenContext = -145;

    // Is the prolog over yet?
    prologOver = false;

    // Does the document have a DTD?
    hasDTD = false;

    // System Id of the DTD
    dtdSystemId = null;

    // Public Id of the DTD
    dtdPublicId = null;

    // The reusable data store buffer used for accumulating characters for
    // identifiers, keywords, etc.
    dataBuffer.reset();

    // Used to accumulate whitespaces
    whitespaces.reset();

    // Used to accumulate trailing whitespaces
    trailingWhitespaces.reset();
  }

  /** This is the document body scanner */
  final int _nextToken() {
    if (lookahead == '<') {
      advance();
      if (lookahead == '/') {
        advance();
        // "</" followed immediately by '>' has no end-tag name and is rejected.
        if (lookahead == '>') {
          throw new TokenizerException(MISSING_END_TAG_NAME, scanner);
        }
        tokenContext = -125;
        return -26;

      } else if (lookahead == '?') {
        advance();
        if (Character.isWhitespace((char) lookahead)) {
          throw new TokenizerException(BAD_PI_START, scanner);
        }
        return -42;
      } else if (lookahead == '!') {
        advance();
        // In the document body, "<!" may only begin a CDATA section or a comment.
        if (_isComing("[CDATA[")) {
          return -14;
        } else if (_isComing("--")) {
          return -16;
        }
        throw new TokenizerException(BAD_MARKUP_DECL, scanner);

        // Is this a '<' immediately followed by white space ?
      } else if (Character.isWhitespace((char) lookahead)) {
        throw new TokenizerException(WHITESPACE_AFTER_LT, scanner, 1);

        // This is the most ordinary case of a start tag
      } else {
        tokenContext = -150;
        return -46;
      }

    } else if ((lookahead != '\"') && (lookahead != '\'')) {
      if (lookahead == '/') {
        // A '/' is treated as the start of "/>" only while the start-tag context set when '<'
        // opened a tag is active; anywhere else it is plain text.
        if (tokenContext == -150) {
          advance();
          if (lookahead != '>') {
            throw new TokenizerException(BAD_EMPTY_TAG_END, scanner);
          }
          return -24;

        } else {
          return -52;
        }
      } else {
        if (lookahead == '>') {
          if (tokenContext == -110) {
            return -52;
          } else {
            return lookahead;
          }

          // This is a reference or entity reference
        } else {
          if (lookahead == '&') {
            advance();
            return 38;

            // This is any stray character that is part of the text
          } else {
            if (tokenContext == -150) {
              return -12;
            } else {
              return -52;
            }
          }
        }
      }
    }

    if (tokenContext == -120) {
      return -52;
    }

    return lookahead;
  }

  /** This method reads the nexts set of characters as the data of a processing instruction */
  public String nextPIData() {
    skipWhitespaces();
    dataBuffer.reset();
    int firstChar = lookahead;
    while (lookahead != -1) {
      advance();
      // Returns with lookahead on the '>' of "?>", which is not consumed.
      if (firstChar == '?' && lookahead == '>') {
        return dataBuffer.toString();
      }

      dataBuffer.append((char) firstChar);
      firstChar = lookahead;
    }

    if (lookahead == -1 && firstChar != '>') {
      throw new TokenizerException(EOF_IN_PI);
    }
    return dataBuffer.toString();
  }

  /** This function is used to read the nexts set of characters as the name of the start tag. */
  public String nextStartTagName() {
    validateFirstLetter(lookahead);
    dataBuffer.reset();
    // Stops on whitespace, '/' or '>' without consuming it, so the next token can see how the tag
    // continues.
    while (!Character.isWhitespace((char) lookahead)
        && lookahead != '/'
        && lookahead != '>') {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_START_TAG, dataBuffer.toString());
      }

      dataBuffer.append((char) lookahead);
      advance();
    }
    return dataBuffer.toString();
  }

  /** This method reads the nexts set of characters as the text inside a CDATA section */
  public String nextCDATASectionData() {
    dataBuffer.reset();

    // Store the three lookahead chars
    int lookAhead1 = -1;
    int lookAhead2 = -1;
    if (lookahead != -1) {
      lookAhead1 = lookahead;
      advance();
      if (lookahead != -1) {
        lookAhead2 = lookahead;
        advance();
      }
    }
    while (lookahead != -1) {
      // For input "ab]]>" the buffer ends as "ab", and lookahead is left on the character after
      // '>'.
      if (lookAhead1 == ']' && lookAhead2 == ']' && lookahead == '>') {
        advance();
        break;
      }

      dataBuffer.append((char) lookAhead1);
      lookAhead1 = lookAhead2;
      lookAhead2 = lookahead;

      advance();
    }

    if (lookahead == -1) {
      throw new TokenizerException(UNTERMINATED_CDATA);
    }

    return dataBuffer.toString();
  }

  /** This is the prolog's scanner */
  final int _nextTokenInProlog() {

    if (lookahead == '<') {
      if (tokenContext == -135) {
        // In this context '<' is either a CDATA section, matched whole here, or text; it is never
        // treated as markup.
        if (_isComing("<![CDATA[")) {
          return -14;
        } else {
          return -52;
        }
      }

      advance();

      // Processing Instruction or XML Declaration
      if (lookahead == '?') {
        advance();
        if (Character.isWhitespace((char) lookahead)) {
          throw new TokenizerException(BAD_PI_START, scanner);
        }
        return -42;

        // Is it an !, --, ENTITY, CDATA, ATTLIST, NOTATION, DOCTYPE
      } else if (lookahead == '!') {
        advance();
        // Each failed _isComing restores the lookahead, so the next alternative sees the same
        // input. This is how "ELEMENT" and "ENTITY", which share a first letter, can be tested one
        // after the other.
        if (_isComing("ELEMENT")) {
          return -22;
        } else if (_isComing("ATTLIST")) {
          return -10;
        } else if (_isComing("ENTITY")) {
          tokenContext = -130;
          return -28;
        } else if (_isComing("DOCTYPE")) {
          hasDTD = true;
          tokenContext = -115;
          return -20;
        } else if (_isComing("NOTATION")) {
          tokenContext = -140;
          return -38;
        } else if (_isComing("--")) {
          return -16;
        } else if (lookahead == '[') {
          advance();
          if (_isComing("CDATA[")) {
            return -14;
          } else {
            skipWhitespaces();
            if (lookahead == '%') {
              advance();
              return -18;
            } else if (_isComing("IGNORE")) {
              // This is an ignore section
              return -30;

            } else if (_isComing("INCLUDE")) {
              // This is an include section
              return -32;
            } else {
              throw new TokenizerException(BAD_CONDITIONAL_SECTION, scanner, 1);
            }
          }
        } else {
          throw new TokenizerException(BAD_MARKUP_DECL, scanner);
        }

        // A '<' followed by whitespace is an error
      } else if (Character.isWhitespace((char) lookahead)) {
        throw new TokenizerException(
            WHITESPACE_AFTER_LT, scanner, 1);

        // This is the most ordinary case of a start tag, which ends the prolog
      } else {
        prologOver = true;
        tokenContext = -150;
        return -46;
      }

    } else if (lookahead == ']') {
      advance();
      skipWhitespaces();
      // Only whitespace may come between ']' and '>'.
      if (lookahead != '>') {
        throw new TokenizerException(
            BAD_INTERNAL_SUBSET_END,
            scanner);
      }
      return 93;

    }
    else if (lookahead == '%') {
      // In the -130 context the '%' is left unconsumed for the caller. In the -115 and -135
      // contexts it is consumed here.
      if (tokenContext == -130) {
        return 37;

      }
      else if (tokenContext == -115
               || tokenContext == -135) {
        advance();
        return -40;
      }
    }

    if ((lookahead != '\"') && (lookahead != '\'')) {
      if (lookahead == '[' && tokenContext != -135) {
        return -34;
      }

      if (lookahead == '>') {
        if (tokenContext == -110) {
          return -52;
        } else {
          return lookahead;
        }

      } else {
        if (lookahead == '&') {
          advance();
          return 38;
        }

        // Inside an entity value (-135) this is text. Elsewhere these keywords are tried before the
        // context fallbacks, and a match consumes them.
        if (tokenContext == -135) {
          return -52;
        }
        else if (_isComing("SYSTEM")) {
          return -50;
        }
        else if (_isComing("PUBLIC")) {
          return -44;
        }
        else if (_isComing("NDATA")) {
          return -36;
        }
        else if (tokenContext == -130) {
          return -29;
        } else if (tokenContext == -155) {
          return -12;
        } else {
          return -52;
        }
      }
    }

    return lookahead;
  }

  public IXMLInputScanner getScanner() {
    return scanner;
  }

  public void setScanner(IXMLInputScanner scanner) {
    this.scanner = scanner;
  }

  /** This function pushes a new scanner to read from. */
  public void pushScanner(String newScannerString) {
    // The outer scanner has already read the current lookahead, so it is pushed back and will be
    // read again once the new scanner is exhausted. The advance then primes lookahead from the new
    // scanner.
    scanner.backup(lookahead);
    scanners.push(scanner);
    scanner = new XMLInputScanner(newScannerString);
    advance();
  }

  public void pushScanner(StringReader value) {
    scanner.backup(lookahead);
    scanners.push(scanner);
    scanner = new XMLInputScanner(value);
    advance();
  }

  /*************************************
   * XML DECLARATION
   *************************************/

  public String nextXMLDeclData() {
    /*************************************
     * TEXT DECLARATION
     *************************************/
    if (parsingExternals) {
      String encodingStr = null;

      while (lookahead != -1) {

        // Skip whitespaces
        skipWhitespaces();

        // If we have reached the end of the XMLDecl, stop
        if (lookahead == '?') {
          break;
        }

        // Read the attribute name
        String attributeName = nextAttributeName();

        // Read the attribute value
        String attributeValue = nextDataInQuotes(lookahead);
        // Consumes the closing quote that nextDataInQuotes leaves behind.
        advance();

        if (attributeName.equals("encoding")) {
          encodingStr = attributeValue;
        }
      }

      // Consumes the '?' that stopped the loop, leaving lookahead on the following character.
      advance();
      return encodingStr;

      /*************************************
       * XML DECLARATION
       *************************************/
    } else {

      // We just create a string of the names and values of the attributes
      // of the XMLDecl all stuffed into one string
      StringBuffer xmlDecl = new StringBuffer();

      while (lookahead != -1) {

        // Skip whitespaces
        skipWhitespaces();

        // If we have reached the end of the XMLDecl, stop
        if (lookahead == '?') {
          break;
        }

        // Read the attribute name
        String attributeName = nextAttributeName();

        // Read the attribute value
        String attributeValue = nextDataInQuotes(lookahead);
        advance();

        // Check if the version number is correct
        if (attributeName.equals("version") && !attributeValue.equals("1.0")) {
          throw new TokenizerException(BAD_XML_VERSION, scanner);
        }

        // Store the encoding name
        else if (attributeName.equals("encoding")) {
          encoding = attributeValue;
        }

        // Remember if the document is standalone
        else if (attributeName.equals("standalone")) {
          // Any value other than "no" counts as standalone.
          standalone = !attributeValue.equals("no");
        }

        // Append the name and the value for later processing
        xmlDecl.append(attributeName);
        xmlDecl.append('=');
        xmlDecl.append('\"');
        xmlDecl.append(attributeValue);
        xmlDecl.append('\"');
        xmlDecl.append(' ');
      }

      advance();
      return xmlDecl.toString();
    }
  }

  public String nextTextInEntity(int quoteChar) {
    dataBuffer.reset();
    // The terminator ('&', '%' or the quote) is not consumed, so the caller decides how to handle
    // it.
    while (lookahead != quoteChar && lookahead != '&' && lookahead != '%') {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_TEXT, String.valueOf((char) quoteChar));
      }
      dataBuffer.append((char) lookahead);
      advance();
    }
    return dataBuffer.toString();
  }

  public void popScanner() {
    // The exhausted scanner is closed before switching, and returning to an outer scanner also
    // ends external parsing.
    scanner.close();

    // In case there are no scanner left, just nullify the current one
    if (scanners.empty()) {
      scanner = null;

    } else {
      scanner = (IXMLInputScanner) scanners.pop();
      if (parsingExternals) {
        parsingExternals = false;
      }
    }
  }

  public String getTrailingWhitespaces() {
    return trailingWhitespaces.toString();
  }

  public String nextTextInAttribute(int quoteChar) {
    dataBuffer.reset();
    while (lookahead != '&' && lookahead != quoteChar) {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_TEXT, String.valueOf((char) quoteChar));
      }

      dataBuffer.append((char) lookahead);
      advance();
    }
    return dataBuffer.toString();
  }

  public String nextText() {
    dataBuffer.reset();
    while (lookahead != '&' && lookahead != '<') {
      if (lookahead == -1) {
        throw new TokenizerException(EOF_IN_TEXT, "'<'");
      }

      if (lookahead == '>') {
        throw new TokenizerException(GT_IN_TEXT, scanner);
      }

      dataBuffer.append((char) lookahead);
      advance();
    }

    // Clear trailing whitespaces so far
    trailingWhitespaces.reset();

    // Read all trailing whitespaces in variable "trailingWhitespaces"
    int currentPos = dataBuffer.length() - 1;
    // For "ab \n" it returns "ab" and leaves " \n" in trailingWhitespaces; empty or all-whitespace
    // text gives "".
    while (currentPos >= 0 && Character.isWhitespace(dataBuffer.charAt(currentPos))) {
      trailingWhitespaces.append(dataBuffer.charAt(currentPos));
      --currentPos;
    }
    // Characters were collected from the end backwards, so they are reversed to restore their
    // order.
    trailingWhitespaces.reverse();

    return dataBuffer.substring(0, currentPos + 1);
  }
}
