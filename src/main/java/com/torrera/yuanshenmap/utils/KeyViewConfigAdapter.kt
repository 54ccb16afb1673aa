package com.torrera.yuanshenmap.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.torrera.lib.utils.ILOG
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig
import java.lang.reflect.Modifier

/**
 * Writes only fields that differ from an empty value: zero numbers, false booleans, empty strings
 * and nulls are left out, and so are other fields whose JSON matches a fresh KeyViewConfig.
 * Reading goes through Gson's default adapter.
 */
class KeyViewConfigAdapter : TypeAdapter<KeyViewConfig>() {
    val gson = Gson()
    private val defaultAdapter: TypeAdapter<KeyViewConfig> =
        gson.getAdapter(KeyViewConfig::class.java)
    /**
     * Reference instance for non-primitive fields, compared by JSON text.
     */
    private val compareKeyConfig: KeyViewConfig = KeyViewConfig(-9999).clone()
    override fun write(out: JsonWriter, value: KeyViewConfig) {
        out.beginObject()
        for (field in value.javaClass.declaredFields) {
            field.isAccessible = true
            val name = field.name
            val type = field.type
            val o = field[value]
            val modifiers = field.modifiers
            // Static fields and null values are never written.
            if (o != null && !Modifier.isStatic(modifiers)) {
                // Double is checked before Number because a boxed 0.0 is not equal to the Int 0.
                if (o is Double) {
                    if (o != 0.0) {
                        out.name(name).value(o);
                    }
                    continue
                }

                if (o is Number) {
                    if (o != 0) {
                        out.name(name).value(o);
                    }
                    continue
                }


                if (o is Boolean) {
                    if (o == true) {
                        out.name(name).value(o);
                    }
                    continue
                }

                if (o is String) {
                    if (!TextUtils.isEmpty(o)) {
                        out.name(name).value(o);
                    }
                    continue
                }

                //1.获取默认值
                var compareValue = field.get(compareKeyConfig)
                var defaultStr = gson.toJson(o);
                //2.获取比较值
                var compareStr = gson.toJson(compareValue);
                if (defaultStr == compareStr) {
                    ILOG.i("本对象为默认对象，不写入文件：$defaultStr")
                } else {
                    // defaultStr is already serialized, so it is inserted raw instead of being
                    // encoded again.
                    out.name(name).jsonValue(defaultStr);
                }


            }
        }
        out.endObject()
    }

    override fun read(jsonIn: JsonReader): KeyViewConfig {
        return defaultAdapter.read(jsonIn)
    }
}
