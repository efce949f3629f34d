/*
 * Immutable value of four longs (maxTime, maxShow, timeStart, countShow) compared by value: equals
 * and hashCode both use all four fields, so equal instances always share a hash.
 */
package ads;

public final class Frequency {
   public final long countShow;
   public final long maxShow;
   public final long maxTime;
   public final long timeStart;

   /**
    * Parameter order is maxTime, maxShow, timeStart, countShow, which differs from the field
    * declaration order.
    */
   public Frequency(long maxTime, long maxShow, long timeStart, long countShow) {
      this.maxTime = maxTime;
      this.maxShow = maxShow;
      this.timeStart = timeStart;
      this.countShow = countShow;
   }

   @Override
   public String toString() {
      return "Frequency(maxTime=" + this.maxTime + ", maxShow=" + this.maxShow + ", timeStart=" + this.timeStart + ", countShow=" + this.countShow + ')';
   }

   @Override
   public int hashCode() {
      // Folds the field hashes in order with multiplier 31, wrapping on int overflow; with every
      // field hash 1 the result is ((1*31+1)*31+1)*31+1 = 30784.
      return ((Long.hashCode(this.maxTime) * 31 + Long.hashCode(this.maxShow)) * 31 + Long.hashCode(this.timeStart)) * 31 + Long.hashCode(this.countShow);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Frequency) {
            Frequency frequency = (Frequency)other;
            if (this.maxTime == frequency.maxTime) {
               if (this.maxShow == frequency.maxShow) {
                  if (this.timeStart == frequency.timeStart) {
                     if (this.countShow == frequency.countShow) {
                        return true;
                     }

                     return false;
                  } else {
                     return false;
                  }
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }
}
