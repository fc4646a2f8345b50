package modelobjects.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

/** 
A simple Lexer.

<p>A Lexer is initialized by supplying it with either a
<code>String</code> or a <code>Reader</code> supplied to the constructor.
Methods are provided to return the current token
(an <code>int</code>), the token's string value 
(a <code>String</code>) etc. To retrieve the next token from the stream call
getToken(). The following example shows how to read and display
all tokens of a source file to standard output:
<pre>
  try {
    FileReader r = new FileReader(args[0]);
    Lexer  l = new Lexer(r);

    int ttype;
    do
    {
        ttype = l.getToken();
        System.err.println(l.getTokenLineNumber()
        + "\t" + l.getTokenPosition()
        + "\t" + l.getTokenString(ttype));
    }
    while(ttype != -1);  
  }
  catch (Exception e) {
    e.printStackTrace();
    System.exit(1);
  }
</pre>

<p>A single token can be pushed back with the pushBack() method.
*/
public class Lexer implements LexerTokenTypes
{

// constants


    /**
    Constant identifying Java identifier style: identifiers start with a
    Java identifier start character and continue with Java identifier parts.
    */
    public static final int JAVA_ID_STYLE = 1;
    /** 
    Constant identifying HTML identifier style: letters, digits, '_', '-'
    and '.', starting with a letter, '_', '-' or '.'.
    */
    public static final int HTML_ID_STYLE = 2;
    public static final int SQL_ID_STYLE = 3;
    /** 
    Constant identifying alpha identifier style, which is:
    any identifier consisting of only letters.
    */
    public static final int ALPHA_ID_STYLE = 4;
    /** 
    Constant identifying alphanumeric identifier style, which is:
    any identifier consisting of letters and digits,
    starting with a letter.
    This is the default id style.
    */
    public static final int ALPHANUM_ID_STYLE = 5;
 
// fields
            
    private int lastTokenType;
    private boolean tokenPushedBack;
    private PushbackReader reader;
    private StringBuilder tokenSource;
    private StringBuilder tokenWhiteSpace;
    private int tokenPosition;
    private int tokenLineNumber;
    private int position;
    private int lineNumber;
    private boolean done;
    private boolean slashSlashComments;
    private boolean slashStarComments;
    private boolean useBackslashEscapes;
    private int idStyle;
    private boolean internmentEnabled;
    private Map stringPool;
    
// constructors
    
    /** 
    Instantiates a Lexer based on the contents of the string
    <code>stringSource</code>. To change what kinds of tokens
    the Lexer returns call methods setLexSlashSlashComments,
    setLexSlashStarComments, setUseBackslashEscapes, etc. 
    
    @param stringSource the source string
    */
    public Lexer(String stringSource) {
        this(new StringReader(stringSource));
    }
    
    /** 
    Instantiates a Lexer based on the contents delivered by
    <code>source</code>. To change what kinds of tokens
    the Lexer returns call methods setLexSlashSlashComments,
    setLexSlashStarComments, setUseBackslashEscapes, etc. 

    @param source the source from which to read characters
    */
    public Lexer(Reader source) {
        reader = new PushbackReader(source);
        lineNumber = 1;
        position = 0;
        tokenLineNumber = 1;
        tokenPosition = 0;
        done = false;
        tokenSource = new StringBuilder();
        tokenWhiteSpace = new StringBuilder();
        idStyle = ALPHANUM_ID_STYLE;
        stringPool = new Hashtable<String, String>();
        internmentEnabled = true;
    }
    
// methods

    /** 
    Returns the source text of the current token, as a <code>String</code>.
    For identifiers, numbers and quoted strings it contains the sequence
    of characters making up the token; for operator tokens it is empty.
    
    @return the current token's source text
    */
    public String getTokenSource() {
        return internString(tokenSource.toString());
    }
    
    
    /** Returns a <code>String</code> representing the token
        indicated by the supplied token type. For single-character
        tokens, this string will represent that character; otherwise, 
        the spelled out value of the token is returned, e.g.,
        "while" or  "{".
        
      @return a <code>String</code> representing the token
    */
    public String getTokenString(int tokenType) {
        // token types whose text is kept in tokenSource
        switch (tokenType) {
            // These types carry their text in tokenSource; every other type is named by
            // getOperatorName from the type alone.
            case -2: 
            case -10: 
            case -13: 
            case -11: 
            case -12: 
            case -15: 
            case -14: 
                    return getTokenSource();
            default:
                    return getOperatorName(tokenType);
        }
    }
    
