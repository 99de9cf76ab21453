/* Stand-in for the event tracker SDK (its server cannot be had): logs each event, sends nothing. */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

import org.json.JSONObject;

/** Immutable parameters of one tracked event. */
public class TrackParams {

    private final JSONObject properties;
    private final boolean encryption;
    private final EventType eventType;

    private TrackParams(Builder builder) {
        this.properties = builder.properties;
        this.encryption = builder.encryption;
        this.eventType = builder.eventType;
    }

    /** The event properties; may be null. */
    public JSONObject getProperties() {
        return properties;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public EventType getEventType() {
        return eventType;
    }

    public static class Builder {

        private JSONObject properties;
        private boolean encryption;
        private EventType eventType;

        public Builder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public TrackParams build() {
            return new TrackParams(this);
        }
    }
}
