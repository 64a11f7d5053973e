/*
 * Receives the value a contract parsed from an activity's result.
 */
package activity.result;

public interface ActivityResultCallback {
    void onActivityResult(Object result);
}