    /** Returns a <code>String</code> identifying
        the supplied token type. For single-character
        tokens, this string will represent that character; otherwise, 
        the operator's text is returned, e.g.,
        "&lt;=" or  "{".
        
      @return a <code>String</code> identifying the token
    */

    public static String getOperatorName(int tokenType) {
        switch (tokenType) {
            case -1: return "";
            case -20: return "=";
            case -21: return "==";
            case -22: return "!=";
            case -23: return "<";
            case -25: return "<=";
            case -27: return "<>";
            case -24: return ">";
            case -26: return ">=";
            case -30: return "+";
            case -31: return "-";
            case -32: return "*";
            case -33: return "/";
            case -34: return "<<";
            case -35: return ">>";
            case -40: return "(";
            case -41: return ")";
            case -42: return "{";
            case -43: return "}";
            case -44: return "[";
            case -45: return "]";
            case -50: return ".";
            case -51: return ",";
            case -52: return ":";
            case -53: return ";";
            case -54: return "@";
            case -55: return "?";
            case -56: return "#";
            case -57: return "%";
            case -58: return "^";
            case -59: return "$";
            case -60: return "&";
            case -61: return "|";
            case -62: return "&&";
            case -63: return "||";
            case -64: return "!";
            case -65: return "~";
            // Characters with no token type of their own are returned as their own char code, so
            // this turns them back into a one-character string.
            default: return "" + (char) tokenType;
        }
    }


    /**
    Returns a String containing the whitespace characters that appear
    immediately before the current token. If it's less than or equal to 16 characters
    then the String will have been interned; otherwise a new String
    is returned.
    */
    public String getWhiteSpaceBeforeToken() {
        String w = tokenWhiteSpace.toString();
        // Only short whitespace runs go through the pool, so long comments are not kept alive by
        // the pool.
        if (w.length() <= 16) {
            return internString(w);
        }
        else {
            return w;
        }
    }

    /** 
    Returns the current line number. (Valid even after an error
    has occured.)
    
    @return the current line number
    */
    public int getLineNumber() {
        return lineNumber;
    }
    
    /** 
    Returns the position of the first character of the current token
    
    @return the position of the first character of the current token
    */
    public int getTokenPosition() {
        return tokenPosition;
    }
        
    /** 
    Returns the line number on which the current token starts.
    
    @return the line number on which the current token starts
    */
    public int getTokenLineNumber() {
        return tokenLineNumber;
    }
    
    /**
    Returns the current ID style.
    */
    public int getIdStyle() {
        return idStyle;
    }
    
    /**
    Sets the current ID style.
    
    @param style one of the *_ID_STYLE constants
    */
    public void setIdStyle(int style) {
        idStyle = style;
    }

    /** 
    Returns whether the Lexer is configured to ingest "//" comments
    as whitespace.
    */
    public boolean getLexSlashSlashComments() {
        return slashSlashComments;
    }
    
    /** 
    Configures the Lexer to ingest "//" comments
    as whitespace if <code>val</code> is true.
    */
    public void setLexSlashSlashComments(boolean val) {
        slashSlashComments = val;
    }
    
    /** 
    Returns whether the Lexer is configured to ingest "/&#x2a;" comments
    as whitespace.
    */
    public boolean getLexSlashStarComments() {
        return slashStarComments;
    }
    
    /** 
    Configures the Lexer to ingest "/&#x2a;" comments
    as whitespace if <code>val</code> is true.
    */
    public void setLexSlashStarComments(boolean val) {
        slashStarComments = val;
    }

    /** Returns whether the Lexer is configured to recognized 
    "\" escape sequences inside string literals. */
    public boolean getUseBackslashEscapes() {
        return useBackslashEscapes;
    }
    
