/*
 * Callback that receives a StatusSource and whether it is now connected.
 */
package unnamed;

public interface StatusCallback2 {
  public void onStatusChanged(StatusSource mobNetwork, boolean connected);
}
