/*
 * Runs startup components named in a metadata Bundle: discoverComponents keeps each key whose
 * value equals a string resource and whose class extends ItemRecord, then initialize builds each
 * one after its dependencies. getInstance lazily creates one shared instance with double-checked
 * locking on sLock. mDiscovered and mInstances persist across calls, so a component created once
 * is returned from mInstances afterwards instead of being built again. Class loading and creation
 * failures are rethrown as StartupException.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import app.compat.CompatHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed object
     * once another thread has published it.
     */
    public static volatile AppInitializer sInstance;

    public static final Object sLock = new Object();
    public final Context mContext;
    /**
     * Component classes found by discoverComponents; entries are only added, so a later discovery
     * pass also re-walks classes found earlier.
     */
    public final HashSet mDiscovered;
    /**
     * Maps each component class to the object its create returned; checked before building, so
     * each class is created at most once per instance.
     */
    public final HashMap mInstances;

    public AppInitializer(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to a shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet<>();
        this.mInstances = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        // Fast path without the lock; the second check under sLock stops two racing threads from
        // each building an instance.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    // Collects every metadata key whose value matches the startup marker and initializes those components.
    public final void discoverComponents(Bundle bundle) {
        // Marker value: only metadata entries whose string value equals this resource are treated
        // as components.
        String str = this.mContext.getString(2131427357);
        // A null bundle does nothing and throws nothing.
        if (bundle != null) {
            try {
                // One in-progress set is shared by every initialize call of this pass, which is
                // what lets a dependency cycle be seen across recursion.
                HashSet<Object> hashSet = new HashSet<>();
                Iterator<String> iterator = bundle.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (str.equals(bundle.getString(next, null))) {
                        // Only matching keys are loaded; an unknown class name raises
                        // ClassNotFoundException, rethrown as StartupException below.
                        Class<?> componentClass = Class.forName(next);
                        // Loadable classes that do not extend ItemRecord are skipped without
                        // error.
                        if (ItemRecord.class.isAssignableFrom(componentClass)) {
                            this.mDiscovered.add(componentClass);
                        }
                    }
                }
                Iterator it = this.mDiscovered.iterator();
                while (it.hasNext()) {
                    // Components already created, by an earlier pass or as another component's
                    // dependency, come back from mInstances without being rebuilt.
                    initialize((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    // Creates the component after its dependencies; the set holds the components in progress to detect cycles.
    public final Object initialize(Class cls, HashSet hashSet) {
        boolean traceEnabled = CompatHelpers.isTraceEnabled();
        try {
            if (traceEnabled) {
                CompatHelpers.beginTraceSection(cls.getSimpleName());
            }
            // Cycle check: if A depends on B and B on A, initialize(A) adds A, recurses into B,
            // B's dependency A is not yet in mInstances, so initialize(A) finds A in the set and
            // throws; the nested call sits inside the catch below, so the caller sees it wrapped
            // in StartupException.
            if (hashSet.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            Object result;
            if (!this.mInstances.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Needs a public no-argument constructor; any reflection failure is wrapped in
                    // StartupException.
                    ItemRecord itemRecord = (ItemRecord) cls.getDeclaredConstructor(null).newInstance(null);
                    List dependencies = itemRecord.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            // Dependencies already created are not revisited, so shared
                            // dependencies are built once.
                            if (!this.mInstances.containsKey(dependency)) {
                                initialize(dependency, hashSet);
                            }
                        }
                    }
                    // create runs only after every dependency exists in mInstances.
                    result = itemRecord.create(this.mContext);
                    // The class leaves the in-progress set only after create succeeds; after a
                    // failure the exception propagates anyway.
                    hashSet.remove(cls);
                    this.mInstances.put(cls, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            } else {
                result = this.mInstances.get(cls);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
