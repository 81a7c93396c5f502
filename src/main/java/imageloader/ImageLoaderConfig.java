/*
 * Gathers image loader defaults: the application context, the shared Defaults.INSTANCE callbacks,
 * and a DefaultOptions made fresh for each config.
 */
package imageloader;

import android.content.Context;

import options.DefaultOptions;
import options.Defaults;

import requests.EventListener;

public final class ImageLoaderConfig {
   public final Context appContext;
   public final EventListener defaultCallbacks;
   public final DefaultOptions defaultOptions;

   public ImageLoaderConfig(Context context) {
      super();
      // Stores the application context rather than the passed one, so an Activity handed in is not
      // the context kept.
      this.appContext = context.getApplicationContext();
      this.defaultCallbacks = Defaults.INSTANCE;
      this.defaultOptions = new DefaultOptions();
   }
}
