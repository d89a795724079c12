// Stand-in for the navigation library's back-stack list and map copy, typed as SwitchLambda's copied
// save-state case reads them (raw collections).
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of back-stack entries. */
public final class EntryList extends AbstractList {
    private final List items = new ArrayList();

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        items.add(index, element);
    }
}
