/*
 * Starts an activity-result request for one input; subclasses decide how.
 */
package activity.result;

public abstract class ActivityResultLauncher {
    public abstract void launch(Object input);
}
