/*
 * Pairs a contract with its callback: the contract parses the raw result, and the callback
 * receives the parsed value.
 */
package activity.result;

import contract.ActivityResultContract;

public final class CallbackEntry {
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public CallbackEntry(ActivityResultContract activityResultContract, ActivityResultCallback activityResultCallback) {
        this.contract = activityResultContract;
        this.callback = activityResultCallback;
    }
}
