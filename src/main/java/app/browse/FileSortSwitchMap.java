/*
 * Builds static lookup tables that turn enum constants into small case numbers starting at 1. Each
 * table is an int array sized to its enum's value count and filled one slot at a time, and slots
 * never assigned stay 0. Only the SortBy table and the CompletionBehavior table are stored in
 * fields.
 */
package app.browse;

import app.archive.TransferProgressState;

import com.zenletor.data.model.ConnectionProtocol;
import com.zenletor.data.model.SortBy;

public abstract class FileSortSwitchMap {
   /**
    * NAME, SIZE, DATE and TYPE map to 1, 2, 3 and 4 through their ordinals, so
    * sortByMap[SIZE.ordinal()] is 2.
    */
   public static final int[] $SwitchMap$com$zenletor$data$model$SortBy;
   /**
    * Indexed by CompletionBehavior position, so slots 0, 1 and 2 hold 1, 2 and 3.
    */
   public static final int[] $SwitchMap$app$browse$CompletionBehavior;

   static {
      int[] sortByMap = new int[SortBy.values().length];
      // Each write has its own try, so a constant missing at run time throws NoSuchFieldError for
      // that write alone. Its slot stays 0 and the later writes still run.
      try {
         sortByMap[SortBy.NAME.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         sortByMap[SortBy.SIZE.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         sortByMap[SortBy.DATE.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         sortByMap[SortBy.TYPE.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$zenletor$data$model$SortBy = sortByMap;

      int[] behaviorMap = new int[CompletionBehavior.values().length];
      try {
         // These writes use fixed indexes rather than ordinal calls.
         behaviorMap[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         CompletionBehavior behavior = CompletionBehavior.KEEP_OPEN;
         behaviorMap[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         CompletionBehavior behavior = CompletionBehavior.KEEP_OPEN;
         behaviorMap[2] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      int[] conflictMap = new int[ConflictAction.values().length];
      try {
         conflictMap[1] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         ConflictAction action = ConflictAction.NONE;
         conflictMap[2] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         ConflictAction action = ConflictAction.NONE;
         conflictMap[0] = 3;
      } catch (NoSuchFieldError ignored) {
      }

      int[] stageMap = new int[TransferProgressState.values().length];
      try {
         stageMap[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         TransferProgressState stage = TransferProgressState.READING_SOURCE;
         stageMap[1] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         TransferProgressState stage = TransferProgressState.READING_SOURCE;
         stageMap[2] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         TransferProgressState stage = TransferProgressState.READING_SOURCE;
         stageMap[3] = 4;
      } catch (NoSuchFieldError ignored) {
      }

      int[] protocolMap = new int[ConnectionProtocol.values().length];
      try {
         protocolMap[ConnectionProtocol.SFTP.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         protocolMap[ConnectionProtocol.FTP.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         protocolMap[ConnectionProtocol.SMB.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         protocolMap[ConnectionProtocol.WEBDAV.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {
      }
      // Published last, after every table has been filled.
      $SwitchMap$app$browse$CompletionBehavior = behaviorMap;
   }
}