    /** Configures the Lexer to recognized "\", "\n", etc. inside string literals
    if <code>val</code> is true. */
    public void setUseBackslashEscapes(boolean val) {
        useBackslashEscapes = val;
    }


    public boolean isInternmentEnabled() {
        return internmentEnabled;
    }
    
    public void setInternmentEnabled(boolean enabled) {
        internmentEnabled = enabled;
    }
 
    /** 
    Advances to the next token and returns the token type.
    Returns -1 if the end of input has been reached.
    
    @return the current token type
    */
    public int getToken() throws IOException {
        // A pushed-back token is returned again from lastTokenType without touching the buffers,
        // so its source and whitespace stay available; a second pushBack before reading has no
        // extra effect.
        if (tokenPushedBack) {
            tokenPushedBack = false;
        }
        else {
            lastTokenType = getToken(true);
        }
        return lastTokenType;
    }


    /**
    Reads the current line and returns it as a String. The characters "\r\n", "\r", or "\n"
    will not appear in the returned String. readCurrentLine() causes the line number to be
    advanced.

    <p>Don't mix calls to this method with calls to other Lexer methods.
    */
    public String readCurrentLine() throws IOException {
        // Once end of input has been seen, this returns null rather than an empty string.
        if (done) return null;
        tokenWhiteSpace.setLength(0);
        tokenSource.setLength(0);
        tokenLineNumber = lineNumber;
        tokenPosition = position;

        lastTokenType = -2;
        int n;

        // End of input also ends the line and sets done, so the next call returns null.
        for (n = read(); n != -1; n = read()) {
            char c = (char) n;
            if (c == '\n') {
                lineNumber++;
                break;
            }
            else if (c == '\r') {
                // Every carriage return is dropped anywhere in the line, not only before a
                // newline; a lone "\r" does not end the line.
                ;
            }
            else
                tokenSource.append(c);
        }
        if (n == -1) done = true;
        return tokenSource.toString();
    }


    /** 
    Pushes the current token back into the token stream, so 
    that a subsequent call to getToken() will return the same token.
    Only a single token can be pushed back.
    */
    public void pushBack() {
        tokenPushedBack = true;
    }
    
    private int read() throws IOException {
        position++;
        return reader.read();
    }
    
    private void unread(int c) throws IOException {
        // position is decremented even for end of input, which is never pushed back, so positions
        // stay consistent with the matching read().
        position--;
        // end of input is not pushed back
        if (c != -1) {
            reader.unread(c);
        }
    }
    
    private int endOfFile() throws IOException {
        done = true;
        // The reader is closed on each call once done is set, not only the first time.
        reader.close();
        tokenPosition = position;
        tokenLineNumber = lineNumber;
        return -1;
    }

    private boolean isIdentifierStart(char c) {
        switch (idStyle) {
            case HTML_ID_STYLE:
                    return 
                        Character.isLetter(c) || c == '_' || c == '-' || c == '.';
            case SQL_ID_STYLE:
                    return 
                        Character.isLetter(c) || c == '_';
            case ALPHA_ID_STYLE:
            case ALPHANUM_ID_STYLE:
                    return Character.isLetter(c);
            case JAVA_ID_STYLE:
            default:
                    return Character.isJavaIdentifierStart(c);
        }
    }


    private boolean isIdentifierPart(char c) {
        switch (idStyle) {
            case HTML_ID_STYLE:
                return 
                    Character.isLetterOrDigit(c) ||
                            c == '_' || c == '-' || c == '.';
            case SQL_ID_STYLE:
                return 
                    Character.isLetterOrDigit(c) || c == '_';
            case ALPHA_ID_STYLE:
                return Character.isLetter(c);
            case ALPHANUM_ID_STYLE:
                return Character.isLetterOrDigit(c);
            case JAVA_ID_STYLE:
            default:
                return Character.isJavaIdentifierPart(c);
        }
    }

