/*
 * Turns a result code and returned intent into one result value.
 */
package contract;

import android.content.Intent;

public abstract class ActivityResultContract {
    public abstract Object parseResult(Intent data, int resultCode);
}
