/*
 * Stand-in for React Native (a host program that can't run on the JVM): the bridge between the
 * packages and the JS side. It holds the modules under their JS names and the view managers under
 * their component names, and calls a module's @ReactMethod by name as a call from JS would.
 */
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstance {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

    public ReactInstance(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return modules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    /** The names of a module's @ReactMethod methods, as JS sees them. */
    public static List<String> reactMethodNames(NativeModule module) {
        List<String> names = new ArrayList<>();
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class)) {
                names.add(method.getName());
            }
        }
        names.sort(null);
        return names;
    }

    /** A call from JS: the module's @ReactMethod of that name, with as many arguments. */
    public void call(String moduleName, String methodName, Object... args) {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterCount() == args.length) {
                invoke(method, module, args);
                return;
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
    }

    /** Calls the method as the host does: what it throws reaches the caller unwrapped. */
    public static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
