/*
 * Carries one log line's fields as public finals. One constructor stores them as given; the other
 * applies a defaults mask first.
 */
package com.cyriro.android.api.common;

import java.util.Map;

/** A log line sent to the logging service. */
public final class ElkEvent {
    public final String message;
    public final String category;
    public final Map<String, String> metadata;
    public final String level;
    public final String userId;
    public final String examGuid;
    public final String error;

    public ElkEvent(String message, String category, Map<String, String> metadata, String level, String userId, String examGuid, String error) {
        this.message = message;
        this.category = category;
        this.metadata = metadata;
        this.level = level;
        this.userId = userId;
        this.examGuid = examGuid;
        this.error = error;
    }

    /** The eighth argument is a defaults mask: bit n set means argument n takes its default (level "info", the rest null). */
    public ElkEvent(String message, String category, Map<String, String> metadata, String level, String userId, String examGuid, String error, int defaults, Object marker) {
        // Bits 8, 16, 32 and 64 cover level, userId, examGuid and error, while message, category
        // and metadata are always passed through. For example, mask 72 gives level "info" and a
        // null error, keeping userId and examGuid.
        this(message, category, metadata, (defaults & 8) != 0 ? "info" : level, (defaults & 16) != 0 ? null : userId,
            (defaults & 32) != 0 ? null : examGuid, (defaults & 64) != 0 ? null : error);
    }
}
