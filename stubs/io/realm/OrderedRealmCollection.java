// Stand-in for Realm (io.realm), in memory: Realm's native library cannot load under Robolectric.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
