/*
 * Gson TypeToken capturing X4CGMessage<DCAudioRecorderConfigMsg> so its generic parameter survives
 * erasure at runtime.
 */
package com.zennorio.paas;

import com.google.gson.reflect.TypeToken;
import com.jalsaro.data.message.DCAudioRecorderConfigMsg;
import com.jalsaro.data.message.X4CGMessage;

public final class AudioRecorderConfigMessageType
        extends TypeToken<X4CGMessage<DCAudioRecorderConfigMsg>> {

}
