/*
 * Shows and looks up one kind of DialogFragment by fragment tag, through a FragmentManager fixed
 * at construction. Subclasses decide in handleTag what each tag means, and use showWithTag and
 * findByTag to act on it.
 */
package com.torvalio.weather.view.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class DialogController<T extends DialogFragment> {
	private static final String LOG_TAG = "DialogController";

	private final FragmentManager fragmentManager;

	public DialogController(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract void handleTag(String tag);

	protected final void showWithTag(T dialog, String tag) {
		String message = "Showing dialog " + dialog + "with tag " + tag;
		dialog.show(fragmentManager, tag);
	}

	@Nullable
	protected final T findByTag(String tag) {
		String message = "Finding dialog by tag " + tag;
		// This cast is unchecked. It returns null when no fragment has the tag. A fragment of
		// another type under the same tag only fails later, where it is used as T.
		return (T)fragmentManager.findFragmentByTag(tag);
	}
}
