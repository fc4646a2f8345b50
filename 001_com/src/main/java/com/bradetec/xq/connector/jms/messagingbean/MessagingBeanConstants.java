/*
 * Holds the string constants the messaging bean code reads: configuration tag and attribute names,
 * session transaction and acknowledge mode values, naming-service property keys and error message
 * texts. Every member is a package-private static field, so only classes in this package can use
 * them.
 */
package com.bradetec.xq.connector.jms.messagingbean;

public class MessagingBeanConstants
{

    // jndi tags
    static final String TOPIC = "TOPIC";
    /**
     * Session appends TOPIC or QUEUE to destination names to form its cache keys. It compares
     * types against QUEUE ignoring case and treats any other type as a topic.
     */
    static final String QUEUE = "QUEUE";
    static final String PRODUCER = "PRODUCER";
    static final String ResourceRef = "resourceRef";
    static final String ParameterRef = "parameterRef";

    // attributes or jndi-tag-names

    static final String NameAttribute = "name";
    static final String TypeAttribute = "type";
    static final String RoleAttribute = "role";
    static final String UserAttribute = "user";
    static final String PasswordAttribute = "password";

    static final String SessionTxnModeAttribute = "sessionTxnMode";
    static final String SessionAckModeAttribute = "sessionAckMode";
    static final String NoLocalAttribute = "noLocal";
    static final String MessageSelectorAttribute = "messageSelector";
    static final String DurableSubscriberAttribute = "durableSubscriberName";


    // session txn modes
    static final String SessionNoTxnMode = "NOT_TRANSACTED";
    static final String SessionTxnMode = "TRANSACTED";
    static String DupsOKAcknowledge = "DUPS_OK_ACKNOWLEDGE";

    //Tag name for easy bean
    static final String EasyBeanTagName = "easyBean";

    //Tag name for ssl params
    static final String SSLParamsTagName = "sslParams";

    // naming service tags
    static final String dirProviderURL         = "java.naming.provider.url";
    static final String dirLookupOU            = "naming.config.lookup.ou";
    static final String dirLookupCN      = "cn=";
    static final String dirLookupArgSeparator  = ", ";
    static final String dirCtxNotFound         = "Directory Context could not be created";

    static final String ProducerMsgListenerException = "Cannot set MessageListener on a producer destination";

}
