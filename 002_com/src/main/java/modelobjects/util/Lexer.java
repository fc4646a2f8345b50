/*
 * Splits a character stream into integer-coded tokens. getToken skips whitespace and ISO control
 * characters, then picks a number, identifier, quoted-string or operator routine from the first
 * character. Each routine reads one character ahead and pushes it back through the PushbackReader
 * when it does not belong to the token. Literal text collects in tokenSource, and the skipped
 * whitespace and comments collect in tokenWhiteSpace; both are cleared at the start of each
 * top-level token, so the getters describe only the last token. Position and line counters move in
 * read and unread and are copied per token. readCurrentLine is a line-at-a-time mode that shares
 * the same buffers.
 */
package modelobjects.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

/**
 * A lexical analyzer for C and Java.  Reads a sequence of tokens from a Java
 * Reader.  Counts lines for error reporting, and can be used to extract any
 * portion of the character stream corresponding to a token.
 */

public class Lexer implements LexerTokenTypes
{
	/**
	 * These style codes choose which characters may start and continue an identifier in
	 * isIdentifierStart and isIdentifierPart; any other value falls back to the Java rules.
	 */
	public static final int  JAVA_ID_STYLE   = 1;
	public static final int  HTML_ID_STYLE   = 2;
	public static final int  SQL_ID_STYLE    = 3;
	public static final int  ALPHA_ID_STYLE  = 4;
	public static final int  ALPHANUM_ID_STYLE = 5;
	
	/**
	 * Set by pushBack, so the next getToken returns lastTokenType again without reading; buffers
	 * and positions stay as they were.
	 */
	private boolean         tokenPushedBack;
	
	private int             lastTokenType;
	
	private PushbackReader  reader;

	/**
	 * Holds the current token's digits, identifier characters or decoded string contents; operator
	 * tokens leave it empty.
	 */
	private StringBuilder tokenSource;
	/**
	 * Holds the whitespace and comment text before the current token, so printing it and then the
	 * token text reproduces the input layout.
	 */
	private StringBuilder tokenWhiteSpace;
	private int           tokenPosition;
	private int           tokenLineNumber;

	/**
	 * Count of characters read, kept in step by read and unread; tokenPosition takes its value at
	 * a token's first character, 0-based.
	 */
	private int             position;
	private int             lineNumber;
	/**
	 * Once set, getToken returns -1 on every call and readCurrentLine returns null.
	 */
	private boolean         done;

	private boolean         slashSlashComments;
	private boolean         slashStarComments;
	private boolean         useBackslashEscapes;
	
	private int             idStyle;
	
	private boolean			internmentEnabled;
	/**
	 * Maps each string to the first equal instance seen; it keeps every distinct token text passed
	 * through internString.
	 */
	private Map				stringPool;

	public Lexer(String stringSource)
	{
		this(new StringReader(stringSource));
	}
	
	public Lexer(Reader source)
	{
		// A PushbackReader built this way holds one character, which is enough because each lexing
		// routine unreads at most one character.
		this.reader = new PushbackReader(source);
		this.lineNumber = 1;
		this.position = 0;
		this.tokenLineNumber = 1;
		this.tokenPosition = 0;
		this.done = false;
		this.tokenSource = new StringBuilder();
		this.tokenWhiteSpace = new StringBuilder();
		this.idStyle = ALPHANUM_ID_STYLE;
		
		this.stringPool = new Hashtable();
		this.internmentEnabled = true;
	}

	public String getTokenSource()
	{
		return internString(this.tokenSource.toString());
	}
	
	public String getTokenString(int tokenType)
	{
		// Only literal kinds carry text in tokenSource; every other code is turned back into text
		// by getOperatorName.
		switch (tokenType)
		{
		case -15:		// hex number
		case -14:		// floating point
		case -13:		// integer
		case -12:		// single-quoted string
		case -11:		// double-quoted string
		case -10:		// identifier
		case -2:		// whole line
			return getTokenSource();
			
		default:
			return getOperatorName(tokenType);
		}
	}
	
