/*
 * Holds up to 120 decoded texture metadata entries in insertion order, with a parallel key list,
 * so a lookup by nanosecond key consumes the matching entry and every older one.
 */
package io.welvilio.perf;

import io.welvilio.AndroidVideoDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

//用时间戳纳秒
public class DecodedTextureQueue {

    private final int MAX_SIZE = 120;

    private final  ArrayList<Long> mKeys = new ArrayList<>();

    private final LinkedList<AndroidVideoDecoder.DecodedTextureMetadata> mValues = new LinkedList<>();


    public DecodedTextureQueue() {

    }

    /**
     * Keys must arrive in ascending order for the binary search to hold. On a hit, keys and values
     * up to and including the match are removed and the match is returned; on a miss the newest
     * value is returned and nothing is removed.
     */
    public AndroidVideoDecoder.DecodedTextureMetadata get(long key) {
        synchronized (this) {
            if (mKeys.size() == 0) {
                return null;
            }
            int index = Collections.binarySearch(mKeys, key);
            if (index > -1) {
                Iterator<Long> mapIt = mKeys.iterator();
                while (mapIt.hasNext()) {
                    long aLong = mapIt.next();
                    mapIt.remove();
                    if (aLong == key) {
                        break;
                    }
                }
                AndroidVideoDecoder.DecodedTextureMetadata value;
                do {
                    value = mValues.remove();
                } while (value.getPresentationTimestampUs() * 1000 != key);
                return value;
            } else {
                return mValues.getLast();
            }
        }
    }

    public void put(long key, AndroidVideoDecoder.DecodedTextureMetadata value) {
        synchronized (this) {
            mKeys.add(key);
            mValues.add(value);
            // Past 120 entries the oldest key and value are evicted together, keeping both lists
            // aligned by position.
            if(mKeys.size() > MAX_SIZE){
                mKeys.remove(0);
                mValues.remove();
            }
        }
    }
}