    private int getToken(boolean clearBuffers) throws IOException {
        // Once done is set, every further call returns -1 again and recloses the reader, so
        // callers may keep asking after end of input.
        if (done) return endOfFile();
        if (clearBuffers) {
            tokenWhiteSpace.setLength(0);
            tokenSource.setLength(0);
        }
        int n;
        if ((n = read()) == -1) return endOfFile();

        char c1 = (char) n;

        // ISO control characters count as whitespace too, so they are kept in tokenWhiteSpace and
        // never reach the token switch below.
        while (Character.isWhitespace(c1) 
        || Character.isISOControl(c1)) {
            tokenWhiteSpace.append(c1);
            if (c1 == '\n') lineNumber++;
            if ((n = read()) == -1) return endOfFile();
            c1 = (char) n;
        }
        
        // position was already advanced past c1 by read(), so the token starts one before it; for
        // the first non-blank char of the input this gives 0.
        tokenPosition = position - 1;
        tokenLineNumber = lineNumber;

        if (Character.isDigit(c1))
            return lexNumber(c1);
        else if (isIdentifierStart(c1))
            return lexIdentifier(c1);

        switch (c1) {
            case '=':
                return lexEQ();
            case '!':
                return lexNOT();
            case '<':
                return lexLT();
            case '>':
                return lexGT();
            case '-':
                return -31;
            case '+':
                return -30;
            case '*':
                return -32;
            case '/':
                // With both comment options off, "/" never needs lookahead.
                if (slashSlashComments || slashStarComments) {
                    return lexSLASH();
                }
                else {
                    return -33;
                }
            case '{':
                return -42;
            case '}':
                return -43;
            case '(':
                return -40;
            case ')':
                return -41;
            case '[':
                return -44;
            case ']':
                return -45;
            case '.':
                return lexDOT();
            case ',':
                return -51;
            case ';':
                return -53;
            case ':':
                return -52;
            case '"':
            case '\'':
                return lexQuotedString(c1);
            case '@':
                return -54;
            case '?':
                return -55;
            case '#':
                return -56;
            case '$':
                return -59;
            case '%':
                return -57;
            case '^':
                return -58;
            case '&':
                return lexAND();
            case '|':
                return lexOR();
            case '~':
                return -65;
            default:
                // Unclassified characters are returned as their positive char code, which never
                // collides with the negative token types.
                return c1;
        }
    }

    private int lexDOT() throws IOException {
        int c = read();

        // A dot followed by a digit starts a fraction such as ".5"; the dot itself is
        // appended, so tokenSource holds ".5".
        if (Character.isDigit((char) c)) {
            tokenSource.append('.');
            return lexFraction(c);
        }
        else {
            unread(c);
            return -50;
        }
    }

    private int lexEQ() throws IOException {
        return validateEq(-21, -20);
    }

    private int lexNOT() throws IOException {
        return validateEq(-22, -64);
    }


    private int validateEq(int option1, int option2) throws IOException {
        int c = read();
        if (c == '=') {
            return option1;
        }
        unread(c);    
        return option2;
    }

    private int lexLT() throws IOException {
        int c = read();
        if (c == '=') {
            return -25;
        }
        else if (c == '<') {
            return -34;
        }
        else if (c == '>') {
            return -27;
        }
        else {
            unread(c);
            return -23;
        }
    }

    private int lexGT() throws IOException {
        int c = read();
        if (c == '=') {
            return -26;
        }
        else if (c == '>') {
            return -35;
        }
        else {
            unread(c);
            return -24;
        }
    }

    private int lexAND() throws IOException {
        int c = read();
        if (c == '&') {
            return -62;
        }
        else {
            unread(c);
            return -60;
        }
    }


    private int lexOR() throws IOException {
        int c = read();
        if (c == '|') {
            return -63;
        }
        else {
            unread(c);
            return -61;
        }
    }

