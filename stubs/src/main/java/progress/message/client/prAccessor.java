// Stand-in for the message broker client's message texts (progress.message.client.prAccessor): the
// texts of the client's exceptions by key. The connection stand-in (progress.message.jimpl.Connection)
// reports a lost connection with the text of STR008.
package progress.message.client;

import java.util.HashMap;
import java.util.Map;

public final class prAccessor
{
    private static final Map<String, String> s_texts = new HashMap<String, String>();
    static
    {
        s_texts.put("STR008", "Connection dropped");
    }

    private prAccessor()
    {
    }

    /**
     * @return the text for the key, or the key itself when there is none
     */
    public static String getString(String key)
    {
        String text = s_texts.get(key);
        return text == null ? key : text;
    }
}
