// Stand-in for the model-objects GUI library (modelobjects.framework.model): a descriptor whose aspects are the
// bean properties of the model class, found with java.beans introspection.
package modelobjects.framework.model;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaBeanModelDescriptor extends ModelDescriptor
{
    public JavaBeanModelDescriptor(Class beanClass) throws IntrospectionException
    {
        this(beanClass, beanClass);
    }

    public JavaBeanModelDescriptor(Class beanClass, Object editTypeKey) throws IntrospectionException
    {
        super(beanClass, editTypeKey);
        BeanInfo info = Introspector.getBeanInfo(beanClass);
        PropertyDescriptor[] props = info.getPropertyDescriptors();
        for (int i = 0; i < props.length; i++)
        {
            if (props[i].getReadMethod() != null && !"class".equals(props[i].getName()))
            {
                addModelAspectAdapter(new BeanPropertyAspectAdapter(props[i]));
            }
        }
    }

    private static class BeanPropertyAspectAdapter extends ModelAspectAdapter
    {
        private final Method getter;
        private final Method setter;

        BeanPropertyAspectAdapter(PropertyDescriptor prop)
        {
            super(ModelAspectId.forName(prop.getName()), prop.getPropertyType());
            getter = prop.getReadMethod();
            setter = prop.getWriteMethod();
        }

        public boolean isReadonlyAspect()
        {
            return setter == null;
        }

        protected Object getAspectValue(Object modelObject, ModelObjectAdapter modelObjectAdapter)
        {
            try
            {
                return getter.invoke(modelObject, new Object[0]);
            }
            catch (InvocationTargetException e)
            {
                throw rethrow(e.getTargetException());
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        protected void setAspectValue(Object modelObject, Object newValue, ModelObjectAdapter modelObjectAdapter)
            throws PropertyVetoException
        {
            if (setter == null)
            {
                throw new UnsupportedOperationException("read-only aspect " + getModelAspectId());
            }
            try
            {
                setter.invoke(modelObject, new Object[] { newValue });
            }
            catch (InvocationTargetException e)
            {
                if (e.getTargetException() instanceof PropertyVetoException)
                {
                    throw (PropertyVetoException)e.getTargetException();
                }
                throw rethrow(e.getTargetException());
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }

        private static RuntimeException rethrow(Throwable t)
        {
            if (t instanceof RuntimeException)
            {
                return (RuntimeException)t;
            }
            if (t instanceof Error)
            {
                throw (Error)t;
            }
            return new IllegalStateException(t.getMessage(), t);
        }
    }
}