    private int lexSLASH() throws IOException {
        int c = read();
        if (slashSlashComments && c == '/') {
            tokenWhiteSpace.append('/');
            while (c != -1) {
                tokenWhiteSpace.append((char) c);
                if (c == '\n') {
                    lineNumber++;
                    break;
                }
                c = read();
            }
            // Hitting end of input inside a comment marks the stream done, so the recursive call
            // returns -1 without reading again.
            if (c == -1) done = true;
            // clearBuffers is false so the comment text just appended to tokenWhiteSpace survives
            // and is reported as whitespace before the following token.
            return getToken(false);
        }
        else if (slashStarComments && c == '*') {
            tokenWhiteSpace.append('/');
            int prevc = 0;
            while (c != -1) {
                tokenWhiteSpace.append((char) c);
                if (prevc == '*' && c == '/') break;
                if (c == '\n') lineNumber++;
                prevc = c;
                c = read();
            }
            // An unterminated comment swallows the rest of the input as whitespace and ends the
            // stream.
            if (c == -1) done = true;
            return getToken(false);
        }    
        else {
            // Not a comment: the peeked character is returned to the stream and a plain "/" is
            // reported, even with comment lexing on.
            unread(c);
            return -33;
        }
    }
    
    private int lexQuotedString(char quoteChar) throws IOException {
        int c;
        // The closing quote is consumed but not appended, so tokenSource holds only the contents;
        // end of input also ends the string, and then done is set below.
        for (c = read(); c != -1 && c != quoteChar; c = read()) {   
             if (c == '\n') {
                lineNumber++;
            }
            else if (c == '\\' && useBackslashEscapes) {
                c = read();
                switch (c) {
                    case '\\':
                    case '"':
                    case '\'':
                    case ' ':
                    case '\t':
                        break;
                    case 'u':
                        c = readUnicode();
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'b':
                        c = '\b';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                        c = readOctal(c);
                        break;
                    case '\n':
                        // escaped newline still counts as a line
                        lineNumber++;
                        break;
                    // Unknown escapes keep the character after the backslash and drop the
                    // backslash, so "\q" yields "q".
                    default:
                        break;
                }   // end switch (c)
            }       // end if (   
            tokenSource.append((char) c);
        }           // end for (   
        
        if (c == -1) done = true;
        if (quoteChar == '"')
            return -11;
        else 
            return -12;        
    }
    
    private char readUnicode() throws IOException {
        int c1 = Character.digit((char) read(), 16);
        int c2 = Character.digit((char) read(), 16);
        int c3 = Character.digit((char) read(), 16);
        int c4 = Character.digit((char) read(), 16);
        
        if (c1 >= 0 && c2 >= 0 && c3 >= 0 && c4 >= 0)
            return (char) ((c1 << 12) + (c2 << 8) + (c3 << 4) + c4);
        else {
        	System.err.println("invalid unicode escape sequence on line "
        	                    + lineNumber);
        	// A bad digit or end of input inside the escape reports on stderr and yields '?'
        	// rather than throwing; all four characters are consumed either way.
        	return '?';
        }  
    }

    private char readOctal(int first) throws IOException {
        int c = first;
        int c1 = Character.digit((char) c, 8);
        int c2 = Character.digit((char) (c = read()), 8);
        // A non-octal character right after the first digit ends the escape early: it is pushed
        // back so it can close the string or be read as text, and the single digit is the value.
        if (c2 < 0) {
            unread(c);
            return (char) c1;
        }
        else if (c < 0) {
        	System.err.println("invalid octal digit '" + (char) c + "' on line "
        	                    + lineNumber);
        }
        int c3 = Character.digit((char) (c = read()), 8);
        if (c3 < 0) {
            unread(c);
            return (char) ((c1 << 3) + c2);
        }
        else if (c < 0) {
        	System.err.println("invalid octal digit '" + (char) c + "' on line "
        	                    + lineNumber);
        }
        // Three octal digits, most significant first; for example "\101" gives (1 << 6) + (0 << 3)
        // + 1 = 65.
        return (char) ((c1 << 6) + (c2 << 3) + c3);
    }
    
