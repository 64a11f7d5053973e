/*
 * Ties one registered key to a lifecycle so its callback can be reached only while the owner is
 * started. On start it installs the callback in the registry and at once hands over any result
 * that arrived while it was stopped. On stop it removes the callback, so new results are parked in
 * the registry's bundle. On destroy it unregisters the key completely. All state lives in the
 * registry, and the observer holds only the key, contract and callback it needs to reinstall.
 */
package activity.result;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ActivityResultContract;

import util.BundleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;
    public final String key;
    public final ActivityResultRegistry registry;

    public ActivityResultLifecycleObserver(ActivityResultRegistry activityResultRegistry, String key, ActivityResultCallback activityResultCallback, ActivityResultContract activityResultContract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.callback = activityResultCallback;
        this.contract = activityResultContract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        Bundle bundle = activityResultRegistry.pendingBundle;
        Map keyToCallback = activityResultRegistry.keyToCallback;
        LinkedHashMap pendingResults = activityResultRegistry.pendingResults;
        String key = this.key;
        if (Lifecycle.Event.ON_START == lifecycleEvent) {
            ActivityResultContract activityResultContract = this.contract;
            ActivityResultCallback activityResultCallback = this.callback;
            keyToCallback.put(key, new CallbackEntry(activityResultContract, activityResultCallback));
            // A stored parsed output is passed on as it is and removed, so it is delivered only
            // once.
            if (pendingResults.containsKey(key)) {
                Object result = pendingResults.get(key);
                pendingResults.remove(key);
                activityResultCallback.onActivityResult(result);
            }
            // A raw result parked by dispatchResult is first parsed through the contract and then
            // removed from the bundle.
            ActivityResult activityResult = (ActivityResult) BundleUtils.getParcelable(key, bundle);
            if (activityResult != null) {
                bundle.remove(key);
                int resultCode = activityResult.resultCode;
                activityResultCallback.onActivityResult(activityResultContract.parseResult(activityResult.data, resultCode));
            }
            return;
        }
        if (Lifecycle.Event.ON_STOP == lifecycleEvent) {
            keyToCallback.remove(key);
            return;
        }
        if (Lifecycle.Event.ON_DESTROY == lifecycleEvent) {
            activityResultRegistry.unregister(key);
        }
    }
}
