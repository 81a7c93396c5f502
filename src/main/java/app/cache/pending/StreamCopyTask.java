/*
 * Runs one of three deferred actions: copying an input stream into a new repository file with
 * progress reporting, starting a download of listed items through BrowserActions, or setting
 * loading state and launching a Shizuku connection job. The six-argument constructor always sets
 * kind 0, while the seven-argument one takes kind explicitly. Each branch casts the generic fields
 * back to its own types, so a caller must put each value in the slot its branch reads.
 */
package app.cache.pending;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

import app.browse.BrowserViewModel;
import app.ui.screens.BrowserActions;
import app.ui.screens.ShizukuConnectJobKt;
import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Lambda shared by three call sites; {@code kind} selects the action run on invocation.
 */
public final class StreamCopyTask implements kotlin.jvm.functions.Function0<Object> {
	public final int kind;
	/**
	 * These slots change type by kind; the casts in invoke give each kind's layout.
	 */
	public final Object target;
	public final String name;
	public final Object extra;
	public final Object value;
	public final Object size;
	public final Object callback;

	public StreamCopyTask(FileRepository target, String name, InputStream extra, String value,
	                      Long size, kotlin.jvm.functions.Function1 callback) {
		this.kind = 0;
		this.target = target;
		this.name = name;
		this.extra = extra;
		this.value = value;
		this.size = size;
		this.callback = callback;
	}

	public StreamCopyTask(Object target, Object value, Object extra,
	                      Object size, Object callback, String name, int kind) {
		this.kind = kind;
		this.target = target;
		this.value = value;
		this.extra = extra;
		this.size = size;
		this.callback = callback;
		this.name = name;
	}

	@Override
	public Object invoke() {
		try {
			switch (kind) {
				case 0: {
					// copy the input stream into a new file of the repository
					InputStream input = (InputStream) extra;
					String label = (String) value;
					Long total = (Long) size;
					kotlin.jvm.functions.Function1 listener = (kotlin.jvm.functions.Function1) callback;
					FileRepository repo = (FileRepository) target;
					// For kind 0 the name is encoded before opening, size holds the expected
					// total, and value holds the String passed to copyStreams.
					OutputStream os = repo.openOutput(FileRepository.encodePath(name), null);
					try {
						// elapsedRealtime serves as the clock, so progress timing does not shift
						// when the wall clock changes.
						FileDownloader.INSTANCE.copyStreams(input, os, label, total, () -> android.os.SystemClock.elapsedRealtime(), listener);
						// close runs only after a full copy. If copying or close throws, the catch
						// aborts the stream instead and rethrows, which requires openOutput to
						// return an AbortableStream.
						os.close();
					} catch (Throwable t) {
						((AbortableStream) os).abort();
						throw t;
					}
					return kotlin.Unit.INSTANCE;
				}
				case 1:
					// Kind 1 layout: value is the Context, extra the view model, size the
					// coroutine scope, callback the snackbar host, and target the item list.
					BrowserActions.downloadItems((Context) value, (BrowserViewModel) extra, (CoroutineScope) size,
							(SnackbarHostState) callback, name, (List) target, true);
					return kotlin.Unit.INSTANCE;
				default: {
					MutableState loading = (MutableState) value;
					// Loading is set and any earlier error cleared before launching, so the job
					// starts from that state.
					loading.setValue(Boolean.TRUE);
					MutableState error = (MutableState) extra;
					error.setValue(null);
					kotlin.jvm.functions.Function1 onSession = (kotlin.jvm.functions.Function1) callback;
					String msg = name;
					Context ctx = (Context) size;
					ShizukuConnectJobKt.launchShizukuConnect((CoroutineScope) target, ctx, onSession, msg, error, loading);
					return kotlin.Unit.INSTANCE;
				}
			}
		} catch (Throwable t) {
			// sneakyThrow always throws, so this throw is never reached and only meets Java's rule
			// that the method end in a return or throw.
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions (e.g. from close()) that invoke() cannot declare.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable, checked or not,
		// propagates unchanged.
		throw (T) thrown;
	}
}
