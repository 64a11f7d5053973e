/*
 * Carries the outcome of a started activity, its result code and optional returned intent, through
 * a parcel; the registry parks it in a bundle until a callback can take it.
 */
package activity.result;

import parcel.ParcelCreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(9);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent data, int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        int code = this.resultCode;
        // RESULT_OK and RESULT_CANCELED print by name and any other code prints as its number, so
        // a code of 5 prints resultCode=5.
        return "ActivityResult{resultCode=" + (code != Activity.RESULT_OK ? code != Activity.RESULT_CANCELED ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK") + ", data=" + this.data + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        // A 0 or 1 flag goes before the intent so a reader knows whether an intent follows.
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
