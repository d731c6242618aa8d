/*
 * Sums weights per tower and reports each tower's share of the total. Adding a tower already
 * present, matched by identity, adds to its weight instead of making a new entry.
 */
package com.valdarix.collections;

import com.valdarix.game.unit.Tower;

import java.util.Arrays;

public final strictfp class WeightedDistribution {

    public interface WeightConsumer {
        void accept(Tower item, double weight);
    }

    /**
     * items and weights are parallel arrays sharing the indices 0 to size-1.
     */
    private Tower[] items;
    private double[] weights;
    private int size;

    public WeightedDistribution() {
        this(16);
    }

    private WeightedDistribution(int initialCapacity) {
        items = new Tower[initialCapacity];
        weights = new double[initialCapacity];
    }

    public void add(Tower item, double weight) {
        int foundIndex = -1;
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex == -1) {
            if (size + 1 > items.length) {
                int newCap = size << 1;
                items = Arrays.copyOf(items, newCap);
                weights = Arrays.copyOf(weights, newCap);
            }
            items[size] = item;
            weights[size] = weight;
            size++;
        } else {
            weights[foundIndex] += weight;
        }
    }

    /**
     * Divides each weight by the total: weights 1 and 3 give 0.25 and 0.75. A zero total reports
     * nothing, and towers whose share is not positive are skipped.
     */
    public void forEachNormalized(WeightConsumer consumer) {
        double totalSum = 0.0;
        for (int i = 0; i < size; i++) {
            totalSum += weights[i];
        }
        if (totalSum == 0.0) return;
        for (int i = 0; i < size; i++) {
            double normalized = weights[i] / totalSum;
            if (normalized > 0.0) {
                consumer.accept(items[i], normalized);
            }
        }
    }
}
