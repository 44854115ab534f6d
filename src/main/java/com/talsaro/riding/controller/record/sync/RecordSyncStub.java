/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.riding.controller.record.sync;

class RecordSyncStub {
}
