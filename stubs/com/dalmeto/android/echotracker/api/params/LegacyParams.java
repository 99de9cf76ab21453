/* Stand-in for the event tracker SDK (its server cannot be had): logs each event, sends nothing. */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Immutable parameters of one event sent the legacy way. */
public class LegacyParams {

    private final String properties;
    private final EventType eventType;
    private final Map<String, String> headers;

    private LegacyParams(Builder builder) {
        this.properties = builder.properties;
        this.eventType = builder.eventType;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
    }

    public String getProperties() {
        return properties;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** The extra headers; never null. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {

        private String properties;
        private EventType eventType;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setProperties(String properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public LegacyParams build() {
            return new LegacyParams(this);
        }
    }
}
