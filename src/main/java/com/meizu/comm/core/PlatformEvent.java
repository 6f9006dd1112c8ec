/*
 * Holds one platform event as an immutable record: the block id, the event id, the platform id
 * and, for failures, a code with a message. The two shorter constructors delegate to the full one.
 */
package com.meizu.comm.core;

/**
 * One event of a platform for a block: 11 loaded, 12 load failed, 20 shown, 21 show failed,
 * 22/23 closed, 30 clicked (40 reward: playback state).
 */
public class PlatformEvent {
    public final String blockId;
    public final int eventId;
    public final String platformId;
    public final int code;
    public final String message;

    public PlatformEvent(String blockId, int eventId, String platformId) {
        // Used for events with no error detail: the code is 0 and the message is null.
        this(blockId, eventId, platformId, 0, null);
    }

    public PlatformEvent(int eventId, String platformId) {
        // Used for events not tied to a block, so blockId stays null and readers must allow for
        // that.
        this(null, eventId, platformId, 0, null);
    }

    public PlatformEvent(String blockId, int eventId, String platformId, int code, String message) {
        this.blockId = blockId;
        this.eventId = eventId;
        this.platformId = platformId;
        this.code = code;
        this.message = message;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
