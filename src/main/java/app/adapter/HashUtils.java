/*
 * Returns (key hash + seed) times multiplier, wrapping on int overflow.
 */
package app.adapter;

public abstract class HashUtils {
   public static int hashCombine(String key, int seed, int multiplier) {
      return (key.hashCode() + seed) * multiplier;
   }
}
