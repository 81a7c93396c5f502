/*
 * Runs one of two click actions on a shared message state, picked by which constructor built it.
 * The three-argument form copies text to the system clipboard and writes a success or failure
 * ResourceText into messageState. The four-argument form looks up the launch intent of a fixed
 * package and starts it. It writes the plain text into messageState only when there is no intent
 * or the start throws, so a successful start leaves the state untouched.
 */
package app.ui.components;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.MutableState;

import com.zenletor.R;

import app.ui.text.DynamicText;
import app.ui.text.ResourceText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ClipboardOrShizukuAction implements Function0 {
    public final Context context;
    public final int switching_field;
    public final String text;
    public final MutableState messageState;

    public ClipboardOrShizukuAction(Context context, String text, ColumnScopeInstance instance, MutableState messageState) {
        this.switching_field = 1;
        this.context = context;
        this.text = text;
        this.messageState = messageState;
    }

    public ClipboardOrShizukuAction(Context context, String text, MutableState messageState) {
        this.switching_field = 0;
        this.context = context;
        this.text = text;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                Unit unit = Unit.INSTANCE;
                Context context = this.context;
                String text = this.text;
                Object result;
                try {
                    // A missing clipboard service becomes an exception, so it flows into the same
                    // catch and is reported as a copy failure.
                    Object systemService = context.getSystemService(ClipboardManager.class);
                    if (systemService == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText(context.getString(R.string.cd_copy_to_clipboard), text));
                    result = unit;
                } catch (Throwable th) {
                    result = th;
                }
                // result is Unit on success or the caught Throwable, so a non-null error is the
                // only failure signal.
                Throwable error = result instanceof Throwable ? (Throwable) result : null;
                if (error == null) {
                    this.messageState.setValue(new ResourceText(R.string.shizuku_copied, java.util.Collections.emptyList()));
                } else {
                    String message = error.getMessage();
                    // The failure message gets one argument: the exception text as it is, or the
                    // generic copy-failed resource when the exception has no message. For example,
                    // a null clipboard service yields the text "Required value was null.".
                    List list = java.util.Collections.singletonList(message != null ? new DynamicText(message) : new ResourceText(R.string.shizuku_copy_failed, java.util.Collections.emptyList()));
                    this.messageState.setValue(new ResourceText(R.string.shizuku_copied_failed, list));
                }
                return unit;
            // Any switching_field other than 0 lands here, so only the three-argument constructor
            // reaches the clipboard branch.
            default:
                Unit unit2 = Unit.INSTANCE;
                MutableState mutableState = this.messageState;
                String str = this.text;
                Context context2 = this.context;
                // Null here means the package manager found no launchable activity for that
                // package.
                Intent launchIntentForPackage = context2.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
                if (launchIntentForPackage == null) {
                    mutableState.setValue(str);
                } else {
                    Object launchResult;
                    try {
                        context2.startActivity(launchIntentForPackage);
                        launchResult = unit2;
                    } catch (Throwable th2) {
                        launchResult = th2;
                    }
                    if (launchResult instanceof Throwable) {
                        mutableState.setValue(str);
                    }
                }
                return unit2;
        }
    }
}
