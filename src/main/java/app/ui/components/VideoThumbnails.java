/*
 * Takes the frame at time zero of the retriever's source, scaled to the given width and height.
 */
package app.ui.components;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public abstract class VideoThumbnails {
    public static Bitmap scaledFrame(MediaMetadataRetriever retriever, int width, int height) {
        return retriever.getScaledFrameAtTime(0, 2, width, height);
    }
}
