/*
 * Holds the Random that RandomIntRange draws its codes from.
 */
package sequence;

import java.util.Random;

public final class RandomSource {
    public final Random random = new Random();
}
