/*
 * Adds JSON parsing to BaseModel for models filled from server responses.
 */
package com.m4399.framework.models;

import org.json.JSONObject;

/**
 * 服务器端model父类
 *
 */
public abstract class ServerModel extends BaseModel {

    public abstract void parse(JSONObject jsonObject);
}
