// Stands in for the RongCloud IM SDK (io.rong.imlib.model): the base of every message type.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message's content. Each type carries an io.rong.imlib.MessageTag, encodes itself to bytes
 * (UTF-8 JSON here) and has a public constructor taking those bytes, by which received messages
 * are decoded. Parcelled as its encoded bytes; a type that travels in an Intent adds a CREATOR
 * reading them back.
 */
public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