	public static String getOperatorName (int type)
	{
		switch (type)
		{
		case -20:  return "=";
		case -21:  return "==";
		case -22:  return "!=";
		case -23:  return "<";
		case -24:  return ">";
		case -25:  return "<=";
		case -26:  return ">=";
		case -34:  return "<<";
		case -35:  return ">>";
		case -27:  return "<>";

		case -30:  return "+";
		case -31:  return "-";
		case -32:  return "*";
		case -33:  return  "/";
		case -40:  return  "(";
		case -41:  return  ")";
		case -42:  return  "{";
		case -43:  return  "}";
		case -44:  return  "[";
		case -45:  return  "]";	
		case -61:  return  "|";	
		case -63:  return  "||";	
		case -60:  return  "&";	
		case -62:  return  "&&";	
		case -50:  return  ".";	
		case -51:  return  ",";	
		case -52:  return  ":";
		case -53:  return  ";";
		case -54:  return  "@";
		case -56:  return  "#";
		case -59:  return  "$";
		case -55:  return  "?";
		case -64:  return  "!";
		case -57:  return  "%";
		case -58:  return  "^";
		case -65:  return  "~";
		case -1:   return "";

		default:
			// Other codes are taken as character codes, which is what getToken returns for a
			// character it has no named code for: a backtick returns 96, and that maps back to
			// "`".
			return "" + (char)type;
		}
	}
	
	public String getWhiteSpaceBeforeToken()
	{
		String w = this.tokenWhiteSpace.toString();
		// Longer runs, such as block comments, are returned as new strings and never added to the
		// pool.
		if (w.length() <= 16)
		{
			// only short strings are interned
			w = internString(w);
		}
		return w;
	}
	
	/* ------------- Query methods --------------- */

	public int getLineNumber()
	{
		// This is the reader's current line, which can be past the token's line after a multi-line
		// string or a newline read ahead; getTokenLineNumber gives the line where the token
		// starts.
		return this.lineNumber;
	}
	
	public int getTokenPosition()
	{
		return tokenPosition;
	}
	
	public int getTokenLineNumber()
	{
		return tokenLineNumber;
	}
	
	public int getIdStyle()
	{
		return this.idStyle;
	}
	
	public void setIdStyle(int style)
	{
		this.idStyle = style;
	}
	
	public boolean getLexSlashSlashComments()
	{
		return slashSlashComments;
	}
	
	public void setLexSlashSlashComments(boolean val)
	{
		this.slashSlashComments = val;
	}

	public boolean getLexSlashStarComments()
	{
		return slashStarComments;
	}
	
	public void setLexSlashStarComments(boolean val)
	{
		this.slashStarComments = val;
	}

	public boolean getUseBackslashEscapes()
	{
		return this.useBackslashEscapes;
	}
	
	public void setUseBackslashEscapes(boolean val)
	{
		 this.useBackslashEscapes = val;
	}
	
	

	/**
	 * Internment in the lexer uses a simple hashtable.  This object can be large
	 * for some parser applications, but very small for others (such as when
	 * reading name-value pairs from a properties file).
	 */
	public boolean	isInternmentEnabled()
	{
		return internmentEnabled;
	}
	
	/**
	 * Internment is on by default; call setInternmentEnabled(false) to disable.
	 */
	public void		setInternmentEnabled(boolean enabled)
	{
		this.internmentEnabled = enabled;
	}
	
	/* ------------- Core reading methods --------------- */
	
	public int getToken ()
	throws IOException
	{
		if (this.tokenPushedBack)
		{
			// There's no way to go around and fix source strings, position
			// info, etc., so only one push-back is allowed; the last token
			// gets returned.
			this.tokenPushedBack = false;
		}
		else
		{
			// getToken(true) clears both text buffers before it lexes the next token.
			this.lastTokenType = getToken (true);
		}
		
		return this.lastTokenType;
	}

