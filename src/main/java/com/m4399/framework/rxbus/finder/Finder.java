package com.m4399.framework.rxbus.finder;

import com.m4399.framework.rxbus.entity.EventType;
import com.m4399.framework.rxbus.entity.ProducerEvent;
import com.m4399.framework.rxbus.entity.SubscriberEvent;

import java.util.Map;
import java.util.Set;

/**
 * Given a source object, find all its event producers and subscribers.
 */
public interface Finder {
    /**
     * Each event type maps to a single producer.
     */
    Map<EventType, ProducerEvent> findAllProducers(Object source);

    /**
     * Each event type maps to a set of subscribers, so one source may register several for the
     * same type.
     */
    Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object source);

    /**
     * Default implementation that delegates to {@link AnnotatedFinder}.
     */
    Finder ANNOTATED = new Finder() {
        @Override
        public Map<EventType, ProducerEvent> findAllProducers(Object source) {
            // Stateless delegation to static methods, so this one shared instance can serve every
            // caller.
            return AnnotatedFinder.findAllProducers(source);
        }

        @Override
        public Map<EventType, Set<SubscriberEvent>> findAllSubscribers(Object source) {
            return AnnotatedFinder.findAllSubscribers(source);
        }
    };

}
