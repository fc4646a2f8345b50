// Stand-in for the message broker client's temporary queue implementation
// (progress.message.jimpl.TemporaryQueue): a temporary queue with a name of the caller's choosing,
// so that others can address it by that name. On the broker it is a queue of that name; when
// owned by the connection of the session it was made in, it is removed from the broker when that
// connection closes, as well as by delete().
package progress.message.jimpl;

import javax.jms.JMSException;

public class TemporaryQueue extends progress.message.jclient.Queue implements javax.jms.TemporaryQueue
{
    private transient Session m_session;

    public TemporaryQueue()
    {
    }

    public TemporaryQueue(String name, Session session, boolean ownedByConnection)
    {
        super(name);
        m_session = session;
        if (ownedByConnection && session != null)
        {
            session.getOwningConnection().addTemporaryQueue(this);
        }
    }

    public void delete() throws JMSException
    {
        if (m_session != null)
        {
            m_session.getOwningConnection().deleteTemporaryQueue(this);
        }
    }
}
