/*
 * Runs a named piece of work through a background task, can show one progress dialog shared by all
 * instances while it runs, and routes the outcome. Registered handlers are asked in insertion
 * order and may claim a result or an error. An unclaimed result goes by reflection to the listener
 * method whose ServiceCallback annotation lists that name. That name-to-method map is filled once
 * at construction. Each callback parameter is filled with the call's tag, with an entry of a Map
 * result, or with the whole result when its type fits.
 */
package com.welmedex.piceditor.app.service;

import android.content.Context;
import android.util.Log;

import com.welmedex.piceditor.app.service.annotation.CallbackParam;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.service.annotation.Tag;
import com.welmedex.piceditor.app.view.custom.DlgProg;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceContext {
    private static final String TAG = "ServiceContext";
    /**
     * Maps each name in a ServiceCallback annotation to its method. If two methods list the same
     * name, the later one in getMethods order wins, and that order is not fixed.
     */
    private Map<String, Method> callbacks;
    private Context context;
    /**
     * Receives the callbacks; only its public methods are found, inherited ones included, because
     * getMethods returns public members only.
     */
    private Object listener;
    /**
     * Stays null until a handler is supplied; a null list means every result goes straight to the
     * listener and every error is only logged.
     */
    private List<InvocationHandler> invocationHandlers;
    /**
     * One static dialog for the whole app, so concurrent calls share it and the first completion
     * to cancel it closes it for all of them.
     */
    private static DlgProg dlgProg;

    //开启对话框
    public static void build(Context context) {
        // Any failure to create or show the dialog is swallowed, so the service call still goes
        // ahead without it.
        try {
            if (context != null) {
                if (dlgProg == null) {
                    // The dialog is bound to the context passed when it is created; later calls
                    // reuse it even when they pass a different context.
                    dlgProg = new DlgProg(context);
                }
                dlgProg.show();
            }
        } catch (Exception e) {
        }
    }

    //取消对话框
    public static void cancel() {
        try {
            if (dlgProg != null && dlgProg.getContext() != null) {
                dlgProg.cancel();
                // Clearing the field lets the next build create a new dialog on the context it is
                // given.
                dlgProg = null;
            }
        } catch (Exception e) {
            // A dialog whose screen is gone is dropped all the same.
            dlgProg = null;
        }

    }

    public ServiceContext(Context context) {
        // The context doubles as the listener, so an activity passed here has its own annotated
        // methods called.
        this(context, null, context);
    }

    public ServiceContext(Context context, InvocationHandler invocationHandler) {
        this(context, invocationHandler, context);
    }

    public ServiceContext(Context context, InvocationHandler invocationHandler, Object listener) {
        this.context = context;
        this.callbacks = new HashMap<String, Method>();
        this.listener = listener;

        if (invocationHandler != null) {
            this.invocationHandlers = new ArrayList<InvocationHandler>();
            this.invocationHandlers.add(invocationHandler);
        }

        // Must come after listener is assigned, since it reads the listener's class; a null
        // listener fails here.
        cacheCallbackMethods();
    }

    /**
     * Shows no dialog; the tag given here is later passed to any callback parameter marked with
     * Tag.
     */
    public <T> void performAsyncCall(String name, Object tag, final ServiceInvocation<T> invocation) {
        ServiceAsyncTask<T> task = new ServiceAsyncTask<T>(name, invocation, tag);
        task.execute();
    }

    public <T> void performAsyncCall(String name, final ServiceInvocation<T> invocation) {
        // Always shows the progress dialog and passes a null tag.
        build(this.getContext());
        performAsyncCall(name, null, invocation);
    }


    /**
     * Shows the dialog only when isProg is true; the tag is null either way.
     */
    public <T> void performAsyncCall(String name, final ServiceInvocation<T> invocation, Boolean isProg) {
        if (isProg) {
            build(this.getContext());
        }
        performAsyncCall(name, null, invocation);
    }


    public void addInvocationHandler(InvocationHandler handler) {
        if (handler != null) {
            if (invocationHandlers == null) {
                invocationHandlers = new ArrayList<InvocationHandler>();
            }
            invocationHandlers.add(handler);
        }
    }

    private void cacheCallbackMethods() {
        Class clz = listener.getClass();
        ServiceCallback serviceCallback;
        for (Method method : clz.getMethods()) {
            if (method.isAnnotationPresent(ServiceCallback.class)) {
                serviceCallback = method.getAnnotation(ServiceCallback.class);
                // An annotation with an empty name array registers nothing.
                if (serviceCallback.value() != null && serviceCallback.value().length > 0) {
                    for (String name : serviceCallback.value()) {
                        this.callbacks.put(name, method);
                    }
                }
            }
        }
    }

    /**
     * Delivers the result without running the finalize handlers; callback below also runs them
     * afterwards, even if delivery throws.
     */
    protected void performCallback(String name, Object result, Object tag) {
        callbackInternal(name, result, tag);
    }

    protected void callback(String name, Object result) {
        callback(name, result, null);
    }

    protected void callback(String name, Object result, Object tag) {
        try {
            callbackInternal(name, result, tag);
        } finally {
            handleFinalize(name);
        }
    }

    /**
     * If no method is registered for the name, nothing is invoked; the task's onFinally still
     * cancels the dialog.
     */
    private void callbackInternal(String name, Object result, Object tag) {
        Log.d(TAG, "callback for " + name);
        // A name with no registered method is logged and otherwise ignored.
        if (this.callbacks.containsKey(name)) {
            Method method = this.callbacks.get(name);
            Class[] argTypes = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[argTypes.length];
            CallbackParam callbackParam;

            if (argTypes.length > 0) {
                // Example: for onLoad(@Tag Object t, @CallbackParam("list") List l, String s) and
                // the Map result {"list": items}, t gets the tag, l gets items, and s gets null
                // because a Map is not a String.
                for (int i = 0; i < argTypes.length; i++) {

                    // Reset for each parameter so that one parameter's CallbackParam cannot carry
                    // over to the next.
                    callbackParam = null;
                    boolean hasTag = false;

                    if (annotations[i] != null && annotations[i].length > 0) {
                        for (int j = 0; j < annotations[i].length; j++) {
                            if (annotations[i][j] instanceof CallbackParam)
                                callbackParam = (CallbackParam) annotations[i][j];
                            if (annotations[i][j] instanceof Tag) {
                                args[i] = tag;
                                hasTag = true;
                                // Tag takes precedence, and the break stops the scan, so a
                                // CallbackParam placed after Tag on the same parameter is never
                                // read.
                                break;
                            }

                        }
                    }
                    if (!hasTag) {
                        args[i] = resolveParameter(result, callbackParam, argTypes[i]);
                    }
                }
            }

            try {
                // Only access and target exceptions are logged here; any other exception
                // propagates after the finally block has cancelled the dialog.
                method.invoke(listener, args);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "error to invoke callback", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "error to invoke callback", e);
            } finally {
                cancel();
            }
        }
    }


    /**
     * Example: with a Map result holding key "id", a parameter annotated CallbackParam("id") gets
     * that entry whatever its type. Without the key, or without the annotation, the parameter gets
     * the whole result only if its declared type accepts it. Otherwise, or when the result is
     * null, it gets null.
     */
    protected Object resolveParameter(Object result, CallbackParam callbackParam, Class paramType) {
        Object param = null;
        if (result != null) {
            if (result instanceof Map && callbackParam != null && ((Map) result).containsKey(callbackParam.value())) {
                param = ((Map) result).get(callbackParam.value());
            } else {
                if (paramType.isAssignableFrom(result.getClass())) {
                    param = result;
                }
            }
        }
        return param;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Each handler's exception is logged, so one failing handler does not stop the rest.
     */
    private void handleFinalize(String name) {
        if (invocationHandlers != null) {
            for (InvocationHandler handler : invocationHandlers) {
                try {
                    handler.onFinalize(name);
                } catch (Throwable throwable) {
                    Log.e(TAG, "error to invoke handler's finalize method.", throwable);
                }
            }
        }
    }


    private void handleError(String name, Throwable e) {
        if (invocationHandlers != null) {
            for (InvocationHandler handler : invocationHandlers) {
                // The first handler that returns true ends the search, and the error is then not
                // logged here; an exception thrown by a handler is not caught.
                if (handler.handleError(name, e))
                    return;
            }
        }

        Log.e(TAG, "unhandled service invocation error.", e);
    }

    private <T> void handleSuccess(String name, T result, Object tag) {
        if (invocationHandlers != null) {
            for (InvocationHandler handler : invocationHandlers) {
                // A handler that returns true takes the result, and the listener callback is then
                // skipped.
                if (handler.handleResult(name, result))
                    return;
            }
        }
        performCallback(name, result, tag);
    }


    /**
     * The work the task runs; anything it throws is passed to the error handlers instead of the
     * callback.
     */
    public interface ServiceInvocation<T> {
        T invoke() throws Exception;
    }

    /**
     * Every method is a no-op that declines by default, so subclasses override only what they
     * need; false means the next handler is asked.
     */
    public static class InvocationHandler {
        public boolean handleResult(String serviceInvocationName, Object result) {
            return false;
        }

        public boolean handleError(String serviceInvocationName, Throwable error) {
            return false;
        }

        public void onFinalize(String serviceInvocationName) {
        }
    }

    /**
     * Success goes through performCallback, not callback, so finalize handlers run once, from
     * onFinally. onFinally also cancels the dialog, which an error or a handler that takes the
     * result would otherwise leave up.
     */
    private class ServiceAsyncTask<T> extends SafeAsyncTask<T> {

        private String name;
        private ServiceInvocation<T> invocation;

        private Object tag;

        public ServiceAsyncTask(String name, ServiceInvocation<T> invocation) {
            this(name, invocation, null);
        }

        public ServiceAsyncTask(String name, ServiceInvocation<T> invocation, Object tag) {
            this.name = name;
            this.invocation = invocation;
            this.tag = tag;
        }

        @Override
        public T call() throws Exception {
            return invocation.invoke();
        }

        @Override
        protected void onSuccess(T result) throws Exception {
            ServiceContext.this.handleSuccess(name, result, tag);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            ServiceContext.this.handleFinalize(name);
            cancel();
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            ServiceContext.this.handleError(name, t);
        }
    }
}
