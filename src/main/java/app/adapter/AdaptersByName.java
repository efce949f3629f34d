package app.adapter;

import java.util.LinkedHashMap;

public abstract class AdaptersByName {
   /**
    * Each adapter AdapterRegistry has built, by its network name with a capital first letter.
    * Shared map, iterated in insertion order and not synchronized.
    */
   public static final LinkedHashMap entries = new LinkedHashMap();
}
