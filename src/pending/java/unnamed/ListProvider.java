/*
 * A ValueSource that can also return its items as a raw List.
 */
package unnamed;

import java.util.List;

public interface ListProvider extends ValueSource {
    List getItems();
}
