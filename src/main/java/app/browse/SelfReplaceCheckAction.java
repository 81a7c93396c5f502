package app.browse;

import com.zenletor.data.model.FileItem;

import app.cache.pending.RemoteStorage;

/**
 * Throws IllegalArgumentException for a FileItem when the destination's isChildPath, given the
 * upload source's identifier and the item's path, returns true. create binds the item to L$0, and
 * invoke runs a fresh copy on n1.o.a and returns n1.o.a.
 */
public final class SelfReplaceCheckAction extends u1.i_2 implements C1.e_2 {
   public Object L$0;
   public final UploadSource owner;
   public final RemoteStorage $destination;

   public SelfReplaceCheckAction(UploadSource source, RemoteStorage destination, s1.c_2 continuation) {
      super(2, continuation);
      this.owner = source;
      this.$destination = destination;
   }

   @Override
   public final s1.c_2 create(Object item, s1.c_2 continuation) {
      SelfReplaceCheckAction action = new SelfReplaceCheckAction(this.owner, this.$destination, continuation);
      action.L$0 = item;
      return action;
   }

   @Override
   public final Object invoke(Object item, Object continuation) {
      // The exception from invokeSuspend is not caught here, so it reaches invoke's caller.
      SelfReplaceCheckAction action = (SelfReplaceCheckAction)this.create((FileItem)item, (s1.c_2)continuation);
      n1.o unit = n1.o.a;
      action.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      FileItem item = (FileItem)this.L$0;
      String identifier = this.owner.identifier;
      // A null identifier skips the check, so every item passes.
      if (identifier != null) {
         String path = item.getPath();
         if (this.$destination.isChildPath(identifier, path)) {
            throw new IllegalArgumentException("A file cannot replace itself");
         }
      }

      return n1.o.a;
   }
}
