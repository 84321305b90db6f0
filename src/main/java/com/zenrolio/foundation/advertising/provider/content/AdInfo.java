/*
 * Holds a fixed snapshot of an ad unit's name and expired flag, which is handed to show listeners.
 * It also carries the unit's hash code, so hashCode here equals that of the unit it came from.
 */
package com.zenrolio.foundation.advertising.provider.content;

public class AdInfo {

   /**
    * Used by the dispatcher when no unit exists yet to describe an error.
    */
   public static final AdInfo EmptyInfo = new AdInfo();

   private final String name;
   private final boolean expired;
   /**
    * Copied from the source unit's hashCode; EmptyInfo and error snapshots use 0.
    */
   private final int hash;

   private AdInfo() {
      this("Not set", false, 0);
   }

   public AdInfo(ContentAdUnit unit) {
      this(unit.getMediatedAdName(), unit.isExpired(), unit.hashCode());
   }

   public AdInfo(String name, boolean expired, int hash) {
      this.name = name;
      this.expired = expired;
      this.hash = hash;
   }

   public String getName() {
      return name;
   }

   public boolean isExpired() {
      return expired;
   }

@Override
	public String toString() {
		return "AdInfo{" +
				"name='" + name + '\'' +
				", expired=" + expired +
				'}';
	}

	@Override
	public int hashCode() {
		return hash;
	}

}
