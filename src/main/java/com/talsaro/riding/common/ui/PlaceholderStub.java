/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.riding.common.ui;

class PlaceholderStub{

}
