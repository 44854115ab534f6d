/*
 * Declares an empty package-private class with no members.
 */
package com.talsaro.riding.run.outer.view;

class PlaceholderHolder {
}
