/*
 * One TLog event. Its content is a "|"-separated line of the name and the clazz's declared fields
 * filled from the parameters (ignoring case), or, without a clazz or when made as JSON, a JSON
 * object; a converter, if any, is applied last. It is sent as a legacy event of the tracker, at
 * once or, when cached, once the report queue has started.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TLogReport {
    private final String name;
    private final boolean cache;
    private final Importance importance;
    private final TLogGroup cacheType;
    private final Map<String, Object> parameters;
    private final Class<?> clazz;
    private final LogConverter logConverter;
    private final Map<String, String> headers;
    private final boolean json;

    private TLogReport(Builder builder) {
        name = builder.name;
        cache = builder.cache;
        importance = builder.importance;
        cacheType = builder.cacheType;
        parameters = new LinkedHashMap<>(builder.parameters);
        clazz = builder.clazz;
        logConverter = builder.logConverter;
        headers = new LinkedHashMap<>(builder.headers);
        json = builder.json;
    }

    public static Builder newBuilder(String name) {
        return new Builder(name);
    }

    /**
     * The clazz's declared instance fields in order, or the parameters' keys without a clazz.
     */
    public List<String> fieldNames() {
        List<String> names = new ArrayList<>();
        if (clazz == null) {
            names.addAll(parameters.keySet());
            return names;
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                names.add(field.getName());
            }
        }
        return names;
    }

    /**
     * The parameter whose key equals name ignoring case, or "" when there is none.
     */
    public Object valueOf(String name) {
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && entry.getValue() != null) {
                return entry.getValue();
            }
        }
        return "";
    }

    public String getContent() {
        String content;
        if (json) {
            content = new TlogIgnoreCaseJsonGenerator().create(this);
        } else if (clazz == null) {
            content = JSON.toJSONString(parameters);
        } else {
            StringBuilder sb = new StringBuilder(name);
            for (String field : fieldNames()) {
                sb.append('|').append(valueOf(field));
            }
            content = sb.toString();
        }
        return logConverter != null ? logConverter.convert(content) : content;
    }

    public void reportTLog() {
        if (cache) {
            TLogReportQueue.getInstance().add(this);
        } else {
            send();
        }
    }

    void send() {
        LegacyParams.Builder builder = new LegacyParams.Builder()
                .setProperties(getContent())
                .setEventType(EventType.INSTANT);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        EchoTracker.getInstance().trackLegacy(name, builder.build());
    }

    @Override
    public String toString() {
        return name + "(importance=" + importance + ", cacheType=" + cacheType + ")";
    }

    /**
     * Turns the report's content into what is sent, such as its encrypted form.
     */
    public interface LogConverter {
        String convert(String content);
    }

    public static class Builder {
        private final String name;
        private final Map<String, Object> parameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean cache;
        private Importance importance = Importance.NORMAL;
        private TLogGroup cacheType;
        private Class<?> clazz;
        private LogConverter logConverter;
        private boolean json;

        public Builder(String name) {
            this.name = name;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setImportance(Importance importance) {
            this.importance = importance;
            return this;
        }

        public Builder setCacheType(TLogGroup cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setParameter(String key, Object value) {
            parameters.put(key, value);
            return this;
        }

        public Builder setParameter(Map<String, ?> parameters) {
            this.parameters.putAll(parameters);
            return this;
        }

        public Builder setClazz(Class<?> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder setLogConverter(LogConverter logConverter) {
            this.logConverter = logConverter;
            return this;
        }

        public Builder addHeader(Map.Entry<String, String> header) {
            headers.put(header.getKey(), header.getValue());
            return this;
        }

        /**
         * Makes the content the JSON object of TlogIgnoreCaseJsonGenerator.
         */
        public Builder setJson(boolean json) {
            this.json = json;
            return this;
        }

        public TLogReport create() {
            return new TLogReport(this);
        }
    }
}
