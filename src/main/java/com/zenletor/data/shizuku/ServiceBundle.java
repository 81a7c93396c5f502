package com.zenletor.data.shizuku;

import app.browse.adapters.BrowseActionAdapter;
import app.dispatch.ActionFunction;

/**
 * Holds three references that are fixed at construction. None of them is checked, so any may be
 * null.
 */
public final class ServiceBundle {
   public final BrowseActionAdapter handle;
   public final ActionFunction function;
   public final ShizukuAction scope;

   public ServiceBundle(BrowseActionAdapter handle, ActionFunction function, ShizukuAction scope) {
      this.handle = handle;
      this.function = function;
      this.scope = scope;
   }
}
