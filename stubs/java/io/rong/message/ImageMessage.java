// Stands in for the RongCloud IM SDK (io.rong.message): an image message (sent by the kit's ImagePlugin).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** Carries the picked image's uri (there is no file server here, so the uri is the one picked). */
@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri imageUri;

    public ImageMessage(byte[] data) {
        String uri = ContentJson.read(data).optString("imageUri", "");
        imageUri = uri.isEmpty() ? null : Uri.parse(uri);
    }

    private ImageMessage(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public static ImageMessage obtain(Uri imageUri) {
        return new ImageMessage(imageUri);
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public byte[] encode() {
        return ContentJson.write(ContentJson.put(new JSONObject(), "imageUri", imageUri == null ? "" : imageUri.toString()));
    }
}
