/*
 * Keeps the loader, request, result, a RequestDelegate and a Bitmap between steps of ImageLoader's
 * execute. On invokeSuspend it sets the top bit of label and calls access$execute with this$0,
 * null, 0 and itself.
 */
package imageloader;

import android.graphics.Bitmap;

import requests.ImageRequest;
import requests.ImageResult;

public final class ExecuteContinuation extends u1.c_2 {
   public ImageLoader L$0;
   public ImageRequest L$1;
   public ImageResult L$2;
   public RequestDelegate L$3;
   public Bitmap L$4;
   public Object result;
   public int label;
   public final ImageLoader this$0;

   public ExecuteContinuation(ImageLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.this$0 = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ImageLoader.access$execute(this.this$0, null, 0, this);
   }
}