	/**
	 * Reads the rest of the current line as a single token and returns it
	 * without the line terminator, or null once the input is exhausted.  Use
	 * either this or getToken(), not both!
	 */
    public String	readCurrentLine ()
    throws IOException
    {
		if (done)
		{
		    return null;
		}
	
		// The buffers are reset here because this path does not go through getToken(boolean).
		tokenWhiteSpace.setLength (0);		
		tokenSource.setLength (0);
		tokenLineNumber = this.lineNumber;
		tokenPosition = this.position;

		// -2 is the whole-line kind in getTokenString, so getTokenString(-2) returns this line.
		this.lastTokenType = -2;

		int n;
		for (n = read(); n != -1; n = read())
		{
			char  c = (char) n;

			// The line ends at '\n' and each '\r' is dropped. For example, "a\r\n" gives "a"; the
			// next call reads nothing, returns "" and sets done; the call after that returns null.
			if (c == '\n')
			{
				this.lineNumber++;
				break;
			}
			else if (c != '\r')
			{
				tokenSource.append (c);			// strip out '\r'
			}
		}
	
		if (n == -1)
		{
			done = true;
		}
		return tokenSource.toString();
    }
    
    
	public void pushBack()
	{
		this.tokenPushedBack = true;
	}
	
	private int read()
	throws IOException
	{
		// The count goes up even when read returns -1, so the decrement in unread still balances
		// it at end of input.
		this.position++;
		return this.reader.read();
	}
	
	private void unread (int c)
	throws IOException
	{
		this.position--;
		if (c != -1)		// nothing to push back at end of input
		{
			this.reader.unread (c);
		}
	}
	
	private int endOfFile ()
	throws IOException
	{
		// Copies the counters so that the -1 token reports where the input ended.
		this.done = true;
		this.reader.close ();
		this.tokenPosition = this.position;
		this.tokenLineNumber = this.lineNumber;
		return -1;
	}
	
	private boolean isIdentifierStart (char c)
	{
		switch (idStyle)
		{
		case HTML_ID_STYLE:
			return Character.isLetter(c) ||
				 c == '_' || c == '-' || c == '.';
			
		case SQL_ID_STYLE:
			return Character.isLetter (c) || c == '_';

		case ALPHA_ID_STYLE:
		case ALPHANUM_ID_STYLE:
			// ALPHA and ALPHANUM identifiers both start with a letter and differ only in
			// isIdentifierPart. HTML style also accepts '-' and '.', so "font-size" lexes as one
			// identifier.
			return Character.isLetter (c);
			
		case JAVA_ID_STYLE:
		default:
			return Character.isJavaIdentifierStart (c);
		}
	}

	private boolean isIdentifierPart(char c)
    {
        switch (idStyle)
        {
        case HTML_ID_STYLE:
            return Character.isLetterOrDigit(c) ||
                 c == '_' || c == '-' || c == '.';

        case SQL_ID_STYLE:
            return Character.isLetterOrDigit(c) ||
                   c == '_';

        case ALPHANUM_ID_STYLE:
            return Character.isLetterOrDigit(c);

        case ALPHA_ID_STYLE:
            return Character.isLetter(c);

        case JAVA_ID_STYLE:
        default:
            return Character.isJavaIdentifierPart(c);
        }
    }

