package app.adapter;

import java.util.LinkedHashMap;

public abstract class Registry {
   /**
    * Shared map, iterated in insertion order and not synchronized.
    */
   public static final LinkedHashMap entries = new LinkedHashMap();
}
