/*
 * Lifecycle states declared in ascending order, from DESTROYED through RESUMED.
 */
package unnamed;

public enum LifecycleState {
   DESTROYED,
   INITIALIZED,
   CREATED,
   STARTED,
   RESUMED;

   private LifecycleState() {
   }
}
