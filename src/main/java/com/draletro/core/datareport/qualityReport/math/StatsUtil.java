/*
 * Static helpers for the quality statistics: rounding with clamping, averages and sums over
 * integer and long lists, minimum and maximum, and tail trimming that sorts a list ascending and
 * keeps its lowest share for percentile lookups. Several of them return 0 for null or empty input
 * instead of throwing.
 */
package com.draletro.core.datareport.qualityReport.math;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class StatsUtil {
    public StatsUtil() {
    }

    /**
     * Rounds half-up at the given number of decimals from the exact binary value of the double, so
     * (1, 2.25) gives 2.3, and any negative result becomes 0.0.
     */
    public static double roundDown(int decimals, double value) {
        double rounded = new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (rounded < 0.0) {
            rounded = 0.0;
        }

        return rounded;
    }

    public static double roundClamped(int decimals, double value, double upperBound) {
        double rounded = new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (rounded < 0.0) {
            rounded = 0.0;
        }

        // Applied after the floor at 0, so a negative upperBound wins and is returned.
        if (rounded >= upperBound) {
            rounded = upperBound;
        }

        return rounded;
    }

    public static int currentSecond() {
        Calendar calendar = Calendar.getInstance();
        // Seconds run from 0 to 59, so the result runs from 1 to 60.
        return calendar.get(Calendar.SECOND) + 1;
    }

    public static int getAverageInt(List<Integer> values) {
        int size = values.size();
        if (size == 0) {
            return 0;
        } else {
            int sum = sumInts(values);
            // Integer division truncates: values 1 and 2 average to 1.
            return sum / size;
        }
    }

    public static List trimTail(List<Integer> values, float keepRatio) {
        int size = values.size();
        // Lists of 0 or 1 elements come back as they are.
        if (size <= 1) {
            return values;
        } else {
            Collections.sort(values, new Comparator<Integer>() {
                @Override
                public int compare(Integer first, Integer second) {
                    if (first > second) {
                        return 1;
                    } else {
                        return first < second ? -1 : 0;
                    }
                }
            });
            // Keeps size minus the truncated dropped share: size 5 with keepRatio 0.5 drops (int)
            // 2.5 = 2 and keeps 3.
            int keepCount = size - (int)((float)size * (1.0F - keepRatio));
            // A count of 0 or of the full size returns the whole list, so keepRatio 0 keeps
            // everything; otherwise the result is a subList view backed by the sorted input.
            return keepCount > 0 && keepCount < size ? values.subList(0, keepCount) : values;
        }
    }

    public static int getAverageLong(List<Long> values) {
        int size = values.size();
        if (size == 0) {
            return 0;
        } else {
            // The sum is kept as a long so that large totals do not wrap before dividing.
            long sum = 0L;
            for (Long value : values) {
                sum += value;
            }
            return (int)(sum / size);
        }
    }

    /**
     * Same sorting and keep rule as trimTail, applied to long values.
     */
    public static List<Long> trimTailLong(List<Long> values, float keepRatio) {
        int size = values.size();
        if (size <= 1) {
            return values;
        } else {
            Collections.sort(values, new Comparator<Long>() {
                @Override
                public int compare(Long first, Long second) {
                    if (first > second) {
                        return 1;
                    } else {
                        return first < second ? -1 : 0;
                    }
                }
            });
            int keepCount = size - (int)((float)size * (1.0F - keepRatio));
            return keepCount > 0 && keepCount < size ? values.subList(0, keepCount) : values;
        }
    }

    public static double getMeanDouble(List<Integer> values) {
        int size = values.size();
        if (size == 0) {
            return 0.0;
        } else {
            int sum = sumInts(values);
            // Divides as doubles, so values 1 and 2 give 1.5 rather than the 1 from getAverageInt.
            return (double)sum / (double)size;
        }
    }

    public static int sumInts(List<Integer> values) {
        if (values != null && !values.isEmpty()) {
            int sum = 0;

            try {
                for (int i = 0; i < values.size(); i ++) {
                    Integer value = values.get(i);
                    // A null element throws when unboxed, so [5, null, 7] sums to 5.
                    sum += value;
                }
            } catch (Exception ignored) {
                // keep the partial sum on failure
            }

            return sum;
        } else {
            return 0;
        }
    }

    public static int sumLongs(List<Long> values) {
        if (values == null) {
            return 0;
        } else {
            int sum = 0;

            Iterator<Long> iterator = values.iterator();
            while (iterator.hasNext()) {
                // Each step adds in long and casts back to int, so totals beyond the int range
                // wrap; a null element throws and is not caught here.
                sum = (int)((long)sum + iterator.next());
            }

            return sum;
        }
    }

    public static int getMaxValue(List<Integer> values) {
        if (values != null && !values.isEmpty()) {
            try {
                int maximum = values.get(0);

                for(int i = 0; i < values.size(); ++i) {
                    Integer value = values.get(i);
                    if (value > maximum) {
                        maximum = value;
                    }
                }

                return maximum;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getMinValue(List<Integer> values) {
        if (values != null && !values.isEmpty()) {
            try {
                int minimum = values.get(0);

                for(int i = 0; i < values.size(); ++i) {
                    Integer value = values.get(i);
                    if (value < minimum) {
                        minimum = value;
                    }
                }

                return minimum;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
