package sequence;

/**
 * Random ints from 0x10000 up to Integer.MAX_VALUE, above the app's own request codes.
 */
public final class RandomIntRange {
    public static final int FIRST = 0x10000;
    public final RandomSource source;

    public RandomIntRange(RandomSource randomSource) {
        this.source = randomSource;
    }

    public final int next() {
        return FIRST + this.source.random.nextInt(Integer.MAX_VALUE - FIRST + 1);
    }
}
