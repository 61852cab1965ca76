/*
 * Supplies, on request, the ContentItem to submit as a note.
 */
package com.elderex.qjy.common.callback;

import com.elderex.qjy.data.ContentItem;

public interface SubmitNoteProvider {
    ContentItem getSubmitNote();
}
