package com.jallenia.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;

public class FastJsonTools {
    /**
     * Every value comes back as text: {"level":5} gives "5".
     */
    public static HashMap<String, String> parseJsonToHashMap(String json) {
        return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }

    /**
     * Map keys are written in sorted order, so Unity gets one stable text: {"code":0,"result":""}.
     */
    public static String createJsonString(Object object) {
        return JSON.toJSONString(object, SerializerFeature.MapSortField);
    }
}
