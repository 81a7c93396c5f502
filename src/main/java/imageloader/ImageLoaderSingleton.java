/*
 * Lazily creates one shared ImageLoader through AppUtils.createRepository, using double-checked
 * locking on LOCK with a volatile instance.
 */
package imageloader;

import android.content.Context;

import app.helpers.AppUtils;

public final class ImageLoaderSingleton {
   public static volatile ImageLoader instance;
   public static final ImageLoaderSingleton LOCK = new ImageLoaderSingleton();

   public static final ImageLoader getInstance(Context context) {
      ImageLoader loader = instance;
      if (loader == null) {
         synchronized(LOCK) {
            // Reading instance again under the lock stops a thread that waited here from creating
            // a second loader.
            loader = instance;
            if (loader == null) {
               context.getApplicationContext();
               loader = instance = AppUtils.createRepository(context);
            }
         }
      }

      return loader;
   }
}
