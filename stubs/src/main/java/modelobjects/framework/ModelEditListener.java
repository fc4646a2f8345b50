// Stand-in for the model-objects GUI library (modelobjects.framework): hears of applied creations, edits, deletions.
package modelobjects.framework;

import java.util.EventListener;

public interface ModelEditListener extends EventListener
{
    void modelEdited(ModelEditEvent event);

    void modelCreated(ModelEditEvent event);

    void modelDeleted(ModelEditEvent event);
}