    private int lexNumber(int first) throws IOException {
        int n = first;
        char c = (char) n;

        // A leading 0 is appended here, so in the loop below the next character is what gets
        // tested; "0x" switches to hex, and "07" or "0.5" continue as decimal.
        if (n == '0') {
            tokenSource.append(c);
            n = read(); 
            c = (char) n;
            if (c == 'x' || c == 'X') {
                tokenSource.append(c);
                // The token source includes the "0x" prefix; "0x" with no hex digits still returns
                // a hex token whose text is just "0x".
                return lexHexNumber(read());
            }
        }
        
    
        while (Character.isDigit(c)) {
            tokenSource.append(c);
            n = read();     c = (char) n;
        }

        // "12." with no following digits is still a fraction token with text "12.".
        if (c == '.') {
            tokenSource.append(c);
            return lexFraction(read());
        }
        else if (c == 'e' || c == 'E') {
            // checkForExponent returns the first character it did not consume, which is pushed
            // back so the next token starts there.
            n = checkForExponent(c);
            unread(n);
            return -14;
        }
        else {
            unread(n); 
            return -13;
        }
    }



    private int lexHexNumber(int first) throws IOException {
        int n = first;
        char c = (char) n;
        while ((c >= '0' && c <= '9') ||
               (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {                    
             tokenSource.append(c);
             n = read();
             c = (char) n;
        }
        unread(n);
        return -15;
    }
    
    
    private int lexFraction(int first) throws IOException {
        int n = first;
        char c = (char) n;

        while (Character.isDigit(c)) {
            tokenSource.append(c);
            n = read();
            c = (char) n;
        }
        if (c == 'e' || c == 'E')
            n = checkForExponent(c);
        unread(n);
        return -14;
    }


    private int checkForExponent(char first) throws IOException {
        char c = first;
        tokenSource.append(c);
        int n = read();
        c = (char) n;
        if (c == '-' || c == '+') {
            tokenSource.append(c);
            n = read();
            c = (char) n;
        }
        // An exponent with no digits, as in "1e" or "1e+", is still accepted and its text kept as
        // is.
        while (Character.isDigit(c)) {
            tokenSource.append(c);
            n = read();
            c = (char ) n;
        }
        return n;
    }
    
    
    private int lexIdentifier(int first) throws IOException {
        int n = first;
        char c = (char) n;
        // The start character was already checked by the caller, so only the part rule is applied
        // here; in ALPHA style a digit ends the identifier.
        while (isIdentifierPart(c)) {
            tokenSource.append(c);
            n = read();
            c = (char) n;
        }    
        unread(n);
        return -10;
    }
    
    /** 
    Saves <code>s</code> in an internal pool of commonly occurring strings
    and returns a unique instance of the string. This helps save memory in
    parsers, etc. that must maintain possibly thousands of tokens.
    Returns <code>s</code> unchanged when internment is disabled.
        
    @param s the string to "intern"
    @return a unique instance of the supplied string
    */
    private String internString(String s) {
        if (!internmentEnabled) {
            return s;
        }
        
        // The pool only grows and keeps every distinct string seen while internment is on; the
        // first instance stored is the one returned afterwards.
        String result = (String) stringPool.get(s);
        if (result == null) {
            stringPool.put(s, s);
            result = s;
        }
        return result; 
    }
    
    /**
    Prints the tokens of the file named by the first argument.
    
    @param args an array of <code>String</code> values
    */
    public static void main(String[] args)  {
        try {
            FileReader reader = new FileReader(args[0]);
            Lexer lexer = new Lexer(reader);
            lexer.setLexSlashSlashComments(true);
            lexer.setLexSlashStarComments(true);
            lexer.setUseBackslashEscapes(true);
            lexer.setIdStyle(Lexer.JAVA_ID_STYLE);
    
            int ttype;
            do
            {
                ttype = lexer.getToken();
                System.err.println(lexer.getTokenLineNumber()
                    + "\t" + lexer.getTokenPosition()
                    + "\t" + lexer.getTokenString(ttype));
                    // The token is printed twice: on stderr with its position, and on stdout after
                    // its whitespace, so stdout echoes the source text.
                    String tokString = lexer.getTokenString(ttype);
                    showToken(lexer, tokString);

            }
            while(ttype != -1);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        System.exit(0);
    }

    static void showToken(Lexer lexer, String tokenString) {
        String whiteSpace = lexer.getWhiteSpaceBeforeToken();
        System.out.print(whiteSpace);
        System.out.print(tokenString);
        System.out.flush();
    }


}
