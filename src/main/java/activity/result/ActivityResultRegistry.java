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
    public final LinkedHashMap codeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToCode = new LinkedHashMap();
    public final LinkedHashMap keyToContainer = new LinkedHashMap();
    public final ArrayList unmatchedKeys = new ArrayList();
    public final transient LinkedHashMap keyToCallback = new LinkedHashMap();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final Bundle pendingBundle = new Bundle();

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        LinkedHashMap linkedHashMap = this.codeToKey;
        String key = (String) linkedHashMap.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackEntry callbackEntry = (CallbackEntry) this.keyToCallback.get(key);
        ActivityResultCallback activityResultCallback = callbackEntry == null ? null : callbackEntry.callback;
        ArrayList arrayList = this.unmatchedKeys;
        LinkedHashMap pendingResults = this.pendingResults;
        if (activityResultCallback == null || !arrayList.contains(key)) {
            pendingResults.remove(key);
            ActivityResult activityResult = new ActivityResult(data, resultCode);
            this.pendingBundle.putParcelable(key, activityResult);
        } else {
            activityResultCallback.onActivityResult(callbackEntry.contract.parseResult(data, resultCode));
            arrayList.remove(key);
        }
        return true;
    }

    public abstract void onLaunch(int requestCode, ActivityResultContract activityResultContract, Object input);

    public final RegisteredLauncher register(String key, ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        reserveRequestCode(key);
        this.keyToCallback.put(key, new CallbackEntry(activityResultContract, activityResultCallback));
        LinkedHashMap linkedHashMap = this.pendingResults;
        if (linkedHashMap.containsKey(key)) {
            Object obj = linkedHashMap.get(key);
            linkedHashMap.remove(key);
            activityResultCallback.onActivityResult(obj);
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
        LifecycleContainer lifecycleContainer = (LifecycleContainer) this.keyToContainer.get(key);
        if (lifecycleContainer == null) {
            lifecycleContainer = new LifecycleContainer(lifecycle);
        }
        ActivityResultLifecycleObserver observer = new ActivityResultLifecycleObserver(this, key, activityResultCallback, activityResultContract);
        lifecycle.addObserver(observer);
        lifecycleContainer.observers.add(observer);
        this.keyToContainer.put(key, lifecycleContainer);
        return new RegisteredLauncher(this, key, activityResultContract);
    }

    public final void reserveRequestCode(String key) {
        LinkedHashMap linkedHashMap = this.keyToCode;
        if (((Integer) linkedHashMap.get(key)) != null) {
            return;
        }
        IntSequence intSequence = new IntSequence(new RandomIntRange(new RandomSource()));
        Iterator it = intSequence.iterator();
        while (it.hasNext()) {
            Number number = (Number) it.next();
            Integer code = number.intValue();
            if (!this.codeToKey.containsKey(code)) {
                int intValue = number.intValue();
                this.codeToKey.put(Integer.valueOf(intValue), key);
                linkedHashMap.put(key, Integer.valueOf(intValue));
                return;
            }
        }
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    public final void unregister(String key) {
        if (!this.unmatchedKeys.contains(key)) {
            Integer num = (Integer) this.keyToCode.remove(key);
            if (num != null) {
                this.codeToKey.remove(num);
            }
        }
        this.keyToCallback.remove(key);
        LinkedHashMap linkedHashMap = this.pendingResults;
        if (linkedHashMap.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + linkedHashMap.get(key));
            linkedHashMap.remove(key);
        }
        Bundle bundle = this.pendingBundle;
        if (bundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + ((ActivityResult) BundleUtils.getParcelable(key, bundle)));
            bundle.remove(key);
        }
        LifecycleContainer lifecycleContainer = (LifecycleContainer) this.keyToContainer.get(key);
        if (lifecycleContainer != null) {
            ArrayList arrayList = lifecycleContainer.observers;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                lifecycleContainer.lifecycle.removeObserver((LifecycleEventObserver) it.next());
            }
            arrayList.clear();
            this.keyToContainer.remove(key);
        }
    }
}
