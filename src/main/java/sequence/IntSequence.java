/*
 * Gives an unending stream of codes, each drawn fresh from the range when next is called.
 */
package sequence;

import java.util.Iterator;

/**
 * An endless sequence of the range's random ints.
 */
public final class IntSequence implements Iterable<Integer> {
    public final RandomIntRange range;

    public IntSequence(RandomIntRange randomIntRange) {
        this.range = randomIntRange;
    }

    @Override
    public final Iterator<Integer> iterator() {
        RandomIntRange randomIntRange = this.range;
        return new Iterator<Integer>() {
            @Override
            public boolean hasNext() {
                // Never ends, so a caller must stop taking values itself; values may also repeat.
                return true;
            }

            @Override
            public Integer next() {
                return randomIntRange.next();
            }
        };
    }
}
