package com.zennorio.paas;

import com.google.gson.reflect.TypeToken;
import com.jalsaro.data.message.X4CGMessageWrap;

/**
 * 用于 Gson 反序列化 X4CGMessageWrap 的 TypeToken。
 */
public final class MessageWrapTypeToken extends TypeToken<X4CGMessageWrap> {
}
