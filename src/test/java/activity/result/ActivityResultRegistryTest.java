/*
 * Drives ActivityResultRegistry through register, launch, unregister and dispatchResult, checking
 * its maps and what reaches the callback. A result arriving while no callback is attached is held
 * until one is, and lifecycle-bound registrations follow the owner's state. The last test
 * round-trips ActivityResult and IntentSenderRequest through a Parcel.
 */
package activity.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import contract.ActivityResultContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultRegistryTest {
    /**
     * launched gets two entries per onLaunch call, the code then the input; results collects each
     * value the callback receives.
     */
    private final List<Object> launched = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private final ActivityResultCallback callback = results::add;
    private final ActivityResultContract contract = new ActivityResultContract() {
        @Override
        public Object parseResult(Intent data, int resultCode) {
            // Shows a result as code:action; RESULT_OK is -1, so an intent with action done gives
            // -1:done, and a null intent gives -1:null.
            return resultCode + ":" + (data == null ? null : data.getAction());
        }
    };
    /**
     * Records launches instead of starting activities, so a test can read the code that launch
     * chose.
     */
    private final ActivityResultRegistry registry = new ActivityResultRegistry() {
        @Override
        public void onLaunch(int requestCode, ActivityResultContract activityResultContract, Object input) {
            launched.add(requestCode);
            launched.add(input);
        }
    };
    private final LifecycleOwner owner = new LifecycleOwner() {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    };
    /**
     * The cast holds because the owner returns its own LifecycleRegistry, which the tests move by
     * hand.
     */
    private final LifecycleRegistry lifecycle = (LifecycleRegistry) owner.getLifecycle();

    private int code(String key) {
        return (Integer) registry.keyToCode.get(key);
    }

    @Test
    public void launchedResultReachesCallbackParsedByContract() {
        RegisteredLauncher launcher = registry.register("pick", contract, callback);
        launcher.launch("input");
        int code = code("pick");
        // Assigned codes are at least 0x10000, clear of codes the app picks itself.
        assertTrue(code >= 0x10000);
        assertEquals(List.of(code, "input"), launched);
        // true means the code belongs to a registration; the never-assigned code 1 below gives
        // false and delivers nothing.
        assertTrue(registry.dispatchResult(code, Activity.RESULT_OK, new Intent("done")));
        assertEquals(List.of("-1:done"), results);
        assertFalse(registry.dispatchResult(1, Activity.RESULT_OK, null));
    }

    @Test
    public void resultWithoutListenerIsKeptUntilRegister() {
        registry.register("pick", contract, callback).launch(null);
        registry.unregister("pick");
        // Unregistered, the cancelled result (code 0, null intent) reaches nobody; registering the
        // same key again delivers it at once as 0:null.
        registry.dispatchResult(code("pick"), Activity.RESULT_CANCELED, null);
        assertTrue(results.isEmpty());
        registry.register("pick", contract, callback);
        assertEquals(List.of("0:null"), results);
    }

    @Test
    public void launchingUnregisteredLauncherThrows() {
        RegisteredLauncher launcher = registry.register("pick", contract, callback);
        registry.unregister("pick");
        // With the code-to-key map emptied, the old launcher has nothing to launch with and throws
        // IllegalStateException.
        assertTrue(registry.codeToKey.isEmpty());
        assertThrows(IllegalStateException.class, () -> launcher.launch("input"));
    }

    @Test
    public void lifecycleAttachesOnStartDetachesOnStopUnregistersOnDestroy() {
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        registry.register("pick", owner, contract, callback).launch("input");
        int code = code("pick");
        // The owner is only CREATED, so the result is held; reaching STARTED delivers it.
        registry.dispatchResult(code, Activity.RESULT_OK, null);
        assertTrue(results.isEmpty());
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertEquals(List.of("-1:null"), results);

        // ON_STOP detaches the callback but keeps the key; ON_DESTROY removes the key's container
        // and every observer.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(registry.keyToCallback.containsKey("pick"));
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertTrue(registry.keyToContainer.isEmpty());
        assertEquals(0, lifecycle.getObserverCount());
    }

    @Test
    public void unregisterDropsPendingResultAndObservers() {
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        registry.register("pick", owner, contract, callback).launch("input");
        registry.dispatchResult(code("pick"), Activity.RESULT_OK, null);
        // Unregistering while a result is held drops it and the observers, so a later STARTED
        // delivers nothing.
        registry.unregister("pick");
        assertFalse(registry.pendingBundle.containsKey("pick"));
        assertEquals(0, lifecycle.getObserverCount());
        lifecycle.setCurrentState(Lifecycle.State.STARTED);
        assertTrue(results.isEmpty());
    }

    /**
     * Rewinds to position 0 after writing, so createFromParcel reads from the start and not past
     * the data.
     */
    private static Parcel roundTrip(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void resultsTravelThroughParcel() {
        ActivityResult result = ActivityResult.CREATOR.createFromParcel(roundTrip(new ActivityResult(new Intent("done"), Activity.RESULT_OK)));
        assertEquals(Activity.RESULT_OK, result.resultCode);
        assertEquals("done", result.data.getAction());
        // toString spells the code as RESULT_OK and prints the intent.
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=Intent { act=done }}", result.toString());
        // A null intent comes back null through the 0 flag that ParcelCreator reads.
        assertNull(ActivityResult.CREATOR.createFromParcel(roundTrip(new ActivityResult(null, 5))).data);

        IntentSender sender = new IntentSender((IBinder) new Binder());
        IntentSenderRequest request = IntentSenderRequest.CREATOR.createFromParcel(roundTrip(new IntentSenderRequest(sender, new Intent("fill"), 3, 1)));
        assertEquals(sender, request.intentSender);
        assertEquals("fill", request.fillInIntent.getAction());
        assertEquals(3, request.flagsMask);
        assertEquals(1, request.flagValues);
        assertEquals(2, IntentSenderRequest.CREATOR.newArray(2).length);
    }
}
