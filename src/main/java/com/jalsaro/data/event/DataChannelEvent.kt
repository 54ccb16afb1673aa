/*
 * String event names sent over the data channel to start or stop the camera and audio recording.
 */
package com.jalsaro.data.event

interface DataChannelEvent {
    companion object {
        const val START_CAMERA = "startCamera"
        const val STOP_CAMERA = "stopCamera"
        const val START_AUDIO_RECORD = "startAudioRecord"
        const val STOP_AUDIO_RECORD = "stopAudioRecord"
    }

}
