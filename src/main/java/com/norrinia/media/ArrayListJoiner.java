package com.norrinia.media;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 类似 sql 里的 join 操作：按索引值的顺序同时遍历两个列表，并指出当前值只在左侧列表、只在右侧列表还是在两个列表中都存在。
 */
public final class ArrayListJoiner implements
        Iterable<ArrayListJoiner.Result> , Iterator<ArrayListJoiner.Result>  {

    /**
     * The merge advances whichever side holds the smaller value. So each list should be ordered
     * ascending by these values, with 0 ordered before any other value.
     */
    public interface IntValuer {
        /**
         * <p>得到值 <code>value</code> 中的整数值，一般用来以便于集合的排序。</p>
         */
        public int getValue(Object value);
    }

    /**
     * 指出 {@link ArrayListJoiner#next()} 返回的当前值位于哪个列表中。
     */
    public  enum Result {
        /** 表示当前值在 right 列表中存在而在 left 列表中不存在. **/
        RIGHT,

        /** 表示当前值在 left 列表中存在而在 right 列表中不存在. **/
        LEFT,

        /** 表示当前值在两个列表中均存在. **/
        BOTH
    }

    private static final String TAG = "ArrayListJoiner";
    private ArrayList leftList;
    private ArrayList  rightList;
     IntValuer leftValuer;
     IntValuer rightValuer;
     int leftIndex;
     int rightIndex;
    private Result result;
    /**
     * True after next() has returned a result whose cursors have not yet moved. The move happens
     * lazily at the start of the following next().
     */
    private boolean pending;

    private int[] leftValues;
    private int[] rightValues;
    private int[] compareValues;

    public ArrayListJoiner (
            ArrayList leftList, IntValuer leftValuer,
            ArrayList rightList, IntValuer rightValuer) {
        this.leftList = leftList;
        this.rightList = rightList;
        this.leftValuer = leftValuer;
        this.rightValuer = rightValuer;
        leftIndex = 0;
        rightIndex = 0;
        pending = false;

        // 预先计算两个列表的索引值
        leftValues = computeValues(leftList, leftValuer);
        rightValues = computeValues(rightList, rightValuer);
        // Reused scratch pair for compareKeys, so next() allocates no array per step.
        compareValues = new int[2];
    }

    @Override
    public Iterator<Result> iterator() {
        // Returns itself, so it can be traversed only once. A second for-each continues from the
        // current cursors.
        return this;
    }

    /**
     * After next(), points at the element behind the returned result. It is meaningful for LEFT
     * and BOTH.
     */
    public int getLeftIndex() {
        return leftIndex;
    }

    /**
     * After next(), points at the element behind the returned result. It is meaningful for RIGHT
     * and BOTH.
     */
    public int getRightIndex() {
        return rightIndex;
    }


    private int[] computeValues(ArrayList list, IntValuer valuer) {
        int[] values = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = valuer.getValue(list.get(i));
        }
        return values;
    }

    @Override
    public boolean hasNext() {
        // While a result is pending, the answer depends on which cursor the next call will
        // advance.
        if (pending) {
            //
            // there is a current value in the iterator that has not been accepted.
            // see if the current value implies that there is another value.
            //

            switch (result) {
                case LEFT:
                    return (leftIndex < leftList.size() - 1 ||
                            rightIndex < rightList.size());
                case RIGHT:
                    return (leftIndex < leftList.size() ||
                            rightIndex < rightList.size() - 1);
                case BOTH:
                    return (leftIndex < leftList.size() - 1 ||
                            rightIndex < rightList.size() - 1);
                default:
                    throw new IllegalStateException(
                            "bad value for mCompareResult, " + result);
            }
        } else {
            return leftIndex < leftList.size() ||
                    rightIndex < rightList.size();
        }
    }

    @Override
    public Result next()
            throws IllegalStateException {
        // Calling past the end throws IllegalStateException, not NoSuchElementException.
        if (! hasNext()) {
            throw new IllegalStateException("you must only call next() when " +
                    "hasNext() is true");
        }

        // move past the value returned by the previous call, if any.
        advance();

        // pointing at one of the values when get here, let's figure out which
        // cursors have data at this "location".
        assert hasNext();
        boolean hasLeft = leftIndex < leftList.size();
        boolean hasRight = rightIndex < rightList.size();

        //
        // there are three cases,
        //
        //         has left    && has right
        //         has just left
        //         has just right
        //
        // in the first case the result depends on whether the value in
        // one list is less than, equal to or greater than the other one.
        //

        if (hasLeft && hasRight) {
            fillCompareValue(compareValues, leftList,
                    leftIndex, leftValuer, 0);
            fillCompareValue(compareValues, rightList,
                    rightIndex, rightValuer, 1);
            int compareResult = compareKeys(compareValues);

            // For example, left 5 and right 7 gives LEFT, so only leftIndex moves next time. Left
            // 5 and right 5 gives BOTH, so both move.
            if (compareResult < 0) {
                result = Result.LEFT;
            } else if (compareResult == 0) {
                result = Result.BOTH;
            } else {
                result = Result.RIGHT;
            }
        } else if (hasLeft) {
            result = Result.LEFT;
        } else {
            assert hasRight;
            result = Result.RIGHT;
        }
        pending = true;
        return result;
    }

    @Override
    public void remove() {
        // Removal is not supported. Both lists are only read.
        throw new UnsupportedOperationException("not implemented");
    }

    private static void fillCompareValue(int[] compareValues,
            ArrayList list, int index, IntValuer valuer, int destIndex) {
        assert destIndex == 0 || destIndex == 1;
        compareValues[destIndex] = valuer.getValue(list.get(index));
    }

    private void advance() {
        if (!pending) return;

        switch (result) {
            case LEFT:
                leftIndex++;
                break;

            case RIGHT:
                rightIndex++;
                break;

            case BOTH:
                leftIndex++;
                rightIndex++;
                break;
        }
        pending = false;
    }


    /**
     * 比较一组成对的整型键：依次比较每一对中的第一个值和第二个值，遇到第一对不相等的值时返回 -1 或 1，全部相等时返回 0。
     * <br/>
     * 值为 0 的一方视为较小。传入奇数个值时抛出 IllegalArgumentException。
     */
    private static int compareKeys(int ... list) {
        // next() always passes exactly one pair.
        if ((list.length % 2) != 0) {
            throw new IllegalArgumentException(
                    "you must specify an even number of values");
        }

        for (int i = 0; i < list.length; i+=2) {
            //
            // bounce out as soon as the two values are different, but do
            // special handling for 0, which is ordered before any other value.
            //

            if (list[i] == 0) {
                if (list[i+1] == 0) {
                    // neither is done, keep going
                } else {
                    // the first one finished, it must be less
                    return -1;
                }
            } else {
                if (list[i+1] == 0) {
                    // the second one is finished, so the first one must be
                    // greater.
                    return 1;
                } else {
                    // neither is finished, so must compare the two values
                    int difference = list[i] - list[i+1];
                    // Only the sign of the difference is returned, as -1 or 1.
                    if (difference != 0) return difference < 0 ? -1 : 1;
                }
            }
        }
        return 0;
    }
}
