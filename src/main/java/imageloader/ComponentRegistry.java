/*
 * Holds five mutable lists of image-loading components taken from a ComponentRegistryBuilder
 * through r_2.Z0. Fetchers and decoders can be appended afterwards.
 */
package imageloader;

import decode.Decoder;

import fetch.FetcherFactory;

import java.util.ArrayList;

import o1.r_2;

public final class ComponentRegistry {
   public final ArrayList interceptors;
   public final ArrayList decoders;
   public final ArrayList mappers;
   public final ArrayList fetchers;
   public final ArrayList keyers;

   public ComponentRegistry(ComponentRegistryBuilder builder) {
      this.interceptors = r_2.Z0(builder.interceptors);
      this.decoders = r_2.Z0(builder.decodeFactories);
      this.mappers = r_2.Z0(builder.mappers);
      this.fetchers = r_2.Z0(builder.fetchFactories);
      this.keyers = r_2.Z0(builder.keyers);
   }

   public final void addFetcher(FetcherFactory factory, Class type) {
      // Each fetcher is stored as an n1.g_2 built from the factory and the Class passed in.
      // addDecoder below stores decoders the same way.
      this.fetchers.add(new n1.g_2(factory, type));
   }

   public final void addDecoder(Decoder decoder, Class type) {
      this.decoders.add(new n1.g_2(decoder, type));
   }
}
