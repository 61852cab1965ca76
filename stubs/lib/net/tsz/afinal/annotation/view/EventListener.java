// Stand-in for afinal's EventListener (net.tsz.afinal.annotation.view.EventListener), written from its callers.
package net.tsz.afinal.annotation.view;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards view events to the handler's methods named by click(), longClick(), itemClick(),
 * itemLongClick(), select() and noSelect(). The method, public or not and declared on the
 * handler's class or a superclass, takes the same parameters as the listener method; a long-click
 * handler returning boolean gives the result, otherwise the event counts as handled.
 */
public class EventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {

    private final Object handler;
    private String clickMethod;
    private String longClickMethod;
    private String itemClickMethod;
    private String itemLongClickMethod;
    private String selectMethod;
    private String noSelectMethod;

    public EventListener(Object handler) {
        this.handler = handler;
    }

    public EventListener click(String method) {
        clickMethod = method;
        return this;
    }

    public EventListener longClick(String method) {
        longClickMethod = method;
        return this;
    }

    public EventListener itemClick(String method) {
        itemClickMethod = method;
        return this;
    }

    public EventListener itemLongClick(String method) {
        itemLongClickMethod = method;
        return this;
    }

    public EventListener select(String method) {
        selectMethod = method;
        return this;
    }

    public EventListener noSelect(String method) {
        noSelectMethod = method;
        return this;
    }

    @Override
    public void onClick(View v) {
        invoke(clickMethod, new Class<?>[] { View.class }, v);
    }

    @Override
    public boolean onLongClick(View v) {
        return toBoolean(invoke(longClickMethod, new Class<?>[] { View.class }, v));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoke(itemClickMethod, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
                parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return toBoolean(invoke(itemLongClickMethod,
                new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
                parent, view, position, id));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(selectMethod, new Class<?>[] { AdapterView.class, View.class, int.class, long.class },
                parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(noSelectMethod, new Class<?>[] { AdapterView.class }, parent);
    }

    private static boolean toBoolean(Object result) {
        // A handler that returns no boolean, or returns null, counts as handled here. afinal's
        // EventListener gives false for a null result, so there the long click passes on.
        return result instanceof Boolean ? (Boolean) result : true;
    }

    private Object invoke(String methodName, Class<?>[] types, Object... args) {
        if (methodName == null || methodName.trim().length() == 0) {
            return null;
        }
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            Method method;
            try {
                method = c.getDeclaredMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                method.setAccessible(true);
                return method.invoke(handler, args);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        // Here a named method that no class up the chain declares throws, and so does any
        // exception from the handler above. afinal's EventListener catches such failures, prints
        // the stack trace and returns without calling anything.
        throw new RuntimeException("no method " + methodName + " in " + handler.getClass().getName());
    }
}
