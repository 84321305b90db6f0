/*
 * Five operation kinds: Set, MergeSet, Update, Argument and ArrayArgument.
 */
package unnamed;

public enum OperationType {
  Set,

  MergeSet,

  Update,

  Argument,

  ArrayArgument,
}
