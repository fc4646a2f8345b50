// Stand-in for the model-objects GUI library (modelobjects.framework): hears of edits that failed to apply.
package modelobjects.framework;

import java.util.EventListener;

public interface ModelEditFailureListener extends EventListener
{
    void modelEditFailed(ModelEditFailureEvent event);
}
