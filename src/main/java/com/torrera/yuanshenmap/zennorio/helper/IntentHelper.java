package com.torrera.yuanshenmap.zennorio.helper;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.torrera.zennorio.entity.CloudEntity;

public class IntentHelper {


    public static CloudEntity getDataFromIntent(Intent intent) {
        // A non-null result from the URI is returned before the extra is read.
        CloudEntity dataFromIntentBy19Ver = getDataFromIntentBy19Ver(intent);
        if (dataFromIntentBy19Ver != null) {
            return dataFromIntentBy19Ver;
        }
        String data = intent.getStringExtra("data");
        Log.i("IntentHelper","data:"+data);
        // A null or empty extra yields null.
        if (data != null && !data.equals("")){
            return new Gson().fromJson(data, CloudEntity.class);
        }
        return null;
    }

    private static CloudEntity getDataFromIntentBy19Ver(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        String uriString = uri.toString();
        String tag = "zennorio://open?data=";
        int index = uriString.indexOf(tag);
        // Without the marker, indexOf gives -1, so parsing starts at offset 20.
        uriString = uriString.substring(index + tag.length());
        return new Gson().fromJson(uriString, CloudEntity.class);
    }

}
