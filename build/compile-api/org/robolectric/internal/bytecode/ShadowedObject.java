// Compile-time copy of Robolectric's ShadowedObject. The compile API (android-all-instrumented 6.0.1) marks its
// $$robo$getData() synthetic, so javac asks every direct subclass of an abstract framework class (Service,
// BroadcastReceiver, BaseAdapter, ...) to implement it; the default method here answers that. The build deletes the
// compiled class again (process-classes), so tests run with Robolectric's own.
package org.robolectric.internal.bytecode;

public interface ShadowedObject {
    default Object $$robo$getData() {
        return null;
    }
}
