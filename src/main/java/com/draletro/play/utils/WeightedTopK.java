/*
 * Holds storage for up to capacity weighted candidates: a slot array of that size, a growable
 * list, and smallestIndex, which starts at -1. Two static comparators order candidates ascending,
 * one by index and one by weight.
 */
package com.draletro.play.utils;

import java.util.ArrayList;
import java.util.Comparator;

public class WeightedTopK {

    private static final Comparator<Candidate> byIndexComparator = new Comparator<Candidate>() {

        @Override
        public int compare(Candidate o1, Candidate o2) {

            return o1.index - o2.index;
        }
    };

    private static final Comparator<Candidate> byWeightComparator = new Comparator<Candidate>() {

        @Override
        public int compare(Candidate o1, Candidate o2) {

            // Orders by ascending weight. If either weight is NaN, both tests fail and the pair
            // counts as equal.
            if (o1.weight < o2.weight) {

                return -1;

            } else if (o2.weight < o1.weight) {

                return 1;
            }

            return 0;
        }
    };

    private final ArrayList<Candidate> items;
    private final Candidate[] slots;
    private final int capacity;
    private int smallestIndex;

    public WeightedTopK(int capacity) {

        this.capacity = capacity;

        slots = new Candidate[capacity];
        items = new ArrayList<>();

        smallestIndex = -1;
    }

    public static class Candidate {

        public int index;

        public float weight;

        /**
         * The constructor is private, so candidates can only be created from within WeightedTopK.
         */
        private Candidate() {
        }
    }
}
