/*
 * Immutable sorted map backed by a binary search tree of TreeNode values, ordered by the given
 * comparator. Lookups walk down from the root, going left for a smaller key and right for a larger
 * one, until the key matches or an empty node is reached. insert and remove never change this
 * instance: they ask the root for a new tree and wrap it in a new PersistentTreeMap with the same
 * comparator.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

public final class PersistentTreeMap extends SortedMapBase {
   public final TreeNode root;
   public final Comparator comparator;

   public PersistentTreeMap(TreeNode root, Comparator comparator) {
      this.root = root;
      this.comparator = comparator;
   }

   /**
    * Returns null rather than the empty node when the key is absent; containsKey and get both
    * depend on this.
    */
   public final TreeNode findNode(Object key) {
      TreeNode node = this.root;
      while (!node.isEmpty()) {
         int cmp = this.comparator.compare(key, node.getKey());
         if (cmp < 0) {
            node = node.getLeft();
            continue;
         }

         if (cmp == 0) {
            return node;
         }

         node = node.getRight();
      }

      return null;
   }

   @Override
   public final boolean containsKey(Object key) {
      boolean result = false;
      boolean found;
      if (this.findNode(key) != null) {
         found = true;
      } else {
         found = false;
      }

      if (found) {
         result = true;
      }

      return result;
   }

   @Override
   public final Object get(LookupKey key) {
      TreeNode node = this.findNode(key);
      Object value;
      if (node != null) {
         value = node.getValue();
      } else {
         value = null;
      }

      return value;
   }

   @Override
   public final Comparator comparator() {
      return this.comparator;
   }

   @Override
   public final Object firstKey() {
      return this.root.getMin().getKey();
   }

   @Override
   public final Object lastKey() {
      return this.root.getMax().getKey();
   }

   /**
    * Finds the key's rank by adding, at each step to the right, the left subtree's size plus one
    * for the node passed. For example, going right past a node whose left subtree holds 2 keys
    * adds 3, and then matching a node whose left subtree holds 1 key returns 4. Returns -1 when
    * the key is absent.
    */
   @Override
   public final int indexOf(OrderedKey key) {
      int index = 0;
      TreeNode node = this.root;
      while (!node.isEmpty()) {
         int cmp = this.comparator.compare(key, node.getKey());
         if (cmp == 0) {
            return node.getLeft().size() + index;
         }

         if (cmp < 0) {
            node = node.getLeft();
            continue;
         }

         index = node.getLeft().size() + 1 + index;
         node = node.getRight();
      }

      return -1;
   }

   @Override
   public final boolean isEmpty() {
      return this.root.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      Comparator comparator = this.comparator;
      TreeNode root = this.root;
      return new TreeIterator(root, null, comparator);
   }

   @Override
   public final SortedMapBase insert(Object key, Object value) {
      TreeNode root = this.root;
      Comparator comparator = this.comparator;
      // The cast requires root.insert to return a TreeBranchNode, even when the tree was empty.
      TreeBranchNode inserted = ((TreeBranchNode) root.insert(key, value, comparator)).recolor(2, null, null);
      return new PersistentTreeMap(inserted, comparator);
   }

   @Override
   public final Iterator iteratorFrom(Object key) {
      return new TreeIterator(this.root, key, this.comparator);
   }

   @Override
   public final SortedMapBase remove(Object key) {
      SortedMapBase result;
      // An absent key returns this same map, so no new tree is built.
      if (!this.containsKey(key)) {
         result = this;
      } else {
         TreeNode root = this.root;
         Comparator comparator = this.comparator;
         result = new PersistentTreeMap(root.remove(key, comparator).copy(2, null, null), comparator);
      }

      return result;
   }

   @Override
   public final int size() {
      return this.root.size();
   }
}
