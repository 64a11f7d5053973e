package parcel;

import activity.result.ActivityResult;
import activity.result.IntentSenderRequest;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable.Creator of ActivityResult (9) and of IntentSenderRequest (10).
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * 9 selects ActivityResult; every other value reads and makes IntentSenderRequest.
     */
    public final int which;

    public ParcelCreator(int which) {
        this.which = which;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the result code, then an int flag where 0 means no intent, so a 0 flag gives null
        // data; the writer must have used this order.
        if (this.which == 9) {
            int resultCode = parcel.readInt();
            Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
            return new ActivityResult(data, resultCode);
        }
        // Reads the sender, fill-in intent, flag mask and flag values in exactly this order.
        IntentSender intentSender = parcel.readParcelable(IntentSender.class.getClassLoader());
        Intent fillInIntent = parcel.readParcelable(Intent.class.getClassLoader());
        int flagsMask = parcel.readInt();
        int flagValues = parcel.readInt();
        return new IntentSenderRequest(intentSender, fillInIntent, flagsMask, flagValues);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array type follows which, the same way createFromParcel does.
        if (this.which == 9) {
            return new ActivityResult[size];
        }
        return new IntentSenderRequest[size];
    }
}
