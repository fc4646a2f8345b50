// Stand-in for the message broker client's topic implementation (progress.message.jimpl.Topic): a
// topic by name (see progress.message.jclient.Topic).
package progress.message.jimpl;

public class Topic extends progress.message.jclient.Topic
{
    public Topic()
    {
    }

    public Topic(String name)
    {
        super(name);
    }
}
