/*
 * Three phases, NONE, START and END, declared in that order.
 */
package unnamed;

public enum Phase {
  NONE,
  START,
  END;
}
