// Stand-in for the model-objects GUI library (modelobjects.framework): makes the new model a form starts from.
package modelobjects.framework;

public interface ModelObjectFactory
{
    /** Returns the new model, or null when none is made (e.g. the user cancelled). */
    Object createNewInstance();

    Class getModelObjectType();

    boolean isCreationInteractive();
}
