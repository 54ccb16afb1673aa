/*
 * Holds a type string and a nested data object carrying a url; only data and url have getters.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class DispatchPayEntity {
    private String type;
    private InterceptEntity data;

    public InterceptEntity getData() {
        return data;
    }

    public class InterceptEntity {
        private String url;

        public String getUrl() {
            return url;
        }

    }
}
