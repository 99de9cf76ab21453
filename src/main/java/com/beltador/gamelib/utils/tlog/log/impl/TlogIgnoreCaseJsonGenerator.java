package com.beltador.gamelib.utils.tlog.log.impl;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.tlog.TLogReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class TlogIgnoreCaseJsonGenerator {
    /**
     * The report as a JSON object: the clazz's fields (or the parameters' keys) as keys, each
     * valued by the parameter of that name ignoring case.
     */
    public String create(TLogReport report) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (String field : report.fieldNames()) {
            object.put(field, report.valueOf(field));
        }
        return JSON.toJSONString(object);
    }
}
