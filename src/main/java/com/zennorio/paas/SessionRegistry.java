/*
 * Keeps a process-wide map from session id to SrModelEntity, reached through a lazily created
 * singleton. The ConcurrentHashMap lets different threads read and change single entries.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.helper.CGSingletonHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionRegistry {
    private static final CGSingletonHelper<SessionRegistry> instanceHolder = new CGSingletonHelper<SessionRegistry>() {
        @Override
        public SessionRegistry create() {
            return new SessionRegistry();
        }
    };

    private SessionRegistry() {}

    public static SessionRegistry getInstance() {
        return instanceHolder.get();
    }

    private final Map<String, SrModelEntity> sessions = new ConcurrentHashMap<>();

    public SrModelEntity getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    public void putSession(String sessionId, SrModelEntity gem) {
        // Empty ids and null entities are dropped silently; ConcurrentHashMap accepts neither null
        // keys nor null values.
        if (TextUtils.isEmpty(sessionId) || gem == null) {
            return;
        }
        sessions.put(sessionId, gem);
    }

    public void replaceSessions(Map<String, SrModelEntity> sessionMap) {
        sessions.clear();
        sessions.putAll(sessionMap);
    }

    public SrModelEntity removeSession(String sessionId) {
        return sessions.remove(sessionId);
    }

    public Map<String, SrModelEntity> getSessions() {
        // Returns the live map, not a copy, so changes made through it change the registry.
        return sessions;
    }

}
