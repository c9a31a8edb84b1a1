/*
 * Parses the shared response wrapper with fastjson. Passing clazz to TypeReference fills in T at
 * runtime, so the result field is built as clazz rather than as a generic JSON object.
 */
package com.norsalia.users.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsalia.users.beans.GeneralResultBean;

public class JsonUtils {

    /** 解析通用返回，result 按 clazz 解析 */
    public static <T> GeneralResultBean<T> parseGeneralResult(String json, Class<T> clazz) {
        return JSON.parseObject(json, new TypeReference<GeneralResultBean<T>>(clazz) {});
    }
}
