/*
 * Serializes KeyViewConfig compactly by writing only fields that differ from a default, while
 * reading goes straight through Gson's own adapter. write walks the declared fields reflectively
 * and skips static and null ones. Doubles, other Numbers, Booleans and Strings are dropped when
 * zero, false or empty. Any other value is written as raw JSON only when its Gson form differs
 * from the same field on a reference instance.
 */
package com.torrera.yuanshenmap.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.torrera.lib.utils.ILOG
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig
import java.lang.reflect.Modifier

class KeyViewConfigAdapter : TypeAdapter<KeyViewConfig>() {
    val gson = Gson()
    private val defaultAdapter: TypeAdapter<KeyViewConfig> =
        gson.getAdapter(KeyViewConfig::class.java)
    /**
     * A reference instance is built once with -9999 and cloned; object-typed fields are compared
     * against its values.
     */
    private val compareKeyConfig: KeyViewConfig = KeyViewConfig(-9999).clone()
    override fun write(out: JsonWriter, value: KeyViewConfig) {
        out.beginObject()
        for (field in value.javaClass.declaredFields) {
            field.isAccessible = true
            val name = field.name
            val type = field.type
            val fieldValue = field[value]
            val modifiers = field.modifiers
            if (fieldValue != null && !Modifier.isStatic(modifiers)) {
                // Double is tested before the general Number check so that 0.0 is compared as a
                // double.
                if (fieldValue is Double) {
                    if (fieldValue != 0.0) {
                        out.name(name).value(fieldValue);
                    }
                    continue
                }

                if (fieldValue is Number) {
                    if (fieldValue != 0) {
                        out.name(name).value(fieldValue);
                    }
                    continue
                }


                if (fieldValue is Boolean) {
                    if (fieldValue == true) {
                        out.name(name).value(fieldValue);
                    }
                    continue
                }

                if (fieldValue is String) {
                    if (!TextUtils.isEmpty(fieldValue)) {
                        out.name(name).value(fieldValue);
                    }
                    continue
                }

                //1.获取默认值
                var compareValue = field.get(compareKeyConfig)
                var defaultStr = gson.toJson(fieldValue);
                //2.获取比较值
                var compareStr = gson.toJson(compareValue);
                if (defaultStr == compareStr) {
                    ILOG.i("本对象为默认对象，不写入文件：$defaultStr")
                } else {
                    out.name(name).jsonValue(defaultStr);
                }


            }
        }
        out.endObject()
    }

    /**
     * Fields that write omitted are absent from the JSON, so their values after reading are
     * whatever the default adapter leaves.
     */
    override fun read(jsonIn: JsonReader): KeyViewConfig {
        return defaultAdapter.read(jsonIn)
    }
}