    private int getToken(boolean clearBuffers)
    throws IOException
    {
        // done may have been set by a comment, string or readCurrentLine that reached end of
        // input.
        if (done)
        {
            return endOfFile();
        }

        // lexSLASH passes false after a comment, so the comment text stays in tokenWhiteSpace and
        // becomes part of the whitespace before the next token.
        if (clearBuffers)
        {
            tokenWhiteSpace.setLength(0);
            tokenSource.setLength(0);
        }

        int n;
        if ((n = read()) == -1)
        {
            return endOfFile();
        }
        char c = (char) n;

        /* skip whitespace */
        while (Character.isWhitespace(c)  || Character.isISOControl(c))
        {
            tokenWhiteSpace.append(c);
            if (c == '\n')
                this.lineNumber++;
            if ((n = read()) == -1)
            {
                return endOfFile();
            }
            c = (char)n;
        }

        // For input "  x", position is 3 after 'x' is read, so tokenPosition becomes 2, the
        // 0-based offset of 'x'.
        this.tokenPosition = this.position - 1;		// subtract to compensate for increment during read()
        this.tokenLineNumber = this.lineNumber;

        // Digits are tested before identifiers, so a number never starts an identifier. In JAVA
        // style '$' and '_' start identifiers, so the '$' case below is reached only in other
        // styles; in HTML style '.' starts an identifier and lexDOT is skipped.
        if (Character.isDigit(c))
        {
            return lexNumber(c);
        }
        if (isIdentifierStart(c))
        {
            return lexIdentifier(c);
        }

        switch (c)
        {
        case '"' :
            return lexQuotedString(c);

        case '\'':
            return lexQuotedString(c);

        // These codes match the table in getOperatorName.
        case '[': return -44;
        case ']': return -45;
        case ',': return -51;
        case ';': return -53;
        case '-': return -31;
        case '{': return -42;
        case '}': return -43;
        case '+': return -30;

            /* These may be combined with the following char into a compound
               operator; the lex functions read ahead and unread if it can't
               be combined. */
        case '&': return lexAND ();
        case '|': return lexOR ();
        case '.': return lexDOT ();
        case '<': return lexLT ();
        case '>': return lexGT ();
        case '=': return lexEQ ();
        case '!': return lexNOT ();

        case '/' :
            // With both comment modes off, '/' is always the division code -33 and no character is
            // read ahead.
            if (slashSlashComments  ||  slashStarComments)
            {
                return lexSLASH ();
            }
            return -33;

        case '%': return -57;
        case '*': return -32;
        case '?': return -55;
        case '(': return -40;
        case ')': return -41;
        case '@': return -54;
        case '$': return -59;
        case '#': return -56;
        case '^': return -58;
        case '~': return -65;
        case ':': return -52;

        default:
            /* return single-char token, as such */
            return (int)c;
        }
    }
	
	private int lexDOT ()
	throws IOException
	{
		// A '.' followed by a digit starts a float, so ".5" gives -14 with text ".5"; any other
		// character read here is pushed back.
		int c = read();
		if (Character.isDigit((char)c))
		{
			tokenSource.append('.');
			return lexFraction(c);
		}
		else
		{
			unread (c);
			return -50;
		}
	}

	private int lexEQ ()
	throws IOException
	{
		int c = read();
		if (c ==  '=')
		{
			return -21;
		}
		else
		{
			unread (c);
			return -20;
		}
	}
	
	private int lexNOT ()
	throws IOException
	{
		int c = read();
		if (c ==  '=')
		{
			return -22;
		}
		else
		{
			unread (c);
			return -64;
		}
	}
	
	private int lexLT ()
	throws IOException
	{
		// Only two-character forms exist, so "<<=" lexes as -34 followed by -20.
		int c = read();
		if (c ==  '=')
		{
			return -25;
		}
		else if (c ==  '<')
		{
			return -34;
		}
		else if (c ==  '>')
		{
			return -27;
		}
		else
		{
			unread (c);
			return -23;
		}
	}
	
	private int lexGT ()
	throws IOException
	{
		int c = read();
		if (c ==  '=')
		{
			return -26;
		}
		else if (c ==  '>')
		{
			return -35;
		}
		else
		{
			unread (c);
			return -24;
		}
	}
	
	private int lexAND ()
	throws IOException
	{
		int c = read();
		if (c ==  '&')
		{
			return -62;
		}
		else
		{
			unread (c);
			return -60;
		}
	}
	
	private int lexOR ()
	throws IOException
	{
		int c = read();
		if (c ==  '|')
		{
			return -63;
		}
		else
		{
			unread (c);
			return -61;
		}
	}
	
