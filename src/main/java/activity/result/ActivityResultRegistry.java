/*
 * Matches activity results back to callbacks by string key. Each key gets a unique integer request
 * code, held in two mirrored maps. Launching adds the key to unmatchedKeys, and the subclass's
 * onLaunch starts the activity with that code. dispatchResult later maps the code back to the key
 * and either calls the callback or parks the raw result in pendingBundle until register or a
 * lifecycle observer picks it up. unregister releases a key's code, callback, parked results and
 * observers.
 */
package activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import util.BundleUtils;

import sequence.IntSequence;
import sequence.RandomIntRange;
import sequence.RandomSource;

import contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

public abstract class ActivityResultRegistry {
    /**
     * codeToKey and keyToCode are kept as inverses: reserveRequestCode writes both and unregister
     * removes both.
     */
    public final LinkedHashMap codeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToCode = new LinkedHashMap();
    public final LinkedHashMap keyToContainer = new LinkedHashMap();
    /**
     * Holds keys that were launched and still wait for a result; a key stays here after
     * unregister, so its code still maps back.
     */
    public final ArrayList unmatchedKeys = new ArrayList();
    public final transient LinkedHashMap keyToCallback = new LinkedHashMap();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final Bundle pendingBundle = new Bundle();

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = (String) this.codeToKey.get(requestCode);
        // Returning false tells the caller the code belongs to no key.
        if (key == null) {
            return false;
        }
        CallbackEntry callbackEntry = (CallbackEntry) this.keyToCallback.get(key);
        ActivityResultCallback activityResultCallback = callbackEntry == null ? null : callbackEntry.callback;
        ArrayList unmatchedKeys = this.unmatchedKeys;
        LinkedHashMap pendingResults = this.pendingResults;
        // Delivery needs both a live callback and an unanswered launch; otherwise the raw result
        // replaces any earlier parked output for the key. For example, a result for a key whose
        // observer is stopped lands in pendingBundle and is delivered on the next ON_START.
        if (activityResultCallback == null || !unmatchedKeys.contains(key)) {
            pendingResults.remove(key);
            ActivityResult activityResult = new ActivityResult(data, resultCode);
            this.pendingBundle.putParcelable(key, activityResult);
        } else {
            activityResultCallback.onActivityResult(callbackEntry.contract.parseResult(data, resultCode));
            // Removing the key marks the launch as answered, so a repeat result for it is parked
            // instead.
            unmatchedKeys.remove(key);
        }
        return true;
    }

    public abstract void onLaunch(int requestCode, ActivityResultContract activityResultContract, Object input);

    /**
     * The callback stays installed until unregister, with no lifecycle gating, and parked results
     * are delivered before this returns.
     */
    public final RegisteredLauncher register(String key, ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        reserveRequestCode(key);
        this.keyToCallback.put(key, new CallbackEntry(activityResultContract, activityResultCallback));
        LinkedHashMap pendingResults = this.pendingResults;
        if (pendingResults.containsKey(key)) {
            Object result = pendingResults.get(key);
            pendingResults.remove(key);
            activityResultCallback.onActivityResult(result);
        }
        Bundle bundle = this.pendingBundle;
        ActivityResult activityResult = (ActivityResult) BundleUtils.getParcelable(key, bundle);
        if (activityResult != null) {
            bundle.remove(key);
            int resultCode = activityResult.resultCode;
            activityResultCallback.onActivityResult(activityResultContract.parseResult(activityResult.data, resultCode));
        }
        return new RegisteredLauncher(this, key, activityResultContract);
    }

    public final RegisteredLauncher register(String key, LifecycleOwner lifecycleOwner, ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        reserveRequestCode(key);
        // Observers for the same key share one container, so unregister can remove them all.
        LifecycleContainer lifecycleContainer = (LifecycleContainer) this.keyToContainer.get(key);
        if (lifecycleContainer == null) {
            lifecycleContainer = new LifecycleContainer(lifecycle);
        }
        ActivityResultLifecycleObserver observer = new ActivityResultLifecycleObserver(this, key, activityResultCallback, activityResultContract);
        // The callback is not installed here; the observer installs it on ON_START.
        lifecycle.addObserver(observer);
        lifecycleContainer.observers.add(observer);
        this.keyToContainer.put(key, lifecycleContainer);
        return new RegisteredLauncher(this, key, activityResultContract);
    }

    public final void reserveRequestCode(String key) {
        LinkedHashMap keyToCode = this.keyToCode;
        // A key that already has a code keeps it, so registering it again reuses that code.
        if (keyToCode.get(key) != null) {
            return;
        }
        IntSequence intSequence = new IntSequence(new RandomIntRange(new RandomSource()));
        Iterator<Integer> it = intSequence.iterator();
        // Takes the first candidate from the random sequence that no other key holds; if the
        // sequence runs out, NoSuchElementException is thrown.
        while (it.hasNext()) {
            Integer code = it.next();
            if (!this.codeToKey.containsKey(code)) {
                this.codeToKey.put(code, key);
                keyToCode.put(key, code);
                return;
            }
        }
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    public final void unregister(String key) {
        // A key still waiting for a result keeps its code so dispatchResult can still find it;
        // since the callback is gone, that result is then parked.
        if (!this.unmatchedKeys.contains(key)) {
            Integer code = (Integer) this.keyToCode.remove(key);
            if (code != null) {
                this.codeToKey.remove(code);
            }
        }
        this.keyToCallback.remove(key);
        LinkedHashMap pendingResults = this.pendingResults;
        // Parked results are logged and dropped, because no callback remains to take them.
        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingResults.get(key));
            pendingResults.remove(key);
        }
        Bundle bundle = this.pendingBundle;
        if (bundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + BundleUtils.getParcelable(key, bundle));
            bundle.remove(key);
        }
        LifecycleContainer lifecycleContainer = (LifecycleContainer) this.keyToContainer.get(key);
        if (lifecycleContainer != null) {
            // Every observer is detached from its lifecycle before the container is forgotten, so
            // no later event calls unregister again.
            ArrayList observers = lifecycleContainer.observers;
            Iterator it = observers.iterator();
            while (it.hasNext()) {
                lifecycleContainer.lifecycle.removeObserver((LifecycleEventObserver) it.next());
            }
            observers.clear();
            this.keyToContainer.remove(key);
        }
    }
}
