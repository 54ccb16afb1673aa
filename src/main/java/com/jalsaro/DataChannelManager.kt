package com.jalsaro

import com.zennorio.paas.X4Services
import com.zennorio.paas.DataChannelListener
import com.jalsaro.core.DataChannel

import java.nio.ByteBuffer

class DataChannelManager : DataChannelListener {

    val channels: HashMap<String, DataChannel> by lazy { HashMap() }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException. Each channel is
     * disposed before its entry is dropped.
     */
    fun closeAll() {
        with(channels.iterator()) {
            while (hasNext()) {
                next().value.dispose()
                remove()
            }
        }
    }

    /**
     * A channel arriving under an existing label replaces that entry and the previous channel is
     * disposed; every new channel is also bound to the audio record proxy.
     */
    override fun onDataChannel(label: String, dc: DataChannel) = channels.put(label, dc).let { old ->
        if (old != null && old !== dc) old.dispose()
    }.also {
        X4Services.audioRecordProxy().bindDataChannel(dc)
    }

    fun getDataChannel(label: String): DataChannel? = channels[label]

    /**
     * Returns null when no channel is registered under the label.
     */
    override fun onBinaryMessage(label: String, byteBuffer: ByteBuffer): Boolean? =
        getDataChannel(label)?.send(DataChannel.Buffer(byteBuffer, true))

    override fun destroy() = closeAll()
}