	private int lexSLASH ()
	throws IOException
	{
		int c = read();
		// A line comment and its newline go into tokenWhiteSpace, and then the next real token is
		// read without clearing the buffers.
		if (slashSlashComments  &&  (c ==  '/'))
		{
			// The first '/' was consumed by getToken, so it is appended here; the loop appends the
			// second one.
			tokenWhiteSpace.append ('/');
			while (c != -1)
			{
				tokenWhiteSpace.append ((char)c);
				if (c == '\n')
				{
					lineNumber++;
					break;
				}
				c = read();
			}
			
			if (c == -1)
			{
				done = true;
			}
			
			// If the comment reached end of input, done is set and this call returns -1 through
			// endOfFile.
			return getToken (false);
		}
		else if (slashStarComments  &&  (c ==  '*'))
		{
			tokenWhiteSpace.append ('/');
			
			// The comment ends at the first '/' that comes right after a '*'. The '/' is appended
			// before the check, so the closing delimiter stays in the whitespace text.
			int prevc = 0;
			while (c != -1)
			{
				tokenWhiteSpace.append(((char)c));
				
				if (prevc == '*'  &&  c == '/')
				{
					break;
				}
				if (c == '\n')
				{
					lineNumber++;
				}
				
				prevc = c;
				c = read();
			}
			
			if (c == -1)
			{
				done = true;
			}
			
			return getToken(false);
		}
		else
		{
			unread (c);
			return -33;
		}
	}

	/**
	 * Neither quote is stored. An unclosed string runs to end of input, sets done, and still
	 * returns its string kind.
	 */
	private int lexQuotedString (char quoteChar)
	throws IOException
	{
		int c = read();
		
		while ((c != -1)  &&  (c != quoteChar))
		{
			if (c ==  '\n')
			{
				lineNumber++;
			}
			else if ((c ==  '\\')  &&  useBackslashEscapes)
			{
				c = read();

				switch (c)
				{
				case '\n':
					lineNumber++;
					break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
					
				case 'u':
					c = readUnicode();
					break;
					
				case '0':
				case '1':
				case '2':
				case '3':
					c = readOctal(c);
					break;
					
				default: break;
				}
			}
			
			tokenSource.append((char)c);
			c = read();
		}
		
		if (c == -1)
		{
			done = true;
		}
		
		return quoteChar == '"' ? -11 : -12;
	}
	
	private char readUnicode ()
	throws IOException
	{
		int c1 = Character.digit((char)read(), 16);
		int c2 = Character.digit((char)read(), 16);
		int c3 = Character.digit((char)read(), 16);
		int c4 = Character.digit((char)read(), 16);
		
		if ((c1 >= 0)  &&  (c2 >= 0)  &&  (c3 >= 0)  &&  (c4 >= 0))
		{
			return (char) ((c1 << 12) + (c2 << 8) + (c3 << 4) + c4);
		}
		else
		{
			System.err.println ("invalid unicode escape sequence on line " + lineNumber);
			return '?';
		}
	}
	
	private char readOctal (int c)
	throws IOException
	{
		// Reads up to three octal digits. Escapes only reach here with a leading 0 to 3, so the
		// largest value is 3*64 + 7*8 + 7 = 255, and \101 gives 65. A non-octal character after
		// one or two digits is pushed back so it can still close the literal or be read as text.
		int c1 = Character.digit((char)c, 8);
		int c2 = Character.digit((char)(c = read()), 8);

		if (c2 < 0)
		{
			unread (c);
			return (char)c1;
		}
		else if (c < 0)
		{
			System.err.println ("invalid octal digit '" + ((char)c) + "' on line " + lineNumber);
		}
		
		int c3 = Character.digit((char)(c = read()), 8);

		if (c3 < 0)
		{
			unread (c);
			return (char) ((c1 << 3) + c2);
		}
		else if (c < 0)
		{
			System.err.println ("invalid octal digit '" + ((char)c) + "' on line " + lineNumber);
		}
		
		return (char) ((c1 << 6) + (c2 << 3) + c3);
	}

	private int lexNumber(int n)
	throws IOException
	{
		char c = (char) n;
		// A leading 0 followed by x or X switches to hex, so "0x1F" gives -15 with text "0x1F".
		// Otherwise the character after the 0 has already been read, and the decimal loop below
		// continues from it.
		if (c == '0')
		{
			/* hex? */
			tokenSource.append(c);
			n = read();
			c = (char)n;
			if (c == 'x'  ||  c == 'X')
			{
				tokenSource.append(c);
				return lexHexNumber(read());
			}
		}

		while (Character.isDigit(c))
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
		}

