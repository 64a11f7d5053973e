/*
 * Serves as the launch handle the registry returns for one key and contract. Launching looks up
 * the key's request code, marks the key as waiting for a result, and hands the code, contract and
 * input to the registry's onLaunch.
 */
package activity.result;

import contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class RegisteredLauncher extends ActivityResultLauncher {
    public final ActivityResultContract contract;
    public final String key;
    public final ActivityResultRegistry registry;

    public RegisteredLauncher(ActivityResultRegistry activityResultRegistry, String key, ActivityResultContract activityResultContract) {
        this.registry = activityResultRegistry;
        this.key = key;
        this.contract = activityResultContract;
    }

    public final void launch(Object input) {
        ActivityResultRegistry activityResultRegistry = this.registry;
        ArrayList unmatchedKeys = activityResultRegistry.unmatchedKeys;
        LinkedHashMap keyToCode = activityResultRegistry.keyToCode;
        String key = this.key;
        Integer code = (Integer) keyToCode.get(key);
        ActivityResultContract activityResultContract = this.contract;
        // A missing code means the key holds no reservation, so no result could be routed back to
        // it.
        if (code == null) {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + activityResultContract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
        // The key is marked before onLaunch so a result that arrives during the call is matched;
        // the mark is undone on failure so no stale wait remains.
        unmatchedKeys.add(key);
        try {
            activityResultRegistry.onLaunch(code, activityResultContract, input);
        } catch (Exception e) {
            unmatchedKeys.remove(key);
            throw e;
        }
    }
}
