/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.talsaro.riding.ui.bitmap;

class Placeholder
{
}
