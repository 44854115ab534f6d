/*
 * An empty package-private class with no members or behaviour.
 */
package com.talsaro.riding.ui.widget.b;

class StubTypeA {
}
