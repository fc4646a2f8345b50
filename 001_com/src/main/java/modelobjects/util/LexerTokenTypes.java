package modelobjects.util;

/**
 * Token types returned by {@link Lexer#getToken()}.
 * <p>
 * End of input is -1; identifiers -10, double- and single-quoted strings -11 and -12, integer,
 * decimal and hexadecimal numbers -13, -14 and -15; the operators and separators run from -20
 * ("=") to -65 ("~"), see {@link Lexer#getOperatorName(int)}. Any other character is returned
 * as its own (positive) character code.
 */
public interface LexerTokenTypes
{
}
