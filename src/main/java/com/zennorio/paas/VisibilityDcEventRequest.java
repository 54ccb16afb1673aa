/*
 * Builds a data-channel event carrying a key map or mouse visibility flag, as JSON nested in three
 * layers. The two factories set the event type and store the boolean as "true" or "false".
 * generateDcEventDataToSend serializes a VisibilityPayload and embeds that string in a
 * MessageEnvelope. It then embeds that result in an AndroidEventEnvelope, so each inner layer
 * arrives as an escaped string, not a nested object.
 */
package com.zennorio.paas;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.sdk.event.dcevent.CGDEventCloudAppWindowStatusRequest;

public class VisibilityDcEventRequest implements GmCgDcEventRequest {
    private static final String TAG = CGDEventCloudAppWindowStatusRequest.class.getSimpleName();

    public String eventType;
    public String eventValue;


    public static VisibilityDcEventRequest ofKeymapVisibility(boolean visibility) {
        VisibilityDcEventRequest request = new VisibilityDcEventRequest();
        request.eventType = "TYPE_CLOUD_KEYMAP_VISIABLITY";
        request.eventValue = String.valueOf(visibility);
        return request;
    }

    public static VisibilityDcEventRequest ofMouseVisibility(boolean visibility) {
        VisibilityDcEventRequest request = new VisibilityDcEventRequest();
        request.eventType = "TYPE_CLOUD_MOUSE_VISIABLITY";
        request.eventValue = String.valueOf(visibility);
        return request;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_MSG_FROM_NEW_TERMINAL";
    }

    @Override
    public String generateDcEventDataToSend() {

        MessageEnvelope envelope = new MessageEnvelope();
        // Example: ofMouseVisibility(true) gives the payload
        // {"a":"TYPE_CLOUD_MOUSE_VISIABLITY","b":"true"}. That string becomes the "b" value next
        // to "a":"CMD_MSG_FROM_NEW_TERMINAL". That envelope string then becomes "androidEvent"
        // next to "cmd":"CMD_ANDROID_EVENT".
        envelope.payload = new Gson().toJson(new VisibilityPayload(eventType, eventValue));
        AndroidEventEnvelope androidEventEnvelope = new AndroidEventEnvelope();
        androidEventEnvelope.androidEvent = new Gson().toJson(envelope);
        return new Gson().toJson(androidEventEnvelope);
    }


    public static class MessageEnvelope {
        /**
         * The JSON keys are fixed by these annotations, not by the field names: payload is written
         * under "b" and cmd under "a", and the receiver must read those keys.
         */
        @SerializedName("b")
        public String payload;
        @SerializedName("a")
        public String cmd = "CMD_MSG_FROM_NEW_TERMINAL";

        private MessageEnvelope() {
        }
    }

    public static class AndroidEventEnvelope {
        @SerializedName("androidEvent")
        public String androidEvent;
        @SerializedName("cmd")
        public String cmd = "CMD_ANDROID_EVENT";

        private AndroidEventEnvelope() {
        }
    }

    public static class VisibilityPayload {
        @SerializedName("a")
        public String type;
        @SerializedName("b")
        public String value;

        public VisibilityPayload(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }
}
