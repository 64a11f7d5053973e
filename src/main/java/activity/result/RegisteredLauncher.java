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
        ArrayList arrayList = activityResultRegistry.unmatchedKeys;
        LinkedHashMap linkedHashMap = activityResultRegistry.keyToCode;
        String key = this.key;
        Object code = linkedHashMap.get(key);
        ActivityResultContract activityResultContract = this.contract;
        if (code == null) {
            throw new IllegalStateException(("Attempting to launch an unregistered ActivityResultLauncher with contract " + activityResultContract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().").toString());
        }
        int intValue = ((Number) code).intValue();
        arrayList.add(key);
        try {
            activityResultRegistry.onLaunch(intValue, activityResultContract, input);
        } catch (Exception e) {
            arrayList.remove(key);
            throw e;
        }
    }
}
