/*
 * Captures the generic type List<RunSegment> for Gson: because this subclass fixes the type
 * argument, TypeToken can read it back at runtime. The helper reference is only stored.
 */
package com.talsaro.riding.run.deamon.storage;

import com.google.gson.reflect.TypeToken;
import com.talsaro.riding.run.deamon.RunSegment;

import java.util.List;

class EntryListTypeToken extends TypeToken<List<RunSegment>> {
    final DeamonFootDbHelper owner;

    EntryListTypeToken(DeamonFootDbHelper owner) {
        super();
        this.owner = owner;
    }
}
