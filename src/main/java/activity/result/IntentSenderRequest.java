/*
 * Holds what is needed to start an activity from an IntentSender: the sender, an optional fill-in
 * intent, and a flags mask with the flag values under it. It writes all four to a parcel.
 */
package activity.result;

import parcel.ParcelCreator;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(10);
    public final Intent fillInIntent;
    public final int flagValues;
    public final int flagsMask;
    public final IntentSender intentSender;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagValues = flagValues;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields go out in a fixed order (sender, fill-in intent, mask, values), and a reader
        // must take them in that same order.
        parcel.writeParcelable(this.intentSender, flags);
        parcel.writeParcelable(this.fillInIntent, flags);
        parcel.writeInt(this.flagsMask);
        parcel.writeInt(this.flagValues);
    }
}