		// "12.5" gives -14, "1e+3" gives -14 and "12" gives -13. The exponent branch takes an
		// optional sign and then digits.
		if (c ==  '.')
		{
			tokenSource.append(c);
			return lexFraction(read());
		}
		else if (c ==  'e'  ||  c ==  'E')
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
			if (c == '-'  ||  c == '+')
			{
				tokenSource.append(c);
				n = read();
				c = (char) n;
			}
			while (Character.isDigit(c))
			{
				tokenSource.append(c);
				n = read();
				c = (char) n;
			}
			
			// The first character that is not part of the number is pushed back, so the next token
			// starts with it.
			unread(n);
			return -14;
		}
		else
		{
			unread(n);
			return -13;
		}
	}
	
	private int lexHexNumber (int n)
	throws IOException
	{
		char c = (char) n;
		// Only ASCII hex digits are taken, so "0xffL" gives "0xff" followed by an identifier "L".
		while (   (c >= '0' && c <= '9')
			   || (c >= 'a' && c <= 'f')
			   || (c >= 'A' && c <= 'F'))
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
		}
		
		unread(n);
		return -15;
	}

	private int lexFraction(int n)
	throws IOException
	{
		char c = (char) n;
		// Entered with the first character after the '.', so it reads the fraction digits and then
		// an optional exponent.
		while (Character.isDigit(c))
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
		}

		if (c == 'e'  ||  c == 'E')
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
			if (c == '-'  ||  c == '+')
			{
				tokenSource.append(c);
				n = read();
				c = (char) n;
			}
			
			while (Character.isDigit(c))
			{
				tokenSource.append(c);
				n = read();
				c = (char) n;
			}
		}

		unread(n);
		return -14;
	}

	private int lexIdentifier(int n)
	throws IOException
	{
		char c = (char) n;
		// Every style's part test accepts its own start characters, so the first character is
		// always appended. In ALPHA style, "ab12" lexes as "ab" and then the number 12.
		while (isIdentifierPart(c))
		{
			tokenSource.append(c);
			n = read();
			c = (char) n;
		}
		unread(n);

		return -10;
	}

	/**
	 * Returns the pooled instance equal to s and stores s the first time it is seen, so repeated
	 * token texts share one String. With internment off, s is returned as it is.
	 */
	private String internString(String s)
	{
		if (!internmentEnabled)
			return s;
		
		String result = (String) this.stringPool.get(s);
		if (result == null)
		{
			this.stringPool.put(s, s);
			result = s;
		}
		return result;
	}
	
	/** Test mode by operating from command line on a C or Java file. */
	public static void main(String[] args)
	{
		try 
		{
			// Lexes the named file with Java settings. It prints line, position and text for each
			// token to standard error, and echoes whitespace plus token text to standard output.
			// The loop stops after printing the -1 token.
			FileReader reader = new FileReader(args[0]);
			Lexer   lexer  = new Lexer(reader);
			lexer.setLexSlashSlashComments(true);
			lexer.setLexSlashStarComments(true);
			lexer.setUseBackslashEscapes(true);
			lexer.setIdStyle(JAVA_ID_STYLE);
			
			int  ttype;
			while (true)
			{
				ttype = lexer.getToken();
				System.err.println(lexer.getTokenLineNumber() + "\t" + lexer.getTokenPosition()
								+ "\t" + lexer.getTokenString(ttype));
				
				String tokString = lexer.getTokenString(ttype);
				showToken(lexer, tokString);
				
				if (ttype == -1)
					break;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			System.exit(1);
		}
		
		System.exit(0);
	}
	
	static void showToken(Lexer lexer, String tokenString)
	{
		// The whitespace is printed before the token text, so successive calls rebuild the input,
		// with quotes dropped and escapes decoded.
		String whiteSpace = lexer.getWhiteSpaceBeforeToken();
		System.out.print(whiteSpace);
		System.out.print(tokenString);
		System.out.flush();
	}
}
