/*
 * Mutable integer counter that a holder can keep and add to in place, and that orders by its
 * count.
 */
package com.torrenex.web.tree;

import com.google.common.primitives.Ints;

/**
 * Reference counter.
 *
 */
public class Counter implements Comparable {

    private int count;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void add(int value) {
        count += value;
    }

    public int compareCount(Counter counter) {
        // Ints.compare avoids the overflow that subtracting two counts of opposite sign could
        // cause.
        return Ints.compare(count, counter.count);
    }

    @Override
    public String toString() {
        return String.valueOf(count);
    }

    @Override
    public int compareTo(Object o) {
        return compareCount((Counter) o);
    }
}
