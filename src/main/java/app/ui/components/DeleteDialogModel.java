/*
 * Immutable value holding the title, message and confirm label of a delete confirmation dialog,
 * with equality, hashing and text form built from all three fields.
 */
package app.ui.components;

import app.ui.text.BrowseError;
import app.ui.text.ResourceText;

/**
 * Delete confirmation dialog content.
 */
public final class DeleteDialogModel {
    public final ResourceText title;
    public final BrowseError message;
    public final ResourceText confirmLabel;

    public DeleteDialogModel(ResourceText title, BrowseError message, ResourceText confirmLabel) {
        this.title = title;
        this.message = message;
        this.confirmLabel = confirmLabel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeleteDialogModel)) return false;
        DeleteDialogModel that = (DeleteDialogModel) other;
        // Two models are equal only when all three fields are equal. The fields are dereferenced
        // directly, so they must be non-null.
        return this.title.equals(that.title) && this.message.equals(that.message) && this.confirmLabel.equals(that.confirmLabel);
    }

    @Override
    public int hashCode() {
        // Computes (title * 31 + message) * 31 + confirmLabel. For example, field hashes of 1, 2
        // and 3 give (31 + 2) * 31 + 3 = 1026.
        return this.confirmLabel.hashCode() + ((this.message.hashCode() + (this.title.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "DeleteDialogModel(title=" + this.title + ", message=" + this.message + ", confirmLabel=" + this.confirmLabel + ")";
    }
}
